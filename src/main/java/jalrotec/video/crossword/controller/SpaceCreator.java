/*
 * Builds a black Space view for every blank (' ') cell of the crossword grid held in the shared
 * SessionStore, as a background WorkManager job. The constructor finds the activity and view model
 * through the application context and posts a grid observer to the UI thread. doWork then waits
 * for a non-empty grid and walks it row by row. It fills two maps that share one running cell
 * number as their key. Finally it posts a score increment and hands both maps to the view model
 * and the activity's merge methods, each through runOnUiThread.
 */
package jalrotec.video.crossword.controller;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.Space;

import androidx.annotation.NonNull;
import androidx.gridlayout.widget.GridLayout;
import androidx.lifecycle.ViewModelProvider;
import androidx.work.ListenableWorker;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import app.crossword.SessionStore;

import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;

import jalrotec.video.crossword.CrosswordApplication;
import jalrotec.video.crossword.MainActivity;

public class SpaceCreator extends Worker {
    /**
     * Space views keyed by the 1-based cell number (row times first-row width, plus column, plus
     * one); layoutParams uses the same keys, so each view pairs with its params.
     */
    private final ConcurrentMap<Integer,View> views = new ConcurrentHashMap<>();
    private final ConcurrentMap<Integer, ViewGroup.MarginLayoutParams> layoutParams = new ConcurrentHashMap<>();

    private volatile SessionStore viewModel;
    private ActivityProvider activityProvider;
    /**
     * One string per grid row, set either by the LiveData observer on the UI thread or by the
     * polling loop in doWork.
     */
    private String[] grid;
    private volatile int cellHeight = 64;
    private volatile int cellWidth = 64;
    /**
     * Running cell counter that is bumped before each cell is examined, so the first cell gets 1;
     * nothing resets it within this instance.
     */
    private Integer index = 0;

    public interface ActivityProvider {
        MainActivity getActivity();
    }

    /**
     * Only a CrosswordApplication context gets the provider and view model; with any other context
     * both stay null, and doWork returns failure when it first touches the view model.
     */
    public SpaceCreator(@NonNull Context context, @NonNull WorkerParameters workerParameters) {
        super(context, workerParameters);
        if(context instanceof CrosswordApplication){
            try {
                this.activityProvider = ((CrosswordApplication)context).getActivityProvider();
                this.viewModel = new ViewModelProvider((CrosswordApplication)context).get(SessionStore.class);
                // LiveData observers must be registered on the main thread, so this is posted
                // rather than called directly, and it may run after doWork has started.
                this.activityProvider.getActivity().runOnUiThread(()->{
                    try {
                        observeGrid();
                    }catch (Exception e){
                        // do nothing
                    }
                });
                // The activity's cell height and width in pixels (getGridRows, getGridColumns)
                // replace the 64 defaults only when the activity is reachable; otherwise the
                // defaults stay.
                this.cellHeight = this.activityProvider.getActivity().getGridRows();
                this.cellWidth = this.activityProvider.getActivity().getGridColumns();
            }catch (Exception e){
                // do nothing
            }
        }
    }

    /**
     * Keeps grid in step with the schema LiveData while the activity's lifecycle scope is active;
     * a value that is not a String[] is ignored and the previous grid stays.
     */
    private void observeGrid(){
        try {
            this.viewModel.getSchema().observe(this.activityProvider.getActivity().getLifecycleScope(), names->{
                try {
                    this.grid = (String[]) names;
                } catch (Exception e) {
                    // do nothing
                }
            });
        }catch (Exception e){
            // do nothing
        }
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

    /**
     * Makes one black Space sized to a full cell, with a margin of 1 pixel on every side, and
     * stores it under the current index; the caller must bump index first.
     */
    private void addSpace(){
        var space = new Space(this.activityProvider.getActivity());
        space.setVisibility(View.VISIBLE);
        space.setBackgroundColor(Color.BLACK);
        space.setMinimumHeight(this.cellHeight);
        space.setMinimumWidth(this.cellWidth);
        var params = new GridLayout.LayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.NO_GRAVITY));
        params.setMargins(1,1,1,1);
        this.views.put(this.index, space);
        this.layoutParams.put(this.index, params);
    }

    @Override
    public ListenableWorker.Result doWork() {
        try {
            // doWork runs off the UI thread, so this loop blocks only the worker; it exits once
            // the observer or the current LiveData value supplies a grid, or the work is cancelled.
            // The empty grid the generator posts first means the rows are not there yet.
            while ((grid == null || grid.length == 0) && !isStopped()){
                grid=this.viewModel.getSchema().getValue();
            }
            // grid can still be null here only if the work was stopped first; then no views are
            // made, but the score and publish steps still run.
            if (this.grid != null) {
                for(var row:this.grid) {
                    // Columns are counted from the first row's length, so every row must be at
                    // least that long; a shorter row throws and doWork returns failure. With width
                    // 5, row 1 column 2 gets index 8.
                    if(this.grid[0] != null) for (int j = 0; j < this.grid[0].length(); j++) {
                        this.index++;
                        if (row.charAt(j) == ' ') {
                            addSpace();
                        }
                    }
                }
            }
            // The score rises by 6.25 once the grid pass has finished without an exception.
            this.activityProvider.getActivity().runOnUiThread(()->{
                try {
                    this.viewModel.addScore(6.25f);
                }catch (Exception e){
                    // do nothing
                }
            });
            publishViews();
        }catch (Exception e){
            return ListenableWorker.Result.failure();
        }
        return ListenableWorker.Result.success();
    }
}
