package com.ss.union.game.sdk.core.splashEffect.view;

import android.content.Context;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.view.TextureView;

/**
 * TextureView that measures itself to the video size of the MediaPlayer bound to it, fitted
 * inside the space its parent gives (centred by the parent's gravity). Until the player knows a
 * video size, or once it is released, it takes the whole space.
 */
public class SimpleTextureView extends TextureView {

    private MediaPlayer mediaPlayer;

    public SimpleTextureView(Context context) {
        this(context, null);
    }

    public SimpleTextureView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The video size is read only while measuring. If the player learns its size after this call,
     * another requestLayout is needed.
     */
    public void bindMediaPlayer(MediaPlayer mediaPlayer) {
        this.mediaPlayer = mediaPlayer;
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = getDefaultSize(0, widthMeasureSpec);
        int height = getDefaultSize(0, heightMeasureSpec);
        int videoWidth = 0;
        int videoHeight = 0;
        if (mediaPlayer != null) {
            try {
                // A released player throws IllegalStateException here, and the view keeps the full
                // size.
                videoWidth = mediaPlayer.getVideoWidth();
                videoHeight = mediaPlayer.getVideoHeight();
            } catch (IllegalStateException e) {
                // released player: fill the space
            }
        }
        if (videoWidth > 0 && videoHeight > 0 && width > 0 && height > 0) {
            // Cross-multiplying compares the aspect ratios without dividing, and long keeps the
            // products from overflowing int. Example: a 1920x1080 video in a 1080x1920 space gives
            // 1920*1920 > 1080*1080, so height becomes 1080*1080/1920 = 607.
            if ((long) videoWidth * height > (long) width * videoHeight) {
                height = (int) ((long) width * videoHeight / videoWidth);
            } else {
                width = (int) ((long) height * videoWidth / videoHeight);
            }
        }
        setMeasuredDimension(width, height);
    }
}
