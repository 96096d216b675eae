package app.ui.interpolator;

import android.animation.TimeInterpolator;

import androidx.core.view.animation.PathInterpolatorCompat;

public abstract class InterpolatorFactory {
    // A cubic Bezier easing from (0, 0) to (1, 1) with control points (x1, y1) and (x2, y2).
    public static TimeInterpolator create(float x1, float y1, float x2, float y2) {
        return PathInterpolatorCompat.create(x1, y1, x2, y2);
    }
}
