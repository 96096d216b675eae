/*
 * Adds two Material back-progress distances for a bottom container to the shared motion settings:
 * the maximum horizontal and the maximum vertical scale distance, each read once in pixels.
 */
package app.ui.animation;

import android.content.res.Resources;
import android.view.View;

import com.google.android.material.R;

// Motion animator reading two dimension resources
public class TwoDimensionMotionAnimator extends BaseMotionAnimator {
    private final float primaryDimension;
    private final float secondaryDimension;

    public TwoDimensionMotionAnimator(View view) {
        super(view);
        Resources resources = view.getResources();
        primaryDimension = resources.getDimension(R.dimen.m3_back_progress_bottom_container_max_scale_x_distance);
        secondaryDimension = resources.getDimension(R.dimen.m3_back_progress_bottom_container_max_scale_y_distance);
    }
}
