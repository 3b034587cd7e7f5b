/*
 * Keeps the stack of live activities (pushed when created, removed when destroyed), so the
 * application can find the activity on top and the one below it.
 */
package com.aldevia.chuzhongshuxuejiaocheng.widgets;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

public class ActivityLifecycleHelper implements Application.ActivityLifecycleCallbacks {
    private final List<Activity> mActivities = new ArrayList<>();

    /**
     * The most recently created live activity, or null when none is alive.
     */
    public Activity getCurrentActivity() {
        int size = mActivities.size();
        return size > 0 ? mActivities.get(size - 1) : null;
    }

    /**
     * The live activity below the current one, or null when there is none.
     */
    public Activity getPreActivity() {
        int size = mActivities.size();
        return size > 1 ? mActivities.get(size - 2) : null;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        mActivities.add(activity);
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        mActivities.remove(activity);
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }
}
