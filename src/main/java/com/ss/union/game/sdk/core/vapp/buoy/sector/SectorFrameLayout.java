/*
 * Fans the non-main child views of a RelativeLayout out along fixed angles and pulls them back,
 * with one AnimatorSet per view. expandWithAnimation makes those views visible and moves each from
 * a quarter of the radius to the full radius while fading it in; collapseWithAnimation runs the
 * reverse and hides the views at the end. The expanded flag and the SectorStateListener calls
 * change only when an animation ends. setDirectionRight picks mirrored angles for the first two
 * views. If the main view is a child, setMainView must come before animating, or it is moved too.
 */
package com.ss.union.game.sdk.core.vapp.buoy.sector;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.RelativeLayout;

import com.ss.union.game.sdk.common.util.UIUtils;

import java.util.ArrayList;
import java.util.List;

public class SectorFrameLayout extends RelativeLayout {
    /**
     * Angles in degrees for the first two collapse views: facing right uses 1 and this value, and
     * facing left uses ANIM_ANGLE_LEFT_FIRST and ANIM_ANGLE_LEFT_SECOND.
     */
    private static final int ANIM_ANGLE_RIGHT_SECOND = 80;
    private static final int ANIM_ANGLE_LEFT_SECOND = 104;
    private static final int ANIM_ANGLE_LEFT_FIRST = 181;
    /**
     * Offset in the default angle formula (2 * index + ANIM_FIRST_INDEX) * 20 degrees, which
     * places the third view onward.
     */
    private static final int ANIM_FIRST_INDEX = 1;

    /**
     * The one child that never animates; each child is compared against it by reference.
     */
    private View mainView;
    private boolean expanded = false;
    private boolean directionRight = true;
    private SectorStateListener listener;

    public SectorFrameLayout(@NonNull Context context) {
        super(context);
    }

    public SectorFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public SectorFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setMainView(View view) {
        mainView = view;
    }

    /**
     * 设置所有View的可见性
     */
    private void setViewsVisibility(List<View> views, int visibility) {
        for (View view : views) {
            view.setVisibility(visibility);
        }
    }

    /**
     * 获取收缩View集合
     */
    private List<View> getCollapseViews() {
        List<View> views = new ArrayList<>();
        for (int index = 0; index < getChildCount(); index++) {
            // Keeps child order, so index 0 is the first non-main child; with mainView null, every
            // child is returned.
            if (getChildAt(index) != mainView) {
                views.add(getChildAt(index));
            }
        }
        return views;
    }

    private int dpToPx(int dp) {
        return UIUtils.dp2px(dp);
    }

    /**
     * 切换展开/收起状态
     */
    public void toggleSector() {
        // Both directions use a radius of 50 dp; since expanded flips only when an animation ends,
        // toggling during an expand starts another expand.
        if (expanded) {
            // 收起动画
            collapseWithAnimation(50);
        } else {
            // 展开动画
            expandWithAnimation(50);
        }
    }

