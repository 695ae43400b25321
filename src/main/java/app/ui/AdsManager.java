/*
 * Shows banner and interstitial ads based on flags read from AppPref. With isStatusChanged set,
 * the banner slot gets a promo view filled from JSON read through FileUtils.readDataFile instead
 * of an AdMob banner. Otherwise AdMob ads load only when IS_FROM_PLAY_STORE and
 * ADS_CONSENT_SET_KEY are both true, and the npa extra is added when SHOW_NON_PERSONALIZE_ADS_KEY
 * is set. One interstitial is cached in a static field: loadInterstitialAd fills it,
 * showInterstitialAd displays it, and the show callback clears it and loads the next one.
 */
package app.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatTextView;

import app.ui.logging.AppLogger;

import com.bumptech.glide.Glide;
import com.common.module.model.AdDataResponse;
import com.common.module.model.ChangeStatus;
import com.common.module.storage.AppPref;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.gson.Gson;
import com.sg.norvivel.R;

public class AdsManager {

    /**
     * The single cached interstitial shared by all callers. Null means none is ready:
     * showInterstitialAd then does nothing, and loadInterstitialAd may start a new load.
     */
    private static InterstitialAd interstitialAd;

    /**
     * The demo branch makes the container visible at once. The AdMob branch leaves visibility
     * alone until onAdLoaded, so a failed load leaves the container as it was. A container that
     * already has a child gets no second view in either branch.
     */
    public static void loadBannerAd(ViewGroup container, Context context) {
        if (AppPref.getInstance(context).getValue("isStatusChanged", false)) {
            // Only an empty container gets the demo banner, so repeated calls do not stack banners.
            if (container.getChildCount() == 0) {
                View demoAdView = LayoutInflater.from(context).inflate(
                        R.layout.layout_demo_banner, container, false);
                container.addView(demoAdView);
                bindDemoBanner(demoAdView, context);
            }
            container.setVisibility(View.VISIBLE);
        } else if (AppPref.getInstance(context).getValue("IS_FROM_PLAY_STORE", false) &&
                AppPref.getInstance(context).getValue("ADS_CONSENT_SET_KEY", false)) {
            if (container != null && container.getChildCount() == 0) {
                AdView adView = new AdView(context);
                container.addView(adView);
                // AdMob needs the size and unit id before loadAd. The size follows the current
                // screen width in dp; see getAdSize.
                AdSize adSize = getAdSize(context);
                adView.setAdSize(adSize);
                adView.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
                Bundle extras = new Bundle();
                extras.putString("npa", "1");
                AdRequest adRequest;
                if (AppPref.getInstance(context).getValue("SHOW_NON_PERSONALIZE_ADS_KEY", false)) {
                    adRequest = new AdRequest.Builder()
                            .addNetworkExtrasBundle(AdMobAdapter.class, extras)
                            .build();
                    AppLogger.debug("Non personalize", "Non personalize");
                } else {
                    adRequest = new AdRequest.Builder().build();
                }

                adView.loadAd(adRequest);
                adView.setAdListener(new AdListener() {
                    @Override
                    public void onAdLoaded() {
                        // Consent is read again when the ad arrives, so consent revoked between
                        // the request and the load keeps the banner hidden.
                        if (AppPref.getInstance(context).getValue("ADS_CONSENT_SET_KEY", false)) {
                            container.setVisibility(View.VISIBLE);
                        }

                        super.onAdLoaded();
                    }
                });
            }
        }
    }

    /**
     * Shows only an ad that has already loaded and never starts a load, so loadInterstitialAd must
     * run ahead of time. The cached field is cleared by the callback from setInterstitialCallback,
     * not here.
     */
    public static void showInterstitialAd(Activity activity) {
        if (AppPref.getInstance(activity).getValue("IS_FROM_PLAY_STORE", false)
                && AppPref.getInstance(activity)
                .getValue("ADS_CONSENT_SET_KEY", false)) {
            if (interstitialAd != null) {
                interstitialAd.show(activity);
            }
        }
    }

