package com.ss.union.game.sdk.core.common.tracker;

import android.os.SystemClock;

import com.ss.union.game.sdk.core.common.Logger;

/**
 * Playback trace: each step is logged with the milliseconds since the first traced step.
 * traceEvent logs at info level, trace at debug level under its own tag.
 */
public final class EventTracker {

    private static final String TAG = "EventTracker";

    private static final EventTracker INSTANCE = new EventTracker();

    /**
     * Stays -1 until the first step; times count from that step, not from app start.
     */
    private long firstStepAt = -1;

    private EventTracker() {
    }

    public static EventTracker getInstance() {
        return INSTANCE;
    }

    public void traceEvent(String msg) {
        Logger.info(TAG + ": " + line(msg));
    }

    public void trace(String msg) {
        Logger.debugTagged(TAG, line(msg));
    }

    /**
     * Synchronized so two first steps can't both set the origin. Steps at 5000 and 5320 ms elapsed
     * log +0 ms and +320 ms.
     */
    private synchronized String line(String msg) {
        // elapsedRealtime keeps counting in deep sleep and ignores wall-clock changes.
        long now = SystemClock.elapsedRealtime();
        if (firstStepAt < 0) {
            firstStepAt = now;
        }
        return msg + " (+" + (now - firstStepAt) + " ms)";
    }
}
