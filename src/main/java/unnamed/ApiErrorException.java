/*
 * An exception that carries a numeric server error code, set after construction; toString prints
 * that code together with the message.
 */
package unnamed;

import android.annotation.SuppressLint;

public final class ApiErrorException extends Exception {
	private int errorCode;

	public int getErrorCode() {
		return errorCode;
	}

	public void setErrorCode(int errorCode) {
		this.errorCode = errorCode;
	}

	@SuppressLint("DefaultLocale")
	@Override
	public String toString() {
		return String.format("error code is %d, message is %s", errorCode, getMessage());
	}
}
