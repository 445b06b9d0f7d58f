/*
 * Plays one video, from an app asset or a URI with headers, through a MediaPlayer drawing onto a
 * TextureView inside a black container. start() from IDLE creates the player, adds the texture
 * view, requests transient audio focus and calls prepareAsync. Playback begins only once both the
 * player is prepared and a Surface exists: whichever of onPrepared or onSurfaceTextureAvailable
 * happens second calls setSurface and start. MediaPlayer callbacks move the shared state field
 * through the PlayerState values and forward each event to the optional MediaPlaybackListener.
 * reset() tears down focus, player and surfaces back to IDLE, and detaching from the window runs
 * it through release().
 */
package com.ss.union.game.sdk.core.splashEffect.view;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.graphics.Color;
import android.graphics.SurfaceTexture;
import android.media.AudioFocusRequest;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.widget.FrameLayout;

import com.ss.union.game.sdk.core.common.Logger;
import com.ss.union.game.sdk.core.common.tracker.EventTracker;
import com.ss.union.game.sdk.core.splashEffect.view.PlayerConstants.PlayerState;
import com.ss.union.game.sdk.core.splashEffect.view.PlayerConstants.StartCodes;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class TextureViewPlayer extends FrameLayout implements VideoPlayerApi {

    private Context context;

    private String uri; // 视频的播放地址

    private Map<String, String> headers;

    /**
     * When non-empty, prepareSource plays this asset and ignores uri.
     */
    private String assetName; // 所要播放的视频资源名称

    private MediaPlaybackListener listener; // 媒体播放监听器

    private MediaPlayer mediaPlayer; // 播放对象

    private AudioManager audioManager;

    /**
     * Created once and kept across reset(); its texture listener and player binding are set only
     * at that creation.
     */
    private SimpleTextureView textureView;

    private FrameLayout container;

    /**
     * Held across the view being detached so the same Surface stays valid; released only in
     * reset().
     */
    private SurfaceTexture surfaceTexture; // texture对象

    private Surface surface;

    /**
     * Written by start paths and by every MediaPlayer callback; nothing but reset() returns it to
     * IDLE.
     */
    private int state = PlayerState.IDLE; // 当前播放状态

    private int bufferPercentage; // 当前缓冲百分比

    /**
     * Set in onPrepared and cleared by reset(). Together with a non-null surface, it lets the
     * texture callback start playback when preparation finished first.
     */
    private boolean prepared;  // 资源载入成功

    private int idleCode = StartCodes.STATE_1001;

    /**
     * Kept so abandonAudioFocus can hand the same request back on Android O and later.
     */
    private AudioFocusRequest focusRequest;

    public TextureViewPlayer(Context context) {
        this(context, null);
    }

    public TextureViewPlayer(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The other constructors chain here; only the black container is built now, while player,
     * texture view and focus wait for start().
     */
    public TextureViewPlayer(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initContainer();
    }

    private void initContainer() {
        container = new FrameLayout(context);
        container.setBackgroundColor(Color.BLACK);
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        addView(container, params);
    }

    @RequiresApi(api = Build.VERSION_CODES.FROYO)
    private void initAudioFocus() {
        // The null check means focus is requested once until abandonAudioFocus clears
        // audioManager. Both branches ask for transient focus on the music stream with no
        // focus-change listener.
        if (audioManager == null) {
            audioManager = (AudioManager) getContext().getSystemService(Context.AUDIO_SERVICE);
            if (audioManager != null) {
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                    int result = audioManager.requestAudioFocus(null, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
                    Logger.debugTagged("VideoPlayer", "request audio result ==" + result);
                } else {
                    focusRequest = new AudioFocusRequest.Builder(AudioManager.AUDIOFOCUS_GAIN_TRANSIENT).build();
                    int result = audioManager.requestAudioFocus(focusRequest);
                    Logger.debugTagged("VideoPlayer", ">= O request audio result ==" + result);
                }
            }
        }
    }

    private void abandonAudioFocus() {
        if (audioManager != null) {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                audioManager.abandonAudioFocus(null);
            } else {
                if (focusRequest != null) {
                    audioManager.abandonAudioFocusRequest(focusRequest);
                }
            }
            // Clearing the manager lets the next initAudioFocus request focus again and turns
            // setVolume into a no-op until then.
            audioManager = null;
        }
    }

    private void initMediaPlayer() {
        // Reuses an existing player; a new one is created only after reset() has nulled the field.
        if (mediaPlayer == null) {
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    private void initTextureView() {
        if (textureView == null) {
            textureView = new SimpleTextureView(context);
            textureView.setSurfaceTextureListener(new TextureView.SurfaceTextureListener() {
                @Override
                public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
                    // The first availability keeps the texture. When the view becomes available
                    // again, the held texture is put back on it (API 16 and later) so the existing
                    // Surface still draws into it.
                    if (surfaceTexture == null) {
                        surfaceTexture = surface;
                    } else {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                            textureView.setSurfaceTexture(surfaceTexture);
                        }
                    }
                    if (TextureViewPlayer.this.surface == null) {
                        TextureViewPlayer.this.surface = new Surface(surfaceTexture);
                    }
                    EventTracker.getInstance().trace("获取画布");
                    // Handles preparation finishing before the texture existed; in the other order
                    // preparedListener starts playback.
                    if (mediaPlayer != null && prepared) {
                        mediaPlayer.setSurface(TextureViewPlayer.this.surface);
                        mediaPlayer.start();
                    }
                }

                @Override
                public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {

                }

                @Override
                public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
                    // Under TextureView's contract, false stops the view from releasing the
                    // texture. Since surfaceTexture is stored on first availability, this returns
                    // false while it is held, and reset() does the release.
                    return surfaceTexture == null;
                }

                @Override
                public void onSurfaceTextureUpdated(SurfaceTexture surface) {

                }
            });
            // start() runs initMediaPlayer before this, so the player bound here is the one
            // current when the view is first created.
            textureView.bindMediaPlayer(mediaPlayer);
        }
        // 每次初始化时先移除原有的
        container.removeView(textureView);
        // 加入新的窗口
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER);
        // The earlier removeView avoids the IllegalStateException addView throws for a child that
        // already has a parent. Index 0 keeps the texture view beneath any other children of the
        // container.
        container.addView(textureView, 0, params);
    }

    private MediaPlayer.OnPreparedListener preparedListener = new MediaPlayer.OnPreparedListener() {
        @Override
        public void onPrepared(MediaPlayer mp) {
            EventTracker.getInstance().trace("视频解析好了");
            // The listener hears onPrepared before playback starts; with no surface yet, start
            // waits for onSurfaceTextureAvailable.
            state = PlayerState.PREPARED;
            Logger.debug("onPrepared ——> STATE_PREPARED");
            if (listener != null) {
                listener.onPrepared(mp);
            }
            prepared = true;
            if (surface != null) {
                mediaPlayer.setSurface(surface);
                mediaPlayer.start();
            }
        }
    };

    private MediaPlayer.OnCompletionListener completionListener = new MediaPlayer.OnCompletionListener() {
        @Override
        public void onCompletion(MediaPlayer mp) {
            // The screen may sleep again once playback ends, and COMPLETED lets restart() prepare
            // the source again.
            state = PlayerState.COMPLETED;
            Logger.debug("onCompletion ——> STATE_COMPLETED");
            container.setKeepScreenOn(false);
            if (listener != null) {
                listener.onCompletion(mp);
            }
        }
    };

    private MediaPlayer.OnBufferingUpdateListener bufferingListener = new MediaPlayer.OnBufferingUpdateListener() {
        // Percentages above this are stored as 100, e.g. 98 becomes 100 while 97 stays 97; the
        // listener still receives the raw value.
        final int threshold = 97;

        @Override
        public void onBufferingUpdate(MediaPlayer mp, int percent) {
            bufferPercentage = percent;
            if (bufferPercentage > threshold) {
                bufferPercentage = 100;
            }
            Logger.debug("onBufferingUpdate ——> " + percent);

            if (listener != null) {
                listener.onBufferingUpdate(mp, percent);
            }
        }
    };

    private MediaPlayer.OnSeekCompleteListener seekListener = new MediaPlayer.OnSeekCompleteListener() {
        @Override
        public void onSeekComplete(MediaPlayer mp) {
            if (listener != null) {
                listener.onSeekComplete(mp);
            }
        }
    };

    private MediaPlayer.OnErrorListener errorListener = new MediaPlayer.OnErrorListener() {
        @Override
        public boolean onError(MediaPlayer mp, int what, int extra) {
            Logger.debug("onError ——> STATE_ERROR ———— what：" + what + ", extra: " + extra);
            // -38 与 Integer.MIN_VALUE 不视为播放出错
            if (what != -38 && what != Integer.MIN_VALUE && extra != -38 && extra != Integer.MIN_VALUE) {
                // The test covers both what and extra, e.g. what=1 with extra=-38 leaves state
                // unchanged.
                state = PlayerState.ERROR;
            }
            if (listener != null) {
                listener.onError(mp, what, extra);
            }
            // True tells MediaPlayer the error was handled, so it does not also call
            // completionListener; the outer listener's return value is ignored.
            return true;
        }
    };

    private MediaPlayer.OnInfoListener infoListener = new MediaPlayer.OnInfoListener() {
        @Override
        public boolean onInfo(MediaPlayer mp, int what, int extra) {
            // Rendering start is what moves a fresh playback to PLAYING; neither start() nor
            // preparedListener sets that state itself.
            if (what == MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START) {
                state = PlayerState.PLAYING;
                Logger.debug("onInfo ——> MEDIA_INFO_VIDEO_RENDERING_START：STATE_PLAYING");
            } else if (what == MediaPlayer.MEDIA_INFO_BUFFERING_START) {
                // Buffering that begins while paused stays paused, e.g. PAUSED becomes
                // BUFFERING_PAUSED; any other state, PREPARED included, becomes BUFFERING_PLAYING.
                if (state == PlayerState.PAUSED || state == PlayerState.BUFFERING_PAUSED) {
                    state = PlayerState.BUFFERING_PAUSED;
                    Logger.debug("onInfo ——> MEDIA_INFO_BUFFERING_START：STATE_BUFFERING_PAUSED");
                } else {
                    state = PlayerState.BUFFERING_PLAYING;
                    Logger.debug("onInfo ——> MEDIA_INFO_BUFFERING_START：STATE_BUFFERING_PLAYING");
                }
            } else if (what == MediaPlayer.MEDIA_INFO_BUFFERING_END) {
                if (state == PlayerState.BUFFERING_PLAYING) {
                    state = PlayerState.PLAYING;
                    Logger.debug("onInfo ——> MEDIA_INFO_BUFFERING_END： STATE_PLAYING");

                }
                // A separate if rather than else-if, but a state just set to PLAYING cannot match
                // here, so at most one transition happens.
                if (state == PlayerState.BUFFERING_PAUSED) {
                    state = PlayerState.PAUSED;
                    Logger.debug("onInfo ——> MEDIA_INFO_BUFFERING_END： STATE_PAUSED");
                }
            } else if (what == MediaPlayer.MEDIA_INFO_NOT_SEEKABLE) {
                Logger.debug("视频不能seekTo，为直播视频");
            } else {
                Logger.debug("onInfo ——> what：" + what);
            }
            if (listener != null) {
                listener.onInfo(mp, what, extra);
            }
            // Every info event is reported as handled, whatever the listener returns.
            return true;
        }
    };

    private MediaPlayer.OnVideoSizeChangedListener videoSizeListener = new MediaPlayer.OnVideoSizeChangedListener() {
        @Override
        public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
            if (listener != null) {
                listener.onVideoSizeChanged(mp, width, height);
            }
        }
    };

    @RequiresApi(api = Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    private void prepareSource() {
        // The screen stays on from preparation on; completion or the IOException path below turns
        // this off.
        container.setKeepScreenOn(true);
        // Listeners are attached before the data source and prepareAsync, so no early callback is
        // missed.
        mediaPlayer.setOnPreparedListener(preparedListener);
        mediaPlayer.setOnCompletionListener(completionListener);
        mediaPlayer.setOnBufferingUpdateListener(bufferingListener);
        mediaPlayer.setOnSeekCompleteListener(seekListener);
        mediaPlayer.setOnErrorListener(errorListener);
        mediaPlayer.setOnInfoListener(infoListener);
        mediaPlayer.setOnVideoSizeChangedListener(videoSizeListener);
        try {
            if (!TextUtils.isEmpty(assetName)) {
                AssetFileDescriptor fd = context.getAssets().openFd(assetName);
                mediaPlayer.setDataSource(fd.getFileDescriptor(), fd.getStartOffset(), fd.getLength());
                // MediaPlayer lets the caller close the descriptor once setDataSource returns.
                // openFd throws an IOException for compressed assets, which lands in the catch
                // below.
                fd.close();
            } else {
                mediaPlayer.setDataSource(context, Uri.parse(uri), headers);
            }
            mediaPlayer.setScreenOnWhilePlaying(true);
            mediaPlayer.prepareAsync();
            // Set only after prepareAsync succeeds. On IOException the previous state stays, e.g.
            // IDLE, so start() can be called again; the listener is told of the error.
            state = PlayerState.PREPARING;
            Logger.debug("STATE_PREPARING");
        } catch (IOException e) {
            // The error reaches the listener directly as an unknown error with MEDIA_ERROR_IO as
            // extra; errorListener is bypassed, so state does not become ERROR.
            e.printStackTrace();
            Logger.info("打开播放器发生错误" + e.getMessage());
            container.setKeepScreenOn(false);
            if (listener != null) {
                listener.onError(mediaPlayer, MediaPlayer.MEDIA_ERROR_UNKNOWN, MediaPlayer.MEDIA_ERROR_IO);
            }
        }
    }

    /**
     * pos affects only the warning log; the call then goes to start(), which acts only in IDLE.
     */
    public void seekTo(long pos) {
        if (pos < 0) {
            Logger.debug("设置开始播放的播放位置不能小于0");
        }
        start();
    }

    /**
     * An empty uri is logged but still stored; headers are passed unchanged to setDataSource when
     * no asset is set.
     */
    public final void setSource(String uri, Map<String, String> headers) {
        if (uri == null || uri.length() == 0) {
            Logger.debug("设置的视频链接不能为空");
        }
        this.uri = uri;
        this.headers = headers;
    }

    /**
     * The value as last clamped by bufferingListener; 0 until the first buffering update.
     */
    public int getBufferPercentage() {
        return bufferPercentage;
    }

    /**
     * Milliseconds from the player; 0 when no player exists, e.g. before start() or after reset().
     */
    public long getCurrentPosition() {
        if (mediaPlayer != null) {
            return mediaPlayer.getCurrentPosition();
        }
        return 0;
    }

    public int getCurrentState() {
        return state;
    }

    public long getDuration() {
        if (mediaPlayer != null) {
            return mediaPlayer.getDuration();
        }
        return 0;
    }

    /**
     * Resumes from a paused state and keeps the buffering flag, or prepares the same player and
     * source again after COMPLETED or ERROR. Audio focus and the texture view are not touched.
     */
    public void restart() {
        if (state == PlayerState.PAUSED) {
            mediaPlayer.start();
            state = PlayerState.PLAYING;
            Logger.debug("STATE_PLAYING");
        } else if (state == PlayerState.BUFFERING_PAUSED) {
            mediaPlayer.start();
            state = PlayerState.BUFFERING_PLAYING;
            Logger.debug("STATE_BUFFERING_PLAYING");
        } else if (state == PlayerState.COMPLETED || state == PlayerState.ERROR) {
            // reset() returns the MediaPlayer to its idle state, so prepareSource can set the data
            // source again.
            mediaPlayer.reset();
            prepareSource();
        } else {
            Logger.debug("VideoPlayer在mCurrentState == " + state + "时不能调用restart()方法.");
        }
    }

    @Override
    public void start() {
        // Order matters: the player must exist before initTextureView binds it, and prepareSource
        // needs both the player and the view's surface callbacks in place.
        if (state == PlayerState.IDLE) {
            initMediaPlayer();
            initTextureView();
            initAudioFocus();
            prepareSource();
        } else {
            Logger.debug("VideoPlayer只有在mCurrentState == STATE_IDLE时才能调用start方法.");
        }
    }

    @Override
    public void pause() {
        // The player is paused only in PLAYING or BUFFERING_PLAYING, but audio focus is abandoned
        // in every state.
        if (state == PlayerState.PLAYING) {
            mediaPlayer.pause();
            state = PlayerState.PAUSED;
            Logger.debug("STATE_PAUSED");
        } else if (state == PlayerState.BUFFERING_PLAYING) {
            mediaPlayer.pause();
            state = PlayerState.BUFFERING_PAUSED;
            Logger.debug("STATE_BUFFERING_PAUSED");
        }
        abandonAudioFocus();
    }

    /**
     * Sets the device-wide music stream volume with no UI flags, and only while focus is held,
     * between start() and pause() or reset().
     */
    public void setVolume(int volume) {
        if (audioManager != null) {
            audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, volume, 0);
        }
    }

    @Override
    public void setMediaPlayerListener(MediaPlaybackListener listener) {
        this.listener = listener;
    }

    @Override
    public void setUri(String uri) {
        setSource(uri, new HashMap<String, String>());
    }

    @Override
    public void setAssetName(String assetName) {
        this.assetName = assetName;
    }

    /**
     * Order: focus, then player, then view, then Surface before its SurfaceTexture. The state ends
     * at IDLE and prepared at false so start() can rebuild. The textureView object itself is kept.
     */
    public void reset() {
        // 释放媒体焦点
        abandonAudioFocus();

        if (mediaPlayer != null) {
            // stop() then release() frees the player's resources; nulling the field lets
            // initMediaPlayer create a new one.
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
        }
        if (container != null) {
            container.removeView(textureView);
        }
        if (surface != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                surface.release();
            }
            surface = null;
        }
        if (surfaceTexture != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                surfaceTexture.release();
            }
            surfaceTexture = null;
        }
        prepared = false;
        state = PlayerState.IDLE;
    }

    public void release() {
        // Differs from reset() only by restoring idleCode and asking the runtime for garbage
        // collection.
        idleCode = StartCodes.STATE_1001;
        reset();
        // 请求系统进行垃圾回收
        Runtime.getRuntime().gc();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        Logger.debug("onAttachedToWindow");
    }

    @Override
    protected void onDetachedFromWindow() {
        // Detaching from the window tears playback down to IDLE, so showing the view again needs
        // another start().
        super.onDetachedFromWindow();
        Logger.debug("onDetachedFromWindow");
        release();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Consumes the back key while this view receives key events; other keys get the default
        // handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public View getView() {
        // The player is its own view, so callers get this FrameLayout.
        return this;
    }
}
