/*
 * Tells its listeners when the app as a whole goes to the background (its last started activity
 * stops) and when it comes back (an activity starts again), by counting started activities. A stop
 * and start caused by a configuration change is not reported.
 */
package com.aldevia.chuzhongshuxuejiaocheng.util;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

public class ForegroundCallbacks implements Application.ActivityLifecycleCallbacks {
    public interface Listener {
        void onBecameForeground();

        void onBecameBackground();
    }

    private final List<Listener> mListeners = new ArrayList<>();
    private int mStartedCount = 0;
    private boolean mChangingConfig = false;

    public static ForegroundCallbacks init(Application application) {
        ForegroundCallbacks callbacks = new ForegroundCallbacks();
        application.registerActivityLifecycleCallbacks(callbacks);
        return callbacks;
    }

    public void addListener(Listener listener) {
        mListeners.add(listener);
    }

    @Override
    public void onActivityStarted(Activity activity) {
        if (mStartedCount++ == 0 && !mChangingConfig) {
            for (Listener listener : mListeners) {
                listener.onBecameForeground();
            }
        }
        mChangingConfig = false;
    }

    @Override
    public void onActivityStopped(Activity activity) {
        mChangingConfig = activity.isChangingConfigurations();
        if (--mStartedCount == 0 && !mChangingConfig) {
            for (Listener listener : mListeners) {
                listener.onBecameBackground();
            }
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
