/*
 * Settings screen with two actions: logout opens LogoutDialog, and password change starts
 * ModifyPasswordActivity. Both views share this activity as click listener and are told apart by
 * view id. Any menu item goes back.
 */
package cn.m15.app.android.tshenbiantakeout.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import cn.m15.app.android.tshenbiantakeout.R;

import com.actionbarsherlock.view.MenuItem;

public class SettingsActivity extends BaseActivity implements View.OnClickListener {

	@Override
	public void onClick(View v) {
		// Clicks from any other id fall through with no action.
		switch (v.getId()) {
		case R.id.logout:
			LogoutDialog.show(this);
			break;
		case R.id.modify_pass:
			Intent intent = new Intent();
			intent.setClass(this, ModifyPasswordActivity.class);
			startActivity(intent);
			break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Sliding is switched off before the base onCreate runs, as in the other screens here.
		setSlidingEnabled(false);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_settings);
		setActionBarLayout(R.layout.tshenbian_actionbar_layout);
		actionBar.setDisplayHomeAsUpEnabled(true);
		actionBar.setDisplayShowHomeEnabled(false);
		actionBar.setTitle(getString(R.string.app_settings));
		findViewById(R.id.logout).setOnClickListener(this);
		findViewById(R.id.modify_pass).setOnClickListener(this);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		onBackPressed();
		return true;
	}
}
