/*
 * Checks VideoViewPlayer's callbacks and its reaction to activity pause and resume. setUp builds a
 * resumed activity through a kept controller, attaches the player under the content view with a
 * listener that logs prepared, completion and error, then sets the URI and starts. Two tests feed
 * events through openVideo, which routes a MediaPlayer's callbacks into the VideoView's own
 * listeners; the lifecycle test drives only the ActivityController.
 */
package com.ss.union.game.sdk.core.splashEffect.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.media.MediaPlayer;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.VideoView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaPlayer.MediaInfo;
import org.robolectric.shadows.ShadowVideoView;
import org.robolectric.shadows.util.DataSource;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class VideoViewPlayerTest {

    /**
     * Key under which openVideo registers the media info.
     */
    private static final String URI = "https://127.0.0.1/splash.mp4";

    private final List<String> events = new ArrayList<>();
    private ActivityController<Activity> controller;
    private ViewGroup content;
    private VideoViewPlayer player;

    @Before
    public void setUp() {
        controller = Robolectric.buildActivity(Activity.class).setup();
        content = controller.get().findViewById(android.R.id.content);
        player = new VideoViewPlayer(controller.get());
        player.setMediaPlayerListener(new NoOpMediaPlaybackListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                events.add("prepared");
            }

            @Override
            public void onCompletion(MediaPlayer mp) {
                // Completion can be delivered with no MediaPlayer; the log tells the two cases
                // apart.
                events.add(mp == null ? "completion without player" : "completion");
            }

            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                events.add("error " + what);
                return false;
            }
        });
        content.addView(player.getView());
        player.setUri(URI);
        player.start();
    }

    /**
     * Robolectric's VideoView keeps its listeners but opens no player, so the test opens the
     * VideoView's URI in a MediaPlayer (the shadow being the decoder) wired to them, as VideoView
     * does on a device.
     */
    private MediaPlayer openVideo(MediaInfo info) throws Exception {
        ShadowVideoView videoView = shadowOf((VideoView) player.getChildAt(0));
        // Registering under the VideoView's own URI string ties the media info to what setUp's
        // setUri passed on.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(videoView.getVideoURIString()), info);
        MediaPlayer mp = new MediaPlayer();
        mp.setOnPreparedListener(videoView.getOnPreparedListener());
        mp.setOnCompletionListener(videoView.getOnCompletionListener());
        mp.setOnErrorListener(videoView.getOnErrorListener());
        mp.setDataSource(player.getContext(), Uri.parse(videoView.getVideoURIString()));
        mp.prepareAsync();
        // Idling delivers onPrepared before start is called.
        ShadowLooper.idleMainLooper();
        mp.start();
        return mp;
    }

    @Test
    public void playsUriThenReportsCompletion() throws Exception {
        openVideo(new MediaInfo(500, 0));
        assertEquals("[prepared]", events.toString());
        // 500 ms reaches the end of the 500 ms clip.
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        assertEquals("[prepared, completion]", events.toString());

        // Once it has ended, leaving and coming back to the activity reports nothing more.
        controller.pause().resume();
        assertEquals("[prepared, completion]", events.toString());
    }

    @Test
    public void failureReportsErrorAndTheListenersAnswer() throws Exception {
        MediaInfo broken = new MediaInfo(500, 0);
        // At 100 ms the decoder raises MEDIA_ERROR_UNKNOWN, which is what 1, with MEDIA_ERROR_IO
        // as extra.
        broken.scheduleErrorAtOffset(100, MediaPlayer.MEDIA_ERROR_UNKNOWN, MediaPlayer.MEDIA_ERROR_IO);
        openVideo(broken);
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        // The listener answered false, so the player goes on to report completion too.
        assertEquals("[prepared, error 1, completion]", events.toString());
    }

    @Test
    public void activityPauseRemovesPlayerAndNextResumeCompletesOnce() {
        player.start();
        // No MediaPlayer is opened here; the VideoView shadow alone reports playing after start.
        assertTrue(((VideoView) player.getChildAt(0)).isPlaying());
        // Pausing the activity detaches the player, hides it and stops its VideoView.
        controller.pause();
        assertNull(player.getParent());
        assertEquals(View.GONE, player.getVisibility());
        assertFalse(((VideoView) player.getChildAt(0)).isPlaying());

        controller.resume();
        // The resume yields exactly one completion, passed no MediaPlayer.
        assertEquals("[completion without player]", events.toString());
    }
}
