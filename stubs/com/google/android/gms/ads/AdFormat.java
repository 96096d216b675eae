// A plain stand-in for the Google Mobile Ads SDK's AdFormat, not the real SDK.
package com.google.android.gms.ads;

public enum AdFormat {
    BANNER, INTERSTITIAL, REWARDED, UNKNOWN
}
