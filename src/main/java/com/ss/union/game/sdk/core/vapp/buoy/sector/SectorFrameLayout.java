/*
 * Fans the non-main children out around a fixed main view and folds them back. toggle and reset
 * drive one ValueAnimator whose fraction runs from 0 (items stacked on the main view, transparent)
 * to 1 (items at full radius, opaque). Each frame calls layoutItems, which changes only
 * translation and alpha and never the FrameLayout's own layout. With no main view set, every child
 * takes part in the fan.
 */
package com.ss.union.game.sdk.core.vapp.buoy.sector;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.ss.union.game.sdk.common.util.DensityUtils;

/**
 * A sector menu: the main view stays put, the other children fan out around it in a quarter arc
 * towards the screen centre (to the left when the menu sits on the right side) and fold back into
 * it. The state listener is told once an animation has ended.
 */
public class SectorFrameLayout extends FrameLayout {
    private static final long DURATION = 250;
    private static final int RADIUS_DP = 56;

    private View mainView;
    private boolean directionRight = true;
    /**
     * Flipped at the start of toggle, not at the end, so it holds the target state even while an
     * animation is still running.
     */
    private boolean expanded = false;
    private ValueAnimator animator;
    private OnStateChangeListener listener;

    public SectorFrameLayout(Context context) {
        super(context);
    }

    public SectorFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setMainView(View view) {
        mainView = view;
    }

    /**
     * True when the menu sits on the right side of the screen, so the items open to the left.
     */
    public void setDirectionRight(boolean right) {
        directionRight = right;
    }

    public void setOnStateChangeListener(OnStateChangeListener listener) {
        this.listener = listener;
    }

    /**
     * Expands a collapsed menu or collapses an expanded one, animated.
     */
    public void toggle() {
        // The new animation starts from an endpoint, not from where the old one stopped: toggling
        // at fraction 0.6 while expanding restarts the collapse from 1.
        cancelAnimation();
        final boolean expand = !expanded;
        expanded = expand;
        if (expand) {
            // Items are shown before expanding so they are seen moving out; on collapse they stay
            // visible until the animation ends.
            setItemsVisibility(View.VISIBLE);
        }
        animator = ValueAnimator.ofFloat(expand ? 0f : 1f, expand ? 1f : 0f);
        animator.setDuration(DURATION);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                layoutItems((Float) animation.getAnimatedValue());
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            // ValueAnimator.cancel also fires onAnimationEnd; this flag keeps a replaced run from
            // hiding the items, clearing its successor's animator field or notifying the listener.
            private boolean cancelled;

            @Override
            public void onAnimationCancel(Animator animation) {
                cancelled = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (cancelled) {
                    return;
                }
                animator = null;
                if (!expand) {
                    setItemsVisibility(View.GONE);
                }
                if (listener != null) {
                    if (expand) {
                        listener.onExpand();
                    } else {
                        listener.onCollapse();
                    }
                }
            }
        });
        animator.start();
    }

    /**
     * Collapses at once, without animation or notice.
     */
    public void reset() {
        cancelAnimation();
        expanded = false;
        // Fraction 0 stacks every item on the main view at alpha 0 before they are hidden.
        layoutItems(0f);
        setItemsVisibility(View.GONE);
    }

    private void cancelAnimation() {
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
    }

    /**
     * Places item i of n at fraction of the radius, on a quarter arc beside the main view.
     */
    private void layoutItems(float fraction) {
        int radius = DensityUtils.dp(RADIUS_DP);
        // The main view is subtracted only when it really is a child of this layout, so the
        // spacing counts fanned items alone.
        int count = getChildCount() - (mainView != null && mainView.getParent() == this ? 1 : 0);
        int index = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child == mainView) {
                continue;
            }
            // Angles spread evenly from -45 to +45 degrees: 3 items get -pi/4, 0 and pi/4, while a
            // single item gets 0, straight sideways. A negative sin moves the first item up.
            double angle = count <= 1 ? 0 : Math.PI / 2 * (index / (double) (count - 1) - 0.5);
            float dx = (float) (Math.cos(angle) * radius * fraction);
            // Example: with radius r and fraction 1, the first of 3 items on a right-side menu
            // lands near (-0.71r, -0.71r).
            child.setTranslationX(directionRight ? -dx : dx);
            child.setTranslationY((float) (Math.sin(angle) * radius * fraction));
            child.setAlpha(fraction);
            index++;
        }
    }

    private void setItemsVisibility(int visibility) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child != mainView) {
                child.setVisibility(visibility);
            }
        }
    }

    public interface OnStateChangeListener {
        void onExpand();

        void onCollapse();
    }
}
