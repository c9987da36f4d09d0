/*
 * Builds a dialog window that is transparent, cannot be cancelled by the system and fills the
 * screen by default, then fills it from a layout resource looked up by name. onCreateDialog
 * applies a named theme, and onCreateView configures the window through setupWindow and then
 * inflates the layout. onActivityCreated runs the subclass setup steps only when isContentReady
 * holds, and dismisses otherwise. Subclasses tune gravity, size, dim, soft input mode, animations
 * and back and outside-touch behaviour by overriding hooks that return sentinel defaults. A
 * showing flag makes repeated show calls no-ops until the dialog is dismissed, and onDismiss
 * notifies the registered listeners.
 */
package com.ss.union.game.sdk.common.dialog;

import android.app.Dialog;
import android.app.DialogFragment;
import android.app.FragmentManager;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowInsets;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.ss.union.game.sdk.common.util.AppHolder;
import com.ss.union.game.sdk.common.util.ResUtils;
import com.ss.union.game.sdk.common.util.ThreadUtils;
import com.ss.union.game.sdk.common.util.ViewUtils;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseDialogFragment extends DialogFragment {
    protected View contentView;
    /**
     * Listeners are called in the order they were added, and a listener added twice is called
     * twice.
     */
    protected List<OnDismissListener> dismissListeners = new ArrayList<>();
    private Context context;
    /**
     * Set before the show transaction and cleared by dismissAllowingStateLoss and onDismiss, so a
     * second show while it is true does nothing.
     */
    private boolean showing = false;

    public BaseDialogFragment() {

    }

    protected abstract void loadContent();

    protected abstract boolean isContentReady();

    protected abstract void bindListeners();

    protected abstract void initViews();

    protected abstract String getLayoutName();

    protected abstract void initData();

    /**
     * Returns this so that registrations can be chained onto construction.
     */
    public BaseDialogFragment addOnDismissListener(OnDismissListener listener) {
        dismissListeners.add(listener);
        return this;
    }

    @Override
    public void dismiss() {
        // Every dismiss is routed to the state-loss variant, so dismissing after the host has
        // saved its state does not fail on the fragment commit.
        dismissAllowingStateLoss();
    }

    @Override
    public void dismissAllowingStateLoss() {
        // A failure from the framework dismiss is swallowed so that the showing flag below is
        // still reset.
        try {
            super.dismissAllowingStateLoss();
        } catch (Throwable ignored) {

        }
        showing = false;
    }

    /**
     * Returns null until onCreateView has set contentView. The view id is resolved from the
     * resource name through ResUtils.getId.
     */
    protected View findViewByName(final String name) {
        if (contentView == null) {
            return null;
        }
        return contentView.findViewById(ResUtils.getId(name));
    }

    /**
     * When true, setupWindow passes this fragment to ViewUtils.setupDialogWindow before it applies
     * the soft input mode.
     */
    public boolean isKeyboardAdjustEnabled() {
        return true;
    }

    /**
     * 默认内容由中央位置显示
     */
    protected int getGravity() {
        return Gravity.CENTER;
    }

    /**
     * Runs from onCreateView, after onCreateDialog has built the Dialog and before any content is
     * set on the window, which requestFeature requires. Either missing dialog or missing window
     * leaves the window untouched.
     */
    protected void setupWindow() {
        final Dialog dialog = getDialog();
        if (dialog == null) {
            return;
        }
        final Window window = getDialog().getWindow();
        if (window == null) {
            return;
        }

        window.requestFeature(Window.FEATURE_NO_TITLE);
        //隐藏背景
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        if (isKeyboardAdjustEnabled()) {
            ViewUtils.setupDialogWindow(this);
        }
        int mode = getSoftInputMode();
        if (mode != -1) {
            window.setSoftInputMode(mode);
            // With ADJUST_RESIZE the decor view's bottom padding follows the bottom system window
            // inset, so a keyboard 700px tall gives 700px of bottom padding and the content stays
            // above it.
            if (mode == WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE) {
                //键盘弹出时按输入法高度设置底部内边距
                final View decorView = window.getDecorView();
                // The window insets listener exists only from API 20, so on older devices no
                // padding is adjusted.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT_WATCH) {
                    decorView.setOnApplyWindowInsetsListener(new View.OnApplyWindowInsetsListener() {
                        @Override
                        public WindowInsets onApplyWindowInsets(View v, WindowInsets insets) {
                            decorView.setPadding(decorView.getPaddingLeft(), decorView.getPaddingTop(), decorView.getPaddingRight(),
                                    insets.getSystemWindowInsetBottom());
                            return insets;
                        }
                    });
                }
            }
        }

        window.setGravity(getGravity());

        // A return of 0 means no animation. The exit style is applied only when an enter style
        // exists, and only after a delay, so the window opens with the enter style and later
        // closes with the exit style. The delay comes from the integer resource named here, with
        // 400 ms passed as the fallback.
        int enterAnim = getEnterAnimation();
        if (enterAnim != 0) {
            window.setWindowAnimations(enterAnim);
            final int exitAnim = getExitAnimation();
            if (exitAnim != 0) {
                ThreadUtils.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        window.setWindowAnimations(exitAnim);
                    }
                }, ResUtils.getInteger("lg_int_slide_anim_time", 400));
            }
        }
        // Clears the decor view's default padding so that the content can reach the window edges.
        if (window.getDecorView() != null) {
            window.getDecorView().setPadding(0, 0, 0, 0);
        }
        // Every back key event is consumed, so the dialog never cancels itself on back. On key up
        // the dialog is dismissed only if interceptsBack returns false and canDismissOnBack
        // returns true.
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    if (event.getAction() == KeyEvent.ACTION_UP) {
                        if (!interceptsBack()) {
                            if (canDismissOnBack()) {
                                dismiss();
                            }
                        }
                    }
                    return true;
                }
                return false;
            }
        });
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(isCanceledOnTouchOutside());

        WindowManager.LayoutParams params = window.getAttributes();
        params.width = getWindowWidth();
        params.height = getWindowHeight();
        // A transparent background forces the dim to 0. Otherwise getDimAmount is applied only
        // within 0 to 1, so the default of -1 keeps the theme's dim.
        if (isTransparentBackground()) {
            params.dimAmount = 0f;
        } else {
            float windowDim = getDimAmount();
            // 透明度处理
            if (windowDim >= 0 && windowDim <= 1) {
                params.dimAmount = windowDim;
            }
        }
        window.setAttributes(params);
    }

    /**
     * 自定义输入法模式，如果不设置，则使用系统采用的模式
     */

    protected int getSoftInputMode() {
        return -1;
    }

    /**
     * 返回键是否关闭弹窗
     */
    protected boolean canDismissOnBack() {
        return false;
    }

    /**
     * 点击外部区域是否关闭弹窗
     */
    protected boolean isCanceledOnTouchOutside() {
        return false;
    }

    /**
     * 是否拦截返回按钮事件
     */
    protected boolean interceptsBack() {
        return false;
    }

    /**
     * 返回宽度
     */

    protected int getWindowWidth() {
        return ViewGroup.LayoutParams.MATCH_PARENT;
    }

    /**
     * 返回高度
     */

    protected int getWindowHeight() {
        return ViewGroup.LayoutParams.MATCH_PARENT;
    }

    protected int getEnterAnimation() {
        return 0;
    }

    protected int getExitAnimation() {
        return 0;
    }

    protected boolean isTransparentBackground() {
        return false;
    }

    /**
     * The default of -1 lies outside the accepted 0 to 1 range, so the theme's dim amount is kept.
     */
    protected float getDimAmount() {
        return -1;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Views must exist before content is loaded and listeners are bound, and data is
        // initialised last. If the content is not ready the dialog is dismissed without running
        // any of these steps.
        if (isContentReady()) {
            initViews();
            loadContent();
            bindListeners();
            initData();
        } else {
            dismiss();
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // A style id of 0 means the named style was not found, so the default dialog style is
        // kept.
        int theme = ResUtils.getStyleId("lg_style_dialog_theme");
        if (theme != 0) {
            setStyle(STYLE_NORMAL, theme);
        }
        return super.onCreateDialog(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Failures while configuring the window are ignored so that the content view is still
        // created.
        try {
            setupWindow();
        } catch (Throwable ignored) {

        }
        // When the layout name resolves to 0, a context is taken from the first available of: the
        // fragment, the activity, the container or the dialog. If AppHolder has no context yet, it
        // is initialised and the lookup is retried. If the id is still 0, an empty FrameLayout is
        // used as the content.
        int layoutId = ResUtils.getLayoutId(getLayoutName());
        if (layoutId == 0) {
            Context dialogContext = null;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                dialogContext = getContext();
            }
            if (dialogContext == null) {
                dialogContext = getActivity();
            }
            if (dialogContext == null) {
                if (container != null) {
                    dialogContext = container.getContext();
                }
            }
            if (dialogContext == null) {
                if (getDialog() != null) {
                    dialogContext = getDialog().getContext();
                }
            }
            if (dialogContext != null) {
                if (AppHolder.getContext() == null) {
                    AppHolder.init(dialogContext.getApplicationContext());
                    layoutId = ResUtils.getLayoutId(getLayoutName());
                }
            }
            if (layoutId == 0) {
                if (dialogContext != null) {
                    contentView = new FrameLayout(dialogContext);
                }
            } else {
                contentView = inflater.inflate(layoutId, container, false);
            }
        } else {
            contentView = inflater.inflate(layoutId, container, false);
        }
        // The context is stored only when a content view exists, which is not the case when no
        // context could be found.
        if (contentView != null) {
            this.context = contentView.getContext();
        }
        return contentView;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        showing = false;
        // Listeners run after showing is cleared, so a listener that calls show again is not
        // blocked by the guard.
        if (!dismissListeners.isEmpty()) {
            for (OnDismissListener dismissListener : dismissListeners) {
                dismissListener.onDismiss(dialog);
            }
        }
    }

    public boolean isShowing() {
        return showing;
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        if (!showing) {
            showing = true;
            super.show(manager, tag);
        }
    }

    public interface OnDismissListener {
        void onDismiss(DialogInterface dialog);
    }
}
