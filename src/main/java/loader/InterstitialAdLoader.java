/*
 * Asks the Google Mobile Ads SDK for one interstitial and sends its single result to up to three
 * receivers. The request is built from the factory when load runs, using the ad string the SCAR ad
 * returns at that moment. On success the loaded ad goes to the handler, then the listener and
 * adLoadCallback are told. On failure only the listener and adLoadCallback hear, with the SDK's
 * error code and message, and the handler is never called.
 */
package loader;

import android.content.Context;

import app.ads2.AdRequestFactory;
import app.ui.AdEventHandler;
import app.ui.AdListener;

import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.unity3d.scar.adapter.common.d_2;
import com.unity3d.scar.adapter.common.h_2;

/**
 * Loads one interstitial ad for the factory's ad unit with the SCAR ad's ad string. The outcome goes
 * to the listener and the load callback; a loaded ad goes to the handler given to load.
 */
public class InterstitialAdLoader {

    private Context context;
    private AdRequestFactory requestFactory;
    private AdListener listener;
    private d_2 scarAd;
    private h_2 adLoadCallback;

    public InterstitialAdLoader(Context context, AdRequestFactory requestFactory, AdListener listener,
            d_2 scarAd, h_2 adLoadCallback) {
        this.context = context;
        this.requestFactory = requestFactory;
        this.listener = listener;
        this.scarAd = scarAd;
        this.adLoadCallback = adLoadCallback;
    }

    public void load(final AdEventHandler handler) {
        InterstitialAd.load(this.context, this.requestFactory.getAdUnitId(),
                this.requestFactory.buildRequestWithAdString(this.scarAd.getAdString()),
                new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(InterstitialAd ad) {
                        // Runs first, so the handler already has the ad when either success notice
                        // runs.
                        handler.onAdLoaded(ad);
                        listener.onAdLoaded();
                        adLoadCallback.onAdLoaded();
                    }

                    @Override
                    public void onAdFailedToLoad(LoadAdError error) {
                        // Both receivers get the same code and message; there is no ad, so the
                        // handler is skipped.
                        listener.onAdFailedToLoad(error.getCode(), error.getMessage());
                        adLoadCallback.onAdFailedToLoad(error.getCode(), error.getMessage());
                    }
                });
    }
}
