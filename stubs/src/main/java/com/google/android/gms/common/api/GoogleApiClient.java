// Stand-in for Google Play services (not served by any registry here): the client of the games
// service. It connects when the device has an active network and a Google account; the player is
// that account.
package com.google.android.gms.common.api;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;

import com.google.android.gms.common.ConnectionResult;

import java.util.HashSet;
import java.util.Set;

public class GoogleApiClient
{
    public interface ConnectionCallbacks
    {
        void onConnected(Bundle connectionHint);
    }

    public interface OnConnectionFailedListener
    {
        void onConnectionFailed(ConnectionResult result);
    }

    public static class Builder
    {
        private final GoogleApiClient client_;

        public Builder(Context context, ConnectionCallbacks callbacks, OnConnectionFailedListener listener)
        {
            client_ = new GoogleApiClient(context, callbacks, listener);
        }

        public Builder addApi(Api api)
        {
            client_.apis_.add(api);
            return this;
        }

        public GoogleApiClient build()
        {
            return client_;
        }
    }

    private static final String ACCOUNT_TYPE = "com.google";

    private final Context context_;
    private final ConnectionCallbacks callbacks_;
    private final OnConnectionFailedListener listener_;
    private final Set<Api> apis_ = new HashSet<>();
    private Account account_ = null;

    private GoogleApiClient(Context context, ConnectionCallbacks callbacks, OnConnectionFailedListener listener)
    {
        context_ = context;
        callbacks_ = callbacks;
        listener_ = listener;
    }

    public void connect()
    {
        Account[] accounts = AccountManager.get(context_).getAccountsByType(ACCOUNT_TYPE);
        // Unlike Play services, whose connect() returns at once and reports the outcome later
        // through the callbacks, this stub calls onConnectionFailed or onConnected before
        // connect() returns.
        if (!isNetworkAvailable()) listener_.onConnectionFailed(new ConnectionResult(ConnectionResult.NETWORK_ERROR, null));
        else if (accounts.length == 0)
        {
            // resolved by choosing (or adding) a Google account
            listener_.onConnectionFailed(new ConnectionResult(ConnectionResult.SIGN_IN_REQUIRED,
                    AccountManager.newChooseAccountIntent(null, null, new String[] {ACCOUNT_TYPE}, null, null, null, null)));
        }
        else
        {
            account_ = accounts[0];
            callbacks_.onConnected(null);
        }
    }

    public void disconnect()
    {
        account_ = null;
    }

    public boolean isConnected()
    {
        return account_ != null;
    }

    public boolean hasConnectedApi(Api api)
    {
        return isConnected() && apis_.contains(api);
    }

    public Context getContext()
    {
        return context_;
    }

    /////////////////////////////////////////////
    // The stand-in's own: what the games service reads

    public String getAccountName()
    {
        return isConnected() ? account_.name : null;
    }

    public boolean isNetworkAvailable()
    {
        NetworkInfo networkInfo = ((ConnectivityManager) context_.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        return networkInfo != null && networkInfo.isConnected();
    }
}
