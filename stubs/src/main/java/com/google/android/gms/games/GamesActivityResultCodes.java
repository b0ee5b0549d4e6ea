// Stand-in for Google Play Games services (not served by any registry here): result codes of its screens.
package com.google.android.gms.games;

public final class GamesActivityResultCodes
{
    public static final int RESULT_RECONNECT_REQUIRED = 10001;
}
