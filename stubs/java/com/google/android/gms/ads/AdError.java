// Stand-in for Google Mobile Ads (AdMob), which can't be linked here.
package com.google.android.gms.ads;

public class AdError {
}
