// Stand-in for Google Play Games services (not served by any registry here): a page of scores.
package com.google.android.gms.games.leaderboard;

import java.util.ArrayList;

public class LeaderboardScoreBuffer extends ArrayList<LeaderboardScore>
{
    public int getCount()
    {
        return size();
    }
}
