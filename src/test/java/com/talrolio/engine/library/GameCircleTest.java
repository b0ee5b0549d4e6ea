/*
 * Tests OnlineManager's "gamecircle" provider against the stub GameCircle client, which is ready
 * only with an active network and an account of the AMAZON type. Each start runs the provider
 * again, and the tests use that to switch player or to act as another install of the same player.
 * Engine callbacks are read through engineCalls once the threads are idle.
 */
package com.talrolio.engine.library;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.Gravity;

import com.amazon.ags.api.AmazonGamesClient;
import com.amazon.ags.api.achievements.AchievementsClient;
import com.amazon.ags.api.leaderboards.LeaderboardsClient;
import com.amazon.ags.api.whispersync.WhispersyncClient;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

public class GameCircleTest extends OnlineTestBase
{
    private void startAs(String account)
    {
        // useAccount leaves this as the only account, so a null name starts with no account at
        // all.
        useAccount(account, AMAZON);
        online_.start("gamecircle");
    }

    @Test
    public void gameCircleNeedsNetworkAndAccount()
    {
        setNetwork(false);
        startAs("eve@example.com");
        // The provider is reported as the string "null", not a null reference.
        assertEquals("null", online_.getCurrentLeaderboardsAchievementsProvider());
        setNetwork(true);
        startAs(null);
        assertEquals("null", online_.getCurrentLeaderboardsAchievementsProvider());
        assertFalse(online_.areLeaderboardsAchievementsSupported());

        startAs("eve@example.com");
        assertEquals("gamecircle", online_.getCurrentLeaderboardsAchievementsProvider());
        assertTrue(online_.areLeaderboardsAchievementsSupported());
    }

    @Test
    public void scoresFromTwoInstallsComeBackRanked()
    {
        startAs("gina");
        online_.setLeaderboardScore("gc race", 100);
        startAs("hal");
        online_.setLeaderboardScore("gc race", 300);
        online_.setLeaderboardScore("gc race", 200);

        // The last argument is a request id echoed in every callback. Request 1 lists both players
        // by best score, rank first and the current player flagged true; the later 200 leaves the
        // best 300 in place. Request 2, count 1, stops after rank 1, and request 3, third argument
        // true, returns only the current player's entry.
        online_.retrieveLeaderboardTopScores("gc race", 10, false, false, 1);
        online_.retrieveLeaderboardTopScores("gc race", 1, false, false, 2);
        online_.retrieveLeaderboardTopScores("gc race", 10, true, false, 3);
        setNetwork(false);
        // Offline the request still ends, with nativeLeaderboardFinished(false, 4) and no entries.
        online_.retrieveLeaderboardTopScores("gc race", 10, false, false, 4);
        assertEquals(Arrays.asList("nativeLeaderboardAddEntry(1, hal, 300, true, 1)", "nativeLeaderboardAddEntry(2, gina, 100, false, 1)", "nativeLeaderboardFinished(true, 1)",
                "nativeLeaderboardAddEntry(1, hal, 300, true, 2)", "nativeLeaderboardFinished(true, 2)",
                "nativeLeaderboardAddEntry(1, hal, 300, true, 3)", "nativeLeaderboardFinished(true, 3)",
                "nativeLeaderboardFinished(false, 4)"), engineCalls());
    }

    @Test
    public void achievementsPopUpWherePreferredAndOverlaysOpen()
    {
        startAs("fay");
        online_.unlockAchievement("gc first");
        // Pop-ups default to the top centre, seen here as the toast's gravity.
        assertEquals(Gravity.TOP | Gravity.CENTER_HORIZONTAL, ShadowToast.getLatestToast().getGravity());
        online_.preferAchievementNotificationsAtBottom();
        online_.unlockAchievement("gc second");
        assertEquals(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, ShadowToast.getLatestToast().getGravity());

        online_.showLeaderboards();
        assertEquals(LeaderboardsClient.ACTION_SHOW_LEADERBOARDS, shadowOf(activity_).getNextStartedActivity().getAction());
        online_.showLeaderboard("gc race");
        assertEquals("gc race", shadowOf(activity_).getNextStartedActivity().getStringExtra(LeaderboardsClient.EXTRA_LEADERBOARD_ID));
        online_.showAchievements();
        assertEquals(AchievementsClient.ACTION_SHOW_ACHIEVEMENTS, shadowOf(activity_).getNextStartedActivity().getAction());
    }

    @Test
    public void cloudSaveReachesANewInstallOnce()
    {
        startAs("ivy");
        assertFalse(online_.anyExternalCloudChanges());
        // Nothing saved yet: the load returns false and calls nothing in the engine.
        assertFalse(online_.loadFromCloud("", true));
        online_.saveToCloud("level 5", "", "", true);

        startAs("ivy");
        // A new start with the same account sees the earlier save as an external change; only the
        // first load delivers it, the second returns false.
        assertTrue(online_.anyExternalCloudChanges());
        assertTrue(online_.loadFromCloud("", true));
        assertFalse(online_.loadFromCloud("", true));
        assertEquals(Arrays.asList("nativeLoadFromCloudWithDataCallback(true, level 5)"), engineCalls());
    }

    @Test
    public void pauseFlushesAndAConflictTakesTheCloudValue()
    {
        startAs("jay");
        setNetwork(false);
        online_.saveToCloud("offline", "", "", true);
        setNetwork(true);
        // Pausing the activity must push the offline save, since the other install below loads
        // "offline".
        controller_.pause();

        libActivity other = Robolectric.buildActivity(libActivity.class).setup().get();
        other.onlineManager_.start("gamecircle");
        // Read right after the other install starts: the static getter returns the client of the
        // latest initialize, and this activity's own start below replaces it.
        WhispersyncClient otherInstall = AmazonGamesClient.getWhispersyncClient();
        assertTrue(other.onlineManager_.loadFromCloud("", true));

        // the other install changes the value offline while this one saves
        setNetwork(false);
        other.onlineManager_.saveToCloud("local", "", "", true);
        setNetwork(true);
        online_.start("gamecircle");
        online_.saveToCloud("remote", "", "", true);
        // The other install's offline "local" conflicts with "remote"; after synchronize its load
        // delivers "remote", the cloud value.
        otherInstall.synchronize();
        assertTrue(other.onlineManager_.loadFromCloud("", true));
        assertEquals(Arrays.asList("nativeLoadFromCloudWithDataCallback(true, offline)", "nativeLoadFromCloudWithDataCallback(true, remote)"), engineCalls(other));
    }
}
