// Stand-in for Google Play services (not served by any registry here): the status of a result.
package com.google.android.gms.common.api;

public class Status
{
    private final int statusCode_;

    public Status(int statusCode)
    {
        statusCode_ = statusCode;
    }

    public int getStatusCode()
    {
        return statusCode_;
    }
}
