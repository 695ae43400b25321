// Stand-in for Google Mobile Ads (AdMob), which can't be linked here.
package com.google.android.gms.ads;

import android.content.Context;

public class MobileAds {

    public static void initialize(Context context) {
        // No ad network here: nothing to start.
    }
}
