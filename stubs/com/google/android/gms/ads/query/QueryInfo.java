// A plain stand-in for the Google Mobile Ads SDK's QueryInfo, not the real SDK: the query is built
// from the format and request it is given; there is no signal from an ad server.
package com.google.android.gms.ads.query;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.AdFormat;
import com.google.android.gms.ads.AdRequest;

public class QueryInfo {
    private final String query;

    private QueryInfo(String query) {
        this.query = query;
    }

    public String getQuery() {
        return this.query;
    }

    /** Answers on the main thread, later: a query for a known format, else a failure. */
    public static void generate(Context context, AdFormat adFormat, AdRequest adRequest,
            QueryInfoGenerationCallback callback) {
        Uri.Builder query = new Uri.Builder()
                .appendQueryParameter("format", adFormat.name())
                .appendQueryParameter("request_agent", adRequest.getRequestAgent());
        if (adRequest.getAdString() != null) {
            query.appendQueryParameter("ad_string", adRequest.getAdString());
        }
        new Handler(Looper.getMainLooper()).post(() -> {
            if (adFormat == AdFormat.UNKNOWN) {
                callback.onFailure("Unknown ad format");
            } else {
                callback.onSuccess(new QueryInfo(query.build().getEncodedQuery()));
            }
        });
    }
}
