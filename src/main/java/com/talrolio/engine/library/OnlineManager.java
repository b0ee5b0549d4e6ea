/*
 * Connects the game's native code to one online provider, Amazon GameCircle or Google Play Games,
 * for leaderboards, achievements and cloud saves. The constructor builds the Google helper and
 * registers this object as its listener, but no provider is chosen until start() succeeds: Google
 * becomes active once Play Services reports available, GameCircle only inside its service-ready
 * callback. Every other public method branches on onlineServiceType_, so calls made before that
 * point, or after a failed start, mostly do nothing. Results go back through the static native
 * methods: cloud results are posted through activity_.runOnRenderThread, while leaderboard entries
 * are sent straight from the service result callbacks. Google saves use snapshots, opened,
 * conflict-resolved and committed in chained AsyncTasks; GameCircle saves use a single Whispersync
 * developer string keyed "gameData".
 */
package com.talrolio.engine.library;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.util.Log;
import android.view.Gravity;

import com.amazon.ags.api.AGResponseCallback;
import com.amazon.ags.api.AmazonGames;
import com.amazon.ags.api.AmazonGamesCallback;
import com.amazon.ags.api.AmazonGamesClient;
import com.amazon.ags.api.AmazonGamesFeature;
import com.amazon.ags.api.AmazonGamesStatus;
import com.amazon.ags.api.achievements.AchievementsClient;
import com.amazon.ags.api.leaderboards.GetScoresResponse;
import com.amazon.ags.api.leaderboards.LeaderboardsClient;
import com.amazon.ags.api.leaderboards.Score;
import com.amazon.ags.api.overlay.PopUpLocation;
import com.amazon.ags.api.player.RequestPlayerResponse;
import com.amazon.ags.api.whispersync.GameDataMap;
import com.amazon.ags.api.whispersync.WhispersyncEventListener;
import com.amazon.ags.api.whispersync.model.SyncableDeveloperString;
import com.amazon.ags.constants.LeaderboardFilter;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.GamesActivityResultCodes;
import com.google.android.gms.games.GamesStatusCodes;
import com.google.android.gms.games.Player;
import com.google.android.gms.games.leaderboard.LeaderboardScore;
import com.google.android.gms.games.leaderboard.LeaderboardVariant;
import com.google.android.gms.games.leaderboard.Leaderboards;
import com.google.android.gms.games.snapshot.Snapshot;
import com.google.android.gms.games.snapshot.SnapshotMetadataChange;
import com.google.android.gms.games.snapshot.Snapshots;

import java.io.IOException;
import java.util.EnumSet;

// Online services: Amazon GameCircle and Google Play Games

public class OnlineManager implements GameHelper.GameHelperListener
{
    private static final String TAG = "onlineManager";

    /**
     * Static, so all instances share it and each constructor overwrites it. Every UI-thread post,
     * screen launch and render-thread callback here goes through it, so it must be set before
     * start() or any other call.
     */
    private static libActivity activity_ = null;

    /**
     * Set to this in the constructor. The GameCircle service-ready callback calls
     * onSignInSucceeded through it.
     */
    private OnlineManager onlineManager_ = null;

    // Amazon
    private AmazonGames amazonGames_ = null;
    /**
     * Starts null, is cleared to "" by onSignInSucceeded, and is filled only when the local-player
     * request succeeds. While it is null or empty, no GameCircle score entry can be flagged as the
     * player's own.
     */
    private String amazonPlayerID_ = null;
    /**
     * Assigned in onServiceReady just after the provider switches to GameCircle. Both the load and
     * save paths and the Whispersync listener read the "gameData" string from it.
     */
    private GameDataMap amazonGameDataMap_ = null;
    /**
     * Set by the Whispersync listener when new cloud data arrives or an upload hits a conflict.
     * Cleared by start() and by the GameCircle branch of loadFromCloud. That branch runs only
     * while the flag is true, so each batch of external changes is delivered at most once.
     */
    private boolean externalCloudChanges_ = false;
    private boolean cloudConflictDetected_ = false;

    // Google
    protected GameHelper googleHelper_ = null;
    /**
     * Filled in onSignInSucceeded, or set to "" when there is no current player. Google score
     * callbacks compare each holder's id with it to set the isPlayer flag.
     */
    private String googlePlayerID_ = null;
    /**
     * Records which Google screen was asked for while signed out. The show methods set it, and
     * onSignInSucceeded opens that screen and clears it. signIn() also clears it, so an explicit
     * sign-in drops any pending screen.
     */
    private int googleRequestAfterSignIn_ = GOOGLE_REQUEST_NONE;
    /**
     * Leaderboard id for a pending GOOGLE_REQUEST_LEADERBOARD. Only showLeaderboard sets it, so a
     * later call replaces an earlier one.
     */
    private String googleRequestString_;
    /**
     * These codes serve both as the pending-request marker and as the startActivityForResult
     * request code. onActivityResult uses them to tell this class's own screens from results meant
     * for the helper.
     */
    public static final int GOOGLE_REQUEST_NONE = 0;
    public static final int GOOGLE_REQUEST_LEADERBOARD = 1;
    public static final int GOOGLE_REQUEST_ACHIEVEMENTS = 2;
    public static final int GOOGLE_REQUEST_ALL_LEADERBOARDS = 3;

    public static final int MAINSAVE_APPSTATE_KEY = 0;

    /**
     * False from the constructor until a provider becomes ready. No shown code sets it back to
     * false, so once true it stays true for the instance.
     */
    private boolean leaderboardsAchievementsActive_;

    /**
     * Chooses the branch in every method. It stays ONLINE_SERVICE_NONE until start() succeeds, and
     * it is written from UI-thread callbacks, not from start() itself.
     */
    OnlineServiceType onlineServiceType_;
    public enum OnlineServiceType
    {
        ONLINE_SERVICE_NONE,
        ONLINE_SERVICE_GAMECIRCLE,
        ONLINE_SERVICE_GOOGLE
    }


    /**
     * The activityContext argument is not stored. The helper is built even when GameCircle will be
     * used, so setSignInMessages and onActivityResult can always reach it.
     */
    public OnlineManager(Context activityContext, libActivity activity)
    {
        activity_ = activity;
        onlineManager_ = this;

        leaderboardsAchievementsActive_ = false;
        onlineServiceType_ = OnlineServiceType.ONLINE_SERVICE_NONE;

        // active only if required and available
        googleHelper_ = new GameHelper(activity_, GameHelper.CLIENT_GAMES | GameHelper.CLIENT_SNAPSHOT);
        googleHelper_.enableDebugLog(true);
        googleHelper_.setup(this);
    }
    /////////////////////////////////////////////

