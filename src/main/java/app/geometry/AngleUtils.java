package app.geometry;

import com.google.android.material.color.utilities.MathUtils;

public abstract class AngleUtils {
    // Brings degrees into 0 (inclusive) to 360 (exclusive).
    public static double normalizeDegrees(double degrees) {
        return MathUtils.sanitizeDegreesDouble(degrees);
    }

    // Brings a whole degree into 0..359, so it can index the 361 circle points.
    public static int wrapIndex(int degrees) {
        return MathUtils.sanitizeDegreesInt(degrees);
    }
}
