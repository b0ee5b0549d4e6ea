/*
 * Builds a GoogleApiClient from the client flags, connects it and reports each finished sign-in to
 * one listener. setup has to run before any method that touches the client or the listener, since
 * both are null until then. A connection starts either automatically, only while
 * autoSignInAllowed_ holds, or at the user's request, which also shows a progress dialog and sets
 * userInitiated_; that flag decides whether a failure with a resolution opens the resolution
 * screen. Both ends, onConnected and signInFailed, dismiss the dialog, clear userInitiated_ and
 * call the listener.
 */
package com.talrolio.engine.library;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.drive.Drive;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.GamesActivityResultCodes;

// Google Play Games sign-in: builds and connects the client, has the user resolve what a sign-in
// needs, and tells its listener how the sign-in ended.

public class GameHelper implements GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener
{
    private static final String TAG = "GameHelper";

    /**
     * Bits of clientFlags_, each tested with & in setup: CLIENT_GAMES | CLIENT_SNAPSHOT, that is
     * 9, adds both the Games and the Drive API, and 0 adds neither.
     */
    public static final int CLIENT_GAMES = 1;
    public static final int CLIENT_SNAPSHOT = 8;
    /**
     * The request code of a sign-in resolution. OnlineManager keeps 1 to 3 for its own screens.
     */
    public static final int RC_RESOLVE = 9001;

    /**
     * Told at the end of each sign-in attempt, onSignInSucceeded from onConnected and
     * onSignInFailed from signInFailed; a resolution screen in between delays the call until its
     * result is handled.
     */
    public interface GameHelperListener
    {
        void onSignInSucceeded();
        void onSignInFailed();
    }

    /**
     * Replaced by onStart, so dialogs, toasts and resolution screens use the activity current at
     * that time.
     */
    private Activity activity_;
    private final int clientFlags_;
    private GoogleApiClient apiClient_ = null;
    private GameHelperListener listener_ = null;
    private boolean debugLog_ = false;
    // Cleared once the user signs out or cancels a sign-in; a user-initiated sign-in sets it again.
    private boolean autoSignInAllowed_ = true;
    /**
     * True from beginUserInitiatedSignIn until the attempt ends in onConnected or signInFailed; it
     * stays set across a resolution screen, so the reconnect after it still counts as the user's.
     */
    private boolean userInitiated_ = false;
    private ProgressDialog progressDialog_ = null;
    private String signingInMessage_ = "";
    private String signingOutMessage_ = "";
    private String signInErrorMessage_ = "";

    public GameHelper(Activity activity, int clientFlags)
    {
        activity_ = activity;
        clientFlags_ = clientFlags;
    }

    /////////////////////////////////////////////

    public void enableDebugLog(boolean enabled)
    {
        debugLog_ = enabled;
    }

    private void debugLog(String message)
    {
        if (debugLog_) Log.d(TAG, message);
    }

    public void setSigningInMessage(String message)
    {
        signingInMessage_ = message;
    }

    public void setSigningOutMessage(String message)
    {
        signingOutMessage_ = message;
    }

    public void setSignInErrorMessage(String message)
    {
        signInErrorMessage_ = message;
    }

    /////////////////////////////////////////////

    public void setup(GameHelperListener listener)
    {
        debugLog("Setup, client flags " + clientFlags_);
        listener_ = listener;
        GoogleApiClient.Builder builder = new GoogleApiClient.Builder(activity_, this, this);
        if ((clientFlags_ & CLIENT_GAMES) != 0) builder.addApi(Games.API);
        if ((clientFlags_ & CLIENT_SNAPSHOT) != 0) builder.addApi(Drive.API);
        apiClient_ = builder.build();
    }

    public void onStart(Activity activity)
    {
        debugLog("onStart");
        activity_ = activity;
    }

    public void onStop()
    {
        debugLog("onStop, disconnecting");
        dismissProgress();
        apiClient_.disconnect();
    }

    public GoogleApiClient getApiClient()
    {
        return apiClient_;
    }

    public boolean isSignedIn()
    {
        return apiClient_.isConnected();
    }

    /////////////////////////////////////////////

    public void beginAutoSignInIfAllowed()
    {
        debugLog("Auto sign-in, allowed: " + autoSignInAllowed_);
        // Leaves userInitiated_ as it is and shows no dialog, so with no user attempt pending a
        // failure goes straight to signInFailed(false): no resolution, no error message.
        if (autoSignInAllowed_) apiClient_.connect();
    }

    public void beginUserInitiatedSignIn()
    {
        debugLog("User-initiated sign-in");
        autoSignInAllowed_ = true;
        userInitiated_ = true;
        progressDialog_ = ProgressDialog.show(activity_, "", signingInMessage_);
        apiClient_.connect();
    }

    public void signOut()
    {
        debugLog("Signing out");
        Toast.makeText(activity_, signingOutMessage_, Toast.LENGTH_SHORT).show();
        // Cleared before disconnecting, so later automatic attempts do nothing until the user
        // signs in again.
        autoSignInAllowed_ = false;
        apiClient_.disconnect();
    }

    /////////////////////////////////////////////

    @Override
    public void onConnected(Bundle connectionHint)
    {
        debugLog("Connected");
        dismissProgress();
        userInitiated_ = false;
        listener_.onSignInSucceeded();
    }

    @Override
    public void onConnectionFailed(ConnectionResult result)
    {
        debugLog("Connection failed, error " + result.getErrorCode());
        // Only the user is asked to resolve a failure; an automatic sign-in just fails.
        if (userInitiated_ && result.hasResolution())
        {
            debugLog("Starting the resolution");
            // The progress dialog stays up meanwhile; the screen answers through the activity's
            // onActivityResult with RC_RESOLVE, which has to reach this class's onActivityResult.
            result.startResolutionForResult(activity_, RC_RESOLVE);
        }
        else signInFailed(userInitiated_);
    }

    public void onActivityResult(int request, int response, Intent data)
    {
        if (request != RC_RESOLVE) return;
        debugLog("Resolution result " + response);

        // Reconnecting keeps userInitiated_ set, so if the new attempt fails again with a
        // resolution, another resolution screen opens.
        if (response == Activity.RESULT_OK || response == GamesActivityResultCodes.RESULT_RECONNECT_REQUIRED) apiClient_.connect();
        else
        {
            // cancelled by the user: stay signed out, with no more automatic sign-ins
            if (response == Activity.RESULT_CANCELED) autoSignInAllowed_ = false;
            // Example: RESULT_CANCELED gives signInFailed(false) and no error dialog; any other
            // code, such as a Games failure code, shows signInErrorMessage_.
            signInFailed(response != Activity.RESULT_CANCELED);
        }
    }

    private void signInFailed(boolean showError)
    {
        debugLog("Sign-in failed");
        dismissProgress();
        // showError is true only for a user attempt without a resolution, or for a resolution that
        // ended with a code other than RESULT_CANCELED.
        if (showError) new AlertDialog.Builder(activity_).setMessage(signInErrorMessage_).setNeutralButton(android.R.string.ok, null).show();
        userInitiated_ = false;
        listener_.onSignInFailed();
    }

    private void dismissProgress()
    {
        if (progressDialog_ != null) progressDialog_.dismiss();
        progressDialog_ = null;
    }
}