    public boolean isNetworkAvailable()
    {
        // Returns true only when an active network exists and reports connected. A null
        // NetworkInfo, meaning no default network, gives false.
        ConnectivityManager cm = (ConnectivityManager) activity_.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = cm.getActiveNetworkInfo();
        boolean available = false;
        if (networkInfo != null && networkInfo.isConnected()) available = true;
        return available;
    }
    /////////////////////////////////////////////

    public String getCurrentLeaderboardsAchievementsProvider()
    {
        // For ONLINE_SERVICE_NONE this returns the four-letter text "null", not a null reference.
        return (onlineServiceType_ == OnlineServiceType.ONLINE_SERVICE_GAMECIRCLE) ? "gamecircle" :
                 ((onlineServiceType_ == OnlineServiceType.ONLINE_SERVICE_GOOGLE) ? "google" : "null");
    }

    /////////////////////////////////////////////

    public void close()
    {
        // Only Google has anything to stop. GameCircle and NONE leave the call as a no-op.
        if (onlineServiceType_ == OnlineServiceType.ONLINE_SERVICE_GOOGLE) googleHelper_.onStop();
    }

    /////////////////////////////////////////////

    public void start(String serviceID)
    {
        // The flag is cleared before a provider is chosen, so changes flagged under an earlier
        // start are not reported again.
        externalCloudChanges_ = false;

        // String.matches compares the whole string against a regex. For these plain lowercase
        // words it acts like equals. Any other id, including different case, selects nothing, and
        // a null id throws NullPointerException.
        if (serviceID.matches("gamecircle"))
        {
            amazonSignIn();
        }

        else if (serviceID.matches("google"))
        {
            // if google play services are available, activate Google Play Games
            activity_.runOnUiThread(new Runnable()
            {
                public void run()
                {
                    // The check runs on the UI thread inside the posted Runnable. Only a result of
                    // 0 (success, per the log) makes Google the provider and starts auto sign-in.
                    // Any other code leaves the provider at NONE, so later calls do nothing for
                    // Google.
                    int errorCode = GooglePlayServicesUtil.isGooglePlayServicesAvailable(activity_.getApplicationContext());
                    Log.v(TAG, "Google services errorCode (0=success) " + errorCode);
                    if (errorCode == 0)
                    {
                        leaderboardsAchievementsActive_ = true;
                        onlineServiceType_ = OnlineServiceType.ONLINE_SERVICE_GOOGLE;
                        googleHelper_.onStart(activity_);
                        googleHelper_.beginAutoSignInIfAllowed();
                    }
                }
            });
        }
    }


    /////////////////////////////////////////////

    void amazonSignIn()
    {
        // Initialization is asynchronous. The provider becomes GameCircle only when onServiceReady
        // runs, so the caller of start() returns before GameCircle is usable.
        activity_.runOnUiThread(new Runnable()
        {
            public void run()
            {
                Log.i(TAG, "Requesting AGS services");

                // Achievements, leaderboards and Whispersync are requested together, matching the
                // three areas the rest of the class uses.
                EnumSet<AmazonGamesFeature> myGameFeatures = EnumSet.of(AmazonGamesFeature.Achievements, AmazonGamesFeature.Leaderboards, AmazonGamesFeature.Whispersync);
                AmazonGamesClient.initialize(activity_, new AmazonGamesCallback()
                {
                    @Override
                    public void onServiceReady(AmazonGamesClient amazonGamesClient)
                    {
                        Log.i(TAG, "AGS: service ready");
                        amazonGames_ = amazonGamesClient;
                        // Pop-ups default to top centre here, the same setting
                        // preferAchievementNotificationsAtTop applies.
                        amazonGames_.setPopUpLocation(PopUpLocation.TOP_CENTER);
                        leaderboardsAchievementsActive_ = true;
                        // From this point the GameCircle branches in the other methods become
                        // live, and areLeaderboardsAchievementsSupported returns true.
                        onlineServiceType_ = OnlineServiceType.ONLINE_SERVICE_GAMECIRCLE;
                        // the player's id flags the player's own leaderboard entries
                        onlineManager_.onSignInSucceeded();

                        // amazon cloud
                        amazonGameDataMap_ = AmazonGamesClient.getWhispersyncClient().getGameData();
                        // Both listener callbacks read the same "gameData" string. When it is in
                        // conflict, the cloud value overwrites the local one and the conflict is
                        // marked resolved, so the cloud copy always wins under GameCircle.
                        AmazonGamesClient.getWhispersyncClient().setWhispersyncEventListener(new WhispersyncEventListener()
                        {
                            @Override
                            public void onNewCloudData()
                            {
                                Log.i(TAG, "GAMECIRCLE New cloud data");

                                // New cloud data always sets externalCloudChanges_, whether or not
                                // there was a conflict, so the next loadFromCloud will deliver it.
                                SyncableDeveloperString dataString = amazonGameDataMap_.getDeveloperString("gameData");
                                if (dataString.inConflict())
                                {
                                    Log.i(TAG, "GAMECIRCLE in conflict");

                                    // resolve by taking the cloud value
                                    dataString.setValue(dataString.getCloudValue());
                                    dataString.markAsResolved();
                                    cloudConflictDetected_ = true;
                                }

                                externalCloudChanges_ = true;
                            }

                            @Override
                            public void onDataUploadedToCloud()
                            {
                                Log.i(TAG, "GAMECIRCLE OnDataUploadedToCloud");

                                // After an upload, changes are flagged only when a conflict
                                // replaced the local value with the cloud one. Otherwise the cloud
                                // already matches what this device wrote.
                                SyncableDeveloperString dataString = amazonGameDataMap_.getDeveloperString("gameData");
                                if (dataString.inConflict())
                                {
                                    Log.i(TAG, "GAMECIRCLE in conflict");

                                    // resolve by taking the cloud value
                                    dataString.setValue(dataString.getCloudValue());
                                    dataString.markAsResolved();
                                    cloudConflictDetected_ = true;

                                    externalCloudChanges_ = true;
                                }

                                // Synchronize is requested again after every upload notice. This
                                // pushes a resolved value back up, and it may cause further
                                // listener callbacks.
                                AmazonGamesClient.getWhispersyncClient().synchronize();
                            }
                        });
                    }
                    @Override
                    public void onServiceNotReady(AmazonGamesStatus status)
                    {
                        // Every status is only logged. The provider stays NONE and
                        // leaderboardsAchievementsActive_ stays false, so the game sees no online
                        // support and gets no further callback.
                        switch (status)
                        {
                            case CANNOT_BIND:
                                Log.i(TAG, "AGS: cannot bind. Network unavailable");
                                break;
                            case CANNOT_AUTHORIZE:
                                Log.i(TAG, "AGS: cannot authorize");
                                break;
                            case NOT_AUTHORIZED:
                                Log.i(TAG, "AGS: device not registered with account");
                                break;
                            case NOT_AUTHENTICATED:
                                Log.i(TAG, "AGS: disable Amazon Game Services in UI");
                                break;
                            default:
                                break;
                        }
                    }
                }, myGameFeatures);

                // This synchronize is requested right after initialize is called, without waiting
                // for onServiceReady.
                AmazonGamesClient.getWhispersyncClient().synchronize();
            }
        });
    }

