package dl.friend.frames;

import static org.junit.Assert.assertNotNull;

import android.preference.PreferenceManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

import dl.friend.frames.activity.MainActivity;
import dl.friend.frames.utils.AppGlobals;

/**
 * The start command (README): launches the app's launcher activity like a phone would, with the
 * backend stand-in up, lets the background fetch finish and writes target/home.png.
 */
@RunWith(RobolectricTestRunner.class)
public class AppLauncher {
    @Test
    public void launch() throws Exception {
        // Called before the activity starts, so storage, network and backend are ready when
        // onCreate runs.
        Host.phone();
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        // The background fetch writes both values; a screenshot taken before both exist would
        // capture the screen before the fetch posts back.
        Host.waitFor(() -> AppGlobals.appList != null && PreferenceManager
                .getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).contains("Q_ARRAY_SET"));
        File file = new File("target/home.png");
        Host.screenshot(activity.getWindow().getDecorView(), file);
        assertNotNull(AppGlobals.appList);
        System.out.println("Home screen written to " + file.getAbsolutePath());
    }
}
