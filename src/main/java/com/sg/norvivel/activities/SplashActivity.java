/*
 * Shows the launch screen, then moves to the next activity once a timer runs out or an
 * interstitial ad loads or fails, whichever comes first. init runs from onCreate when the device
 * is offline, consent is already set or ads are removed; otherwise it runs from onReady. It shows
 * the version, starts the ad load and starts a CountDownTimer sized by computeDelay. The timer and
 * the ad callbacks all end in goToNextScreen, which acts once, may show the loaded ad and finishes
 * the splash. Until then, pressing back or leaving the app kills the whole process through
 * exitApp.
 */
package com.sg.norvivel.activities;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.widget.TextView;

import app.listener.ReadyListener;
import app.ui.AppUtils;
import app.ui.logging.AppLogger;

import butterknife.BindView;

import com.common.module.storage.AppPref;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.sg.norvivel.R;

public class SplashActivity extends BaseActivity implements ReadyListener {

    /**
     * Timer length in milliseconds, set by computeDelay just before the timer is built.
     */
    int delayMillis;
    @BindView(R.id.tvAppVersion)
    TextView tvAppVersion;
    /**
     * Nulled on cancel, so cancelTimer can be called any number of times.
     */
    CountDownTimer countDownTimer;
    InterstitialAd interstitialAd;
    /**
     * navigated limits goToNextScreen's body to one run. adShown, set on navigation, stops onStop
     * and back from killing the process afterwards. userLeft is set when the user leaves (home,
     * recents), not on a rotation, screen lock or call.
     */
    boolean navigated = false;
    boolean adShown = false;
    boolean userLeft = false;

    @Override
    protected Integer getLayoutId() {
        return R.layout.activity_splash;
    }

    @Override
    protected ReadyListener getReadyListener() {
        return this;
    }

    @Override
    public void onReady() {
        init();
    }

    private void init() {
        // While tvAppVersion is null, init does nothing at all: no ad load and no timer.
        if (tvAppVersion != null) {
            showVersion();
            loadInterstitialAd();
            computeDelay();
            // Ticks every second, but only onFinish acts; with delayMillis at 15000,
            // goToNextScreen runs after about 15 s unless an ad callback got there first.
            countDownTimer = new CountDownTimer(delayMillis, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                }

                @Override
                public void onFinish() {
                    goToNextScreen();
                }
            }.start();
        }
    }

    @Override
    public void onBackPressed() {
        // Before navigation, back ends the whole process through exitApp.
        if (!adShown) {
            exitApp();
        }
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A removed-ads or pending-purchase flag hides ads on this screen.
        if (AppPref.getInstance(this).getValue("REMOVE_ADS_KEY", false) || AppPref.getInstance(this).getValue("IS_PURCHASE_PENDING", false)) {
            hideAds();
        }
        // Stored before init, so computeDelay, loadInterstitialAd and goToNextScreen read the
        // current install source.
        AppPref.getInstance(this).setValue("IS_FROM_PLAY_STORE", AppUtils.isInstalledFromStore(this));
        if (!AppUtils.isInternetConnected(this)) {
            init();
        } else if (AppPref.getInstance(this).getValue("ADS_CONSENT_SET_KEY", false)) {
            init();
        } else if (AppPref.getInstance(this).getValue("REMOVE_ADS_KEY",false)) {
            init();
        }
    }

    @Override
    protected void onUserLeaveHint() {
        // Set only here, so onStop can tell the user leaving apart from other stops.
        userLeft = true;
        super.onUserLeaveHint();
    }

    @Override
    protected void onStop() {
        // Leaving the splash screen before navigation ends the whole app
        if (!adShown && userLeft) {
            exitApp();
        }
        super.onStop();
    }

    private void showVersion() {
        tvAppVersion.setText(getString(R.string.version).concat("1.0.4"));
    }

    private void loadInterstitialAd() {
        // Ads load only for store installs with consent recorded; otherwise only the timer
        // navigates.
        if (AppPref.getInstance(this).getValue("IS_FROM_PLAY_STORE", false) && AppPref.getInstance(this).getValue("ADS_CONSENT_SET_KEY", false)) {
            AdRequest adRequest;
            Bundle extras = new Bundle();
            // npa set to "1" asks AdMob for non-personalized ads; the bundle is attached only when
            // that preference is set.
            extras.putString("npa", "1");
            if (AppPref.getInstance(this).getValue("SHOW_NON_PERSONALIZE_ADS_KEY", false)) {
                adRequest = new AdRequest.Builder().addNetworkExtrasBundle(AdMobAdapter.class, extras).build();
                AppLogger.log("Non personalize", "Non personalize");
            } else {
                adRequest = new AdRequest.Builder().build();
            }
            InterstitialAd.load(this, "ca-app-pub-0000000000000000/0000000000", adRequest, new InterstitialAdLoadCallback() {
                @Override
                public void onAdLoaded(InterstitialAd interstitialAd) {
                    SplashActivity.this.interstitialAd = interstitialAd;
                    // Cancelled so the timer cannot call goToNextScreen later.
                    cancelTimer();
                    goToNextScreen();
                }

                @Override
                public void onAdFailedToLoad(LoadAdError loadAdError) {
                    // The timer is cancelled right away; navigation then waits a further 3000 ms
                    // and runs without an ad.
                    interstitialAd = null;
                    cancelTimer();
                    new Handler().postDelayed(() -> {
                        cancelTimer();
                        goToNextScreen();
                    }, 3000);
                }
            });
        }
    }

    private void goToNextScreen() {
        // A splash destroyed by a rotation leaves this to the new one.
        if (!navigated && !isDestroyed()) {
            // Set before any activity starts, so a later timer or callback passes through without
            // acting.
            navigated = true;
            // Offline with isStatusChanged set goes to DemoActivity; anything else goes to
            // MainActivity via launchActivity.
            if (!AppUtils.isInternetConnected(this) && AppPref.getInstance(this).getValue("isStatusChanged", false)) {
                startActivity(new Intent(this, DemoActivity.class));
                finish();
            } else {
                launchActivity(new Intent(this, MainActivity.class));
            }
            // The ad is shown only when one loaded for a store install.
            if (AppPref.getInstance(this).getValue("IS_FROM_PLAY_STORE", false) && interstitialAd != null) {
                interstitialAd.show(this);
            }
            adShown = true;
            finish();
        }

    }

    private void cancelTimer() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

    // Wait longer only when an ad may still load
    private void computeDelay() {
        // Example: a store install that is online with ads not removed waits 15000 ms; removed
        // ads, no connection or a non-store install each force 3000 ms, and the later checks can
        // only lower the value.
        if (AppPref.getInstance(this).getValue("REMOVE_ADS_KEY", false)) {
            delayMillis = 3000;
        } else {
            delayMillis = 15000;
        }
        if (!AppUtils.isInternetConnected(this)) {
            delayMillis = 3000;
        }
        if (!AppPref.getInstance(this).getValue("IS_FROM_PLAY_STORE", false)) {
            delayMillis = 3000;
        }
    }

    /**
     * Ends the app outright: the task goes to the background, the activity finishes, then the
     * process is killed and the VM exits.
     */
    private void exitApp() {
        moveTaskToBack(true);
        finish();
        android.os.Process.killProcess(android.os.Process.myPid());
        System.exit(0);
    }
}
