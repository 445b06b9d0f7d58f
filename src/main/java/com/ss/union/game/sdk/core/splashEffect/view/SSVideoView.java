package com.ss.union.game.sdk.core.splashEffect.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.VideoView;

/**
 * VideoView for the splash video: it fills the space its parent gives it instead of shrinking to
 * the video's aspect ratio, so no bars show around the splash.
 */
public class SSVideoView extends VideoView {

    public SSVideoView(Context context) {
        this(context, null);
    }

    public SSVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // With 0 as the default, the view takes whatever size the spec offers and ignores the
        // video's aspect ratio. An UNSPECIFIED spec therefore measures 0.
        setMeasuredDimension(getDefaultSize(0, widthMeasureSpec), getDefaultSize(0, heightMeasureSpec));
    }
}
