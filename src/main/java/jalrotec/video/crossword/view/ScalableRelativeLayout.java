package jalrotec.video.crossword.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewParent;
import android.widget.HorizontalScrollView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

/**
 * Holds the grid and zooms it with a pinch. The scale is reported to the listener so it can be
 * kept, and the scroll views around it ask whether a scroll went past the scaled grid.
 */
public class ScalableRelativeLayout extends RelativeLayout {
    private final ScaleGestureDetector scaleDetector;
    private ScaleListener listener;
    private float scaleFactor = 1.0f;

    public interface ScaleListener {
        boolean is100Enabled();

        void setScaleFactor(float scaleFactor);
    }

    public ScalableRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                setScaleFactor(ScalableRelativeLayout.this.scaleFactor * detector.getScaleFactor());
                if (ScalableRelativeLayout.this.listener != null) {
                    ScalableRelativeLayout.this.listener.setScaleFactor(ScalableRelativeLayout.this.scaleFactor);
                }
                return true;
            }
        });
    }

    public void setListener(ScaleListener listener) {
        this.listener = listener;
    }

    /**
     * Large puzzles may be zoomed out further. The grid is scaled from its top-left corner.
     */
    public void setScaleFactor(float scaleFactor) {
        float minScale = this.listener != null && this.listener.is100Enabled() ? 0.25f : 0.5f;
        this.scaleFactor = Math.max(minScale, Math.min(scaleFactor, 3.0f));
        setPivotX(0.0f);
        setPivotY(0.0f);
        setScaleX(this.scaleFactor);
        setScaleY(this.scaleFactor);
    }

    public boolean isScaling() {
        return this.scaleDetector.isInProgress();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        this.scaleDetector.onTouchEvent(event);
        return event.getPointerCount() > 1 || super.onInterceptTouchEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        this.scaleDetector.onTouchEvent(event);
        return true;
    }

    /**
     * True when the horizontal scroll view shows past the right edge of the scaled grid.
     */
    public boolean isHorizontalEndReached() {
        HorizontalScrollView scroll = findParent(HorizontalScrollView.class);
        return scroll != null && scroll.getScrollX() > 0
                && scroll.getScrollX() + scroll.getWidth() > getGridLayoutEnd(true);
    }

    /**
     * True when the vertical scroll view shows past the bottom edge of the scaled grid.
     */
    public boolean isVerticalEndReached() {
        ScrollView scroll = findParent(ScrollView.class);
        return scroll != null && scroll.getScrollY() > 0
                && scroll.getScrollY() + scroll.getHeight() > getGridLayoutEnd(false);
    }

    private float getGridLayoutEnd(boolean horizontal) {
        View grid = getChildAt(0);
        if (grid == null) {
            return 0.0f;
        }
        return (horizontal ? getLeft() + grid.getRight() : getTop() + grid.getBottom()) * this.scaleFactor;
    }

    private <T> T findParent(Class<T> type) {
        ViewParent parent = getParent();
        while (parent != null && !type.isInstance(parent)) {
            parent = parent.getParent();
        }
        return type.cast(parent);
    }
}
