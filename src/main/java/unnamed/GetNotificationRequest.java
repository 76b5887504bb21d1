/*
 * Fetches notices for the note_id given as an Integer arg. Each non-null entry of the reply's
 * items array becomes a Notice. The result data is always a list, which is empty when items is
 * missing or empty.
 */
package unnamed;

import android.content.Context;

import cn.m15.app.android.tshenbiantakeout.database.Notice;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class GetNotificationRequest extends ApiRequest {
    public GetNotificationRequest() {
        this.apiName = "get_notification";
    }

    @Override
    protected final void buildParams(Context context, JSONObject params, Object arg) throws JSONException {
        Integer noteId = (Integer) arg;
        super.buildParams(context, params, noteId);
        params.put("note_id", noteId);
    }

    @Override
    protected final void onResponse(Context context, JSONObject response, ApiResult result) {
        JSONArray items = response.optJSONArray("items");
        ArrayList<Notice> notices = new ArrayList<Notice>();
        if ((items != null) && (items.length() != 0)) {
            int count = items.length();
            for (int i = 0; i < count; i++) {
                // Null slots in items are skipped rather than producing an empty Notice.
                if (!items.isNull(i)) {
                    JSONObject item = items.optJSONObject(i);
                    Notice notice = new Notice();
                    notice.noticeId = item.optInt("note_id");
                    notice.title = item.optString("title");
                    notice.link = item.optString("link");
                    notice.created = item.optInt("created");
                    // isReaded is set to 0 for every parsed notice, whatever the reply holds.
                    notice.isReaded = 0;
                    notices.add(notice);
                }
            }
        }
        result.setData(notices);
    }
}
