/*
 * Page contract a presenter calls for loading indicators and toasts.
 */
package com.ss.union.game.sdk.common.mvp;

/**
 * What a presenter may ask of its page.
 */
public interface IView {
    void showLoadingView();

    void hideLoadingView();

    void showToast(String tip);
}
