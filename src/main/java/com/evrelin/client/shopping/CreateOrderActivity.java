/*
 * Lets the user pick a product variant from two levels of specs, set a quantity, and then add it
 * to the cart or create an order. The AcDetailsVO from the intent supplies the spec lists. Once
 * the first container has a width, chips are laid out in wrapping rows, and a default click
 * cascades through layout1 and layout2 to fill in price, stock and total. selectpos1 and
 * selectpos2 then index that data for every later step. Orders go through the shared controller,
 * whose DataListener opens the purchase screen.
 */
package com.evrelin.client.shopping;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.kumi.R;
import com.evrelin.base.vo.AcDetailsVO;
import com.evrelin.client.buy.BuyResultActivity;
import com.evrelin.client.buy.ReadyBuyActivity;
import com.evrelin.client.common.activity.BaseActivity;
import com.evrelin.client.common.constant.AppData;
import com.evrelin.client.common.listener.BaseResultListener;
import com.evrelin.client.uitl.TextUtils;
import com.evrelin.client.uitl.UtilKumi;
import com.evrelin.client.uitl.UtilMD5Encryption;
import com.evrelin.client.uitl.UtilSPutil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/*
 * 创建订单
 * 1支持  1+n(n代表规格的数量)
 * 2支持 可以设置多个规格
 * 多规格布局的实现思路
 *1.动态加载，给出一个宽。以平均每一个规格的长度宽度为准进行布局。
   超出一行的换行布局
   */
public class CreateOrderActivity extends BaseActivity implements OnClickListener{
	Context context;
	ViewGroup ll_gg_content_1;
	ViewGroup ll_gg_content_2;

