/*
 * Stand-in for Google Mobile Ads' InterstitialAd (Google Play services, not served by any
 * registry here). No ad server: loadAd loads at once, show closes the ad right after showing it.
 * Requests and shows are counted so that a run can read them back.
 */
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd {
    private AdListener adListener = new AdListener() {
    };
    private boolean loaded = false;
    private int requestCount = 0;
    private int showCount = 0;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public void loadAd(AdRequest request) {
        requestCount++;
        loaded = true;
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void show() {
        if (loaded) {
            loaded = false;
            showCount++;
            adListener.onAdClosed();
        }
    }

    public int getRequestCount() {
        return requestCount;
    }

    public int getShowCount() {
        return showCount;
    }
}
