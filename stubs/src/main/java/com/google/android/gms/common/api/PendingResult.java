// Stand-in for Google Play services (not served by any registry here): a call's result. The
// stand-in's calls finish at once, so await() returns it and a callback gets it straight away.
package com.google.android.gms.common.api;

public class PendingResult<R>
{
    private final R result_;

    public PendingResult(R result)
    {
        result_ = result;
    }

    public R await()
    {
        return result_;
    }

    public void setResultCallback(ResultCallback<R> callback)
    {
        callback.onResult(result_);
    }
}
