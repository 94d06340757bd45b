// Stand-in for the StartApp ad SDK: shows no ads; only what this app's code calls.
package com.startapp.android.publish.adsCommon;

import java.io.Serializable;

public class Ad implements Serializable {
    private static final long serialVersionUID = 1L;
    private String errorMessage;

    public String getErrorMessage() { return errorMessage; }
    public void setErrorMessage(String m) { errorMessage = m; }
}
