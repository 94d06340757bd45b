/*
 * Robolectric tests for CropPhotoActivity. Each test opens it on a 400×300 JPEG made of four
 * 200×150 quadrants: red top-left, green top-right, blue bottom-left and yellow bottom-right. It
 * then drives the buttons and touch handling and checks the crop rectangle, the shown bitmap, the
 * result and the file written back. Done overwrites the same file it was given, so path is kept
 * for reading the output. Colours are compared with a tolerance because JPEG shifts pixel values.
 */
package dl.friend.frames.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.*;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.MotionEvent;

import dl.friend.frames.Host;
import dl.friend.frames.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
public class CropPhotoActivityTest {
    static final int RED = Color.RED, GREEN = Color.GREEN, BLUE = Color.BLUE, YELLOW = Color.YELLOW;
    String path;

    Intent photo() throws Exception {
        Bitmap b = Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(b);
        int[] colors = {RED, GREEN, BLUE, YELLOW};
        Paint p = new Paint();
        for (int i = 0; i < 4; i++) {
            p.setColor(colors[i]);
            // i % 2 picks the column and i / 2 the row, so the colours run in order red, green,
            // blue, yellow.
            c.drawRect(i % 2 * 200, i / 2 * 150, i % 2 * 200 + 200, i / 2 * 150 + 150, p);
        }
        File f = File.createTempFile("crop", ".jpg", RuntimeEnvironment.getApplication().getCacheDir());
        try (FileOutputStream out = new FileOutputStream(f)) {
            b.compress(Bitmap.CompressFormat.JPEG, 95, out);
        }
        path = f.getPath();
        return new Intent(RuntimeEnvironment.getApplication(), CropPhotoActivity.class)
                .putExtra("image-path", path).putExtra("scale", true);
    }

    /**
     * The crop view appears only after background work posts back, so waitFor idles the main
     * looper until cropView is set.
     */
    CropPhotoActivity open(Intent i) throws Exception {
        CropPhotoActivity a = Robolectric.buildActivity(CropPhotoActivity.class, i).setup().get();
        Host.waitFor(() -> a.cropView != null);
        return a;
    }

    Intent aspect(Intent i, int x, int y) {
        return i.putExtra("aspectX", x).putExtra("aspectY", y);
    }

