// Stand-in for the StartApp ad SDK: shows no ads; only what this app's code calls.
package com.startapp.android.publish.common.model;

public enum AdType { INAPP_NATIVE, INAPP_OFFER_WALL }
