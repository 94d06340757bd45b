// Stand-in for the StartApp ad SDK: shows no ads; only what this app's code calls.
package com.startapp.android.publish.common.utils;

import android.util.Log;

public class Logger {
    public static void log(String tag, int level, String msg) { Log.println(level, tag, msg); }
}
