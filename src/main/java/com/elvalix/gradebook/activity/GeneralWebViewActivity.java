/*
 * Shows one web page whose address and screen title come from the intent extras, under a toolbar
 * colored from the UI scheme and with a close button that finishes the screen. Before loading, the
 * WebView is set up with JavaScript and DOM storage on, and its cache, history and stored web data
 * are wiped. The progress bar is hidden once the page finishes.
 */
package com.elvalix.gradebook.activity;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebStorage;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.widget.ContentLoadingProgressBar;

import com.elvalix.gradebook.R;
import com.elvalix.gradebook.utils.CommonUtils;

public class GeneralWebViewActivity extends BaseActivity {

    WebView webView;
    TextView titleView;
    Toolbar toolbar;
    ContentLoadingProgressBar progressBar;
    ImageView closeButton;

    @SuppressLint("SetJavaScriptEnabled")
    private void configureWebView(){
        webView.getSettings().setSupportZoom(false);
        webView.getSettings().setBuiltInZoomControls(false);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setPluginState(WebSettings.PluginState.ON);
        webView.setLayerType(WebView.LAYER_TYPE_HARDWARE, null);
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setAllowFileAccess(true);
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        webView.setWebChromeClient(new WebChromeClient());
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // onPageStarted does not show it again, so after the first finished load it stays
                // hidden for later navigations.
                progressBar.setVisibility(View.GONE);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
            }
        });
        webView.clearCache(true);
        webView.clearHistory();
        webView.getSettings().setAppCacheEnabled(false);
        WebStorage.getInstance().deleteAllData();

        // A javascript: URL runs the script in the WebView's current page instead of navigating.
        webView.loadUrl("javascript:localStorage.clear()");

    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_general_web_view);

        webView = findViewById(R.id.general_web_view);
        titleView = findViewById(R.id.general_web_view_title);
        toolbar = findViewById(R.id.general_web_view_toolbar);
        progressBar = findViewById(R.id.general_web_view_progress_bar);
        String screenTitle = getIntent().getStringExtra("KEY_SCREEN_TITLE");
        String pageUrl = getIntent().getStringExtra("KEY_PAGE_URL");
        titleView.setText(getIntent().getStringExtra("KEY_SCREEN_TITLE"));

        findViewById(R.id.general_web_view_cross).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });


        String bgColor = null;
        String textColor = null;
        if (CommonUtils.getUiSchemeColor(this, "navigation-bar-bg-color") != null) {
            bgColor = CommonUtils.getUiSchemeColor(this, "navigation-bar-bg-color");
        }

        if (CommonUtils.getUiSchemeColor(this, "navigation-bar-text-color") != null) {
            textColor = CommonUtils.getUiSchemeColor(this, "navigation-bar-text-color");
        }
        closeButton = findViewById(R.id.general_web_view_cross);

        // Each color applies only when the scheme has it; otherwise the layout's own colors
        // remain.
        if (bgColor != null) {
            toolbar.setBackgroundColor(Color.parseColor(bgColor));
        }
        if (textColor != null) {
            closeButton.setColorFilter(Color.parseColor(textColor));
            titleView.setTextColor(Color.parseColor(textColor));
        }

        // finish() only schedules the close, so onCreate still continues to configure and load
        // below.
        if (screenTitle == null || pageUrl == null){
            timber.log.Timber.e("One or more keys are null.");
            finish();
        }
        configureWebView();
        // The address is read again from the same extra as pageUrl.
        webView.loadUrl(getIntent().getStringExtra("KEY_PAGE_URL"));
    }
}
