/*
 * Handles a tap on an order's countdown to grab the order. The adapter-wide clickable flag blocks
 * further taps while an attempt runs; it is set back here when the shop is closed, by the dialog's
 * cancel button, or by UpdateOrderStatusTask when the request finishes. With the shop open, a grab
 * may first show a reminder dialog, at most once a day per shop, and its confirm button starts the
 * same update task; otherwise the notification is cleared and the task starts at once.
 */
package unnamed;

import android.support.v4.app.FragmentActivity;
import android.view.View;

import cn.m15.app.android.tshenbiantakeout.R;
import cn.m15.app.android.tshenbiantakeout.database.OrderStatus;

import java.util.Calendar;

final class GrabClickListener implements View.OnClickListener {
	final OrderAdapter adapter;
	final int status;
	final int orderId;
	final OrderViewHolder holder;

	GrabClickListener(OrderAdapter adapter, int status, int orderId, OrderViewHolder holder) {
		this.adapter = adapter;
		this.status = status;
		this.orderId = orderId;
		this.holder = holder;
	}

	@Override
	public final void onClick(View v) {
		if(adapter.clickable) {
			adapter.clickable = false;
			if(status == OrderStatus.WAITTING_ROB.ordinal()) {
				AppLogger.log("click_grab_order", "OrderId:" + orderId);
				// Every grab attempt on a waiting order silences the repeating new-order alert
				// first.
				RepeatAlarm.stop();
				
				if(ShopStatusManager.getInstance().isOpen(adapter.context)) {
					//检查抢单提醒
					String key = UserInfoManager.getInstance().getShopId(adapter.context) + "";
					Calendar calendar = Calendar.getInstance();
					calendar.setTimeInMillis(System.currentTimeMillis());
					// Month is zero-based, hence the +1; the dashes keep days such as 1-11 and 11-1
					// apart.
					String dateString = calendar.get(Calendar.YEAR) + "-" + (calendar.get(Calendar.MONTH) +1) + "-" + calendar.get(Calendar.DATE);
					String lastDateString = PreferencesManager.getInstance().getString(key);
					// Any day other than the stored one shows the dialog, so storing today's key
					// under the shop id keeps the dialog from repeating that day.
					boolean shouldShowDialog = !dateString.equals(lastDateString) && ShopStatusManager.getInstance().shouldShowRemind(adapter.context);
					// The day is stored only when the dialog is actually shown, so a day on which
					// shouldShowRemind returned false can still show the dialog later.
					if(shouldShowDialog) {
						PreferencesManager.getInstance().putString(key, dateString);
					}
					if(shouldShowDialog) {
						
						String message = adapter.context.getString(R.string.grab_order_dialog_message);
						GrabDialog dialog = new GrabDialog(adapter, orderId, holder.countdown);
						dialog.showMessage((FragmentActivity)adapter.context, message);
						
					}else {
						adapter.cancelNotification();
						UpdateOrderStatusTask task = new UpdateOrderStatusTask(adapter, (FragmentActivity)adapter.context, adapter.context.getString(R.string.grabbing_order), orderId, holder.countdown);
						task.execute(new String[0]);
					}
				}else {
					ErrorDialogFragment.showError((FragmentActivity) adapter.context, adapter.context.getString(R.string.shop_is_closed_cannot_do));
					adapter.clickable = true;
				}
			}
		}
	}

}
