package com.tordania.android.ui.view;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.growingio.android.sdk.autoburry.VdsAgent;

public class MyWebView extends LinearLayout {

    /**
     * Set in the constructor, so it is non-null from then on; loadUrl still checks for null.
     */
    public WebView webView;
    private LinearLayout.LayoutParams layoutParams;
    private Context context;

    /**
     * Read each time a load reaches 100, so setPlay must be called before the page finishes to
     * take effect.
     */
    private boolean playEnabled = false;

    public void setPlay(boolean play) {
        this.playEnabled = play;
    }

    public MyWebView(Context context) {
        this(context, null);
    }

    public MyWebView(Context context, AttributeSet attr) {
        this(context, attr, 0);
    }

    public MyWebView(Context context, AttributeSet attr, int defStyleAttr) {
        super(context, attr, defStyleAttr);
        this.context = context;
        setOrientation(LinearLayout.VERTICAL);
        initViews();

    }

    private void initViews() {

        // ViewGroups skip their own onDraw by default; this turns drawing back on for the layout.
        setWillNotDraw(false);
        // 15 is raw pixels, not dp, so the bar is thinner on denser screens.
        layoutParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 15);
        ProgressBar progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        progressBar.setProgress(0);
        progressBar.setMax(100);

        addView(progressBar, layoutParams);

        // The field is reused, and this second instance sizes the web view through both
        // setLayoutParams and addView.
        layoutParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);

        webView = new WebView(context);
        webView.setLayoutParams(layoutParams);
        webView.setHorizontalScrollBarEnabled(false);
        webView.setVerticalScrollBarEnabled(false);

        // The clients are set before the view is added, and the progress bar is captured by the
        // chrome client for its callbacks.
        configureSettings(webView);
        setupChromeClient(webView, progressBar);
        setupWebViewClient(webView);

        addView(webView, layoutParams);
    }

    private void setupWebViewClient(WebView webView) {

        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {

                if (TextUtils.isEmpty(url) || (!url.contains("http://") && !url.contains("https://"))) {
                    return true;
                }else{
                    return false;
                }



            }
        });
    }

    private void setupChromeClient(final WebView webView, final ProgressBar progressBar) {
        WebChromeClient chromeClient = new WebChromeClient() {

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                VdsAgent.onProgressChangedStart(view, newProgress);
                // Shown on every progress event, so a reload brings the bar back after it was
                // hidden at 100.
                progressBar.setVisibility(View.VISIBLE);
                VdsAgent.onSetViewVisibility((View) progressBar, View.VISIBLE);
                progressBar.setProgress(newProgress);

                // Resetting to 0 makes the next load start from an empty bar.
                if (newProgress == 100) {
                    progressBar.setVisibility(View.GONE);
                    VdsAgent.onSetViewVisibility((View) progressBar, View.GONE);
                    progressBar.setProgress(0);

                    if (playEnabled) {
                        // A javascript: URL runs the script in the page that has just loaded
                        // instead of navigating away.
                        webView.loadUrl("javascript:audio.cutoff(true)");
                        VdsAgent.loadUrl((View) webView, "javascript:audio.cutoff(true)");

                    }

                }

                super.onProgressChanged(view, newProgress);
                VdsAgent.onProgressChangedEnd(view, newProgress);
            }
        };
        webView.setWebChromeClient(chromeClient);
        VdsAgent.setWebChromeClient(webView, chromeClient);
    }

    public void loadUrl(String url) {
        // Does nothing when webView is null, so the URL is dropped.
        if (webView != null) {
            webView.loadUrl(url);
            VdsAgent.loadUrl((View) webView, url);
        }
    }

    private void configureSettings(WebView webView) {
        WebSettings settings = webView.getSettings();

        webView.requestFocusFromTouch();
        // This setting exists from API 17; with false, media can start without a tap, which the
        // call made when playEnabled is set relies on.
        if (Build.VERSION.SDK_INT >= 17) {
            settings.setMediaPlaybackRequiresUserGesture(false);
        }

        // The later setCacheMode(LOAD_DEFAULT) call replaces this one, so pages load with default
        // caching.
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);

        settings.setJavaScriptEnabled(true);
        // Together with overview mode, the page is laid out at its own viewport width and then
        // zoomed out to fit the view.
        settings.setUseWideViewPort(true); // 关键点
        settings.setLoadWithOverviewMode(true);
        settings.setSupportZoom(true); // 支持缩放
        settings.setBuiltInZoomControls(true); // 设置内置的缩放控件
        // Pinch zoom stays active while the on-screen zoom buttons are hidden.
        settings.setDisplayZoomControls(false); // 隐藏原生的缩放控件
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);


        settings.supportMultipleWindows();  //多窗口的问题
        // With false, links that ask for a new window load in this same WebView.
        settings.setSupportMultipleWindows(false);
        settings.setAllowFileAccessFromFileURLs(false);

        settings.setDomStorageEnabled(true);  //dom存储
        settings.setDatabaseEnabled(true);  //数据库
        settings.setCacheMode(WebSettings.LOAD_DEFAULT);
        // file: URLs cannot be loaded, and pages loaded from file: cannot read other file: URLs.
        settings.setAllowFileAccess(false);
        settings.setNeedInitialFocus(true);

        // Images load on their own only from API 19; below that they are off.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            settings.setLoadsImagesAutomatically(true); // 图片自动加载
        } else {
            settings.setLoadsImagesAutomatically(false);
        }
        settings.setNeedInitialFocus(true);
        // Used only for pages that do not declare their own encoding.
        settings.setDefaultTextEncodingName("UTF-8");
    }
}
