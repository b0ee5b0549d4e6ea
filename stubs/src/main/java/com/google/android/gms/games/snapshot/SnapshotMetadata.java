// Stand-in for Google Play Games services (not served by any registry here): what is known of a saved game.
package com.google.android.gms.games.snapshot;

public class SnapshotMetadata
{
    String description_;
    long lastModifiedTimestamp_;

    SnapshotMetadata(String description, long lastModifiedTimestamp)
    {
        description_ = description;
        lastModifiedTimestamp_ = lastModifiedTimestamp;
    }

    public long getLastModifiedTimestamp()
    {
        return lastModifiedTimestamp_;
    }
}
