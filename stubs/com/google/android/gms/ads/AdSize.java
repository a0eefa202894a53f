/*
 * Stand-in for Google Mobile Ads' AdSize (the ads SDK is not served here): the two sizes the app asks
 * for, which an ad that never fills does not need to measure.
 */
package com.google.android.gms.ads;

public final class AdSize {
    public static final AdSize BANNER = new AdSize();
    public static final AdSize SMART_BANNER = new AdSize();

    private AdSize() {
    }
}
