/*
 * Implements a page fragment that MainDialog hosts. It wraps a layout looked up by name in a
 * FrameLayout container and runs a fixed setup sequence. initPage checks the arguments, then
 * attaches the presenter and calls initData, initViews, bindEvents and onPageReady, or pops the
 * page when the check fails. This runs directly from onActivityCreated, or, when lazy loading is
 * enabled, once the view exists and the page is visible to the user. The loaded flag is reset in
 * onDestroyView, so a recreated view is set up again. Visibility changes from hide/show, resume
 * and the user-visible hint are routed to onShown and onHidden, and navigation calls are delegated
 * to the parent dialog after the soft keyboard is hidden.
 */
package com.ss.union.game.sdk.common.dialog;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.app.Fragment;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;

import com.ss.union.game.sdk.common.mvp.BasePresenter;
import com.ss.union.game.sdk.common.mvp.IView;
import com.ss.union.game.sdk.common.util.AppHolder;
import com.ss.union.game.sdk.common.util.ClickListenerWrapper;
import com.ss.union.game.sdk.common.util.DensityUtils;
import com.ss.union.game.sdk.common.util.LoadingDialogUtils;
import com.ss.union.game.sdk.common.util.ResUtils;
import com.ss.union.game.sdk.common.util.ToastUtils;
import com.ss.union.game.sdk.common.util.ViewUtils;
import com.ss.union.game.sdk.common.util.logger.Logger;

import java.util.List;

public abstract class BaseFragment<C, P extends BasePresenter> extends android.app.Fragment implements IView {
    /**
     * Set by setUserVisibleHint, onHiddenChanged and onShown, and cleared in onDestroyView. It is
     * one of the two conditions lazyLoad checks.
     */
    protected boolean userVisible = false;
    protected boolean paused;
    /**
     * Keeps lazy setup to a single initPage per view lifetime. onDestroyView clears it.
     */
    protected boolean loaded = false;
    protected ViewGroup contentContainer; //内容的容器
    protected P presenter;
    private C data; //页面需要的数据
    private ProgressDialog loadingDialog;
    /**
     * Assigned by MainDialog.showFragment. While it is null, push, replace, pop, dismiss and
     * status bar calls do nothing.
     */
    private MainDialog parentDialog; //当前页对应的Dialog
    /**
     * True between onCreateView and onDestroyView. It gates lazyLoad and the visibility dispatch
     * in setUserVisibleHint.
     */
    private boolean viewCreated = false;
    /**
     * Returned by the getContext override. It is filled by onAttach(Context), by
     * onAttach(Activity) below API 23, or from the container in onCreateView.
     */
    private Context attachedContext;
    /**
     * Starts at -1 so that the first configuration change always dispatches to onLandscape or
     * onPortrait.
     */
    private int lastOrientation = -1;

    public BaseFragment() {

    }

    protected abstract boolean checkArguments(Bundle arguments);

    protected abstract void initViews();

    protected abstract void initData();

    protected abstract void bindEvents();

    protected P createPresenter() {
        return null;
    }

    protected abstract void onPageReady();

    protected boolean isLazyLoadEnabled() {
        return false;
    }

    /**
     * Runs initPage only when the page is visible to the user and its view exists, and only once
     * until loaded is cleared.
     */
    private void lazyLoad() {
        if (userVisible && viewCreated) {
            if (!loaded) {
                loaded = true;
                initPage();
            }
        }
    }

    protected abstract String getLayoutName();

    protected boolean isStatusBarEnabled() {
        return false;
    }

    protected boolean isStatusBarLightMode() {
        return true;
    }

    /**
     * 状态栏的蒙层颜色透明
     */
    protected String getStatusBarColor() {
        return "#00000000";
    }

    /**
     * The presenter may be null, because createPresenter returns null by default. In that case
     * nothing is attached.
     */
    private void attachPresenter(P presenter) {
        this.presenter = presenter;
        if (presenter != null) {
            presenter.attachView(this);
        }
    }

    @Override
    public void hideLoadingView() {
        hideLoading();
    }

    @Override
    public void showToast(String tip) {
        ToastUtils.getInstance().show(tip);
    }

    @Override
    public void showLoadingView() {
        showLoading();
    }

    /**
     * Only the most recent dialog reference is kept, so hideLoading dismisses that one and clears
     * the field.
     */
    private void showLoading() {
        loadingDialog = LoadingDialogUtils.show();
    }

    private void hideLoading() {
        LoadingDialogUtils.dismiss(loadingDialog);
        loadingDialog = null;
    }

    /**
     * 注销presenter
     */
    private void detachPresenter() {
        // Detached in onDestroyView so that the presenter no longer holds this view after the view
        // is gone.
        if (presenter != null) {
            presenter.detachView();
            presenter = null;
        }
    }

    @Override
    public Context getContext() {
        return attachedContext;
    }

    protected void attachContext(Context context) {
        attachedContext = context;
    }

