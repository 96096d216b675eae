package app.ads2;

import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdRequest;

import app.ads.AdSettings;

/**
 * Factory class for creating AdMob AdRequest instances.
 */
public class AdRequestFactory {

    private AdSettings settings;

    public AdRequestFactory(AdSettings settings) {
        this.settings = settings;
    }

    /**
     * The ad unit this factory's requests are for
     */
    public String getAdUnitId() {
        return settings.getAdUnitId();
    }

    /**
     * Creates a basic AdRequest
     */
    public com.google.android.gms.ads.AdRequest buildRequest() {
        return createBuilder().build();
    }

    /**
     * Creates an AdRequest carrying the given ad string, or a basic one if it is empty
     */
    public com.google.android.gms.ads.AdRequest buildRequestWithAdString(String htmlContent) {
        // htmlContent must not be null, since isEmpty on null throws NullPointerException; an
        // empty string yields the plain request.
        if (htmlContent.isEmpty()) {
            return buildRequest();
        }
        return createBuilder()
                .setAdString(htmlContent)
                .build();
    }

    /**
     * Every request, with or without an ad string, carries the same request agent and AdMob
     * network extras, read from settings on each call.
     */
    public AdRequest.Builder createBuilder() {
        return new AdRequest.Builder()
                .setRequestAgent(settings.getRequestAgent())
                .addNetworkExtrasBundle(AdMobAdapter.class, settings.getNetworkExtras());
    }
}
