package com.talrolio.engine.library;

import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.util.ArrayList;
import java.util.List;

// What the tests share: the device's state, and the engine's side of the activity.

@RunWith(RobolectricTestRunner.class)
public abstract class OnlineTestBase
{
    static final String GOOGLE = "com.google";
    static final String AMAZON = "com.amazon.account";

    ActivityController<libActivity> controller_;
    libActivity activity_;
    OnlineManager online_;
    private NetworkInfo network_;

    @Before
    public void startActivity()
    {
        NativeEngine.calls_.clear();
        NativeEngine.threads_.clear();
        // AsyncTasks run where they are executed; idling the main looper then finishes them
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        network_ = connectivity().getActiveNetworkInfo();
        controller_ = Robolectric.buildActivity(libActivity.class).setup();
        activity_ = controller_.get();
        online_ = activity_.onlineManager_;
    }

    ConnectivityManager connectivity()
    {
        return (ConnectivityManager) context().getSystemService(Context.CONNECTIVITY_SERVICE);
    }

    Context context()
    {
        return RuntimeEnvironment.getApplication();
    }

    void setNetwork(boolean on)
    {
        shadowOf(connectivity()).setActiveNetworkInfo(on ? network_ : null);
    }

    void installPlayServices()
    {
        PackageInfo info = new PackageInfo();
        info.packageName = "com.google.android.gms";
        shadowOf(context().getPackageManager()).installPackage(info);
    }

    // the device's only account of that type
    void useAccount(String name, String type)
    {
        shadowOf(AccountManager.get(context())).removeAllAccounts();
        if (name != null) shadowOf(AccountManager.get(context())).addAccount(new Account(name, type));
    }

    // Google as the provider, with Play services and that account on the device
    void startGoogle(String account)
    {
        installPlayServices();
        useAccount(account, GOOGLE);
        online_.start("google");
    }

    // what the engine received once the main and render threads are idle
    List<String> engineCalls(libActivity activity)
    {
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(activity.renderThread_.getLooper()).idle();
        return new ArrayList<>(NativeEngine.calls_);
    }

    List<String> engineCalls()
    {
        return engineCalls(activity_);
    }
}
