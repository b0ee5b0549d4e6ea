// Stand-in for Amazon GameCircle (not served by any registry here): leaderboards. Each player's best score
// per leaderboard is kept in memory; a request gets every score, ranked from 1, high to low. The overlays
// are the service's own screens: an activity is started whose intent names the screen.
package com.amazon.ags.api.leaderboards;

import android.content.Intent;

import com.amazon.ags.api.AGResponseHandle;
import com.amazon.ags.api.AmazonGamesClient;
import com.amazon.ags.constants.LeaderboardFilter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LeaderboardsClient
{
    public static final String ACTION_SHOW_LEADERBOARDS = "com.amazon.ags.SHOW_LEADERBOARDS";
    public static final String ACTION_SHOW_LEADERBOARD = "com.amazon.ags.SHOW_LEADERBOARD";
    public static final String EXTRA_LEADERBOARD_ID = "leaderboardId";

    // leaderboard id -> player id -> that player's best score
    private static final Map<String, Map<String, Score>> BEST = new HashMap<>();

    private final AmazonGamesClient client_;

    public LeaderboardsClient(AmazonGamesClient client)
    {
        client_ = client;
    }

    public void submitScore(String leaderboardId, long score)
    {
        Map<String, Score> best = BEST.computeIfAbsent(leaderboardId, k -> new HashMap<>());
        Score old = best.get(client_.getPlayer().getPlayerId());
        if (old == null || score > old.getScoreValue()) best.put(client_.getPlayer().getPlayerId(), new Score(client_.getPlayer(), score, 0));
    }

    public AGResponseHandle<GetScoresResponse> getScores(String leaderboardId, LeaderboardFilter filter)
    {
        List<Score> ranked = new ArrayList<>();
        if (!AmazonGamesClient.isNetworkAvailable(client_.getActivity())) return new AGResponseHandle<>(new GetScoresResponse(true, ranked));

        // the stand-in has no friends: the friends filter keeps the player alone
        for (Score score : BEST.getOrDefault(leaderboardId, new HashMap<>()).values())
            if (filter == LeaderboardFilter.GLOBAL_ALL_TIME || score.getPlayer().getPlayerId().equals(client_.getPlayer().getPlayerId())) ranked.add(score);
        ranked.sort((a, b) -> Long.compare(b.getScoreValue(), a.getScoreValue()));
        for (int i = 0; i < ranked.size(); i++) ranked.set(i, new Score(ranked.get(i).getPlayer(), ranked.get(i).getScoreValue(), i + 1));
        return new AGResponseHandle<>(new GetScoresResponse(false, ranked));
    }

    public void showLeaderboardsOverlay()
    {
        client_.getActivity().startActivity(new Intent(ACTION_SHOW_LEADERBOARDS));
    }

    public void showLeaderboardOverlay(String leaderboardId)
    {
        client_.getActivity().startActivity(new Intent(ACTION_SHOW_LEADERBOARD).putExtra(EXTRA_LEADERBOARD_ID, leaderboardId));
    }
}
