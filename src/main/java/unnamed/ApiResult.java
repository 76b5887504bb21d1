/*
 * Holds the outcome of one request. A non-null error means failure, and ApiAsyncTask sorts it by
 * type. Otherwise data holds whatever the request's response handler stored.
 */
package unnamed;

/**
 * A bean class for request result, include message, data and error.
 */
public final class ApiResult {
	/**
	 * The single field that decides success or failure in ApiAsyncTask.onPostExecute.
	 */
	private Throwable error;
	private Object data;
	private String message;

	/**
	 * @return get throwable
	 */
	public final Throwable getError() {
		return error;
	}

	/**
	 * @param data
	 *            set data
	 */
	public final void setData(Object data) {
		this.data = data;
	}

	/**
	 * @param message
	 *            set the message
	 */
	public final void setMessage(String message) {
		this.message = message;
	}

	/**
	 * @param error
	 *            set the request error
	 */
	public final void setError(Throwable error) {
		this.error = error;
	}

	/**
	 * @return data
	 */
	public final Object getData() {
		return data;
	}

	/**
	 * @return message
	 */
	public final String getMessage() {
		return message;
	}

	public ApiResult() {
	}

}
