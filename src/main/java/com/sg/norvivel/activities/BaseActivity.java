/*
 * Base activity for the app's screens. onCreate inflates getLayoutId and binds the views, then
 * onPostCreate starts the consent flow when getReadyListener is not null. Consent is fetched
 * through loadConsent and shown with showConsentDialog when needed; each choice is stored in
 * AppPref and posted to the backend. The remove-ads purchase runs through purchaseAdFree and
 * onPurchasesUpdated, which store the result and call the ready listener again.
 */
package com.sg.norvivel.activities;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetailsParams;
import com.common.module.model.Consent;
import com.common.module.model.ConsentResponse;
import com.common.module.storage.AppPref;
import com.sg.norvivel.R;
import com.sg.norvivel.datalayers.retrofit.ApiClient;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import app.listener.ReadyListener;
import app.listener.RefreshListener;
import app.ui.AppConstants;
import app.ui.AppDialogs;
import app.ui.AppUtils;
import app.ui.logging.AppLogger;
import butterknife.ButterKnife;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Every screen's base: sets the layout and binds its views, settles the ad consent, and buys the
 * ad-free version.
 */
public abstract class BaseActivity extends AppCompatActivity {
    /**
     * Storage read and write permissions; this class does not request them.
     */
    protected String[] requiredPermissions = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
    /**
     * True while a consent request is in flight; it keeps loadConsent calls from overlapping.
     */
    protected boolean isLoading;
    /**
     * Replaced on each purchaseAdFree call; onPurchasesUpdated acknowledges through the latest
     * client.
     */
    private BillingClient billingClient;

    protected abstract Integer getLayoutId();

