// Stand-in for Google Play Games services (not served by any registry here): the entry points.
package com.google.android.gms.games;

import android.view.Gravity;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.games.leaderboard.Leaderboards;
import com.google.android.gms.games.snapshot.Snapshots;

public final class Games
{
    public static final Api API = new Api();
    public static final Players Players = new Players();
    public static final Leaderboards Leaderboards = new Leaderboards();
    public static final Achievements Achievements = new Achievements();
    public static final Snapshots Snapshots = new Snapshots();

    static int popupGravity_ = Gravity.TOP | Gravity.CENTER_HORIZONTAL;

    /**
     * The client argument is ignored here: one gravity serves every client in the process.
     */
    public static void setGravityForPopups(GoogleApiClient client, int gravity)
    {
        popupGravity_ = gravity;
    }
}
