/*
 * Fetches remote JSON lists through ApiClient on a background thread and stores the results for
 * the rest of the app. The two request URLs come from native methods in a loaded library and are
 * Base64-decoded in the constructor. fetchType picks which lists doInBackground requests. The app
 * list goes into the shared AppGlobals.appList and each icon is queued on the ImageLoader. The
 * image list is saved as a JSON string in default shared preferences.
 */
package dl.friend.frames.utils;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.preference.PreferenceManager;

import com.nostra13.universalimageloader.core.ImageLoader;

import org.json.JSONException;
import org.json.JSONObject;

import dl.friend.frames.activity.MainActivity;
import dl.friend.frames.math.Vector2D;

public class AppDataTask extends AsyncTask<String, Void, String> {
    private boolean fetchApps;
    private boolean fetchImages;
    /**
     * These are static, so each new task overwrites the values seen by every instance.
     */
    private static String imageListUrl;
    private static String appListUrl;
    SharedPreferences prefs;
    ImageLoader imageLoader;
    ApiClient apiClient = new ApiClient();

    public static native String bcuihjzbldfskj();
    public static native String ldjnivbweofboasdl();

    static {
        // Runs once when the class loads; the native methods need this library before the
        // constructor can call them.
        System.loadLibrary("uydsftuisduif");
    }

    public AppDataTask(Activity activity, int fetchType) {
        imageListUrl = Vector2D.decodeBase64(bcuihjzbldfskj());
        appListUrl = Vector2D.decodeBase64(ldjnivbweofboasdl());

        // 1 fetches only the image list and 2 fetches both. Any other value leaves both flags
        // false, so no request is made.
        if (fetchType == 1) {
            fetchApps = false;
            fetchImages = true;
        } else if (fetchType == 2) {
            fetchApps = true;
            fetchImages = true;
        }

        imageLoader = ImageLoader.getInstance();

        prefs = PreferenceManager.getDefaultSharedPreferences(activity);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected String doInBackground(String... args) {
        JSONObject json = null;
        String res = null;

        if (fetchApps) {
            res = apiClient.request(appListUrl, 1);

            try {
                // A response that fails to parse leaves json null. The next block then throws
                // NullPointerException, which is caught, so that list is skipped.
                json = new JSONObject(res);
            } catch (JSONException e) {
                e.printStackTrace();
                json = null;
            }

            try {
                if (json.getInt(MainActivity.SUCCESS) == 1) {
                    AppGlobals.appList = json.getJSONArray(MainActivity.APP_LIST);
                    // Each icon is queued for loading into the image loader's caches; the listener
                    // ignores completion.
                    for (int i = 0; i < AppGlobals.appList.length(); i++) {
                        JSONObject obj = AppGlobals.appList.getJSONObject(i);

                        imageLoader.loadImage(obj.getString("icon_url"), new ImageLoadListener(this));
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            } catch (NullPointerException e) {
                e.printStackTrace();
            }
        }

        if (fetchImages) {
            res = apiClient.request(imageListUrl, 1);
            try {
                json = new JSONObject(res);
            } catch (JSONException e) {
                e.printStackTrace();
                json = null;
            }

            try {
                if (json.getInt(MainActivity.SUCCESS) == 1) {
                    SharedPreferences.Editor prefsEditor = prefs.edit();
                    // Stored under Q_ARRAY_SET as a JSON string; commit writes synchronously,
                    // which runs here off the main thread.
                    prefsEditor.putString("Q_ARRAY_SET", json.getJSONArray(MainActivity.IMG_LIST).toString());
                    prefsEditor.commit();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            } catch (NullPointerException e) {
                e.printStackTrace();
            }
        }

        // Always null, so handleResult receives null whatever the outcome.
        return null;
    }

    @Override
    protected void onPostExecute(String result) {
        // Runs on the UI thread after doInBackground; handleResult is an empty hook that
        // subclasses can override.
        handleResult(result);
    }

    protected void handleResult(String result) {

    }
}