    /////////////////////////////////////////////

    public void pause()
    {
        if (onlineServiceType_ == OnlineServiceType.ONLINE_SERVICE_GAMECIRCLE)
        {
            // Only GameCircle has pending Whispersync data to flush on pause. Google saves are
            // committed when written.
            AmazonGamesClient.getWhispersyncClient().flush();
        }
    }


    /////////////////////////////////////////////

    public boolean areLeaderboardsAchievementsSupported()
    {
        // Reports true once either provider has become ready, whatever its current sign-in state.
        return leaderboardsAchievementsActive_;
    }

    /////////////////////////////////////////////

    public boolean hasUserAcceptedProviderTerms() // terms: None
    {
        // No provider here has terms to accept, so this always reports true and
        // askUserToAcceptProviderTerms does nothing.
        return true;
    }

    public void askUserToAcceptProviderTerms()
    {
    }

    /////////////////////////////////////////////

    public void setSignInMessages(String signingIn, String signingOut, String errorMsg)
    {
        // The helper exists from the constructor, so these messages can be set before start() and
        // before any provider is chosen.
        googleHelper_.setSigningInMessage(signingIn);
        googleHelper_.setSigningOutMessage(signingOut);
        googleHelper_.setSignInErrorMessage(errorMsg);
    }

    /////////////////////////////////////////////

    public boolean isSignedIn()
    {
        // Only Google has a sign-in state. GameCircle, and NONE as well, report signed in, so
        // callers should check areLeaderboardsAchievementsSupported too.
        return (onlineServiceType_ == OnlineServiceType.ONLINE_SERVICE_GOOGLE) ? googleHelper_.isSignedIn() : true;
    }

    public void signIn(final boolean userInitiated)
    {
        if (onlineServiceType_ == OnlineServiceType.ONLINE_SERVICE_GOOGLE)
        {
            // Sign-in is started on the UI thread. For other providers the call does nothing.
            activity_.runOnUiThread(new Runnable()
            {
                public void run()
                {
                    googleRequestAfterSignIn_ = GOOGLE_REQUEST_NONE; // how we got here doesn't matter
                    if (userInitiated) googleHelper_.beginUserInitiatedSignIn();
                    else               googleHelper_.beginAutoSignInIfAllowed();
                }
            });
        }
    }

    /////////////////////////////////////////////

    public void signOut()
    {
        if (onlineServiceType_ == OnlineServiceType.ONLINE_SERVICE_GOOGLE)
        {
            // Only Google can sign out. The helper call runs on the UI thread.
            activity_.runOnUiThread(new Runnable()
            {
                public void run()
                {
                    googleHelper_.signOut();
                }
            });
        }
    }

    /////////////////////////////////////////////////////

    public String getSignedInUsername()
    {
        // Returns "" unless Google is the provider, the helper is signed in and a current player
        // exists. The player is fetched a second time to read the display name.
        return  (onlineServiceType_ == OnlineServiceType.ONLINE_SERVICE_GOOGLE && googleHelper_.isSignedIn() &&
                Games.Players.getCurrentPlayer(googleHelper_.getApiClient()) != null) ?
                Games.Players.getCurrentPlayer(googleHelper_.getApiClient()).getDisplayName() : "";
    }

    /////////////////////////////////////////////////////

    @Override
    public void onSignInSucceeded()
    {
        // Runs as the helper's listener callback for Google, and is also called from GameCircle's
        // onServiceReady. The provider check chooses which path runs.
        if (onlineServiceType_ == OnlineServiceType.ONLINE_SERVICE_GOOGLE && googleHelper_.isSignedIn())
        {
            Player player = Games.Players.getCurrentPlayer(googleHelper_.getApiClient());
            // An empty id means no Google score entry is ever flagged as the player's own.
            if (player != null) googlePlayerID_ = player.getPlayerId();
            else                googlePlayerID_ = "";

            // A screen that was asked for while signed out is opened here once sign-in completes,
            // and the request is then cleared. The request codes are the ones onActivityResult recognises.
            if (googleRequestAfterSignIn_ == GOOGLE_REQUEST_ALL_LEADERBOARDS)
            {
                activity_.startActivityForResult(Games.Leaderboards.getAllLeaderboardsIntent(googleHelper_.getApiClient()), GOOGLE_REQUEST_ALL_LEADERBOARDS);
            }

            else if (googleRequestAfterSignIn_ == GOOGLE_REQUEST_LEADERBOARD)
            {
                activity_.startActivityForResult(Games.Leaderboards.getLeaderboardIntent(googleHelper_.getApiClient(),googleRequestString_), GOOGLE_REQUEST_LEADERBOARD);
            }

            else if (googleRequestAfterSignIn_ == GOOGLE_REQUEST_ACHIEVEMENTS)
            {
                activity_.startActivityForResult(Games.Achievements.getAchievementsIntent(googleHelper_.getApiClient()), GOOGLE_REQUEST_ACHIEVEMENTS);
            }
            // Cleared after any launch, and also when nothing was pending, so each deferred
            // request opens at most once.
            googleRequestAfterSignIn_ = GOOGLE_REQUEST_NONE;
        }

        else if (onlineServiceType_ == OnlineServiceType.ONLINE_SERVICE_GAMECIRCLE)
        {
            // The id is cleared before the asynchronous request. Score lists that arrive before it
            // completes, or after a failed request, flag no entry as the player's.
            amazonPlayerID_ = "";
            AmazonGamesClient.getInstance().getPlayerClient().getLocalPlayer().setCallback(new AGResponseCallback<RequestPlayerResponse>()
            {
                @Override
                public void onComplete(RequestPlayerResponse result)
                {
                    // On error the id stays "". On success it holds the player id used in the
                    // GameCircle score callback.
                    if (!result.isError()) amazonPlayerID_ = result.getPlayer().getPlayerId();
                }
            });
        }
    }

    /**
     * Nothing is reset on failure, so a pending googleRequestAfterSignIn_ survives until signIn()
     * clears it or a later sign-in succeeds and opens it.
     */
    @Override
    public void onSignInFailed()
    {
    }

    /////////////////////////////////////////////////////////////////////////////////

