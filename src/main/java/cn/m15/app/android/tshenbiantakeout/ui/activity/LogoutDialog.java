/*
 * Builds the logout confirmation dialog on the shared common_dialog layout. show adds it through a
 * fragment transaction tagged "logout". onCreateDialog then fills in the message and hides the
 * title and middle button. It wires the left and right buttons to the cancel and confirm
 * listeners.
 */
package cn.m15.app.android.tshenbiantakeout.ui.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import cn.m15.app.android.tshenbiantakeout.R;

/**
 * Public with a public no-argument constructor, so the fragment manager can re-create it; the app
 * shows it through show.
 */
public final class LogoutDialog extends DialogFragment {
	public LogoutDialog() {
	}

	public static void show(FragmentActivity activity) {
		// With a null or finishing activity, show does nothing, so no transaction starts on an
		// activity that is going away.
		if (activity != null && !activity.isFinishing()) {
			LogoutDialog logoutDialog = new LogoutDialog();
			final FragmentTransaction ft = activity
					.getSupportFragmentManager().beginTransaction();
			ft.add(logoutDialog, "logout");
			// commitAllowingStateLoss lets the commit go through after the activity's state was
			// saved, where commit would throw; the dialog may then not be restored.
			ft.commitAllowingStateLoss();
		}
	}

	@Override
	public final Dialog onCreateDialog(Bundle savedInstanceState) {
		View rootView = getActivity().getLayoutInflater().inflate(
				R.layout.common_dialog, null);
		TextView titleView = (TextView) rootView.findViewById(R.id.dialog_title);
		TextView messageView = (TextView) rootView.findViewById(R.id.dialog_msg);
		Button leftButton = (Button) rootView
				.findViewById(R.id.dialog_left_button);
		Button middleButton = (Button) rootView
				.findViewById(R.id.dialog_middle_button);
		Button rightButton = (Button) rootView
				.findViewById(R.id.dialog_right_button);

		messageView.setText(getString(R.string.sure_to_logout));
		titleView.setVisibility(View.GONE);
		middleButton.setVisibility(View.GONE);
		leftButton.setText(R.string.no);
		leftButton.setOnClickListener(new LogoutCancelClickListener(this));
		rightButton.setText(R.string.yes);
		rightButton.setOnClickListener(new LogoutConfirmClickListener(this));

		// The builder makes an empty AlertDialog, and setView with zero spacing puts the custom
		// layout edge to edge.
		AlertDialog dialog = new AlertDialog.Builder(getActivity()).create();
		dialog.setView(rootView, 0, 0, 0, 0);
		return dialog;
	}

}
