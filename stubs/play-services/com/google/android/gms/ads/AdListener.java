/*
 * Stand-in for Google Mobile Ads' AdListener (Google Play services, not served by any registry
 * here): only the member PopLite calls.
 */
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdClosed() {
    }
}