    protected void onActivityResult(int request, int response, Intent data)
    {
        // Results for this class's own three request codes, while Google is the provider, are
        // handled here. Every other result, including those codes under another provider, goes to
        // the helper, so the hosting activity has to forward its results to this method.
        if (onlineServiceType_ == OnlineServiceType.ONLINE_SERVICE_GOOGLE && (request == GOOGLE_REQUEST_ALL_LEADERBOARDS || request == GOOGLE_REQUEST_ACHIEVEMENTS || request == GOOGLE_REQUEST_LEADERBOARD))
        {
            if (googleHelper_.getApiClient() != null)
            {
                // Any response other than RECONNECT_REQUIRED from the leaderboard or achievement
                // screens is ignored.
                if (response == GamesActivityResultCodes.RESULT_RECONNECT_REQUIRED) googleHelper_.getApiClient().disconnect();
            }
        }
        else googleHelper_.onActivityResult(request, response, data);

    }

    /////////////////////////////////////////////////////////////////////////////////

    public void showLeaderboards()
    {
        // GameCircle opens its overlay directly. Google opens the all-leaderboards screen when
        // signed in; otherwise it records the request and starts a user sign-in, and
        // onSignInSucceeded opens the screen. NONE does nothing.
        if (onlineServiceType_ == OnlineServiceType.ONLINE_SERVICE_GAMECIRCLE)
        {
            LeaderboardsClient lbClient = amazonGames_.getLeaderboardsClient();
            lbClient.showLeaderboardsOverlay();
        }

        else if (onlineServiceType_ == OnlineServiceType.ONLINE_SERVICE_GOOGLE)
        {
            if (googleHelper_.isSignedIn())
            {
                try
                {
                    activity_.startActivityForResult(Games.Leaderboards.getAllLeaderboardsIntent(googleHelper_.getApiClient()), GOOGLE_REQUEST_ALL_LEADERBOARDS);
                }
                catch (Exception e)
                {
                    Log.i(TAG, "Exception caught in show leaderboards");
                    // Any failure to build or launch the intent disconnects the API client rather
                    // than reaching the caller.
                    googleHelper_.getApiClient().disconnect();
                }
            }
            else
            {
                // The marker is set before sign-in is posted, so it is already in place when
                // onSignInSucceeded reads it.
                googleRequestAfterSignIn_ = GOOGLE_REQUEST_ALL_LEADERBOARDS;
                activity_.runOnUiThread(new Runnable()
                {
                    public void run()
                    {
                        googleHelper_.beginUserInitiatedSignIn();    // on complete on sign in succeeded will result in activity showing
                    }
                });
            }
        }
    }


    /////////////////////////////////////////////

    public void showLeaderboard(final String leaderboardID)
    {
        // Same flow as showLeaderboards, except the deferred Google case also stores the id for
        // onSignInSucceeded to use.
        if (onlineServiceType_ == OnlineServiceType.ONLINE_SERVICE_GAMECIRCLE)
        {
            Log.i(TAG, "Launching gamecircle leaderboard " + leaderboardID);

            LeaderboardsClient lbClient = amazonGames_.getLeaderboardsClient();
            lbClient.showLeaderboardOverlay(leaderboardID);
        }

        else if (onlineServiceType_ == OnlineServiceType.ONLINE_SERVICE_GOOGLE)
        {
            if (googleHelper_.isSignedIn())
            {
                try
                {
                    activity_.startActivityForResult(Games.Leaderboards.getLeaderboardIntent(googleHelper_.getApiClient(),leaderboardID), GOOGLE_REQUEST_LEADERBOARD);
                }
                catch (Exception e)
                {
                    Log.i(TAG, "Exception caught in show leaderboard");
                    googleHelper_.getApiClient().disconnect();
                }
            }
            else
            {
                googleRequestAfterSignIn_ = GOOGLE_REQUEST_LEADERBOARD;
                // Only the most recent id is kept. If two calls happen while signed out, the later
                // leaderboard opens.
                googleRequestString_ = leaderboardID;
                activity_.runOnUiThread(new Runnable()
                {
                    public void run()
                    {
                        googleHelper_.beginUserInitiatedSignIn();    // on complete on sign in succeeded will result in activity showing
                    }
                });
            }
        }
    }

    /////////////////////////////////////////////

    public void setLeaderboardScore(String leaderboardID, int score)
    {
        // GameCircle submits at once. Google submits only when signed in; a score sent while
        // signed out, or one that throws, is logged or dropped, not queued for later.
        if (onlineServiceType_ == OnlineServiceType.ONLINE_SERVICE_GAMECIRCLE)
        {
            Log.i(TAG,"Submitting score " + score + " to leaderboard " + leaderboardID);

            LeaderboardsClient lbClient = amazonGames_.getLeaderboardsClient();
            lbClient.submitScore(leaderboardID, score);        }
        else if (onlineServiceType_ == OnlineServiceType.ONLINE_SERVICE_GOOGLE)
        {
            if (googleHelper_.isSignedIn() && googleHelper_.isSignedIn())
            {
                try
                {
                    Games.Leaderboards.submitScore(googleHelper_.getApiClient(), leaderboardID, score);
                }
                catch (Exception e)
                {
                    Log.i(TAG, "Failed to submitting score, exception thrown");
                }
            }
        }
    }

    /////////////////////////////////////////////

    ResultCallback<Leaderboards.LoadScoresResult> googleGetScoresLoadedResultCallback(final int requestID)
    {
        // Builds the shared result handler for both Google score queries, capturing requestID.
        // Each path ends with exactly one nativeLeaderboardFinished: false for a non-OK status,
        // true with no entries for an empty list, and otherwise true after one
        // nativeLeaderboardAddEntry per score, in order. For example, three scores give three
        // AddEntry calls, then Finished(true).
        return new ResultCallback<Leaderboards.LoadScoresResult>()
        {
            @Override
            public void onResult(Leaderboards.LoadScoresResult result)
            {
                int statusCode = result.getStatus().getStatusCode();
                if (statusCode != GamesStatusCodes.STATUS_OK)
                    nativeLeaderboardFinished(false, requestID);
                else if (result.getScores().getCount() == 0)
                    nativeLeaderboardFinished(true, requestID); // success, but no entries
                else
                {
                    for (int p = 0; p < result.getScores().getCount(); p++)
                    {
                        LeaderboardScore score = result.getScores().get(p);
                        String name = score.getScoreHolderDisplayName();
                        // The long values are cast to int, which keeps only the low 32 bits. A raw
                        // score of 4294967301 (2^32 + 5) reaches native code as 5.
                        int rawScore = (int) score.getRawScore();
                        int rank = (int) score.getRank();

                        boolean me = false;
                        Player player = score.getScoreHolder();
                        // An entry is flagged as the player's own only when the holder and both
                        // ids are present, the stored id is non-empty, and the ids are equal.
                        if (player != null && player.getPlayerId() != null && googlePlayerID_ != null && googlePlayerID_.length() > 0 && player.getPlayerId().compareTo(googlePlayerID_) == 0)
                            me = true;

                        // The native calls are made directly from the result callback, not through
                        // runOnRenderThread as the cloud callbacks are.
                        nativeLeaderboardAddEntry(rank, name, rawScore, me, requestID);
                    }

                    nativeLeaderboardFinished(true, requestID);
                }
            }
        };
    }

