/*
 * Shows one order, chosen by the "order_id" extra, and lets the user move it from waiting to
 * sending to sent. Loader 4 reads the order row. If the row is not yet detailed,
 * OrderDetailLoadTask fetches it; otherwise onLoadFinished fills shop, prices, voice message,
 * dishes and status buttons. The action buttons start accept or complete tasks, and actionEnabled
 * blocks further taps until enableActions sets it back. Dialing the shop sets calledPhone, and the
 * next onStart shows a check dialog unless the order was already reported.
 */
package cn.m15.app.android.tshenbiantakeout.ui.activity;

import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.app.LoaderManager.LoaderCallbacks;
import android.support.v4.content.Loader;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.m15.app.android.tshenbiantakeout.R;
import cn.m15.app.android.tshenbiantakeout.database.ComplainStatus;
import cn.m15.app.android.tshenbiantakeout.database.Order;
import cn.m15.app.android.tshenbiantakeout.database.OrderDao;
import cn.m15.app.android.tshenbiantakeout.database.OrderStatus;

import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;

import unnamed.AppLogger;
import unnamed.AudioPlayerManager;
import unnamed.ErrorDialogFragment;
import unnamed.GoodsAdapter;
import unnamed.OrderAlarmManager;
import unnamed.PlayerListener;
import unnamed.SettingsHelper;

/**
 * 订单详情界面
 */
