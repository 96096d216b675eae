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
        List picks = sampler.pickSpaced(5, 12);
        List<Hct> expected = cache.getAnalogousColors(5, 12);
        assertEquals(expected.size(), picks.size());
        for (int i = 0; i < picks.size(); i++) {
            assertEquals(expected.get(i).toInt(), ((GeoPoint) picks.get(i)).getCoordinates());
        }
    }
}
