// Stand-in for Google Play Games services (not served by any registry here): one copy of a saved game, and
// the version of the store it stands on.
package com.google.android.gms.games.snapshot;

public class Snapshot
{
    final String name_;
    final SnapshotContents contents_;
    final SnapshotMetadata metadata_;
    int version_;

    Snapshot(String name, byte[] data, String description, long lastModifiedTimestamp, int version)
    {
        name_ = name;
        contents_ = new SnapshotContents(data);
        metadata_ = new SnapshotMetadata(description, lastModifiedTimestamp);
        version_ = version;
    }

    Snapshot copy()
    {
        return new Snapshot(name_, contents_.data_.clone(), metadata_.description_, metadata_.lastModifiedTimestamp_, version_);
    }

    public SnapshotMetadata getMetadata()
    {
        return metadata_;
    }

    public SnapshotContents getSnapshotContents()
    {
        return contents_;
    }
}
