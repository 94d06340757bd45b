/*
 * One Robolectric test for the case of no external storage. With storage unmounted, the network
 * off and the three permissions granted, it taps the editor tile in MainActivity and picks the
 * second dialog item. It expects the camera to be started with the provider's CONTENT_URI as
 * output. It then writes bytes through the ContentResolver, reads them back, and finds the same
 * bytes in the temp photo file in the app's files folder.
 */
package dl.friend.frames.utils;

import static android.Manifest.permission.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentResolver;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.Files;

import dl.friend.frames.Host;
import dl.friend.frames.R;
import dl.friend.frames.activity.MainActivity;

@RunWith(RobolectricTestRunner.class)
public class InternalStorageContentProviderTest {
    // Job 18: without external storage the camera gets the provider URI and writes the temp photo through it.
    @Test
    public void cameraWritesThroughProvider() throws Exception {
        // The storage state is set before the activity is created so that the activity sees it
        // from the start.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED);
        Host.network(false);
        Host.grant(CAMERA, WRITE_EXTERNAL_STORAGE, READ_EXTERNAL_STORAGE);
        Uri uri = InternalStorageContentProvider.CONTENT_URI;
        ContentResolver r = RuntimeEnvironment.getApplication().getContentResolver();
        MainActivity a = Robolectric.setupActivity(MainActivity.class);
        a.findViewById(R.id.rlEditor).performClick();
        // Items are counted from zero, so index 1 is the second item, which this test expects to
        // be the camera.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        // The camera is started for a result, so it is read from the for-result queue rather than
        // the plain started-activity queue.
        Intent camera = shadowOf(a).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        assertEquals(uri, camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT));
        // The camera is another app, and the intent grants it nothing.
        assertTrue(a.getPackageManager().resolveContentProvider(uri.getAuthority(), 0).exported);

        // The first two bytes are the JPEG start-of-image marker, followed by three filler bytes.
        byte[] photo = {(byte) 0xFF, (byte) 0xD8, 1, 2, 3};
        // try-with-resources closes the stream, so the bytes are written before the read-back.
        try (OutputStream out = r.openOutputStream(uri)) {
            out.write(photo);
        }
        try (InputStream in = r.openInputStream(uri)) {
            assertArrayEquals(photo, in.readAllBytes());
        }
        // The file sits in a dot-prefixed folder named after the app_name string, inside
        // getFilesDir, not on external storage.
        File file = new File(a.getFilesDir(), "." + a.getString(R.string.app_name) + "/temp_photo.jpg");
        assertArrayEquals(photo, Files.readAllBytes(file.toPath()));
    }
}
