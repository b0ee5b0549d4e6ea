// Stand-in for Google Play services (not served by any registry here): the Drive API that saved games
// (snapshots) need.
package com.google.android.gms.drive;

import com.google.android.gms.common.api.Api;

public final class Drive
{
    public static final Api API = new Api();
}
