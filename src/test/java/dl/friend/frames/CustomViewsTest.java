/*
 * Robolectric tests for the app's custom views: the 3:2 grid item and image view, the font of an
 * inflated TextView, and SandboxView's touch handling. Touch tests place a 40×10 bitmap, red on
 * the left and blue on the right, in a 300×300 SandboxView. They send synthetic MotionEvents
 * through touch(), then render the view and measure the bounding box of opaque pixels with
 * assertBox. Pointer ids start at firstId, which a test raises after a finger lifts.
 */
package dl.friend.frames;

import static android.view.MotionEvent.*;
import static android.view.View.MeasureSpec.*;
import static org.junit.Assert.*;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import dl.friend.frames.math.SandboxView;
import dl.friend.frames.utils.RectangleImageView;
import dl.friend.frames.utils.SquareLayout;
import dl.friend.frames.utils.TextFont;

@RunWith(RobolectricTestRunner.class)
public class CustomViewsTest {
    private final Context ctx = RuntimeEnvironment.getApplication();
    private SandboxView view;
    /**
     * Id given to pointer index 0 in touch(). It is 0 by default, and a test sets it to 1 once the
     * first finger has lifted.
     */
    private int firstId;

    // Job 19: library grid item measures 3:2 from the width; TextFont from a layout uses the asset font.
    @Test
    public void measuresThreeTwoAndLoadsFont() {
        SquareLayout item = (SquareLayout) LayoutInflater.from(ctx).inflate(R.layout.library_grid_item, null);
        // Both 300 and 301 give a height of 200, so the height is width×2/3 rounded down (301×2/3
        // = 200.67 gives 200). The exact 50 px height spec is ignored.
        for (int w : new int[]{300, 301}) {
            item.measure(makeMeasureSpec(w, EXACTLY), makeMeasureSpec(50, EXACTLY));
            assertEquals(200, item.getMeasuredHeight());
        }
        RectangleImageView image = new RectangleImageView(ctx);
        image.measure(makeMeasureSpec(301, AT_MOST), makeMeasureSpec(0, UNSPECIFIED));
        assertEquals(301, image.getMeasuredWidth());
        assertEquals(200, image.getMeasuredHeight());
        TextView text = LayoutInflater.from(ctx).inflate(R.layout.activity_library, null).findViewById(R.id.txtNoImageSaved);
        // A TextFont built in code gives a comparison typeface. The inflated view must differ from
        // both it and Typeface.DEFAULT.
        Typeface plain = new TextFont(ctx).getTypeface();
        assertNotNull(text.getTypeface());
        assertNotEquals(Typeface.DEFAULT, text.getTypeface());
        assertNotEquals(plain, text.getTypeface());
    }

    // Job 19: one finger drags the photo; a jump of 64 px or more is ignored.
    @Test
    public void dragMovesAndJumpIsIgnored() {
        start();
        touch(ACTION_DOWN, 100, 100);
        // An 80 px jump is at least 64 px, so the box stays where it was.
        touch(ACTION_MOVE, 180, 100);
        assertBox(150, 150, 40, 10);
        // Moves count from the last accepted point (100,100). Two steps of (+10,+5) move the
        // centre from (150,150) to (170,160).
        touch(ACTION_MOVE, 110, 105);
        touch(ACTION_MOVE, 120, 110);
        assertBox(170, 160, 40, 10);
    }

