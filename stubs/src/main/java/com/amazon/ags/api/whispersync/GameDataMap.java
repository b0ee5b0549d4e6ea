// Stand-in for Amazon GameCircle (not served by any registry here): an install's local game data.
package com.amazon.ags.api.whispersync;

import com.amazon.ags.api.whispersync.model.SyncableDeveloperString;

import java.util.HashMap;
import java.util.Map;

public class GameDataMap
{
    final Map<String, SyncableDeveloperString> strings_ = new HashMap<>();

    public SyncableDeveloperString getDeveloperString(String name)
    {
        return strings_.computeIfAbsent(name, k -> new SyncableDeveloperString());
    }
}
