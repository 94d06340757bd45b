package dl.friend.frames.crop;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.MotionEvent;

import dl.friend.frames.activity.CropPhotoActivity;

import java.util.ArrayList;

/**
 * The crop screen's image view: shows the photo with its crop regions and lets the user move a
 * region or drag its edges.
 */
public class CropImageView extends ImageViewTouchBase {

    /**
     * List order decides which region a touch grabs when regions overlap.
     */
    public ArrayList<CropRegion> highlights = new ArrayList<>();

    /** The region being dragged, or null. */
    private CropRegion motionRegion;
    /** Hit flags of the drag: MOVE or edge flags. */
    private int motionEdge;
    private float lastX;
    private float lastY;

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CropImageView(Context context) {
        super(context);
    }

    /**
     * Keeps the regions' matrices in step with the image on layout, reset and panning.
     */
    @Override
    public void setImageMatrix(Matrix matrix) {
        super.setImageMatrix(matrix);
        for (CropRegion region : highlights) {
            // Copies the values, so each region keeps its own matrix that later changes to the
            // view's matrix don't alter.
            region.matrix.set(matrix);
            region.invalidate();
        }
    }

    /**
     * Adds a region, following the current image matrix in case the view was laid out after
     * the region's matrix was read.
     */
    public void setCropRegion(CropRegion region) {
        region.matrix.set(getImageMatrix());
        region.invalidate();
        highlights.add(region);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        for (CropRegion region : highlights) {
            region.draw(canvas);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // The first region that reports a hit wins, and the break stops the search there.
                for (CropRegion region : highlights) {
                    int edge = region.getHit(event.getX(), event.getY());
                    if (edge != CropRegion.GROW_NONE) {
                        motionRegion = region;
                        motionEdge = edge;
                        lastX = event.getX();
                        lastY = event.getY();
                        break;
                    }
                }
                // Cleared only on up or cancel, so a down that hits nothing leaves the drag unset
                // and moves are ignored.
                if (motionRegion != null) {
                    for (CropRegion region : highlights) {
                        region.setFocus(region == motionRegion);
                    }
                    // With several faces found, the box tapped is the one the activity crops.
                    if (getContext() instanceof CropPhotoActivity) {
                        ((CropPhotoActivity) getContext()).cropView = motionRegion;
                    }
                    invalidate();
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (motionRegion != null) {
                    // Deltas are measured from the previous event, so lastX and lastY must move
                    // with every event.
                    motionRegion.handleMotion(motionEdge, event.getX() - lastX,
                            event.getY() - lastY);
                    lastX = event.getX();
                    lastY = event.getY();
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                motionRegion = null;
                break;
        }
        // Always consumes the event; otherwise no move or up events would follow the down.
        return true;
    }
}
