/*
 * Inflates the plain page and titles it "推荐". It hides the back button and loads no data.
 */
package com.evrelin.client.home.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.kumi.R;

/**
 * 推荐
 */
public class RecommendFragment extends Fragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.activity_plain, container, false);
		((TextView) view.findViewById(R.id.title)).setText("推荐");
		// Hidden because this page has no screen of its own to close.
		view.findViewById(R.id.back).setVisibility(View.GONE);
		return view;
	}
}
