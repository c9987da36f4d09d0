/*
 * Base presenter that keeps its view between attachView and detachView. showLoading and
 * hideLoading reach the view only while it is attached, so a result arriving after detach does not
 * touch a gone page.
 */
package com.ss.union.game.sdk.common.mvp;

/**
 * Holds the attached view; the loading helpers do nothing once the view is gone.
 */
public abstract class AbstractPresenter<V extends IView> implements BasePresenter<V> {

    /**
     * Null before attachView and after detachView; subclasses must check before use.
     */
    protected V mView;

    @Override
    public void attachView(V view) {
        mView = view;
    }

    @Override
    public void detachView() {
        mView = null;
    }

    protected void showLoading() {
        if (mView != null) {
            mView.showLoadingView();
        }
    }

    protected void hideLoading() {
        if (mView != null) {
            mView.hideLoadingView();
        }
    }
}
