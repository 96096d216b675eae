/*
 * Builds a white-on-black text view for each 'D' cell of the crossword grid as a WorkManager job,
 * with a touch listener that carries the cell's position. The constructor reads the grid once and
 * posts grid and hint-map observers to the UI thread. doWork waits for a non-empty grid, reloads
 * the hints and word slots itself, then walks the grid row by row. A label comes from the hint map
 * first; otherwise it comes from the across and down slots matched against running counters, so
 * the row-major visiting order decides which numbers match. Views, params and a score increment
 * are then posted to the UI thread.
 */
package jalrotec.video.crossword.controller;

import app.crossword.CellKey;
import app.crossword.SessionStore;
import app.crossword.WordSlot;

import app.crossword.ui.ClueTouchListener;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.widget.TextViewCompat;
import androidx.gridlayout.widget.GridLayout;
import androidx.lifecycle.ViewModelProvider;
import androidx.work.ListenableWorker;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.google.android.material.textview.MaterialTextView;

import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;

import jalrotec.video.crossword.CrosswordApplication;
import jalrotec.video.crossword.MainActivity;

public class TextViewCreator extends Worker {

    private String[] grid;

    private volatile int cellHeight = 64;
    private volatile int cellWidth = 64;

    /**
     * Text views keyed by the 1-based cell number; layoutParams uses the same keys.
     */
    private final ConcurrentMap<Integer,View> views = new ConcurrentHashMap<>();

    private final ConcurrentMap<Integer, ViewGroup.MarginLayoutParams> layoutParams = new ConcurrentHashMap<>();

    /**
     * Word slots keyed by their hashCode, so lookups by clueKey's value find a slot only when the
     * two agree.
     */
    private final ConcurrentMap<Integer, WordSlot> clues = new ConcurrentHashMap<>();

    private Integer index = 0;

    /**
     * Next across and down numbers to look for; each advances only when a matching slot is
     * labelled.
     */
    private int acrossCount = 1;

    private int downCount = 1;

    /**
     * Hint entries by cell position; a hit here labels the cell with the slot's direction value.
     */
    private final ConcurrentMap<CellKey, WordSlot> clueByKey = new ConcurrentHashMap<>();

    private ActivityProvider activityProvider;
    private volatile SessionStore viewModel;

    public interface ActivityProvider {
        MainActivity getActivity();
    }

    public TextViewCreator(@NonNull Context context, @NonNull WorkerParameters workerParams) {
        super(context, workerParams);
        if(context instanceof CrosswordApplication){
            try {
                this.activityProvider = ((CrosswordApplication)context).getActivityProvider();
                this.viewModel = new ViewModelProvider((CrosswordApplication)context).get(SessionStore.class);
                // Takes the current value at once, so doWork may not need to wait; the observer
                // posted next keeps grid up to date.
                this.grid = this.viewModel.getSchema().getValue();
                this.activityProvider.getActivity().runOnUiThread(()->{
                    try {
                        observeClues();
                    }catch (Exception e){
                        // do nothing
                    }
                });
                this.cellHeight = this.activityProvider.getActivity().getGridRows();
                this.cellWidth = this.activityProvider.getActivity().getGridColumns();
            }catch (Exception e){
                // do nothing
            }
        }
    }

    /**
     * The hint map is merged into clueByKey on every change, but word slots are copied only once,
     * from the value current when this runs.
     */
    private void observeClues(){
        try {
            this.viewModel.getSchema().observe(this.activityProvider.getActivity().getLifecycleScope(), names->{
                try {
                    this.grid = (String[]) names;
                } catch (Exception e) {
                    // do nothing
                }
            });
            this.viewModel.getHintMap().observe(this.activityProvider.getActivity().getLifecycleScope(), clueByKey::putAll);
            // A null slot list value throws inside the loop, and the catch below swallows it.
            if(this.viewModel.getWordSlots() != null) for(var clue:(List<WordSlot>)this.viewModel.getWordSlots().getValue()){
                this.clues.put(clue.hashCode(), clue);
            }
        }catch (Exception e){
            // do nothing
        }
    }

    private WordSlot getAcrossClue(int i){
        int key = clueKey(i, true);
        return clues.get(key);
    }

    /**
     * Yields 31 * i, plus 1 for across or 0 for down: number 3 gives 94 across and 93 down.
     */
    private int clueKey(int i, boolean across) {
        int result = 0;
        result = 31 * result + i;
        result = result * 31 + (across?1:0);
        return result;
    }

    private WordSlot getDownClue(int i){
        int key = clueKey(i, false);
        return clues.get(key);
    }

    private void publishViews(){
        // Hands the created views and their layout params to the view model and the activity.
        this.activityProvider.getActivity().runOnUiThread(()->{
            try {
                this.viewModel.addCellViews(this.views);
                this.viewModel.addCellParams(this.layoutParams);
                this.activityProvider.getActivity().mergeVerticalCells(this.layoutParams);
                this.activityProvider.getActivity().mergeHorizontalCells(this.views);
            }catch (Exception e){
                // do nothing
            }
        });
    }

