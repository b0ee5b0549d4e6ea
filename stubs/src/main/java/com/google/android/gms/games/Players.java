// Stand-in for Google Play Games services (not served by any registry here): the signed-in player.
package com.google.android.gms.games;

import com.google.android.gms.common.api.GoogleApiClient;

public class Players
{
    public Player getCurrentPlayer(GoogleApiClient client)
    {
        return client.isConnected() ? new Player(client.getAccountName()) : null;
    }
}
