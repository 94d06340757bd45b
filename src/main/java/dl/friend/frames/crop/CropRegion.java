package dl.friend.frames.crop;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Region;
import android.view.View;

/**
 * A crop box over the image. The crop rect is kept in bitmap coordinates; the matrix maps it to
 * the view for drawing and hit testing.
 */
public class CropRegion {

    // Hit flags returned by getHit.
    static final int GROW_NONE = 0;
    /**
     * Single bits, so a touch near a corner can carry two edge flags at once.
     */
    static final int GROW_LEFT_EDGE = 1;
    static final int GROW_RIGHT_EDGE = 1 << 1;
    static final int GROW_TOP_EDGE = 1 << 2;
    static final int GROW_BOTTOM_EDGE = 1 << 3;
    static final int MOVE = 1 << 4;

    /** How close, in view pixels, a touch must be to an edge to grab it. */
    private static final float TOUCH_SLOP = 20f;
    /** Smallest box side, in bitmap pixels. */
    private static final float MIN_SIZE = 25f;

    /** Bitmap to view coordinates; kept in sync by the crop view. */
    public final Matrix matrix = new Matrix();

    private final View view;
    private final Paint dimPaint = new Paint();
    private final Paint outlinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private Rect imageRect;
    private RectF cropRect;
    private Rect drawRect;
    private boolean circle;
    private boolean keepAspect;
    private float aspectRatio;
    private boolean focused;

    public CropRegion(View view) {
        this.view = view;
        // Half-transparent black: 0x7F alpha over black.
        dimPaint.setColor(0x7F000000);
        outlinePaint.setStyle(Paint.Style.STROKE);
        outlinePaint.setStrokeWidth(3f);
    }

    /**
     * Sets up the box. imageRect and cropRect are in bitmap coordinates; imageMatrix maps them
     * to the view and is copied.
     */
    public void configure(Matrix imageMatrix, Rect imageRect, RectF cropRect, boolean circle,
                          boolean keepAspect) {
        matrix.set(imageMatrix);
        this.imageRect = new Rect(imageRect);
        this.cropRect = new RectF(cropRect);
        this.circle = circle;
        this.keepAspect = keepAspect;
        // Fixed from the first crop rect; a 300x200 box keeps a ratio of 1.5 through later drags.
        aspectRatio = cropRect.width() / cropRect.height();
        drawRect = computeLayout();
    }

    public void setFocus(boolean focus) {
        focused = focus;
    }

    /**
     * The crop in bitmap coordinates, rounded to whole pixels.
     */
    public Rect getCropRect() {
        // Rounded to whole pixels, so the crop can differ from the box on screen by under a pixel
        // per side.
        return new Rect(Math.round(cropRect.left), Math.round(cropRect.top),
                Math.round(cropRect.right), Math.round(cropRect.bottom));
    }

    /**
     * Recomputes the box on screen after the matrix changed.
     */
    public void invalidate() {
        drawRect = computeLayout();
    }

    /**
     * Draws the box outline, a circle for circle crops, and dims the outside when focused.
     */
    public void draw(Canvas canvas) {
        Path path = new Path();
        if (circle) {
            path.addOval(new RectF(drawRect), Path.Direction.CW);
        } else {
            path.addRect(new RectF(drawRect), Path.Direction.CW);
        }
        if (focused) {
            canvas.save();
            // Clipping with DIFFERENCE dims only what lies outside the box.
            canvas.clipPath(path, Region.Op.DIFFERENCE);
            canvas.drawRect(0, 0, view.getWidth(), view.getHeight(), dimPaint);
            canvas.restore();
        }
        outlinePaint.setColor(focused ? 0xFFFF8A00 : 0xFFFFFFFF);
        canvas.drawPath(path, outlinePaint);
    }

    /**
     * Which part of the box is at the view point: edge flags within the touch slop, MOVE
     * inside, GROW_NONE outside.
     */
    public int getHit(float x, float y) {
        Rect r = drawRect;
        // These strips reach the slop past the box, so an edge can be grabbed from slightly
        // outside.
        boolean withinY = y >= r.top - TOUCH_SLOP && y < r.bottom + TOUCH_SLOP;
        boolean withinX = x >= r.left - TOUCH_SLOP && x < r.right + TOUCH_SLOP;
        int hit = GROW_NONE;
        // Near a corner both tests pass, and the corner drags two edges.
        if (withinY && Math.abs(r.left - x) < TOUCH_SLOP) {
            hit |= GROW_LEFT_EDGE;
        }
        if (withinY && Math.abs(r.right - x) < TOUCH_SLOP) {
            hit |= GROW_RIGHT_EDGE;
        }
        if (withinX && Math.abs(r.top - y) < TOUCH_SLOP) {
            hit |= GROW_TOP_EDGE;
        }
        if (withinX && Math.abs(r.bottom - y) < TOUCH_SLOP) {
            hit |= GROW_BOTTOM_EDGE;
        }
        // MOVE only when no edge was hit, so a touch near an edge drags that edge.
        if (hit == GROW_NONE && r.contains((int) x, (int) y)) {
            hit = MOVE;
        }
        return hit;
    }

