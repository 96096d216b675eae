package app.geometry;

import com.google.android.material.color.utilities.ColorUtils;

public abstract class CoordinateConverter {
    /**
     * Returns the L*a*b* vector of an ARGB colour: index 0 is lightness, 1 and 2 are a* and b*.
     */
    public static double[] toVector(int coordinates) {
        return ColorUtils.labFromArgb(coordinates);
    }
}
