/*
 * Resolves the theme's standard decelerate easing and three motion durations once, from the view's
 * context, for subclasses to share. Each lookup falls back to a fixed value when the theme lacks
 * the attribute.
 */
package app.ui.animation;

import android.animation.TimeInterpolator;
import android.content.Context;
import android.view.View;

import androidx.core.view.animation.PathInterpolatorCompat;

import com.google.android.material.R;
import com.google.android.material.motion.MotionUtils;

/**
 * Base class for animators providing common functionality.
 */
public abstract class BaseMotionAnimator {

    protected final View view;
    private final TimeInterpolator interpolator;
    protected final int longDuration;
    protected final int mediumDuration;
    protected final int shortDuration;

    public BaseMotionAnimator(View view) {
        this.view = view;
        Context context = view.getContext();

        // The fallback is a cubic Bezier curve with control points (0,0) and (0,1).
        interpolator = MotionUtils.resolveThemeInterpolator(
                context,
                R.attr.motionEasingStandardDecelerateInterpolator,
                PathInterpolatorCompat.create(0.0F, 0.0F, 0.0F, 1.0F)
        );

        // Field names sit one step off the attributes: long reads Medium2 (300 ms fallback),
        // medium reads Short3 (150) and short reads Short2 (100).
        longDuration = MotionUtils.resolveThemeDuration(
                context,
                R.attr.motionDurationMedium2,
                300
        );

        mediumDuration = MotionUtils.resolveThemeDuration(
                context,
                R.attr.motionDurationShort3,
                150
        );

        shortDuration = MotionUtils.resolveThemeDuration(
                context,
                R.attr.motionDurationShort2,
                100
        );
    }

}
