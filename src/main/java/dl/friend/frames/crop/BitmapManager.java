package dl.friend.frames.crop;

import java.util.WeakHashMap;

/**
 * Keeps a per-thread decoding state so that decoding on given threads can be cancelled.
 */
public class BitmapManager {

    private static BitmapManager instance;

    /** True for threads whose decoding was cancelled. */
    private final WeakHashMap<Thread, Boolean> cancelled = new WeakHashMap<>();

    private BitmapManager() {
    }

    public static synchronized BitmapManager getInstance() {
        if (instance == null) {
            instance = new BitmapManager();
        }
        return instance;
    }

    /**
     * Marks every thread of the set as cancelled; their later decode requests are refused.
     */
    public synchronized void cancelDecoding(DecodingThreads threads) {
        for (Thread thread : threads) {
            cancelled.put(thread, Boolean.TRUE);
        }
    }

    /**
     * Whether the thread may still decode, i.e. it was not cancelled.
     */
    public synchronized boolean canDecode(Thread thread) {
        return !Boolean.TRUE.equals(cancelled.get(thread));
    }
}
