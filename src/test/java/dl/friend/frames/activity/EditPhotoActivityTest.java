/*
 * Robolectric tests drive the photo edit screen through its views. start builds a 32 by 24
 * gradient bitmap, puts it in AppGlobals.selectedBitmap and launches the activity with the
 * KEY_EDITOR flag, and the helpers click views, read visibility and fetch the bitmap the preview
 * ImageView shows. Effect taps are checked against the static rule method and overlay taps against
 * the blend formula in assertBlend, both reading the untouched input kept in the field in. The
 * activity replaces AppGlobals.selectedBitmap with each result, and the tests compare references
 * to tell a new picture from the old one. start must run before any helper, since they all read
 * the field a.
 */
package dl.friend.frames.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.view.View;
import android.widget.Gallery;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import dl.friend.frames.Host;
import dl.friend.frames.R;
import dl.friend.frames.utils.AppGlobals;

/** Jobs 13-15: effects, overlays, undo and done on the edit screen. */
@RunWith(RobolectricTestRunner.class)
public class EditPhotoActivityTest {
    /**
     * Original gradient photo; the expected pixels of every effect, overlay and undo are computed
     * from or compared with it, so the tests rely on it staying unchanged after start.
     */
    Bitmap in;
    EditPhotoActivity a;

    void start(boolean editor) throws Exception {
        Host.phone();
        in = Bitmap.createBitmap(32, 24, Bitmap.Config.ARGB_8888);
        for (int x = 0; x < 32; x++) {
            for (int y = 0; y < 24; y++) {
                // Red rises 8 per column and green 10 per row, so the far corner (31, 23) is 248,
                // 230, 200, all within 0..255, and no two columns are alike, so a mirrored picture
                // cannot equal the original.
                in.setPixel(x, y, Color.rgb(x * 8, y * 10, 200));
            }
        }
        // Set before the build below so the screen has a photo when it starts.
        AppGlobals.selectedBitmap = in;
        Intent intent = new Intent().putExtra("KEY_EDITOR", editor);
        // setup() runs create, start and resume, so the views can be found as soon as this
        // returns.
        a = Robolectric.buildActivity(EditPhotoActivity.class, intent).setup().get();
    }

    void click(int id) {
        a.findViewById(id).performClick();
    }

    int shown(int id) {
        return a.findViewById(id).getVisibility();
    }

    Bitmap preview() {
        return ((BitmapDrawable) ((ImageView) a.findViewById(R.id.imgShowGet)).getDrawable()).getBitmap();
    }

    Bitmap effect(int position) throws Exception {
        // The old reference is kept because the effect counts as applied only once the global
        // points at a different bitmap, the condition waitFor is given.
        Bitmap before = AppGlobals.selectedBitmap;
        ((Gallery) a.findViewById(R.id.gallryEffect)).performItemClick(null, position, position);
        Host.waitFor(() -> AppGlobals.selectedBitmap != before);
        // The preview must show the very object that was stored, not a copy.
        assertSame(AppGlobals.selectedBitmap, preview());
        return AppGlobals.selectedBitmap;
    }

    /**
     * Expected colour of pixel (x, y) for the effects checked by rule: 0 is greyscale by the
     * weighted sum l, 4 adds 80 to each channel capped at 255, 12 inverts each channel, and any
     * other position, used here only for 16, mirrors the image left to right.
     */
    static int rule(int position, Bitmap in, int x, int y) {
        int p = in.getPixel(x, y), r = Color.red(p), g = Color.green(p), b = Color.blue(p);
        // Integer weights summing to 1000; pixel (1, 1) with r 8, g 10, b 200 gives (2392 + 5870 +
        // 22800) / 1000 = 31 after truncation.
        int l = (299 * r + 587 * g + 114 * b) / 1000;
        switch (position) {
            case 0: return Color.rgb(l, l, l);
            // For red 248 the sum is 328, so min keeps it at 255.
            case 4: return Color.rgb(Math.min(255, r + 80), Math.min(255, g + 80), Math.min(255, b + 80));
            case 12: return Color.rgb(255 - r, 255 - g, 255 - b);
            // Column x reads source column width - 1 - x, so x 0 reads column 31.
            default: return in.getPixel(in.getWidth() - 1 - x, y);
        }
    }

    /**
     * Checks every preview pixel against the input moved towards the overlay colour by a weight of
     * 70 out of 255.
     */
    void assertBlend(int overlay) {
        Bitmap out = preview();
        assertSame(AppGlobals.selectedBitmap, out);
        for (int x = 0; x < 32; x++) {
            for (int y = 0; y < 24; y++) {
                int p = in.getPixel(x, y), q = out.getPixel(x, y);
                // Shifts 0, 8 and 16 pick blue, green and red; the alpha byte is not checked.
                for (int s = 0; s <= 16; s += 8) {
                    int c = p >> s & 255, o = overlay >> s & 255;
                    // Input channel 0 under overlay channel 242 expects 0 + 242 * 70 / 255 = 66.4,
                    // and any value within 3 passes, which allows for rounding.
                    assertEquals(c + (o - c) * 70 / 255f, q >> s & 255, 3);
                }
            }
        }
    }

