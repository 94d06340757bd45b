package dl.friend.frames.crop;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.WeakHashMap;

/**
 * A set of threads whose bitmap decoding may be cancelled together. Threads are held weakly, so
 * finished threads drop out on their own.
 */
public class DecodingThreads implements Iterable<Thread> {

    private final WeakHashMap<Thread, Boolean> threads = new WeakHashMap<>();

    /**
     * Iterates over a snapshot, so the set may change while it is walked.
     */
    @Override
    public synchronized Iterator<Thread> iterator() {
        // The copy is made under the lock, so the weak map is never walked while it changes.
        return new ArrayList<>(threads.keySet()).iterator();
    }
}
