package cn.m15.app.android.tshenbiantakeout.database;

/** 订单投诉状态 */
public enum ComplainStatus {
    /** 未投诉 */
    NO_COMPLAIN,
    /** 已投诉 */
    COMPLAINED
}
