// Stand-in for Amazon GameCircle (not served by any registry here): achievements. Progress of 100 percent
// unlocks one, recorded per player, and shows the unlocked popup (a Toast) at the PopUpLocation last set.
// The overlay is the service's own screen: an activity is started whose intent names it.
package com.amazon.ags.api.achievements;

import android.content.Intent;
import android.view.Gravity;
import android.widget.Toast;

import com.amazon.ags.api.AmazonGamesClient;
import com.amazon.ags.api.overlay.PopUpLocation;

import java.util.HashSet;
import java.util.Set;

public class AchievementsClient
{
    public static final String ACTION_SHOW_ACHIEVEMENTS = "com.amazon.ags.SHOW_ACHIEVEMENTS";

    private static final Set<String> UNLOCKED = new HashSet<>();

    private final AmazonGamesClient client_;

    public AchievementsClient(AmazonGamesClient client)
    {
        client_ = client;
    }

    public void updateProgress(String achievementId, float percentComplete)
    {
        if (percentComplete >= 100.0f && UNLOCKED.add(client_.getPlayer().getPlayerId() + "/" + achievementId))
        {
            Toast toast = Toast.makeText(client_.getActivity(), "Achievement unlocked: " + achievementId, Toast.LENGTH_SHORT);
            toast.setGravity((client_.getPopUpLocation() == PopUpLocation.TOP_CENTER ? Gravity.TOP : Gravity.BOTTOM) | Gravity.CENTER_HORIZONTAL, 0, 0);
            toast.show();
        }
    }

    public void showAchievementsOverlay()
    {
        client_.getActivity().startActivity(new Intent(ACTION_SHOW_ACHIEVEMENTS));
    }
}
