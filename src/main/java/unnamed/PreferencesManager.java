/*
 * Gives one lazily created wrapper around the app's private SharedPreferences file. Each put runs
 * in its own editor and calls commit, so each value is written before the call returns. Reads
 * return fixed defaults when a key is missing.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

import cn.m15.app.android.tshenbiantakeout.TshenbianTakeoutApp;

public final class PreferencesManager {
	private static PreferencesManager instance = null;
	private SharedPreferences prefs;
	private PreferencesManager() {
    	this.prefs = TshenbianTakeoutApp.getAppContext().getSharedPreferences("Tshenbianlife_Prefrences", Context.MODE_PRIVATE);
    }
    /**
     * Synchronized lazy creation; it needs the application context to exist on the first call.
     */
    public synchronized static PreferencesManager getInstance() {
        if(instance == null) {
            instance = new PreferencesManager();
        }
        return instance;
    }

    private SharedPreferences.Editor getEditor() {
        return this.prefs.edit();
    }

    public final void putString(String key, String value) {
        SharedPreferences.Editor editor = getEditor();
        editor.putString(key, value);
        editor.commit();
    }

    public final void putBoolean(String key, boolean value) {
        SharedPreferences.Editor editor = getEditor();
        editor.putBoolean(key, value);
        editor.commit();
    }

    public final boolean getBoolean(String key) {
        // A missing key reads as false.
        return this.prefs.getBoolean(key, false);
    }

    public final String getString(String key) {
        // A missing key reads as an empty string, never null.
        return this.prefs.getString(key, "");
    }

    public final boolean isAllowReceiveOrder() {
        // Unlike getBoolean, this flag reads as true until it is stored.
        return this.prefs.getBoolean("is_allow_receive_order", true);
    }

    /**
     * Removes every key, so isAllowReceiveOrder returns to true afterwards.
     */
    public final void clear() {
        SharedPreferences.Editor editor = getEditor();
        editor.clear();
        editor.commit();
    }
}
