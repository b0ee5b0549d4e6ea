/*
 * Tests that libActivity creates its OnlineManager and passes it screen results and its end, and
 * that network availability follows the active network.
 */
package com.talrolio.engine.library;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.google.android.gms.games.GamesActivityResultCodes;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;

public class LibActivityTest extends OnlineTestBase
{
    @Test
    public void activityCreatesOnlineManagerAndHandsOnItsLifecycle()
    {
        assertNotNull(online_);
        startGoogle("ann@example.com");
        assertTrue(online_.isSignedIn());

        // a screen's result reaches the OnlineManager
        online_.showLeaderboards();
        ShadowActivity.IntentForResult screen = shadowOf(activity_).getNextStartedActivityForResult();
        assertEquals(OnlineManager.GOOGLE_REQUEST_ALL_LEADERBOARDS, screen.requestCode);
        // A screen ending with RESULT_RECONNECT_REQUIRED leaves the player signed out.
        shadowOf(activity_).receiveResult(screen.intent, GamesActivityResultCodes.RESULT_RECONNECT_REQUIRED, null);
        assertFalse(online_.isSignedIn());

        // the end of the activity closes it
        online_.signIn(false);
        assertTrue(online_.isSignedIn());
        // Running the activity to its end leaves the player signed out.
        controller_.pause().stop().destroy();
        assertFalse(online_.isSignedIn());
    }

    @Test
    public void networkAvailableOnlyWithAConnectedNetwork()
    {
        assertTrue(online_.isNetworkAvailable());
        // setNetwork(false) removes the active network.
        setNetwork(false);
        assertFalse(online_.isNetworkAvailable());
    }
}
