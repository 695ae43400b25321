// Stand-in for Google Mobile Ads (AdMob), which can't be linked here.
package com.google.ads.mediation.admob;

/** Only named as a class literal in AdRequest.Builder.addNetworkExtrasBundle. */
public class AdMobAdapter {
}
