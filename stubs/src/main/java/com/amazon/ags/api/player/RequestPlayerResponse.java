// Stand-in for Amazon GameCircle (not served by any registry here): the answer to a player request.
package com.amazon.ags.api.player;

import com.amazon.ags.api.RequestResponse;

public class RequestPlayerResponse extends RequestResponse
{
    private final Player player_;

    public RequestPlayerResponse(Player player)
    {
        super(player == null);
        player_ = player;
    }

    public Player getPlayer()
    {
        return player_;
    }
}
