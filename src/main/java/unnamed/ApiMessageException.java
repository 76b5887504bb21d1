/*
 * An exception whose message is set after construction; getMessage returns that field rather than
 * a constructor argument.
 */
package unnamed;

public final class ApiMessageException extends Exception {
	private String message;

	public void setMessage(String message) {
		this.message = message;
	}

	@Override
	public String getMessage() {
		return message;
	}
}
