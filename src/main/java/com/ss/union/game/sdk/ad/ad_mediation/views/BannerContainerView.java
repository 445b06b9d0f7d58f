/*
 * A FrameLayout that holds a banner. It can force top and left margins onto the layout params it
 * receives. It fires a one-shot callback once its last child view is removed.
 */
package com.ss.union.game.sdk.ad.ad_mediation.views;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class BannerContainerView extends FrameLayout {
    private OnEmptyListener emptyListener;
    private int marginLeft;
    private int marginTop;

    public interface OnEmptyListener {
        void onEmpty();
    }

    public BannerContainerView(@NonNull Context context) {
        super(context);
    }

    /**
     * The margins take effect only on the next setLayoutParams call. The method returns this so
     * calls can be chained.
     */
    public BannerContainerView setMargins(int left, int top) {
        this.marginLeft = left;
        this.marginTop = top;
        return this;
    }

    public BannerContainerView setEmptyListener(OnEmptyListener onEmptyListener) {
        this.emptyListener = onEmptyListener;
        return this;
    }

    @Override
    public void onViewRemoved(View view) {
        super.onViewRemoved(view);
        // Fires when the removal leaves no children. The listener is then cleared, so it fires at
        // most once per registration and must be set again to fire again.
        if (getChildCount() <= 0) {
            OnEmptyListener onEmptyListener = this.emptyListener;
            if (onEmptyListener != null) {
                onEmptyListener.onEmpty();
                this.emptyListener = null;
            }
        }
    }

    @Override
    public void setLayoutParams(ViewGroup.LayoutParams layoutParams) {
        // Margins of (0,0) count as unset and leave the params as given. Otherwise both values are
        // written, even a zero one: setMargins(0, 20) sets top to 20 and left to 0. This only
        // applies when the params are MarginLayoutParams, and it changes the passed object itself.
        if ((!(this.marginLeft == 0 && this.marginTop == 0)) && (layoutParams instanceof ViewGroup.MarginLayoutParams)) {
            ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) layoutParams;
            marginLayoutParams.topMargin = this.marginTop;
            marginLayoutParams.leftMargin = this.marginLeft;
        }
        super.setLayoutParams(layoutParams);
    }

    public BannerContainerView(@NonNull Context context, @Nullable AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    public BannerContainerView(@NonNull Context context, @Nullable AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
    }
}
