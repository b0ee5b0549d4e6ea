// Stand-in for Amazon GameCircle (not served by any registry here): what every response tells.
package com.amazon.ags.api;

public class RequestResponse
{
    private final boolean error_;

    public RequestResponse(boolean error)
    {
        error_ = error;
    }

    public boolean isError()
    {
        return error_;
    }
}
