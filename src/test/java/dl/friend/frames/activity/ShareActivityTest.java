package dl.friend.frames.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.widget.ImageView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import dl.friend.frames.Host;
import dl.friend.frames.R;
import dl.friend.frames.utils.AppGlobals;

/** Job 16: the share screen. */
@RunWith(RobolectricTestRunner.class)
public class ShareActivityTest {
    String path;
    ShareActivity a;

    @Before
    public void start() throws Exception {
        Host.phone();
        File file = Host.jpeg(new File(RuntimeEnvironment.getApplication().getCacheDir(), "Image_1.jpg"), 30, 20, 0xFF808080);
        // The path is set before setupActivity because the activity shows the photo as soon as it
        // is created, which the first test checks.
        path = AppGlobals.tempImagePath = file.getPath();
        // With this check on, startActivity throws when no activity resolves the intent, so each
        // target the tests reach must first be registered through install.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        a = Robolectric.setupActivity(ShareActivity.class);
        // The chooser is registered after setupActivity because install uses the activity's
        // package manager. Without it, the More button would throw under the check above.
        install("com.android.intentresolver", Intent.ACTION_CHOOSER, null);
    }

    /**
     * The component is named pkg + ".Main". CATEGORY_DEFAULT is needed for an implicit
     * startActivity to match the filter. A null type leaves the filter with no data type, which is
     * what the chooser entry uses.
     */
    void install(String pkg, String action, String type) throws Exception {
        ComponentName c = new ComponentName(pkg, pkg + ".Main");
        IntentFilter filter = new IntentFilter(action);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        if (type != null) {
            filter.addDataType(type);
        }
        // The "IfNotPresent" form keeps a second install of the same package from failing.
        shadowOf(a.getPackageManager()).addActivityIfNotPresent(c);
        shadowOf(a.getPackageManager()).addIntentFilterForActivity(c, filter);
    }

    void share(int id) throws Exception {
        a.findViewById(id).performClick();
        // A null or hidden dialog counts as done, so the wait also ends at once when a share never
        // shows a dialog.
        Host.waitFor(() -> a.progressDialog == null || !a.progressDialog.isShowing());
    }

    @Test
    public void showsPhotoSharesToAppOrChooserAndGoesBack() throws Exception {
        // Job 16: photo shown; WhatsApp gets ACTION_SEND with the file; More opens a chooser; back finishes.
        Bitmap shown = ((BitmapDrawable) ((ImageView) a.findViewById(R.id.imgFinalView)).getDrawable()).getBitmap();
        // 30 is the width given to Host.jpeg in start, so the view holds the saved file at its
        // full width.
        assertEquals(30, shown.getWidth());
        install("com.whatsapp", Intent.ACTION_SEND, "image/*");
        share(R.id.imgShWt);
        Intent sent = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, sent.getAction());
        assertEquals("com.whatsapp", sent.getPackage());
        assertEquals(Uri.parse("file://" + path), sent.getParcelableExtra(Intent.EXTRA_STREAM));
        share(R.id.imgShMore);
        Intent chooser = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser carries the real ACTION_SEND intent in EXTRA_INTENT, and the file URI must
        // be inside that wrapped intent.
        Intent wrapped = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, wrapped.getAction());
        assertEquals(Uri.parse("file://" + path), wrapped.getParcelableExtra(Intent.EXTRA_STREAM));
        a.findViewById(R.id.imgBack).performClick();
        assertTrue(a.isFinishing());
    }

    @Test
    public void shareFailuresSayWhy() throws Exception {
        // Job 16 errors: app missing, no image path, unexpected error each give their toast.
        share(R.id.imgShWt);
        // Only the chooser is registered in this test, so the WhatsApp tap must give a toast and
        // start nothing.
        assertEquals("Whatsapp is not installed", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(a).getNextStartedActivity());
        AppGlobals.tempImagePath = null;
        share(R.id.imgShInsta);
        assertEquals("Image not found", ShadowToast.getTextOfLatestToast());
        AppGlobals.tempImagePath = path;
        // The task runs directly, after the path is restored, and the test expects the generic
        // error toast from it.
        new ImageSetAsyncTask(a).execute();
        // Unlike share(), this wait reads progressDialog without a null check, so it relies on the
        // task having created the dialog.
        Host.waitFor(() -> !a.progressDialog.isShowing());
        assertEquals("Something went wrong", ShadowToast.getTextOfLatestToast());
    }
}