    /**
     * The adaptive size API takes a width in dp, so the pixel width is divided by density: 1080 px
     * at density 2.75 gives 392.7, which is truncated to 392.
     */
    private static AdSize getAdSize(Context context) {
        Display display = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE))
                .getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);
        float density = outMetrics.density;
        int adWidthPixels = outMetrics.widthPixels;
        int adWidth = (int) (adWidthPixels / density);
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(context, adWidth);
    }

    /**
     * Returns at once when an ad is already cached. InterstitialAd.load is asynchronous, so the
     * field is set only in onAdLoaded. A failed load leaves the field null, so a later call tries
     * again.
     */
    public static void loadInterstitialAd(Context context) {
        if (AppPref.getInstance(context).getValue("IS_FROM_PLAY_STORE", false)
                && AppPref.getInstance(context).getValue("ADS_CONSENT_SET_KEY", false)) {
            // No need to load another ad.
            if (interstitialAd != null) {
                return;
            }

            Bundle extras = new Bundle();
            extras.putString("npa", "1");
            AdRequest adRequest;
            if (AppPref.getInstance(context).getValue("SHOW_NON_PERSONALIZE_ADS_KEY", false)) {
                adRequest = new AdRequest.Builder()
                        .addNetworkExtrasBundle(AdMobAdapter.class, extras)
                        .build();
                AppLogger.debug("Non personalize", "Non personalize");
            } else {
                adRequest = new AdRequest.Builder().build();
            }

            InterstitialAd.load(context,
                    "ca-app-pub-0000000000000000/1111111111",
                    adRequest, new InterstitialAdLoadCallback() {
                        @Override
                        public void onAdLoaded(InterstitialAd interstitialAd) {
                            AdsManager.interstitialAd = interstitialAd;
                            setInterstitialCallback(context);
                        }

                        @Override
                        public void onAdFailedToLoad(LoadAdError loadAdError) {
                            AdsManager.interstitialAd = null;
                        }
                    });
        }
    }

    /**
     * Hands the link to whichever app handles ACTION_VIEW. An empty or null url does nothing, and
     * a failure to launch, such as no handler, is caught and ignored.
     */
    private static void openUrl(String url, Context context) {
        if (!TextUtils.isEmpty(url)) {
            try {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(url));
                context.startActivity(intent);
            } catch (Exception exception) {
            }
        }
    }

    /**
     * The field is cleared when the ad is shown, not when it is dismissed. This lets the next load
     * start while the current ad is still on screen, and showInterstitialAd cannot show the same
     * ad twice. Dismiss and show-failure events do nothing.
     */
    private static void setInterstitialCallback(Context context) {
        AdsManager.interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
            @Override
            public void onAdShowedFullScreenContent() {
                AdsManager.interstitialAd = null;
                loadInterstitialAd(context);
            }

            @Override
            public void onAdDismissedFullScreenContent() {

            }

            @Override
            public void onAdFailedToShowFullScreenContent(AdError adError) {

            }
        });
    }

    /**
     * Fills the demo banner views from the ChangeStatus part of the parsed JSON. A tap anywhere on
     * the layout opens getPlayStoreUrl.
     */
    private static void bindDemoBanner(View view, Context context) {
        RelativeLayout rlMain = view.findViewById(R.id.rlMain);
        ImageView ivLogo = view.findViewById(R.id.ivLogo);
        AppCompatTextView tvDescription = view.findViewById(R.id.tvDescription);
        AppCompatTextView tvName = view.findViewById(R.id.tvName);
        AppCompatTextView tvNavigate = view.findViewById(R.id.tvNavigate);
        String adDataJson = FileUtils.readDataFile(context);
        Gson gson = new Gson();
        AdDataResponse adDataResponse = gson.fromJson(adDataJson, AdDataResponse.class);
        ChangeStatus changeStatus = adDataResponse.getChangeStatus();
        try {
            // Logo errors are caught and printed, so a bad logo does not stop the text fields from
            // being filled.
            Glide.with(context)
                    .load(changeStatus.getAppLogo())
                    .into(ivLogo);
        } catch (Exception e) {
            e.printStackTrace();
        }
        tvDescription.setText(changeStatus.getDescription());
        // The button text is a name and a label joined by ##: Get App##Install puts Get App in
        // tvName and Install in tvNavigate. Any other part count, such as a plain label or
        // a##b##c, puts the whole text in tvNavigate. String.split drops trailing empty parts, so
        // Name## counts as one part.
        if (changeStatus.getButtonText().split("##").length == 2) {
            String[] array = changeStatus.getButtonText().split("##");
            tvName.setText(array[0]);
            tvNavigate.setText(array[1]);
        } else {
            tvNavigate.setText(changeStatus.getButtonText());
        }

        rlMain.setOnClickListener(v -> {
            openUrl(adDataResponse.getChangeStatus().getPlayStoreUrl(), context);
        });
    }


}
