/*
 * Robolectric tests of the saved-photo library. setUp grants storage permissions and points dir at
 * the app-named folder on external storage, photos fills it with small JPEGs, and start builds a
 * LibraryActivity and waits until its list shows the expected rows and its load task has finished.
 * The tests then read the activity's own fields (recyclerView, emptyText, selectionToolbar,
 * selectedCountText, deleteButton) and the adapter's imagePaths list, and compare them with the
 * files on disk. Dialog answers go through yes, which can first tick the dialog's checkbox to
 * store the remember choice.
 */
package dl.friend.frames.activity;

import static android.Manifest.permission.READ_EXTERNAL_STORAGE;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.HashSet;
import java.util.List;

import dl.friend.frames.Host;
import dl.friend.frames.R;
import dl.friend.frames.utils.AppGlobals;

@RunWith(RobolectricTestRunner.class)
public class LibraryActivityTest {
    /**
     * Folder the library lists; photos writes into it and the delete checks read it back.
     */
    File dir;

    @Before
    public void setUp() throws Exception {
        Host.phone();
        Host.grant(WRITE_EXTERNAL_STORAGE, READ_EXTERNAL_STORAGE);
        dir = new File(Environment.getExternalStorageDirectory(),
                RuntimeEnvironment.getApplication().getString(R.string.app_name));
    }

    /**
     * Writes n 4 by 4 JPEGs named p0.jpg upwards and returns every file then in the folder.
     */
    File[] photos(int n) throws Exception {
        for (int i = 0; i < n; i++) {
            Host.jpeg(new File(dir, "p" + i + ".jpg"), 4, 4, 0xFF808080);
        }
        return dir.listFiles();
    }

    LibraryActivity start(Intent i, int rows) throws Exception {
        LibraryActivity a = Robolectric.buildActivity(LibraryActivity.class, i).setup().get();
        // Waiting on the task status as well as the child count keeps a zero-row check from
        // passing before loading has ended.
        Host.waitFor(() -> a.recyclerView.getChildCount() == rows && a.loadTask.getStatus().name().equals("FINISHED"));
        return a;
    }

    View row(LibraryActivity a, int i) {
        // Idling first lets pending layout bind the holder, since findViewHolderForAdapterPosition
        // returns null for an unbound position.
        shadowOf(Looper.getMainLooper()).idle();
        return a.recyclerView.findViewHolderForAdapterPosition(i).itemView;
    }

    List<String> rows(LibraryActivity a) {
        return ((ImageGridAdapter) a.recyclerView.getAdapter()).imagePaths;
    }

    AlertDialog dialog() {
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    /**
     * Answers the latest dialog with its positive button; with remember set, every checkbox in it
     * is clicked first.
     */
    void yes(boolean remember) {
        if (remember) {
            check((ViewGroup) dialog().getWindow().getDecorView());
        }
        dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idle so work posted by the click runs before the test checks its effects.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Walks the view tree depth first and clicks each CheckBox, which toggles it, so a box already
     * ticked would be cleared.
     */
    void check(ViewGroup g) {
        for (int i = 0; i < g.getChildCount(); i++) {
            View v = g.getChildAt(i);
            if (v instanceof CheckBox) v.performClick();
            else if (v instanceof ViewGroup) check((ViewGroup) v);
        }
    }

    // Job 17 from home Library: empty text, help dialog remembered, rows = files, tap shares, long press selects, delete asks and removes.
    @Test
    public void library() throws Exception {
        MainActivity home = Robolectric.setupActivity(MainActivity.class);
        home.findViewById(R.id.rlLibrary).performClick();
        // The intent the home screen fired is used to build the library, which has no photos yet.
        LibraryActivity a = start(shadowOf(home).getNextStartedActivity(), 0);
        assertEquals(View.VISIBLE, a.emptyText.getVisibility());
        assertEquals(View.GONE, a.recyclerView.getVisibility());
        // On an empty library the help dialog still shows, and answering it with remember stores
        // delete_image_help as true.
        assertTrue(dialog().isShowing());
        yes(true);
        assertTrue(LibraryActivity.getBooleanPreference(a, "delete_image_help", false));

        File[] files = photos(3);
        // A new screen with no intent now lists three files, and the shown-dialog count staying at
        // 1 proves the remembered help is not shown again.
        a = start(null, 3);
        assertEquals(1, ShadowDialog.getShownDialogs().size());
        assertEquals(View.GONE, a.emptyText.getVisibility());
        HashSet<String> paths = new HashSet<>();
        // Sets are compared because this test does not fix the row order.
        for (File f : files) paths.add(f.getAbsolutePath());
        assertEquals(paths, new HashSet<>(rows(a)));

        // Outside selection mode a tap opens sharing with that row's path in tempImagePath.
        row(a, 1).performClick();
        assertEquals(ShareActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        assertEquals(rows(a).get(1), AppGlobals.tempImagePath);

        String keep = rows(a).get(1);
        // A long press starts selection with that row; later taps add rows instead of sharing.
        row(a, 0).performLongClick();
        assertEquals(View.VISIBLE, a.selectionToolbar.getVisibility());
        assertEquals("1", a.selectedCountText.getText().toString());
        row(a, 2).performClick();
        assertEquals("2", a.selectedCountText.getText().toString());
        a.deleteButton.performClick();
        assertEquals(2, ShadowDialog.getShownDialogs().size());
        // Confirming without remember deletes rows 0 and 2 from both the list and the disk,
        // leaving only row 1.
        yes(false);
        assertEquals(List.of(keep), rows(a));
        assertEquals(List.of(new File(keep)), List.of(dir.listFiles()));
        assertEquals("Photo deleted successfully", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, a.selectionToolbar.getVisibility());
    }

    // Job 17 rules: remember-me skips the delete dialog, empty selection says not found, back leaves selection first.
    @Test
    public void deleteRulesAndBack() throws Exception {
        photos(3);
        LibraryActivity a = start(null, 3);
        row(a, 0).performLongClick();
        // Tapping the only selected row again clears it, so the count reads 0.
        row(a, 0).performClick();
        assertEquals("0", a.selectedCountText.getText().toString());
        a.deleteButton.performClick();
        // Delete with nothing selected reports that no image was found.
        assertEquals("Image not found", ShadowToast.getTextOfLatestToast());

        row(a, 0).performLongClick();
        a.deleteButton.performClick();
        // This delete is confirmed with remember ticked and removes one of the three files.
        yes(true);
        int dialogs = ShadowDialog.getShownDialogs().size();
        row(a, 0).performLongClick();
        a.deleteButton.performClick();
        // With the choice remembered, the next delete runs with no new dialog, leaving one file on
        // disk and one row.
        assertEquals(dialogs, ShadowDialog.getShownDialogs().size());
        assertEquals(1, dir.listFiles().length);
        assertEquals(1, rows(a).size());

        row(a, 0).performLongClick();
        // Back first only leaves selection mode; the second back finishes the screen.
        a.onBackPressed();
        assertEquals(View.GONE, a.selectionToolbar.getVisibility());
        assertFalse(a.isFinishing());
        a.onBackPressed();
        assertTrue(a.isFinishing());
    }
}
