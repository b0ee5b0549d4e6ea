// Stand-in for Google Play Games services (not served by any registry here): a player, who is a Google
// account on the device.
package com.google.android.gms.games;

public class Player
{
    private final String playerId_;
    private final String displayName_;

    public Player(String accountName)
    {
        playerId_ = accountName;
        displayName_ = accountName.split("@")[0];
    }

    public String getPlayerId()
    {
        return playerId_;
    }

    public String getDisplayName()
    {
        return displayName_;
    }
}
