// Stand-in for the StartApp ad SDK: shows no ads; only what this app's code calls.
package com.startapp.android.publish.ads.list3d;

import java.util.HashMap;
import java.util.Map;

/** One controller per list id, created on first ask. */
public class List3DManager {
    private static final List3DManager INSTANCE = new List3DManager();
    private final Map<String, List3DController> controllers = new HashMap<>();

    public static List3DManager getInstance() { return INSTANCE; }

    public synchronized List3DController getController(String id) {
        return controllers.computeIfAbsent(id, k -> new List3DController());
    }
}
