/*
 * Stand-in for Google Mobile Ads' AdRequest (the ads SDK is not served here): an empty request.
 */
package com.google.android.gms.ads;

public final class AdRequest {
    /** The answer of every request to this stand-in: no ad to fill it. */
    public static final int ERROR_CODE_NO_FILL = 3;

    private AdRequest() {
    }

    public static final class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
