package com.ss.union.game.sdk.common.util;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

/**
 * Watches an activity's window for the soft keyboard: when the visible part of the window shrinks
 * by more than a quarter of its height the keyboard counts as shown, with that height.
 */
public final class KeyboardHelper {

    public interface KeyboardListener {
        void onShown(int height);

        void onHidden(int height);
    }

    /** An observation started by observe; release stops it. */
    public static final class Watcher implements ViewTreeObserver.OnGlobalLayoutListener {
        private final View decor;
        private final KeyboardListener listener;
        private boolean shown;

        private Watcher(View decor, KeyboardListener listener) {
            this.decor = decor;
            this.listener = listener;
        }

        @Override
        public void onGlobalLayout() {
            Rect visible = new Rect();
            decor.getWindowVisibleDisplayFrame(visible);
            int full = decor.getRootView().getHeight();
            // Pixels below the visible frame. For example, full 2000 and visible.bottom 1300 give
            // 700, which is more than 500, so the keyboard counts as shown.
            int height = full - visible.bottom;
            // full > 0 skips layouts that run before the root view is measured.
            boolean nowShown = full > 0 && height > full / 4;
            // Only changes are reported, so each show or hide calls the listener once.
            if (nowShown != shown) {
                shown = nowShown;
                if (nowShown) {
                    listener.onShown(height);
                } else {
                    // onHidden gets the remaining gap, which is at most a quarter of the height.
                    listener.onHidden(height);
                }
            }
        }

        public void release() {
            // Until this is called, the decor view's observer keeps this watcher and its listener.
            decor.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        }
    }

    private KeyboardHelper() {
    }

    /** Starts watching; null when there is no activity to watch. */
    public static Watcher observe(Activity activity, KeyboardListener listener) {
        if (activity == null || listener == null) {
            return null;
        }
        Watcher watcher = new Watcher(activity.getWindow().getDecorView(), listener);
        watcher.decor.getViewTreeObserver().addOnGlobalLayoutListener(watcher);
        return watcher;
    }
}
