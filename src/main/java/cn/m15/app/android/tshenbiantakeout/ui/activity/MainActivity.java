/*
 * Main screen after login: a sliding side menu, two tabs for orders waiting to be grabbed and
 * orders being delivered, and an action-bar toggle for order receiving. A loader on the local
 * order table recounts orders by status on each delivery and writes the counts into the tab
 * titles. onCreate also binds push when needed, starts tasks for initial sync, version check, shop
 * status and unread notices, and starts the polling timer when receiving is allowed. onConfirm and
 * onCancel receive dialog callbacks: confirm stops receiving, cancel re-checks the switch.
 */
package cn.m15.app.android.tshenbiantakeout.ui.activity;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTabHost;
import android.support.v4.app.LoaderManager.LoaderCallbacks;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.Loader;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.baidu.android.pushservice.PushManager;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;

import cn.m15.app.android.tshenbiantakeout.R;
import cn.m15.app.android.tshenbiantakeout.database.NoticeDao;
import cn.m15.app.android.tshenbiantakeout.database.OrderDao;
import cn.m15.app.android.tshenbiantakeout.database.OrderStatus;

import unnamed.AppLogger;
import unnamed.DeliveringOrderListFragment;
import unnamed.DialogActionListener;
import unnamed.ErrorDialogFragment;
import unnamed.OrderNotificationTimer;
import unnamed.PreferencesManager;
import unnamed.RepeatAlarm;
import unnamed.RobOrderListFragment;
import unnamed.SettingsHelper;
import unnamed.ShopStatus;
import unnamed.ShopStatusManager;
import unnamed.SlidingMenuFragment;
import unnamed.VersionInfoManager;

/**主界面
 * 
 * */
public class MainActivity extends BaseActivity implements LoaderCallbacks<Object>, DialogActionListener {

	// 记录2次按下返回键的间隔时间
	private long lastBackPress;
	
	/**
	 * These tab indicator views are kept so onLoadFinished can rewrite their titles with fresh
	 * counts.
	 */
	LinearLayout myOrderTab;
	LinearLayout grabOrderTab;
	
	private FragmentTabHost mTabHost;
	
	NoticeDao noticeDao;
	private SlidingMenu sm;
	
	String message;
	
	ToggleButton receiveSwitch;

	// 剩余时间提示：超过一天按天显示，否则按小时显示
	static void showRemainingTimeNotice(MainActivity activity) {
		if (ShopStatusManager.getInstance().isExpiringSoon(activity)) {
			ShopStatus info = ShopStatusManager.getInstance().getShopStatus(activity);
			int type = info.status;
			// Whole days plus one are shown: remainHours 50 gives days 2 and displays 3.
			// remainHours 5 gives days 0, and the hour branch displays 5. Status 1 picks one pair
			// of format strings; other statuses pick the other pair.
			int days = info.remainHours / 24;
			String text;
			if (days > 0) {
				int resId = type == 1 ? 2131099785 : 2131099787;
				text = activity.getString(resId, new Object[] {days + 1});
			} else {
				text = activity.getString(type == 1 ? 2131099786 : 2131099788, info.remainHours % 24);
			}
			ErrorDialogFragment.showError(activity, text);
		}
	}

