/*
 * Scrolls the list in the visible tab back to its top when the action bar is tapped. It looks up
 * the fragment in MainActivity's tab content container and calls scrollToTop if that fragment is
 * one of the two order list fragments.
 */
package cn.m15.app.android.tshenbiantakeout.ui.activity;

import android.support.v4.app.Fragment;
import android.view.View;

import cn.m15.app.android.tshenbiantakeout.R;

import unnamed.DeliveringOrderListFragment;
import unnamed.RobOrderListFragment;

/**
 * A tap on the action bar scrolls the list of the shown tab to the top.
 */
final class ActionBarClickListener implements View.OnClickListener {
	final MainActivity activity;

	ActionBarClickListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(final View v) {
		// Only the shown tab's fragment is attached to the tab content.
		Fragment fragment = activity.getSupportFragmentManager().findFragmentById(R.id.realtabcontent);
		// Any other fragment, or none at all, leaves the tap with no effect.
		if (fragment instanceof RobOrderListFragment) {
			((RobOrderListFragment) fragment).scrollToTop();
		} else if (fragment instanceof DeliveringOrderListFragment) {
			((DeliveringOrderListFragment) fragment).scrollToTop();
		}
	}
}
