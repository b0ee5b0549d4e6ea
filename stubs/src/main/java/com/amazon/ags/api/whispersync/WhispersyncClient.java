// Stand-in for Amazon GameCircle (not served by any registry here): Whispersync. The cloud is shared by
// every client in the process and holds each account's values with their history; a client holds one
// install's local game data. A sync, which needs a network, uploads local changes and takes newer cloud
// values, then tells the listener.
package com.amazon.ags.api.whispersync;

import android.content.Context;

import com.amazon.ags.api.AmazonGamesClient;
import com.amazon.ags.api.whispersync.model.SyncableDeveloperString;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class WhispersyncClient
{
    // account -> key -> every value that reached the cloud, the newest last
    private static final Map<String, Map<String, List<String>>> CLOUD = new HashMap<>();

    private final Context context_;
    private final String accountName_;
    private final GameDataMap gameData_ = new GameDataMap();
    private WhispersyncEventListener listener_ = null;

    public WhispersyncClient(Context context, String accountName)
    {
        context_ = context;
        accountName_ = accountName;
    }

    public GameDataMap getGameData()
    {
        return gameData_;
    }

    public void setWhispersyncEventListener(WhispersyncEventListener listener)
    {
        listener_ = listener;
    }

    public void synchronize()
    {
        if (!AmazonGamesClient.isNetworkAvailable(context_)) return;

        Map<String, List<String>> cloud = CLOUD.computeIfAbsent(accountName_, k -> new HashMap<>());
        for (String key : cloud.keySet()) gameData_.getDeveloperString(key);
        int moved = 0;
        for (Map.Entry<String, SyncableDeveloperString> entry : gameData_.strings_.entrySet())
            moved |= entry.getValue().synchronize(cloud.computeIfAbsent(entry.getKey(), k -> new ArrayList<>()));

        if (listener_ != null && (moved & SyncableDeveloperString.UPLOADED) != 0) listener_.onDataUploadedToCloud();
        if (listener_ != null && (moved & SyncableDeveloperString.NEW_CLOUD_DATA) != 0) listener_.onNewCloudData();
    }

    public void flush()
    {
        synchronize();
    }
}
