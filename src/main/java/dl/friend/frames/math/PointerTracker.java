/*
 * Tracks the positions of a fixed number of touch pointers, keyed by pointer id, so gesture code
 * can read each pointer's movement and the vector between two pointers. update must receive every
 * MotionEvent, because it fills the current and previous position arrays that all the getters
 * read. A slot becomes active on the first event that carries its id. It is cleared on that
 * pointer's up event or when an event lacks the id. The previous position lags one event behind
 * and gives both the movement and the previous span.
 */
package dl.friend.frames.math;

import android.view.MotionEvent;

/*
 * A convenient class to track movements of a given count of pointers (use 2 for scale tracking)
 * PointerTracker.update(MotionEvent motionEvent) must be called by user in onTouch() to work properly
 */
public class PointerTracker {
    /**
     * Number of slots; only pointer ids 0 to capacity-1 are tracked.
     */
    private final int capacity;
    /**
     * Latest accepted position for each id; null means the id is inactive.
     */
    private final Vector2D[] pointers;
    /**
     * Position from the event before the latest one for each id; null until the pointer has been
     * seen in two events.
     */
    private final Vector2D[] pointerHistory;

    public PointerTracker(int pointerCount) {
        capacity = pointerCount;
        pointers = new Vector2D[capacity];
        pointerHistory = new Vector2D[capacity];
    }

    /**
     * Returns endPoint minus origin, the vector pointing from origin to endPoint, and throws if
     * either slot is inactive.
     */
    private static Vector2D relativeTo(Vector2D origin, Vector2D endPoint) {
        if( origin == null || endPoint == null )
            throw new RuntimeException("can't do this on nulls");

        return Vector2D.subtract(endPoint, origin);
    }

    public boolean isActive(int id) {
        return pointers[id] != null;
    }

    public int activeCount() {
        int count = 0;

        for(Vector2D pointer : pointers) {
            if( pointer != null )
                count++;
        }

        return count;
    }

    /**
     * Movement since the previous event is the current position minus the history. It is zero when
     * the pointer is new or inactive. E.g. history (10,10) and current (13,14) give (3,4).
     */
    public Vector2D getMovement(int id) {
        if( !isActive(id) )
            return new Vector2D();

        Vector2D prev = pointers[id];

        if( pointerHistory[id] != null )
            prev = pointerHistory[id];

        return Vector2D.subtract(pointers[id], prev);
    }

    public Vector2D getPointer(int id) {
        return pointers[id] != null ? pointers[id] : new Vector2D();
    }

    public Vector2D getPrevious(int id) {
        return pointerHistory[id] != null ? pointerHistory[id] : new Vector2D();
    }

    /**
     * Vector from the first pointer to the second, using current positions; throws
     * RuntimeException when either slot is inactive.
     */
    public Vector2D getSpan(int firstPointer, int secondPointer) {
        return relativeTo(pointers[firstPointer], pointers[secondPointer]);
    }

    /**
     * Uses previous positions when both pointers have history. Otherwise it falls back to the
     * current span, so a ratio against getSpan comes out as 1.
     */
    public Vector2D getSmoothedSpan(int firstPointer, int secondPointer) {
        if( pointerHistory[firstPointer] != null && pointerHistory[secondPointer] != null )
            return relativeTo(pointerHistory[firstPointer], pointerHistory[secondPointer]);
        return relativeTo(pointers[firstPointer], pointers[secondPointer]);
    }

    public void update(MotionEvent motionEvent) {
        final int maskedAction = motionEvent.getAction() & MotionEvent.ACTION_MASK;

        if( maskedAction == MotionEvent.ACTION_POINTER_UP || maskedAction == MotionEvent.ACTION_UP ) {
            // The shifted action bits give a pointer index, whose id names the slot; ids past the
            // capacity have none.
            int pointerIndex = motionEvent.getAction() >> MotionEvent.ACTION_POINTER_ID_SHIFT;
            int pointerId = motionEvent.getPointerId(pointerIndex);

            if( pointerId < capacity )
                pointers[pointerId] = pointerHistory[pointerId] = null;
        } else {
            for(int id = 0; id < capacity; id++) {
                // A slot whose id is not in the event is cleared.
                int index = motionEvent.findPointerIndex(id);
                if( index < 0 ) {
                    pointers[id] = pointerHistory[id] = null;
                    continue;
                }

                Vector2D position = new Vector2D(motionEvent.getX(index), motionEvent.getY(index));

                if( pointers[id] == null )
                    pointers[id] = position;
                else {
                    // The history vector is reused in place and takes the old current position
                    // before that position is overwritten.
                    if( pointerHistory[id] != null )
                        pointerHistory[id].set(pointers[id]);
                    else
                        pointerHistory[id] = new Vector2D(pointers[id]);

                    // A jump of 64 pixels or more is not applied, so history equals current and
                    // getMovement reports zero for this event. E.g. a move from (0,0) to (70,0)
                    // leaves the point at (0,0).
                    Vector2D moveDelta = Vector2D.subtract(pointers[id], position);

                    if( moveDelta.length() < 64 ) // filter too big steps
                        pointers[id].set(position);
                }
            }
        }
    }
}
