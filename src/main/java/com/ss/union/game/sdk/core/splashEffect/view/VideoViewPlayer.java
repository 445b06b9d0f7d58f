/*
 * Plays a URI through an Android VideoView centered in a black full-size frame that swallows the
 * back key. setMediaPlayerListener installs wrappers that record the MediaPlayer on prepare and
 * forward prepared, completion and error events. start() starts the video and registers
 * application-wide activity callbacks: any activity pause pauses the video and removes this view
 * from its parent, and any activity resume is reported to the listener as completion. Completion,
 * error and that resume all unregister the callbacks through onPlaybackStopped. Assets are not
 * supported here.
 */
package com.ss.union.game.sdk.core.splashEffect.view;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.VideoView;

import com.ss.union.game.sdk.core.common.Logger;
import com.ss.union.game.sdk.core.common.tracker.EventTracker;

public class VideoViewPlayer extends FrameLayout implements VideoPlayerApi {

    /**
     * Null until the prepared wrapper from setMediaPlayerListener runs.
     */
    private VideoView videoView;
    private MediaPlayer mediaPlayer;

    private MediaPlaybackListener listener;

    /**
     * Non-null exactly while registered with the Application.
     */
    private Application.ActivityLifecycleCallbacks lifecycleCallbacks;

    public VideoViewPlayer(Context context) {
        this(context, null);
    }

    public VideoViewPlayer(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VideoViewPlayer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * The video view is centered on a black background; focus is then set up so the back key can
     * be intercepted.
     */
    private void initView(Context context) {
        setBackgroundColor(Color.BLACK);
        videoView = new SSVideoView(context);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        params.gravity = Gravity.CENTER;
        addView(videoView, params);
        initFocus(context);
    }

    private void initFocus(Context context) {
        // Being focusable and focused lets key events reach the OnKeyListener below; returning
        // true for back consumes both press and release.
        setFocusable(true);
        setFocusableInTouchMode(true);
        requestFocus();
        setOnKeyListener(new OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    Logger.info("成功拦截返回键");
                    return true;
                }
                return false;
            }
        });
    }

    /**
     * Runs on every start(), but registers only while no callback is registered; the end of
     * playback removes it. The callbacks fire for any activity in the application, not only the
     * host.
     */
    public void registerLifecycleCallbacks() {
        if (lifecycleCallbacks != null) {
            return;
        }
        Application app = (Application) this.getContext().getApplicationContext();
        lifecycleCallbacks = new Application.ActivityLifecycleCallbacks() {
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }

            public void onActivityStarted(Activity activity) {
            }

            public void onActivityResumed(Activity activity) {
                // Resume is reported as completion and ends the registration, e.g. the user leaves
                // during playback, the pause removes the view, and the return ends it. mediaPlayer
                // can still be null if preparation had not finished.
                onPlaybackStopped();
                if (listener != null) {
                    listener.onCompletion(mediaPlayer);
                }
            }

            public void onActivityPaused(Activity activity) {
                try {
                    // Pauses, hides and detaches the player; exceptions are printed and swallowed
                    // so lifecycle dispatch goes on. The registration stays until the next resume.
                    videoView.pause();
                    ViewParent parent = VideoViewPlayer.this.getParent();
                    if (parent instanceof ViewGroup) {
                        VideoViewPlayer.this.setVisibility(GONE);
                        ((ViewGroup) parent).removeView(VideoViewPlayer.this);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            public void onActivityStopped(Activity activity) {
            }

            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            public void onActivityDestroyed(Activity activity) {
            }
        };
        app.registerActivityLifecycleCallbacks(lifecycleCallbacks);
    }

    @Override
    public void setMediaPlayerListener(final MediaPlaybackListener listener) {
        // listener must be non-null, as the wrappers below call it without a check. Completion and
        // error unregister the lifecycle callbacks before forwarding.
        this.listener = listener;
        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                mediaPlayer = mp;
                EventTracker.getInstance().traceEvent("视频准备好了");
                listener.onPrepared(mp);
            }
        });
        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                onPlaybackStopped();
                listener.onCompletion(mp);
            }
        });
        videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                onPlaybackStopped();
                // The listener's result goes back to VideoView, which uses it to decide whether to
                // handle the error itself.
                return listener.onError(mp, what, extra);
            }
        });

    }

    @Override
    public void setUri(String uri) {
        // VideoView prepares the parsed URI itself.
        videoView.setVideoURI(Uri.parse(uri));
    }

    /**
     * Has no effect; this player plays only URIs.
     */
    @Override
    public void setAssetName(String assetName) {

    }

    @Override
    public void start() {
        // Registration follows the start, and the null check keeps repeated calls to one
        // registration.
        videoView.start();
        registerLifecycleCallbacks();
    }

    @Override
    public void pause() {
        // Leaves the lifecycle callbacks registered; only completion, error or an activity resume
        // remove them.
        videoView.pause();
    }

    /**
     * The null check makes repeated calls harmless.
     */
    private void onPlaybackStopped() {
        if (lifecycleCallbacks != null) {
            ((Application) getContext().getApplicationContext()).unregisterActivityLifecycleCallbacks(lifecycleCallbacks);
            lifecycleCallbacks = null;
        }
    }

    @Override
    public View getView() {
        return this;
    }
}
