// Stand-in for the StartApp ad SDK: shows no ads; only what this app's code calls.
package com.startapp.android.publish.adsCommon;

public enum AdState { UN_INITIALIZED }
