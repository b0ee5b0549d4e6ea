/*
 * Each shadowed callback goes through received, which appends its formatted text and its thread's
 * name to two static, synchronized lists that nothing in this class clears, so entries persist
 * across tests within one JVM.
 */
package com.talrolio.engine.library;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

// Stand-in for the engine's native side (C++ through JNI, not rebuilt): under Robolectric this shadow
// receives OnlineManager's native callbacks, prints each with its arguments and the thread it came
// on, and keeps them for the tests and the example to read.

@Implements(OnlineManager.class)
public class NativeEngine
{
    public static final List<String> calls_ = Collections.synchronizedList(new ArrayList<>());
    public static final List<String> threads_ = Collections.synchronizedList(new ArrayList<>());

    private static void received(String call)
    {
        String thread = Thread.currentThread().getName();
        System.out.println("engine <- " + call + " [" + thread + "]");
        calls_.add(call);
        threads_.add(thread);
    }

    @Implementation
    protected static void nativeCloudLoadConflictResolvedCallback(boolean success)
    {
        received("nativeCloudLoadConflictResolvedCallback(" + success + ")");
    }

    @Implementation
    protected static void nativeCloudSaveConflictResolvedCallback(boolean success)
    {
        received("nativeCloudSaveConflictResolvedCallback(" + success + ")");
    }

    @Implementation
    protected static void nativeLoadFromCloudNoDataCallback(boolean success)
    {
        received("nativeLoadFromCloudNoDataCallback(" + success + ")");
    }

    @Implementation
    protected static void nativeLoadFromCloudWithDataCallback(boolean success, byte[] data)
    {
        received("nativeLoadFromCloudWithDataCallback(" + success + ", " + new String(data) + ")");
    }

    @Implementation
    protected static void nativeCloudSavedCallback(boolean success)
    {
        received("nativeCloudSavedCallback(" + success + ")");
    }

    @Implementation
    protected static void nativeLeaderboardFinished(boolean success, int requestID)
    {
        received("nativeLeaderboardFinished(" + success + ", " + requestID + ")");
    }

    @Implementation
    protected static void nativeLeaderboardAddEntry(int rank, String playerName, int score, boolean isPlayer, int requestID)
    {
        received("nativeLeaderboardAddEntry(" + rank + ", " + playerName + ", " + score + ", " + isPlayer + ", " + requestID + ")");
    }
}