    public void retrieveLeaderboardTopScores(String leaderboardID, int maxResults, boolean friendsOnly, boolean todayOnly, final int requestID)
    {
        Log.i(TAG, "Attempt to retrieve top scores " + onlineServiceType_ + " " + leaderboardID);

        if (onlineServiceType_ == OnlineServiceType.ONLINE_SERVICE_GOOGLE && googleHelper_.isSignedIn())
        {
            // todayOnly chooses the daily span over all-time, and friendsOnly chooses the social
            // collection over public.
            int timeSpan = todayOnly ? LeaderboardVariant.TIME_SPAN_DAILY : LeaderboardVariant.TIME_SPAN_ALL_TIME;
            int collection = friendsOnly ? LeaderboardVariant.COLLECTION_SOCIAL : LeaderboardVariant.COLLECTION_PUBLIC;
            // The request is capped at 25: maxResults 50 asks for 25, while 10 asks for 10. Zero
            // or negative values pass through unchanged.
            int maxResultsToFetch = Math.min(25, maxResults);
            ResultCallback<Leaderboards.LoadScoresResult> resultCallback = googleGetScoresLoadedResultCallback(requestID);
            try
            {
                PendingResult<Leaderboards.LoadScoresResult> pendingScores = Games.Leaderboards.loadTopScores(googleHelper_.getApiClient(), leaderboardID, timeSpan, collection, maxResultsToFetch, true);
                // The callback runs later. If loadTopScores throws, no native call is made, so
                // that requestID never receives nativeLeaderboardFinished; the same is true when
                // Google is signed out or no provider is active.
                pendingScores.setResultCallback(resultCallback);
            }
            catch (Exception e)
            {
                Log.i(TAG, "Exception caught in loadTopScores");
            }
        }

        else if (onlineServiceType_ == OnlineServiceType.ONLINE_SERVICE_GAMECIRCLE)
        {
            LeaderboardsClient lbClient = amazonGames_.getLeaderboardsClient();
            // Only the friends/global choice maps to a filter. Every GameCircle query uses an
            // all-time filter.
            LeaderboardFilter leaderboardFilter = LeaderboardFilter.GLOBAL_ALL_TIME;
            if (friendsOnly)
            {
                leaderboardFilter = LeaderboardFilter.FRIENDS_ALL_TIME;
                Log.i(TAG, "Friends only\n");
            }
            else Log.i(TAG, "All time\n");

            // todayOnly not yet implemented

            final int maxResultsToFetch = Math.min(100, maxResults);

            lbClient.getScores(leaderboardID, leaderboardFilter).setCallback(new AGResponseCallback<GetScoresResponse>()
            {
                @Override
                public void onComplete(GetScoresResponse scores)
                {
                    if (scores.isError())
                        nativeLeaderboardFinished(false, requestID);
                    else if (scores.getNumScores() == 0)
                        nativeLeaderboardFinished(true, requestID); // success, but no entries
                    else
                    {
                        for (int p = 0; p < scores.getNumScores(); p++)
                        {
                            // The loop still visits every score. Entries past the cap are skipped,
                            // not cut off by stopping early.
                            if (p < maxResultsToFetch)
                            {
                                Score score = scores.getScores().get(p);
                                // The name comes from the player's alias, read through the same
                                // player object that is null-checked just below for the isPlayer
                                // flag.
                                String name = score.getPlayer().getAlias();
                                int scoreValue = (int) score.getScoreValue();
                                int rank = score.getRank();

                                boolean me = false;
                                com.amazon.ags.api.player.Player player = score.getPlayer();
                                if (player != null && player.getPlayerId() != null && amazonPlayerID_ != null && amazonPlayerID_.length() > 0 && player.getPlayerId().compareTo(amazonPlayerID_) == 0)
                                    me = true;

                                nativeLeaderboardAddEntry(rank, name, scoreValue, me, requestID);
                            }
                        }

                        nativeLeaderboardFinished(true, requestID);
                    }
                }
            });
        }
    }

    /////////////////////////////////////////////

    public void retrieveLeaderboardScoresAroundPlayer(String leaderboardID, int maxResults, boolean friendsOnly, boolean todayOnly, final int requestID)
    {
        Log.i(TAG, "Attempt to retrieve scores around player " + onlineServiceType_);

        // Only Google is served here, and maxResults is capped at 25 as in loadTopScores. For any
        // other provider, or when signed out, no native callback is sent.
        if (onlineServiceType_ == OnlineServiceType.ONLINE_SERVICE_GOOGLE && googleHelper_.isSignedIn())
        {
            int timeSpan = todayOnly ? LeaderboardVariant.TIME_SPAN_DAILY : LeaderboardVariant.TIME_SPAN_ALL_TIME;
            int collection = friendsOnly ? LeaderboardVariant.COLLECTION_SOCIAL : LeaderboardVariant.COLLECTION_PUBLIC;
            // Reuses the same handler as the top-scores query, so entries and the finish call
            // arrive in the same form.
            ResultCallback<Leaderboards.LoadScoresResult> resultCallback = googleGetScoresLoadedResultCallback(requestID);
            try
            {
                PendingResult<Leaderboards.LoadScoresResult> pendingScores = Games.Leaderboards.loadPlayerCenteredScores(googleHelper_.getApiClient(), leaderboardID, timeSpan, collection, Math.min(25, maxResults), true);
                pendingScores.setResultCallback(resultCallback);
            }
            catch (Exception e)
            {
                // As with loadTopScores, an exception here leaves the request without any native
                // finish call.
                Log.i(TAG, "Exception caught in loadPlayerCenteredScores");
            }
        }
    }

    /////////////////////////////////////////////

    public void showAchievements()
    {
        // Same flow as showLeaderboards: overlay for GameCircle, and for Google either the
        // achievements screen or a deferred request followed by user sign-in.
        if (onlineServiceType_ == OnlineServiceType.ONLINE_SERVICE_GAMECIRCLE)
        {
            AchievementsClient acClient = amazonGames_.getAchievementsClient();
            acClient.showAchievementsOverlay();
        }

        else if (onlineServiceType_ == OnlineServiceType.ONLINE_SERVICE_GOOGLE)
        {
            if (googleHelper_.isSignedIn())
            {
                try
                {
                    activity_.startActivityForResult(Games.Achievements.getAchievementsIntent(googleHelper_.getApiClient()), GOOGLE_REQUEST_ACHIEVEMENTS);
                }
                catch (Exception e)
                {
                    Log.i(TAG, "Exception caught in show achievements");
                    googleHelper_.getApiClient().disconnect();
                }
            }
            else
            {
                googleRequestAfterSignIn_ = GOOGLE_REQUEST_ACHIEVEMENTS;
                activity_.runOnUiThread(new Runnable()
                {
                    public void run()
                    {
                        googleHelper_.beginUserInitiatedSignIn();    // on complete on sign in succeeded will result in activity showing
                    }
                });
            }
        }
    }

