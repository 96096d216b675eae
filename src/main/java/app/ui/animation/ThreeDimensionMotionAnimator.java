/*
 * Adds three Material back-progress distances for a side container to the shared motion settings:
 * the maximum horizontal shrink and grow and the maximum vertical distance. Each is read once as a
 * pixel value.
 */
package app.ui.animation;

import android.content.res.Resources;
import android.view.View;

import com.google.android.material.R;

// Motion animator reading three dimension resources
public class ThreeDimensionMotionAnimator extends BaseMotionAnimator {
    private final float primaryDimension;
    private final float secondaryDimension;
    private final float tertiaryDimension;

    public ThreeDimensionMotionAnimator(View view) {
        super(view);
        Resources resources = view.getResources();
        primaryDimension = resources.getDimension(R.dimen.m3_back_progress_side_container_max_scale_x_distance_shrink);
        secondaryDimension = resources.getDimension(R.dimen.m3_back_progress_side_container_max_scale_x_distance_grow);
        tertiaryDimension = resources.getDimension(R.dimen.m3_back_progress_side_container_max_scale_y_distance);
    }
}
