/*
 * Builds the animator on a view themed with Theme.MaterialComponents.Light and checks its three
 * durations. It also checks the tertiary dimension, which it reads from a private field by
 * reflection. The short duration is expected to equal the medium one.
 */
package app.ui.animation;

import static org.junit.Assert.assertEquals;

import android.view.ContextThemeWrapper;
import android.view.View;

import com.google.android.material.R;

import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MotionAnimatorTest {
    @Test
    public void readsThemeAndDimensions() throws Exception {
        // Material 2 themes set 250 and 150 ms where the defaults are 300 and 100, and leave
        // motionDurationShort3 unset.
        View view = new View(new ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.Theme_MaterialComponents_Light));
        ThreeDimensionMotionAnimator animator = new ThreeDimensionMotionAnimator(view);
        assertEquals(250, animator.longDuration);
        assertEquals(150, animator.mediumDuration);
        assertEquals(150, animator.shortDuration);

        Field tertiary = ThreeDimensionMotionAnimator.class.getDeclaredField("tertiaryDimension");
        tertiary.setAccessible(true);
        float density = view.getResources().getDisplayMetrics().density;
        // The expected value is 48 dp converted to pixels with the display density, so density 2.0
        // gives 96 px; the 0.01 tolerance absorbs float rounding.
        assertEquals(48 * density, tertiary.getFloat(animator), 0.01f);
    }
}