	/**
	 * Posts a notification under tag tshenbiantakeout_notice, id 1002, that opens
	 * NoticesListActivity, with default sound, vibration and lights.
	 */
	static void showNoticeNotification(MainActivity activity) {
		NotificationManager m = (NotificationManager) activity.getSystemService(android.content.Context.NOTIFICATION_SERVICE);
		Intent intent = new Intent();
		intent.setClass(activity, NoticesListActivity.class);
		PendingIntent pendingIntent = PendingIntent.getActivity(activity, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
		Notification n = new NotificationCompat.Builder(activity).setSmallIcon(R.drawable.ic_launcher)
				.setLargeIcon(BitmapFactory.decodeResource(activity.getResources(), R.drawable.ic_launcher))
				.setContentTitle(activity.getString(R.string.Tshenbianalife_ring_new_order))
				.setContentText(activity.getString(R.string.new_notice_text))
				.setContentIntent(pendingIntent)
				.setAutoCancel(true).build();
		n.defaults = Notification.DEFAULT_ALL;
		n.flags |= Notification.FLAG_AUTO_CANCEL;
		m.notify("tshenbiantakeout_notice", 1002, n);
	}
	
	@Override
	public void onBackPressed() {
		// lastBackPress starts at 0, so the first press only shows the toast. E.g. presses at 0 ms
		// and 1500 ms exit; at 0 ms and 2500 ms, the second press just restarts the window.
		if (System.currentTimeMillis() - lastBackPress > 2000) {
			lastBackPress = System.currentTimeMillis();
			showToast(getString(R.string.press_again_exit));
		} else {
			// When other activities lie below, LoginActivity is told to finish before this one
			// closes. The uncompleted-order notice is requested in either case.
			if (!isTaskRoot()) {
				backToLogin();
			}
			sendUncompleteNotice(true);
			super.onBackPressed();
		}
	}
	
	public final void backToLogin() {
		Intent intent = new Intent(this, LoginActivity.class);
		intent.setAction("finish.login.activity");
		startActivity(intent);
	}
	
	final void setReceiveOrder(boolean allow) {
		final int value = allow ? 1 : 0;

		// 本地保存用户是否接单状态
		PreferencesManager.getInstance().putBoolean("is_allow_receive_order", allow);
		if(value == 1) {
			OrderNotificationTimer.start();
		} else {
			OrderNotificationTimer.stop();
			RepeatAlarm.stop();
		}
		
		ReceiveOrderTask task = new ReceiveOrderTask(this, this);
		task.execute(value);
	}
	
	// 状态改变提示
	@Override
	public final void onCancel(DialogFragment fragment) {
		
		// 取消，保持接单开关打开
		receiveSwitch.setChecked(true);
		// 清理对话框
		fragment.dismissAllowingStateLoss();
		
	}
	
	/**
	 * Confirming turns receiving off. Cancelling, in onCancel, switches it back on.
	 */
	@Override
	public final void onConfirm(DialogFragment fragment) {
		// 清理对话框
		fragment.dismissAllowingStateLoss();
		// 停止接单
		setReceiveOrder(false);
	}
	
	private OrderNotificationTimer pollingService=null;

    @Override
	protected void onDestroy() {
		
		if(pollingService!=null){
			pollingService.cancelTimer();
		}
		
		
		super.onDestroy();
	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		setSlidingEnabled(true);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main_activity);
		noticeDao= NoticeDao.getInstance();
		
		// Push is bound here only when the default preferences lack a bind_flag of ok, compared
		// case-insensitively.
		SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
		// 未绑定推送，主动绑定
		if (!("ok".equalsIgnoreCase(sp.getString("bind_flag", "")))) {
			PushManager.startWork(getApplicationContext(), 0, String.valueOf(SettingsHelper.getString(getApplicationContext(), "api_key", "")));
		}
		setBehindContentView(R.layout.base_actionbar);
		
		// 侧边栏
		FragmentManager fm = getSupportFragmentManager();
		fm.beginTransaction().replace(R.id.id_container_menu, new SlidingMenuFragment()).commit();

		// 主页面标题栏修改
		actionBar.setDisplayHomeAsUpEnabled(true);
		actionBar.setDisplayShowCustomEnabled(true);
		actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_STANDARD);
		actionBar.setDisplayShowTitleEnabled(true);
		actionBar.setTitle(R.string.home_order);
		// getIdentifier returns 0 when the platform has no native action bar title, and the
		// ActionBarSherlock view id is used instead. The container lookup below uses the same
		// fallback.
		int titleId = getResources().getIdentifier("action_bar_title", "id", "android");
		TextView actionbarTitle = (TextView) findViewById(titleId == 0 ? R.id.abs__action_bar_title : titleId);
		actionbarTitle.setPadding(10, 0, 0, 0);
		
		int containerId = getResources().getIdentifier("action_bar_container", "id", "android");
		View actionbar = findViewById(containerId == 0 ? R.id.abs__action_bar_container : containerId);
		actionbar.setOnClickListener(new ActionBarClickListener(this));

		// 配置侧边栏
		sm = getSlidingMenu();
		sm.setShadowWidthRes(R.dimen.shadow_width);
		sm.setShadowDrawable(R.drawable.shadow);
		sm.setBehindOffsetRes(R.dimen.slidingmenu_offset);
		sm.setFadeDegree(0.35f);
		sm.setTouchModeAbove(SlidingMenu.TOUCHMODE_FULLSCREEN);

		// 列表选项卡
		mTabHost = (FragmentTabHost) findViewById(android.R.id.tabhost);
		mTabHost.setup(this, getSupportFragmentManager(), R.id.realtabcontent);
		
		
		grabOrderTab = (LinearLayout) getLayoutInflater().inflate(R.layout.tab_button_layout, null);
		grabOrderTab.setBackgroundResource(R.drawable.left_tab_selector);
		((TextView) grabOrderTab.findViewById(R.id.tab_title)).setText(getString(R.string.grab_order_hall, 0));
		mTabHost.addTab(mTabHost.newTabSpec("grabOrderHall").setIndicator(grabOrderTab),
				RobOrderListFragment.class, null);

