/*
 * Asks the Google Mobile Ads SDK for one rewarded ad and sends its single result to up to three
 * receivers. The request is built from the factory when load runs, using the ad string the SCAR ad
 * returns at that moment. A loaded ad goes to the handler, and after that the listener and
 * adLoadCallback hear of success. A failed load reaches only the listener and adLoadCallback, with
 * the SDK's error code and message.
 */
package loader;

import android.content.Context;

import app.ads2.AdRequestFactory;
import app.ui.AdEventHandler;
import app.ui.AdListener;

import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;
import com.unity3d.scar.adapter.common.d_2;
import com.unity3d.scar.adapter.common.g_2;

/**
 * Loads one rewarded ad for the factory's ad unit with the SCAR ad's ad string. The outcome goes
 * to the listener and the load callback; a loaded ad goes to the handler given to load.
 */
public class RewardedAdLoader {

    private Context context;
    private AdRequestFactory requestFactory;
    private AdListener listener;
    private d_2 scarAd;
    private g_2 adLoadCallback;

    public RewardedAdLoader(Context context, AdRequestFactory requestFactory, AdListener listener,
            d_2 scarAd, g_2 adLoadCallback) {
        this.context = context;
        this.requestFactory = requestFactory;
        this.listener = listener;
        this.scarAd = scarAd;
        this.adLoadCallback = adLoadCallback;
    }

    public void load(final AdEventHandler handler) {
        RewardedAd.load(this.context, this.requestFactory.getAdUnitId(),
                this.requestFactory.buildRequestWithAdString(this.scarAd.getAdString()),
                new RewardedAdLoadCallback() {
                    @Override
                    public void onAdLoaded(RewardedAd ad) {
                        // Runs first, so the handler holds the ad before either success notice
                        // runs.
                        handler.onAdLoaded(ad);
                        listener.onAdLoaded();
                        adLoadCallback.onAdLoaded();
                    }

                    @Override
                    public void onAdFailedToLoad(LoadAdError error) {
                        // The same code and message go to both receivers; the handler is never
                        // called on failure.
                        listener.onAdFailedToLoad(error.getCode(), error.getMessage());
                        adLoadCallback.onAdFailedToLoad(error.getCode(), error.getMessage());
                    }
                });
    }
}
