// Stand-in for Amazon GameCircle (not served by any registry here): the answer to a scores request.
package com.amazon.ags.api.leaderboards;

import com.amazon.ags.api.RequestResponse;

import java.util.List;

public class GetScoresResponse extends RequestResponse
{
    private final List<Score> scores_;

    GetScoresResponse(boolean error, List<Score> scores)
    {
        super(error);
        scores_ = scores;
    }

    public int getNumScores()
    {
        return scores_.size();
    }

    public List<Score> getScores()
    {
        return scores_;
    }
}
