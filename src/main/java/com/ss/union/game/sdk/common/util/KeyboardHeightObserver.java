/*
 * Infers soft-keyboard show and hide for one window by watching its decor view's layout passes.
 * attach creates the observer, which registers itself on the view tree at once, then sets the
 * listener; detach unregisters it. Each pass measures the visible display frame height. The first
 * pass only records a baseline. Later passes report a shrink of more than 200 pixels as the
 * keyboard shown and a growth of more than 200 as hidden, passing the size of the change.
 */
package com.ss.union.game.sdk.common.util;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;

public class KeyboardHeightObserver implements ViewTreeObserver.OnGlobalLayoutListener {
    private View decorView;
    private Rect visibleFrame = new Rect();
    private int previousHeight;
    private int lastKnownHeight;
    private boolean keyboardShown = false; // 追踪键盘状态

    private KeyboardHeightListener listener;

    private KeyboardHeightObserver(Window window) {
        decorView = window.getDecorView();
        decorView.getViewTreeObserver().addOnGlobalLayoutListener(this);
    }

    // 设置监听器
    private void setListener(KeyboardHeightListener listener) {
        this.listener = listener;
    }

    // 创建实例并设置监听器
    public static KeyboardHeightObserver attach(Window window, KeyboardHeightListener listener) {
        KeyboardHeightObserver observer = new KeyboardHeightObserver(window);
        observer.setListener(listener);
        return observer;
    }

    public boolean isKeyboardShown() {
        return keyboardShown;
    }

    public void detach() {
        if (decorView != null) {
            decorView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        }
    }

    @Override
    public void onGlobalLayout() {
        decorView.getWindowVisibleDisplayFrame(visibleFrame);

        int currentHeight = visibleFrame.height();

        // Zero means no baseline yet, so the first layout pass only stores the height.
        if (previousHeight == 0) {
            previousHeight = currentHeight;
            return;
        }

        if (previousHeight == currentHeight) {
            return;
        }

        // 如果高度减小超过一定阈值，认为是键盘弹出
        if (previousHeight - currentHeight > 200) {
            keyboardShown = true;
            if (listener != null) {
                listener.onKeyboardShown(previousHeight - currentHeight);
            }
            previousHeight = currentHeight;
        } else if (currentHeight - previousHeight > 200) {
            keyboardShown = false;
            if (listener != null) {
                listener.onKeyboardHidden(currentHeight - previousHeight);
            }
            previousHeight = currentHeight;
        } else {
            previousHeight = currentHeight;
        }
    }

    public interface KeyboardHeightListener {
        void onKeyboardShown(int keyboardHeight);
        void onKeyboardHidden(int keyboardHeight);
    }
}