public class OrderDetailActivity extends BaseActivity implements LoaderCallbacks,
		View.OnClickListener, PlayerListener {
	/**
	 * Opaque gray (121, 121, 121) used as the text color of disabled action buttons.
	 */
	private final static int grayColor = Color.argb(255, 121, 121, 121);
	private TextView statusText;
	private Button sendingButton;
	private Button sendedButton;
	OrderDao orderDao;
	ScrollView scrollView;
	private ListView dishList;
	private GoodsAdapter dishAdapter;
	/**
	 * Null until the loader delivers a row; replaced by an empty Order when the cursor is null.
	 */
	Order order;
	/**
	 * Read from the intent, or -1 when the extra is absent; used for the loader query and for
	 * cancelling alarms.
	 */
	int orderId;
	/**
	 * Set when the shop is dialed and consumed by the next onStart.
	 */
	private boolean calledPhone;
	/**
	 * True once the order has been reported; this suppresses the post-call dialog.
	 */
	boolean commented;
	/**
	 * Gates the sending and sent buttons. It is cleared when a task starts and set again only
	 * through enableActions.
	 */
	boolean actionEnabled;

	public OrderDetailActivity() {
		calledPhone = false;
		commented = false;
		actionEnabled = true;
	}

	/**
	 * Puts the sending button into its finished look: disabled, gray text, disabled shape.
	 */
	private void disableSendingButton() {
		sendingButton.setEnabled(false);
		sendingButton.setText(getString(R.string.order_sending));
		sendingButton.setBackgroundResource(R.drawable.button_disabled_shape);
		sendingButton.setTextColor(grayColor);
	}

	private void disableSendedButton() {
		sendedButton.setEnabled(false);
		sendedButton.setText(getString(R.string.order_sended));
		sendedButton.setBackgroundResource(R.drawable.button_disabled_shape);
		sendedButton.setTextColor(grayColor);
	}

	private void showMessage(int messageId) {
		ErrorDialogFragment.showError(this, getString(messageId));
	}

	/**
	 * Reopens the action buttons to taps; always returns true.
	 */
	static boolean enableActions(OrderDetailActivity activity) {
		activity.actionEnabled = true;
		return true;
	}

	// 重新加载本地订单，可在后台线程调用
	final void getOrderInformation() {
		// Marks loader 4's content as changed so it reloads the order row and onLoadFinished runs
		// again; the id must match initLoader in onCreate.
		getSupportLoaderManager().getLoader(4).onContentChanged();
	}

	/**
	 * Sets commented, which stops the post-call dialog in onStart; always returns true.
	 */
	static boolean markCommented(OrderDetailActivity activity) {
		activity.commented = true;
		return true;
	}

	// Forwards the player status to the button animation handler.
	@Override
	public final void onStateChanged(int status) {
		// Only states 0 and 3 are passed on; any other state is ignored.
		switch (status) {
		case 0:
			AudioPlayerManager.getInstance().animationHandler.sendEmptyMessage(0);
			break;
		case 3:
			AudioPlayerManager.getInstance().animationHandler.sendEmptyMessage(3);
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Set by the report screen after a successful submit.
		if (resultCode == RESULT_OK) {
			ErrorDialogFragment.showError(this, getString(R.string.report_submitted));
		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.shop_tel:
		case R.id.shop_icon: {
			// Read by onStart when the user comes back from the dialer.
			calledPhone = true;
			Intent intent = new Intent();
			intent.setFlags(Intent.FLAG_ACTIVITY_PREVIOUS_IS_TOP);
			intent.setAction(Intent.ACTION_DIAL);
			sendBroadcast(intent);
			// The chooser lets the user pick a dialer for the shop's number.
			intent.setData(Uri.parse("tel:" + order.phone));
			startActivity(Intent.createChooser(intent, ""));
			break;
		}
		case R.id.order_detail_sending_button: {
			if (actionEnabled) {
				// Cleared before the task starts, so repeated taps do not send a second accept
				// request.
				actionEnabled = false;
				AppLogger
						.log("click_order_sending", "OrderId:" + order.orderId + "\tOrderStatus:"
								+ OrderStatus.SENDING.ordinal());
				OrderDetailAcceptTask acceptTask = new OrderDetailAcceptTask(this, this);
				// The task receives the order id and the SENDING ordinal, both as strings.
				acceptTask.execute(new String[] { "" + order.orderId,
						"" + OrderStatus.SENDING.ordinal() });
			}
			break;
		}
		case R.id.order_detail_sended_button: {
			if (actionEnabled) {
				AppLogger.log("click_order_sended", "OrderId:" + order.orderId + "\tOrderStatus:"
						+ OrderStatus.SENDED.ordinal());
				// deliverTime is in seconds, and completing needs it more than 300 s in the past.
				// With now at 10,000 s the limit is 9,700. A deliverTime of 9,650 starts the task;
				// 9,800 shows order_can_not_delivered and leaves actions enabled.
				if (order.deliverTime < System.currentTimeMillis() / 1000 - 300) {
					actionEnabled = false;
					OrderDetailCompleteTask completeTask = new OrderDetailCompleteTask(this,
							this);
					completeTask.execute(new String[] { "" + order.orderId,
							"" + OrderStatus.SENDED.ordinal() });
				} else {
					ErrorDialogFragment.showError(this, getString(R.string.order_can_not_delivered));
				}
				// This order's alarms are cancelled whether or not the completion request was
				// started.
				OrderAlarmManager.cancelOrderAlarms(this, orderId);
			}
			break;
		}
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		setSlidingEnabled(false);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_order);
		setActionBarLayout(R.layout.tshenbian_actionbar_layout_order);
		actionBar.setDisplayHomeAsUpEnabled(true);
		actionBar.setDisplayShowHomeEnabled(false);
		actionBar.setTitle(getString(R.string.order_detail_title));
		orderId = getIntent().getIntExtra("order_id", -1);
		orderDao = OrderDao.getInstance();
		dishList = (ListView) findViewById(R.id.order_dish_list);
		dishList.setOnScrollListener(new OrderDetailScrollListener());
		dishAdapter = new GoodsAdapter(this);
		dishList.setAdapter(dishAdapter);
		// Loader 4 drives all display; getOrderInformation reloads it.
		getSupportLoaderManager().initLoader(4, null, this);
	}

	@Override
	public Loader onCreateLoader(int id, Bundle bundle) {
		// Selects only the row whose order_id equals orderId.
		return OrderDao.newLoader(this, Order.COLUMNS, "order_id = ?",
				new String[]{String.valueOf(orderId)});
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getSupportMenuInflater().inflate(R.menu.activity_order, menu);
		return true;
	}

	@Override
	public void onLoadFinished(Loader loader, Object obj) {
		Cursor cursor = (Cursor) obj;
		if (cursor != null) {
			if (cursor.moveToFirst()) {
				order = Order.fromCursor(cursor);
				// A row without details triggers a server fetch instead of rendering; display
				// happens on a later load of the same loader.
				if (order.isDetail == 0) {
					new OrderDetailLoadTask(this, this).execute(new Integer[] { orderId });
				} else {
					AppLogger.log("get_local_order_detail", order.toString());
					if (order != null) {
						// A reported order (hasReport 1) no longer gets the post-call dialog.
						if (order.hasReport == 1) {
							commented = true;
						}
						scrollView = (ScrollView) findViewById(R.id.scrollview);
						TextView nickView = (TextView) findViewById(R.id.shop_name);
						TextView phoneView = (TextView) findViewById(R.id.shop_tel);
						ImageButton callButton = (ImageButton) findViewById(R.id.shop_icon);
						TextView addressView = (TextView) findViewById(R.id.shop_addr);
						TextView finalPriceView = (TextView) findViewById(R.id.order_amount);
						TextView countView = (TextView) findViewById(R.id.order_goods_count);
						TextView priceView = (TextView) findViewById(R.id.order_price);
						TextView tipsView = (TextView) findViewById(R.id.order_tips);
						TextView discountView = (TextView) findViewById(R.id.order_discount);
						TextView distanceView = (TextView) findViewById(R.id.shop_distance);
						TextView markView = (TextView) findViewById(R.id.order_mark);
						Button confirmButton = (Button) findViewById(R.id.order_confirm_sound);
						TextView noSoundLabel = (TextView) findViewById(R.id.order_no_sound);
						TextView soundLabel = (TextView) findViewById(R.id.order_confirm_has_sound);
						phoneView.setOnClickListener(this);
						callButton.setOnClickListener(this);
						nickView.setText(order.nick);
						phoneView.setText(order.phone);
						addressView.setText(order.address);
						// The amount due is price plus tips minus coupon discount, for example
						// 30.0 + 2.0 - 5.0 = 27.0.
						finalPriceView.setText(getString(R.string.order_final_price,
								(order.totalPrice + order.tips) - order.couponDiscount));
						countView.setText(getString(R.string.order_goods_count, order.totalCount));
						priceView.setText(getString(R.string.order_price2, order.totalPrice));
						discountView.setText(getString(R.string.order_discount2,
								order.couponDiscount));
						tipsView.setText(getString(R.string.order_tips2, order.tips));
						distanceView.setText(getString(R.string.order_distance, order.distance));
						// Zero amounts take up no space.
						if (order.tips == 0.0) {
							tipsView.setVisibility(View.GONE);
						} else {
							tipsView.setVisibility(View.VISIBLE);
						}
						if (order.couponDiscount == 0.0) {
							discountView.setVisibility(View.GONE);
						} else {
							discountView.setVisibility(View.VISIBLE);
						}
						// With a voice message, the play button replaces the written mark and this
						// activity becomes the player's listener; without one, the mark text is
						// shown instead.
						if (!TextUtils.isEmpty(order.soundUrl)) {
							noSoundLabel.setVisibility(View.INVISIBLE);
							soundLabel.setVisibility(View.VISIBLE);
							AudioPlayerManager.getInstance().setListener(this);
							confirmButton.setVisibility(View.VISIBLE);
							markView.setVisibility(View.INVISIBLE);
							confirmButton
									.setOnClickListener(new ConfirmOrderClickListener(this, confirmButton));
						} else {
							noSoundLabel.setVisibility(View.VISIBLE);
							soundLabel.setVisibility(View.INVISIBLE);
							markView.setText(order.mark);
							markView.setVisibility(View.VISIBLE);
							confirmButton.setVisibility(View.INVISIBLE);
						}
					}
					if(order != null)
						dishAdapter.setItems(order.itemsList);
					statusText = (TextView) findViewById(R.id.order_status_and_delivery_time);
					TextView grabTextView = (TextView) findViewById(R.id.order_grab_time);
					grabTextView.setText(SettingsHelper.formatTime(this, order.grabTime));
					sendingButton = (Button) findViewById(R.id.order_detail_sending_button);
					sendedButton = (Button) findViewById(R.id.order_detail_sended_button);
					sendingButton.setOnClickListener(this);
					sendedButton.setOnClickListener(this);
					// Waiting orders can only be accepted. Sending orders can only be marked sent,
					// and show their delivery time. Every other status disables both buttons and
					// also shows the delivery end time.
					if (order.status == OrderStatus.WAITTING_SEND.ordinal()) {
						sendingButton.setEnabled(true);
						sendingButton.setText(getString(R.string.order_waitting_sending));
						sendingButton.setBackgroundResource(R.drawable.button_shape);
						sendingButton.setTextColor(Color.WHITE);
						disableSendedButton();
					} else if (order.status == OrderStatus.SENDING.ordinal()) {
						disableSendingButton();
						sendedButton.setEnabled(true);
						sendedButton.setText(getString(R.string.order_sended));
						sendedButton.setBackgroundResource(R.drawable.button_shape);
						sendedButton.setTextColor(Color.WHITE);
						statusText.setText(SettingsHelper.formatTime(this, order.deliverTime));
					} else {
						disableSendingButton();
						disableSendedButton();
						statusText.setText(SettingsHelper.formatTime(this, order.deliverTime));
						TextView endTimeTextView = (TextView) findViewById(R.id.order_deliver_end_time);
						endTimeTextView.setText(SettingsHelper.formatTime(this, order.deliverEndTime));
					}

					// Posted to the view's queue, so the scroll applies after the newly filled
					// views are laid out.
					scrollView.post(new ScrollToTopRunnable(this));
				}
			}
		} else {
			// A null cursor leaves an empty Order, so menu handlers do not meet a null order.
			order = new Order();
		}
	}

	@Override
	public void onLoaderReset(Loader loader) {

	}

	@Override
	public boolean onOptionsItemSelected(MenuItem menuItem) {
		switch (menuItem.getItemId()) {
		case R.id.order_ignore:
			break;
		case R.id.order_report: {
			// Nothing opens until the order has been loaded.
			if (order == null) {
				break;
			}
			// If a complaint is already filed, a message is shown instead of the report form.
			if (order.hasReport == ComplainStatus.COMPLAINED.ordinal()) {
				showMessage(R.string.order_has_submitted);
				break;
			}
			// Orders still waiting to be sent cannot be reported.
			if (order.status == OrderStatus.WAITTING_SEND.ordinal()) {
				showMessage(R.string.order_not_delivered_cannot_report);
				break;
			}
			Intent intent = new Intent();
			intent.setClass(this, ReportActivity.class);
			intent.putExtra("order_id", order.orderId);
			// Request code 0; a RESULT_OK reply makes onActivityResult show the submitted message.
			startActivityForResult(intent, 0);
			break;
		}
		default: {
			onBackPressed();
			break;
		}
		}
		return true;
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Runs only right after a call, and only for unreported orders; clearing the flag shows
		// the dialog once per call.
		if (!commented && calledPhone) {
			calledPhone = false;
			if (!isFinishing()) {
				OrderDetailDialog dialog = new OrderDetailDialog();
				FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
				transaction.add(dialog, "check_phone");
				// Allows the dialog to be added even after the activity state has been saved,
				// without throwing.
				transaction.commitAllowingStateLoss();
			}
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
		// Stops any voice playback once the screen is no longer visible.
		AudioPlayerManager.getInstance().stop();
	}
}
