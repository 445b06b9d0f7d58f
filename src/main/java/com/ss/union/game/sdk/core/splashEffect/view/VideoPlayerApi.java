package com.ss.union.game.sdk.core.splashEffect.view;

import android.view.View;

/**
 * What a splash-effect video player offers: a source (URI or asset name), a listener for its
 * MediaPlayer events, start/pause, and the view to add to a layout.
 */
public interface VideoPlayerApi {
    void setMediaPlayerListener(MediaPlaybackListener listener);

    void setUri(String uri);

    void setAssetName(String assetName);

    void start();

    void pause();

    View getView();
}
