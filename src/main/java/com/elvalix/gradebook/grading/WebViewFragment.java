/*
 * Shows a web page in a WebView inside a SwipeRefreshLayout and passes file downloads from the
 * page to the system DownloadManager. onCreateView finds the views and calls configureWebView.
 * That method sets up the WebView, clears cached and stored web data, then removes session cookies
 * and copies the app's stored cookies for the site URL into the CookieManager before loadPage
 * runs. loadPage reads the URL and title set by newInstance, adjusts file URLs, builds the final
 * address with SessionUtils and loads it. pageTitle, set in loadPage, later serves as a download's
 * title and file name.
 */
package com.elvalix.gradebook.grading;

import android.annotation.SuppressLint;
import android.app.DownloadManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.DownloadListener;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebStorage;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.elvalix.gradebook.App;
import com.elvalix.gradebook.R;
import com.elvalix.gradebook.session.SessionUtils;

import java.util.ArrayList;

public class WebViewFragment extends Fragment {
    /**
     * Filled by loadPage from the KEY_TITLE argument and null until then; downloadFile uses it as
     * the title and file name.
     */
    String pageTitle;
    private DownloadManager downloadManager;

    WebView webView;

    SwipeRefreshLayout swipeRefreshLayout;


    @SuppressLint("SetJavaScriptEnabled")
    private void configureWebView() {
        webView.getSettings().setSupportZoom(false);
        webView.getSettings().setBuiltInZoomControls(false);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setPluginState(WebSettings.PluginState.ON);
        webView.setLayerType(View.LAYER_TYPE_HARDWARE, null);

        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setAllowFileAccess(true);
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        // Runs when the page starts a download; it either asks for the storage permissions or
        // starts the download straight away.
        webView.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {

                //ask for storage permission before downloading
                if (androidx.core.content.ContextCompat.checkSelfPermission(getActivity(), "android.permission.READ_EXTERNAL_STORAGE") != PackageManager.PERMISSION_GRANTED &&
                        androidx.core.content.ContextCompat.checkSelfPermission(getActivity(), "android.permission.WRITE_EXTERNAL_STORAGE") != PackageManager.PERMISSION_GRANTED) {
                    androidx.core.app.ActivityCompat.requestPermissions(getActivity(),
                            new String[]{"android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE"},
                            1006);

                } else {
                    downloadFile(url, mimetype, contentDisposition);
                }
            }
        });

        webView.setWebChromeClient(new WebChromeClient());

        // Keeps the refresh spinner in step with loading: on when a page starts, off and disabled
        // once it finishes, so a swipe does not reload after the first page finishes.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                swipeRefreshLayout.setRefreshing(false);
                swipeRefreshLayout.setEnabled(false);

            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                swipeRefreshLayout.setRefreshing(true);
            }

            // Returning false lets this WebView load each link itself instead of handing it to
            // another app; the log records only the current page's URL.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                Log.d("tag url", view.getUrl());
                return false;
            }

        });

        // Wipes the cache, history and stored web data before the first page loads.
        webView.clearCache(true);
        webView.clearHistory();
        webView.getSettings().setAppCacheEnabled(false);
        WebStorage.getInstance().deleteAllData();
        webView.loadUrl("javascript:localStorage.clear()");

        // File URLs may not read other file URLs or any other origin, while the general file
        // access enabled above stays on.
        webView.getSettings().setAllowFileAccessFromFileURLs(false);
        webView.getSettings().setAllowUniversalAccessFromFileURLs(false);
        final CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        // Third-party cookies are accepted in this WebView as well.
        cookieManager.setAcceptThirdPartyCookies(webView, true);


        // The page loads only from inside this callback chain, after session cookies are removed
        // and the stored ones are set, so the first request already carries them.
        cookieManager.removeSessionCookies(new ValueCallback<Boolean>() {
            @Override
            public void onReceiveValue(Boolean hasCookies) {

                if (App.getInstance().getCookieStore() != null && !App.getInstance().getCookieStore().isEmpty()) {
                    ArrayList<String> cookies = App.getInstance().getCookieStore();
                    // All cookies except the last are set without a callback; only the last one's
                    // completion flushes the store and loads the page, so loadPage runs once. With
                    // a null or empty store the page loads right away.
                    for (int i = 0; i < cookies.size(); i++) {
                        if (i != cookies.size() - 1) {
                            cookieManager.setCookie(App.getInstance().getSiteUrl(), cookies.get(i));
                        } else {
                            //This is the last one. Continue once it has been set.
                            cookieManager.setCookie(App.getInstance().getSiteUrl(), cookies.get(i), new ValueCallback<Boolean>() {
                                @Override
                                public void onReceiveValue(Boolean success) {
                                    //Write the cookies to persistent storage
                                    cookieManager.flush();

                                    //Now the cookies are saved, load the URL
                                    loadPage();

                                }
                            });
                        }
                    }
                } else {
                    loadPage();
                }
            }
        });


    }

    private void loadPage() {
        // Without a page URL nothing loads and the spinner is left as it is.
        if (getArguments() == null || getArguments().getString("KEY_PAGE_URL") == null) {
            timber.log.Timber.e("No page URL found in arguments");
            return;
        }
        pageTitle = getArguments().getString("KEY_TITLE");
        String pageUrl = getArguments().getString("KEY_PAGE_URL");

        // URLs containing /core/file get links=none appended to their query; for example
        // /core/file/7 becomes /core/file/7?links=none, and any existing parameters are kept.
        if (pageUrl != null && pageUrl.contains("/core/file")) {
            Uri uri = Uri.parse(pageUrl);
            pageUrl = String.valueOf(uri.buildUpon()
                    .appendQueryParameter("links", "none")
                    .build());
        }

        // The address loaded is the one SessionUtils.buildMinimalUrl returns for the activity and
        // page URL.
        String url = SessionUtils.buildMinimalUrl(getActivity(), pageUrl);
        webView.loadUrl(url);
        swipeRefreshLayout.setRefreshing(true);
    }

    /**
     * The arguments keep the URL and title when the fragment is recreated; loadPage reads them
     * only after the cookies are set.
     */
    public static WebViewFragment newInstance(String pageUrl, String title) {
        WebViewFragment fragment = new WebViewFragment();
        Bundle args = new Bundle();
        args.putString("KEY_PAGE_URL", pageUrl);
        args.putString("KEY_TITLE", title);
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_web_view_content, container, false);
        webView = view.findViewById(R.id.fragment_web_view_content_web_view);
        swipeRefreshLayout = view.findViewById(R.id.fragment_web_view_content_swipe_refresh);

        configureWebView();
        return view;
    }

    /**
     * Passes the URL to the system DownloadManager, which downloads it in the background over
     * Wi-Fi or mobile data and shows a notification during and after the download.
     */
    private void downloadFile(String url, String mimeType, String contentDisposition) {
        Toast.makeText(getActivity(), "Downloading...", Toast.LENGTH_LONG).show();
        downloadManager = (DownloadManager) getActivity().getSystemService(Context.DOWNLOAD_SERVICE);
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
        request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI | DownloadManager.Request.NETWORK_MOBILE);
        request.setTitle(pageTitle);
        request.addRequestHeader("Content-Type", "application/octet-stream");
        request.addRequestHeader("Content-Disposition", contentDisposition);
        request.setMimeType(mimeType);
        request.allowScanningByMediaScanner();
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        // Saves into an app-named Downloads folder in public external storage, using pageTitle as
        // the file name; the page's mime type and content disposition are passed along with the
        // request.
        request.setDestinationInExternalPublicDir("/" + getString(R.string.app_name) + "/Downloads", pageTitle);
        downloadManager.enqueue(request);

    }


}
