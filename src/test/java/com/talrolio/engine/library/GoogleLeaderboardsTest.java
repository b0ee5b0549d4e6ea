/*
 * Tests Google leaderboards and achievements through OnlineManager: submitted scores come back
 * ranked with the current player flagged, lists stop at 25 entries, an offline load ends
 * unsuccessfully while a signed-out one sends nothing, screens open for result, and achievement
 * pop-ups follow the preferred edge.
 */
package com.talrolio.engine.library;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.Gravity;

import com.google.android.gms.games.Achievements;
import com.google.android.gms.games.leaderboard.Leaderboards;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;

public class GoogleLeaderboardsTest extends OnlineTestBase
{
    /**
     * Replaces the device's Google account and signs in as the user would, so each call switches
     * player.
     */
    private void signInAs(String name)
    {
        useAccount(name + "@example.com", GOOGLE);
        online_.signIn(true);
    }

    @Test
    public void submittedScoresComeBackRankedWithThePlayersOwnFlagged()
    {
        startGoogle("ann@example.com");
        online_.setLeaderboardScore("race", 100);
        online_.signOut();
        signInAs("bob");
        online_.setLeaderboardScore("race", 300);
        // A lower score after 300 leaves the player's best at 300.
        online_.setLeaderboardScore("race", 200);

        // Each entry reads rank, name, score, whether it is the signed-in player's, then the
        // request id; names are the account's part before the at sign.
        online_.retrieveLeaderboardTopScores("race", 10, false, true, 7);
        assertEquals(Arrays.asList("nativeLeaderboardAddEntry(1, bob, 300, true, 7)", "nativeLeaderboardAddEntry(2, ann, 100, false, 7)",
                "nativeLeaderboardFinished(true, 7)"), engineCalls());

        NativeEngine.calls_.clear();
        // With the third argument true only the signed-in player's own entry comes back.
        online_.retrieveLeaderboardTopScores("race", 10, true, false, 8);
        assertEquals(Arrays.asList("nativeLeaderboardAddEntry(1, bob, 300, true, 8)", "nativeLeaderboardFinished(true, 8)"), engineCalls());
    }

    @Test
    public void topScoresAreCappedAndAroundPlayerIsAWindow()
    {
        startGoogle("ann@example.com");
        // Player pN scores N * 10, so p29 leads with 290 and p15, with 150, holds rank 15.
        for (int p = 0; p < 30; p++)
        {
            signInAs("p" + p);
            online_.setLeaderboardScore("long", p * 10);
        }
        signInAs("p15");

        online_.retrieveLeaderboardTopScores("long", 50, false, false, 1);
        List<String> calls = engineCalls();
        // Asking for 50 gives 25 entries plus the finished call.
        assertEquals(26, calls.size());
        assertEquals("nativeLeaderboardAddEntry(1, p29, 290, false, 1)", calls.get(0));

        NativeEngine.calls_.clear();
        online_.retrieveLeaderboardScoresAroundPlayer("long", 3, false, false, 2);
        // A window of 3 around p15 takes the ranks just above and below it, 14 to 16, flagging
        // only p15.
        assertEquals(Arrays.asList("nativeLeaderboardAddEntry(14, p16, 160, false, 2)", "nativeLeaderboardAddEntry(15, p15, 150, true, 2)",
                "nativeLeaderboardAddEntry(16, p14, 140, false, 2)", "nativeLeaderboardFinished(true, 2)"), engineCalls());

        // above the service's 25 the window is capped, as top scores are
        NativeEngine.calls_.clear();
        online_.retrieveLeaderboardScoresAroundPlayer("long", 50, false, false, 3);
        calls = engineCalls();
        assertEquals(26, calls.size());
        assertEquals("nativeLeaderboardFinished(true, 3)", calls.get(25));
    }

    @Test
    public void emptyOfflineAndSignedOutLoads()
    {
        startGoogle("ann@example.com");
        online_.retrieveLeaderboardTopScores("empty", 10, false, false, 3);
        // An empty board still finishes with true and no entries.
        assertEquals(Arrays.asList("nativeLeaderboardFinished(true, 3)"), engineCalls());

        NativeEngine.calls_.clear();
        setNetwork(false);
        online_.retrieveLeaderboardTopScores("empty", 10, false, false, 4);
        // Offline the load fails with false.
        assertEquals(Arrays.asList("nativeLeaderboardFinished(false, 4)"), engineCalls());

        NativeEngine.calls_.clear();
        online_.signOut();
        online_.retrieveLeaderboardTopScores("empty", 10, false, false, 5);
        online_.retrieveLeaderboardScoresAroundPlayer("empty", 10, false, false, 6);
        // Signed out, neither kind of request calls the engine, not even to finish.
        assertTrue(engineCalls().isEmpty());
    }

    @Test
    public void screensOpenSignedInOrAfterSignIn()
    {
        startGoogle("ann@example.com");
        online_.showLeaderboards();
        ShadowActivity.IntentForResult screen = shadowOf(activity_).getNextStartedActivityForResult();
        assertEquals(Leaderboards.ACTION_SHOW_LEADERBOARDS, screen.intent.getAction());
        // Each screen starts for result with its own request code from OnlineManager.
        assertEquals(OnlineManager.GOOGLE_REQUEST_ALL_LEADERBOARDS, screen.requestCode);
        online_.showAchievements();
        screen = shadowOf(activity_).getNextStartedActivityForResult();
        assertEquals(Achievements.ACTION_SHOW_ACHIEVEMENTS, screen.intent.getAction());
        assertEquals(OnlineManager.GOOGLE_REQUEST_ACHIEVEMENTS, screen.requestCode);

        // signed out: sign-in first, then the screen opens
        online_.signOut();
        online_.showLeaderboard("race");
        // The sign-in completes before the screen starts, which then carries the leaderboard id.
        assertTrue(online_.isSignedIn());
        screen = shadowOf(activity_).getNextStartedActivityForResult();
        assertEquals("race", screen.intent.getStringExtra(Leaderboards.EXTRA_LEADERBOARD_ID));
        assertEquals(OnlineManager.GOOGLE_REQUEST_LEADERBOARD, screen.requestCode);
    }

    @Test
    public void unlockedPopupShowsWherePreferred()
    {
        startGoogle("ann@example.com");
        online_.preferAchievementNotificationsAtTop();
        online_.unlockAchievement("first");
        // Toast gravity shows where the unlocked pop-up appears; the preference applies to the
        // next unlock.
        assertEquals(Gravity.TOP | Gravity.CENTER_HORIZONTAL, ShadowToast.getLatestToast().getGravity());
        online_.preferAchievementNotificationsAtBottom();
        online_.unlockAchievement("second");
        assertEquals(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, ShadowToast.getLatestToast().getGravity());
    }
}
