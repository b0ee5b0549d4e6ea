/*
 * Tests Google sign-in through OnlineManager: which start makes Google the provider, automatic
 * sign-in and its block after sign-out or a cancelled choice, the error shown for a failed user
 * sign-in, and the account chooser.
 */
package com.talrolio.engine.library;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

public class GoogleSignInTest extends OnlineTestBase
{
    @Test
    public void googleWithPlayServicesSignsInOnItsOwn()
    {
        startGoogle("ann@example.com");
        assertEquals("google", online_.getCurrentLeaderboardsAchievementsProvider());
        assertTrue(online_.areLeaderboardsAchievementsSupported());
        assertTrue(online_.isSignedIn());
        // The user name is the account's part before the at sign.
        assertEquals("ann", online_.getSignedInUsername());
    }

    @Test
    public void noProviderWithoutPlayServicesOrForAnotherId()
    {
        useAccount("ann@example.com", GOOGLE);
        online_.start("google");
        assertEquals("null", online_.getCurrentLeaderboardsAchievementsProvider());
        assertFalse(online_.areLeaderboardsAchievementsSupported());
        // With no provider the user name is the empty string.
        assertEquals("", online_.getSignedInUsername());

        installPlayServices();
        // Play services are now there, yet an id other than exactly "google" still gives no
        // provider.
        online_.start("googles");
        assertEquals("null", online_.getCurrentLeaderboardsAchievementsProvider());
    }

    @Test
    public void signOutStopsAutomaticSignIn()
    {
        // Messages in order: signing in, signing out, sign-in error.
        online_.setSignInMessages("Signing in", "Signing out", "Sign-in failed");
        startGoogle("ann@example.com");
        online_.signOut();
        assertFalse(online_.isSignedIn());
        assertEquals("Signing out", ShadowToast.getTextOfLatestToast());

        // An automatic sign-in stays blocked after signing out; only a user sign-in connects
        // again.
        online_.signIn(false);
        assertFalse(online_.isSignedIn());
        online_.signIn(true);
        assertTrue(online_.isSignedIn());
    }

    @Test
    public void userSignInWithoutNetworkShowsTheErrorMessage()
    {
        setNetwork(false);
        online_.setSignInMessages("Signing in", "Signing out", "Sign-in failed");
        startGoogle("ann@example.com");
        // The failed automatic sign-in shows no error dialog.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        online_.signIn(true);
        assertFalse(online_.isSignedIn());
        assertEquals("Sign-in failed", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        // The user's failed sign-in opens no resolution screen, only the error.
        assertNull(shadowOf(activity_).getNextStartedActivityForResult());
    }

    @Test
    public void signInWithNoAccountGoesThroughTheAccountChooser()
    {
        installPlayServices();
        online_.start("google");
        assertFalse(online_.isSignedIn());

        // cancelled: signed out, and no automatic sign-in after it
        online_.signIn(true);
        ShadowActivity.IntentForResult chooser = shadowOf(activity_).getNextStartedActivityForResult();
        // With no account the user sign-in opens a chooser for result, with a request code above
        // OnlineManager's screen codes.
        assertTrue(chooser.requestCode > OnlineManager.GOOGLE_REQUEST_ALL_LEADERBOARDS);
        // An account exists by the time the choice is cancelled, and still no sign-in follows,
        // automatic or from the cancel.
        useAccount("ann@example.com", GOOGLE);
        shadowOf(activity_).receiveResult(chooser.intent, Activity.RESULT_CANCELED, null);
        assertFalse(online_.isSignedIn());
        online_.signIn(false);
        assertFalse(online_.isSignedIn());

        useAccount(null, GOOGLE);
        online_.signIn(true);
        chooser = shadowOf(activity_).getNextStartedActivityForResult();
        useAccount("bob@example.com", GOOGLE);
        // RESULT_OK reconnects with the account added meanwhile.
        shadowOf(activity_).receiveResult(chooser.intent, Activity.RESULT_OK, null);
        assertTrue(online_.isSignedIn());
        assertEquals("bob", online_.getSignedInUsername());
    }
}
