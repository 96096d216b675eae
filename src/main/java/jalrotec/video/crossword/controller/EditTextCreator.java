/*
 * Builds one single-character input field per letter cell of the crossword grid on a worker thread
 * and hands the fields and their layout parameters to SessionStore and MainActivity. The
 * constructor obtains the SessionStore, posts a grid-row observer to the UI thread and reads the
 * cell size from the activity; doWork also polls the schema until rows appear. It then walks the
 * rows in row-major order, creating a styled CellEditText for each 'L' cell and recording it in
 * maps keyed by a running position counter. Finally it adds to the score and posts everything to
 * the UI thread through publish.
 */
package jalrotec.video.crossword.controller;

import app.crossword.SessionStore;
import app.crossword.ui.CrosswordKeyListener;
import app.crossword.ui.CrosswordTextWatcher;
import app.crossword.cell.CellEditText;

import android.content.Context;
import android.text.InputFilter;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.gridlayout.widget.GridLayout;
import androidx.lifecycle.ViewModelProvider;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;

import jalrotec.video.crossword.CrosswordApplication;
import jalrotec.video.crossword.MainActivity;

public class EditTextCreator extends Worker {

    /**
     * Rows by columns; entries for non-'L' cells stay null, and the array stays null if no grid
     * was obtained.
     */
    private volatile CellEditText[][] cells;
    /**
     * Defaults kept when the activity could not supply a size in the constructor.
     */
    private volatile int cellHeight = 64;
    private volatile int cellWidth = 64;
    /**
     * Both maps are keyed by the 1-based row-major cell position taken from index; cellViews holds
     * the fields and cellParams their layout parameters.
     */
    private final ConcurrentMap cellViews = new ConcurrentHashMap();
    private final ConcurrentMap cellParams = new ConcurrentHashMap();
    /**
     * A single LengthFilter(1) instance shared by every cell, so each field accepts at most one
     * character.
     */
    private final InputFilter[] filters;
    private ActivityHolder activityHolder;
    private volatile SessionStore viewModel;
    private CrosswordApplication application;
    private String[] grid;
    /**
     * Running counter advanced once for every grid cell, letter or not; createCell reads it after
     * that increment.
     */
    private Integer index;

    public EditTextCreator(Context context, WorkerParameters workerParams) {
        super(context, workerParams);
        filters = new InputFilter[1];
        index = 0;
        filters[0] = new InputFilter.LengthFilter(1);
        if (context instanceof CrosswordApplication) {
            try {
                application = (CrosswordApplication) context;
                activityHolder = application.getActivityProvider();
                viewModel = new ViewModelProvider(application).get(SessionStore.class);
                activityHolder.getActivity().runOnUiThread(() -> {
                    try {
                        loadGrid();
                    } catch (Exception ignored) {
                    }
                });
                // Reached only if the activity was reachable; any exception earlier in this block
                // leaves the 64 defaults in place.
                cellHeight = activityHolder.getActivity().getGridRows();
                cellWidth = activityHolder.getActivity().getGridColumns();
            } catch (Exception ignored) {
            }
        }
    }

    private void loadGrid() {
        try {
            viewModel.getSchema().observe(activityHolder.getActivity().getLifecycleScope(), gridCells -> {
                try {
                    grid = (String[]) gridCells;
                } catch (Exception ignored) {
                }
            });
        } catch (Exception ignored) {
        }
    }

    private void publish() {
        try {
            activityHolder.getActivity().runOnUiThread(() -> {
                try {
                    viewModel.setCells(cells);
                    viewModel.addCellViews(cellViews);
                    viewModel.addCellParams(cellParams);
                    // Vertical merging receives the parameter map and horizontal merging the view
                    // map, both keyed by the same positions.
                    activityHolder.getActivity().mergeVerticalCells(cellParams);
                    activityHolder.getActivity().mergeHorizontalCells(cellViews);
                } catch (Exception ignored) {
                }
            });
        } catch (Exception ignored) {
        }
    }

