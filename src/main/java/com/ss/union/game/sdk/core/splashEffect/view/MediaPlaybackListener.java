/*
 * Callback contract for MediaPlayer events; the two boolean methods follow MediaPlayer's error and
 * info listeners, whose return says whether the event was handled.
 */
package com.ss.union.game.sdk.core.splashEffect.view;

import android.media.MediaPlayer;

public interface MediaPlaybackListener {
    void onPrepared(MediaPlayer mp);

    void onCompletion(MediaPlayer mp);

    boolean onError(MediaPlayer mp, int what, int extra);

    void onSeekComplete(MediaPlayer mp);

    void onBufferingUpdate(MediaPlayer mp, int percent);

    boolean onInfo(MediaPlayer mp, int what, int extra);

    void onVideoSizeChanged(MediaPlayer mp, int width, int height);
}
