package app.ui.animation;

import android.content.res.Resources;
import android.view.View;

import app.resources.DimensionResources;

// Motion animator reading two dimension resources
public class TwoDimensionMotionAnimator extends BaseMotionAnimator {
    private final float primaryDimension;
    private final float secondaryDimension;

    /**
     * Runs after super(view), so timing is resolved first; getDimension returns pixels already
     * scaled for the display density.
     */
    public TwoDimensionMotionAnimator(View view) {
        super(view);
        Resources resources = view.getResources();
        primaryDimension = resources.getDimension(DimensionResources.twoDimensionPrimary);
        secondaryDimension = resources.getDimension(DimensionResources.twoDimensionSecondary);
    }
}
