/*
 * Starts a video for a tapped clue. It uses the clue stored under this listener's cell key in the
 * session store's hint map, or else the tooltip title at this listener's clue index. The
 * constructor subscribes on the UI thread so a local copy of the hint map follows each update, and
 * onTouch reads that copy.
 */
package app.crossword.ui;

import android.view.MotionEvent;
import android.view.View;

import androidx.lifecycle.ViewModelProvider;

import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;

import app.crossword.CellKey;
import app.crossword.SessionStore;
import app.crossword.WordSlot;
import jalrotec.video.crossword.CrosswordApplication;
import jalrotec.video.crossword.MainActivity;

public class ClueTouchListener implements View.OnTouchListener {
    private volatile CellKey cacheKey;
    private volatile ConcurrentMap clueCache = new ConcurrentHashMap<>();
    long lastTouchTime = 0;
    private final TouchActivityProvider activityProvider;
    private final Integer clueIndex;
    private final SessionStore viewModel;

    public interface TouchActivityProvider {
        MainActivity getActivity();
    }

    public ClueTouchListener(CellKey cacheKey, Integer clueIndex, MainActivity activityProvider){
        this.cacheKey = cacheKey;
        this.activityProvider = activityProvider;
        this.clueIndex = clueIndex;
        // Scoping the provider to the application makes every listener built this way get the same
        // SessionStore.
        this.viewModel = new ViewModelProvider((CrosswordApplication)activityProvider.getActivity().getApplication()).get(SessionStore.class);
        // LiveData observers must be registered on the main thread, so registration is posted
        // there.
        activityProvider.getActivity().runOnUiThread(() -> {
            viewModel.getHintMap().observe(activityProvider.getActivity().getLifecycleScope()
                    , (ConcurrentMap clueCache) -> {
                        // Clearing first drops keys that are missing from the new map.
                        this.clueCache.clear();
                        this.clueCache.putAll(clueCache);
                    });
        });
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // return false to propagate to cell
        try {
            if (activityProvider.getActivity().isPlayerVisible()) {
                //player visible
                return false;
            }

            long currentTime = System.currentTimeMillis();
            // The window counts from the last accepted tap: with one at 1000 ms, a tap at 1200 ms
            // gives 200 < 500 and is consumed, and lastTouchTime stays 1000.
            if (currentTime - lastTouchTime < 500) {
                return true; // Ignore quickly repeated taps
            }
            lastTouchTime = currentTime;

            String[] titles = viewModel.getToolTips().getValue();

            if (clueCache.isEmpty()) {
                // Covers a tap that comes before the observer has copied anything.
                clueCache = viewModel.getHintMap().getValue();
            }

            WordSlot slot = (WordSlot)clueCache.get(cacheKey);
            if (slot != null &&
                    (slot != null && slot.getClue() != null)) {
                activityProvider.getActivity().playYoutubeVideo(slot.getClue());

            } else if (titles != null && titles.length > clueIndex) {
                // Fall back to the title at the clue index
                activityProvider.getActivity().playYoutubeVideo(titles[clueIndex]);
            }
            v.performClick(); // For accessibility
        }catch (Exception ex){}
        // Always returns false, even after a video starts or an exception is swallowed, so the
        // cell underneath still gets the touch.
        return false;
    }
}
