// Stand-in for Amazon GameCircle (not served by any registry here): a request's handle. The stand-in's
// requests finish at once, so the callback gets the response straight away.
package com.amazon.ags.api;

public class AGResponseHandle<T>
{
    private final T response_;

    public AGResponseHandle(T response)
    {
        response_ = response;
    }

    public void setCallback(AGResponseCallback<T> callback)
    {
        callback.onComplete(response_);
    }
}
