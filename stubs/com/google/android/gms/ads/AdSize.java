// A plain stand-in for the Google Mobile Ads SDK's AdSize, not the real SDK.
package com.google.android.gms.ads;

public class AdSize {
    private final int width;
    private final int height;

    public AdSize(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
