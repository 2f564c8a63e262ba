/*
 * Shows a home screen with a horizontal RecyclerView, two rows of tag cells, a yuer banner and two
 * gouwu banners, and routes taps to other activities. Views are looked up in onViewCreated;
 * onActivityCreated then builds the FoundController with this fragment, sets up the RecyclerView
 * and adapter in initData and requests data, and these steps must stay in that order. Loaded
 * FoundData arrives through initScreen, which fills the adapter, rebuilds the tags, loads the
 * banners and keeps the data for the banner click handlers. Pull-to-refresh and onchangeCity both
 * request again through the same getData path.
 */
package com.evrelin.client.home.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.example.kumi.R;
import com.evrelin.base.vo.TabeBean;
import com.evrelin.base.vo.found.FoundData;
import com.evrelin.base.vo.found.Likebean;
import com.evrelin.client.baiduMap.NewNearActivity;
import com.evrelin.client.common.BaseApplication;
import com.evrelin.client.common.activity.BaseActivity;
import com.evrelin.client.common.constant.AppData;
import com.evrelin.client.common.view.listview.PullToRefreshBase;
import com.evrelin.client.common.view.listview.PullToRefreshScrollView;
import com.evrelin.client.home.HomeActivity;
import com.evrelin.client.home.adapter.RecycAdapter;
import com.evrelin.client.home.controller.FoundController;
import com.evrelin.client.other.AcDetailsActivity;
import com.evrelin.client.other.AcListActivity;
import com.evrelin.client.other.CityActivity;
import com.evrelin.client.other.ContentDetailsActivity;
import com.evrelin.client.other.LoginActivity;
import com.evrelin.client.other.RcListActivity;
import com.evrelin.client.other.SearchActivity;
import com.evrelin.client.other.TableActivity;
import com.evrelin.client.time.TimeActivity;
import com.evrelin.client.uitl.StrUtil;
import com.evrelin.client.uitl.UtilKumi;
import com.evrelin.client.uitl.UtilSPutil;
import com.evrelin.ui.activity.WebViewActivity;
import com.evrelin.ui.activity.YuerListActivity;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class FoundFragment extends BaseFragment implements View.OnClickListener {
    public TextView tv_city;
    LinearLayoutManager linearlayoutManager;
    FoundController controller;
    RecycAdapter adapter;
    RecyclerView recyclerview;
    ImageView yuer_img;
    ImageView gouwu1;
    ImageView gouwu2;
    ViewGroup yuer_layout;
    PullToRefreshScrollView scrollview;
    /**
     * The last FoundData given to initScreen; it is null until then, which is why onClick checks
     * it before reading banner links.
     */
    FoundData data;
    View home_huodong, home_zhuanti;
    LinearLayout tab_layout1, tab_layout2;
    View time_layout, near_layout, more;
    /**
     * Request parameters handed to every controller.getData call; nothing in this class adds
     * entries, so it stays empty here.
     */
    private Map<String, String> map = new HashMap<String, String>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_found, null, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        recyclerview = (RecyclerView) view.findViewById(R.id.recyclerView);
        yuer_img = (ImageView) view.findViewById(R.id.yuer_img);
        yuer_layout = (ViewGroup) view.findViewById(R.id.yuer_layout);
        tv_city = (TextView) view.findViewById(R.id.tv_city);
        gouwu1 = (ImageView) view.findViewById(R.id.gouwu1);
        gouwu2 = (ImageView) view.findViewById(R.id.gouwu2);
        scrollview = (PullToRefreshScrollView) view
                .findViewById(R.id.scrollview);
        tv_city.setOnClickListener(this);
        view.findViewById(R.id.searchBtn).setOnClickListener(this);
        time_layout = view.findViewById(R.id.time_layout);
        near_layout = view.findViewById(R.id.near_layout);
        more = view.findViewById(R.id.more);
        home_huodong = view.findViewById(R.id.home_huodong);
        home_zhuanti = view.findViewById(R.id.home_zhuanti);
        tab_layout1 = (LinearLayout) view.findViewById(R.id.tab_layout1);
        tab_layout2 = (LinearLayout) view.findViewById(R.id.tab_layout2);
        home_huodong.setOnClickListener(this);
        home_zhuanti.setOnClickListener(this);
        time_layout.setOnClickListener(this);
        near_layout.setOnClickListener(this);
        more.setOnClickListener(this);
        yuer_img.setOnClickListener(this);
        gouwu1.setOnClickListener(this);
        gouwu2.setOnClickListener(this);
        // A pull re-requests with the same argument as the first load, and initScreen later ends
        // the refresh state.
        scrollview
                .setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {
                    @Override
                    public void onRefresh(
                            PullToRefreshBase<ScrollView> refreshView) {
                        getData(0);
                    }
                });
    }

    /**
     * Public hook that reloads with the current map; the city label itself is refreshed in
     * onResume.
     */
    public void onchangeCity() {
        getData(0);
    }

    private void initData() {
        // Needs recyclerview from onViewCreated, which runs before onActivityCreated calls this.
        // The adapter starts with this.data, still null on the first call, and receives real data
        // later through setdata in initScreen.
        linearlayoutManager = new LinearLayoutManager(getActivity());
        linearlayoutManager
                .setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerview.setLayoutManager(linearlayoutManager);
        adapter = new RecycAdapter(this.data);
        recyclerview.setAdapter(adapter);
        adapter.mOnItemClickListener = new RecycAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, Object data) {
                Likebean bean = (Likebean) data;
                Bundle bundle = new Bundle();
                bundle.putString("id", bean.id);

                // Likebean type 1 opens AcDetailsActivity and any other type
                // ContentDetailsActivity, both with the bean's id under "id"; the cast needs the
                // host activity to be a HomeActivity.
                if (bean.type == 1) {
                    ((HomeActivity) getActivity()).intent(AcDetailsActivity.class, bundle);
                } else {
                    ((HomeActivity) getActivity()).intent(ContentDetailsActivity.class, bundle);
                }
            }
        };
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The controller must exist before getData runs, and initData must run before any result
        // reaches initScreen, which uses adapter.
        controller = new FoundController(this);
        initData();
        getData(0);
    }

    // 获得数据
    private void getData(int i) {
        // The int goes to the controller unchanged; every call in this class passes 0.
        controller.getData(map, i);
    }

    public void initScreen(FoundData data) {
        // The adapter gets the new data before notifyDataSetChanged at the end, and
        // onRefreshComplete ends the pull-to-refresh state started by the listener set in
        // onViewCreated.
        adapter.setdata(data);
        scrollview.onRefreshComplete();
        this.data = data;
        // data.success.tabel is read without a null check, so it must be present.
        initTabeView(data.success.tabel);
        // Banners are set only when their lists have entries; with an empty list the ImageView
        // keeps whatever it showed before.
        if (data.success.yuer != null && data.success.yuer.list != null
                && data.success.yuer.list.size() > 0) {
            ImageLoader.getInstance().displayImage(
                    data.success.yuer.list.get(0).image, yuer_img,
                    BaseApplication.getImageLoaderNoDefulte());
        }
        if (data.success.gouwu != null && data.success.gouwu.size() > 0) {
            ImageLoader.getInstance().displayImage(
                    data.success.gouwu.get(0).image, gouwu1,
                    BaseApplication.getImageLoaderNoDefulte());
            // A one-entry list fills only gouwu1; gouwu2 needs a second entry.
            if (data.success.gouwu.size() > 1) {
                ImageLoader.getInstance().displayImage(
                        data.success.gouwu.get(1).image, gouwu2,
                        BaseApplication.getImageLoaderNoDefulte());
            }
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * Rebuilds two rows of four equal-width tag cells. The first row reads entries 0 to 3 with no
     * size check, so the list needs at least four entries; slots 4 to 7 show entries only when the
     * list is long enough and are otherwise INVISIBLE, which keeps their weighted space so the
     * columns line up.
     */
    private void initTabeView(ArrayList<TabeBean> tabel) {
        // Clearing both rows first makes a reload replace the cells instead of appending eight
        // more.
        tab_layout1.removeAllViews();
        tab_layout2.removeAllViews();
        for (int i = 0; i < 8; i++) {
            if (i < 4) {
                View v = LayoutInflater.from(getActivity()).inflate(
                        R.layout.item_table_textview, null, false);
                TextView tv = (TextView) v.findViewById(R.id.tv);
                tv.setText(tabel.get(i).name);
                // Width 0 with weight 1 splits the row evenly among its four cells; each cell gets
                // the same left margin, and the last cell of a row also takes it as a right
                // margin, so both edges are inset alike.
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT,
                        1);
                lp.gravity = Gravity.CENTER;
                lp.leftMargin = UtilKumi.dip2px(10);
                if (i == 3) {
                    lp.rightMargin = UtilKumi.dip2px(10);
                }
                // The table_layout case of onClick reads this TabeBean to open TableActivity.
                v.setTag(tabel.get(i));
                v.setBackgroundColor(getTabColor(i));
                v.setOnClickListener(this);
                tab_layout1.addView(v, lp);
            } else {
                View v = LayoutInflater.from(getActivity()).inflate(
                        R.layout.item_table_textview, null, false);
                TextView tv = (TextView) v.findViewById(R.id.tv);
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT,
                        1);
                lp.gravity = Gravity.CENTER;
                lp.leftMargin = UtilKumi.dip2px(10);
                if (i == 7) {
                    lp.rightMargin = UtilKumi.dip2px(10);
                }
                if (i < tabel.size()) {
                    tv.setText(tabel.get(i).name);
                    v.setTag(tabel.get(i));
                    v.setVisibility(View.VISIBLE);
                } else {
                    v.setVisibility(View.INVISIBLE);
                }
                // Offsetting by 2 shifts the colour cycle: slot 4 gets getTabColor(6), index 2,
                // and slot 7 gets getTabColor(9), index 1, so second-row colours do not repeat the
                // first row's column by column.
                v.setBackgroundColor(getTabColor(i + 2));
                v.setOnClickListener(this);
                tab_layout2.addView(v, lp);
            }
        }

    }

    /**
     * Cycles four fixed light ARGB colours by j modulo 4.
     */
    private int getTabColor(int j) {
        // For example j = 6 gives i = 2 and the colour 0xfff0ffff.
        int i = j % 4;
        if (i == 0) {
            return 0xfffff4f7;
        } else if (i == 1) {
            return 0xffeefff5;
        } else if (i == 2) {
            return 0xfff0ffff;
        } else {
            return 0xfffffcea;
        }
    }

    public void errorDeal() {
    }

    @Override
    public void onResume() {
        super.onResume();
        // Rereads AppData.currCity on every resume, so the label follows any change made to it
        // while the fragment was paused.
        tv_city.setText(AppData.currCity);
    }

    /**
     * One handler serves every view given this fragment as listener, branching on view id; some
     * cases cast the host activity to HomeActivity and others to BaseActivity.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.searchBtn:
                ((HomeActivity) getActivity()).intent(SearchActivity.class);
                break;
            case R.id.tv_city:
                ((HomeActivity) getActivity()).intent(CityActivity.class);
                break;
            case R.id.home_huodong:
                ((BaseActivity) getActivity()).intent(AcListActivity.class, null);
                break;
            case R.id.home_zhuanti:
                ((BaseActivity) getActivity()).intent(RcListActivity.class, null);
                break;
            case R.id.time_layout:
                // A non-empty stored uid counts as signed in and opens TimeActivity; otherwise
                // LoginActivity opens with action 0.
                if (!StrUtil.isEmpty(UtilSPutil.getInstance(getActivity())
                        .getString("uid"))) {
                    ((HomeActivity) getActivity())
                            .intent(TimeActivity.class);
                } else {
                    Bundle bundle = new Bundle();
                    bundle.putInt("action", 0);
                    ((HomeActivity) getActivity()).intent(
                            LoginActivity.class, bundle);
                }
                break;
            case R.id.near_layout:
                ((HomeActivity) getActivity())
                        .intent(NewNearActivity.class);
                break;
            case R.id.more:
                ((HomeActivity) getActivity())
                        .intent(YuerListActivity.class);
                break;
            case R.id.yuer_img:
                // data stays null until the first load finishes, so banner taps before then do
                // nothing; nor do taps on a banner that the data leaves out.
                if (data != null && data.success.yuer != null && data.success.yuer.list != null
                        && data.success.yuer.list.size() > 0) {
                    Intent intent = new Intent(getActivity(),
                            WebViewActivity.class);
                    intent.putExtra("title", data.success.yuer.list.get(0).title);
                    intent.putExtra("url", data.success.yuer.list.get(0).url);
                    intent.putExtra("isShare", true);
                    intent.putExtra("shareImage", data.success.yuer.list.get(0).shareImage);
                    startActivity(intent);
                }
                break;
            // The gouwu banners open the web view with isShare false, unlike the yuer banner, and
            // each needs its own entry, index 0 or 1, in data.success.gouwu.
            case R.id.gouwu1:
                if (data != null && data.success.gouwu != null && data.success.gouwu.size() > 0) {
                    Intent intent = new Intent(getActivity(),
                            WebViewActivity.class);
                    intent.putExtra("title", data.success.gouwu.get(0).title);
                    intent.putExtra("url", data.success.gouwu.get(0).url);
                    intent.putExtra("shareImage", data.success.gouwu.get(0).shareImage);
                    intent.putExtra("isShare", false);
                    startActivity(intent);
                }
                break;
            case R.id.gouwu2:
                if (data != null && data.success.gouwu != null && data.success.gouwu.size() > 1) {
                    Intent intent = new Intent(getActivity(),
                            WebViewActivity.class);
                    intent.putExtra("title", data.success.gouwu.get(1).title);
                    intent.putExtra("url", data.success.gouwu.get(1).url);
                    intent.putExtra("shareImage", data.success.gouwu.get(1).shareImage);
                    intent.putExtra("isShare", false);
                    startActivity(intent);
                }
                break;
            // Tag cells built by initTabeView end up here; the bean's id and name are passed as
            // "id" and "title".
            case R.id.table_layout:
                TabeBean bean = (TabeBean) v.getTag();
                Bundle bundle = new Bundle();
                bundle.putString("id", bean.id);
                bundle.putString("title", bean.name);
                ((BaseActivity) getActivity()).intent(TableActivity.class, bundle);
                break;

            default:
                break;
        }
    }

}
