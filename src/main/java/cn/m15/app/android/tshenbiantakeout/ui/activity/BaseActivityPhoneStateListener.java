/*
 * Keeps the owning activity's skipLock flag in step with the call state reported to this listener.
 */
package cn.m15.app.android.tshenbiantakeout.ui.activity;

import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

final class BaseActivityPhoneStateListener extends PhoneStateListener {
	final BaseActivity activity;

	BaseActivityPhoneStateListener(BaseActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onCallStateChanged(int state, String incomingNumber) {
		// Only the ringing state sets the flag; idle and off-hook both clear it, so the flag is
		// true only while a call rings.
		if (state == TelephonyManager.CALL_STATE_RINGING) {
			activity.skipLock = true;
		} else {
			activity.skipLock = false;
		}
	}

}
