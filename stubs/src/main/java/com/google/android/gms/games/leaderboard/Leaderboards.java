// Stand-in for Google Play Games services (not served by any registry here): leaderboards. Each player's
// best score per leaderboard is kept in memory; pages are ranked from 1, high to low.
package com.google.android.gms.games.leaderboard;

import android.content.Intent;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.GamesStatusCodes;
import com.google.android.gms.games.Player;

import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Leaderboards
{
    public static class LoadScoresResult
    {
        private final Status status_;
        private final LeaderboardScoreBuffer scores_;

        LoadScoresResult(int statusCode, LeaderboardScoreBuffer scores)
        {
            status_ = new Status(statusCode);
            scores_ = scores;
        }

        public Status getStatus()
        {
            return status_;
        }

        public LeaderboardScoreBuffer getScores()
        {
            return scores_;
        }
    }

    public static final String ACTION_SHOW_LEADERBOARDS = "com.google.android.gms.games.SHOW_LEADERBOARDS";
    public static final String ACTION_SHOW_LEADERBOARD = "com.google.android.gms.games.SHOW_LEADERBOARD";
    public static final String EXTRA_LEADERBOARD_ID = "leaderboardId";

    // leaderboard id -> player id -> that player's best score
    private static final Map<String, Map<String, LeaderboardScore>> BEST = new HashMap<>();

    public Intent getAllLeaderboardsIntent(GoogleApiClient client)
    {
        return new Intent(ACTION_SHOW_LEADERBOARDS);
    }

    public Intent getLeaderboardIntent(GoogleApiClient client, String leaderboardId)
    {
        return new Intent(ACTION_SHOW_LEADERBOARD).putExtra(EXTRA_LEADERBOARD_ID, leaderboardId);
    }

    /**
     * The best score is stored before this returns, so the next load already sees it; the real
     * call reports its result later.
     */
    public void submitScore(GoogleApiClient client, String leaderboardId, long score)
    {
        Player player = Games.Players.getCurrentPlayer(client);
        Map<String, LeaderboardScore> best = BEST.computeIfAbsent(leaderboardId, k -> new HashMap<>());
        LeaderboardScore old = best.get(player.getPlayerId());
        if (old == null || score > old.getRawScore())
            best.put(player.getPlayerId(), new LeaderboardScore(player, score, 0, System.currentTimeMillis()));
    }

    /**
     * forceReload is ignored here, because every load reads the in-memory scores anew.
     */
    public PendingResult<LoadScoresResult> loadTopScores(GoogleApiClient client, String leaderboardId, int span, int leaderboardCollection, int maxResults, boolean forceReload)
    {
        return load(client, leaderboardId, span, leaderboardCollection, maxResults, false);
    }

    public PendingResult<LoadScoresResult> loadPlayerCenteredScores(GoogleApiClient client, String leaderboardId, int span, int leaderboardCollection, int maxResults, boolean forceReload)
    {
        return load(client, leaderboardId, span, leaderboardCollection, maxResults, true);
    }

    /**
     * The page is built before this returns, so the PendingResult already holds it; the real loads
     * finish in the background.
     */
    private PendingResult<LoadScoresResult> load(GoogleApiClient client, String leaderboardId, int span, int leaderboardCollection, int maxResults, boolean aroundPlayer)
    {
        if (maxResults < 1 || maxResults > 25) throw new IllegalArgumentException("maxResults must be between 1 and 25");
        LeaderboardScoreBuffer page = new LeaderboardScoreBuffer();
        if (!client.isNetworkAvailable()) return new PendingResult<>(new LoadScoresResult(GamesStatusCodes.STATUS_NETWORK_ERROR_NO_DATA, page));

        // the stand-in has no friends: the social collection is the player alone
        String me = Games.Players.getCurrentPlayer(client).getPlayerId();
        List<LeaderboardScore> ranked = new ArrayList<>();
        for (LeaderboardScore score : BEST.getOrDefault(leaderboardId, new HashMap<>()).values())
        {
            boolean inCollection = leaderboardCollection == LeaderboardVariant.COLLECTION_PUBLIC || score.getScoreHolder().getPlayerId().equals(me);
            boolean inSpan = span != LeaderboardVariant.TIME_SPAN_DAILY || Instant.ofEpochMilli(score.timestamp_).atZone(ZoneId.systemDefault()).toLocalDate().equals(LocalDate.now());
            if (inCollection && inSpan) ranked.add(score);
        }
        ranked.sort((a, b) -> Long.compare(b.getRawScore(), a.getRawScore()));

        int first = 0;
        if (aroundPlayer)
        {
            int mine = 0;
            while (mine < ranked.size() && !ranked.get(mine).getScoreHolder().getPlayerId().equals(me)) mine++;
            // a window of maxResults with the player in its middle, or nothing when the player has no score
            first = (mine == ranked.size()) ? mine : Math.max(0, Math.min(mine - maxResults / 2, ranked.size() - maxResults));
        }
        for (int i = first; i < Math.min(ranked.size(), first + maxResults); i++)
        {
            LeaderboardScore score = ranked.get(i);
            page.add(new LeaderboardScore(score.getScoreHolder(), score.getRawScore(), i + 1, score.timestamp_));
        }
        return new PendingResult<>(new LoadScoresResult(GamesStatusCodes.STATUS_OK, page));
    }
}
