/*
 * Shows the settings screen, with rows for update check, rating, sharing, licenses, consent,
 * privacy policy and the ad-free purchase, plus a banner ad area. Which rows are visible depends
 * on stored flags for removed ads, Play Store install and EEA users; init sets it, and onReady,
 * the ready listener returned from getReadyListener, changes it again. Consent and privacy actions
 * need a network connection and use AppConstants.consent when it is present, loading it otherwise.
 */
package com.sg.norvivel.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatImageView;

import app.listener.ReadyListener;
import app.listener.RefreshListener;
import app.ui.AdsManager;
import app.ui.AppConstants;
import app.ui.AppDialogs;
import app.ui.AppUtils;

import butterknife.BindView;
import butterknife.OnClick;

import com.common.module.activity.PrivacyPolicyActivity;
import com.common.module.storage.AppPref;
import com.module.utils.Utils;
import com.sg.norvivel.R;

public class SettingActivity extends BaseActivity implements ReadyListener, RefreshListener {
    @BindView(R.id.rlToolBar)
    RelativeLayout rlToolBar;
    @BindView(R.id.llRateApp)
    LinearLayout llRateApp;
    @BindView(R.id.llShareApp)
    LinearLayout llShareApp;
    @BindView(R.id.llLicenses)
    LinearLayout llLicenses;
    @BindView(R.id.llPrivacy)
    LinearLayout llPrivacy;
    @BindView(R.id.llInApp)
    LinearLayout llInApp;
    @BindView(R.id.llConsent)
    LinearLayout llConsent;
    @BindView(R.id.rlAds)
    RelativeLayout rlAds;
    @BindView(R.id.icBack)
    AppCompatImageView icBack;

    private void openLicenses() {
        Intent intent = new Intent(this, LicenseDetailActivity.class);
        launchActivity(intent);
    }

    /**
     * Reads the privacy URL from AppConstants.consent, so that object must be loaded; it is called
     * directly when consent is present and also from onRefresh.
     */
    private void openPrivacyPolicy() {
        Intent intentPp = new Intent(this, PrivacyPolicyActivity.class);
        intentPp.putExtra("url", AppConstants.consent.getData().getAccount().getUrlPp());
        startActivity(intentPp);
    }

    /**
     * Shows the pending-purchase dialog while the IS_PURCHASE_PENDING flag is stored as true.
     */
    private void checkPendingPurchase() {
        if (AppPref.getInstance(this).getValue("IS_PURCHASE_PENDING", false)) {
            AppDialogs.showBuyAdFreePending(this);
        }
    }

    /**
     * The consent and ad-free rows are hidden when ads are removed or the install is not from Play
     * Store, and consent is also hidden for non-EEA users, so consent shows only when all three
     * checks pass. The banner is requested here in every case.
     */
    private void init() {
        if (AppPref.getInstance(this).getValue("REMOVE_ADS_KEY", false) || !AppPref.getInstance(this).getValue("IS_FROM_PLAY_STORE", false)) {
            llConsent.setVisibility(View.GONE);
            llInApp.setVisibility(View.GONE);
        }

        if (!AppPref.getInstance(this).getValue("EEA_USER", false)) {
            llConsent.setVisibility(View.GONE);
        }


        AdsManager.loadBannerAd(rlAds, this);
    }

    /**
     * Handles clicks for every listed id; llCheckUpdate has no bound field but still comes here.
     */
    @OnClick({R.id.icBack, R.id.llCheckUpdate, R.id.llRateApp, R.id.llShareApp, R.id.llLicenses, R.id.llConsent, R.id.llPrivacy, R.id.llInApp})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.llCheckUpdate:
                AppDialogs.showUpdateCheck(this);
                break;
            case R.id.llRateApp:
                Utils.showRateAppDialog(this, v -> AppUtils.openPlayStore(this));

                break;
            case R.id.llShareApp:
                AppUtils.shareText(this, getString(R.string.share_app_message));
                break;

            case R.id.llLicenses:
                openLicenses();
                break;

            // Consent: offline shows the connection dialog, and with ads removed nothing happens.
            // Otherwise the consent form is loaded when none is cached, or the cached consent is
            // shown.
            case R.id.llConsent:
                if (AppUtils.isInternetConnected(this)) {
                    if (!AppPref.getInstance(this).getValue("REMOVE_ADS_KEY", false)) {
                        if (AppConstants.consent == null) {
                            loadConsentForm(this);
                        } else {
                            showConsentDialog(true, this, AppConstants.consent);
                        }
                    }
                } else {
                    AppDialogs.showInternetConnection(this);
                }
                break;
            case R.id.llPrivacy:
                if (AppUtils.isInternetConnected(this)) {
                    // The privacy action is skipped while isLoading is set, so taps during a load
                    // do nothing.
                    if (!isLoading) {
                        if (AppConstants.consent == null) {
                            loadPrivacyPolicy(this);
                        } else {
                            openPrivacyPolicy();
                        }
                    }
                } else {
                    AppDialogs.showInternetConnection(this);
                }
                break;
            case R.id.llInApp:
                if (AppUtils.isInternetConnected(this)) {
                    // The purchase starts only from the buy dialog's callback.
                    Utils.showDialogBuyAdFree(this, v -> purchaseAdFree());
                } else {
                    AppDialogs.showInternetConnection(this);
                }
                break;
            case R.id.icBack:
                onBackPressed();
                break;
        }
    }

    @Override
    public void onReady() {
        // When ads are removed, the banner and consent row are hidden; otherwise the banner is
        // loaded again. The ad-free row is hidden on the same flag, and then any pending purchase
        // is reported.
        if (AppPref.getInstance(this).getValue("REMOVE_ADS_KEY", false)) {
            rlAds.setVisibility(View.GONE);
            llConsent.setVisibility(View.GONE);
        } else {
            AdsManager.loadBannerAd(rlAds, this);
        }

        if (AppPref.getInstance(this).getValue("REMOVE_ADS_KEY", false)) {
            llInApp.setVisibility(View.GONE);
        }

        checkPendingPurchase();
    }

    @Override
    public void onRefresh() {
        openPrivacyPolicy();
    }

    @Override
    protected ReadyListener getReadyListener() {
        return this;
    }

    @Override
    protected Integer getLayoutId() {
        return R.layout.activity_settings;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // Home goes straight to super.onBackPressed, and the call still falls through to
                // the superclass handler afterwards.
                super.onBackPressed();
                break;
        }
        return super.onOptionsItemSelected(item);
    }
}
