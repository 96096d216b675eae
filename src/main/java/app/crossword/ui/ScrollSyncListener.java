/*
 * Stops the activity's two scroll views from moving while the scalable container is scaling or
 * past its ends, by scrolling back to the last accepted offsets. Only events that pass these
 * checks record new offsets. Each corrective scrollTo sets a flag so that the scroll event it
 * fires is skipped.
 */
package app.crossword.ui;

import android.view.View;

import jalrotec.video.crossword.MainActivity;

public class ScrollSyncListener implements View.OnScrollChangeListener {

    private int lastScrollX;
    private int lastScrollY;
    /**
     * Static, so the scale factor is applied on the first event seen by any instance in the
     * process, not once per listener.
     */
    private static boolean firstScroll = true;
    private boolean ignoreNextScroll = false;
    private final ScrollActivityProvider activityProvider;

    public interface ScrollActivityProvider {
        MainActivity getActivity();
    }

    public ScrollSyncListener(MainActivity activityProvider){
        this.activityProvider = activityProvider;
    }

    @Override
    public void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
            try {
                // Skips the event caused by this listener's own scrollTo, which would otherwise be
                // checked again.
                if (ignoreNextScroll) {
                    ignoreNextScroll = false;
                    return;
                }

                if(firstScroll){
                    activityProvider.getActivity().getScalableContainer()
                            .setScaleFactor(activityProvider.getActivity().getScaleFactor());
                    firstScroll = false;
                }

                if(activityProvider.getActivity().getScalableContainer().isScaling()) {
                    ignoreNextScroll = true;
                    activityProvider.getActivity().getHorizontalScroll().scrollTo(lastScrollX, lastScrollY);
                    activityProvider.getActivity().getVerticalScroll().scrollTo(lastScrollX, lastScrollY);
                    return;
                }

                // A negative offset or a reached end rejects the move, and the saved offsets stay
                // unchanged.
                if (activityProvider.getActivity().getScalableContainer().isHorizontalEndReached() || scrollX < 0) {
                    ignoreNextScroll = true;
                    activityProvider.getActivity().getHorizontalScroll().scrollTo(lastScrollX, lastScrollY);
                    return;
                }

                if (activityProvider.getActivity().getScalableContainer().isVerticalEndReached() || scrollY < 0) {
                    ignoreNextScroll = true;
                    activityProvider.getActivity().getVerticalScroll().scrollTo(lastScrollX, lastScrollY);
                    return;
                }

                lastScrollX = scrollX;
                lastScrollY = scrollY;
            }catch (Exception ex){}
    }
}