    /**
     * Moves the box or drags its edges by a finger motion of dx, dy view pixels.
     */
    public void handleMotion(int edge, float dx, float dy) {
        if (edge == GROW_NONE) {
            return;
        }
        // View pixels to bitmap pixels.
        Matrix inverse = new Matrix();
        // Only the scale of the inverse matters here, because mapVectors leaves out translation.
        matrix.invert(inverse);
        float[] delta = {dx, dy};
        // With a zoom of 2, a 10 px finger move becomes 5 bitmap px.
        inverse.mapVectors(delta);
        if (edge == MOVE) {
            moveBy(delta[0], delta[1]);
            return;
        }
        // Dragging a side edge ignores vertical motion, and dragging the top or bottom ignores
        // horizontal motion.
        float xDelta = (edge & (GROW_LEFT_EDGE | GROW_RIGHT_EDGE)) != 0 ? delta[0] : 0;
        float yDelta = (edge & (GROW_TOP_EDGE | GROW_BOTTOM_EDGE)) != 0 ? delta[1] : 0;
        // Dragging the left or top edge outwards means a negative delta grows the box.
        growBy((edge & GROW_LEFT_EDGE) != 0 ? -xDelta : xDelta,
                (edge & GROW_TOP_EDGE) != 0 ? -yDelta : yDelta);
    }

    /**
     * Moves the box by dx, dy bitmap pixels, keeping it inside the image.
     */
    void moveBy(float dx, float dy) {
        cropRect.offset(dx, dy);
        // The first offset pushes the box back over the left and top bounds, and the second pulls
        // it back over the right and bottom.
        cropRect.offset(Math.max(0, imageRect.left - cropRect.left),
                Math.max(0, imageRect.top - cropRect.top));
        cropRect.offset(Math.min(0, imageRect.right - cropRect.right),
                Math.min(0, imageRect.bottom - cropRect.bottom));
        drawRect = computeLayout();
        view.invalidate();
    }

    /**
     * Grows the box by dx on the left and right and dy on the top and bottom (bitmap pixels;
     * negative shrinks), keeping the aspect ratio when required, a minimum size and the box
     * inside the image.
     */
    void growBy(float dx, float dy) {
        if (keepAspect) {
            if (dx != 0) {
                // Keeps the ratio: with a ratio of 1.5, dx = 3 gives dy = 2.
                dy = dx / aspectRatio;
            } else if (dy != 0) {
                dx = dy * aspectRatio;
            }
        }
        RectF r = new RectF(cropRect);
        // Grow no wider or taller than the image.
        if (dx > 0 && r.width() + 2 * dx > imageRect.width()) {
            dx = (imageRect.width() - r.width()) / 2;
            if (keepAspect) {
                dy = dx / aspectRatio;
            }
        }
        if (dy > 0 && r.height() + 2 * dy > imageRect.height()) {
            dy = (imageRect.height() - r.height()) / 2;
            if (keepAspect) {
                dx = dy * aspectRatio;
            }
        }
        r.inset(-dx, -dy);
        // Widens about the centre up to the minimum size, which the shift below may then move.
        if (r.width() < MIN_SIZE) {
            r.inset(-(MIN_SIZE - r.width()) / 2, 0);
        }
        // With a ratio of 1.5 the smallest height is 25 / 1.5, about 16.7.
        float minHeight = keepAspect ? MIN_SIZE / aspectRatio : MIN_SIZE;
        if (r.height() < minHeight) {
            r.inset(0, -(minHeight - r.height()) / 2);
        }
        // Shift back inside the image, then cut off what still sticks out (tiny images only).
        r.offset(Math.max(0, imageRect.left - r.left), Math.max(0, imageRect.top - r.top));
        r.offset(Math.min(0, imageRect.right - r.right), Math.min(0, imageRect.bottom - r.bottom));
        r.intersect(new RectF(imageRect));
        cropRect.set(r);
        drawRect = computeLayout();
        view.invalidate();
    }

    /** The crop rect mapped to view coordinates. */
    private Rect computeLayout() {
        RectF r = new RectF(cropRect);
        matrix.mapRect(r);
        // Rounded, so hit testing and drawing use whole view pixels.
        return new Rect(Math.round(r.left), Math.round(r.top), Math.round(r.right),
                Math.round(r.bottom));
    }
}
