package app.ads;

import android.os.Bundle;

/**
 * The settings of one ad adapter: the ad unit it loads for and what each of its requests carries.
 */
public class AdSettings {

    /** Names this app's ad adapter as the origin of its requests. */
    private static final String REQUEST_AGENT = "crossword-scar-adapter";

    private String adUnitId;

    public AdSettings(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public String getAdUnitId() {
        return this.adUnitId;
    }

    public String getRequestAgent() {
        return REQUEST_AGENT;
    }

    /**
     * The AdMob network extras: the app sets none, so each request gets a new, empty bundle.
     */
    public Bundle getNetworkExtras() {
        return new Bundle();
    }
}
