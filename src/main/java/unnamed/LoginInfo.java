/*
 * Plain holder with public fields, which the caller fills in before the login request.
 */
package unnamed;

/**
 * login_staff请求参数：手机号与密码。
 */
public final class LoginInfo {
	public String phone;
	public String password;
}
