/*
 * Implements every MediaPlaybackListener callback as a no-op, for callers that need none of them;
 * only its two boolean answers carry meaning.
 */
package com.ss.union.game.sdk.core.splashEffect.view;

import android.media.MediaPlayer;

public class NoOpMediaPlaybackListener implements MediaPlaybackListener {
    @Override
    public void onPrepared(MediaPlayer mp) {

    }

    @Override
    public void onCompletion(MediaPlayer mp) {

    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        // When wired straight to MediaPlayer, true marks the error as handled, so the completion
        // callback is not also fired.
        return true;
    }

    @Override
    public void onSeekComplete(MediaPlayer mp) {

    }

    @Override
    public void onBufferingUpdate(MediaPlayer mp, int percent) {

    }

    @Override
    public boolean onInfo(MediaPlayer mp, int what, int extra) {
        // False reports the info event as not handled.
        return false;
    }

    @Override
    public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {

    }
}
