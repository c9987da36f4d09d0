/*
 * Hosts a stack of BaseFragment pages in its child FragmentManager, placed in the container view
 * named lg_main_dialog_content. The caller supplies the first page with setCurrentFragment along
 * with arguments. The base class's onActivityCreated then calls loadContent, which shows that page
 * without a back stack entry. Pages pushed later through showFragment hide the current page and
 * are added on the back stack with slide animations. Back handling and popOrDismiss pop pages
 * while more than one remains and dismiss the dialog otherwise. Cancelability, transparency, soft
 * input mode and the open direction are read from argument keys.
 */
package com.ss.union.game.sdk.common.dialog;

import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.os.Build;
import android.os.Bundle;

import com.ss.union.game.sdk.common.util.ResUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 承载 BaseFragment 页面的弹窗，页面通过子 FragmentManager 切换
 */
public class MainDialog extends BaseDialogFragment {

    public static final String KEY_CANCELABLE = "bundle_cancelable";//是否可以取消
    public static final String KEY_SOFT_INPUT_MODE = "bundle_window_soft_input_mode";//输入法方式
    public static final String KEY_STATUS_BAR_STATUS = "bundle_status_bar_status";//是否在有状态栏的情况下显示
    public static final String KEY_TRANSPARENT_BACKGROUND = "bundle_transparent_background";//是否透明底色
    /**
     * Compared against DialogPresenter.AnimationType values. A missing key counts as DEFAULT.
     */
    public static final String KEY_FLOW_ANIMATION = "flow_animation";//弹窗动画方向



    /**
     * The first page. Without it isContentReady fails and the base class dismisses the dialog.
     */
    private BaseFragment currentFragment;
    /**
     * A scratch bundle reused by getFragments to look up child fragments by index.
     */
    private final Bundle keyBundle = new Bundle();

    /**
     * The four ids are enter, exit, pop enter and pop exit. BaseFragment.onCreateAnimator turns
     * each into a horizontal slide, so a push slides in from the right and a pop slides back from
     * the left.
     */
    private FragmentTransaction beginAnimatedTransaction() {
        return getChildFragmentManager()
            .beginTransaction()
            .setCustomAnimations(ResUtils.getAnimatorId("lg_animator_slide_in_right"), ResUtils.getAnimatorId("lg_animator_slide_out_left"),
                    ResUtils.getAnimatorId("lg_animator_slide_in_left"), ResUtils.getAnimatorId("lg_animator_slide_out_right"));
    }

    @Override
    protected String getLayoutName() {
        return "lg_dialog_main";
    }

    @Override
    protected void initViews() {

    }

    @Override
    protected void loadContent() {
        if (currentFragment == null) {
            dismiss();
        }
        showFragment(null, currentFragment);
    }

