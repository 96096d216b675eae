package signals;

import java.util.Locale;

import app.ui.AdFormatType;

/**
 * Base of the query-info generators.
 */
public abstract class QueryInfoGeneratorBase implements QueryInfoGeneratorInterface {

    /**
     * A signal asked for by format alone is kept under the format's name, e.g. "banner".
     */
    protected String getAdUnitId(AdFormatType adFormatType) {
        return adFormatType.name().toLowerCase(Locale.ROOT);
    }
}
