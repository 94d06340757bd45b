/*
 * Robolectric tests follow the frame flow across EditFrameActivity and FrameActivity: fetching or
 * reusing the frame list, showing it as a thumbnail grid, returning the tapped frame, adding a
 * cropped photo and saving the result. The screens share state through static fields and
 * preferences rather than intents: the frame list is cached in the default SharedPreferences under
 * Q_ARRAY_SET, the chosen frame comes back in AppGlobals.croppedBitmap and selectedPosition, and
 * the saved file path in AppGlobals.tempImagePath. Results between screens are delivered by hand
 * with receiveResult, so each step of pick, crop and edit is checked before the next is fed in.
 * The @Before method clears that shared state and the image loader caches so one test cannot see
 * another's frames or bitmaps.
 */
package dl.friend.frames.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.nostra13.universalimageloader.core.ImageLoader;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import backend.BackendServer;
import dl.friend.frames.Host;
import dl.friend.frames.R;
import dl.friend.frames.math.SandboxView;
import dl.friend.frames.utils.AppGlobals;

/** Jobs 8-11: choose a frame, the frame grid, add a photo to the frame, save it. */
@RunWith(RobolectricTestRunner.class)
public class FramesTest {
    /**
     * Backend returned by Host.phone; its address builds the frame URLs in the grid test.
     */
    BackendServer backend;

    @Before
    public void reset() throws Exception {
        backend = Host.phone();
        // Statics survive between tests in one process, so the cached frame array and both global
        // bitmaps are cleared here.
        EditFrameActivity.frameArray = null;
        AppGlobals.selectedBitmap = null;
        AppGlobals.croppedBitmap = null;
        // Both loader caches are emptied so thumbnails are fetched again instead of coming from an
        // earlier test.
        ImageLoader.getInstance().clearMemoryCache();
        ImageLoader.getInstance().clearDiskCache();
    }

    @Test
    public void frameButtonOpensCachedListOrFetchesIt() throws Exception {
        EditFrameActivity activity = Robolectric.setupActivity(EditFrameActivity.class);
        // Offline, the frame button only warns.
        Host.network(false);
        activity.findViewById(R.id.imgBackgound).performClick();
        assertEquals("No internet connection", ShadowToast.getTextOfLatestToast());
        Host.network(true);
        // Online with no cached list, the first tap fetches the list into preferences and opens
        // nothing.
        activity.findViewById(R.id.imgBackgound).performClick();
        Host.waitFor(() -> PreferenceManager.getDefaultSharedPreferences(activity).contains("Q_ARRAY_SET"));
        assertNull(shadowOf(activity).getNextStartedActivity());
        // Once the list is cached, the same button opens the grid for a result.
        activity.findViewById(R.id.imgBackgound).performClick();
        assertEquals(FrameActivity.class.getName(), shadowOf(activity).getNextStartedActivityForResult().intent.getComponent().getClassName());
    }

