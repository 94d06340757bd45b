/*
 * Checks that AppDataTask of type 2 fills AppGlobals.appList and the Q_ARRAY_SET preference from
 * the Host backend. It then checks that four failing sources leave both untouched: an answer with
 * success 0, a 404, a PNG where JSON is expected, and a port with nothing listening. Each source
 * reaches the task as a Base64 system property.
 */
package dl.friend.frames.utils;

import static org.junit.Assert.*;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.preference.PreferenceManager;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;
import java.util.Base64;

import backend.BackendServer;
import dl.friend.frames.Host;

/** The fetch rules: only success 1 stores a list; bad or failed answers leave earlier data alone. */
@RunWith(RobolectricTestRunner.class)
public class AppDataTaskTest {
    @Test
    public void onlySuccessOneReplacesEarlierData() throws Exception {
        Activity activity = Robolectric.setupActivity(Activity.class);
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(activity);
        Host.phone();
        // The first, successful fetch stores 2 apps and 3 frames. The frames are kept as a JSON
        // string, and that string is the baseline for the later checks.
        fetch(activity, 2);
        JSONArray apps = AppGlobals.appList;
        String frames = prefs.getString("Q_ARRAY_SET", null);
        assertEquals(2, apps.length());
        assertEquals(3, new JSONArray(frames).length());

        File folder = Files.createTempDirectory("backend").toFile();
        Files.write(new File(folder, "apps.json").toPath(), "{\"success\":0,\"app_list\":[]}".getBytes());
        // Port 0 lets the system pick a free port. This server answers /apps with success 0, and
        // any missing file with a 404.
        BackendServer refusing = new BackendServer(folder, 0);
        for (String address : new String[]{refusing.address() + "/apps", refusing.address() + "/missing",
                Host.phone().address() + "/icon1.png", "http://127.0.0.1:1/apps"}) {
            String encoded = Base64.getEncoder().encodeToString(address.getBytes());
            // Both properties get the same address, so the app-list request and the frame-list
            // request fail in the same way.
            System.setProperty("appListUrl", encoded);
            System.setProperty("imageListUrl", encoded);
            fetch(activity, 2);
            // assertSame requires the very same array object, so even an equal list parsed again
            // would fail this check.
            assertSame(apps, AppGlobals.appList);
            assertEquals(frames, prefs.getString("Q_ARRAY_SET", null));
        }
        refusing.stop();
    }

    private static void fetch(Activity activity, int type) throws Exception {
        AppDataTask task = new AppDataTask(activity, type);
        task.execute();
        Host.waitFor(() -> task.getStatus() == AsyncTask.Status.FINISHED);
        // get() does not block here because the task is already FINISHED, and it must return null.
        assertNull(task.get());
    }
}
