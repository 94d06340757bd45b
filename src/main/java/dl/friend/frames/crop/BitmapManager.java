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

    /**
     * Synchronized, so two threads asking at once still share one instance.
     */
    public static synchronized BitmapManager getInstance() {
        if (instance == null) {
            instance = new BitmapManager();
        }
        return instance;
    }

    /**
     * Marks every thread of the set as cancelled.
     */
    public synchronized void cancelDecoding(DecodingThreads threads) {
        for (Thread thread : threads) {
            // Keys are weak, so marking a thread does not keep it alive once it ends.
            cancelled.put(thread, Boolean.TRUE);
        }
    }
}
