/*
 * Public fields, both set by ModifyPasswordTask before the request is sent.
 */
package unnamed;

/**
 * change_password请求参数。
 */
public final class PasswordChange {
	public String oldPassword;
	public String newPassword;
}
