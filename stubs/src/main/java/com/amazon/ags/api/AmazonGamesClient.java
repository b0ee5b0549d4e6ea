// Stand-in for Amazon GameCircle (not served by any registry here): the service client. It is ready when
// the device has an active network and an Amazon account, whose owner is the local player. Each
// initialize is a new install, with Whispersync game data of its own.
package com.amazon.ags.api;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.amazon.ags.api.achievements.AchievementsClient;
import com.amazon.ags.api.leaderboards.LeaderboardsClient;
import com.amazon.ags.api.overlay.PopUpLocation;
import com.amazon.ags.api.player.Player;
import com.amazon.ags.api.player.PlayerClient;
import com.amazon.ags.api.whispersync.WhispersyncClient;

import java.util.EnumSet;

public class AmazonGamesClient implements AmazonGames
{
    private static AmazonGamesClient instance_ = null;
    private static WhispersyncClient whispersyncClient_ = null;

    private final Activity activity_;
    private final Player player_;
    private PopUpLocation popUpLocation_ = PopUpLocation.TOP_CENTER;
    private final LeaderboardsClient leaderboardsClient_ = new LeaderboardsClient(this);
    private final AchievementsClient achievementsClient_ = new AchievementsClient(this);
    private final PlayerClient playerClient_ = new PlayerClient(this);

    private AmazonGamesClient(Activity activity, Player player)
    {
        activity_ = activity;
        player_ = player;
    }

    /**
     * Calls the callback before returning, unlike the GameCircle library, whose initialize reports
     * readiness later, once it has bound its service.
     */
    public static void initialize(Activity activity, AmazonGamesCallback callback, EnumSet<AmazonGamesFeature> features)
    {
        Account[] accounts = AccountManager.get(activity).getAccountsByType("com.amazon.account");
        String accountName = (accounts.length > 0) ? accounts[0].name : null;
        whispersyncClient_ = new WhispersyncClient(activity, accountName);
        if (!isNetworkAvailable(activity)) callback.onServiceNotReady(AmazonGamesStatus.CANNOT_BIND);
        else if (accountName == null) callback.onServiceNotReady(AmazonGamesStatus.NOT_AUTHORIZED);
        else
        {
            instance_ = new AmazonGamesClient(activity, new Player(accountName, accountName));
            callback.onServiceReady(instance_);
        }
    }

    public static AmazonGamesClient getInstance()
    {
        return instance_;
    }

    public static WhispersyncClient getWhispersyncClient()
    {
        return whispersyncClient_;
    }

    @Override
    public void setPopUpLocation(PopUpLocation location)
    {
        popUpLocation_ = location;
    }

    @Override
    public LeaderboardsClient getLeaderboardsClient()
    {
        return leaderboardsClient_;
    }

    @Override
    public AchievementsClient getAchievementsClient()
    {
        return achievementsClient_;
    }

    public PlayerClient getPlayerClient()
    {
        return playerClient_;
    }

    /////////////////////////////////////////////
    // The stand-in's own: what its clients read

    public Activity getActivity()
    {
        return activity_;
    }

    public Player getPlayer()
    {
        return player_;
    }

    public PopUpLocation getPopUpLocation()
    {
        return popUpLocation_;
    }

    public static boolean isNetworkAvailable(Context context)
    {
        NetworkInfo networkInfo = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        return networkInfo != null && networkInfo.isConnected();
    }
}
