// Stand-in for Amazon GameCircle (not served by any registry here): a player's score and rank.
package com.amazon.ags.api.leaderboards;

import com.amazon.ags.api.player.Player;

public class Score
{
    private final Player player_;
    private final long scoreValue_;
    private final int rank_;

    Score(Player player, long scoreValue, int rank)
    {
        player_ = player;
        scoreValue_ = scoreValue;
        rank_ = rank;
    }

    public Player getPlayer()
    {
        return player_;
    }

    public long getScoreValue()
    {
        return scoreValue_;
    }

    public int getRank()
    {
        return rank_;
    }
}