    /**
     * Null means the screen runs no consent flow and gets no onReady after purchases.
     */
    protected abstract ReadyListener getReadyListener();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        // Binding must follow setContentView, or the annotated views would not be found.
        ButterKnife.bind(this);
    }

    /**
     * After the screen's own onCreate, which may change the stored ad state.
     */
    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        if (getReadyListener() != null) {
            initConsent(getReadyListener());
        }
    }

    public void launchActivity(Intent intent) {
        startActivity(intent);
    }

    public void showMessage(String message) {
        showMessage(message, false);
    }

    public void showMessage(String message, boolean isLong) {
        Toast.makeText(this, message, isLong ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT).show();
    }

    public void hideAds() {
        AppPref.getInstance(this).setValue("ADS_CONSENT_SET_KEY", false);
    }

    /**
     * Does nothing offline, with consent stored or with ads removed. Otherwise an EEA user is asked,
     * anyone else's consent is stored at once; listener.onReady follows, also when the load fails.
     */
    public void initConsent(ReadyListener listener) {
        AppPref appPref = AppPref.getInstance(this);
        // In these cases listener.onReady is never called from here.
        if (!AppUtils.isInternetConnected(this) || appPref.getValue("ADS_CONSENT_SET_KEY", false) || appPref.getValue("REMOVE_ADS_KEY", false)) {
            return;
        }
        loadConsent(consent -> {
            // Example: a non-EEA answer stores the consent flag at once, so the next initConsent
            // returns early without a request.
            if (consent.getData().isEeaUser()) {
                showConsentDialog(false, listener, consent);
            } else {
                appPref.setValue("ADS_CONSENT_SET_KEY", true);
                listener.onReady();
            }
        }, listener::onReady);
    }

    /**
     * Shows the dialog as cancelable even when consent is already stored; a failed load only shows
     * a toast, and onReady is not called.
     */
    public void loadConsentForm(ReadyListener listener) {
        loadConsent(consent -> showConsentDialog(true, listener, consent), this::showLoadFailed);
    }

    public void loadPrivacyPolicy(RefreshListener listener) {
        // Used only to refresh AppConstants.consent, which loadConsent sets before it calls back.
        loadConsent(consent -> listener.onRefresh(), this::showLoadFailed);
    }

    /**
     * cancelable lets the dialog close without a choice. Remove ads is offered only to store installs.
     */
    public void showConsentDialog(boolean cancelable, ReadyListener listener, Consent consent) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this)
                .setTitle(R.string.consent_title)
                .setMessage(R.string.consent_message)
                .setCancelable(cancelable)
                .setPositiveButton(R.string.consent_personalized, (dialog, which) -> saveConsent(listener, false))
                .setNegativeButton(R.string.consent_non_personalized, (dialog, which) -> saveConsent(listener, true));
        if (AppPref.getInstance(this).getValue("IS_FROM_PLAY_STORE", false)) {
            // onReady runs as soon as the purchase starts, before its outcome is known; the
            // consent flag is not set on this path.
            builder.setNeutralButton(R.string.consent_remove_ads, (dialog, which) -> {
                postConsent("remove_ads");
                purchaseAdFree();
                listener.onReady();
            });
        }
        builder.show();
    }

    private void saveConsent(ReadyListener listener, boolean nonPersonalized) {
        // Setting the consent flag makes later initConsent calls return without asking again.
        AppPref.getInstance(this).setValue("ADS_CONSENT_SET_KEY", true);
        AppPref.getInstance(this).setValue("SHOW_NON_PERSONALIZE_ADS_KEY", nonPersonalized);
        postConsent(nonPersonalized ? "non_personalized" : "personalized");
        listener.onReady();
    }

    /**
     * Fire and forget: the answer is only logged, and a failed post changes nothing that is
     * stored.
     */
    private void postConsent(String choice) {
        HashMap<String, Object> data = consentQuery();
        data.put("choice", choice);
        ApiClient.getApi(this).postSelection(data).enqueue(new Callback<ConsentResponse>() {
            @Override
            public void onResponse(Call<ConsentResponse> call, Response<ConsentResponse> response) {
                AppLogger.log("consent", response.body() == null ? "not saved" : response.body().getMessage());
            }

            @Override
            public void onFailure(Call<ConsentResponse> call, Throwable t) {
                AppLogger.error("consent", t.getMessage());
            }
        });
    }

    private HashMap<String, Object> consentQuery() {
        // A fresh map on each call, so the choice added by postConsent does not reach the consent
        // request.
        HashMap<String, Object> data = new HashMap<>();
        data.put("appKey", getString(R.string.app_key));
        data.put("country", Locale.getDefault().getCountry());
        return data;
    }

    private interface ConsentLoaded {
        void onLoaded(Consent consent);
    }

    /**
     * A second load while one runs is dropped. A loaded consent is kept in AppConstants.consent.
     */
    private void loadConsent(ConsentLoaded onLoaded, Runnable onFailed) {
        // A dropped call runs neither onLoaded nor onFailed.
        if (isLoading) {
            return;
        }
        isLoading = true;
        ApiClient.getApi(this).getConsent(consentQuery()).enqueue(new Callback<Consent>() {
            @Override
            public void onResponse(Call<Consent> call, Response<Consent> response) {
                // Cleared before the callbacks run, so they may start another load.
                isLoading = false;
                Consent consent = response.body();
                // A missing body or missing data counts as a failure.
                if (consent == null || consent.getData() == null) {
                    onFailed.run();
                    return;
                }
                AppConstants.consent = consent;
                // Stores the EEA flag on every successful load, whichever caller asked for it.
                AppPref.getInstance(BaseActivity.this).setValue("EEA_USER", consent.getData().isEeaUser());
                onLoaded.onLoaded(consent);
            }

            @Override
            public void onFailure(Call<Consent> call, Throwable t) {
                isLoading = false;
                onFailed.run();
            }
        });
    }

    private void showLoadFailed() {
        showMessage(getString(R.string.consent_load_failed));
    }

    /**
     * Buys the remove-ads product through Google Play. Without a store the purchase is unavailable.
     */
    public void purchaseAdFree() {
        // A new client on each call, connected before the product is queried.
        billingClient = BillingClient.newBuilder(this).enablePendingPurchases().setListener(this::onPurchasesUpdated).build();
        billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                if (billingResult.getResponseCode() != BillingClient.BillingResponseCode.OK) {
                    showMessage(getString(R.string.purchase_unavailable));
                    return;
                }
                // One in-app product, whose id comes from the remove_ads_product_id string.
                SkuDetailsParams params = SkuDetailsParams.newBuilder().setType(BillingClient.SkuType.INAPP)
                        .setSkusList(Collections.singletonList(getString(R.string.remove_ads_product_id))).build();
                billingClient.querySkuDetailsAsync(params, (result, skuDetails) -> {
                    // A product list that is null or empty is treated like a failed query.
                    if (result.getResponseCode() == BillingClient.BillingResponseCode.OK && skuDetails != null && !skuDetails.isEmpty()) {
                        billingClient.launchBillingFlow(BaseActivity.this, BillingFlowParams.newBuilder().setSkuDetails(skuDetails.get(0)).build());
                    } else {
                        showMessage(getString(R.string.purchase_unavailable));
                    }
                });
            }

            @Override
            public void onBillingServiceDisconnected() {
                showMessage(getString(R.string.purchase_unavailable));
            }
        });
    }

    private void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases) {
        // A cancelled flow stores nothing and does not call the ready listener.
        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.USER_CANCELED) {
            showMessage(getString(R.string.purchase_cancelled));
            return;
        }
        if (billingResult.getResponseCode() != BillingClient.BillingResponseCode.OK || purchases == null) {
            showMessage(getString(R.string.purchase_unavailable));
            return;
        }
        AppPref appPref = AppPref.getInstance(this);
        // Each purchased item sets the remove-ads flag and clears the pending flag; a pending item
        // sets the pending flag and shows a notice; other states are ignored.
        for (Purchase purchase : purchases) {
            if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
                appPref.setValue("REMOVE_ADS_KEY", true);
                appPref.setValue("IS_PURCHASE_PENDING", false);
                hideAds();
                // Only an unacknowledged purchase is acknowledged, and the result is only logged.
                if (!purchase.isAcknowledged()) {
                    billingClient.acknowledgePurchase(AcknowledgePurchaseParams.newBuilder().setPurchaseToken(purchase.getPurchaseToken()).build(),
                            result -> AppLogger.log("purchase", result.getDebugMessage()));
                }
            } else if (purchase.getPurchaseState() == Purchase.PurchaseState.PENDING) {
                appPref.setValue("IS_PURCHASE_PENDING", true);
                AppDialogs.showBuyAdFreePending(this);
            }
        }
        // Runs after any OK update, even when the list held only pending purchases.
        if (getReadyListener() != null) {
            getReadyListener().onReady();
        }
    }
}
