package jalrotec.video.crossword.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;

/**
 * The content layout. Before each measure it asks its listener for the script direction, so the
 * grid and its cells are laid out right to left for right-to-left languages.
 */
public class MeasurableConstraintLayout extends ConstraintLayout {
    private LayoutListener listener;

    public interface LayoutListener {
        boolean isRtl();
    }

    public MeasurableConstraintLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setListener(LayoutListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (this.listener != null) {
            setLayoutDirection(this.listener.isRtl() ? View.LAYOUT_DIRECTION_RTL : View.LAYOUT_DIRECTION_LTR);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
