/*
 * Shows a URL in a WebView inside a dialog fragment that BaseFragment's lifecycle hooks drive.
 * open wraps the arguments in a Page, sets it as the fragment's data and shows the fragment
 * through DialogPresenter. checkArguments rejects a Page without a url, and initViews chooses
 * which close control is visible and sets up the WebView. bindEvents routes both close controls to
 * popSelf, and onPageReady starts loading. All these hooks share the webView field, which is
 * destroyed together with the view.
 */
package com.ss.union.game.sdk.core.browser;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.ss.union.game.sdk.common.dialog.BaseFragment;
import com.ss.union.game.sdk.common.dialog.DialogPresenter;
import com.ss.union.game.sdk.common.mvp.BasePresenter;

/**
 * A web page shown in its own dialog over the top activity: a title bar with a close button above
 * the page, or the page on the whole dialog with only a close button over it. Back goes back in
 * the page's history first, then closes.
 */
public class BrowserFragment extends BaseFragment<BrowserFragment.Page, BasePresenter> {
    public static final String TAG = "BrowserFragment";

    private WebView webView;

    /**
     * Opens url in a new dialog; fullScreen drops the title bar.
     */
    public static void open(String url, String title, boolean fullScreen) {
        BrowserFragment fragment = new BrowserFragment();
        fragment.setData(new Page(url, title, fullScreen));
        new DialogPresenter(fragment).show();
    }

    @Override
    protected String getLayoutName() {
        return "lg_fragment_browser";
    }

    @Override
    protected boolean checkArguments(Bundle arguments) {
        // The Bundle is ignored; only the data set by open is checked. A null Page fails, and so
        // does an empty url.
        return getData() != null && !TextUtils.isEmpty(getData().url);
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void initViews() {
        Page page = getData();
        webView = findViewByName("lg_browser_web_view");
        TextView titleView = findViewByName("lg_browser_tv_title");
        titleView.setText(page.title);
        // Exactly one close control is visible. Full screen shows the floating close over the
        // page; otherwise the title bar shows, with its own close.
        findViewByName("lg_browser_title_bar").setVisibility(page.fullScreen ? View.GONE : View.VISIBLE);
        findViewByName("lg_browser_tv_close_floating").setVisibility(page.fullScreen ? View.VISIBLE : View.GONE);
        WebSettings settings = webView.getSettings();
        // Both are turned on because pages that rely on scripts or localStorage need them.
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        // A plain WebViewClient keeps link navigation inside this WebView instead of handing it to
        // another app.
        webView.setWebViewClient(new WebViewClient());
    }

    @Override
    protected void bindEvents() {
        View.OnClickListener close = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popSelf();
            }
        };
        // Both controls share one listener, and only one of them is visible at a time.
        findViewByName("lg_browser_tv_close").setOnClickListener(wrapClickListener(close));
        findViewByName("lg_browser_tv_close_floating").setOnClickListener(wrapClickListener(close));
    }

    @Override
    protected void onPageReady() {
        webView.loadUrl(getData().url);
    }

    @Override
    protected boolean consumesBackPress() {
        // Always returns true, so the back press never reaches the host. When there is no history,
        // or no WebView yet, back closes the dialog.
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
        } else {
            popSelf();
        }
        return true;
    }

    @Override
    public void onDestroyView() {
        if (webView != null) {
            // Destroying the WebView and nulling the field here keeps consumesBackPress from
            // calling into a destroyed view.
            webView.destroy();
            webView = null;
        }
        super.onDestroyView();
    }

    /**
     * What the page shows.
     */
    public static class Page {
        final String url;
        final String title;
        final boolean fullScreen;

        Page(String url, String title, boolean fullScreen) {
            this.url = url;
            this.title = title;
            this.fullScreen = fullScreen;
        }
    }
}
