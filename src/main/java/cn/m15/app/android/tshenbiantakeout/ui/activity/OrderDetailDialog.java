/*
 * Shows a three-button choice for an OrderDetailActivity host on the common_dialog layout. The
 * left button closes it, the middle button starts a type 0 phone check and the right button a type
 * 1 check for the order's phone. Both checks reach the order through the activity field.
 */
package cn.m15.app.android.tshenbiantakeout.ui.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import cn.m15.app.android.tshenbiantakeout.R;

/**
 * The fragment manager can re-create the dialog through its public constructor; onCreateDialog binds
 * the hosting activity.
 */
public final class OrderDetailDialog extends DialogFragment {
	/**
	 * Set in onCreateDialog from the host activity, so it is filled only once the dialog has been
	 * created.
	 */
	OrderDetailActivity activity;

	public OrderDetailDialog() {
	}

	@Override
	public final Dialog onCreateDialog(Bundle savedInstanceState) {
		// The cast requires an OrderDetailActivity host; any other host throws ClassCastException
		// here.
		activity = (OrderDetailActivity) getActivity();
		View view = getActivity().getLayoutInflater().inflate(
				R.layout.common_dialog, null);
		TextView titleView = (TextView) view.findViewById(R.id.dialog_title);
		TextView messageView = (TextView) view.findViewById(R.id.dialog_msg);
		Button leftButton = (Button) view.findViewById(R.id.dialog_left_button);
		Button middleButton = (Button) view
				.findViewById(R.id.dialog_middle_button);
		Button rightButton = (Button) view
				.findViewById(R.id.dialog_right_button);

		titleView.setVisibility(View.GONE);
		// Clearing the minimum height lets the message view shrink to fit its text.
		messageView.setMinimumHeight(0);
		messageView.setText(getString(R.string.verification_code_info));
		leftButton.setText(getString(R.string.cancel));
		leftButton.setOnClickListener(new OrderDetailDismissListener(this));
		middleButton.setText(getString(R.string.has_tip_for_take_order_phone));
		middleButton
				.setOnClickListener(new OrderDetailDeleteClickListener(this));
		rightButton
				.setText(getString(R.string.no_tip_for_take_order_phone_yet));
		rightButton
				.setOnClickListener(new OrderDetailRemoveClickListener(this));

		AlertDialog dialog = new AlertDialog.Builder(getActivity()).create();
		dialog.setView(view, 0, 0, 0, 0);
		return dialog;
	}

}
