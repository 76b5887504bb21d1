/*
 * Public fields filled in by the caller: the order id, the reason and its detail text.
 */
package unnamed;

/**
 * report请求参数。
 */
public final class ReportOrderData {
	public int orderId;
	public String reason;
	public String reasonDetail;
}
