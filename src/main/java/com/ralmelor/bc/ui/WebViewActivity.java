/*
 * Shows a web page in an in-app WebView with back, forward and close buttons and a header title
 * taken from the intent's "title" extra. The address comes from the "url" extra, or from the
 * intent data when that extra is missing. Both that address and every link the page follows go
 * through load. Back steps through the page history before the activity closes with RESULT_OK.
 */
package com.ralmelor.bc.ui;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.TextView;

import com.ralmelor.bc.R;
import com.ralmelor.bc.app.BCPreferences;
import com.ralmelor.bc.repository.http.BCHttpValues;
import com.ralmelor.bc.utils.BCUtils;

import java.util.logging.Level;

public class WebViewActivity extends BCActivity {

    WebView webView;
    private ImageButton buttonBack;
    private ImageButton buttonForward;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.webview2);

        Uri url = null;

        Intent intent = getIntent();
        if(intent.hasExtra("url")) {
            String urlStr = intent.getStringExtra("url");
            url = Uri.parse(urlStr);
        }

        // When neither the extra nor the data holds an address, the page stays blank.
        if(url == null)
            url = intent.getData();

        webView = (WebView) findViewById(R.id.webview);
        buttonBack = (ImageButton)findViewById(R.id.button_back);
        buttonForward = (ImageButton)findViewById(R.id.button_forward);
        final TextView title = (TextView)findViewById(R.id.header_text);
        String titleStr = intent.getStringExtra("title");
        title.setText(titleStr);

        View closeButton = findViewById(R.id.button_close);
        closeButton.setOnClickListener(view -> {
            setResult(Activity.RESULT_OK);
            finish();
        });

        // Cookies, including third-party ones, are accepted so pages can keep a session.
        final CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        cookieManager.setAcceptThirdPartyCookies(webView, true);

        // Configuration des paramètres de la WebView
        final WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);
        // LOAD_NO_CACHE makes every load fetch fresh content.
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);

        final Uri finalUrl = url;
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                load(request.getUrl().toString());
                return true;
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
                Log.e("WebView Error", "Error Code: " + error.getErrorCode() + ", Description: " + error.getDescription().toString());
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // The arrows are refreshed after each page load to match the history.
                updateButtonStates();
                String cookies = cookieManager.getCookie(url);
                Log.d("WebView Log", "Cookies for " + url + ": " + (cookies != null ? "present" : "none"));
            }
        });

        buttonBack.setOnClickListener(view -> {
            if (webView.canGoBack()) {
                webView.goBack();
            }
        });

        buttonForward.setOnClickListener(view -> {
            if (webView.canGoForward()) {
                webView.goForward();
            }
        });

        if(finalUrl != null) {
            BCUtils.log(Level.INFO,"Opening in WebView: "+finalUrl);
            load(finalUrl.toString());
        }
    }

    /**
     * A page of the app's server gets the request headers of the API (the user's credentials
     * among them), so it opens signed in; any other page is loaded plainly.
     */
    private void load(String url) {
        String server = BCPreferences.getAppServerUrl();
        if (server != null && url.startsWith(server) && isSameHost(url, server)) {
            webView.loadUrl(url, new BCHttpValues().headers());
        } else {
            webView.loadUrl(url);
        }
    }

    private boolean isSameHost(String url, String server) {
        Uri target = Uri.parse(url);
        Uri base = Uri.parse(server);
        return target.getHost() != null && target.getHost().equalsIgnoreCase(base.getHost())
                && target.getPort() == base.getPort();
    }

    private void updateButtonStates() {
        // INVISIBLE rather than GONE keeps the header layout steady when an arrow has no history
        // to use.
        buttonBack.setVisibility(webView.canGoBack() ? View.VISIBLE : View.INVISIBLE);
        buttonForward.setVisibility(webView.canGoForward() ? View.VISIBLE : View.INVISIBLE);
    }

    @Override
    public void onBackPressed() {

        // The system back key goes through page history first and closes only when there is
        // nothing to go back to.
        if(webView.canGoBack()){
            webView.goBack();
        } else {
            setResult(Activity.RESULT_OK);
            super.onBackPressed();
        }
    }
}
