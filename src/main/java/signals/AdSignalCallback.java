package signals;

/**
 * Takes each generated query-info signal, under the ad unit it was generated for.
 */
public interface AdSignalCallback {

    void onSignal(String adUnitId, String signal);
}
