package cn.m15.app.android.tshenbiantakeout.database;

import android.net.Uri;

/**
 * 授权Uri
 */
public final class AuthorityUris {
    /** 授权Uri */
    public static final Uri AUTHORITY_URI = Uri
            .parse("content://cn.m15.app.android.tshenbiantakeout.provider");
}