    @Test
    public void effectsComputeFromPhoto() throws Exception {
        // Job 13: every effect gives a new picture of the photo's size; four checked by their rule.
        start(true);
        click(R.id.imgSetEffect);
        assertEquals(View.VISIBLE, shown(R.id.gallryEffect));
        // Positions 0 to 28 are tapped in turn, and each result is compared with the original
        // input, so an effect built on the previous result would fail the pixel checks.
        for (int n = 0; n < 29; n++) {
            Bitmap out = effect(n);
            assertEquals(32, out.getWidth());
            assertEquals(24, out.getHeight());
            // sameAs compares size, config and pixels, so an effect that leaves the photo as it
            // was fails here.
            assertFalse("effect " + n, out.sameAs(in));
            if (n == 0 || n == 4 || n == 12 || n == 16) {
                for (int x = 0; x < 32; x++) {
                    for (int y = 0; y < 24; y++) {
                        assertEquals("effect " + n, rule(n, in, x, y), out.getPixel(x, y));
                    }
                }
            }
        }
    }

    @Test
    public void overlayBlendsOverPhotoAndReplacesEarlierOne() throws Exception {
        // Job 14: overlay n is blended at alpha 70 over the photo as it came in, not stacked.
        start(true);
        // Opening overlays after effects also shows that switching strips hides the effect one.
        click(R.id.imgSetEffect);
        click(R.id.imgSetOverlays);
        assertEquals(View.VISIBLE, shown(R.id.gallryOvetly));
        assertEquals(View.GONE, shown(R.id.gallryEffect));
        Gallery overlays = a.findViewById(R.id.gallryOvetly);
        overlays.performItemClick(null, 0, 0);
        assertBlend(Color.rgb(242, 24, 24));
        // assertBlend reads the untouched input, so a second result built on the first blend would
        // fail.
        overlays.performItemClick(null, 8, 8);
        assertBlend(Color.rgb(24, 24, 242));
    }

    @Test
    public void undoRestoresPhotoAndDoneSavesAndShares() throws Exception {
        // Job 15: undo brings back the photo and hides the strips; done writes a JPEG and opens sharing.
        start(true);
        click(R.id.imgSetEffect);
        // Invert is applied first so undo has a change to take back.
        effect(12);
        click(R.id.imgSetUndo);
        assertEquals(View.GONE, shown(R.id.gallryEffect));
        assertEquals(View.GONE, shown(R.id.gallryOvetly));
        // Undo must restore the very input object, not an equal copy.
        assertSame(in, AppGlobals.selectedBitmap);
        assertSame(in, preview());
        click(R.id.imgSetDone);
        File file = new File(AppGlobals.tempImagePath);
        // The JPEG goes to a Friend Frames folder at the top of external storage, named Image_
        // followed by digits.
        assertEquals(new File(Environment.getExternalStorageDirectory(), "Friend Frames"), file.getParentFile());
        assertTrue(file.getName().matches("Image_\\d+\\.jpg"));
        Bitmap saved = BitmapFactory.decodeFile(file.getPath());
        // JPEG is lossy, so the red channel of the top-right pixel, 248 in the input, may differ
        // by up to 12.
        assertEquals(Color.red(in.getPixel(31, 0)), Color.red(saved.getPixel(31, 0)), 12);
        // The height check shows the photo is saved at its own size.
        assertEquals(24, saved.getHeight());
        assertEquals(ShareActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        assertEquals("Image saved", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void doneInFrameModeReturnsResultAndNeedsPhoto() throws Exception {
        // Job 15 branches: frame mode returns RESULT_OK; no photo says "Image not found"; a failed save says so.
        start(false);
        // In frame mode, done hands the photo back with RESULT_OK and finishes, starting nothing.
        click(R.id.imgSetDone);
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        assertTrue(a.isFinishing());
        assertNull(shadowOf(a).getNextStartedActivity());
        // A fresh editor-mode screen whose global photo is cleared after it starts, so done finds
        // nothing to save.
        start(true);
        AppGlobals.selectedBitmap = null;
        click(R.id.imgSetDone);
        assertEquals("Image not found", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(a).getNextStartedActivity());
        start(true);
        // A plain file takes the folder's name, so the folder cannot be created and the save fails
        // without opening sharing.
        new File(Environment.getExternalStorageDirectory(), "Friend Frames").createNewFile();
        click(R.id.imgSetDone);
        assertEquals("Something went wrong", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(a).getNextStartedActivity());
    }
}