    /////////////////////////////////////////////

    public void unlockAchievement(String achievementID)
    {
        if (onlineServiceType_ == OnlineServiceType.ONLINE_SERVICE_GAMECIRCLE)
        {
            // GameCircle unlocks by setting progress to 100 percent.
            AchievementsClient acClient = amazonGames_.getAchievementsClient();
            acClient.updateProgress(achievementID, 100.0f);        }
        else if (onlineServiceType_ == OnlineServiceType.ONLINE_SERVICE_GOOGLE)
        {
            // Google unlocks only when signed in. An unlock attempted while signed out is not
            // retried later.
            if (googleHelper_.isSignedIn())
            {
                try
                {
                    Games.Achievements.unlock(googleHelper_.getApiClient(), achievementID);
                }
                catch (Exception e)
                {
                    Log.i(TAG, "Exception caught in Achievement unlock");
                }
            }
        }
    }

    /////////////////////////////////////////////
    // Native functions
    /////////////////////////////////////////////

    public static native void nativeCloudLoadConflictResolvedCallback(boolean success);
    /**
     * These are implemented in native code. The cloud callbacks are posted through
     * activity_.runOnRenderThread, while the leaderboard ones are called straight from service
     * callbacks.
     */
    public static native void nativeCloudSaveConflictResolvedCallback(boolean success);
    public static native void nativeLoadFromCloudNoDataCallback(boolean success);
    /**
     * The data is either the Whispersync string's bytes in the platform default charset, or the
     * snapshot contents read in full.
     */
    public static native void nativeLoadFromCloudWithDataCallback(boolean success, byte[] data);
    public static native void nativeCloudSavedCallback(boolean success);
    /**
     * Called once per handled requestID to close a leaderboard query. Every
     * nativeLeaderboardAddEntry for that id comes before it.
     */
    public static native void nativeLeaderboardFinished(boolean success, int requestID);
    public static native void nativeLeaderboardAddEntry(int rank, String playerName, int score, boolean isPlayer, int requestID);

    /////////////////////////////////////////////

    public boolean anyExternalCloudChanges()
    {
        // Only GameCircle tracks external changes; Google always reports false. Reading the flag
        // does not clear it, only loadFromCloud does.
        if (onlineServiceType_ == OnlineServiceType.ONLINE_SERVICE_GAMECIRCLE && externalCloudChanges_)
        {
            Log.i(TAG, "GAMECIRCLE: there are external changes");
            return true;
        }
        return false;
    }

    /////////////////////////////////////////////

    public boolean loadFromCloud(final String snapshotName, final boolean canRetry)
    {
        // Returns true when a load was started: Google while signed in, or GameCircle with pending
        // external changes. False means nothing was started and no native callback will follow. On
        // Google the snapshot is opened without creating it: OK reads it, not-found or unavailable
        // contents only log, and a conflict starts a resolve task.
        if (onlineServiceType_ == OnlineServiceType.ONLINE_SERVICE_GOOGLE && googleHelper_.isSignedIn())
        {
            activity_.runOnUiThread(new Runnable()
            {
                public void run()
                {
                    Log.i(TAG, "OnlineManager load from cloud");

                    // doInBackground blocks on await off the UI thread, and onPostExecute handles
                    // the result back on the UI thread, where this task is created.
                    AsyncTask<Void, Void, Snapshots.OpenSnapshotResult> task = new AsyncTask<Void, Void, Snapshots.OpenSnapshotResult>()
                    {
                        @Override
                        protected Snapshots.OpenSnapshotResult doInBackground(Void... params)
                        {
                            Snapshots.OpenSnapshotResult result = null;
                            try
                            {
                                // The false argument means a missing snapshot is reported as not
                                // found instead of being created. The save path passes true.
                                result = Games.Snapshots.open(googleHelper_.getApiClient(), snapshotName, false).await();
                            }
                            catch (Exception e)
                            {
                                Log.i(TAG, "Exception trying to open snapshot");
                            }
                            return result;
                        }

                        @Override
                        protected void onPostExecute(final Snapshots.OpenSnapshotResult result)
                        {
                            // A null result, meaning the open threw, is only logged. No native
                            // callback is made.
                            if (result == null) Log.i(TAG, "Snapshot result not found");
                            else
                            {
                                int statusCode = result.getStatus().getStatusCode();
                                Log.i(TAG, "Snapshot open for load - result status: " + statusCode);

                                if (statusCode == GamesStatusCodes.STATUS_OK)
                                {
                                    readSnapshot(result.getSnapshot());
                                }
                                else if (statusCode == GamesStatusCodes.STATUS_SNAPSHOT_NOT_FOUND || statusCode == GamesStatusCodes.STATUS_SNAPSHOT_CONTENTS_UNAVAILABLE)
                                {
                                    // For these statuses only a log line is written. No native
                                    // load callback follows.
                                    Log.i(TAG, "Snapshot not found");
                                }
                                else if (statusCode == GamesStatusCodes.STATUS_SNAPSHOT_CONFLICT)
                                {
                                    // Conflict resolution needs a second blocking call, so it runs
                                    // in its own background task.
                                    AsyncTask<Void, Void, Snapshots.OpenSnapshotResult> task = new AsyncTask<Void, Void, Snapshots.OpenSnapshotResult>()
                                    {
                                        @Override
                                        protected Snapshots.OpenSnapshotResult doInBackground(Void... params)
                                        {
                                            Snapshots.OpenSnapshotResult result2 = null;
                                            try
                                            {
                                                Snapshot snapshot = result.getSnapshot();
                                                Snapshot conflictSnapshot = result.getConflictingSnapshot();

                                                Log.i(TAG, "Attempting to resolve load snapshot conflict");

                                                // Prefer the newer snapshot on the first attempt; on a retry the choice is reversed.
                                                boolean useNew = snapshot.getMetadata().getLastModifiedTimestamp() < conflictSnapshot.getMetadata().getLastModifiedTimestamp();
                                                // First attempt, canRetry true: local time 100 and
                                                // other time 200 give useNew true, which matches
                                                // canRetry, so the other device's snapshot is used.
                                                // On the retry the same times keep the local copy.
                                                // Equal times give useNew false, so the first
                                                // attempt keeps the local copy.
                                                if (useNew == canRetry)
                                                {
                                                    snapshot = conflictSnapshot;
                                                    Log.i(TAG, "Use conflicting (other device) version as newer.");
                                                }
                                                else Log.i(TAG, "Use local (this device) version as newer.");

                                                // The conflict id from the open result ties this
                                                // resolution to the conflict just reported.
                                                result2 = Games.Snapshots.resolveConflict(googleHelper_.getApiClient(), result.getConflictId(), snapshot).await();
                                            }
                                            catch (Exception e)
                                            {
                                                Log.i(TAG, "Exception trying to resolve snapshot");
                                            }
                                            return result2;
                                        }

                                        @Override
                                        protected void onPostExecute(Snapshots.OpenSnapshotResult result2)
                                        {
                                            boolean success = false;
                                            // Only STATUS_OK counts as success here. The save path
                                            // also accepts contents-unavailable.
                                            if (result2 != null && result2.getStatus().getStatusCode() == GamesStatusCodes.STATUS_OK) success = true;

                                            if (!success && result2 != null)
                                            {
                                                final int statusCode = result2.getStatus().getStatusCode();
                                                Log.i(TAG, "Failed to resolve load snapshot with result code " + statusCode);
                                            }

                                            final boolean finalSuccess = success;
                                            // The resolution result is posted before readSnapshot
                                            // posts its data callback, so native code learns the
                                            // conflict outcome first, whether it succeeded or
                                            // failed.
                                            activity_.runOnRenderThread(new Runnable()
                                            {
                                                public void run() { nativeCloudLoadConflictResolvedCallback(finalSuccess); }
                                            });

                                            // A failed retry passes canRetry false, so there are
                                            // at most two attempts. After the second failure, the
                                            // only callback sent is
                                            // nativeCloudLoadConflictResolvedCallback(false).
                                            if (success)
                                            {
                                                readSnapshot(result2.getSnapshot());
                                            }
                                            else if (canRetry)
                                            {
                                                // retry once with a fresh snapshot
                                                loadFromCloud(snapshotName, false);
                                            }
                                        }
                                    };
                                    task.execute();
                                }
                            } // finished opening snapshot
                        }
                    };

                    task.execute();
                }
            });
        } // google

        else if (onlineServiceType_ == OnlineServiceType.ONLINE_SERVICE_GAMECIRCLE && externalCloudChanges_)
        {
            // The flag is cleared before reading, so the same cloud change is not delivered twice.
            externalCloudChanges_ = false;

            Log.i(TAG, "GAMECIRCLE: loading data");
            SyncableDeveloperString dataString = amazonGameDataMap_.getDeveloperString("gameData");
            // An unset string gives the no-data callback with success true, since reaching the
            // cloud worked and there was simply nothing stored.
            if (dataString.isSet())
            {
                Log.i(TAG, "GAMECIRCLE: loading data - string exists of length" + dataString.getValue().length());
                // getBytes uses the platform default charset, the same one saveToCloud's string
                // later comes from on the native side.
                final byte[] data = dataString.getValue().getBytes();
                activity_.runOnRenderThread(new Runnable()
                {
                    public void run() { nativeLoadFromCloudWithDataCallback(true, data); }
                });
            }
            else
            {
                activity_.runOnRenderThread(new Runnable()
                {
                    public void run() { nativeLoadFromCloudNoDataCallback(true); }
                });
            }
        }

        else return false;

        // Reached only by the Google and GameCircle branches above; the final else has already
        // returned false.
        return true;
    }

