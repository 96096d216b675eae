/*
 * Requests ad query info from the Google Mobile Ads SDK. generateQueryInfo resolves the ad unit id
 * for the format through the inherited getAdUnitId and delegates to generateQueryInfoWithAdString.
 * That method builds a request through AdRequestFactory, wraps scarCallback and adSignalCallback
 * in an AdCallbackAdapter inside a QueryInfoCallback, and starts QueryInfo.generate. The result
 * arrives later through that callback, not as a return value.
 */
package queryinfo;

import android.content.Context;

import com.google.android.gms.ads.AdFormat;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.query.QueryInfo;

import app.ui.AdFormatType;

import signals.AdCallbackAdapter;
import signals.AdSignalCallback;
import signals.QueryInfoGeneratorBase;
import signals.QueryInfoGeneratorInterface;
import app.ads2.AdRequestFactory;

public class QueryInfoGenerator extends QueryInfoGeneratorBase 
	implements QueryInfoGeneratorInterface{

	private AdRequestFactory adRequestFactory;
	
	public QueryInfoGenerator(AdRequestFactory adRequestFactory) {
		this.adRequestFactory = adRequestFactory;
	}
	
	@Override
	public void generateQueryInfo(final Context context, 
				final AdFormatType adFormatType, 
				final com.unity3d.scar.adapter.common.a_2 scarCallback, 
				final AdSignalCallback adSignalCallback){
		final String adUnitId = this.getAdUnitId(adFormatType);
		this.generateQueryInfoWithAdString(context, adUnitId, adFormatType, 
				scarCallback, adSignalCallback);
	}
	
	@Override
	public void generateQueryInfoWithAdString(final Context context, 
			final String adUnitId, final AdFormatType adFormatType, 
			final com.unity3d.scar.adapter.common.a_2 scarCallback, 
			final AdSignalCallback adSignalCallback){
		// A new request is built for every call, so request settings come from the factory at the
		// time of the call.
		final AdRequest adRequest = this.adRequestFactory.buildRequest();
		final QueryInfoCallback queryInfoCallback = new QueryInfoCallback(
				adUnitId, new AdCallbackAdapter(scarCallback,
						adSignalCallback));
		QueryInfo.generate(context, this.toAdFormat(adFormatType), adRequest,
				queryInfoCallback);
	}	
		
	/**
	 * Any format type other than BANNER, INTERSTITIAL or REWARDED maps to AdFormat.UNKNOWN. A null
	 * argument throws NullPointerException because the switch is on an enum.
	 */
	public AdFormat toAdFormat(final AdFormatType adFormatType){
		AdFormat adFormat;
		switch(adFormatType){
		case BANNER:
			adFormat = AdFormat.BANNER;
			break;
		case INTERSTITIAL:
			adFormat = AdFormat.INTERSTITIAL;
			break;
		case REWARDED:
			adFormat = AdFormat.REWARDED;
			break;
		default:	
			adFormat = AdFormat.UNKNOWN;
			break;
		}
		return adFormat;
	}
}
