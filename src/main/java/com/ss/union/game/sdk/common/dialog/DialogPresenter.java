/*
 * Shows a page fragment inside a fresh MainDialog on whatever activity is on top when the show
 * runs. show posts the work to the main thread, checks that the activity can still take a fragment
 * transaction, then passes the resolved animation value through the dialog's arguments and the
 * page through setCurrentFragment before showing it. animationType is read when the posted work
 * runs, not when show is called.
 */
package com.ss.union.game.sdk.common.dialog;

import android.app.Activity;
import android.os.Build;
import android.os.Bundle;

import com.ss.union.game.sdk.common.util.ThreadUtils;
import com.ss.union.game.sdk.common.util.TopActivityHolder;
import com.ss.union.game.sdk.common.util.logger.Logger;

/**
 * Shows a page in a new {@link MainDialog} on the top activity, on the main thread.
 */
public class DialogPresenter {

    private static final String TAG = "DialogPresenter";

    private final BaseFragment page;
    private AnimationType animationType = AnimationType.DEFAULT;

    public DialogPresenter(BaseFragment page) {
        this.page = page;
    }

    public DialogPresenter setAnimationType(AnimationType type) {
        this.animationType = type;
        return this;
    }

    public void show() {
        ThreadUtils.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                Activity activity = TopActivityHolder.getTopActivity();
                // The top activity is looked up inside the posted work, as it may have changed
                // since show was called.
                if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
                    Logger.e(TAG, "no live activity to show " + page.getClass().getSimpleName());
                    return;
                }
                // From API 26 the fragment manager reports a saved state; a dialog shown after
                // that would throw IllegalStateException, so the page is dropped with a log.
                if (Build.VERSION.SDK_INT >= 26 && activity.getFragmentManager().isStateSaved()) {
                    Logger.e(TAG, "activity state saved, cannot show " + page.getClass().getSimpleName());
                    return;
                }
                Bundle args = new Bundle();
                // resolve never returns DEFAULT, so the dialog always gets a value from 1 to 5;
                // for example DEFAULT on a landscape top activity sends RIGHT, value 3.
                args.putInt(MainDialog.KEY_FLOW_ANIMATION, resolve(activity).value);
                MainDialog dialog = new MainDialog();
                dialog.setArguments(args);
                dialog.setCurrentFragment(page);
                // The page's simple class name is the fragment tag.
                dialog.show(activity.getFragmentManager(), page.getClass().getSimpleName());
            }
        });
    }

    /**
     * DEFAULT slides in from the bottom in portrait and from the right in landscape.
     */
    private AnimationType resolve(Activity activity) {
        if (animationType != AnimationType.DEFAULT) {
            return animationType;
        }
        return TopActivityHolder.isPortrait(activity) ? AnimationType.BOTTOM : AnimationType.RIGHT;
    }

    /**
     * Window animation of the dialog; {@code value} goes into the dialog's arguments.
     */
    public enum AnimationType {
        DEFAULT(0), NONE(1), LEFT(2), RIGHT(3), BOTTOM(4), TOP(5);

        public final int value;

        AnimationType(int value) {
            this.value = value;
        }
    }
}
