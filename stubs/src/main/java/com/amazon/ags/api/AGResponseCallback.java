// Stand-in for Amazon GameCircle (not served by any registry here): receives a request's response.
package com.amazon.ags.api;

public interface AGResponseCallback<T>
{
    void onComplete(T result);
}
