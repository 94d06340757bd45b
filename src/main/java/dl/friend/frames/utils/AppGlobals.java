/*
 * Process-wide constants and mutable static state shared between screens. It holds mode and
 * request codes, image paths and bitmaps passed between steps, and the fetched app list. It also
 * offers a connectivity check.
 */
package dl.friend.frames.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import org.json.JSONArray;

public class AppGlobals {
    public static final String TEMP_PHOTO_FILE = "temp_photo.jpg";
    public static final int MODE_NONE = 0;
    public static final int MODE_GALLERY = 1;
    public static final int MODE_CROP = 3;
    public static final String EDITOR_KEY_NAME = "KEY_EDITOR";
    public static final int REQUEST_CAMERA = 11;
    public static final int REQUEST_GALLERY = 12;
    /**
     * These statics live only as long as the process, so code reading them must handle the
     * defaults.
     */
    public static int selectedPosition = 0;
    public static String imagePath = "";
    public static String lastImagePath = "";
    public static String tempImagePath = "";
    public static Bitmap selectedBitmap = null;
    public static Bitmap croppedBitmap = null;
    public static String DEVELOPER_URL = "https://play.google.com/store/apps/developer?id=ExampleStudio";
    /**
     * Filled by AppDataTask on a background thread; null until an app-list fetch succeeds.
     */
    public static JSONArray appList = null;

    public static boolean isNetworkAvailable(Activity activity) {
        ConnectivityManager connectivityManager = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        // True only when an active network exists and reports itself connected; no active network
        // means offline.
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }
}
