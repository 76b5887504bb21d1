package cn.m15.app.android.tshenbiantakeout.ui.activity;

import android.widget.Button;
import android.widget.TextView;

import unnamed.CommonDialogFragment;

/**
 * Dialog showing only its middle button; the left and right buttons are set to View.GONE.
 */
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
        button.setVisibility(8);
    }

    @Override
    public final void setupMessageView(TextView textview)
    {
        // The message and button text come from fixed resource ids.
        textview.setText(0x7f060083);
    }

    @Override
    public final void setupMiddleButton(Button button)
    {
        button.setText(0x7f060084);
        // The middle button's click is handled by ShopPhoneClickListener.
        button.setOnClickListener(new ShopPhoneClickListener(this));
    }

    @Override
    public final void setupLeftButton(Button button)
    {
        button.setVisibility(8);
    }

    final BaseActivity activity;
    final String downloadUrl;
}