    /**
     * Points are given in image coordinates. They are mapped through the crop view's matrix to
     * screen coordinates before the down, move and up events are dispatched.
     */
    void drag(CropPhotoActivity a, float x, float y, float dx, float dy) {
        float[] pt = {x, y, x + dx, y + dy};
        a.cropView.matrix.mapPoints(pt);
        a.cropImageView.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, pt[0], pt[1], 0));
        a.cropImageView.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, pt[2], pt[3], 0));
        a.cropImageView.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, pt[2], pt[3], 0));
    }

    /**
     * Cropping finishes asynchronously, so the method waits for the activity to finish. It then
     * checks RESULT_OK and that the returned path matches, and decodes the file written there.
     */
    Bitmap done(CropPhotoActivity a) throws Exception {
        a.findViewById(R.id.cropDone).performClick();
        Host.waitFor(a::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        assertEquals(path, shadowOf(a).getResultIntent().getStringExtra("image-path"));
        try (FileInputStream in = new FileInputStream(path)) {
            return BitmapFactory.decodeStream(in);
        }
    }

    /**
     * Each channel must be within 39 of the expected value. The failure message gives the actual
     * colour in hex and its position.
     */
    static void color(int expected, Bitmap b, int x, int y) {
        int c = b.getPixel(x, y);
        assertTrue(String.format("%x at %d,%d", c, x, y), Math.abs(Color.red(c) - Color.red(expected)) < 40
                && Math.abs(Color.green(c) - Color.green(expected)) < 40 && Math.abs(Color.blue(c) - Color.blue(expected)) < 40);
    }

    @Test // Job 12: centred square, moved by touch, Done writes the moved crop back and returns the path.
    public void cropMovedBox() throws Exception {
        CropPhotoActivity a = open(aspect(photo(), 0, 0));
        // For aspect 0:0 the box is a 240 px square, 0.8 of the 300 px shorter side, centred:
        // (400−240)/2 = 80 and (300−240)/2 = 30.
        assertEquals(new Rect(80, 30, 320, 270), a.cropView.getCropRect());
        // A drag that starts inside the box moves it by (−50,−20) without resizing.
        drag(a, 200, 150, -50, -20);
        assertEquals(new Rect(30, 10, 270, 250), a.cropView.getCropRect());
        Bitmap out = done(a);
        assertEquals(240, out.getWidth());
        assertEquals(240, out.getHeight());
        // Output (160,130) is image (190,140), inside the red quadrant; output (180,150) is image
        // (210,160), inside the yellow one.
        color(RED, out, 160, 130);
        color(YELLOW, out, 180, 150);
    }

    /**
     * Idles the main looper so the posted rotate or flip has run. Then it checks the view shows
     * the activity's own sourceBitmap.
     */
    Bitmap shown(CropPhotoActivity a) {
        shadowOf(Looper.getMainLooper()).idle();
        Bitmap b = ((BitmapDrawable) a.cropImageView.getDrawable()).getBitmap();
        assertSame(a.sourceBitmap, b);
        return b;
    }

    @Test // Rotate left/right turn the shown photo by -90/+90 and re-centre the box; flip mirrors it.
    public void rotateAndFlip() throws Exception {
        CropPhotoActivity a = open(aspect(photo(), 0, 0));
        a.findViewById(R.id.cropLeft).performClick();
        Bitmap b = shown(a);
        assertEquals(300, b.getWidth());
        assertEquals(400, b.getHeight());
        // A left turn makes the image 300×400, with red moved to the bottom-left and yellow to the
        // top-right.
        color(RED, b, 50, 350);
        color(YELLOW, b, 250, 50);
        // The box is re-centred as a 240 square: (300−240)/2 = 30 and (400−240)/2 = 80.
        assertEquals(new Rect(30, 80, 270, 320), a.cropView.getCropRect());
        a.findViewById(R.id.cropRight).performClick();
        b = shown(a);
        assertEquals(400, b.getWidth());
        color(RED, b, 50, 50);
        a.findViewById(R.id.cropFlip).performClick();
        b = shown(a);
        // The flip mirrors horizontally, so red and blue move to the right-hand side.
        color(RED, b, 350, 50);
        color(BLUE, b, 350, 250);
    }

    @Test // Cancel returns RESULT_CANCELED.
    public void cancel() throws Exception {
        CropPhotoActivity a = open(aspect(photo(), 0, 0));
        a.findViewById(R.id.cropCancel).performClick();
        // Checked right after the click without waiting, so cancel finishes at once.
        assertTrue(a.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(a).getResultCode());
    }

    @Test // Aspect extras must both be present and Integer.
    public void aspectExtrasRequired() throws Exception {
        // One intent lacks aspectY, and the other sends aspectX as a String. Building the activity
        // must throw in both cases.
        for (Intent i : new Intent[] {photo().putExtra("aspectX", 4), photo().putExtra("aspectX", "4").putExtra("aspectY", 3)}) {
            assertThrows(IllegalArgumentException.class, () -> Robolectric.buildActivity(CropPhotoActivity.class, i).setup());
        }
    }

    @Test // Aspect 4:3 narrows the square; edge drags keep the aspect, moves and drags stay inside the image.
    public void aspectBoxResize() throws Exception {
        CropPhotoActivity a = open(aspect(photo(), 4, 3));
        // At 4:3 the width stays 240 and the height becomes 240×3/4 = 180, centred at (300−180)/2
        // = 60.
        assertEquals(new Rect(80, 60, 320, 240), a.cropView.getCropRect());
        drag(a, 320, 150, 40, 0);
        // Pulling the right edge out by 40 grows the box by 40 on each side, from 240 to 320 wide.
        // The height follows at 4:3, from 180 to 240, around the same centre.
        assertEquals(new Rect(40, 30, 360, 270), a.cropView.getCropRect());
        drag(a, 200, 150, 100, 0);
        // A move of +100 is clamped at the image's right edge of 400, so the box moves only 40.
        assertEquals(new Rect(80, 30, 400, 270), a.cropView.getCropRect());
        drag(a, 80, 150, -200, 0);
        // Growing the box by 200 would overflow the image, so it stops at the whole 400×300 image,
        // which is itself 4:3.
        assertEquals(new Rect(0, 0, 400, 300), a.cropView.getCropRect());
    }

    @Test // Circle crop: saved corners are black, the inside keeps the photo.
    public void circleCrop() throws Exception {
        // circleCrop is passed as the String "true". The corners (2,2) and (237,237) lie outside
        // the circle. Output (70,70) is image (150,100), which is red, and (170,170) is image
        // (250,200), which is yellow.
        Bitmap out = done(open(aspect(photo().putExtra("circleCrop", "true"), 0, 0)));
        assertEquals(240, out.getWidth());
        color(Color.BLACK, out, 2, 2);
        color(Color.BLACK, out, 237, 237);
        color(RED, out, 70, 70);
        color(YELLOW, out, 170, 170);
    }
}
