// Stand-in for Google Play services (not served by any registry here): why a connection failed.
package com.google.android.gms.common;

import android.app.Activity;
import android.content.Intent;

public class ConnectionResult
{
    public static final int SERVICE_MISSING = 1;
    public static final int SIGN_IN_REQUIRED = 4;
    public static final int NETWORK_ERROR = 7;

    private final int errorCode_;
    private final Intent resolution_;

    public ConnectionResult(int errorCode, Intent resolution)
    {
        errorCode_ = errorCode;
        resolution_ = resolution;
    }

    public int getErrorCode()
    {
        return errorCode_;
    }

    public boolean hasResolution()
    {
        return resolution_ != null;
    }

    // Starts the screen where the user resolves the failure; its result comes back to the activity.
    public void startResolutionForResult(Activity activity, int requestCode)
    {
        activity.startActivityForResult(resolution_, requestCode);
    }
}
