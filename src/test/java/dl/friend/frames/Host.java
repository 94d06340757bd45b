package dl.friend.frames;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.os.Looper;
import android.view.View;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.function.BooleanSupplier;

import backend.BackendServer;

/**
 * Sets Robolectric's host up like a phone (storage mounted, network connected, permissions as the
 * user answers them) with the backend stand-in running and the native-library stand-in pointed at
 * it, the way the start command does.
 */
public final class Host {
    private static BackendServer backend;

    private Host() {
    }

    public static synchronized BackendServer phone() throws IOException {
        if (backend == null) {
            backend = new BackendServer(new File("stubs/backend/files"), 0);
        }
        backend.publishAddresses();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        network(true);
        return backend;
    }

    public static void network(boolean connected) {
        ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(manager).setActiveNetworkInfo(connected ? ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true,
                NetworkInfo.State.CONNECTED) : null);
    }

    public static void grant(String... permissions) {
        Application application = RuntimeEnvironment.getApplication();
        shadowOf(application).grantPermissions(permissions);
    }

    /** Runs the main looper until the condition holds, for background work that posts back. */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        if (!condition.getAsBoolean()) {
            throw new AssertionError("timed out");
        }
    }

    public static void screenshot(View root, File file) throws IOException {
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
