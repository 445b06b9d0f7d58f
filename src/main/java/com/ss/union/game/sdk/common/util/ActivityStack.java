/*
 * register hooks the application's lifecycle callbacks. Created activities are appended to a list
 * and destroyed ones are removed, and the last resumed one is remembered apart from the list.
 * currentActivity tries that resumed activity first and otherwise walks the list from the newest.
 * finishAll finishes a snapshot of the list. The list is guarded by locking on itself.
 */
package com.ss.union.game.sdk.common.util;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

/**
 * The app's live activities, in the order they were created; registered by SdkInitProvider at start.
 */
public final class ActivityStack {

    private static final List<Activity> ACTIVITIES = new ArrayList<>();
    private static Activity resumed;

    private ActivityStack() {
    }

    public static void register(Application application) {
        synchronized (ACTIVITIES) {
            // The list starts empty with no resumed activity, so a repeated register forgets what
            // was tracked before.
            ACTIVITIES.clear();
            resumed = null;
        }
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                synchronized (ACTIVITIES) {
                    ACTIVITIES.add(activity);
                }
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
                // Only the latest resume is kept, and pausing does not clear it, so a paused but
                // live activity can still be returned as current.
                resumed = activity;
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

            @Override
            public void onActivityDestroyed(Activity activity) {
                synchronized (ACTIVITIES) {
                    ACTIVITIES.remove(activity);
                }
                // Forgetting a destroyed activity keeps currentActivity from handing it out.
                if (resumed == activity) {
                    resumed = null;
                }
            }
        });
    }

    /** The foreground activity: the last resumed one still alive, else the newest created. */
    public static Activity currentActivity() {
        synchronized (ACTIVITIES) {
            if (resumed != null && !resumed.isFinishing()) {
                return resumed;
            }
            // Example: with list [A, B], no resumed activity and B finishing, A is returned.
            for (int i = ACTIVITIES.size() - 1; i >= 0; i--) {
                if (!ACTIVITIES.get(i).isFinishing()) {
                    return ACTIVITIES.get(i);
                }
            }
            return null;
        }
    }

    public static void finishAll() {
        List<Activity> all;
        synchronized (ACTIVITIES) {
            // A copy is finished outside the lock, so the destroy callbacks can later remove
            // entries without touching this loop.
            all = new ArrayList<>(ACTIVITIES);
        }
        for (Activity activity : all) {
            activity.finish();
        }
    }
}
