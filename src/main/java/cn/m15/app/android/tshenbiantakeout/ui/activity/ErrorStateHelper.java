/*
 * Fills a common dialog with a single action. The left and right buttons are hidden, and the
 * message and middle-button text come from force-update resources. The middle button gets a
 * ShopPhoneClickListener built with this dialog, which holds the activity and download URL it was
 * created with.
 */
package cn.m15.app.android.tshenbiantakeout.ui.activity;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import cn.m15.app.android.tshenbiantakeout.R;

import unnamed.CommonDialogFragment;

final class ErrorStateHelper extends CommonDialogFragment
{

    ErrorStateHelper(BaseActivity activity, String downloadUrl)
    {
        this.activity = activity;
        this.downloadUrl = downloadUrl;
    }

    @Override
    public final void setupRightButton(Button button)
    {
        button.setVisibility(View.GONE);
    }

    @Override
    public final void setupMessageView(TextView textview)
    {
        // The message and button text come from fixed resources.
        textview.setText(R.string.force_update_text);
    }

    @Override
    public final void setupMiddleButton(Button button)
    {
        button.setText(R.string.force_update_button);
        button.setOnClickListener(new ShopPhoneClickListener(this));
    }

    @Override
    public final void setupLeftButton(Button button)
    {
        button.setVisibility(View.GONE);
    }

    /**
     * Kept on the dialog because the middle button's listener receives this dialog.
     */
    final BaseActivity activity;
    final String downloadUrl;
}
