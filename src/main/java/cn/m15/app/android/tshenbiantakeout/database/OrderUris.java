package cn.m15.app.android.tshenbiantakeout.database;

import android.net.Uri;
import android.provider.BaseColumns;

/**
 * 订单表Uri
 */
public final class OrderUris implements BaseColumns {
    /** 订单Uri */
    public static final Uri ORDERS_URI = AuthorityUris.AUTHORITY_URI
            .buildUpon().appendPath("orders").build();
}
