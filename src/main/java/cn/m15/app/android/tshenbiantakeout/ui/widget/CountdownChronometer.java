package cn.m15.app.android.tshenbiantakeout.ui.widget;

import android.content.Context;
import android.text.format.DateUtils;
import android.util.AttributeSet;
import android.widget.Chronometer;

/**
 * 倒计时控件。base为截止的墙上时间（毫秒），每秒显示剩余时间；到时停止并回调完成监听。
 */
public final class CountdownChronometer extends Chronometer implements Chronometer.OnChronometerTickListener {

	private boolean notFormat;

	private OnChronometerTickListener completeListener;

	public CountdownChronometer(Context context, AttributeSet attrs) {
		super(context, attrs);
		super.setOnChronometerTickListener(this);
	}

	/**
	 * true shows the remaining whole seconds, false shows them as MM:SS.
	 */
	public final void setNotFormat(boolean notFormat) {
		this.notFormat = notFormat;
	}

	public final void setOnCompleteListener(OnChronometerTickListener listener) {
		this.completeListener = listener;
	}

	@Override
	public final void onChronometerTick(Chronometer chronometer) {
		long seconds = (getBase() - System.currentTimeMillis()) / 1000;
		if (seconds <= 0) {
			stop();
			if (completeListener != null) {
				completeListener.onChronometerTick(this);
			}
		} else {
			String text = notFormat ? String.valueOf(seconds) : DateUtils.formatElapsedTime(seconds);
			setText(getFormat() == null ? text : String.format(getFormat(), text));
		}
	}
}