		myOrderTab = (LinearLayout) getLayoutInflater().inflate(R.layout.tab_button_layout, null);
		myOrderTab.setBackgroundResource(R.drawable.left_tab_selector);
		((TextView) myOrderTab.findViewById(R.id.tab_title)).setText(getString(R.string.delivering_orders, 0));
		mTabHost.addTab(mTabHost.newTabSpec("myOrderList").setIndicator(myOrderTab),
				DeliveringOrderListFragment.class, null);

		new InitialSyncTask(this, this).execute();
		
		mTabHost.getTabWidget().setDividerDrawable(null);
		
		mTabHost.setOnTabChangedListener(new TabChangedListener(this));
		
		
		// 支持注销后回到主界面（重新登录）
		boolean resume = getIntent().getBooleanExtra("resume", false);
		// Skipped only when reopened from LoginActivity with the resume extra and the stored
		// version info does not force an update.
		if (!resume || VersionInfoManager.getInstance().getVersionInfo(this).forceUpdate == 1) {
			// 检测新版本
			CheckVersionTask task = new CheckVersionTask(this, this);
			task.execute();
		}

		// 获取店铺状态
		new ShopStatusTask(this, this).execute();
		
		// 获取本地最新通知之后的新通知
		int latestNoticeId = noticeDao.getLatestNoticeId();
		UnreadCountTask unreadCountTask = new UnreadCountTask(this, this);
		unreadCountTask.execute(latestNoticeId);

		// 待抢单、配送中订单数目实时更新
		getSupportLoaderManager().initLoader(6, null, this);
		//循环获取新订单
		if(PreferencesManager.getInstance().isAllowReceiveOrder()){
			OrderNotificationTimer.start();
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		
		getSupportMenuInflater().inflate(R.menu.menu, menu);
		
		// The toggle lives in the action view of the receive_switch item, so its clicks bypass
		// onOptionsItemSelected.
		MenuItem toggleReceiveOrder = menu.findItem(R.id.receive_switch);
		View toggleSwitch=toggleReceiveOrder.getActionView();
		// receiveSwitch stays null until the options menu is created. onCancel relies on it
		// being set.
		receiveSwitch = (ToggleButton) toggleSwitch.findViewById(R.id.menu_right_toggle_switch);
		boolean isAdmitReceiveOrder = PreferencesManager.getInstance().isAllowReceiveOrder();
		// The switch's initial state mirrors the stored receive preference.
		receiveSwitch.setChecked(isAdmitReceiveOrder);
		AppLogger.info("main", "switch default >>> " + receiveSwitch.isChecked());
		ReceiveSwitchClickListener rswitchListener = new ReceiveSwitchClickListener(this);
		
		receiveSwitch.setOnClickListener(rswitchListener);
		
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle presses on the action bar items
		switch (item.getItemId()) {
		    // 接单开关由自身的点击监听处理
		case R.id.receive_switch:
		    break;
		default:
			getSlidingMenu().toggle();
		
		break;
		}
		return true;
	}

	@Override
	public Loader<Object> onCreateLoader(int id, Bundle args) {
		// Selects order_id and status for orders that are waiting to be grabbed, waiting to send,
		// or sending. Statuses are compared by enum ordinal.
		return (Loader) OrderDao.newLoader(this, new String [] {"order_id", "status"},
		 "status in (?, ?, ?)" , new String[] {
		 String.valueOf(OrderStatus.WAITTING_ROB.ordinal()),
		 String.valueOf(OrderStatus.WAITTING_SEND.ordinal()),
		 String.valueOf(OrderStatus.SENDING.ordinal())
		         });
	}

	@Override
	public void onLoadFinished(Loader<Object> loader, Object data) {
		int numOfSend=0;
		int numOfRob=0;
	    Cursor cursor = (Cursor)data;
		if(cursor != null && cursor.getCount() > 0) {
			// A redelivered cursor was already read to its end; counting starts before its first row.
			cursor.moveToPosition(-1);
		    while(cursor.moveToNext()){
			     
				// Column 1 is status in the loader's projection. Any status other than
				// waiting-to-grab counts toward the delivering tab, and a null or empty cursor
				// leaves both counts at 0.
				if(cursor.getInt(1) == OrderStatus.WAITTING_ROB.ordinal()) {
					numOfRob++;
				} else {
					numOfSend++;
				}
			     
		    }
		}
		String grabOrderStr = getString(R.string.grab_order_hall, numOfRob);
		((TextView) grabOrderTab.findViewById(R.id.tab_title)).setText(grabOrderStr);
		
		String deliverStr = getString(R.string.delivering_orders, numOfSend);
		((TextView) myOrderTab.findViewById(R.id.tab_title)).setText(deliverStr);
		
	}

	/**
	 * Nothing to release here: the tab titles hold plain strings, not the cursor.
	 */
	@Override
	public void onLoaderReset(Loader<Object> loader) {
		
	}
}
