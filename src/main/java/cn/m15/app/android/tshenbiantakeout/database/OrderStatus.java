package cn.m15.app.android.tshenbiantakeout.database;

/** 订单状态 */
public enum OrderStatus {
    /** 等待抢单 */
    WAITTING_ROB,
    /** 等待送达 */
    WAITTING_SEND,
    /** 正在送达 */
    SENDING,
    /** 等待评价 */
    WATTING_RATE,
    /** 订单取消 */
    CANCEL,
    /** 订单完成 */
    FINISH,
    /** 已送达 */
    SENDED,
    /** 已放弃 */
    GIVEUP,
    /** 订单已过期 */
    EXPIRE
}
