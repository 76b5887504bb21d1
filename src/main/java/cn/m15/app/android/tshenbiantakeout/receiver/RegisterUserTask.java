/*
 * Sends the push user id from a successful bind to the server through ApnsRegisterRequest on a
 * background thread. The request's result is returned but not handled, because there is no
 * onPostExecute.
 */
package cn.m15.app.android.tshenbiantakeout.receiver;

import android.content.Context;
import android.os.AsyncTask;

import unnamed.ApiResult;
import unnamed.ApnsRegisterRequest;

/**
 * 注册用户
 */
final class RegisterUserTask extends AsyncTask<Void, Void, ApiResult> {
    final Context context;
    final String userId;
    final BaiduPushMessageReceiver receiver;

    RegisterUserTask(BaiduPushMessageReceiver receiver, Context context, String userId) {
        this.receiver = receiver;
        this.context = context;
        this.userId = userId;
    }

    @Override
    protected ApiResult doInBackground(Void[] params) {
        return new ApnsRegisterRequest().execute(this.context, this.userId);
    }
}