    /////////////////////////////////////////////

    public void saveToCloud(final String dataAsString, final String snapshotName, final String desc, final boolean canRetry)
    {
        // On Google the snapshot is opened, creating it when missing. OK or contents-unavailable
        // go to writeSnapshot, not-found only logs, and a conflict is resolved first, using the
        // same timestamp rule and single retry as loadFromCloud.
        if (onlineServiceType_ == OnlineServiceType.ONLINE_SERVICE_GOOGLE && googleHelper_.isSignedIn())
        {
            activity_.runOnUiThread(new Runnable()
            {
                public void run()
                {
                    Log.i(TAG, "Google save to cloud");

                    AsyncTask<Void, Void, Snapshots.OpenSnapshotResult> task = new AsyncTask<Void, Void, Snapshots.OpenSnapshotResult>()
                    {
                        @Override
                        protected Snapshots.OpenSnapshotResult doInBackground(Void... params)
                        {
                            Snapshots.OpenSnapshotResult result = null;
                            try
                            {
                                Log.i(TAG, "Attempting to open or create if missing " + snapshotName);
                                boolean createIfNeeded = true;
                                result = Games.Snapshots.open(googleHelper_.getApiClient(), snapshotName, createIfNeeded).await();
                            }
                            catch (Exception e)
                            {
                                Log.i(TAG, "Exception trying to open snapshot for writing");
                            }
                            return result;
                        }

                        @Override
                        protected void onPostExecute(final Snapshots.OpenSnapshotResult result)
                        {
                            if (result == null) Log.i(TAG, "Snapshot result not found");
                            else
                            {
                                int statusCode = result.getStatus().getStatusCode();
                                Log.i(TAG, "Snapshot open for save - result status: " + statusCode);

                                // Contents-unavailable is written over here, while the load path
                                // treats the same status as no data.
                                if (statusCode == GamesStatusCodes.STATUS_OK || statusCode == GamesStatusCodes.STATUS_SNAPSHOT_CONTENTS_UNAVAILABLE)
                                {
                                    writeSnapshot(result.getSnapshot(), dataAsString, desc);
                                }
                                else if (statusCode == GamesStatusCodes.STATUS_SNAPSHOT_NOT_FOUND)
                                {
                                    Log.i(TAG, "Snapshot not found");
                                }
                                else if (statusCode == GamesStatusCodes.STATUS_SNAPSHOT_CONFLICT)
                                {
                                    AsyncTask<Void, Void, Snapshots.OpenSnapshotResult> task = new AsyncTask<Void, Void, Snapshots.OpenSnapshotResult>()
                                    {
                                        @Override
                                        protected Snapshots.OpenSnapshotResult doInBackground(Void... params)
                                        {
                                            Snapshots.OpenSnapshotResult result2 = null;
                                            try
                                            {
                                                Snapshot snapshot = result.getSnapshot();
                                                Snapshot conflictSnapshot = result.getConflictingSnapshot();

                                                Log.i(TAG, "Attempting to resolve save snapshot conflict");

                                                // Prefer the newer snapshot on the first attempt; on a retry the choice is reversed.
                                                boolean useNew = snapshot.getMetadata().getLastModifiedTimestamp() < conflictSnapshot.getMetadata().getLastModifiedTimestamp();
                                                if (useNew == canRetry)
                                                {
                                                    snapshot = conflictSnapshot;
                                                    Log.i(TAG, "Use conflicting (other device) version as newer.");
                                                }
                                                else Log.i(TAG, "Use local (this device) version as newer.");

                                                result2 = Games.Snapshots.resolveConflict(googleHelper_.getApiClient(), result.getConflictId(), snapshot).await();
                                            }
                                            catch (Exception e)
                                            {
                                                Log.i(TAG, "Exception trying to resolve snapshot");
                                            }
                                            return result2;
                                        }

                                        @Override
                                        protected void onPostExecute(Snapshots.OpenSnapshotResult result2)
                                        {
                                            boolean success = false;
                                            // Success also includes contents-unavailable, matching
                                            // the open-status check above.
                                            if (result2 != null && (result2.getStatus().getStatusCode() == GamesStatusCodes.STATUS_OK ||
                                                    result2.getStatus().getStatusCode() == GamesStatusCodes.STATUS_SNAPSHOT_CONTENTS_UNAVAILABLE)) success = true;

                                            if (!success && result2 != null)
                                            {
                                                final int statusCode = result2.getStatus().getStatusCode();
                                                Log.i(TAG, "Failed to resolve save snapshot with result code " + statusCode);
                                            }

                                            final boolean finalSuccess = success;
                                            // The resolution callback is posted before
                                            // writeSnapshot starts, so
                                            // nativeCloudSaveConflictResolvedCallback always comes
                                            // before nativeCloudSavedCallback.
                                            activity_.runOnRenderThread(new Runnable()
                                            {
                                                public void run() { nativeCloudSaveConflictResolvedCallback(finalSuccess); }
                                            });

                                            if (success)
                                            {
                                                // The data is written into the snapshot returned by
                                                // resolution, not the one from the first open.
                                                writeSnapshot(result2.getSnapshot(), dataAsString, desc);
                                            }
                                            else if (canRetry)
                                            {
                                                // retry once with a fresh snapshot
                                                saveToCloud(dataAsString, snapshotName, desc, false);
                                            }
                                        }
                                    };
                                    task.execute();
                                }

                            } // finished opening snapshot
                        }
                    };

                    task.execute();
                }
            });
        } // google
        else if (onlineServiceType_ == OnlineServiceType.ONLINE_SERVICE_GAMECIRCLE)
        {
            // GameCircle stores the string and asks for a synchronize. No nativeCloudSavedCallback
            // is made on this path; conflicts surface later through the upload listener.
            Log.i(TAG,"Amazon save to cloud");

            // if cloud data in conflict - will check again
            SyncableDeveloperString dataString = amazonGameDataMap_.getDeveloperString("gameData");
            dataString.setValue(dataAsString);
            AmazonGamesClient.getWhispersyncClient().synchronize();
        }
    }

