// Stand-in for Google Play Games services (not served by any registry here): the changes a commit makes to
// a saved game's metadata.
package com.google.android.gms.games.snapshot;

public class SnapshotMetadataChange
{
    public static class Builder
    {
        private String description_ = null;

        public Builder setDescription(String description)
        {
            description_ = description;
            return this;
        }

        public SnapshotMetadataChange build()
        {
            return new SnapshotMetadataChange(description_);
        }
    }

    final String description_;

    private SnapshotMetadataChange(String description)
    {
        description_ = description;
    }
}
