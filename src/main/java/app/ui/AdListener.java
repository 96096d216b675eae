package app.ui;

/**
 * The caller's listener for one ad a loader loads: told whether it loaded.
 */
public interface AdListener {

    void onAdLoaded();

    void onAdFailedToLoad(int code, String message);
}
