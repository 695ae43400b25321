/*
 * Shows the license and credits page bundled in the app's assets in a WebView under a toolbar with
 * a back arrow. onCreate calls init, which sets up the toolbar, the WebView margins and the status
 * bar colour, and then loads the page.
 */
package com.sg.norvivel.activities;

import android.os.Build;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import butterknife.BindView;

import app.listener.ReadyListener;

import com.sg.norvivel.R;

public class LicenseDetailActivity extends BaseActivity {

    @BindView(R.id.tvToolbarTitle)
    AppCompatTextView tvToolbarTitle;
    @BindView(R.id.tbMain)
    Toolbar tbMain;
    @BindView(R.id.wvAll)
    WebView wvAll;
    String pathSeparator = "/";
    String assetFolder = "license";

    private void init() {
        setUpToolbar();
        // The cast requires the WebView's parent to use margin layout params; setMargins takes
        // pixels, so the sides get 20 px each.
        ViewGroup.MarginLayoutParams marginParams = (ViewGroup.MarginLayoutParams) wvAll.getLayoutParams();
        marginParams.setMargins(20, 0, 20, 0);
        wvAll.setLayoutParams(marginParams);
        // setStatusBarColor exists only from API 21 (Lollipop), so older devices keep their
        // default bar colour.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.colorPrimary));
        }
        loadUrl();
    }

    private void loadUrl() {
        // The cache is cleared before each load. Overview mode with a wide viewport fits the page
        // to the screen width, and the built-in zoom controls let the user enlarge it.
        wvAll.clearCache(true);
        wvAll.getSettings().setBuiltInZoomControls(true);
        wvAll.setInitialScale(2);
        wvAll.getSettings().setLoadWithOverviewMode(true);
        wvAll.getSettings().setUseWideViewPort(true);
        wvAll.loadUrl("file:///android_asset" + pathSeparator + assetFolder + pathSeparator + "license.html");
    }

    private void setUpToolbar() {
        tbMain.setNavigationIcon(R.drawable.ic_back);
        setSupportActionBar(tbMain);
        tvToolbarTitle.setText(getString(R.string.license_credits));
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow acts as back, and the item is still passed on to the superclass.
        if (item.getItemId() == android.R.id.home) {
            super.onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected Integer getLayoutId() {
        return R.layout.activity_webview_all;
    }

    /**
     * This screen registers no ready callback.
     */
    @Override
    protected ReadyListener getReadyListener() {
        return null;
    }

}
