package app.ui.animation;

import android.animation.TimeInterpolator;
import android.content.Context;
import android.view.View;

import app.ui.interpolator.InterpolatorFactory;
import app.resources.MotionAttributes;

/**
 * Base class for animators providing common functionality.
 */
public abstract class BaseMotionAnimator {

    protected final View view;
    private final TimeInterpolator interpolator;
    protected final int longDuration;
    protected final int mediumDuration;
    protected final int shortDuration;

    /**
     * Every timing value is read once here from the view's context into final fields, so a later
     * theme change on that context never reaches this animator.
     */
    public BaseMotionAnimator(View view) {
        this.view = view;
        Context context = view.getContext();

        interpolator = MotionThemeResolver.resolveInterpolator(
                context,
                MotionAttributes.motionEasing,
                InterpolatorFactory.create(0.0F, 0.0F, 0.0F, 1.0F)
        );

        // Long, medium and short durations come from separate theme attributes, each paired with
        // its own literal value: 300, 150 and 100.
        longDuration = MotionThemeResolver.resolveDuration(
                context,
                MotionAttributes.motionDurationLong,
                300
        );

        mediumDuration = MotionThemeResolver.resolveDuration(
                context,
                MotionAttributes.motionDurationMedium,
                150
        );

        shortDuration = MotionThemeResolver.resolveDuration(
                context,
                MotionAttributes.motionDurationShort,
                100
        );
    }

}
