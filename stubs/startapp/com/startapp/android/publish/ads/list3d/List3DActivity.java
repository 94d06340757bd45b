// Stand-in for the StartApp ad SDK: shows no ads; only what this app's code calls.
package com.startapp.android.publish.ads.list3d;

import android.app.Activity;

/** Would show the 3D offer-wall list; empty here. */
public class List3DActivity extends Activity {}
