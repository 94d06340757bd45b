package dl.friend.frames.crop;

import android.app.Activity;

import java.util.ArrayList;

/**
 * An activity that tells registered listeners when it is destroyed, so background jobs can
 * dismiss their progress dialogs.
 */
public class MonitoredActivity extends Activity {

    /**
     * Receives the destruction of a monitored activity.
     */
    public interface DestroyListener {
        void onActivityDestroyed(MonitoredActivity activity);
    }

    private final ArrayList<DestroyListener> listeners = new ArrayList<>();

    public void addDestroyListener(DestroyListener listener) {
        // Never added twice, so each listener is told only once.
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeDestroyListener(DestroyListener listener) {
        listeners.remove(listener);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A copy, because listeners usually remove themselves while being notified.
        for (DestroyListener listener : new ArrayList<>(listeners)) {
            // Listeners run after super.onDestroy, so the activity is already destroyed when they
            // see it.
            listener.onActivityDestroyed(this);
        }
    }
}