    public void expandWithAnimation(int radius) {
        final List<View> views = getCollapseViews();
        setViewsVisibility(views, View.VISIBLE);
        for (int index = 0; index < views.size(); index++) {
            AnimatorSet animatorSet = new AnimatorSet();
            // The default angle is 20 degrees times (2 * index + 1); index 2 gives 100 degrees, so
            // dirX = -cos 100° ≈ 0.17 and dirY = -sin 100° ≈ -0.98, which is mostly upward because
            // translationY grows downward.
            double arc = (index * 2 + ANIM_FIRST_INDEX) * (Math.PI / 9);
            double dirX = -Math.cos(arc);
            double dirY = -Math.sin(arc);

            // Facing right, view 0 at 1 degree gets dirX ≈ -1 and dirY ≈ -0.02, so it slides left;
            // view 1 at 80 degrees gets dirX ≈ -0.17 and dirY ≈ -0.98, so it rises almost straight
            // up.
            if (directionRight) {
                // 依次准备展开收起模块的坐标
                if (index == 0) {
                    dirX = -Math.cos(1 * Math.PI / 180);
                    dirY = -Math.sin(1 * Math.PI / 180);
                } else if (index == 1) {
                    dirX = -Math.cos(ANIM_ANGLE_RIGHT_SECOND * Math.PI / 180);
                    dirY = -Math.sin(ANIM_ANGLE_RIGHT_SECOND * Math.PI / 180);
                }
            } else {
                // 依次准备展开收起模块的坐标
                if (index == 0) {
                    // Facing left, 181 degrees gives dirX ≈ 1 and dirY ≈ 0.02, so view 0 slides
                    // right; 104 degrees gives dirX ≈ 0.24 and dirY ≈ -0.97 for view 1.
                    dirX = -Math.cos(ANIM_ANGLE_LEFT_FIRST * Math.PI / 180);
                    dirY = -Math.sin(ANIM_ANGLE_LEFT_FIRST * Math.PI / 180);
                } else if (index == 1) {
                    dirX = -Math.cos(ANIM_ANGLE_LEFT_SECOND * Math.PI / 180);
                    dirY = -Math.sin(ANIM_ANGLE_LEFT_SECOND * Math.PI / 180);
                }
            }

            // 开始展开收起模块的动画
            animatorSet.playTogether(ObjectAnimator.ofFloat(views.get(index), "translationX",
                    (float) (dirX * dpToPx(radius) * 0.25),
                    (float) (dirX * dpToPx(radius))),
                    ObjectAnimator.ofFloat(views.get(index), "translationY",
                            (float) (dirY * dpToPx(radius) * 0.25),
                            (float) (dirY * dpToPx(radius))),
                    ObjectAnimator.ofFloat(views.get(index), "alpha", 0.0F, 1.0F).setDuration(300));
            // Each view moves from 25% to 100% of the radius in pixels along its direction; for
            // example, if dp2px(50) returns 100, view 0 facing right goes from translationX -25 to
            // about -100 while it fades in.
            animatorSet.setInterpolator(new DecelerateInterpolator());
            // Every view starts after 20 ms and runs 300 ms, so the views move together rather
            // than one after another.
            animatorSet.setDuration(300).setStartDelay(20);
            animatorSet.start();
            // The listener is attached per view, so expanded is set and onExpanded is called once
            // for each collapse view as its set ends.
            animatorSet.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {

                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    expanded = true;
                    if (listener != null) {
                        listener.onExpanded();
                    }
                }

                @Override
                public void onAnimationCancel(Animator animation) {

                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            });
        }
    }


    public void setDirectionRight(boolean right) {
        directionRight = right;
    }


    /**
     * 隐藏收缩的 View
     */
    public void hideCollapseViews() {
        // Hides the views at once, with no animation and no listener call.
        expanded = false;
        List<View> views = getCollapseViews();
        setViewsVisibility(views, View.GONE);
    }

    public void collapseWithAnimation(int radius) {
        final List<View> views = getCollapseViews();
        for (int index = 0; index < views.size(); index++) {
            AnimatorSet animatorSet = new AnimatorSet();
            double arc = (index * 2 + ANIM_FIRST_INDEX) * (Math.PI / 9);
            double dirX = -Math.cos(arc);
            double dirY = -Math.sin(arc);
            if (directionRight) {
                if (index == 0) {
                    dirX = -Math.cos(1 * Math.PI / 180);
                    dirY = -Math.sin(1 * Math.PI / 180);
                } else if (index == 1) {
                    dirX = -Math.cos(ANIM_ANGLE_RIGHT_SECOND * Math.PI / 180);
                    dirY = -Math.sin(ANIM_ANGLE_RIGHT_SECOND * Math.PI / 180);
                }
            } else {
                if (index == 0) {
                    dirX = -Math.cos(ANIM_ANGLE_LEFT_FIRST * Math.PI / 180);
                    dirY = -Math.sin(ANIM_ANGLE_LEFT_FIRST * Math.PI / 180);
                } else if (index == 1) {
                    dirX = -Math.cos(ANIM_ANGLE_LEFT_SECOND * Math.PI / 180);
                    dirY = -Math.sin(ANIM_ANGLE_LEFT_SECOND * Math.PI / 180);
                }
            }

            // The reverse of the expand path: each view goes from the full radius back to a
            // quarter while fading out, over 200 ms with the default interpolator and no start
            // delay.
            animatorSet.playTogether(ObjectAnimator.ofFloat(views.get(index), "translationX",
                    (float) (dirX * dpToPx(radius)),
                    (float) (dirX * dpToPx(radius) * 0.25)),
                    ObjectAnimator.ofFloat(views.get(index), "translationY",
                            (float) (dirY * dpToPx(radius)),
                            (float) (dirY * dpToPx(radius) * 0.25)),
                    ObjectAnimator.ofFloat(views.get(index), "alpha", 1.0F, 0.0F).setDuration(200));
            animatorSet.setDuration(200);
            animatorSet.start();
            animatorSet.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {

                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    // Each view's end hides the whole list, so the first set to finish already
                    // hides every view; onCollapsed is called once per view.
                    setViewsVisibility(views, View.GONE);
                    expanded = false;
                    if (listener != null) {
                        listener.onCollapsed();
                    }
                }

                @Override
                public void onAnimationCancel(Animator animation) {

                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            });
        }
    }

    public void setSectorListener(SectorStateListener listener) {
        this.listener = listener;
    }

    /**
     * Notified only after animations end; hideCollapseViews does not call it.
     */
    public interface SectorStateListener {
        void onExpanded();

        void onCollapsed();
    }
}
