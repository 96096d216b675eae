/*
 * Builds interstitial, banner and rewarded loaders around one AdRequestFactory made from the ad
 * unit id, and starts each load inside a Runnable handed to k_2.a instead of in the calling
 * method. The constructor also wraps that factory in a QueryInfoGenerator kept in the inherited
 * field a. Each load method passes the inherited field d and the caller's callback to its loader.
 */
package app.ads;

import app.ads2.AdRequestFactory;

import loader.BannerAdLoader;
import loader.InterstitialAdLoader;
import loader.RewardedAdLoader;

import android.content.Context;
import android.widget.RelativeLayout;

import app.ui.AdEventHandler;
import app.ui.AdListener;

import com.unity3d.scar.adapter.common.d_2;
import com.unity3d.scar.adapter.common.e_2;
import com.unity3d.scar.adapter.common.f_2;
import com.unity3d.scar.adapter.common.g_2;
import com.unity3d.scar.adapter.common.h_2;
import com.unity3d.scar.adapter.common.j_2;
import com.unity3d.scar.adapter.common.k_2;

import queryinfo.QueryInfoGenerator;

public class ScarAdsAdapter extends j_2 implements e_2 {

    /**
     * Created once per adapter and shared by the query info generator and all three loader kinds.
     */
    private AdRequestFactory sdkAdapter;

    public ScarAdsAdapter(d_2 scarAd, String adUnitId) {
        super(scarAd);
        
        sdkAdapter = new AdRequestFactory(new AdSettings(adUnitId));
        
        a = new QueryInfoGenerator(sdkAdapter);
    }

    @Override
    public void e(final Context context, final AdListener listener, final h_2 adLoadCallback) {
        // The loader is built on the calling thread with the caller's context and callback; only
        // the load call itself goes through k_2.a.
        final InterstitialAdLoader interstitialAdLoader = new InterstitialAdLoader(context, sdkAdapter, listener, d, adLoadCallback);
        
        k_2.a(new Runnable() {
            @Override
            public void run() {
                interstitialAdLoader.load(new AdEventHandler() {
                });
            }
        });
    }

    @Override
    public void f(final Context context, final RelativeLayout layout, final AdListener listener, final int width, final int height, final f_2 adLoadCallback) {
        final BannerAdLoader bannerAdLoader = new BannerAdLoader(context, layout, sdkAdapter, listener, width, height, d, adLoadCallback);
        
        k_2.a(new Runnable() {
            @Override
            public void run() {
                // The banner path passes null here, where the interstitial and rewarded paths pass
                // an AdEventHandler that overrides nothing.
                bannerAdLoader.load(null);
            }
        });
    }

    @Override
    public void g(final Context context, final AdListener listener, final g_2 adLoadCallback) {
        final RewardedAdLoader rewardedAdLoader = new RewardedAdLoader(context, sdkAdapter, listener, d, adLoadCallback);
        
        k_2.a(new Runnable() {
            @Override
            public void run() {
                rewardedAdLoader.load(new AdEventHandler() {
                });
            }
        });
    }
}
