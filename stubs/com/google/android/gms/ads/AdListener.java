// Stand-in for the Google Mobile Ads SDK, which no registry here serves: no ad is ever filled,
// so no listener method is ever called.
package com.google.android.gms.ads;

public abstract class AdListener {

    public void onAdLoaded() {
    }

    public void onAdClosed() {
    }
}
