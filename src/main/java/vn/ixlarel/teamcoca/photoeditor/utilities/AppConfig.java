/*
 * Holds app-wide constants: asset and folder names, preference keys, ad resources, intent extra
 * keys, request codes and codes for the image picker loader. It also has one helper that opens the
 * system settings page for this app. Many String fields are not final, so any code can reassign
 * them at runtime.
 */
package vn.ixlarel.teamcoca.photoeditor.utilities;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import vn.ixlarel.teamcoca.photoeditor.R;

/**
 * Information for all variables.
 */

public class AppConfig {

    // IMAGE NAME
    public static final String IMAGE_NAME = "cat.png";

    // PATH
    public static String PATH_SDCARD = "file:///";
    public static String PATH_FONT = "font/";
    public static String FOLDER_PATH = "PhotoEditor";
    public static String IMAGE_CAPTURE_NAME = "photo_editor";
    /**
     * Ends with "id=", so a caller has to append a package name to complete the store link.
     */
    public static String LINK_PLAY_STORE = "Photo had been created: https://play.google.com/store/apps/details?id=";


    // PREFS
    public static String PREFS_UNLOCK_TEXT = "PREFS_UNLOCK_TEXT";
    public static String PREFS_UNLOCK_FRAME = "PREFS_UNLOCK_FRAME";
    public static String PREFS_UNLOCK_STICKER = "PREFS_UNLOCK_STICKER";
    public static String PREFS_UNLOCK_EFFECT = "PREFS_UNLOCK_EFFECT";
    public static String PREFS_UNLOCK_PIP = "PREFS_UNLOCK_EFFECT";
    public static String PREFS_UNLOCK_TEXT_Expired_Time = "PREFS_UNLOCK_TEXT_Expired_Time";
    public static String PREFS_UNLOCK_FRAME_Expired_Time = "PREFS_UNLOCK_FRAME_Expired_Time";
    public static String PREFS_UNLOCK_STICKER_Expired_Time = "PREFS_UNLOCK_STICKER_Expired_Time";
    public static String PREFS_UNLOCK_EFFECT_Expired_Time = "PREFS_UNLOCK_EFFECT_Expired_Time";
    public static String PREFS_UNLOCK_PIP_Expired_Time = "PREFS_UNLOCK_EFFECT_Expired_Time";


    //ADS
    public static final int sizeAds = 1;
    /**
     * Holds one entry, matching sizeAds and the length of arrStringAds below.
     */
    public static final int[] arrIdAds = {
            R.drawable.ads_1024_500_1
    };

    public static final String[] arrStringAds = {
            "vn.ixlarel.teamcoca.photoeditor"
    };

    // PUT URI
    public static String PUT_URI_FILEPATH_EDITOR = "PUT_URI_FILEPATH_EDITOR";
    /**
     * Used as an intent extra key; its value is the key text itself.
     */
    public static String PUT_URI_FILEPATH_SAVE = "PUT_URI_FILEPATH_SAVE";

    // Intent
    public static final int REQUEST_CODE_PICKER = 51;
    public static final int REQUEST_CODE_CAPTURE = 2000;

    // ImagePicker Loader
    public static final int FETCH_STARTED = 2001;
    public static final int FETCH_COMPLETED = 2002;
    public static final int ERROR = 2003;

    public static final int FILTER_CODE = 100;

    public static final int MAX_LIMIT_IMAGE = 999;

    // permission manager

    public static final String PREF_WRITE_EXTERNAL_STORAGE_REQUESTED = "writeExternalRequested";
    public static final String PREF_CAMERA_REQUESTED = "cameraRequested";

    /**
     * The two permission request codes differ, so a result callback can tell which request it
     * answers.
     */
    public static final int PERMISSION_REQUEST_WRITE_EXTERNAL_STORAGE = 23;
    public static final int PERMISSION_REQUEST_CAMERA = 24;

    /**
     * Builds a "package:" URI from this app's own package name, which makes the settings screen
     * open on this app's details page. FLAG_ACTIVITY_NEW_TASK starts that screen in its own task
     * rather than on top of the caller's.
     */
    public static void openAppSettings(final Activity activity){
        Intent i = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", activity.getPackageName(), null));
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.startActivity(i);
    }
}
