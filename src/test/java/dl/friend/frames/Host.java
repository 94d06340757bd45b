package dl.friend.frames;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import backend.BackendServer;

/**
 * Sets Robolectric's host up like a phone (storage mounted, network connected, permissions as the
 * user answers them) with the backend stand-in running and the native-library stand-in pointed at
 * it, the way the start command does.
 */
public final class Host {
    private static BackendServer backend;
    /** What the app registered with the phone's media store in this test. */
    public static final List<ContentValues> mediaStore = new ArrayList<>();

    private Host() {
    }

    public static synchronized BackendServer phone() throws IOException {
        // One server per JVM, reused across tests; only its addresses are published again on each
        // call.
        if (backend == null) {
            backend = new BackendServer(new File("stubs/backend/files"), 0);
        }
        backend.publishAddresses();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        network(true);
        // Rows from an earlier test are dropped before the provider is registered anew.
        mediaStore.clear();
        ShadowContentResolver.registerProviderInternal("media", new MediaStore());
        return backend;
    }

    public static void network(boolean connected) {
        ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // Null active network info means disconnected.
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
        // At most 200 tries of 25 ms, about five seconds, before failing.
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            Thread.sleep(25);
            // Idling the main looper runs what background work posted; sleeping alone never
            // delivers it.
            shadowOf(Looper.getMainLooper()).idle();
        }
        if (!condition.getAsBoolean()) {
            throw new AssertionError("timed out");
        }
    }

    /** Writes a JPEG of one colour, as a camera or gallery would leave a photo. */
    public static File jpeg(File file, int width, int height, int color) throws IOException {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        }
        return file;
    }

    public static void screenshot(View root, File file) throws IOException {
        // The view must already be laid out, since createBitmap throws for a zero width or height.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    /**
     * The phone's media store as an app targeting SDK 25 sees it: it takes rows with a file path,
     * which Robolectric's own fake refuses.
     */
    static class MediaStore extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            mediaStore.add(values);
            // The appended number is the row's 1-based position at insert time, which shifts after
            // deletes.
            return Uri.withAppendedPath(uri, String.valueOf(mediaStore.size()));
        }

        @Override
        public int delete(Uri uri, String selection, String[] selectionArgs) {
            // Compares selectionArgs[0] with the _data path; every matching row goes, yet at most
            // 1 is reported.
            return mediaStore.removeIf(row -> selectionArgs[0].equals(row.getAsString("_data"))) ? 1 : 0;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            return null;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
            return 0;
        }
    }
}
