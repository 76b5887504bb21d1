/*
 * Repeats a new-order alert until it is stopped. start replaces any running instance with a new
 * one whose timer runs VibrateTask, which vibrates and plays the repeat sound, once every
 * configured number of seconds. stop releases the player, cancels vibration and shuts the timer
 * down. Both methods are synchronized on the class, so they never interleave.
 */
package unnamed;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.Vibrator;

import cn.m15.app.android.tshenbiantakeout.R;
import cn.m15.app.android.tshenbiantakeout.TshenbianTakeoutApp;

import java.util.Timer;
import java.util.TimerTask;

public final class RepeatAlarm {
	private static RepeatAlarm instance;
	
	MediaPlayer player;
	Vibrator vibrator;
	private Timer timer;
	private TimerTask task;

	private RepeatAlarm() {
		Context context = TshenbianTakeoutApp.getAppContext();
		if(context != null) {
			this.vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
			this.player = MediaPlayer.create(context, R.raw.order_repeat_notify);
		}
		
		this.timer = new Timer();
		this.task = new VibrateTask(this);
	}
	
	public static synchronized void start() {
		// A cancelled Timer can't be reused, so each start stops the old instance and builds a new
		// one.
		stop();
		
		instance = new RepeatAlarm();
		
		AppLogger.log("repeat_notify", "start");
		
		RepeatAlarm ring = instance;
		Context context = TshenbianTakeoutApp.getAppContext();
		if(context != null) {
			// interval in seconds; zero or less turns the repeated alert off
			int interval = VersionInfoManager.getInstance().getVersionInfo(context).repeatRemindTime;
			if(interval > 0) {
				// The first run comes after one interval and then every interval; for example, 30
				// gives 30000 ms for both.
				ring.timer.schedule(ring.task, interval * 1000, interval * 1000);
			}
		}
	}
	
	public static synchronized void stop() {
		if(instance != null) {
			
			AppLogger.log("repeat_notify", "stop");
			
			RepeatAlarm ring = instance;
			
			if(ring.player != null) {
				if(ring.player.isPlaying()) {
					ring.player.stop();
				}
				ring.player.release();
				ring.player = null;
			}
			
			if(ring.vibrator != null) {
				ring.vibrator.cancel();
				ring.vibrator = null;
			}
			
			ring.task.cancel();
			ring.timer.cancel();
			ring.task = null;
			ring.timer = null;
			
			instance = null;
		}
	}
}