    // Creates a dark cell, numbered when a word of more than two letters starts next to it.
    private void addCell(int row, int col) {

        // A hint registered for this exact cell wins over the slot-counter checks below.
        CellKey key = new CellKey(row, col);
        WordSlot clue = this.clueByKey.get(key);
        String text;
        if (clue != null) {
            text = Integer.toString(clue.getDirection());
        } else {
            text = "";

            // The down check needs two 'L' cells directly below; row + 2 < grid.length keeps the
            // look-ahead inside the grid.
            if (row+2 < grid.length && grid[row + 1].charAt(col) == 'L' && grid[row + 2].charAt(col) == 'L') {
                clue = getDownClue(downCount);
                // Only the slot starting below this cell, with end minus start above 2, gets a
                // number; start 4 and end 6 gives 2 and is skipped.
                if(clue!=null && clue.getOffset()==col && clue.getStartIndex()==row+1 && clue.getEndIndex()-clue.getStartIndex()>2) {
                    text = Integer.valueOf(downCount).toString();
                    downCount++;
                }
            }

            // The across check runs after the down check, so when both match the label is the
            // across number, though both counters advance.
            if (col+2 < grid[row].length() && grid[row].charAt(col + 1) == 'L' && grid[row].charAt(col + 2) == 'L') {
                clue = getAcrossClue(acrossCount);
                if(clue!=null && clue.getOffset()==row && clue.getStartIndex()==col+1 && clue.getEndIndex()-clue.getStartIndex()>2) {
                    text = Integer.valueOf(acrossCount).toString();
                    acrossCount++;
                }
            }
        }

        var tv1 = new MaterialTextView(this.activityProvider.getActivity());
        // The id is row * 1000 + col, so row 2 column 5 gives 2005; ids stay distinct while rows
        // are under 1000 columns wide.
        tv1.setId(row * 1000 + col);
        tv1.setVisibility(View.VISIBLE);
        tv1.setGravity(Gravity.NO_GRAVITY);
        tv1.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
        tv1.setBackgroundColor(Color.BLACK);
        tv1.setTextColor(Color.WHITE);
        tv1.setDrawingCacheBackgroundColor(Color.GRAY);
        tv1.setPadding(0, 0, 0, 0);
        tv1.setSingleLine();
        tv1.setLineSpacing(0f, 1f);
        // The listener gets the 0-based flat position row * width + col, one less than the index
        // key used for the maps.
        ClueTouchListener videoListener = new ClueTouchListener(key, row * this.grid[0].length() + col, this.activityProvider.getActivity());
        tv1.setOnTouchListener(videoListener);
        // Integer division comes first: a 64-pixel cell gives 64 / 8 * 6 = 48, and a 70-pixel cell
        // also gives 48.
        tv1.setMinWidth(this.cellWidth / 8 * 6);
        tv1.setMaxWidth(this.cellWidth / 8 * 6);
        tv1.setWidth(this.cellWidth / 8 * 6);
        tv1.setMinHeight(this.cellHeight / 8 * 6);
        tv1.setMaxHeight(this.cellHeight / 8 * 6);
        tv1.setHeight(this.cellHeight / 8 * 6);
        tv1.setText(text, TextView.BufferType.NORMAL);
        tv1.setEnabled(true);
        tv1.setIncludeFontPadding(true);
        tv1.setClickable(true);
        TextViewCompat.setAutoSizeTextTypeWithDefaults(tv1, TextViewCompat.AUTO_SIZE_TEXT_TYPE_UNIFORM);
        var params = new GridLayout.LayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER_VERTICAL));
        int margin = 0;
        // Unlike the Space cells, which get 1-pixel margins, text cells get none.
        params.setMargins(margin, margin, margin, margin);
        this.views.put(this.index, tv1);
        this.layoutParams.put(this.index, params);
    }


    @Override
    public ListenableWorker.Result doWork() {
        try {
            while ((grid == null || grid.length == 0) && !isStopped()){
                grid=this.viewModel.getSchema().getValue();
            }
            // observeClues runs on the UI thread and may not have run yet, so the hints and clues
            // are read here too.
            this.clueByKey.putAll(this.viewModel.getHintMap().getValue());
            List<WordSlot> slots = this.viewModel.getWordSlots().getValue();
            if (slots != null) for (var clue : slots) this.clues.put(clue.hashCode(), clue);
            // index is bumped for every cell, so the keys follow the same numbering as
            // SpaceCreator for the same grid.
            for (int i = 0; i < grid.length; i++)
                for (int j = 0; j < grid[0].length(); j++) {
                    this.index++;
                    if (grid[i].charAt(j) == 'D') {
                        addCell(i, j);
                    }
                }
            this.activityProvider.getActivity().runOnUiThread(()->{
                try {
                    this.viewModel.addScore(6.25f);
                }catch (Exception e){
                    // do nothing
                }
            });
            // The posted score and publish steps run after doWork returns success, so their
            // exceptions never change its result.
            publishViews();
        }catch (Exception e){
            return ListenableWorker.Result.failure();
        }
        return ListenableWorker.Result.success();
    }
}
