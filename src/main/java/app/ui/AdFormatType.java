package app.ui;

/**
 * The ad formats the adapter loads and generates query info for.
 */
public enum AdFormatType {
    BANNER, INTERSTITIAL, REWARDED
}
