// Stand-in for Google Play Games services (not served by any registry here): achievements. An unlock is
// recorded per player and shows the unlocked popup (a Toast) where setGravityForPopups last put it.
package com.google.android.gms.games;

import android.content.Intent;
import android.widget.Toast;

import com.google.android.gms.common.api.GoogleApiClient;

import java.util.HashSet;
import java.util.Set;

public class Achievements
{
    public static final String ACTION_SHOW_ACHIEVEMENTS = "com.google.android.gms.games.SHOW_ACHIEVEMENTS";

    private static final Set<String> UNLOCKED = new HashSet<>();

    public Intent getAchievementsIntent(GoogleApiClient client)
    {
        return new Intent(ACTION_SHOW_ACHIEVEMENTS);
    }

    public void unlock(GoogleApiClient client, String id)
    {
        if (UNLOCKED.add(client.getAccountName() + "/" + id))
        {
            Toast toast = Toast.makeText(client.getContext(), "Achievement unlocked: " + id, Toast.LENGTH_SHORT);
            toast.setGravity(Games.popupGravity_, 0, 0);
            toast.show();
        }
    }
}
