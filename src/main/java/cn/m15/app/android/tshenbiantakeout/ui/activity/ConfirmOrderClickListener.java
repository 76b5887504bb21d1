/*
 * Plays an order's voice message when its button is tapped. It first points the shared player's
 * animation handler at that button, so playback state is shown on it.
 */
package cn.m15.app.android.tshenbiantakeout.ui.activity;

import android.view.View;
import android.widget.Button;

import unnamed.AudioPlayerManager;

final class ConfirmOrderClickListener implements View.OnClickListener
{

    ConfirmOrderClickListener(OrderDetailActivity detailActivity, Button soundButton)
    {
        activity = detailActivity;
        button = soundButton;
    }

    @Override
    public final void onClick(View view)
    {
        // Set before play, so status messages from this playback reach this button.
        AudioPlayerManager.getInstance().animationHandler.setButton(button);
        AudioPlayerManager.getInstance().play(activity.order.soundUrl);
    }

    final OrderDetailActivity activity;
    final Button button;
}