    @Test
    public void gridLoadsThumbnailsAndReturnsTheTappedFrame() throws Exception {
        // Setting up a plain Activity only supplies a context for the default preferences; the
        // list holds three frames, the last of which later fails to load.
        PreferenceManager.getDefaultSharedPreferences(Robolectric.setupActivity(Activity.class)).edit().putString("Q_ARRAY_SET",
                "[{\"img_url\":\"" + backend.address() + "/frame1.png\"},{\"img_url\":\"" + backend.address() + "/frame2.png\"},"
                + "{\"img_url\":\"" + backend.address() + "/missing.png\"}]").commit();
        // Pausing the loader keeps thumbnails from arriving, so row 1 can be tapped while its
        // progress spinner still shows.
        ImageLoader.getInstance().pause();
        FrameActivity activity = Robolectric.setupActivity(FrameActivity.class);
        GridView grid = activity.findViewById(R.id.gridview);
        // Idling the main looper lets the grid lay out its three rows.
        shadowOf(activity.getMainLooper()).idle();
        assertEquals(3, grid.getChildCount());
        View row = grid.getChildAt(1);
        assertEquals(View.VISIBLE, row.findViewById(R.id.progress).getVisibility());
        // A tap before the thumbnail is ready only asks the user to wait and leaves the screen
        // open.
        grid.performItemClick(row, 1, 1);
        assertEquals("Please wait…", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        ImageLoader.getInstance().resume();
        View missing = grid.getChildAt(2);
        // Both spinners must hide: row 1 after its image loads, row 2 after its load fails.
        Host.waitFor(() -> row.findViewById(R.id.progress).getVisibility() == View.GONE
                && missing.findViewById(R.id.progress).getVisibility() == View.GONE);
        // A frame that failed to load is refused with a toast that points at the connection.
        grid.performItemClick(missing, 2, 2);
        Host.waitFor(() -> "Image not found, please check your internet connection".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(activity.isFinishing());
        // A tap on a loaded thumbnail finishes with RESULT_OK, putting the frame bitmap, 400
        // pixels wide, in croppedBitmap and its index in selectedPosition.
        grid.performItemClick(row, 1, 1);
        Host.waitFor(activity::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals(400, AppGlobals.croppedBitmap.getWidth());
        assertEquals(1, AppGlobals.selectedPosition);

        // This fresh editor finds the list cached above, so the frame button opens the grid at
        // once and the result can be fed back.
        EditFrameActivity frames = Robolectric.setupActivity(EditFrameActivity.class);
        frames.findViewById(R.id.imgBackgound).performClick();
        shadowOf(frames).receiveResult(shadowOf(frames).getNextStartedActivity(), Activity.RESULT_OK, new Intent());
        ImageView frame = frames.findViewById(R.id.imgSetFrameImage);
        // The returned frame is shown by the same bitmap object, not a copy.
        assertSame(AppGlobals.croppedBitmap, ((BitmapDrawable) frame.getDrawable()).getBitmap());
    }

    @Test
    public void photoIsPickedCroppedEditedAndPlacedThenSaved() throws Exception {
        // Saving before any photo is placed is refused.
        EditFrameActivity activity = Robolectric.setupActivity(EditFrameActivity.class);
        activity.findViewById(R.id.imgSave).performClick();
        assertEquals("Please set a photo before saving", ShadowToast.getTextOfLatestToast());

        activity.findViewById(R.id.imgPhotoStick).performClick();
        AlertDialog choice = ShadowAlertDialog.getLatestAlertDialog();
        // Item 0 of the choice dialog starts the gallery pick.
        shadowOf(choice).clickOnItem(0);
        Intent pick = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // A 60 by 40 JPEG in the cache folder is returned as the picked image.
        File picked = Host.jpeg(new File(activity.getCacheDir(), "picked.jpg"), 60, 40, 0xFFCC3333);
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        Intent crop = shadowOf(activity).getNextStartedActivity();
        assertEquals(CropPhotoActivity.class.getName(), crop.getComponent().getClassName());
        // The crop request carries an ASPECT_Y extra of 0, and the crop result simply returns the
        // path it was given.
        assertEquals(0, crop.getExtras().get(CropPhotoActivity.ASPECT_Y));
        shadowOf(activity).receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra(CropPhotoActivity.IMAGE_PATH, crop.getStringExtra(CropPhotoActivity.IMAGE_PATH)));
        Intent edit = shadowOf(activity).getNextStartedActivity();
        assertEquals(EditPhotoActivity.class.getName(), edit.getComponent().getClassName());
        // Coming from a frame, the edit screen opens without KEY_EDITOR, the frame-mode case whose
        // done button returns RESULT_OK.
        assertFalse(edit.hasExtra("KEY_EDITOR"));
        shadowOf(activity).receiveResult(edit, Activity.RESULT_OK, new Intent());
        RelativeLayout holder = activity.findViewById(R.id.relSetPhoto);
        // The edited photo is placed as a SandboxView, the first child of relSetPhoto.
        assertTrue(holder.getChildAt(0) instanceof SandboxView);

        // Layout must run before saving, because the saved JPEG takes the measured size of
        // relForSaveLast.
        shadowOf(activity.getMainLooper()).idle();
        activity.findViewById(R.id.imgSave).performClick();
        assertEquals(ShareActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        File saved = new File(AppGlobals.tempImagePath);
        assertEquals(new File(Environment.getExternalStorageDirectory(), activity.getString(R.string.app_name)), saved.getParentFile());
        // The saved path is also registered in the media store under the _data column, as
        // Host.mediaStore records it.
        assertEquals(saved.getPath(), Host.mediaStore.get(0).getAsString("_data"));
        Bitmap jpeg = BitmapFactory.decodeFile(saved.getPath());
        View area = activity.findViewById(R.id.relForSaveLast);
        assertEquals(area.getWidth(), jpeg.getWidth());
        assertEquals(area.getHeight(), jpeg.getHeight());
        int centre = jpeg.getPixel(jpeg.getWidth() / 2, jpeg.getHeight() / 2);
        // The centre of the saved image must show the picked photo, tested as red above 150 and
        // blue below 100 and printed in hex on failure.
        assertTrue(Integer.toHexString(centre), (centre >> 16 & 0xFF) > 150 && (centre & 0xFF) < 100);
    }

    @Test
    public void saveOnReadOnlyCardUsesAppFolderAndFailureIsNotSaved() throws Exception {
        // Job 11 branches: a read-only card saves into the app's own folder; a failed save says so.
        AppGlobals.selectedBitmap = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        // The 8 by 8 global bitmap set just above gives the screen a photo, so saving passes the
        // no-photo check.
        EditFrameActivity activity = Robolectric.setupActivity(EditFrameActivity.class);
        shadowOf(activity.getMainLooper()).idle();
        // With the card read-only, the save target moves to the app's files folder under the app
        // name.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED_READ_ONLY);
        File folder = new File(activity.getFilesDir(), activity.getString(R.string.app_name));
        // A plain file in the folder's place makes the first save fail, so no share screen opens.
        folder.createNewFile();
        activity.findViewById(R.id.imgSave).performClick();
        assertEquals("Something went wrong", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());
        // Removing it lets the second save create the folder and succeed.
        folder.delete();
        activity.findViewById(R.id.imgSave).performClick();
        assertEquals("Image saved", ShadowToast.getTextOfLatestToast());
        assertEquals(ShareActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertEquals(folder, new File(AppGlobals.tempImagePath).getParentFile());
    }
}