    private void createCell(int i, int j) {
        // Blocks the worker thread, checking every 10 ms, until an activity is available.
        while (activityHolder.getActivity() == null) {
            try {
                Thread.sleep(10);
            } catch (InterruptedException ignored) {
            }
        }
        CellEditText editText = null;
        try {
            editText = new CellEditText(activityHolder.getActivity());
        } catch (Exception ignored) {
            // Construction is retried every 10 ms until it succeeds, with no limit on attempts.
            while (editText == null) {
                try {
                    Thread.sleep(10);
                    editText = new CellEditText(activityHolder.getActivity());
                } catch (Exception ignored1) {
                }
            }
        }
        // The tag is the 0-based row-major position: with 5-wide rows, cell row 1, column 2 has
        // index 8 and tag 7.
        editText.setTag(index-1);
        editText.setVisibility(View.VISIBLE);
        editText.setSingleLine();
        editText.setText("", TextView.BufferType.EDITABLE);
        editText.setMinWidth(cellWidth);
        editText.setMinHeight(cellHeight);
        editText.setOnKeyListener(new CrosswordKeyListener(activityHolder.getActivity()));
        editText.setBackgroundColor(android.graphics.Color.WHITE);
        editText.setTextColor(android.graphics.Color.BLACK);
        editText.setPadding(0, 0, 0, 0);
        editText.setLineSpacing(0, 1);
        editText.setLetterSpacing(0f);
        editText.setClickable(true);
        editText.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
        editText.setFilters(filters);
        editText.addTextChangedListener(new CrosswordTextWatcher(editText, activityHolder.getActivity()));
        // The FrameLayout params fix the cell at cellWidth by cellHeight and are wrapped as
        // GridLayout params; the 1-pixel margins on every side leave gaps between neighbouring
        // cells.
        ViewGroup.MarginLayoutParams params = new GridLayout.LayoutParams(new FrameLayout.LayoutParams(cellWidth, cellHeight, Gravity.NO_GRAVITY));
        params.setMargins(1, 1, 1, 1);
        cells[i][j] = editText;
        cellViews.put(index, editText);
        cellParams.put(index, params);
    }

    @Override
    public Result doWork() {
        try {
            // Polls until the schema LiveData holds a grid. viewModel is re-obtained on the UI
            // thread if it is missing.
            while ((grid == null || grid.length == 0) && !isStopped()) {
                // The replacement ViewModel is created asynchronously on the UI thread, so the
                // read below may still meet a null viewModel; it then throws, the exception is
                // ignored, and building continues with whatever grid was read.
                if (viewModel == null) {
                    if (activityHolder != null && activityHolder.getActivity() != null) {

                        activityHolder.getActivity().runOnUiThread(() -> viewModel = new ViewModelProvider(application).get(SessionStore.class));
                    }
                }

                grid = viewModel.getSchema().getValue();
            }
        } catch (Exception ignored) {
        }

        try {
            if (grid != null) {
                // Rows start zero-length and are resized to the first row's length, so a null
                // first row leaves every row empty.
                cells = new CellEditText[grid.length][0];
                for (int i = 0; i < grid.length; i++) {
                    if (grid[0] != null) {
                        cells[i] = new CellEditText[grid[0].length()];
                        for (int j = 0; j < grid[0].length(); j++) {
                            // Incremented before the letter check so keys equal row-major position
                            // plus one even when blank cells are skipped.
                            index = index + 1;
                            // Only cells marked 'L' get an input field.
                            if (grid[i].charAt(j) == 'L') {
                                createCell(i, j);
                            }
                        }
                    }
                }
            }

            if (activityHolder != null && activityHolder.getActivity() != null) {

                activityHolder.getActivity().runOnUiThread(() -> {
                    try {
                        viewModel.addScore(6.25f);
                    } catch (Exception ignored) {
                    }
                });
            }
        } catch (Exception ignored) {
            return Result.failure();
        }


        // publish runs even when no grid was found, passing a null cells array; its UI-thread work
        // is queued after the score update.
        publish();
        return Result.success();
    }

    public interface ActivityHolder {
        MainActivity getActivity();
    }
}
