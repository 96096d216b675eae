package signals;

import android.content.Context;

import app.ui.AdFormatType;

import com.unity3d.scar.adapter.common.a_2;

/**
 * Generates the query-info signal of an ad format, for the format's own ad unit or a given one, and
 * delivers it to the caller's callbacks.
 */
public interface QueryInfoGeneratorInterface {

    void generateQueryInfo(Context context, AdFormatType adFormatType, a_2 scarCallback,
            AdSignalCallback adSignalCallback);

    void generateQueryInfoWithAdString(Context context, String adUnitId, AdFormatType adFormatType,
            a_2 scarCallback, AdSignalCallback adSignalCallback);
}
