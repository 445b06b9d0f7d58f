/*
 * Exercises TextureViewPlayer's state machine against Robolectric's ShadowMediaPlayer playing the
 * part of the decoder. setUp registers a one-second video for the URI and makes each new
 * MediaPlayer report device-like errors on calls in the wrong state. It also records every
 * MediaPlayer in created and attaches the player to the activity's content view with a listener
 * that logs prepare, completion, error and buffering calls. Tests advance time by idling the main
 * looper, fire the texture's availability by hand through surfaceAppears, and compare
 * getCurrentState and the event log.
 */
package com.ss.union.game.sdk.core.splashEffect.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.view.KeyEvent;
import android.view.TextureView;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.ss.union.game.sdk.core.splashEffect.view.PlayerConstants.PlayerState;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaPlayer.MediaInfo;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class TextureViewPlayerTest {

    /**
     * Only a key: setUp registers the shadow's media info under this URI.
     */
    private static final String URI = "https://127.0.0.1/splash.mp4";

    private final List<String> events = new ArrayList<>();
    /**
     * Every MediaPlayer the player creates, in order; its size shows whether a call built a new
     * one.
     */
    private final List<MediaPlayer> created = new ArrayList<>();
    /**
     * Duration 1000 ms, no preparation delay.
     */
    private final MediaInfo video = new MediaInfo(1000, 0);
    private ViewGroup content;
    private TextureViewPlayer player;

    @Before
    public void setUp() {
        // The shadow is the device's decoder: a one-second video whose first frame shows at 1 ms.
        video.scheduleInfoAtOffset(1, MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START, 0);
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(URI), video);
        // Like a device's player, a call in the wrong state reports error -38.
        ShadowMediaPlayer.setCreateListener((mp, shadow) -> {
            shadow.setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.EMULATE);
            created.add(mp);
        });
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        content = activity.findViewById(android.R.id.content);
        player = new TextureViewPlayer(activity);
        player.setMediaPlayerListener(new NoOpMediaPlaybackListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                events.add("prepared");
            }

            @Override
            public void onCompletion(MediaPlayer mp) {
                events.add("completion");
            }

            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                events.add("error " + what);
                return true;
            }

            @Override
            public void onBufferingUpdate(MediaPlayer mp, int percent) {
                events.add("buffering " + percent);
            }
        });
        content.addView(player.getView());
    }

    /** What the window does once the texture is ready (Robolectric has no GPU layer). */
    private void surfaceAppears() {
        // The TextureView sits inside a FrameLayout that is the player's first child; the listener
        // fetched is the one the player installed.
        TextureView view = (TextureView) ((FrameLayout) player.getChildAt(0)).getChildAt(0);
        view.getSurfaceTextureListener().onSurfaceTextureAvailable(new SurfaceTexture(0), 720, 1280);
    }

    private static void play(long ms) {
        // Moves the main looper's clock forward by ms and runs what falls due, which also advances
        // the shadow's playback and its scheduled events.
        ShadowLooper.idleMainLooper(ms, TimeUnit.MILLISECONDS);
    }

    /**
     * Ends with the player PLAYING, the first frame shown at 1 ms and "prepared" in the log.
     */
    private void startPlaying() {
        player.setUri(URI);
        player.start();
        ShadowLooper.idleMainLooper();
        surfaceAppears();
        play(1);
    }

    private ShadowMediaPlayer decoder() {
        return shadowOf(created.get(created.size() - 1));
    }

    @Test
    public void playsUriToCompletionAndRestartPreparesAgain() {
        player.setUri(URI);
        player.start();
        // start switches to PREPARING at once; onPrepared arrives only when the looper runs.
        assertEquals(PlayerState.PREPARING, player.getCurrentState());
        ShadowLooper.idleMainLooper();
        assertEquals(PlayerState.PREPARED, player.getCurrentState());
        assertEquals("[prepared]", events.toString());

        // Playback needs both preparation and the surface; here the surface comes second, and 1 ms
        // later the rendering-start info turns the state to PLAYING.
        surfaceAppears();
        play(1);
        assertEquals(PlayerState.PLAYING, player.getCurrentState());
        assertTrue(decoder().isReallyPlaying());

        // 1 + 999 ms reaches the 1000 ms duration, so completion fires.
        play(999);
        assertEquals(PlayerState.COMPLETED, player.getCurrentState());
        assertEquals("[prepared, completion]", events.toString());

        // From COMPLETED, restart prepares again rather than resuming, so a second "prepared"
        // appears.
        player.restart();
        assertEquals(PlayerState.PREPARING, player.getCurrentState());
        play(1);
        assertEquals("[prepared, completion, prepared]", events.toString());
        assertEquals(PlayerState.PLAYING, player.getCurrentState());
    }

    @Test
    public void playsAssetWhenSurfaceCameBeforePreparation() {
        // An asset stored uncompressed (here the framework's boot-animation shine) gives a file
        // descriptor; the decoder is told it holds the one-second video.
        DataSource.setFileDescriptorTransform((fd, offset) -> "splash asset");
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("splash asset"), video);
        player.setAssetName("images/android-logo-shine.png");
        player.start();
        assertEquals(PlayerState.PREPARING, player.getCurrentState());
        // The surface arrives while the player is still PREPARING; play(1) then completes
        // preparation and playback starts anyway.
        surfaceAppears();
        play(1);
        assertEquals("[prepared]", events.toString());
        assertEquals(PlayerState.PLAYING, player.getCurrentState());
        assertTrue(decoder().isReallyPlaying());
    }

    @Test
    public void errorsSetErrorStateExceptMinus38AndMinValue() {
        startPlaying();
        // Error -38 and an error whose extra is Integer.MIN_VALUE leave the state PLAYING; the
        // third, with extra -1004, sets ERROR, yet all three reach the listener.
        decoder().invokeErrorListener(-38, 0);
        decoder().invokeErrorListener(1, Integer.MIN_VALUE);
        assertEquals(PlayerState.PLAYING, player.getCurrentState());
        decoder().invokeErrorListener(1, -1004);
        assertEquals(PlayerState.ERROR, player.getCurrentState());
        assertEquals("[prepared, error -38, error 1, error 1]", events.toString());
    }

    @Test
    public void pauseThenRestartResumesAndStartOutsideIdleDoesNothing() {
        startPlaying();
        // A second start outside IDLE builds no new MediaPlayer and leaves the state alone.
        player.start();
        assertEquals(1, created.size());
        assertEquals(PlayerState.PLAYING, player.getCurrentState());

        player.pause();
        assertEquals(PlayerState.PAUSED, player.getCurrentState());
        assertFalse(decoder().isReallyPlaying());
        // From PAUSED, restart resumes the same decoder instead of preparing again.
        player.restart();
        assertEquals(PlayerState.PLAYING, player.getCurrentState());
        assertTrue(decoder().isReallyPlaying());
    }

    @Test
    public void bufferingAbove97ReadsAs100() {
        startPlaying();
        MediaPlayer mp = created.get(0);
        MediaPlayer.OnBufferingUpdateListener buffering =
                ReflectionHelpers.getField(mp, "mOnBufferingUpdateListener");
        buffering.onBufferingUpdate(mp, 97);
        assertEquals(97, player.getBufferPercentage());
        buffering.onBufferingUpdate(mp, 98);
        // 97 passes through unchanged, while 98 is stored as 100; the listener still gets the raw
        // 98.
        assertEquals(100, player.getBufferPercentage());
        assertEquals("[prepared, buffering 97, buffering 98]", events.toString());
    }

    @Test
    public void backKeyIsSwallowedAndLeavingTheWindowReleases() {
        startPlaying();
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        // Returning true consumes the back key.
        assertTrue(player.onKeyDown(KeyEvent.KEYCODE_BACK, back));

        // Leaving the window releases the decoder to END and puts the player back in IDLE.
        content.removeView(player);
        assertEquals(ShadowMediaPlayer.State.END, decoder().getState());
        assertEquals(PlayerState.IDLE, player.getCurrentState());
    }

    @Test
    public void resetWhilePreparingOrAfterPlayingThenStartPlaysAgain() {
        player.setUri(URI);
        player.start();
        // Reset before the looper ran releases the MediaPlayer that was still preparing, so it
        // never reports "prepared".
        player.reset();
        assertEquals(ShadowMediaPlayer.State.END, decoder().getState());

        startPlaying();
        player.reset();
        player.start();
        surfaceAppears();
        // After reset and a fresh start the player waits in PREPARING; the log ends with two
        // "prepared" entries because the first attempt never finished.
        assertEquals(PlayerState.PREPARING, player.getCurrentState());
        play(1);
        assertEquals(PlayerState.PLAYING, player.getCurrentState());
        assertTrue(decoder().isReallyPlaying());
        assertEquals("[prepared, prepared]", events.toString());
    }
}
