/*
 * Presenter contract: attachView when the page starts, detachView when it ends.
 */
package com.ss.union.game.sdk.common.mvp;

/**
 * A page's presenter, attached while the page lives.
 */
public interface BasePresenter<V extends IView> {
    void attachView(V view);

    void detachView();
}
