/*
 * Dismisses the URL dialog and opens its url with an ACTION_VIEW intent in a chooser, so the user
 * picks the app.
 */
package cn.m15.app.android.tshenbiantakeout.ui.activity;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

final class UrlOpenClickListener implements View.OnClickListener {
	final UrlDialogButtons dialog;

	UrlOpenClickListener(UrlDialogButtons dialog) {
		this.dialog = dialog;
	}

	@Override
	public final void onClick(final View v) {
		dialog.dismissAllowingStateLoss();
		final Intent intent = new Intent(Intent.ACTION_VIEW);
		final Uri contentUri = Uri.parse(dialog.url);
		intent.setData(contentUri);
		// The chooser is started through the fragment with an empty title.
		dialog.startActivity(Intent.createChooser(intent, ""));
	}

}
