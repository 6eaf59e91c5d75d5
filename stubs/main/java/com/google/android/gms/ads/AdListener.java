// Stand-in for Google Mobile Ads (not served): no ad is ever loaded or shown.
package com.google.android.gms.ads;

/**
 * Never called back: no ad loads, opens, fails or closes.
 */
public abstract class AdListener {
    public void onAdOpened() {
    }

    public void onAdLoaded() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }

    public void onAdClosed() {
    }

    public void onAdClicked() {
    }
}
