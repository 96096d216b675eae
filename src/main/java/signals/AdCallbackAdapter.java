package signals;

import com.unity3d.scar.adapter.common.a_2;

/**
 * Hands one generation's outcome on: a query goes to the signal callback as the ad unit's signal,
 * and the SCAR callback is told the generation ended, with the error if it failed.
 */
public class AdCallbackAdapter implements AdQueryCallback {

    private a_2 scarCallback;
    private AdSignalCallback adSignalCallback;

    public AdCallbackAdapter(a_2 scarCallback, AdSignalCallback adSignalCallback) {
        this.scarCallback = scarCallback;
        this.adSignalCallback = adSignalCallback;
    }

    @Override
    public void onSuccess(String adUnitId, String query) {
        this.adSignalCallback.onSignal(adUnitId, query);
        this.scarCallback.onComplete(null);
    }

    @Override
    public void onFailure(String error) {
        this.scarCallback.onComplete(error);
    }
}
