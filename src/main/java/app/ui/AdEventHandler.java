package app.ui;

/**
 * Takes the full-screen ad a load gives (an interstitial or rewarded ad), to show it later. Banners
 * land in their layout and need none. Does nothing unless overridden.
 */
public interface AdEventHandler {

    default void onAdLoaded(Object ad) {
    }
}
