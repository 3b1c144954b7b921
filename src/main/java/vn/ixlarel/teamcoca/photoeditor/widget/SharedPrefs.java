package vn.ixlarel.teamcoca.photoeditor.widget;

import android.content.Context;
import android.content.SharedPreferences;

import vn.ixlarel.teamcoca.photoeditor.application.MyApplication;

/**
 * The app's preferences (unlock flags and their days), over MyApplication's context.
 */
public class SharedPrefs {

    private static final String PREFS_NAME = "photo_editor_prefs";
    private SharedPreferences mPrefs;

    private SharedPrefs() {
        // Every instance opens the same named file, so a value put through one instance is read
        // back through any other.
        mPrefs = MyApplication.self().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    /**
     * A light wrapper over the preferences that the application caches, so each call follows the
     * current application.
     */
    public static SharedPrefs getInstance() {
        return new SharedPrefs();
    }

    /**
     * Reads a String (null when unset) or a Boolean (false when unset).
     */
    @SuppressWarnings("unchecked")
    public <T> T get(String key, Class<T> type) {
        if (type == Boolean.class) {
            // A missing flag reads as false, so an unset unlock flag means locked.
            return (T) Boolean.valueOf(mPrefs.getBoolean(key, false));
        }
        // Any other type reads as a String; asking for, say, Integer.class still hands back a
        // String and fails with ClassCastException at the caller.
        return (T) mPrefs.getString(key, null);
    }

    public <T> void put(String key, T value) {
        SharedPreferences.Editor editor = mPrefs.edit();
        if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else {
            // Non-Boolean values are stored as text: an Integer 5 becomes "5" and a null value
            // becomes "null".
            editor.putString(key, String.valueOf(value));
        }
        // apply writes to disk in the background, but reads through the same preferences see the
        // new value at once.
        editor.apply();
    }
}
