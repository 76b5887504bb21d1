/*
 * Holds an int order id and type as two public fields with no checks.
 */
package unnamed;

/**
 * verify_phone_number请求参数；type 1 表示已提示取餐电话。
 */
public final class VerifyPhoneData {
	public int orderId;
	public int type;
}
