/*
 * Builds the side menu from stored user info and shop status, and keeps two parts of it current. A
 * notice loader on the activity's LoaderManager feeds the unread badge through onLoadFinished.
 * refreshStatus rewrites the status badge, status line, hint and link row. All five menu rows
 * share the single onClick switch. The receiver is created in onActivityCreated, registered in
 * onResume and unregistered in onPause, so those two calls must stay paired.
 */
package unnamed;

import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.m15.app.android.tshenbiantakeout.database.NoticeDao;
import cn.m15.app.android.tshenbiantakeout.ui.activity.CommonWebViewActivity;
import cn.m15.app.android.tshenbiantakeout.ui.activity.NoticesListActivity;
import cn.m15.app.android.tshenbiantakeout.ui.activity.OrdersHistoryActivity;
import cn.m15.app.android.tshenbiantakeout.ui.activity.SettingsActivity;

import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.jeremyfeinstein.slidingmenu.lib.app.SlidingFragmentActivity;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;

/**
 * Side menu showing shop details, shop status and the unread notice count. Status is redrawn on
 * creation, through onOpen() and on "updata.shop.status" broadcasts.
 */
public final class SlidingMenuFragment extends Fragment implements LoaderManager.LoaderCallbacks, View.OnClickListener, SlidingMenu.OnOpenListener {
    private ImageView avatarView;
    private TextView badgeView;
    private TextView balanceView;
    private TextView hintView;
    private TextView linkView;
    private TextView nameView;
    private TextView unreadCountView;
    private View noticesView;
    private View rootView;
    private TextView statusView;
    /**
     * It is registered only between onResume and onPause.
     */
    private StatusReceiver statusReceiver;

    /**
     * Does nothing unless hasValidVersion reports a stored status. The views it touches are bound
     * in onCreateView, so it must not run before that. str stays empty unless status 2 fills it,
     * and that choice decides which status text is shown below.
     */
    final void refreshStatus() {
        String str = "";
        if (ShopStatusManager.getInstance().hasValidVersion(getActivity())) {
            ShopStatus shopStatus = ShopStatusManager.getInstance().getShopStatus(getActivity());
            // A version of 0 shows the online text and badge; any other value shows offline.
            int i = shopStatus.version == 0 ? R.string.status_online : R.string.status_offline;
            int i2 = shopStatus.version == 0 ? R.drawable.ic_status_online_badge_badge : R.drawable.ic_status_offline_badge_badge;
            badgeView.setBackgroundResource(i2);
            badgeView.setText(i);
            // Negative remaining hours are clamped to 0 on the returned status object, so the text
            // below shows 0 hours rather than a negative count.
            if (shopStatus.remainHours < 0) {
                shopStatus.remainHours = 0;
            }
            String string;
            // With at least a day left, the whole days are counted up by one. For example, 50
            // hours gives 50 / 24 = 2, shown as 3 days. 5 hours gives 0 days, so the hour text
            // shows 5 % 24 = 5.
            int i3 = shopStatus.remainHours / 24;
            if (i3 > 0) {
                Object[] objArr = new Object[1];
                objArr[0] = Integer.valueOf(i3 + 1);
                string = getString(R.string.status_remain_day, objArr);
            } else {
                string = getString(R.string.status_remain_hour, Integer.valueOf(shopStatus.remainHours % 24));
            }
            // Status 0 replaces the status line with the unbound hint. Status 2 sets its own text
            // and color and then falls through into default, where the non-empty str skips the
            // default text. Any other status gets the default ad text and color.
            switch (shopStatus.status) {
                case 0:
                    this.hintView.setText(R.string.wechat_account_not_bind);
                    this.hintView.setVisibility(View.VISIBLE);
                    this.statusView.setVisibility(8);
                    break;
                case 2:
                    str = getString(R.string.no_advertisement_status);
                    this.statusView.setTextColor(Color.parseColor("#dc8420"));
                default:
                    if (TextUtils.isEmpty(str)) {
                        str = getString(R.string.ad_status);
                        this.statusView.setTextColor(Color.parseColor("#2eb333"));
                    }
                    this.statusView.setText(str + string);
                    this.statusView.setVisibility(0);
                    this.hintView.setVisibility(8);
                    break;
            }
            // The link row appears only when a QR code link is stored; clicking it passes that
            // link to the web view screen.
            if (TextUtils.isEmpty(shopStatus.qrcodeLink)) {
                this.linkView.setVisibility(8);
            } else {
                this.linkView.setVisibility(0);
            }
        }
    }

    public final void onOpen() {
        refreshStatus();
    }

