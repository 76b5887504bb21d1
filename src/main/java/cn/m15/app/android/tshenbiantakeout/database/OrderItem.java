package cn.m15.app.android.tshenbiantakeout.database;

/** 订单列表的菜品条目 */
public final class OrderItem {
    /** 菜品Id */
    public int id;
    /** 菜品名称 */
    public String name;
    /** 菜品编号 */
    public String code;
    /** 菜品价格 */
    public double price;
    /** 菜品数量 */
    public int quantity;
}
