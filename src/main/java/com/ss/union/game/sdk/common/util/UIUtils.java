package com.ss.union.game.sdk.common.util;

import android.graphics.Rect;
import android.view.TouchDelegate;
import android.view.View;

public final class UIUtils {

    private UIUtils() {
    }

    /**
     * Rounds to nearest: 10 dp at density 2.75 gives 27.5 + 0.5 = 28 px.
     */
    public static int dp2px(float dp) {
        float density = ContextHolder.getContext().getResources().getDisplayMetrics().density;
        return (int) (dp * density + 0.5f);
    }

    /** Widens the view's touch area by dp on each side, through its parent's TouchDelegate. */
    public static void expandTouchArea(final View view, final int dp) {
        final View parent = (View) view.getParent();
        if (parent == null) {
            return;
        }
        // Posting waits for the parent's layout, so getHitRect gives real bounds. A parent holds
        // one TouchDelegate, so a later call for another child replaces this one.
        parent.post(new Runnable() {
            @Override
            public void run() {
                Rect rect = new Rect();
                view.getHitRect(rect);
                int px = dp2px(dp);
                rect.inset(-px, -px);
                parent.setTouchDelegate(new TouchDelegate(rect, view));
            }
        });
    }
}
