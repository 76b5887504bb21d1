/*
 * Checks two settings flows against the Host rule's server: logging out through the settings
 * screen's confirmation dialog, and changing the password. The logout test shows the dialog
 * surviving re-creation and logout clearing the session, shop status and notifications before
 * starting the login screen. It also shows the server no longer accepting the old session. The
 * password test feeds rows of input and expected toast through the form in order, then completes a
 * change.
 */
package cn.m15.app.android.tshenbiantakeout.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.widget.EditText;

import cn.m15.app.android.tshenbiantakeout.Host;
import cn.m15.app.android.tshenbiantakeout.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import server.ApiServer;
import unnamed.ApiErrorException;
import unnamed.CheckShopStatusRequest;
import unnamed.ShopStatusManager;
import unnamed.UserInfo;
import unnamed.UserInfoManager;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
	@Rule
	public final Host host = new Host(true);

	@Test
	public void logoutThroughDialogClearsStateAndShowsLogin() {
		// Fetches the shop status under the current session, so there is a stored status for
		// logout to clear.
		new CheckShopStatusRequest().execute(Host.context(), null);
		// Kept so it can be put back after logout, to show the server no longer accepts it.
		String session = UserInfoManager.getInstance().getUserInfo(Host.context()).session;
		ActivityController<SettingsActivity> controller = Robolectric.buildActivity(SettingsActivity.class).setup();
		controller.get().findViewById(R.id.logout).performClick();
		Host.idle();
		// Re-created, as on rotation, the screen keeps its logout dialog.
		SettingsActivity activity = controller.recreate().get();
		NotificationManager notifications = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
		// Posted under the new-order tag and id, so the later check that no notifications remain
		// shows that logout cancelled it.
		notifications.notify("Tshenbianalife_New_Order", 1001, new android.app.Notification());
		DialogFragment dialog = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("logout");
		dialog.getDialog().findViewById(R.id.dialog_right_button).performClick();
		Host.idle();
		assertFalse(UserInfoManager.getInstance().isLoggedIn(activity));
		assertEquals(null, ShopStatusManager.getInstance().getShopStatus(activity).qrcodeLink);
		assertEquals(0, shadowOf(notifications).size());
		Intent login = shadowOf(activity).getNextStartedActivity();
		assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
		assertEquals("resume.login.activity", login.getAction());
		// The server ended the session too.
		UserInfo old = new UserInfo();
		old.session = session;
		UserInfoManager.getInstance().setUserInfo(activity, old);
		// Code -2 from the server shows the restored session is no longer valid there.
		assertEquals(-2, ((ApiErrorException) new CheckShopStatusRequest().execute(activity, null).getError()).getErrorCode());
	}

	@Test
	public void passwordChangeRules() throws Exception {
		ModifyPasswordActivity activity = Robolectric.setupActivity(ModifyPasswordActivity.class);
		EditText old = (EditText) activity.findViewById(R.id.old_password);
		EditText fresh = (EditText) activity.findViewById(R.id.new_password);
		EditText confirm = (EditText) activity.findViewById(R.id.confirm_password);
		// Each row holds the old password, the new one, the confirmation and the expected toast;
		// each row passes the checks that come before its own. A confirmation of one space counts
		// as not entered. Length is checked before the two new entries are compared, as row 4
		// shows with entries that both differ and are too short.
		String[][] cases = {
				{"", "", "", "请输入原密码"},
				{"123456", "", "", "请输入新密码"},
				{"123456", "abcdef", " ", "请再次输入新密码"},
				{"123456", "abc  ", "abc", "密码长度不能少于6位"},
				{"123456", "abcdef", "abcdeg", "两次输入的新密码不一致"},
				{"000000", "abcdef", "abcdef", "原密码错误"}};
		for (String[] c : cases) {
			old.setText(c[0]);
			fresh.setText(c[1]);
			confirm.setText(c[2]);
			activity.findViewById(R.id.modify_now).performClick();
			Host.idle();
			assertEquals(c[3], ShadowToast.getTextOfLatestToast());
		}
		// A mismatch clears both new fields but keeps the old one.
		old.setText("123456");
		fresh.setText("abcdef");
		confirm.setText("abcdeg");
		activity.findViewById(R.id.modify_now).performClick();
		// The concatenation is empty only if both new fields are empty.
		assertEquals("", fresh.getText().toString() + confirm.getText());
		assertEquals("123456", old.getText().toString());
		fresh.setText("abcdef");
		confirm.setText("abcdef");
		activity.findViewById(R.id.modify_now).performClick();
		Host.idle();
		// The server now holds the new password for staff 13800000001, and the form finishes once
		// the change succeeds.
		assertEquals("abcdef", host.server.staff("13800000001").getString("password"));
		assertTrue(activity.isFinishing());
	}
}