    @Override
    protected boolean isContentReady() {
        // Both the arguments and the first page are required, so showing without arguments
        // dismisses at once.
        return getArguments() != null && currentFragment != null;
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void bindListeners() {

    }

    @Override
    public boolean isKeyboardAdjustEnabled() {
        return true;
    }

    public void setCurrentFragment(BaseFragment currentFragment) {
        this.currentFragment = currentFragment;
    }


    @Override
    protected boolean canDismissOnBack() {
        // Without the key, or without arguments, back does not close the dialog, which is the base
        // default.
        final Bundle arguments = getArguments();
        if (arguments != null) {
            return arguments.getBoolean(KEY_CANCELABLE, super.canDismissOnBack());
        }
        return super.canDismissOnBack();
    }

    @Override
    protected boolean isTransparentBackground() {
        final Bundle arguments = getArguments();
        if (arguments != null) {
            return arguments.getBoolean(KEY_TRANSPARENT_BACKGROUND, super.isTransparentBackground());
        }
        return super.isTransparentBackground();
    }

    @Override
    protected boolean interceptsBack() {
        // Checked in order. If the top page consumes back, back is swallowed. Otherwise, with more
        // than one page, one is popped and back is swallowed; with three pages, one back leaves
        // two. With a single page the base result false lets the key listener dismiss the dialog,
        // if canDismissOnBack allows it.
        final List<Fragment> fragments = getFragments();
        if (fragments.size() > 0) {
            Fragment top = fragments.get(fragments.size() - 1);
            if (top instanceof BaseFragment && ((BaseFragment) top).consumesBackPress()) {
                return true;
            }
            if (fragments.size() > 1) {
                getChildFragmentManager().popBackStack();
                return true;
            }
        }
        return super.interceptsBack();
    }


    @Override
    protected int getSoftInputMode() {
        final Bundle arguments = getArguments();
        // Overrides the mode only when the key is present. Otherwise the base -1 leaves the
        // window's mode unchanged.
        if (arguments != null && arguments.containsKey(KEY_SOFT_INPUT_MODE)) {
            return arguments.getInt(KEY_SOFT_INPUT_MODE, super.getSoftInputMode());
        }
        return super.getSoftInputMode();
    }

    @Override
    protected int getEnterAnimation() {
        final Bundle arguments = getArguments();
        int flowAnimation = DialogPresenter.AnimationType.DEFAULT.value;
        if (arguments != null) {
            flowAnimation = arguments.getInt(KEY_FLOW_ANIMATION, DialogPresenter.AnimationType.DEFAULT.value);
        }
        // DEFAULT, NONE and any unrecognised value all return 0, so no window animation is set.
        // Each direction maps to a style looked up by name.
        if (DialogPresenter.AnimationType.DEFAULT.value == flowAnimation || DialogPresenter.AnimationType.NONE.value == flowAnimation) {
            return super.getEnterAnimation();
        } else if (DialogPresenter.AnimationType.LEFT.value == flowAnimation) {
            return ResUtils.getStyleId("lg_style_dialog_animation_enter_left");
        } else if (DialogPresenter.AnimationType.RIGHT.value == flowAnimation) {
            return ResUtils.getStyleId("lg_style_dialog_animation_enter_right");
        } else if (DialogPresenter.AnimationType.BOTTOM.value == flowAnimation) {
            return ResUtils.getStyleId("lg_style_dialog_animation_enter_bottom");
        } else if (DialogPresenter.AnimationType.TOP.value == flowAnimation) {
            return ResUtils.getStyleId("lg_style_dialog_animation_enter_top");
        }
        return super.getEnterAnimation();
    }

    @Override
    protected int getExitAnimation() {
        final Bundle arguments = getArguments();
        int flowAnimation = DialogPresenter.AnimationType.DEFAULT.value;
        if (arguments != null) {
            flowAnimation = arguments.getInt(KEY_FLOW_ANIMATION, DialogPresenter.AnimationType.DEFAULT.value);
        }
        // Mirrors getEnterAnimation. The base class applies this style only after the enter
        // animation time has passed.
        if ((DialogPresenter.AnimationType.DEFAULT.value == flowAnimation) || (DialogPresenter.AnimationType.NONE.value == flowAnimation)) {
            return super.getExitAnimation();
        } else if (DialogPresenter.AnimationType.LEFT.value == flowAnimation) {
            return ResUtils.getStyleId("lg_style_dialog_animation_exit_left");
        } else if (DialogPresenter.AnimationType.RIGHT.value == flowAnimation) {
            return ResUtils.getStyleId("lg_style_dialog_animation_exit_right");
        } else if (DialogPresenter.AnimationType.BOTTOM.value == flowAnimation) {
            return ResUtils.getStyleId("lg_style_dialog_animation_exit_bottom");
        } else if (DialogPresenter.AnimationType.TOP.value == flowAnimation) {
            return ResUtils.getStyleId("lg_style_dialog_animation_exit_top");
        }
        return super.getExitAnimation();
    }

    public void popOrDismiss() {
        // With two or more pages the top one is popped; with one page or none the whole dialog is
        // dismissed.
        if (getFragments().size() > 1) {
            getChildFragmentManager().popBackStack();
        } else {
            dismiss();
        }
    }

    public List<Fragment> getFragments() {
        final List<Fragment> res = new ArrayList<>();
        // Never returns null. Any failure leaves the pages collected so far, possibly none.
        try {
            final FragmentManager manager = getChildFragmentManager();
            // android.app.FragmentManager.getFragments exists only from API 26. Below that,
            // fragments are looked up by successive integer indices, stopping at the first index
            // that yields no fragment or throws.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                for (int i = 0; ; i++) {
                    keyBundle.putInt("key", i);
                    Fragment fragment = null;
                    try {
                        fragment = manager.getFragment(keyBundle, "key");
                    } catch (Exception e) {
                    }
                    if (fragment == null) {
                        return res;
                    }
                    res.add(fragment);
                }
            }
            res.addAll(manager.getFragments());
        } catch (Throwable ignored) {

        }
        return res;
    }

    public void showFragment(BaseFragment from, BaseFragment target) {
        // A null target does nothing. Every target gets this dialog as its parent, so its
        // navigation calls reach this instance.
        if (target != null) {
            target.setParentDialog(this);
            // With no source page the content is replaced without animation or a back stack entry.
            // With a source, that page is hidden and the target is added and recorded so
            // popBackStack can return to it. Each page is tagged with its simple class name.
            if (from == null) {
                getChildFragmentManager()
                    .beginTransaction()
                        .replace(ResUtils.getId("lg_main_dialog_content"), target, target.getClass().getSimpleName())
                        .commitAllowingStateLoss();
            } else {
                beginAnimatedTransaction()
                        .hide(from)
                        .add(ResUtils.getId("lg_main_dialog_content"), target, target.getClass().getSimpleName())
                        .addToBackStack(null)
                        .commitAllowingStateLoss();

            }
        }

    }
}
