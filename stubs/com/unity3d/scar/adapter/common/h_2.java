// A plain stand-in for a unity-ads SCAR adapter common type, not the real SDK; its real name
// can't be looked up, so the app's called name is kept.
// The load callback of an interstitial ad.
package com.unity3d.scar.adapter.common;

public interface h_2 {
    void onAdLoaded();

    void onAdFailedToLoad(int code, String message);
}
