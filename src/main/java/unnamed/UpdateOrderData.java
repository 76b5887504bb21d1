/*
 * Holds the order id and target status as two public fields with no checks or methods.
 */
package unnamed;

/**
 * update_order请求参数：订单编号与目标状态，均为十进制字符串。
 */
public final class UpdateOrderData {
	public String orderId;
	public String status;
}
