/*
 * Draws one bitmap and lets the user drag it with one finger, or pinch to scale and rotate it with
 * two. onTouch feeds each event to a two-slot PointerTracker and folds the result into
 * translation, scale and rotation. onDraw rebuilds the matrix from those three fields on every
 * frame.
 */
package dl.friend.frames.math;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.view.MotionEvent;
import android.view.View;

public class SandboxView extends View implements View.OnTouchListener {

    private final Bitmap bitmap;
    private final int bitmapWidth;
    private final int bitmapHeight;

    /**
     * Reused every frame and reset before it is rebuilt.
     */
    private Matrix matrix = new Matrix();

    /**
     * Screen position of the bitmap's center; set to the view's center on the first draw.
     */
    private Vector2D translation = new Vector2D();
    private float scale = 1;
    /**
     * Kept in radians and converted to degrees only for Matrix.postRotate.
     */
    private float rotation = 0;

    private PointerTracker pointers = new PointerTracker(2);

    private boolean centered = false;

    public SandboxView(Context context, Bitmap bitmap) {
        super(context);

        this.bitmap = bitmap;
        bitmapWidth = bitmap.getWidth();
        bitmapHeight = bitmap.getHeight();

        setOnTouchListener(this);
    }

    private static float toDegrees(float radians) {
        return (float)(radians * 180.0/Math.PI);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Width and height are known only after layout, so centering waits for the first draw.
        if( !centered ) {
            int width = getWidth();
            int height = getHeight();
            translation.setXY(width/2, height/2);
            centered = true;
        }

        matrix.reset();

        // Moving the bitmap's center to the origin first makes rotation and scale pivot on that
        // center before it is placed at translation.
        matrix.postTranslate(-bitmapWidth/2.0f, -bitmapHeight/2.0f);
        matrix.postRotate(toDegrees(rotation));
        matrix.postScale(scale, scale);
        matrix.postTranslate(translation.getX(), translation.getY());

        canvas.drawBitmap(bitmap, matrix, null);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        try {
            pointers.update(event);

            // With one finger down, whichever slot is active drags the image by its movement in
            // this event.
            if( pointers.activeCount() == 1 ) {
                translation.add(pointers.getMovement(pointers.isActive(0) ? 0 : 1));
            } else if( pointers.activeCount() == 2 ) {
                Vector2D span = pointers.getSpan(0, 1);
                Vector2D smoothSpan = pointers.getSmoothedSpan(0, 1);

                float nowLength = span.length();
                float prevLength = smoothSpan.length();

                // Scale is multiplied by the ratio of current to previous finger distance, e.g.
                // 150/100 turns 1.0 into 1.5. A zero previous span is skipped to avoid dividing by
                // zero.
                if( prevLength != 0 )
                    scale = nowLength / prevLength * scale;

                // angleBetween returns the previous span's angle minus the current one, so
                // subtracting it turns the image by the fingers' own rotation.
                float tempRotation = Vector2D.angleBetween(span, smoothSpan);
                rotation -= tempRotation;
            }

            invalidate();
        } catch (Throwable error) {
            return true;
        }
        return true;
    }
}
