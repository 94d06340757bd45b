// Stand-in for the StartApp ad SDK: shows no ads; only what this app's code calls.
package com.startapp.android.publish.adsCommon.adListeners;

public enum AdError { AD_EXPIRED }
