/*
 * Checks that the factory leaves the ad string unset both when none is given and when it is empty,
 * sets it when it is non-empty, and tags requests with the request agent "crossword-scar-adapter".
 */
package app.ads2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import app.ads.AdSettings;

import com.google.android.gms.ads.AdRequest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AdRequestFactoryTest {
    @Test
    public void buildsRequestsWithAndWithoutAnAdString() {
        AdRequestFactory factory = new AdRequestFactory(new AdSettings("unit-1"));

        assertNull(factory.buildRequest().getAdString());
        // An empty string counts as no ad string: getAdString stays null rather than returning "".
        assertNull(factory.buildRequestWithAdString("").getAdString());
        AdRequest request = factory.buildRequestWithAdString("bid");
        assertEquals("bid", request.getAdString());
        assertEquals("crossword-scar-adapter", request.getRequestAgent());
    }
}
