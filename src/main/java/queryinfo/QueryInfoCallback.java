/*
 * Forwards the outcome of query-info generation to an AdQueryCallback. On success it passes the
 * generated query string together with the ad unit id it was created for; on failure it passes
 * only the error message.
 */
package queryinfo;

import signals.AdQueryCallback;

import com.google.android.gms.ads.query.QueryInfo;
import com.google.android.gms.ads.query.QueryInfoGenerationCallback;

public class QueryInfoCallback extends QueryInfoGenerationCallback {
	private String adUnitId;
	private AdQueryCallback adCallback;
	
	public QueryInfoCallback(String adUnitId, AdQueryCallback adCallback) {
		this.adUnitId = adUnitId;
		this.adCallback = adCallback;
	}

	@Override
	public void onSuccess(QueryInfo queryInfo) {
		this.adCallback.onSuccess(this.adUnitId, queryInfo.getQuery());
	}

	@Override
	public void onFailure(String error) {
		this.adCallback.onFailure(error);
	}
}
