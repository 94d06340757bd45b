// Stand-in for the StartApp ad SDK: shows no ads; only what this app's code calls.
package com.startapp.android.publish.common;

public class SdkState {
    public static boolean initialized;
}
