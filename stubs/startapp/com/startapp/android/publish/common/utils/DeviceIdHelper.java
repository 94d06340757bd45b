// Stand-in for the StartApp ad SDK: shows no ads; only what this app's code calls.
package com.startapp.android.publish.common.utils;

import android.content.Context;
import android.provider.Settings;
import java.util.UUID;

/** ANDROID_ID, or a random id kept in memory when there is none. */
public class DeviceIdHelper {
    private static String fallbackId;

    public static synchronized String getDeviceId(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        if (id != null && !id.isEmpty()) return id;
        if (fallbackId == null) fallbackId = UUID.randomUUID().toString();
        return fallbackId;
    }
}