    /**
     * Does nothing until a parent dialog is set. Otherwise it shows the status bar and applies its
     * colour and light mode to the dialog, or hides the status bar.
     */
    private void setupStatusBar() {
        if (getParentDialog() == null) {
            return;
        }
        if (isStatusBarEnabled()) {
            ViewUtils.showStatusBar(getParentDialog());
            ViewUtils.setStatusBarColor(getParentDialog(), getStatusBarColor());
            ViewUtils.setStatusBarLightMode(getParentDialog(), isStatusBarLightMode());
        } else {
            ViewUtils.hideStatusBar(getParentDialog());
        }
    }

    /**
     * 初始化页面所需要的资源，参数校验失败时退出当前页
     */
    protected void initPage() {
        // getArguments may be null, and subclasses decide whether null passes. On success the
        // presenter is attached before initData so that data loading can use it.
        if (checkArguments(getArguments())) {
            attachPresenter(createPresenter());
            initData();
            initViews();
            bindEvents();
            onPageReady();
        } else {
            Logger.d(this.getClass().getSimpleName() + " show error ，parameter error");
            // Removes this page by popping the back stack, or by dismissing the dialog when this
            // is the only page.
            popSelf();
        }
    }

    protected boolean isTabletMode() {
        return DensityUtils.isTablet();
    }

    protected int getResId(String name) {
        return ResUtils.getLayoutId(name);
    }

    public void logDebug(String content) {
        Logger.d(content);
    }

    //显示下一个fragment
    public void pushFragment(BaseFragment baseFragment) {
        if (parentDialog != null) {
            hideKeyboard();
            parentDialog.showFragment(this, baseFragment);
        }
    }

    /**
     * Passing no source page makes MainDialog replace the content without animation or a back
     * stack entry.
     */
    protected void replaceFragment(BaseFragment baseFragment) {
        if (parentDialog != null) {
            hideKeyboard();
            parentDialog.showFragment(null, baseFragment);
        }
    }

