package signals;

/**
 * Hears how one query-info generation ended: the ad unit's query, or the error.
 */
public interface AdQueryCallback {

    void onSuccess(String adUnitId, String query);

    void onFailure(String error);
}