    // Job 19: two fingers spreading scale the photo, twisting rotates it about its centre.
    @Test
    public void pinchScalesAndTwistRotates() {
        start();
        touch(ACTION_DOWN, 100, 100);
        // The second finger lands 40 px from the first. The pointer index 1 is shifted into the
        // action's index bits.
        touch(ACTION_POINTER_DOWN | 1 << ACTION_POINTER_INDEX_SHIFT, 100, 100, 140, 100);
        touch(ACTION_MOVE, 100, 100, 160, 100);
        touch(ACTION_MOVE, 100, 100, 180, 100);
        // Spreading the fingers to 80 px doubles their distance, so the 40×10 box becomes 80×20
        // around the same centre.
        assertBox(150, 150, 80, 20);
        // The second finger circles the first at radius 80 in 30° steps, so the scale stays at 2.
        // After 90° the box is 20×80, with the red left half turned above the centre, at pixel
        // (150,125).
        for (int deg = 30; deg <= 90; deg += 30) {
            double r = Math.toRadians(deg);
            touch(ACTION_MOVE, 100, 100, 100 + 80 * (float) Math.cos(r), 100 + 80 * (float) Math.sin(r));
        }
        assertEquals(Color.RED, assertBox(150, 150, 20, 80).getPixel(150, 125));
    }

    // Job 19: when the first of two fingers lifts, the other one drags on.
    @Test
    public void remainingFingerDragsAfterFirstLifts() {
        start();
        touch(ACTION_DOWN, 100, 100);
        touch(ACTION_POINTER_DOWN | 1 << ACTION_POINTER_INDEX_SHIFT, 100, 100, 140, 100);
        // With no index bits, pointer index 0 lifts. Setting firstId to 1 gives later one-pointer
        // events the id of the finger still down.
        touch(ACTION_POINTER_UP, 100, 100, 140, 100);
        firstId = 1;
        touch(ACTION_MOVE, 150, 100);
        // The remaining finger was last at x 140. Two steps of +10 move the centre from 150 to
        // 170.
        touch(ACTION_MOVE, 160, 100);
        assertBox(170, 150, 40, 10);
    }

    private void start() {
        int[] c = new int[400];
        // i % 40 is the column, so columns 0 to 19 are red and 20 to 39 are blue.
        for (int i = 0; i < 400; i++) c[i] = i % 40 < 20 ? Color.RED : Color.BLUE;
        view = new SandboxView(ctx, Bitmap.createBitmap(c, 40, 10, Bitmap.Config.ARGB_8888));
        view.measure(makeMeasureSpec(300, EXACTLY), makeMeasureSpec(300, EXACTLY));
        view.layout(0, 0, 300, 300);
        assertBox(150, 150, 40, 10);
    }

    private void touch(int action, float... xy) {
        int n = xy.length / 2;
        PointerProperties[] props = new PointerProperties[n];
        PointerCoords[] coords = new PointerCoords[n];
        for (int i = 0; i < n; i++) {
            props[i] = new PointerProperties();
            props[i].id = firstId + i;
            coords[i] = new PointerCoords();
            coords[i].x = xy[2 * i];
            coords[i].y = xy[2 * i + 1];
        }
        MotionEvent e = MotionEvent.obtain(0, 0, action, n, props, coords, 0, 0, 1, 1, 0, 0, 0, 0);
        view.dispatchTouchEvent(e);
        e.recycle();
    }

    /**
     * Draws the view into a transparent 300×300 bitmap and takes the box of pixels with alpha
     * above 128, with x1 and y1 exclusive. The centre and size must each match within 2 px, and
     * the box string serves as the failure message. Returns the bitmap for pixel checks.
     */
    private Bitmap assertBox(int cx, int cy, int w, int h) {
        Bitmap out = Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(out));
        int[] px = new int[300 * 300];
        out.getPixels(px, 0, 300, 0, 0, 300, 300);
        int x0 = 300, y0 = 300, x1 = -1, y1 = -1;
        for (int i = 0; i < px.length; i++) {
            if (Color.alpha(px[i]) > 128) {
                x0 = Math.min(x0, i % 300); x1 = Math.max(x1, i % 300 + 1);
                y0 = Math.min(y0, i / 300); y1 = Math.max(y1, i / 300 + 1);
            }
        }
        String box = x0 + "," + y0 + "-" + x1 + "," + y1;
        assertEquals(box, cx, (x0 + x1) / 2f, 2);
        assertEquals(box, cy, (y0 + y1) / 2f, 2);
        assertEquals(box, w, x1 - x0, 2);
        assertEquals(box, h, y1 - y0, 2);
        return out;
    }
}