    public void setData(C data) {
        this.data = data;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Without lazy loading the page is set up as soon as the activity is created. With it,
        // setup waits for lazyLoad's conditions, which setUserVisibleHint can complete later.
        if (isLazyLoadEnabled()) {
            lazyLoad();
        } else {
            initPage();
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        attachContext(context);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Repeated reports of the same orientation are ignored. For example, landscape followed by
        // landscape calls onLandscape once. An orientation that is neither landscape nor portrait
        // is recorded but calls neither hook.
        if (lastOrientation == newConfig.orientation) {
            return;
        }
        lastOrientation = newConfig.orientation;
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            onLandscape();
        } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            onPortrait();
        }
    }

    protected void onPortrait() {
    }

    protected void onLandscape() {
    }

    @Override
    public Animator onCreateAnimator(int transit, boolean enter, int nextAnim) {
        // The animator ids are matched by resource name against the four ids
        // MainDialog.beginAnimatedTransaction sets. Each id maps to a 400 ms translationX slide
        // over the screen width; on a screen 1080px wide, slide-in-right runs from 1080 to 0 and
        // slide-out-left from 0 to -1080. Other ids, and any failure, fall back to the framework
        // animator.
        try {
            if (nextAnim == ResUtils.getAnimatorId("lg_animator_slide_in_right")) {
                Animator animator = ObjectAnimator.ofFloat(null, "translationX", DensityUtils.getScreenWidth(), 0f);
                animator.setDuration(400);
                return animator;
            } else if (nextAnim == ResUtils.getAnimatorId("lg_animator_slide_out_left")) {
                Animator animator = ObjectAnimator.ofFloat(null, "translationX", 0f, -DensityUtils.getScreenWidth());
                animator.setDuration(400);
                return animator;
            } else if (nextAnim == ResUtils.getAnimatorId("lg_animator_slide_in_left")) {
                Animator animator = ObjectAnimator.ofFloat(null, "translationX", -DensityUtils.getScreenWidth(), 0f);
                animator.setDuration(400);
                return animator;
            } else if (nextAnim == ResUtils.getAnimatorId("lg_animator_slide_out_right")) {
                Animator animator = ObjectAnimator.ofFloat(null, "translationX", 0, DensityUtils.getScreenWidth());
                animator.setDuration(400);
                return animator;
            } else {
                return super.onCreateAnimator(transit, enter, nextAnim);
            }
        } catch (Throwable ignored) {
            return super.onCreateAnimator(transit, enter, nextAnim);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Without an attach context, the container's context is used so that the FrameLayout below
        // can be built.
        if (attachedContext == null) {
            attachedContext = container.getContext();
        }
        // When no inflater is supplied, one is built from the activity, or else from the
        // application context held by AppHolder.
        if (inflater == null) {
            if (this.getActivity() != null) {
                inflater = LayoutInflater.from(this.getActivity());
            } else if (getContext() != null) {
                inflater = LayoutInflater.from(this.getActivity());
            } else {
                if (AppHolder.getContext() != null) {
                    inflater = LayoutInflater.from(AppHolder.getContext());
                }
            }
        }
        // All content is wrapped in this full-size container, and findView searches it.
        contentContainer = new FrameLayout(getContext());
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        contentContainer.setLayoutParams(params);
        if (inflater != null) {

            int layoutID = ResUtils.getLayoutId(getLayoutName());
            // When the layout is not found and AppHolder is not yet initialised, it is initialised
            // from this page's context and the lookup is retried once.
            if (layoutID == 0 && AppHolder.getContext() == null) {
                AppHolder.init(getContext().getApplicationContext());
                layoutID = ResUtils.getLayoutId(getLayoutName());
            }
            // Inflating with no parent means the root layout_ attributes of the XML are not
            // applied; the full-size container supplies the layout instead.
            View innerView = inflater.inflate(layoutID, null);
            contentContainer.addView(innerView);
        } else {
            contentContainer.addView(super.onCreateView(inflater, container, savedInstanceState));
        }
        // Once this is true, lazyLoad and setUserVisibleHint can act. paused is cleared because a
        // new view starts in the resumed state.
        viewCreated = true;
        paused = false;
        return contentContainer;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // All flags are reset and the presenter is detached, so a recreated view runs initPage
        // again and attaches a new presenter.
        loaded = false;
        userVisible = false;
        viewCreated = false;
        detachPresenter();
    }

    //页面隐藏的时候调用
    protected void onHidden() {
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // hide() from pushFragment reports hidden here, and popping the back stack reports shown
        // again, so the page underneath reapplies its status bar settings.
        userVisible = !hidden;
        if (hidden) {
            onHidden();
        } else {
            onShown();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        paused = true;
    }

    @Override
    public void onResume() {
        super.onResume();
        paused = false;
        // Only an added page that is not hidden reapplies its status bar on resume, so pages
        // hidden beneath the stack leave the current settings alone.
        if (isAdded() && !isHidden()) {
            onShown();
        }
    }

    public void dismissDialog() {
        if (parentDialog != null) {
            hideKeyboard();
            parentDialog.dismissAllowingStateLoss();
        }

    }

    /**
     * Checked on the top page by MainDialog.interceptsBack. Returning true consumes the back press
     * before any page is popped.
     */
    protected boolean consumesBackPress() {
        return false;
    }

    protected void popSelf() {
        if (parentDialog != null) {
            hideKeyboard();
            parentDialog.popOrDismiss();
        }
    }

    protected boolean hasBackStack() {
        if (parentDialog != null) {
            List<Fragment> fragmentList = parentDialog.getFragments();
            // More than one child fragment means there is a page to go back to.
            return fragmentList != null && fragmentList.size() > 1;
        }
        return false;
    }

    protected <T extends View> T findView(int id) {
        if (contentContainer == null) {
            return null;
        }
        return contentContainer.findViewById(id);
    }

    protected <T extends View> T findViewByName(final String name) {
        return findView(ResUtils.getId(name));
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        this.userVisible = isVisibleToUser;
        // Before the view exists only the flag is recorded. The later onActivityCreated then runs
        // lazyLoad with it.
        if (!viewCreated) {
            return;
        }
        if (isVisibleToUser) {
            if (isLazyLoadEnabled()) {
                lazyLoad();
            }
            onShown();
        } else {
            onHidden();
        }
    }

    //页面展示的时候调用--用户可见的时候
    protected void onShown() {
        // Marks the page visible and applies the status bar settings to the parent dialog.
        userVisible = true;
        setupStatusBar();
    }

    protected void applyStatusBarPadding(View view) {
        if (view != null) {
            // Adds to the existing top padding rather than replacing it. A top padding of 10 with
            // a status bar of 24 becomes 34, and each further call adds 24 again.
            int statusHeight = ViewUtils.getStatusBarHeight();
            view.setPadding(
                    view.getPaddingLeft(),
                    view.getPaddingTop() + statusHeight,
                    view.getPaddingRight(),
                    view.getPaddingBottom()
            );
        }
    }

    protected C getData() {
        return data;
    }

    protected MainDialog getParentDialog() {
        return parentDialog;
    }


    protected Window getDialogWindow() {
        // Reaches the window through the parent's Dialog, and returns null while no parent dialog
        // is set.
        if (parentDialog != null) {
            return parentDialog.getDialog().getWindow();
        }
        return null;
    }

    /**
     * Package-private, so it is assigned from MainDialog.showFragment in this package.
     */
    void setParentDialog(MainDialog parentDialog) {
        this.parentDialog = parentDialog;
    }


    protected View.OnClickListener wrapClickListener(View.OnClickListener listener) {

        return new ClickListenerWrapper(listener);
    }

    protected void hideKeyboard() {
        // Acts only when a view inside this page has focus and the input method is active. The
        // keyboard is hidden through that view's window token.
        if (contentContainer == null || attachedContext == null) {
            return;
        }
        View focusView = contentContainer.findFocus();
        if (focusView != null) {
            InputMethodManager inputManager = (InputMethodManager) attachedContext.getSystemService(
                    Context.INPUT_METHOD_SERVICE
            );
            if (inputManager != null && inputManager.isActive()) {
                inputManager.hideSoftInputFromWindow(
                        focusView.getWindowToken(),
                        0
                );
            }
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Below API 23 the context is captured here from the Activity variant. From API 23 on,
        // onAttach(Context) sets it.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            attachContext(activity);
        }
    }
}