    /////////////////////////////////////////////

    public void readSnapshot(Snapshot snapshot)
    {
        // A missing snapshot or missing contents gives the no-data callback with success false.
        // Successful reads give the with-data callback with success true.
        if (snapshot == null || snapshot.getSnapshotContents() == null)
        {
            Log.i(TAG, "loadFromCloud no snapshot toRead");
            activity_.runOnRenderThread(new Runnable()
            {
                public void run() { nativeLoadFromCloudNoDataCallback(false); }
            });
        }
        else
        {
            try
            {
                // readFully runs on the calling thread, which is the UI thread in onPostExecute
                // for both callers shown here.
                final byte[] data = snapshot.getSnapshotContents().readFully();
                Log.i(TAG, "Cloud data read success");
                activity_.runOnRenderThread(new Runnable()
                {
                    public void run() { nativeLoadFromCloudWithDataCallback(true, data); }
                });
            }
            catch (IOException ex)
            {
                // A read error is only logged. No native load callback is sent in this case.
                Log.e(TAG, "Error while reading Snapshot.", ex);
            }
        }
    }

    /////////////////////////////////////////////

    public void writeSnapshot(final Snapshot snapshot, String dataAsString, String desc)
    {
        // The bytes are written on the calling thread, and only the commit runs in the background.
        // A null snapshot would throw NullPointerException here, before any callback.
        Log.i(TAG, "OnlineManager write to snapshot");
        // The string becomes bytes in the platform default charset and replaces the snapshot's
        // contents.
        snapshot.getSnapshotContents().writeBytes(dataAsString.getBytes());

        // Commit the operation.
        final SnapshotMetadataChange metadataChange = new SnapshotMetadataChange.Builder().setDescription(desc).build();

        AsyncTask<Void, Void, Snapshots.CommitSnapshotResult> task = new AsyncTask<Void, Void, Snapshots.CommitSnapshotResult>()
        {
            @Override
            protected Snapshots.CommitSnapshotResult doInBackground(Void... params)
            {
                Snapshots.CommitSnapshotResult result = null;
                try
                {
                    Log.i(TAG, "Attempting to write snapshot in background");
                    result = Games.Snapshots.commitAndClose(googleHelper_.getApiClient(), snapshot, metadataChange).await();
                }
                catch (Exception e)
                {
                    Log.i(TAG, "Exception trying to write snapshot");
                }
                return result;
            }

            @Override
            protected void onPostExecute(Snapshots.CommitSnapshotResult result)
            {
                boolean success = false;
                // Success needs a non-null result with STATUS_OK. A commit that threw yields null
                // and reports false.
                if (result != null && result.getStatus().getStatusCode() == GamesStatusCodes.STATUS_OK) success = true;
                Log.i(TAG, "Snapshot on post execute success=" + success);
                final boolean finalSuccess = success;
                // Every commit attempt ends in exactly one nativeCloudSavedCallback, posted
                // through the render thread.
                activity_.runOnRenderThread(new Runnable()
                {
                    public void run() { nativeCloudSavedCallback(finalSuccess); }
                });
            }
        };

        task.execute();

    }

    /////////////////////////////////////////////////////

    public void preferAchievementNotificationsAtTop()
    {
        // For Google the call is ignored unless the client is connected.
        if (onlineServiceType_ == OnlineServiceType.ONLINE_SERVICE_GOOGLE && googleHelper_.getApiClient() != null && googleHelper_.getApiClient().isConnected())
            Games.setGravityForPopups(googleHelper_.getApiClient(), Gravity.TOP | Gravity.CENTER_HORIZONTAL);
        else if (onlineServiceType_ == OnlineServiceType.ONLINE_SERVICE_GAMECIRCLE)
            amazonGames_.setPopUpLocation(PopUpLocation.TOP_CENTER);
    }


    /////////////////////////////////////////////////////

    public void preferAchievementNotificationsAtBottom()
    {
        // As above, it needs a connected client for Google.
        if (onlineServiceType_ == OnlineServiceType.ONLINE_SERVICE_GOOGLE && googleHelper_.getApiClient() != null && googleHelper_.getApiClient().isConnected())
            Games.setGravityForPopups(googleHelper_.getApiClient(), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        else if (onlineServiceType_ == OnlineServiceType.ONLINE_SERVICE_GAMECIRCLE)
            amazonGames_.setPopUpLocation(PopUpLocation.BOTTOM_CENTER);
    }
}
