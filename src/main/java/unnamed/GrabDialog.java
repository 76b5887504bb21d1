/*
 * Confirmation dialog shown before an order is grabbed. It keeps the adapter, the order id and the
 * countdown so its buttons can act on them, shows the grab tip text and hides the middle button.
 * The right button starts the grab and the left button cancels it.
 */
package unnamed;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import cn.m15.app.android.tshenbiantakeout.R;
import cn.m15.app.android.tshenbiantakeout.ui.widget.CountdownChronometer;

final class GrabDialog extends CommonDialogFragment {
	final OrderAdapter adapter;
	final int orderId;
	final CountdownChronometer chronometer;

	GrabDialog(OrderAdapter adapter, int orderId, CountdownChronometer chronometer) {
		this.adapter = adapter;
		this.orderId = orderId;
		this.chronometer = chronometer;
	}

	@Override
	public final void setupRightButton(Button rightButton) {
		rightButton.setText(R.string.grab_order_dialog_confirm_text);
		rightButton.setOnClickListener(new GrabDialogConfirmListener(this));
	}

	@Override
	public final void setupMessageView(TextView messageView) {
		messageView.setText(R.string.grab_order_dialog_tip);
	}

	@Override
	public final void setupMiddleButton(Button middleButton) {
		// Only the left and right buttons are used.
		middleButton.setVisibility(View.GONE);
	}

	@Override
	public final void setupLeftButton(Button leftButton) {
		leftButton.setText(R.string.grab_order_dialog_cancel_text);
		leftButton.setOnClickListener(new GrabDialogCancelListener(this));
	}

}
