package dl.friend.frames.crop;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * An image view showing a bitmap through two matrices: the base matrix fits and centres the
 * bitmap in the view, the supp matrix holds the user's zoom and pan. The image matrix, base then
 * supp, maps bitmap coordinates to view coordinates.
 */
public class ImageViewTouchBase extends ImageView {

    /** The base fit never enlarges the bitmap more than this. */
    private static final float MAX_BASE_SCALE = 3f;

    private final Matrix baseMatrix = new Matrix();
    private final Matrix suppMatrix = new Matrix();
    private final Matrix displayMatrix = new Matrix();
    private final float[] matrixValues = new float[9];

    private RotatableBitmap bitmapDisplayed = new RotatableBitmap(null);

    public ImageViewTouchBase(Context context) {
        super(context);
        // The image matrix is used only with the MATRIX scale type.
        setScaleType(ScaleType.MATRIX);
    }

    public ImageViewTouchBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.MATRIX);
    }

    /**
     * Refits the bitmap whenever the view gets its size; a bitmap set before the first layout
     * is fitted here.
     */
    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (bitmapDisplayed.getBitmap() != null) {
            // The base fit depends on the view's size, which is first known here.
            getProperBaseMatrix(bitmapDisplayed, baseMatrix);
            setImageMatrix(getImageViewMatrix());
        }
    }

    public void setImageBitmapResetBase(Bitmap bitmap, boolean resetSupp) {
        setImageRotateBitmapResetBase(new RotatableBitmap(bitmap), resetSupp);
    }

    /**
     * Shows the bitmap fitted into the view, dropping the user's zoom when resetSupp is set.
     */
    public void setImageRotateBitmapResetBase(RotatableBitmap bitmap, boolean resetSupp) {
        Bitmap b = bitmap.getBitmap();
        if (b == null) {
            setImageDrawable(null);
        } else {
            BitmapDrawable drawable = new BitmapDrawable(getResources(), b);
            // Drawn at the bitmap's own pixel size, so the image matrix maps bitmap pixels.
            drawable.setTargetDensity(b.getDensity());
            setImageDrawable(drawable);
        }
        bitmapDisplayed = bitmap;
        // Computed before the image matrix is applied, so the new bitmap never shows with the old
        // fit.
        getProperBaseMatrix(bitmap, baseMatrix);
        if (resetSupp) {
            suppMatrix.reset();
        }
        setImageMatrix(getImageViewMatrix());
    }

    /**
     * The user's zoom; 1 when not zoomed.
     */
    public float getZoom() {
        suppMatrix.getValues(matrixValues);
        // Reads supp only, so 1 means the fitted size, whatever the base scale is.
        return matrixValues[Matrix.MSCALE_X];
    }

    /**
     * Pans so that the image is centred when smaller than the view, or leaves no gap at an edge
     * when larger, on the chosen axes.
     */
    public void center(boolean horizontal, boolean vertical) {
        Bitmap b = bitmapDisplayed.getBitmap();
        if (b == null) {
            return;
        }
        RectF rect = new RectF(0, 0, b.getWidth(), b.getHeight());
        getImageViewMatrix().mapRect(rect);
        float deltaX = horizontal ? centerDelta(rect.left, rect.right, getWidth()) : 0;
        float deltaY = vertical ? centerDelta(rect.top, rect.bottom, getHeight()) : 0;
        suppMatrix.postTranslate(deltaX, deltaY);
        setImageMatrix(getImageViewMatrix());
    }

    private static float centerDelta(float start, float end, int viewSize) {
        float size = end - start;
        if (size < viewSize) {
            // Centres the image: 300 px starting at 20 in a 400 px view moves by (400 - 300) / 2 -
            // 20 = 30.
            return (viewSize - size) / 2 - start;
        } else if (start > 0) {
            // A large image that starts right of 0 moves left to close the gap.
            return -start;
        } else if (end < viewSize) {
            return viewSize - end;
        }
        return 0;
    }

    /**
     * Base then supp: bitmap to view coordinates.
     */
    private Matrix getImageViewMatrix() {
        // The same matrix is reused for every call, so the result is overwritten by the next call.
        displayMatrix.set(baseMatrix);
        displayMatrix.postConcat(suppMatrix);
        return displayMatrix;
    }

    /**
     * Fits the bitmap into the view, centred, scaling up at most MAX_BASE_SCALE times.
     * Identity while the view has no size yet.
     */
    private void getProperBaseMatrix(RotatableBitmap bitmap, Matrix matrix) {
        matrix.reset();
        float viewWidth = getWidth();
        float viewHeight = getHeight();
        float w = bitmap.getWidth();
        float h = bitmap.getHeight();
        // Left as identity until the view has a size; onLayout refits then.
        if (viewWidth <= 0 || viewHeight <= 0 || w <= 0 || h <= 0) {
            return;
        }
        // A 100x50 bitmap in a 1000x1000 view would scale by 10 but is capped at 3, giving 300x150
        // at (350, 425).
        float scale = Math.min(Math.min(viewWidth / w, viewHeight / h), MAX_BASE_SCALE);
        // Rotation comes first, then the scale, then the centring; in another order the
        // translation would be scaled as well.
        matrix.postConcat(bitmap.getRotateMatrix());
        matrix.postScale(scale, scale);
        matrix.postTranslate((viewWidth - w * scale) / 2f, (viewHeight - h * scale) / 2f);
    }
}
