package app.resources;

import com.google.android.material.R;

/**
 * Material's motion theme attributes. The defaults the animators pair with them (300, 150 and
 * 100 ms) are these attributes' own values in material 3 themes.
 */
public abstract class MotionAttributes {
    public static final int motionEasing = R.attr.motionEasingStandardDecelerateInterpolator;
    public static final int motionDurationLong = R.attr.motionDurationMedium2;
    public static final int motionDurationMedium = R.attr.motionDurationShort3;
    public static final int motionDurationShort = R.attr.motionDurationShort2;
}
