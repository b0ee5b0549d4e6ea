package com.talrolio.engine.library;

import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;

// The start: libActivity runs under Robolectric on a device with Play services and a Google account,
// and this plays the engine's part. The engine stand-in prints each callback it receives.

public class ExampleRun extends OnlineTestBase
{
    @Test
    public void run()
    {
        startGoogle("player@example.com");
        System.out.println("provider " + online_.getCurrentLeaderboardsAchievementsProvider() + ", signed in as " + online_.getSignedInUsername());

        online_.setLeaderboardScore("best times", 4200);
        online_.retrieveLeaderboardTopScores("best times", 10, false, false, 1);
        online_.saveToCloud("level=7;coins=120", "main", "Level 7", true);
        engineCalls();
        online_.loadFromCloud("main", true);
        engineCalls();
        online_.showLeaderboards();
        System.out.println("screen opened: " + shadowOf(activity_).getNextStartedActivity().getAction());
    }
}
