/*
 * Turns the count-up Chronometer into a countdown. It registers itself as its own tick listener,
 * works out the remaining whole seconds on each tick, and when none remain it stops and calls the
 * completion listener. The started flag records whether the caller wants it running, so a row
 * coming back into view can resume ticking.
 */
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

	private boolean started;

	/**
	 * True only while super.setBase runs, so the tick fired from inside that call is ignored.
	 */
	private boolean settingBase;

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

	/**
	 * Chronometer的setBase先回调再写入自己的正计时文本，所以回调放在它之后，显示剩余时间。
	 */
	@Override
	public final void setBase(long base) {
		settingBase = true;
		super.setBase(base);
		settingBase = false;
		onChronometerTick(this);
	}

	@Override
	public final void start() {
		started = true;
		super.start();
	}

	@Override
	public final void stop() {
		started = false;
		super.stop();
	}

	/**
	 * 列表回收的行在脱离时start()不会计时，重新显示时再开始。
	 */
	@Override
	public final void onVisibilityAggregated(boolean isVisible) {
		super.onVisibilityAggregated(isVisible);
		if (isVisible && started) {
			super.start();
		}
	}

	@Override
	public final void onChronometerTick(Chronometer chronometer) {
		if (settingBase) {
			return;
		}
		// Integer division truncates. A deadline 2,500 ms away shows 2 seconds (00:02 when
		// formatted); one 999 ms away counts as 0 and completes.
		long seconds = (getBase() - System.currentTimeMillis()) / 1000;
		if (seconds <= 0) {
			// stop clears started, so a finished countdown is not restarted when it becomes
			// visible again.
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
