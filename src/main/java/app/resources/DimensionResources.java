package app.resources;

import com.google.android.material.R;

// Material's back-progress distances: bottom container for two dimensions, side container for three.
public abstract class DimensionResources {
    public static final int twoDimensionPrimary = R.dimen.m3_back_progress_bottom_container_max_scale_x_distance;
    public static final int twoDimensionSecondary = R.dimen.m3_back_progress_bottom_container_max_scale_y_distance;
    public static final int threeDimensionPrimary = R.dimen.m3_back_progress_side_container_max_scale_x_distance_shrink;
    public static final int threeDimensionSecondary = R.dimen.m3_back_progress_side_container_max_scale_x_distance_grow;
    public static final int threeDimensionTertiary = R.dimen.m3_back_progress_side_container_max_scale_y_distance;
}
