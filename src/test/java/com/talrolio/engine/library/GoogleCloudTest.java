/*
 * Tests Google saved games through OnlineManager with two activities sharing one account: saves
 * load back, their callbacks run on the render thread, and conflicting saves resolve to the later
 * snapshot.
 */
package com.talrolio.engine.library;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.Arrays;
import java.util.Collections;

public class GoogleCloudTest extends OnlineTestBase
{
    @Test
    public void savedDataLoadsBackOnTheRenderThread()
    {
        startGoogle("cara@example.com");
        online_.saveToCloud("level 3", "slot", "progress", true);
        assertEquals(Arrays.asList("nativeCloudSavedCallback(true)"), engineCalls());

        assertTrue(online_.loadFromCloud("slot", true));
        // A slot never saved still returns true but sends no data callback, so only the one load
        // of "slot" shows up.
        assertTrue(online_.loadFromCloud("never saved", true));
        assertEquals(Arrays.asList("nativeCloudSavedCallback(true)", "nativeLoadFromCloudWithDataCallback(true, level 3)"), engineCalls());
        // Both engine callbacks ran on the thread named "render".
        assertEquals(Collections.nCopies(2, "render"), NativeEngine.threads_);

        online_.signOut();
        assertFalse(online_.loadFromCloud("slot", true));
    }

    @Test
    public void conflictsResolveToTheNewerSnapshot() throws InterruptedException
    {
        startGoogle("dan@example.com");
        libActivity other = Robolectric.buildActivity(libActivity.class).setup().get();
        other.onlineManager_.start("google");

        // this device saves offline, the other device saves later
        setNetwork(false);
        online_.saveToCloud("offline", "slot", "", true);
        engineCalls(other);
        // The wait makes the other activity's save strictly later than this offline one.
        Thread.sleep(5);
        setNetwork(true);
        other.onlineManager_.saveToCloud("newer", "slot", "", true);
        engineCalls(other);
        NativeEngine.calls_.clear();

        online_.loadFromCloud("slot", true);
        // The load first reports the resolved conflict, then delivers the newer snapshot, not the
        // pending offline one.
        assertEquals(Arrays.asList("nativeCloudLoadConflictResolvedCallback(true)", "nativeLoadFromCloudWithDataCallback(true, newer)"), engineCalls(other));

        setNetwork(false);
        online_.saveToCloud("offline again", "slot", "", true);
        engineCalls(other);
        Thread.sleep(5);
        setNetwork(true);
        other.onlineManager_.saveToCloud("newer again", "slot", "", true);
        engineCalls(other);
        NativeEngine.calls_.clear();

        online_.saveToCloud("mine", "slot", "", true);
        engineCalls(other);
        other.onlineManager_.loadFromCloud("slot", true);
        // A save that meets a conflict reports it resolved before its own saved callback, and its
        // data then wins on the other activity's load.
        assertEquals(Arrays.asList("nativeCloudSaveConflictResolvedCallback(true)", "nativeCloudSavedCallback(true)",
                "nativeLoadFromCloudWithDataCallback(true, mine)"), engineCalls(other));
    }
}
