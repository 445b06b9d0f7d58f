/*
 * Each show call hops to the main thread, asks ActivityStack for the current activity and adds the
 * fragment to it. If there is no activity, an error is logged and nothing is shown; the fragment
 * is not kept for later.
 */
package com.ss.union.game.sdk.common.dialog;

import android.app.Activity;
import android.app.FragmentTransaction;

import com.ss.union.game.sdk.common.util.ActivityStack;
import com.ss.union.game.sdk.common.util.ThreadUtils;
import com.ss.union.game.sdk.common.util.log.LogUtils;

/**
 * Shows a BaseFragment over the foreground activity's content.
 */
public class FragmentDialog {

    public enum Transition {
        FADE, NONE
    }

    private final BaseFragment<?, ?> fragment;
    /**
     * Fade unless setTransition picks NONE before show.
     */
    private Transition transition = Transition.FADE;

    public FragmentDialog(BaseFragment<?, ?> fragment) {
        this.fragment = fragment;
    }

    public FragmentDialog setTransition(Transition transition) {
        this.transition = transition;
        return this;
    }

    public void show() {
        ThreadUtils.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                Activity activity = ActivityStack.currentActivity();
                if (activity == null) {
                    LogUtils.e("FragmentDialog", "no foreground activity to show " + fragment.getClass().getSimpleName());
                    return;
                }
                FragmentTransaction transaction = activity.getFragmentManager().beginTransaction();
                if (transition == Transition.FADE) {
                    transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
                }
                // The fragment fills the activity's content view and is tagged with its class
                // name.
                transaction.add(android.R.id.content, fragment, fragment.getClass().getName());
                // Allowing state loss keeps the commit from throwing when the activity has already
                // saved its state.
                transaction.commitAllowingStateLoss();
            }
        });
    }
}
