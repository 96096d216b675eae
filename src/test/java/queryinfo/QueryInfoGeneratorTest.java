/*
 * Runs QueryInfoGenerator under Robolectric for three formats. Each call must hand signalCallback
 * one query string, keyed by the lower-case format name or by the ad string given, and must report
 * a null error to the scar callback. The QueryInfo stub builds each query from the format and the
 * request agent, and answers through the main looper.
 */
package queryinfo;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import app.ads.AdSettings;
import app.ads2.AdRequestFactory;
import app.ui.AdFormatType;

import com.unity3d.scar.adapter.common.a_2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import signals.AdSignalCallback;

@RunWith(RobolectricTestRunner.class)
public class QueryInfoGeneratorTest {
    @Test
    public void deliversASignalPerFormat() {
        Context context = RuntimeEnvironment.getApplication();
        Map<String, String> signals = new HashMap<>();
        List<String> completions = new ArrayList<>();
        // String.valueOf records a null error as the text "null".
        a_2 scarCallback = error -> completions.add(String.valueOf(error));
        AdSignalCallback signalCallback = signals::put;
        QueryInfoGenerator generator = new QueryInfoGenerator(new AdRequestFactory(new AdSettings("unit-1")));

        generator.generateQueryInfo(context, AdFormatType.BANNER, scarCallback, signalCallback);
        generator.generateQueryInfo(context, AdFormatType.INTERSTITIAL, scarCallback, signalCallback);
        generator.generateQueryInfoWithAdString(context, "unit-2", AdFormatType.REWARDED, scarCallback,
                signalCallback);
        // The answers are posts to the main looper, so no callback runs before the asserts unless
        // the looper is idled here.
        shadowOf(Looper.getMainLooper()).idle();

        String agent = "&request_agent=crossword-scar-adapter";
        assertEquals("format=BANNER" + agent, signals.get("banner"));
        assertEquals("format=INTERSTITIAL" + agent, signals.get("interstitial"));
        assertEquals("format=REWARDED" + agent, signals.get("unit-2"));
        assertEquals(List.of("null", "null", "null"), completions);
    }
}
