/*
 * Full-screen web page for the privacy policy. A toolbar titled with the privacy-policy string,
 * whose back arrow closes the screen, sits over a WebView that loads the URL given in the "url"
 * intent extra.
 */
package com.common.module.activity;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.module.R;

/**
 * Shows the page of the "url" extra.
 */
public class PrivacyPolicyActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.module_activity_privacy_policy);

        Toolbar toolbar = findViewById(R.id.toolbarPrivacyPolicy);
        toolbar.setTitle(R.string.privacy_policy);
        toolbar.setNavigationIcon(R.drawable.ic_back);
        // The back arrow finishes this activity and returns to the caller.
        toolbar.setNavigationOnClickListener(v -> finish());

        WebView webView = findViewById(R.id.wvPrivacyPolicy);
        // Links open inside the page rather than in a browser.
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(getIntent().getStringExtra("url"));
    }
}
