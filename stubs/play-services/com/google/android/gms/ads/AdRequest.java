/*
 * Stand-in for Google Mobile Ads' AdRequest (Google Play services, not served by any registry
 * here): an empty request, built as PopLite builds it.
 */
package com.google.android.gms.ads;

public class AdRequest {
    private AdRequest() {
    }

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
