package cn.m15.app.android.tshenbiantakeout;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.Button;
import android.widget.EditText;

import cn.m15.app.android.tshenbiantakeout.ui.activity.LoginActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import server.ApiServer;

@RunWith(RobolectricTestRunner.class)
public class LoginScreenTest {
	ApiServer server;

	@Before
	public void setUp() throws Exception {
		server = Host.start();
	}

	@After
	public void tearDown() {
		Host.stop(server);
	}

	@Test
	public void startShowsLoginScreen() {
		LoginActivity activity = Robolectric.setupActivity(LoginActivity.class);
		Host.idle();
		EditText username = (EditText) activity.findViewById(R.id.login_username);
		EditText password = (EditText) activity.findViewById(R.id.login_password);
		Button login = (Button) activity.findViewById(R.id.login_button);
		assertTrue(username.isShown() && password.isShown());
		assertEquals("登录", login.getText().toString());
		// The login screen registers this device with the server.
		assertTrue(server.devices.containsKey(TshenbianTakeoutApp.getDeviceId2()));
	}
}
