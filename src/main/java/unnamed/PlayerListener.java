/*
 * Single callback that carries the player state as an int code.
 */
package unnamed;

/**
 * 播放状态监听：0 加载中，1 播放中，3 停止。
 */
public interface PlayerListener {
	void onStateChanged(int state);
}
