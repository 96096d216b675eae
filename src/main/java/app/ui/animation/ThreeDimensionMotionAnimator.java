package app.ui.animation;

import android.content.res.Resources;
import android.view.View;

import app.resources.DimensionResources;

// Motion animator reading three dimension resources
public class ThreeDimensionMotionAnimator extends BaseMotionAnimator {
    private final float primaryDimension;
    private final float secondaryDimension;
    private final float tertiaryDimension;

    /**
     * Runs after super(view), so timing is resolved first; all three values are pixels already
     * scaled for density, read once at construction.
     */
    public ThreeDimensionMotionAnimator(View view) {
        super(view);
        Resources resources = view.getResources();
        primaryDimension = resources.getDimension(DimensionResources.threeDimensionPrimary);
        secondaryDimension = resources.getDimension(DimensionResources.threeDimensionSecondary);
        tertiaryDimension = resources.getDimension(DimensionResources.threeDimensionTertiary);
    }
}
