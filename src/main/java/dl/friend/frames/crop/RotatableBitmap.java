package dl.friend.frames.crop;

import android.graphics.Bitmap;
import android.graphics.Matrix;

/**
 * A bitmap as it is shown by the crop view, unrotated.
 */
public class RotatableBitmap {

    private final Bitmap bitmap;

    public RotatableBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    /** The identity: the bitmap is shown as it is. */
    public Matrix getRotateMatrix() {
        return new Matrix();
    }

    public int getWidth() {
        // A null bitmap reports size 0, which leaves the base fit as identity.
        return bitmap == null ? 0 : bitmap.getWidth();
    }

    public int getHeight() {
        return bitmap == null ? 0 : bitmap.getHeight();
    }
}
