package com.dravero.westerncape;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Opens the tapped item's Drive folder ("gdrive" extra) in a web view, titled with its "name".
 */
public class HostDriveWebview extends AppCompatActivity {
    // The extra that holds the link to load; HostServerWebview loads "server".
    String linkExtra = "gdrive";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WebView webView = new WebView(this);
        // Links open inside this screen rather than in another app.
        webView.getSettings().setJavaScriptEnabled(true);
        // Links open inside this screen rather than in another app.
        webView.setWebViewClient(new WebViewClient());
        // The web view is the whole content, with no layout file.
        setContentView(webView);
        setTitle(getIntent().getStringExtra("name"));
        // linkExtra is read here, after any subclass constructor has replaced it.
        webView.loadUrl(getIntent().getStringExtra(linkExtra));
    }
}
