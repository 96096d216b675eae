/*
 * Builds one clue string per grid cell on a WorkManager worker thread and passes the array to
 * SessionStore on the UI thread. The constructor takes the SessionStore from the application and,
 * on the UI thread, registers observers that keep the grid rows and word slots current. Because
 * those observers may not have run yet, doWork also reads both values directly. buildDescriptions
 * then places each slot's clue into a flat row-major array, and doWork finishes by adding to the
 * score and enabling the session.
 */
package jalrotec.video.crossword.controller;

import app.crossword.SessionStore;
import app.crossword.WordSlot;

import android.content.Context;

import androidx.lifecycle.ViewModelProvider;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import java.util.List;

import jalrotec.video.crossword.CrosswordApplication;
import jalrotec.video.crossword.MainActivity;

/**
 * Worker that builds one clue string per grid cell from the word slots and hands the array to
 * SessionStore through setToolTips.
 */
public class DescriptionCreator extends Worker {

    /**
     * Word slots, cast to WordSlot in buildDescriptions; if this is still null there, the loop
     * throws inside doWork's try and the work returns failure.
     */
    private volatile List entries;
    private volatile String[] grid;
    /**
     * One string per cell, allocated by buildDescriptions; cells that no slot points at stay empty
     * strings.
     */
    private String[] descriptions = null;
    private ActivityHolder activityHolder;
    private volatile SessionStore viewModel;

    public DescriptionCreator(Context context, WorkerParameters workerParams) {
        super(context, workerParams);
        try {
            if (context instanceof CrosswordApplication) {
                CrosswordApplication app = (CrosswordApplication) context;
                activityHolder = app.getActivityProvider();
                viewModel = new ViewModelProvider(app).get(SessionStore.class);
                // Observers need the activity's lifecycle, so when no activity is available
                // registration is skipped entirely and doWork's direct reads supply the data.
                if (activityHolder != null && activityHolder.getActivity() != null) {
                    activityHolder.getActivity().runOnUiThread(() -> {
                        try {
                            observeData();
                        } catch (Exception ignored) {
                        }
                    });
                }
            }
        } catch (Exception ignored) {
        }
    }

    // Cells are stored row by row in a flat array.
    private void appendCell(int x, int y, String text) {
        if (grid != null && grid.length > 0 && grid[0] != null) {
            // Width is the length of the first row, so every row is taken to be that long.
            // Example: with 5-character rows, x 2 and y 3 give index 17. Two clues landing on the
            // same cell are concatenated with no separator.
            int idx = y * grid[0].length() + x;
            descriptions[idx] = descriptions[idx] + text;
        }
    }

    private void placeAcross(WordSlot wordSlot) {
        // Across slot: the 1-based start index minus one becomes the column and the offset the
        // row, so start 3 with offset 2 writes cell x 2, y 2.
        appendCell(wordSlot.getStartIndex() - 1, wordSlot.getOffset(), wordSlot.getClue());
    }

    private void placeDown(WordSlot wordSlot) {
        // Down slot: the axes swap, so the offset is the column and the 1-based start index minus
        // one is the row.
        appendCell(wordSlot.getOffset(), wordSlot.getStartIndex() - 1, wordSlot.getClue());
    }

    private void observeData() {
        try {
            viewModel.getSchema().observe(activityHolder.getActivity().getLifecycleScope(), gridCells -> {
                try {
                    grid = (String[]) gridCells;
                } catch (Exception ignored) {
                }
            });
            // Seeds entries with the current value so it is set even before the observer's first
            // callback.
            entries = viewModel.getWordSlots().getValue();
            viewModel.getWordSlots().observe(activityHolder.getActivity().getLifecycleScope(), items -> {
                try {
                    entries = (List) items;
                } catch (Exception ignored) {
                }
            });
        } catch (Exception ignored) {
        }
    }

    @Override
    public Result doWork() {
        try {
            // The observers are registered on the UI thread and may not have run yet, so the rows
            // and slots are read here too, waiting for rows as the other creators do.
            while ((grid == null || grid.length == 0) && !isStopped()) {
                grid = viewModel.getSchema().getValue();
            }
            // Slots are read here only if neither the constructor nor the observer has supplied
            // them.
            if (entries == null) {
                entries = viewModel.getWordSlots().getValue();
            }
            buildDescriptions();
        } catch (Exception e) {
            return Result.failure();
        }
        // Reached only when building succeeded; the score and enabled flag are updated on the UI
        // thread after the tooltip update queued by buildDescriptions.
        activityHolder.getActivity().runOnUiThread(() -> {
            try {
                viewModel.addScore(6.25f);
                viewModel.setEnabled(true);
            } catch (Exception ignored) {
            }
        });
        return Result.success();
    }

    public void buildDescriptions() {
        // If the work was cancelled before a grid arrived, nothing is built.
        if (grid != null && grid.length > 0 && grid[0] != null) {
            descriptions = new String[grid.length * grid[0].length()];
            for (int i = 0; i < grid.length * grid[0].length(); i++) {
                descriptions[i] = "";
            }
            // Unchecked cast, so every element must be a WordSlot or the loop throws.
            for (WordSlot wordSlot : (List<WordSlot>) entries) {
                if (wordSlot.isHorizontal()) {
                    placeAcross(wordSlot);
                } else {
                    placeDown(wordSlot);
                }
            }
            // descriptions is completely filled before this post, and setToolTips then runs on the
            // UI thread.
            activityHolder.getActivity().runOnUiThread(() -> {
                try {
                    viewModel.setToolTips(descriptions);
                } catch (Exception ignored) {
                }
            });
        }
    }

    public interface ActivityHolder {
        MainActivity getActivity();
    }
}
