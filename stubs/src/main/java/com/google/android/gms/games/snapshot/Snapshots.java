// Stand-in for Google Play Games services (not served by any registry here): saved games. The store keeps
// each player's snapshots by name. A commit made with no network stays with its client; that client's next
// open reports a conflict if another commit of the name reached the store meanwhile, else sends it on.
package com.google.android.gms.games.snapshot;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.drive.Drive;
import com.google.android.gms.games.GamesStatusCodes;

import java.util.HashMap;
import java.util.Map;

public class Snapshots
{
    public static class OpenSnapshotResult
    {
        private final Status status_;
        private final Snapshot snapshot_;
        private final Snapshot conflictingSnapshot_;
        private final String conflictId_;

        OpenSnapshotResult(int statusCode, Snapshot snapshot, Snapshot conflictingSnapshot, String conflictId)
        {
            status_ = new Status(statusCode);
            snapshot_ = snapshot;
            conflictingSnapshot_ = conflictingSnapshot;
            conflictId_ = conflictId;
        }

        public Status getStatus()
        {
            return status_;
        }

        public Snapshot getSnapshot()
        {
            return snapshot_;
        }

        public Snapshot getConflictingSnapshot()
        {
            return conflictingSnapshot_;
        }

        public String getConflictId()
        {
            return conflictId_;
        }
    }

    public static class CommitSnapshotResult
    {
        private final Status status_;

        CommitSnapshotResult(int statusCode)
        {
            status_ = new Status(statusCode);
        }

        public Status getStatus()
        {
            return status_;
        }
    }

    // player id/name -> the snapshot in the store
    private static final Map<String, Snapshot> STORE = new HashMap<>();
    // client -> player id/name -> a commit that has not reached the store
    private static final Map<GoogleApiClient, Map<String, Snapshot>> UNSENT = new HashMap<>();

    private static String key(GoogleApiClient client, String name)
    {
        if (!client.hasConnectedApi(Drive.API)) throw new IllegalStateException("Saved games need a connected client with the Drive API");
        return client.getAccountName() + "/" + name;
    }

    private static Map<String, Snapshot> unsent(GoogleApiClient client)
    {
        return UNSENT.computeIfAbsent(client, k -> new HashMap<>());
    }

    private static Snapshot store(String key, Snapshot snapshot)
    {
        Snapshot stored = STORE.get(key);
        snapshot.version_ = (stored == null) ? 1 : stored.version_ + 1;
        STORE.put(key, snapshot);
        return snapshot.copy();
    }

    public PendingResult<OpenSnapshotResult> open(GoogleApiClient client, String name, boolean createIfNotFound)
    {
        String key = key(client, name);
        Snapshot stored = STORE.get(key);
        Snapshot kept = unsent(client).get(key);
        if (kept != null && stored != null && stored.version_ > kept.version_)
            return new PendingResult<>(new OpenSnapshotResult(GamesStatusCodes.STATUS_SNAPSHOT_CONFLICT, kept.copy(), stored.copy(), key));

        Snapshot current;
        if (kept != null && client.isNetworkAvailable()) current = store(key, unsent(client).remove(key));
        else if (kept != null) current = kept.copy();
        else if (stored != null) current = stored.copy();
        else if (createIfNotFound) current = new Snapshot(name, new byte[0], "", System.currentTimeMillis(), 0);
        else return new PendingResult<>(new OpenSnapshotResult(GamesStatusCodes.STATUS_SNAPSHOT_NOT_FOUND, null, null, null));
        return new PendingResult<>(new OpenSnapshotResult(GamesStatusCodes.STATUS_OK, current, null, null));
    }

    public PendingResult<OpenSnapshotResult> resolveConflict(GoogleApiClient client, String conflictId, Snapshot snapshot)
    {
        unsent(client).remove(conflictId);
        return new PendingResult<>(new OpenSnapshotResult(GamesStatusCodes.STATUS_OK, store(conflictId, snapshot.copy()), null, null));
    }

    public PendingResult<CommitSnapshotResult> commitAndClose(GoogleApiClient client, Snapshot snapshot, SnapshotMetadataChange metadataChange)
    {
        String key = key(client, snapshot.name_);
        Snapshot committed = snapshot.copy();
        // A change built without setDescription sets the description to null in this stub, whereas
        // in Play Games services a metadata change leaves any field it does not set as it was.
        committed.metadata_.description_ = metadataChange.description_;
        committed.metadata_.lastModifiedTimestamp_ = System.currentTimeMillis();
        if (client.isNetworkAvailable()) store(key, committed);
        else unsent(client).put(key, committed);
        return new PendingResult<>(new CommitSnapshotResult(GamesStatusCodes.STATUS_OK));
    }
}
