/*
 * Shows a TableFragment in R.id.content and passes the launching intent's extras on as the
 * fragment's arguments.
 */
package com.evrelin.client.other;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.example.kumi.R;
import com.evrelin.client.common.activity.BaseActivity;
import com.evrelin.client.home.fragment.TableFragment;

public class TableActivity extends BaseActivity{

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.table_list_activity);
		Fragment fragment =Fragment.instantiate(TableActivity.this, TableFragment.class.getName(),getIntent().getExtras());
		// commitAllowingStateLoss lets the transaction run even after the activity state has been
		// saved, instead of throwing.
		getSupportFragmentManager().beginTransaction().replace(R.id.content, fragment).commitAllowingStateLoss();
	}
}
