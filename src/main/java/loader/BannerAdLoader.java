package loader;

import android.content.Context;
import android.widget.RelativeLayout;

import app.ads2.AdRequestFactory;
import app.ui.AdEventHandler;
import app.ui.AdListener;

import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.unity3d.scar.adapter.common.d_2;
import com.unity3d.scar.adapter.common.f_2;

/**
 * Loads one banner of width x height for the factory's ad unit with the SCAR ad's ad string. A
 * loaded banner is added to the layout; the outcome goes to the listener and the load callback.
 */
public class BannerAdLoader {

    private Context context;
    private RelativeLayout layout;
    private AdRequestFactory requestFactory;
    private AdListener listener;
    private int width;
    private int height;
    private d_2 scarAd;
    private f_2 adLoadCallback;

    public BannerAdLoader(Context context, RelativeLayout layout, AdRequestFactory requestFactory,
            AdListener listener, int width, int height, d_2 scarAd, f_2 adLoadCallback) {
        this.context = context;
        this.layout = layout;
        this.requestFactory = requestFactory;
        this.listener = listener;
        this.width = width;
        this.height = height;
        this.scarAd = scarAd;
        this.adLoadCallback = adLoadCallback;
    }

    /**
     * The banner itself lands in the layout, so there is no ad to hand on: the handler is not used.
     */
    public void load(AdEventHandler handler) {
        final AdView adView = new AdView(this.context);
        adView.setAdSize(new AdSize(this.width, this.height));
        adView.setAdUnitId(this.requestFactory.getAdUnitId());
        adView.setAdListener(new com.google.android.gms.ads.AdListener() {
            @Override
            public void onAdLoaded() {
                layout.addView(adView);
                listener.onAdLoaded();
                adLoadCallback.onAdLoaded();
            }

            @Override
            public void onAdFailedToLoad(LoadAdError error) {
                listener.onAdFailedToLoad(error.getCode(), error.getMessage());
                adLoadCallback.onAdFailedToLoad(error.getCode(), error.getMessage());
            }
        });
        adView.loadAd(this.requestFactory.buildRequestWithAdString(this.scarAd.getAdString()));
    }
}
