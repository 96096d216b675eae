/*
 * Checks under Robolectric that each of the adapter's three calls reports a failure with code 3
 * and a no-fill message. Each failure reaches the caller's listener first and then the callback
 * passed with that call. The test also checks that the layout handed to f gains no child views.
 */
package app.ads;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.widget.RelativeLayout;

import app.ui.AdListener;

import com.unity3d.scar.adapter.common.f_2;
import com.unity3d.scar.adapter.common.g_2;
import com.unity3d.scar.adapter.common.h_2;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ScarAdsAdapterTest {
    private final List<String> log = new ArrayList<>();

    /** Stands for the caller's listener and each load callback: all hear the same two events. */
    private class Recorder implements AdListener, f_2, g_2, h_2 {
        private final String name;

        Recorder(String name) {
            this.name = name;
        }

        @Override
        public void onAdLoaded() {
            // Prefixing each entry with the recorder's name lets one shared log show both which
            // object heard an event and the order across all of them.
            log.add(name + " loaded");
        }

        @Override
        public void onAdFailedToLoad(int code, String message) {
            log.add(name + " " + code + " " + message);
        }
    }

    @Test
    public void loadsEachFormatAndReportsNoFillToTheCallbacks() {
        Context context = RuntimeEnvironment.getApplication();
        RelativeLayout layout = new RelativeLayout(context);
        // The supplier always returns "bid", and the unit id "unit-1" is the one that appears in
        // every expected failure message.
        ScarAdsAdapter adapter = new ScarAdsAdapter(() -> "bid", "unit-1");
        Recorder listener = new Recorder("listener");

        adapter.e(context, listener, new Recorder("interstitial"));
        adapter.f(context, layout, listener, 320, 50, new Recorder("banner"));
        adapter.g(context, listener, new Recorder("rewarded"));
        // Idling the main looper runs any tasks the calls posted to the main thread, so callbacks
        // delivered that way are in the log before the checks.
        shadowOf(Looper.getMainLooper()).idle();

        String noFill = " 3 No fill for unit-1: this stand-in has no ad server";
        // Six entries in call order: for each of e, f and g, the listener's entry comes before the
        // entry of that call's own recorder.
        assertEquals(List.of("listener" + noFill, "interstitial" + noFill, "listener" + noFill,
                "banner" + noFill, "listener" + noFill, "rewarded" + noFill), log);
        // The layout passed to f must still have no child views after the failures.
        assertEquals(0, layout.getChildCount());
    }
}
