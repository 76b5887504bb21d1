/*
 * Turns the ApiResult that an API request returns into a numeric resultCode and user feedback on
 * the UI thread. onPostExecute sorts the result's error by exception type, or by server error
 * code, into a code and a localized message. It shows the message as a toast, or as a dialog for
 * code -2. Subclasses and callers read resultCode once onPostExecute has run. The activity is held
 * only weakly, so a task that finishes after the screen is gone does nothing but reset resultCode.
 */
package unnamed;

import android.content.Context;
import android.os.AsyncTask;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.widget.Toast;

import cn.m15.app.android.tshenbiantakeout.R;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.net.SocketTimeoutException;

import org.apache.http.conn.ConnectTimeoutException;

/**
 * Extends AsyncTask and shows request errors to the user.
 */
public abstract class ApiAsyncTask extends AsyncTask {
	/**
	 * Weak so that a running task does not keep a destroyed activity alive; it may be cleared
	 * before onPostExecute runs.
	 */
	protected final WeakReference contextRef;
	/**
	 * -100 means no usable result; it is also kept for errors of an unrecognized type. 0 means
	 * success, and any other value is a classified error code.
	 */
	protected int resultCode = -100;

	/**
	 * @param context
	 */
	public ApiAsyncTask(FragmentActivity context) {
		super();
		contextRef = new WeakReference(context);
	}

	@Override
	protected void onPostExecute(Object result) {
		super.onPostExecute(result);
		Context context = (Context) contextRef.get();
		// A gone activity and a null result are treated alike: nothing is shown and the code falls
		// back to -100.
		if ((context == null) || (result == null)) {
			resultCode = -100;
			return;
		}
		// doInBackground must return an ApiResult; any other type is treated as a programming
		// error and crashes.
		if (!(result instanceof ApiResult)) throw new RuntimeException("Oops!result is not instanceof apiData");
		int errno;
		if (((ApiResult) result).getError() != null) {
			Throwable error = ((ApiResult) result).getError();
			// Errors matching none of the branches below keep -100 and an empty message, so they
			// are recorded without any toast.
			errno = -100;
			String errmsg = "";
			if (!(error instanceof ApiErrorException)) {
				if ((error instanceof ApiMessageException)) {
					errmsg = context.getString(R.string.error_invalid_protocol);
					errno = 2001;
				} else if ((error instanceof NoNetworkException)) {
					errmsg = context.getString(R.string.error_no_network);
					errno = 2002;
				} else if ((error instanceof IOException)) {
					if ((error instanceof ConnectTimeoutException)) {
						errmsg = context.getString(R.string.error_connect_timeout);
						errno = 2003;
					} else if ((error instanceof SocketTimeoutException)) {
						// A socket timeout is recorded as 2004 but left silent, because the empty
						// message skips the toast.
						errmsg = "";
						errno = 2004;
					} else {
						errmsg = context.getString(R.string.error_invalid_protocol);
						errno = 9999;
					}
				}
			} else {
				// For a server-reported error the server's own code becomes resultCode. For
				// example, 1002 shows the "request with code" text formatted with 1002, and the
				// result code is 1002.
				errno = ((ApiErrorException) error).getErrorCode();
				switch (errno) {
				case -2:
					errmsg = context.getString(R.string.error_MALFORMED_REQUEST);
					break;
				case 1001:
				case 1002:
				case 1003:
				case 1401:
					errmsg = context.getString(R.string.error_request_with_code, errno);
					break;
				case 1101:
					errmsg = context.getString(R.string.error_login_failed);
					break;
				case 1102:
				case 1103:
					errmsg = "";
					break;
				case 1104:
					errmsg = context.getString(R.string.error_account_disabled);
					break;
				case 1105:
					errmsg = context.getString(R.string.error_shop_not_found);
					break;
				case 1110:
					errmsg = context.getString(R.string.error_old_password);
					break;
				case 1201:
				case 1202:
					errmsg = "";
					break;
				case 1301:
					errmsg = context.getString(R.string.order_expired);
					break;
				case 1302:
					errmsg = context.getString(R.string.order_taken);
					break;
				case 1303:
					errmsg = context.getString(R.string.order_canceled);
					break;
				case 1305:
					errmsg = "";
					break;
				default:
					errmsg = context.getString(R.string.error_unknow_with_code, errno);
					break;
                }
				// Code -2 takes a harsher path: it shows a dialog instead of a toast and stops
				// RepeatAlarm. It returns early so the toast step below is skipped.
				if (errno == -2) {
					ErrorDialogFragment.showError((FragmentActivity) context, errmsg);
					RepeatAlarm.stop();
					resultCode = errno;
					return;
				}
			}
			// Cases that set an empty message (1102, 1103, 1201, 1202, 1305, socket timeout) still
			// set resultCode but stay silent.
			if (!TextUtils.isEmpty(errmsg)) Toast.makeText(context, errmsg, Toast.LENGTH_SHORT).show();
		} else errno = 0;
		resultCode = errno;
	}
}
