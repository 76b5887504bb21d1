/*
 * Click handler for the error dialog's confirm button. It always dismisses the dialog, and when
 * the message equals the no-login text it clears stored user info and shop status and starts the
 * login screen with the "resume.login.activity" action.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import cn.m15.app.android.tshenbiantakeout.ui.activity.LoginActivity;

final class ErrorDialogButtonListener implements View.OnClickListener {
    final ErrorDialogFragment dialog;
    final String message;

    ErrorDialogButtonListener(ErrorDialogFragment dialog, String message) {
        this.dialog = dialog;
        this.message = message;
    }

    public final void onClick(View v) {
        dialog.dismiss();
        if (dialog.getActivity().getString(R.string.no_login).equals(message)) {
            UserInfoManager.getInstance().clearUserInfo(dialog.getActivity());
            ShopStatusManager.getInstance().clearShopStatus(dialog.getActivity());
            Intent intent = new Intent(dialog.getActivity(), LoginActivity.class);
            intent.setAction("resume.login.activity");
            dialog.getActivity().startActivity(intent);
        }
    }
}
