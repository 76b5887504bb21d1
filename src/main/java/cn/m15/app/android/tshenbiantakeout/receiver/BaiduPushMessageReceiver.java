/*
 * Handles callbacks from the Baidu push service. A successful bind writes a flag to the default
 * shared preferences and then starts RegisterUserTask with the push user id. A message is acted on
 * only while a user is logged in: its JSON body is parsed and custom_content.type picks the
 * action. Type 0 opens the login screen, 1 opens a web page, 4 starts CheckUserStatusTask, and 3
 * applies an order status change through OrderDao or OrderReminder. The tag, click and unbind
 * callbacks do nothing.
 */
package cn.m15.app.android.tshenbiantakeout.receiver;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import cn.m15.app.android.tshenbiantakeout.database.OrderDao;
import cn.m15.app.android.tshenbiantakeout.database.OrderStatus;
import cn.m15.app.android.tshenbiantakeout.ui.activity.CommonWebViewActivity;
import cn.m15.app.android.tshenbiantakeout.ui.activity.LoginActivity;

import com.baidu.frontia.api.FrontiaPushMessageReceiver;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.AppLogger;
import unnamed.PreferencesManager;
import unnamed.UserInfo;
import unnamed.UserInfoManager;

public class BaiduPushMessageReceiver extends FrontiaPushMessageReceiver {

    public static final String TAG = BaiduPushMessageReceiver.class.getSimpleName();

    /**
     * A non-zero errorCode means the bind failed; that case is only logged, so no flag is written
     * and no registration is sent.
     */
    @Override
    public void onBind(Context context, int errorCode, String appid, String userId, String channelId, String requestId) {
        String responseString = "onBind errorCode=" + errorCode + " appid="
                + appid + " userId=" + userId + " channelId=" + channelId
                + " requestId=" + requestId;
        AppLogger.log(TAG, responseString);

        // 绑定成功，设置已绑定flag，可以有效的减少不必要的绑定请求
        if (errorCode == 0) {
            SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
            SharedPreferences.Editor editor = preferences.edit();
            editor.putString("bind_flag", "ok");
            // commit() writes synchronously, so the flag is stored before the registration task
            // starts.
            editor.commit();

            // 绑定百度pushid
            new RegisterUserTask(this, context, userId).execute();
        }
    }

    /**
     * Tag results are not used.
     */
    @Override
    public void onDelTags(Context context, int errorCode, List<String> sucessTags, List<String> failTags,
                          String requestId) {
    }

    @Override
    public void onListTags(Context context, int errorCode, List<String> tags, String requestId) {
    }

    @Override
    public void onMessage(Context context, String message, String customContentString) {
        String messageString = "message=\"" + message
                + "\" customContentString=" + customContentString;
        AppLogger.log(TAG, messageString);

        // A message that arrives while nobody is logged in is only logged and then dropped.
        if (UserInfoManager.getInstance().isLoggedIn(context)) {
            try {
                JSONObject popContent = new JSONObject(message);
                // description is only used by type 4, where it becomes the text shown to the user.
                String title = popContent.optString("description");
                JSONObject customContent = popContent.getJSONObject("custom_content");
                // If type is missing, optInt returns -1, which matches no case, so the message is
                // ignored.
                int type = customContent.optInt("type", -1);
                switch (type) {
                    // 返回登录页
                    case 0:
                        // FLAG_ACTIVITY_NEW_TASK is needed because a receiver's context is not an
                        // Activity, and starting an activity from it without this flag fails.
                        Intent logoutIntent = new Intent(context, LoginActivity.class);
                        logoutIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(logoutIntent);
                        break;
                    // 打开网页
                    case 1:
                        String url = customContent.optString("url");
                        Intent intent = new Intent(context, CommonWebViewActivity.class);
                        intent.putExtra("link", url);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(intent);
                        break;
                    // 用户状态变化
                    case 4:
                        new CheckUserStatusTask(this, context, title).execute();
                        break;
                    // 订单状态更新
                    case 3:
                        // optInt gives 0 for a missing field. A missing order_status therefore
                        // equals WAITTING_ROB (ordinal 0) and is handled as a new order. A missing
                        // staff_id is 0, which skips the ownership check below.
                        int orderStatus = customContent.optInt("order_status");
                        int orderId = customContent.optInt("order_id");
                        int staffId = customContent.optInt("staff_id");

                        // A new order is refreshed only when receiving orders is allowed and no
                        // row in a status other than EXPIRE exists for this order id, so an order
                        // already stored is not fetched again.
                        if (orderStatus == OrderStatus.WAITTING_ROB.ordinal()) {
                            if (PreferencesManager.getInstance().isAllowReceiveOrder()
                                    && !OrderDao.getInstance().hasUnfinished(orderId)) {
                                // 刷新订单提醒
                                OrderReminder.getInstance(context).refreshOrders(context, orderId);
                            }
                        } else {

                            // Any other status is applied only to orders of this user. A staffId
                            // of 0 or less is accepted as belonging to anyone.
                            UserInfo info = UserInfoManager.getInstance().getUserInfo(context);
                            AppLogger.log("push_update_order_status", "shopId:" + info.shopId + "\tshopName:" + info.shopName + "\tuserName:" + info.username + "\torderId:" + orderId + "\torderStatus:" + orderStatus);
                            // 仅处理本人的订单，且本地不存在抢单状态的该订单时进行更新
                            if (staffId > 0 && info.userId != staffId) {
                                return;
                            }

                            // A row still in WAITTING_ROB was never grabbed here, so the push
                            // leaves it unchanged.
                            if (OrderDao.getInstance().hasWaitingRob(orderId)) {
                                return;
                            }

                            // Only ordinals above SENDING (2), that is 3 to 8, mark the order as
                            // SENDED. For example, order_status 5 (FINISH) calls markSended, while
                            // 1 or 2 changes nothing. markSended skips rows already in EXPIRE or
                            // GIVEUP.
                            if (orderStatus > OrderStatus.SENDING.ordinal()) {
                                AppLogger.log("push_update_order_status", "shopId:" + info.shopId + "\tshopName:" + info.shopName + "\tuserName:" + info.username + "\torderId:" + orderId + "\tupdate_order_status_success");
                                // 设置订单状态
                                OrderDao.getInstance().markSended(orderId, (int) (System.currentTimeMillis() / 1000));
                            }
                        }

                        // The time passed to markSended is current Unix seconds, cast to int.
                        break;
                }
            } catch (JSONException e) {
                // A message that is not valid JSON, or has no custom_content object, is logged
                // and dropped.
                e.printStackTrace();
            }
        }
    }


    @Override
    public void onNotificationClicked(Context context, String title, String description, String customContentString) {
    }

    @Override
    public void onSetTags(Context context, int errorCode, List<String> successTags, List<String> failTags,
                          String requestId) {
    }

    @Override
    public void onUnbind(Context context, int errorCode, String requestId) {
    }

}
