package cn.m15.app.android.tshenbiantakeout.database;

import android.net.Uri;
import android.provider.BaseColumns;

/**
 * 公告Uri
 */
public final class NoticeUris implements BaseColumns {
    /** 公告Uri */
    public static final Uri NOTICE_URI = AuthorityUris.AUTHORITY_URI.buildUpon()
            .appendPath("notice").build();
}
