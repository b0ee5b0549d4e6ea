/*
 * In onCreate it starts a HandlerThread named "render" and builds the OnlineManager;
 * runOnRenderThread queues work there in posting order, and pause, destroy and activity results
 * are passed to the OnlineManager.
 */
package com.talrolio.engine.library;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;

// The engine's activity: it creates the OnlineManager that the engine's native code calls, runs
// work on the engine's render thread, and hands its lifecycle on.

public class libActivity extends Activity
{
    public OnlineManager onlineManager_ = null;
    /**
     * Package-private so tests can idle its looper to drain queued work.
     */
    HandlerThread renderThread_ = null;
    private Handler renderHandler_ = null;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        renderThread_ = new HandlerThread("render");
        renderThread_.start();
        renderHandler_ = new Handler(renderThread_.getLooper());
        onlineManager_ = new OnlineManager(this, this);
    }

    public void runOnRenderThread(Runnable runnable)
    {
        // renderHandler_ is set in onCreate, so a call before it throws NullPointerException.
        renderHandler_.post(runnable);
    }

    @Override
    protected void onPause()
    {
        super.onPause();
        onlineManager_.pause();
    }

    @Override
    protected void onDestroy()
    {
        onlineManager_.close();
        // quitSafely still runs messages already due, then ends the looper; the OnlineManager is
        // closed first, while the thread still runs.
        renderThread_.quitSafely();
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int request, int response, Intent data)
    {
        super.onActivityResult(request, response, data);
        onlineManager_.onActivityResult(request, response, data);
    }
}
