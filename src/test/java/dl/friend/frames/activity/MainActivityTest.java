/*
 * Robolectric tests of the home screen and the flows its buttons start: list fetching at launch,
 * the runtime permission request and its refusal path, the editor path from gallery pick through
 * crop to edit, the rate, more and share links, and the exit dialog with its list of other apps.
 * Each test gets a fresh MainActivity from the @Before method after AppGlobals.appList is cleared
 * and Host.phone runs. Results of started activities are fed back by hand with receiveResult, so
 * each intent is checked before the next step begins. Confirm dialogs are answered through
 * clickPositive, which also idles the main looper so the activity it starts is recorded.
 */
package dl.friend.frames.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;

import org.json.JSONArray;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

import dl.friend.frames.Host;
import dl.friend.frames.R;
import dl.friend.frames.utils.AppGlobals;

/** Jobs 1-7: the home screen and what its buttons start. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * The three permissions named in the permission results; the grant arrays passed below follow
     * this order.
     */
    static final String[] PERMISSIONS = {Manifest.permission.CAMERA,
            Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};
    MainActivity activity;

    @Before
    public void start() throws Exception {
        // Cleared before launch so the waits below pass only once this launch has fetched the app
        // list again.
        AppGlobals.appList = null;
        Host.phone();
        activity = Robolectric.setupActivity(MainActivity.class);
    }

    @Test
    public void startShowsHomeAndFetchesLists() throws Exception {
        for (int id : new int[]{R.id.rlStart, R.id.rlEditor, R.id.rlLibrary, R.id.rlRate, R.id.imgMore, R.id.imgShare}) {
            assertEquals(View.VISIBLE, activity.findViewById(id).getVisibility());
        }
        assertTrue(ImageLoader.getInstance().isInited());
        // Both lists arrive in the background: the app list into AppGlobals and the frame list
        // into preferences under Q_ARRAY_SET.
        Host.waitFor(() -> AppGlobals.appList != null && PreferenceManager.getDefaultSharedPreferences(activity).contains("Q_ARRAY_SET"));
        assertEquals("Photo Collage", AppGlobals.appList.getJSONObject(0).getString("app_name"));
        assertEquals(3, new JSONArray(PreferenceManager.getDefaultSharedPreferences(activity).getString("Q_ARRAY_SET", null)).length());
    }

    @Test
    public void startAsksPermissionsThenOpensFrameEditor() {
        activity.findViewById(R.id.rlStart).performClick();
        assertEquals(RuntimePermissionsActivity.PERMISSION_REQUEST_PRIMARY, shadowOf(activity).getLastRequestedPermission().requestCode);
        // Grant results of 0 are PERMISSION_GRANTED for all three, so the frame editor opens.
        activity.onRequestPermissionsResult(100, PERMISSIONS, new int[]{0, 0, 0});
        assertEquals(EditFrameActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void refusedPermissionOffersSettings() {
        activity.findViewById(R.id.rlStart).performClick();
        // Earlier started activities are cleared so the null check below sees only what the
        // refusal starts.
        shadowOf(activity).clearNextStartedActivities();
        // A -1, PERMISSION_DENIED, for the storage permission starts nothing and shows a snackbar
        // instead.
        activity.onRequestPermissionsResult(100, PERMISSIONS, new int[]{0, -1, 0});
        assertNull(shadowOf(activity).getNextStartedActivity());
        // Idle so the snackbar is shown and its action view can be found.
        shadowOf(activity.getMainLooper()).idle();
        TextView action = (TextView) activity.findViewById(R.id.snackbar_action);
        assertEquals("SETTINGS", action.getText().toString());
        action.performClick();
        Intent settings = shadowOf(activity).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        // The settings intent targets this app's details page through a package: URI.
        assertEquals("package:dl.friend.frames", settings.getData().toString());
    }

    @Test
    public void editorPicksCropsThenEdits() throws Exception {
        // Granting first lets the editor button go straight to the source dialog.
        Host.grant(PERMISSIONS);
        activity.findViewById(R.id.rlEditor).performClick();
        AlertDialog choice = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Gallery", choice.getListView().getAdapter().getItem(0).toString());
        shadowOf(choice).clickOnItem(0);
        Intent pick = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        File picked = Host.jpeg(new File(activity.getCacheDir(), "picked.jpg"), 40, 30, 0xFF3366CC);
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        Intent crop = shadowOf(activity).getNextStartedActivity();
        assertEquals(CropPhotoActivity.class.getName(), crop.getComponent().getClassName());
        // Equal lengths show the picked file is copied to the path handed to the cropper.
        assertEquals(picked.length(), new File(crop.getStringExtra("image-path")).length());
        assertEquals(0, crop.getExtras().get("aspectX"));
        shadowOf(activity).receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra("image-path", crop.getStringExtra("image-path")));
        Intent edit = shadowOf(activity).getNextStartedActivity();
        assertEquals(EditPhotoActivity.class.getName(), edit.getComponent().getClassName());
        // From the home editor the edit screen opens with KEY_EDITOR true, and selectedBitmap
        // holds the 40 pixel wide image read from the crop path.
        assertTrue(edit.getBooleanExtra("KEY_EDITOR", false));
        assertEquals(40, AppGlobals.selectedBitmap.getWidth());
    }

    @Test
    public void editorWorksWhenTheTempFolderComesWithPermission() throws Exception {
        // Job 3 at first launch: before storage permission the hidden temp folder can't be made.
        File folder = new File(Environment.getExternalStorageDirectory(), ".Friend Frames");
        // Any earlier temp photo and folder are removed, then a plain file takes the folder's name
        // so the launch below cannot create it.
        new File(folder, "temp_photo.jpg").delete();
        folder.delete();
        folder.createNewFile();
        activity = Robolectric.setupActivity(MainActivity.class);
        // The blocker goes after launch, so the folder can only be made later, when the photo is
        // picked.
        folder.delete();
        Host.grant(PERMISSIONS);
        activity.findViewById(R.id.rlEditor).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        Intent pick = shadowOf(activity).getNextStartedActivity();
        File picked = Host.jpeg(new File(activity.getCacheDir(), "picked.jpg"), 40, 30, 0xFF3366CC);
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        Intent crop = shadowOf(activity).getNextStartedActivity();
        // The picked image still lands in the hidden folder as temp_photo.jpg, so the folder is
        // created at that point.
        assertEquals(new File(folder, "temp_photo.jpg").getPath(), crop.getStringExtra("image-path"));
        assertEquals(picked.length(), new File(folder, "temp_photo.jpg").length());
    }

    @Test
    public void rateAndMoreAskBeforeOpeningTheStore() {
        activity.findViewById(R.id.rlRate).performClick();
        // Both links open only after the confirm dialog's positive button.
        clickPositive();
        assertEquals("https://play.google.com/store/apps/details?id=dl.friend.frames",
                shadowOf(activity).getNextStartedActivity().getDataString());
        activity.findViewById(R.id.imgMore).performClick();
        clickPositive();
        assertEquals(AppGlobals.DEVELOPER_URL, shadowOf(activity).getNextStartedActivity().getDataString());
    }

    @Test
    public void shareOffersTheStoreLink() {
        activity.findViewById(R.id.imgShare).performClick();
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        // Sharing wraps a send intent in a chooser, with the store link as its text extra.
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("https://play.google.com/store/apps/details?id=dl.friend.frames", send.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void exitDialogListsAppsAndAnswers() throws Exception {
        // The exit dialog's app list comes from appList, so it must be fetched before back is
        // pressed.
        Host.waitFor(() -> AppGlobals.appList != null);
        activity.onBackPressed();
        Dialog exit = ShadowDialog.getLatestDialog();
        ListView apps = exit.findViewById(R.id.listAdApp);
        assertEquals(View.VISIBLE, apps.getVisibility());
        assertEquals(2, apps.getAdapter().getCount());
        View row = apps.getAdapter().getView(0, null, apps);
        assertEquals("com.example.collage", ((TextView) row.findViewById(R.id.txtAdAppPackage)).getText().toString());
        ImageView logo = row.findViewById(R.id.imgAdAppLogo);
        // The logo loads in the background; the wait ends when the drawable holds the expected
        // bitmap, tested by one pixel.
        Host.waitFor(() -> logo.getDrawable() instanceof BitmapDrawable
                && ((BitmapDrawable) logo.getDrawable()).getBitmap().getPixel(10, 24) == 0xFF5E35B1);
        // Tapping an app asks first, then opens that package's store page.
        apps.performItemClick(row, 0, 0);
        clickPositive();
        assertEquals("https://play.google.com/store/apps/details?id=com.example.collage", shadowOf(activity).getNextStartedActivity().getDataString());
        exit.findViewById(R.id.cadbtnMore).performClick();
        clickPositive();
        assertEquals(AppGlobals.DEVELOPER_URL, shadowOf(activity).getNextStartedActivity().getDataString());
        // No closes the dialog and keeps the home screen; Yes on a second exit dialog finishes it.
        exit.findViewById(R.id.cadbtnNo).performClick();
        assertFalse(exit.isShowing());
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        ShadowDialog.getLatestDialog().findViewById(R.id.cadbtnYes).performClick();
        assertTrue(activity.isFinishing());
    }

    /**
     * Answers the latest dialog, which must be a support AlertDialog, with its positive button,
     * then idles so the activity it starts is recorded.
     */
    private void clickPositive() {
        android.support.v7.app.AlertDialog dialog = (android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(activity.getMainLooper()).idle();
    }
}
