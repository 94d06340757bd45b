package dl.friend.frames.crop;

import android.graphics.Bitmap;
import android.graphics.Matrix;

/**
 * A bitmap together with the rotation, in degrees, it is shown with.
 */
public class RotatableBitmap {

    private final Bitmap bitmap;
    private final int rotation;

    public RotatableBitmap(Bitmap bitmap) {
        this(bitmap, 0);
    }

    public RotatableBitmap(Bitmap bitmap, int rotation) {
        this.bitmap = bitmap;
        this.rotation = rotation % 360;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public int getRotation() {
        return rotation;
    }

    /**
     * Rotates the bitmap about its centre and moves the result back to the origin.
     */
    public Matrix getRotateMatrix() {
        Matrix matrix = new Matrix();
        if (bitmap != null && rotation != 0) {
            matrix.preTranslate(-bitmap.getWidth() / 2f, -bitmap.getHeight() / 2f);
            matrix.postRotate(rotation);
            matrix.postTranslate(getWidth() / 2f, getHeight() / 2f);
        }
        return matrix;
    }

    private boolean isOrientationChanged() {
        return (rotation / 90) % 2 != 0;
    }

    /** Width as shown, i.e. after the rotation. */
    public int getWidth() {
        if (bitmap == null) {
            return 0;
        }
        return isOrientationChanged() ? bitmap.getHeight() : bitmap.getWidth();
    }

    /** Height as shown, i.e. after the rotation. */
    public int getHeight() {
        if (bitmap == null) {
            return 0;
        }
        return isOrientationChanged() ? bitmap.getWidth() : bitmap.getHeight();
    }
}
