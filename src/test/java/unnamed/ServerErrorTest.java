/*
 * Checks the app's error paths. It covers how ApiAsyncTask turns an error into a result code and
 * toast, and how a request turns a server answer into data or an error. It also covers how an
 * ended session leads to sign-out, and that failed voice downloads don't block later ones. The
 * Host rule's server answers the requests, and the api.server system property points them at other
 * paths.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.support.v4.app.FragmentActivity;
import android.widget.Button;
import android.widget.TextView;

import cn.m15.app.android.tshenbiantakeout.Host;
import cn.m15.app.android.tshenbiantakeout.R;
import cn.m15.app.android.tshenbiantakeout.TshenbianTakeoutApp;
import cn.m15.app.android.tshenbiantakeout.ui.activity.LoginActivity;
import cn.m15.app.android.tshenbiantakeout.ui.activity.MainActivity;

import java.net.SocketTimeoutException;

import org.apache.http.conn.ConnectTimeoutException;
import org.json.JSONException;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import server.ApiServer;

@RunWith(RobolectricTestRunner.class)
public class ServerErrorTest {
	@Rule
	public final Host host = new Host(false);

	/** The code ApiAsyncTask gives a result, and the toast it shows. */
	private static int code(FragmentActivity activity, Throwable error) {
		ApiResult result = new ApiResult();
		result.setError(error);
		ApiAsyncTask task = new ApiAsyncTask(activity) {
			@Override
			protected Object doInBackground(Object[] params) {
				return null;
			}
		};
		ShadowToast.reset();
		task.onPostExecute(result);
		return task.resultCode;
	}

	private static ApiErrorException apiError(int code) {
		ApiErrorException error = new ApiErrorException();
		error.setErrorCode(code);
		return error;
	}

	@Test
	public void codesMapToMessages() {
		FragmentActivity activity = Robolectric.setupActivity(LoginActivity.class);
		// API error codes pass through as the result code. 1301 and 1302 have their own messages;
		// 1002 gets a request error and an unknown code an unknown error, both with the code in
		// brackets.
		assertEquals(1301, code(activity, apiError(1301)));
		assertEquals("订单已过期", ShadowToast.getTextOfLatestToast());
		assertEquals(1002, code(activity, apiError(1002)));
		assertEquals("请求错误(1002)", ShadowToast.getTextOfLatestToast());
		assertEquals(1302, code(activity, apiError(1302)));
		assertEquals("订单已被其他配送员抢走", ShadowToast.getTextOfLatestToast());
		assertEquals(4242, code(activity, apiError(4242)));
		assertEquals("未知错误(4242)", ShadowToast.getTextOfLatestToast());
		// Silent codes show nothing.
		assertEquals(1305, code(activity, apiError(1305)));
		assertNull(ShadowToast.getTextOfLatestToast());
		// Errors that aren't API errors get codes of their own: no network 2002, connect timeout
		// 2003, socket timeout 2004 with no toast, and ApiMessageException 2001.
		assertEquals(2002, code(activity, new NoNetworkException()));
		assertEquals("网络不可用，请检查网络连接", ShadowToast.getTextOfLatestToast());
		assertEquals(2003, code(activity, new ConnectTimeoutException()));
		assertEquals("连接服务器超时，请稍后再试", ShadowToast.getTextOfLatestToast());
		assertEquals(2004, code(activity, new SocketTimeoutException()));
		assertNull(ShadowToast.getTextOfLatestToast());
		assertEquals(2001, code(activity, new ApiMessageException()));
	}

	@Test
	public void requestAnswersBecomeResultsOrErrors() {
		Context context = Robolectric.setupActivity(LoginActivity.class);
		ApiResult ok = new VersionRequest().execute(context, null);
		assertNull(ok.getError());
		assertEquals("1.2.1", ((VersionInfo) ok.getData()).version);
		// A code other than 0 carries the server's message.
		ApiResult wrong = new CheckShopStatusRequest().execute(context, null);
		assertEquals(-2, ((ApiErrorException) wrong.getError()).getErrorCode());
		assertEquals("未登录或登录已失效", wrong.getMessage());
		// The property points the next requests at other paths. A missing path gives an
		// ApiMessageException whose message carries the 404 status; an HTML page gives a
		// JSONException.
		System.setProperty("api.server", host.server.url() + "files/none");
		Throwable notFound = new VersionRequest().execute(context, null).getError();
		assertTrue(notFound instanceof ApiMessageException);
		assertTrue(notFound.getMessage().contains("404"));
		System.setProperty("api.server", host.server.url() + "files/wechat.html");
		assertTrue(new VersionRequest().execute(context, null).getError() instanceof JSONException);
		// With no active network the request fails with NoNetworkException.
		shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		assertTrue(new VersionRequest().execute(context, null).getError() instanceof NoNetworkException);
	}

	@Test
	public void endedSessionEndsInSignOut() {
		Host.login();
		UserInfo user = UserInfoManager.getInstance().getUserInfo(TshenbianTakeoutApp.getAppContext());
		// A session the server doesn't know, so MainActivity shows the no_login message in its
		// error dialog.
		user.session = "ended-session";
		MainActivity activity = Robolectric.setupActivity(MainActivity.class);
		Host.idle();
		ErrorDialogFragment dialog = (ErrorDialogFragment) activity.getSupportFragmentManager().findFragmentByTag("error");
		TextView message = (TextView) dialog.getDialog().findViewById(R.id.message_text);
		assertEquals(activity.getString(R.string.no_login), message.getText().toString());
		((Button) dialog.getDialog().findViewById(R.id.middle_button)).performClick();
		assertFalse(UserInfoManager.getInstance().isLoggedIn(activity));
		Intent next = shadowOf(activity).getNextStartedActivity();
		// Other activities may be started first, so started intents are skipped until one carries
		// the login action. If none does, next ends as null and the following line throws
		// NullPointerException.
		while (next != null && !"resume.login.activity".equals(next.getAction())) {
			next = shadowOf(activity).getNextStartedActivity();
		}
		assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
	}

	/** Voice notes the server doesn't have give their connections back, so later downloads still get one. */
	@Test
	public void missingVoiceNotesReleaseTheirConnections() {
		String path = Host.context().getCacheDir() + "/note";
		// Two downloads of a missing file return false; then a download of a present file to the
		// same path returns true.
		assertFalse(AudioPlayerManager.downloadFile(host.server.url() + "files/none.wav", path));
		assertFalse(AudioPlayerManager.downloadFile(host.server.url() + "files/none.wav", path));
		assertTrue(AudioPlayerManager.downloadFile(host.server.url() + "files/voice.wav", path));
	}
}