	TextView money_unit;
	TextView shop_total;
	TextView shop_total_monney;
	View tv_add_order,tv_join,tv_join_buy;
	/**
	 * Chip views are kept in the same order as their spec lists, and each chip's tag holds its
	 * index.
	 */
	ArrayList<View> list_layout_1 = new ArrayList<View>();
	ArrayList<View> list_layout_2 = new ArrayList<View>();
	/**
	 * Both stay at -1 until the default selection runs; after that, every price, quantity and
	 * request step reads list.get(selectpos1).list.get(selectpos2).
	 */
	int selectpos1 = -1;
	int selectpos2 = -1;
	TextView sp_gg_1,sp_gg_2;
	TextView number;
	ShoppingTrolleyController controller;
	/**
	 * createOrder and addTrolley share this map, and each clears it first so that no key from the
	 * other request is left over.
	 */
	private Map<String,String> map = new HashMap<String, String>();//添加购物车请求的参数
	TextView add_buy_tv;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_createorder);  
		context = this;
		// initView must run before initData, which writes into the views it finds. Both run before
		// the first layout pass, so data is already set when the global-layout callback builds the
		// chips.
		initView();
		initData();
	}
	@Override
	protected void onResume() {
		super.onResume();
		// Runs on each return to the screen, so the cart badge reflects items added or removed
		// elsewhere.
		getshoppingData();
	}
	private void onaddOrder(){
		// Relies on the default selection having run; while either index is still -1, get throws.
		String id = data.getShoppingVo().list.get(selectpos1).list.get(selectpos2).id;
		String num = number.getText().toString();
		createOrder(id,num);
	}
	/**
	 * 请求购物车数量
	 */
	private void getshoppingData() {
		if(!TextUtils.isNull(AppData.uid)){//如果id不为空的时候请求数据
			ShoppingTrolleyManager.getShoppingCount(this, new BaseResultListener(currActivity) {
				@Override
				public void onSuccess(Object result) {
					super.onSuccess(result);
					final ShoppingCountVo vo = (ShoppingCountVo)result;
					// The badge is updated through runOnUiThread, so views are touched on the UI
					// thread whichever thread delivers the callback.
					CreateOrderActivity.this.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							if(vo!=null){
								if(!TextUtils.isNull(vo.success)){
									// A count of "0" hides the badge; any other non-empty count is
									// shown as its text.
									if(android.text.TextUtils.equals(vo.success, "0")){
										add_buy_tv.setText("");
										add_buy_tv.setVisibility(View.GONE);
									}else{
										add_buy_tv.setText(vo.success);
										add_buy_tv.setVisibility(View.VISIBLE);
									}
								}
							}
						}
					});
				}
			});
		}
	}
	/**
	 * 请求创建订单
	 * @param ids
	 * @param num
	 */
	private void createOrder(String ids,String num){
		// The uid comes from stored preferences, while getshoppingData gates on AppData.uid.
		String uid = UtilSPutil.getInstance(this).getString("uid");
		
		// _t_ is in whole seconds; for example, 12345678 ms becomes "12345".
		String time = System.currentTimeMillis()/1000+"";
		// _s_ is the MD5 of a string joining the path, the time and the uid, so it must be built
		// from the same time value sent in _t_.
		String s = "/order.php:"+time+":kumi"+uid;
		map.clear();
		map.put("act", "1");
		map.put("uid", uid);
		map.put("num", num);
		map.put("id", ids);
		map.put("_s_", UtilMD5Encryption.getMd5Value(s) );
		map.put("_t_", time);
		map.put("android:type", "0");
		// The one-argument call reports to the DataListener given in initData, which opens the
		// purchase screen on success.
		controller.getData(map);
	}
	/**
	 * 购物车
	 */
	private void addShoppingTrolley(){
		String id = data.getShoppingVo().list.get(selectpos1).list.get(selectpos2).id;
		String num = number.getText().toString();
		addTrolley(id,num);
	}
	/**
	 * 请求法加入加入购物车
	 * @param ids
	 * @param num
	 */
	private void addTrolley(String ids,String num){
		String uid = UtilSPutil.getInstance(this).getString("uid");
		
		String time = System.currentTimeMillis()/1000+"";
		String s = "/order.php:"+time+":kumi"+uid;
		map.clear();
		map.put("act", "2");
		map.put("uid", uid);
		map.put("num", num);
		map.put("id", ids);
		map.put("_s_", UtilMD5Encryption.getMd5Value(s) );
		map.put("android:type", "3");
		map.put("_t_", time);
		// On success the cart badge is refetched, so it counts the item just added.
		controller.getData(map,new BaseResultListener(CreateOrderActivity.this) {
			@Override
			public void onSuccess(Object result) {
				super.onSuccess(result);
				getshoppingData();
			}
			@Override
			public void onFailure(String result) {
				super.onFailure(result);
			}
		});
	}
	private void initView(){//初始化控件
		findViewById(R.id.back).setOnClickListener(this);
		sp_gg_1 = (TextView)findViewById(R.id.sp_gg_1);
		ll_gg_content_1 = (ViewGroup)findViewById(R.id.ll_gg_content_1);
		sp_gg_2 = (TextView)findViewById(R.id.sp_gg_2);
		ll_gg_content_2 = (ViewGroup)findViewById(R.id.ll_gg_content_2);
		ll_gg_content_1.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			@Override
			public void onGlobalLayout() {
				// Global layout fires repeatedly, and this check builds the chips only on the
				// first pass, when the container already has a measured width.
				if(ll_gg_content_1.getChildCount()==0){//能获取宽度的时候 现实布局
					createLayout();
					dispathLayout1defultSelect();//给出默认选择项 
					dispathLayout2defultSelect();
				}
			}
		});
		money_unit = (TextView)findViewById(R.id.money_unit);
		shop_total = (TextView)findViewById(R.id.shop_total);
		shop_total_monney = (TextView)findViewById(R.id.shop_total_monney);
		
		tv_join = findViewById(R.id.add_buy_layout);
		tv_join.setOnClickListener(this);
		add_buy_tv = (TextView) findViewById(R.id.add_buy_tv);
		tv_join_buy = findViewById(R.id.tv_join_buy);
		tv_join_buy.setOnClickListener(this);
		tv_add_order = findViewById(R.id.tv_add_order);
		tv_add_order.setOnClickListener(this);
		number = (TextView)findViewById(R.id.number);
		findViewById(R.id.down).setOnClickListener(this);
		findViewById(R.id.up).setOnClickListener(this);
	}
	private void dispathLayout1defultSelect() {
		// Assumes at least one spec entry; an empty list makes get(0) throw
		// IndexOutOfBoundsException.
		list_layout_1.get(0).performClick();
		
	}
	private void dispathLayout2defultSelect() {
		list_layout_2.get(0).performClick();
		
	}

	/**
	 * 创建主题节点
	 */
	private void createLayout() {
		int width = ll_gg_content_1.getWidth();
		float sum = 0;
		LinearLayout linearlayout = new LinearLayout(context);
		LinearLayout.LayoutParams toplp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
		toplp.setMargins(0, UtilKumi.dip2px(10), 0, 0);
		int padding = UtilKumi.dip2px(20);
		for (int i = 0; i < data.getShoppingVo().list.size(); i++) {
			View v = getTextView();
			list_layout_1.add(v);
			TextView tv = (TextView) v.findViewById(R.id.tv);
			tv.setText(data.getShoppingVo().list.get(i).name);
			// Each chip adds its text width plus the padding and a 10dp gap. For example, if those
			// two extras total 60px and each name measures 100px, each chip adds 160, so with a
			// 600px width three chips fit (160, 320, 480).
			sum += tv.getPaint().measureText(data.getShoppingVo().list.get(i).name) + padding + UtilKumi.dip2px(10);
			v.setOnClickListener(layout1);
			v.setTag(i);
			// Only the first chip added to the first row, while that row is still unattached,
			// attaches the row to the container.
			if (sum < width) {
				linearlayout.addView(v);
				LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) v.getLayoutParams();
				if (i != 0) {
					lp.setMargins(padding, 0, 0, 0);
				}
				if (linearlayout.getParent() == null) {
					ll_gg_content_1.addView(linearlayout, toplp);
				}
			} else {
				// The chip that overflows starts a new row, and sum is reset to its own width. In
				// the example above, the fourth chip reaches 640, which is not below 600, so it
				// opens row two at 160.
				sum = tv.getPaint().measureText(data.getShoppingVo().list.get(i).name) + padding + UtilKumi.dip2px(10);
				linearlayout = new LinearLayout(context);
				linearlayout.addView(v);
				ll_gg_content_1.addView(linearlayout, toplp);
			}
		}
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		// The order flow closes only when the purchase result carries exit=true; the result is
		// then passed up to this screen's caller.
		if(resultCode == BuyResultActivity.RESULT_CODE && intent.getBooleanExtra("exit",false)){//结束当前页面
			setResult(resultCode, intent);
			finish();
		}
	}
	/**
	 * 给出订单的单位信息
	Pos1 规格1的选中项  
	Pos2 规格2 的选中项
	 * @param select2
	 */
	private void changeorderUnit(int select1,int select2){
		int num = Integer.valueOf(number.getText().toString());
		// Stock and price arrive as strings and are parsed here; a non-numeric value makes valueOf
		// throw NumberFormatException.
		int surcounts = Integer.valueOf(data.getShoppingVo().list.get(select1).list.get(select2).surcounts);
				
		// The quantity is clamped to the new variant's stock; for example, 5 with a stock of 3
		// becomes 3 before the total is computed.
		if(num>surcounts){
			number.setText(""+surcounts);
		}		
		money_unit.setText(data.getShoppingVo().list.get(select1).list.get(select2).unitprice+"元");
		shop_total.setText(data.getShoppingVo().list.get(select1).list.get(select2).surcounts);
		// The total uses the possibly clamped quantity; for example, a unit price of 2.5 with
		// quantity 3 gives 7.5 before ToPaint formats it.
		double total = Double.valueOf(data.getShoppingVo().list.get(select1).list.get(select2).unitprice)*Integer.valueOf(
				number.getText().toString());
		shop_total_monney.setText(UtilKumi.ToPaint(total)+"元");
	}
	/**
	 * 创建第二个布局

		Pos: 1规格pos
	 * @param pos
	 */
	private void createLayout2(final int pos){
		int width = ll_gg_content_2.getWidth();
		// The second level is rebuilt from scratch for each level-one choice, so both the old
		// views and their list entries are dropped.
		ll_gg_content_2.removeAllViews();//清空布局
		list_layout_2.clear();//清空数据
		float sum = 0;
		LinearLayout linearlayout = new LinearLayout(context);
		LinearLayout.LayoutParams toplp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
		toplp.setMargins(0, UtilKumi.dip2px(10), 0, 0);
		int padding = UtilKumi.dip2px(20);
		for (int i = 0; i < data.getShoppingVo().list.get(pos).list.size(); i++) {
			View v = getTextView();
			list_layout_2.add(v);
			TextView tv = (TextView) v.findViewById(R.id.tv);
			tv.setText(data.getShoppingVo().list.get(pos).list.get(i).title);
			v.setOnClickListener(layout2);
			v.setTag(i);
			sum += tv.getPaint().measureText(data.getShoppingVo().list.get(pos).list.get(i).title) + padding + UtilKumi.dip2px(10);
			if (sum < width) {
				linearlayout.addView(v);
				LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) v.getLayoutParams();
				if (i != 0) {
					lp.setMargins(padding, 0, 0, 0);
				}
				if (linearlayout.getParent() == null) {
					ll_gg_content_2.addView(linearlayout, toplp);
				}
			} else {
				sum = tv.getPaint().measureText(data.getShoppingVo().list.get(pos).list.get(i).title) + padding + UtilKumi.dip2px(10);
				linearlayout = new LinearLayout(context);
				linearlayout.addView(v);
				ll_gg_content_2.addView(linearlayout, toplp);
			}
		}
	}
	private OnClickListener layout1 = new OnClickListener() {
		@Override
		public void onClick(View v) {
			int pos = (Integer) v.getTag();
			selectpos1 = pos;
			for (int i = 0; i < list_layout_1.size(); i++) {
				View curView = list_layout_1.get(i);
				TextView tv = (TextView) curView.findViewById(R.id.tv);
				if (i == pos) {
					curView.setBackgroundResource(R.drawable.biankuang_createorder);
					tv.setTextColor(0xffffffff);
					// Choosing a level-one spec rebuilds the level-two chips and clicks the first
					// one, so selectpos2 always points into the newly chosen list.
					createLayout2(pos);
					dispathLayout2defultSelect();
				} else {
					curView.setBackgroundResource(R.drawable.biankuang_createorder_noselect);
					tv.setTextColor(0xffadadad);
				}
			}
		}
	};
	private OnClickListener layout2 = new OnClickListener() {
		@Override
		public void onClick(View v) {
			int pos = (Integer) v.getTag();
			selectpos2 = pos;
			for (int i = 0; i < list_layout_2.size(); i++) {
				View curView = list_layout_2.get(i);
				TextView tv = (TextView) curView.findViewById(R.id.tv);
				if (i == pos) {
					curView.setBackgroundResource(R.drawable.biankuang_createorder);
					tv.setTextColor(0xffffffff);
				} else {
					curView.setBackgroundResource(R.drawable.biankuang_createorder_noselect);
					tv.setTextColor(0xffadadad);
				}
			}
			//根据选择设置相应的价格
			changeorderUnit(selectpos1,selectpos2);
		}
	};
	/**
	 * 获取一个textviewlayout
	 * @return
	 */
	private View getTextView() {
		return LayoutInflater.from(context).inflate(R.layout.createorder_textview, null, false);
	}
	
	private AcDetailsVO data;
	private void initData() {
		// Expects a serialized AcDetailsVO under "data" whose spec lists are non-empty; the first
		// entry's price and stock are shown before any chip exists.
		data = (AcDetailsVO)getIntent().getSerializableExtra("data");
		controller = new ShoppingTrolleyController(this, new DataListener(this));
		sp_gg_1.setText(data.getShoppingVo().spec_name1);
		sp_gg_2.setText(data.getShoppingVo().spec_name2);
		money_unit.setText(data.getShoppingVo().list.get(0).list.get(0).unitprice);
		shop_total.setText(data.getShoppingVo().list.get(0).list.get(0).surcounts);
		shop_total_monney.setText(data.getShoppingVo().list.get(0).list.get(0).unitprice);
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.add_buy_layout://打开购物车
			Intent intent = new Intent(context,ShoppingTrolleyActivity.class);
			startActivity(intent);
			break;
		case R.id.tv_join_buy://加入购物车
			addShoppingTrolley();
			break;
		case R.id.tv_add_order://生成订单
			// The loading dialog stays open until DataListener removes it on success or on a
			// server error.
			showLoadDialog();
			onaddOrder();
			break;
		case R.id.down://减
			changeNumber(-1);
			break;
		case R.id.up://加
			changeNumber(1);
			break;
		}
	}
	
	private void changeNumber(int step){
		int cur = Integer.valueOf(number.getText().toString());
		int curCount = Integer.valueOf(data.getShoppingVo().list.get(selectpos1).list.get(selectpos2).surcounts); 
		// A step is accepted only if the result stays between 1 and 20 and within stock. For
		// example, 1 minus 1 gives 0 and is silently ignored.
		if(cur + step > 0 && cur + step <= 20 && cur + step <= curCount){//点击后的值大于0、不超过20且不超过库存则进行替换
			number.setText((cur + step)+"");
			double total = (cur + step)*Double.valueOf(data.getShoppingVo().list.get(selectpos1).list.get(selectpos2).unitprice);
			shop_total_monney.setText(UtilKumi.ToPaint(total)+"元");
		}else{
			// Both messages can appear together; for example, 20 plus 1 with a stock of 15 exceeds
			// both the stock and the 20-item limit.
			if(cur + step > curCount){
				Toast.makeText(context, "商品数量超过库存无法购买", 1000).show();
			}
			if(cur + step > 20){
				Toast.makeText(context, "每人最多可以买20份哦~", 1000).show();
			}
		}
	}
	
	/**
	 * Handles the order-creation response for the shared controller; the other callbacks only
	 * forward to the base listener.
	 */
	private class DataListener extends BaseResultListener{

		public DataListener(BaseActivity act) {
			super(act);
		}

		@Override
		public void onSuccess(Object result) {
			CreateOrderActivity.this.removeLoadDialog();
			CreateOrderResult data = (CreateOrderResult)result;
			Intent intent = new Intent(CreateOrderActivity.this.context,ReadyBuyActivity.class);
			intent.putExtra("Data", data);
			// Opens the purchase screen for a result; onActivityResult then decides from
			// resultCode and the "exit" extra whether to close this screen too.
			CreateOrderActivity.this.startActivityForResult(intent,1000);//打开购买页面
		}
		@Override
		public void onFailure(String result) {
			super.onFailure(result);
		}
		@Override
		public void onStart() {
			super.onStart();
		}
		@Override
		public void onServerError(String result) {
			super.onServerError(result);
			CreateOrderActivity.this.removeLoadDialog();
		}
		@Override
		public void onNetError() {
			super.onNetError();
		}
		@Override
		public void onUrlError() {
			super.onUrlError();
		}
		@Override
		public void onConnectionError() {
			super.onConnectionError();
		}
	}
	private void goTestBuy(){
	}
}
