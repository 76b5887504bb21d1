/*
 * Fetches notices newer than the newest one stored locally, in the background with a progress
 * title, and stores them in the activity's notice database on success. The activity's database
 * field must be set before execute, since doInBackground reads it.
 */
package cn.m15.app.android.tshenbiantakeout.ui.activity;

import android.content.Context;
import android.support.v4.app.FragmentActivity;

import java.util.List;

import unnamed.ApiResult;
import unnamed.ApiTaskWithProgress;
import unnamed.GetNotificationRequest;

final class LoadNoticesTask extends ApiTaskWithProgress
{

    public LoadNoticesTask(NoticesListActivity noticeActivity, FragmentActivity supportActivity, String title)
    {
        super(supportActivity, title);
        noticesActivity = noticeActivity;
    }

    @Override
    protected final Object doInBackground(Object params[])
    {
        // Without a context no request is made, and null is passed on to onPostExecute.
        Context context = (Context)contextRef.get();
        if(context != null)
        return (new GetNotificationRequest()).execute(context.getApplicationContext(), Integer.valueOf(noticesActivity.database.getLatestNoticeId()));
        else
        return null;
    }

    @Override
    protected final void onPostExecute(Object result)
    {
        ApiResult apiResult = (ApiResult)result;
        super.onPostExecute(apiResult);
        // Insertion happens only when resultCode is 0 after the superclass has handled the result.
        if(resultCode == 0)
        noticesActivity.database.insertNotices((List)apiResult.getData());
    }

    final NoticesListActivity noticesActivity;
}
