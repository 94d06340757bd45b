// Stand-in for the StartApp ad SDK: shows no ads; only what this app's code calls.
package com.startapp.android.publish.adsCommon;

public class AdPosition {
    private static String previous, current;

    public static synchronized String getPreviousPosition() { return previous; }
    public static synchronized String getCurrentPosition() { return current; }

    /** The old current position becomes the previous one. */
    public static synchronized void setCurrentPosition(String position) {
        previous = current;
        current = position;
    }
}
