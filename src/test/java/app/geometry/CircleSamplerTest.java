/*
 * Compares CircleSampler with Material's TemperatureCache for the same starting colour. The weight
 * must equal the raw temperature, the position must equal the relative temperature, and the spaced
 * picks must equal the analogous colours. The second test rebuilds the expected picks by hand from
 * the raw temperature at every whole hue, covering a request for more picks than there are
 * divisions.
 */
package app.geometry;

import static org.junit.Assert.assertEquals;

import com.google.android.material.color.utilities.Hct;
import com.google.android.material.color.utilities.TemperatureCache;

import java.util.List;

import org.junit.Test;

public class CircleSamplerTest {
    @Test
    public void ranksLikeMaterialTemperature() {
        Hct hct = Hct.from(120, 40, 60);
        TemperatureCache cache = new TemperatureCache(hct);
        GeoPoint origin = GeoPoint.fromAngles(120, 40, 60);
        CircleSampler sampler = new CircleSampler(origin);

        assertEquals(TemperatureCache.rawTemperature(hct), CircleSampler.weightOf(origin), 1e-9);
        assertEquals(cache.getRelativeTemperature(hct), sampler.positionOf(origin), 1e-9);
        // pickSpaced(5, 12) is matched against getAnalogousColors(5, 12) element by element,
        // comparing ARGB ints from toInt with the points' coordinates.
        List picks = sampler.pickSpaced(5, 12);
        List<Hct> expected = cache.getAnalogousColors(5, 12);
        assertEquals(expected.size(), picks.size());
        for (int i = 0; i < picks.size(); i++) {
            assertEquals(expected.get(i).toInt(), ((GeoPoint) picks.get(i)).getCoordinates());
        }
    }

    @Test
    public void aStepPastSeveralSpacingsGivesItsPointOnceForEach() {
        Hct hct = Hct.from(120, 40, 60);
        int divisions = 360;
        // 2 * 360 - 1 = 719 picks over 360 divisions; only the last 359 are checked below.
        List picks = new CircleSampler(GeoPoint.fromAngles(120, 40, 60)).pickSpaced(2 * divisions - 1, divisions);
        // raw temperature of each whole hue at the origin's chroma and tone, and its range
        double[] raw = new double[361];
        double min = TemperatureCache.rawTemperature(hct);
        double max = min;
        for (int h = 0; h <= 360; h++) {
            raw[h] = TemperatureCache.rawTemperature(Hct.from(h, hct.getChroma(), hct.getTone()));
            min = Math.min(min, raw[h]);
            max = Math.max(max, raw[h]);
        }
        // change of relative temperature walked from the origin's hue, one degree a step
        double[] walked = new double[361];
        for (int i = 1; i <= 360; i++) {
            // Each step adds the absolute change in raw temperature between neighbouring hues,
            // divided by the full range, so walked[i] is the normalised distance from hue 120 to
            // hue 120 + i. The % 360 wraps around: i = 300 compares hues 60 and 59.
            walked[i] = walked[i - 1] + Math.abs(raw[(120 + i) % 360] - raw[(119 + i) % 360]) / (max - min);
        }
        // The spacing is the walked distance up to hue (120 + 359) % 360 = 119, split into 360
        // equal gaps.
        double gap = walked[359] / divisions;
        List<GeoPoint> forward = picks.subList(picks.size() - (divisions - 1), picks.size());
        for (int k = 1, j = 1; k < divisions; k++) {
            // j moves to the first hue whose walked distance reaches k gaps. Because j only grows,
            // the expected hues come in walk order and each pick k is compared with the next such
            // hue.
            while (walked[j] < k * gap) {
                j++;
            }
            Hct expected = Hct.from((120 + j) % 360, hct.getChroma(), hct.getTone());
            assertEquals("pick " + k, expected.toInt(), forward.get(k - 1).getCoordinates());
        }
    }
}
