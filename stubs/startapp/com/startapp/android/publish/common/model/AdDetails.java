// Stand-in for the StartApp ad SDK: shows no ads; only what this app's code calls.
package com.startapp.android.publish.common.model;

import java.io.Serializable;

public class AdDetails implements Serializable {
    private static final long serialVersionUID = 1L;
}
