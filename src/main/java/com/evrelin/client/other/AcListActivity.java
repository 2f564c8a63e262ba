/*
 * Hosts a single AcFragment in R.id.content and passes the intent extras as its arguments.
 */
package com.evrelin.client.other;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.evrelin.client.common.activity.BaseActivity;
import com.evrelin.client.home.fragment.AcFragment;
import com.example.kumi.R;

/**
 * 活动：放一个 AcFragment，intent 的参数交给它
 */
public class AcListActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.table_list_activity);
		Fragment fragment = Fragment.instantiate(AcListActivity.this, AcFragment.class.getName(), getIntent().getExtras());
		// commitAllowingStateLoss lets the transaction run even after state is saved, though it
		// may then be lost on restore.
		getSupportFragmentManager().beginTransaction().replace(R.id.content, fragment).commitAllowingStateLoss();
	}
}
