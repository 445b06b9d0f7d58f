package com.bytedance.msdk.api;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * Part of the mediation ad SDK stand-in (no counterpart in the real SDK): what its four ad kinds
 * share. Loads are checked here, answers go to the main looper after a fixed load or play time,
 * and an ad shows as a placeholder: a solid rounded shape with the word "AD".
 */
public final class AdStandIn {

    /** How long a load takes; a splash timeout shorter than this times out. */
    public static final long LOAD_TIME_MS = 500;
    /** How long a video plays before it completes and closes. */
    public static final long PLAY_TIME_MS = 3000;
    /** How long a splash stays when it isn't skipped. */
    public static final long SPLASH_TIME_MS = 5000;

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private AdStandIn() {
    }

    /** Null when a load may go on: the SDK is started and the slot id is a number. */
    public static AdError loadError(String codeId) {
        if (!TTAdsSdk.isInitialized()) {
            return new AdError(AdError.ERROR_CODE_NOT_INIT, "mediation SDK not initialized");
        }
        if (codeId == null || !codeId.matches("\\d+")) {
            return new AdError(AdError.ERROR_CODE_NO_AD_SLOT, "no ad slot " + codeId);
        }
        return null;
    }

    public static void post(Runnable runnable, long delayMillis) {
        MAIN.postDelayed(runnable, delayMillis);
    }

    public static void cancel(Runnable runnable) {
        MAIN.removeCallbacks(runnable);
    }

    /**
     * One play of a video ad: the placeholder covers the activity's content, start runs on the
     * main looper, and after the play time end runs and the placeholder goes.
     */
    public static void play(Activity activity, final Runnable start, final Runnable end) {
        final ViewGroup content = activity.findViewById(android.R.id.content);
        final View view = placeholder(activity, null, null, null);
        content.addView(view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        post(start, 0);
        post(new Runnable() {
            @Override
            public void run() {
                content.removeView(view);
                end.run();
            }
        }, PLAY_TIME_MS);
    }

    /** The placeholder; button (tagged with its label) is added at the top-right when given. */
    public static FrameLayout placeholder(Context context, String button, View.OnClickListener onButton,
                                          View.OnClickListener onAd) {
        FrameLayout frame = new FrameLayout(context);
        TextView ad = new TextView(context);
        ad.setText("AD");
        ad.setTextColor(Color.WHITE);
        ad.setTextSize(24);
        ad.setGravity(Gravity.CENTER);
        GradientDrawable shape = new GradientDrawable();
        shape.setColor(0xFF2F6FDE);
        shape.setCornerRadius(16);
        ad.setBackground(shape);
        ad.setOnClickListener(onAd);
        frame.addView(ad, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        if (button != null) {
            TextView buttonView = new TextView(context);
            buttonView.setText(button);
            buttonView.setTag(button);
            buttonView.setTextColor(Color.WHITE);
            buttonView.setPadding(16, 8, 16, 8);
            buttonView.setOnClickListener(onButton);
            frame.addView(buttonView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
        }
        return frame;
    }
}
