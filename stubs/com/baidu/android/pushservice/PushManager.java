// Stand-in for the push SDK's PushManager (a push service, not served by any registry).
// Binding answers at once: the app's receiver gets a bind result with a push user id.
package com.baidu.android.pushservice;

import android.content.Context;
import android.content.Intent;

public class PushManager {
    public static final String ACTION_RECEIVE = "com.baidu.android.pushservice.action.RECEIVE";
    public static final String ACTION_MESSAGE = "com.baidu.android.pushservice.action.MESSAGE";

    /**
     * Binds the app; the push user id is derived from the package and the api key, so one install
     * keeps one id.
     */
    public static void startWork(Context context, int loginType, String apiKey) {
        Intent intent = new Intent(ACTION_RECEIVE);
        intent.setPackage(context.getPackageName());
        intent.putExtra("method", "bind");
        intent.putExtra("error_code", 0);
        intent.putExtra("app_id", apiKey);
        intent.putExtra("user_id", String.valueOf((context.getPackageName() + apiKey).hashCode() & 0x7fffffff));
        // Here channel_id carries the login type; the real push service assigns the channel id
        // when it binds.
        intent.putExtra("channel_id", String.valueOf(loginType));
        intent.putExtra("request_id", String.valueOf(System.currentTimeMillis()));
        context.sendBroadcast(intent);
    }
}
