// Stand-in for Google Play Games services (not served by any registry here): one player's score on a
// leaderboard, with the time it was set.
package com.google.android.gms.games.leaderboard;

import com.google.android.gms.games.Player;

public class LeaderboardScore
{
    private final Player scoreHolder_;
    private final long rawScore_;
    private final long rank_;
    final long timestamp_;

    LeaderboardScore(Player scoreHolder, long rawScore, long rank, long timestamp)
    {
        scoreHolder_ = scoreHolder;
        rawScore_ = rawScore;
        rank_ = rank;
        timestamp_ = timestamp;
    }

    public Player getScoreHolder()
    {
        return scoreHolder_;
    }

    public String getScoreHolderDisplayName()
    {
        return scoreHolder_.getDisplayName();
    }

    public long getRawScore()
    {
        return rawScore_;
    }

    public long getRank()
    {
        return rank_;
    }
}
