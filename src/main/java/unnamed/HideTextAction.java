/*
 * Notice dialog variant that hides its message view; the update task shows it for result code
 * 1305.
 */
package unnamed;

import android.widget.TextView;

final class HideTextAction extends NoticeDialog {
	final UpdateOrderStatusTask task;

	HideTextAction(UpdateOrderStatusTask task) {
		this.task = task;
	}

	@Override
	public final void setupMessageView(TextView messageView) {
		messageView.setVisibility(android.view.View.GONE);
	}

}
