package vn.ixlarel.teamcoca.photoeditor.utilities;

import android.util.Log;

/**
 * Using for logging during the app runtime.
 */
public class AppLog {

    /**
     * Never assigned here, so it stays false and error() logs nothing unless it is set elsewhere.
     */
    private static boolean debug;

    public static void error( final String text) {
        if (debug) {
            Log.e("PhotoEditor", text);
        }
    }
}
