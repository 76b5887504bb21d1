/*
 * Robolectric tests of the login screen against the local server, with no one logged in at the
 * start. The first test checks the fields and the button text, and that opening the screen stored
 * the config and registered the device. The second walks the login button through an empty
 * account, a blank password and a wrong password, each giving a toast and no login. It then uses
 * the right password, which must store the shop id, wipe old local orders and the full-history
 * flag, adopt the server's push setting and start MainActivity.
 */
package cn.m15.app.android.tshenbiantakeout;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.Button;
import android.widget.EditText;

import cn.m15.app.android.tshenbiantakeout.database.Order;
import cn.m15.app.android.tshenbiantakeout.database.OrderDao;
import cn.m15.app.android.tshenbiantakeout.ui.activity.LoginActivity;
import cn.m15.app.android.tshenbiantakeout.ui.activity.MainActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import server.ApiServer;
import unnamed.PreferencesManager;
import unnamed.UserInfoManager;
import unnamed.VersionInfoManager;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {
	@Rule
	public final Host host = new Host(false);

	@Test
	public void startShowsLoginScreen() {
		LoginActivity activity = Robolectric.setupActivity(LoginActivity.class);
		// AsyncTasks already ran inline through Host's executor; idle delivers their posted
		// results.
		Host.idle();
		EditText username = (EditText) activity.findViewById(R.id.login_username);
		EditText password = (EditText) activity.findViewById(R.id.login_password);
		Button login = (Button) activity.findViewById(R.id.login_button);
		assertTrue(username.isShown() && password.isShown());
		assertEquals("登录", login.getText().toString());
		// Opening the screen loads the app config and registers this device with the host.server.
		assertEquals(30, VersionInfoManager.getInstance().getVersionInfo(activity).repeatRemindTime);
		assertTrue(host.server.devices.containsKey(TshenbianTakeoutApp.getDeviceId2()));
	}

	@Test
	public void loginChecksFieldsThenOpensMainWithLocalDataCleared() throws Exception {
		LoginActivity activity = Robolectric.setupActivity(LoginActivity.class);
		Host.idle();
		EditText username = (EditText) activity.findViewById(R.id.login_username);
		EditText password = (EditText) activity.findViewById(R.id.login_password);
		Button login = (Button) activity.findViewById(R.id.login_button);
		login.performClick();
		assertEquals("请输入账号", ShadowToast.getTextOfLatestToast());
		username.setText("13800000001");
		// Spaces alone must count as no password, so the field is trimmed before the empty check.
		password.setText("   ");
		login.performClick();
		assertEquals("请输入密码", ShadowToast.getTextOfLatestToast());
		password.setText("000000");
		login.performClick();
		Host.idle();
		assertEquals("账号或密码错误", ShadowToast.getTextOfLatestToast());
		assertFalse(UserInfoManager.getInstance().isLoggedIn(activity));

		// An old order and the history flag are planted before the successful login, so the test
		// can see them cleared.
		Order old = new Order();
		old.orderId = 1;
		OrderDao.getInstance().saveOrder(old);
		PreferencesManager.getInstance().putBoolean("is_get_all_history", true);
		// The server now reports that this staff member refuses pushes, so after login the local
		// receive flag must be false.
		host.server.staff("13800000001").put("allow_orders_push", 0);
		password.setText("123456");
		login.performClick();
		Host.idle();
		assertTrue(UserInfoManager.getInstance().isLoggedIn(activity));
		assertEquals(301, UserInfoManager.getInstance().getShopId(activity));
		assertFalse(OrderDao.getInstance().hasUnfinished(1));
		assertFalse(PreferencesManager.getInstance().getBoolean("is_get_all_history"));
		assertFalse(PreferencesManager.getInstance().isAllowReceiveOrder());
		assertEquals(MainActivity.class.getName(),
				shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

		// Once logged in, opening the app goes straight on to the main screen.
		LoginActivity again = Robolectric.setupActivity(LoginActivity.class);
		assertEquals(MainActivity.class.getName(),
				shadowOf(again).getNextStartedActivity().getComponent().getClassName());
	}
}
