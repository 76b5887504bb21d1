/*
 * Adds a progress dialog around ApiAsyncTask. It is shown in onPreExecute with the optional
 * message and dismissed in onPostExecute before the base class reports any error. If the activity
 * has been collected, both steps are skipped.
 */
package unnamed;

import android.support.v4.app.FragmentActivity;

/**
 * Extends ApiAsyncTask and shows a progress dialog while the task runs.
 */
public abstract class ApiTaskWithProgress extends ApiAsyncTask {
	private String progressMessage;

	public ApiTaskWithProgress(FragmentActivity context) {
		super(context);
	}

	public ApiTaskWithProgress(FragmentActivity context, String message) {
		super(context);
		progressMessage = message;
	}

	@Override
	protected void onPostExecute(Object result) {
		// The dismissal comes before super so the progress dialog is gone before an error toast or
		// dialog appears.
		if (this.contextRef.get() != null) {
			FragmentActivity activity = (FragmentActivity) this.contextRef.get();
			ProgressDialogFragment.dismissProgress(activity);
		}
		super.onPostExecute(result);
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		if (this.contextRef.get() != null) {
			FragmentActivity activity = (FragmentActivity) this.contextRef.get();
			ProgressDialogFragment.showProgress(activity, progressMessage);
		}
	}
}
