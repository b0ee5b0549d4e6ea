// Stand-in for Amazon GameCircle (not served by any registry here): the local player, the device's Amazon
// account.
package com.amazon.ags.api.player;

import com.amazon.ags.api.AGResponseHandle;
import com.amazon.ags.api.AmazonGamesClient;

public class PlayerClient
{
    private final AmazonGamesClient client_;

    public PlayerClient(AmazonGamesClient client)
    {
        client_ = client;
    }

    public AGResponseHandle<RequestPlayerResponse> getLocalPlayer()
    {
        return new AGResponseHandle<>(new RequestPlayerResponse(client_.getPlayer()));
    }
}