    /**
     * Sets up the menu's open listener, the notice loader with id 7 and the receiver. The loader
     * lives on the activity's LoaderManager, where the order lists use ids 2 and 3, so ids there
     * must stay distinct.
     */
    public final void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        ((SlidingFragmentActivity) getActivity()).getSlidingMenu().setOnOpenListener(this);
        getActivity().getSupportLoaderManager().initLoader(7, null, this);
        // Created here, before onResume first registers it.
        statusReceiver = new StatusReceiver(this);
    }

    /**
     * Rows are told apart by view id. The waiting-order row only toggles the sliding menu instead
     * of starting an activity.
     */
    public final void onClick(View v) {
        switch (v.getId()) {
            case R.id.slide_item_waitting_order:
                ((SlidingFragmentActivity) getActivity()).getSlidingMenu().toggle();
                break;
            case R.id.slide_item_history:
                getActivity().startActivity(new Intent(getActivity(), OrdersHistoryActivity.class));
                break;
            case R.id.slide_item_notices:
                getActivity().startActivity(new Intent(getActivity(), NoticesListActivity.class));
                break;
            case R.id.slide_item_wechat_status:
                // Reads the link from ShopStatusManager at click time, not the value refreshStatus
                // last saw.
                getActivity().startActivity(new Intent(getActivity(), CommonWebViewActivity.class).putExtra("link", ShopStatusManager.getInstance().getShopStatus(getActivity()).qrcodeLink));
                break;
            case R.id.slide_item_settings:
                getActivity().startActivity(new Intent(getActivity(), SettingsActivity.class));
                break;
            default:
                break;
        }
    }

    /**
     * Only the is_readed column is loaded, which is why onLoadFinished reads index 0.
     */
    public final Loader onCreateLoader(int id, Bundle args) {
        return NoticeDao.createLoader(getActivity(), new String[]{"is_readed"});
    }

    /**
     * Views are looked up once and kept in fields for refreshStatus and onLoadFinished. Logo, shop
     * name and account name come from stored user info only at creation. refreshStatus runs last
     * so the status views start filled.
     */
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.rootView = inflater.inflate(R.layout.left_slide_menu_fragment, null);
        this.avatarView = (ImageView) this.rootView.findViewById(R.id.shop_logo_image);
        this.nameView = (TextView) this.rootView.findViewById(R.id.shop_name_text);
        this.statusView = (TextView) this.rootView.findViewById(R.id.shop_status_text);
        this.badgeView = (TextView) this.rootView.findViewById(R.id.status_badge);
        this.hintView = (TextView) this.rootView.findViewById(R.id.status_hint_text);
        this.balanceView = (TextView) this.rootView.findViewById(R.id.shop_balance_text);
        this.linkView = (TextView) this.rootView.findViewById(R.id.slide_item_wechat_status);
        this.unreadCountView = (TextView) this.rootView.findViewById(R.id.notices_text);
        this.noticesView = this.rootView.findViewById(R.id.slide_item_notices);
        this.rootView.findViewById(R.id.slide_item_waitting_order).setOnClickListener(this);
        this.rootView.findViewById(R.id.slide_item_history).setOnClickListener(this);
        this.noticesView.setOnClickListener(this);
        this.linkView.setOnClickListener(this);
        this.rootView.findViewById(R.id.slide_item_settings).setOnClickListener(this);
        UserInfo userInfo = UserInfoManager.getInstance().getUserInfo(getActivity());
        // With no logo URL the image loader is not called. Otherwise the default shop image shows
        // while loading and on failure, and the bitmap is cached in memory and on disk.
        if (!TextUtils.isEmpty(userInfo.shopPicUrl)) {
            ImageLoader.getInstance().displayImage(userInfo.shopPicUrl, this.avatarView, new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.ic_shop_default).showImageOnFail(R.drawable.ic_shop_default).cacheInMemory().cacheOnDisk(true).displayer(new SimpleBitmapDisplayer()).build());
        }
        this.nameView.setText(userInfo.shopName);
        this.balanceView.setText(getString(R.string.account_name, userInfo.username));
        refreshStatus();
        return this.rootView;
    }

    /**
     * Counts rows whose is_readed value is 0; a null or empty cursor leaves the count at 0. For
     * example, values 0, 1, 0 give 2, shown as "2", while a count of 0 hides the badge.
     */
    public final void onLoadFinished(Loader loader, Object data) {
        Cursor cursor = (Cursor) data;
        int count = 0;
        if (cursor != null && cursor.getCount() > 0) {
            int reads = 0;
            // A redelivered cursor was already read to its end; counting starts before its first row.
            cursor.moveToPosition(-1);
            while (cursor.moveToNext()) {
                if (cursor.getInt(0) == 0) {
                    reads++;
                }
            }
            count = reads;
        }
        if (count == 0) {
            this.unreadCountView.setVisibility(View.GONE);
            return;
        }
        this.unreadCountView.setVisibility(View.VISIBLE);
        this.unreadCountView.setText(String.valueOf(count));
    }

    public final void onLoaderReset(Loader loader) {
    }

    /**
     * Unregisters before super.onPause. Unregistering a receiver that is not registered throws, so
     * this relies on onResume having run.
     */
    public final void onPause() {
        getActivity().unregisterReceiver(this.statusReceiver);
        super.onPause();
    }

    public final void onResume() {
        super.onResume();
        // Registered here, so broadcasts redraw the status only while this fragment is resumed.
        getActivity().registerReceiver(this.statusReceiver, new IntentFilter("updata.shop.status"));
    }
}
