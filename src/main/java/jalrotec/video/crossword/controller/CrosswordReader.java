/*
 * Loads a crossword into the shared SessionStore view model in a background job, and moves answers
 * between the view model and the cell widgets. doWork calls loadFromInput, which reads the schema
 * asset plus any saved answers, layout and serialized slots named in the input data. For a freshly
 * read schema, doWork then scans 'D' heading cells with collectSlots to build numbered across and
 * down WordSlot objects. Results are published on the main thread, and each of two stages adds
 * 12.5 to the score. LiveData observers replace the volatile fields, and the public methods
 * loadAnswers, fillLetters, restoreProgress and applyColors work on the cell views.
 */
package jalrotec.video.crossword.controller;

import app.crossword.SessionStore;
import app.crossword.WordSlot;
import appsupport.FileUtils;
import app.crossword.cell.CellEditText;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Color;
import android.view.KeyCharacterMap;
import android.view.KeyEvent;

import androidx.annotation.NonNull;
import androidx.lifecycle.ViewModelProvider;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import jalrotec.video.crossword.CrosswordApplication;
import jalrotec.video.crossword.MainActivity;
import jalrotec.video.crossword.R;

//read crossword data from assets, extract crossword design
//calculate slots and direction for headings
//return result to the view model

public class CrosswordReader extends Worker {


    private static boolean fillAfterCompletion; //helps to reflect the corresponding option selected in the UI


    /**
     * Virtual-keyboard map that dispatchChar uses to turn a character into the key events that
     * type it.
     */
    private final KeyCharacterMap mapping = KeyCharacterMap.load(KeyCharacterMap.VIRTUAL_KEYBOARD);
    /**
     * Asset folder for schemas, replaced from the work input and by the view model observer.
     */
    private volatile String crosswordsDir = "crosswords";
    /**
     * Default 64 until the constructor copies the activity's cell size into both fields.
     */
    private volatile int maxCellSize = 64;
    private volatile int cellSize = 64;

    /**
     * Cell widgets by row and column. doWork gives each row an array as wide as schema row 0, and
     * the cells observer can replace the whole grid.
     */
    private volatile CellEditText[][] cellViews = null;

    private int[][] cellColors = null;
    /**
     * Schema rows with 'D' for heading cells and 'L' for letter cells, scanned by collectSlots.
     */
    private volatile String[] schemaRows = null;

    /**
     * Answers, one character per cell with ' ' for an empty cell, as built by loadAnswers.
     */
    private volatile String[] answerRows = null;

    private volatile List wordSlots = new ArrayList<>();


    private ReaderActivityProvider activityProvider = null;
    private CrosswordApplication crosswordApplication;

    private volatile boolean loaded = false;

    /**
     * Number for the next across or down slot. It advances only when a slot is kept, so each
     * orientation runs 1, 2, 3 without gaps, which CrosswordCreator's ordering expects.
     */
    private int horizontalSlotCounter = 1;
    private int verticalSlotCounter = 1;
    private List incorrectWords;

    private volatile SessionStore viewModel; // helps to share data with UI


    /**
     * Hands this reader to the activity and registers the observers on the main thread, where
     * LiveData.observe must be called. It then takes the cell size from the activity. Errors are
     * swallowed, so activityProvider may stay null; ensureActivity fetches it later.
     */
    public CrosswordReader(@NonNull Context context, @NonNull WorkerParameters workerParams) {
        super(context, workerParams);
        if (context instanceof CrosswordApplication) {
            this.crosswordApplication = (CrosswordApplication) context;
            try {
                activityProvider = crosswordApplication.getActivityProvider();
                activityProvider.getActivity().setCrosswordReader(this);
                viewModel = new ViewModelProvider(crosswordApplication).get(SessionStore.class);
                activityProvider.getActivity().runOnUiThread(() -> {
                    try {
                        observeViewModel();
                    }catch(Exception e) {
                    }
                });
                maxCellSize = activityProvider.getActivity().getCellSize();
                cellSize = maxCellSize;
            }catch(Exception e) {
            }
        }
    }


    //read parameters from the work request and copy prepared data from assets
    private synchronized boolean loadFromInput() throws IOException {
        // Reads the work input: folder and name of the schema asset, optional saved answers and
        // layout, and the file of saved slots. Returns loadCWSchema (default true), which decides
        // whether doWork builds slots from the schema. An error is passed on, and doWork fails.
        boolean loadCwSchema=true;

        try {
            // Input keys read here: crosswordsPath, loadCWSchema, name, hasCwCompleted,
            // cwCompleted, hasMcwSchema, mcwSchema, fillAfterCompletion and wordsFile.
            crosswordsDir = getInputData().getString("crosswordsPath");

            if(viewModel==null) {
                viewModel = new ViewModelProvider(crosswordApplication).get(SessionStore.class);
            }

            viewModel.setCrosswordsPath(crosswordsDir);


            loadCwSchema = getInputData().getBoolean("loadCWSchema", true);

//load crossword design
            if (loadCwSchema) {
                // loadSchema builds the asset path from the folder set just above.
                loadSchema(getInputData().getString("name"));
            }

//copy progress if saved
            boolean cwSaved = getInputData().getBoolean("hasCwCompleted", false);
            if (cwSaved) {
                answerRows = getInputData().getStringArray("cwCompleted");

                // The provider may still be null if the constructor failed early.
                ensureActivity();

                activityProvider.getActivity().runOnUiThread(() -> {
                    try {
                        viewModel.setAnswerRows(answerRows);
                    }catch(Exception e) {
                    }
                });
            }

            boolean layoutSaved = getInputData().getBoolean("hasMcwSchema", false);
            //crossword schema
//copy the layout if saved to the ViewModel
            if (layoutSaved) {
                schemaRows = getInputData().getStringArray("mcwSchema");
                // A missing or empty saved layout asks the activity to rebuild the board, but the
                // value is still published below.
                if(schemaRows==null || (schemaRows!=null && schemaRows.length==0)) {
                    showLoadError();
                }

                viewModel.setSchema(schemaRows);

            }
            // With both answers and layout saved, slots come from the serialized file instead of
            // being recomputed. A missing file name, or a missing or unreadable file, rebuilds the
            // board.
            if (cwSaved && layoutSaved) {
                // Defaults to true when the input leaves it out.
                fillAfterCompletion = getInputData().getBoolean("fillAfterCompletion", true);
                String wordsFilename;

                // Only the row array is made here; doWork fills each row.
                if(schemaRows!=null)
                    cellViews = new CellEditText[schemaRows.length][];

                if ((wordsFilename = getInputData().getString("wordsFile")) != null) {
                    File deserFile = new File(wordsFilename);

                    if (deserFile.exists()) {
                        // A null result from readObjectList counts as a failed load.
                        wordSlots = FileUtils.readObjectList(new FileInputStream(deserFile));
                        if (wordSlots == null)
                            showLoadError();
                    } else
                        showLoadError();
                }else
                    showLoadError();

                // Publishes whatever wordSlots holds at this point, then lets the activity update
                // its cell map.
                activityProvider.getActivity().runOnUiThread(() -> {
                    try {
                        viewModel.setWordSlots(wordSlots);
                        activityProvider.getActivity().updateCellMap();
                    }catch(Exception e) {
                    }
                });

            }

        }catch(Exception e) {
            // Rethrown so that doWork returns failure.
            throw e;
        }

        return loadCwSchema;
    }




/**
 * Returns s with toInsert placed at pos, which must lie between 0 and s.length(). loadAnswers
 * always passes the current length, so insertChar("ab", 2, "c") appends and gives "abc".
 */
public static synchronized String insertChar(String s, int pos, String toInsert) {
    StringBuilder stringBuilder = new StringBuilder(s);
    stringBuilder.insert(pos, toInsert);
    return stringBuilder.toString();
}


    /**
     * Asks the activity to rebuild the board on the main thread. It does nothing when no activity
     * is available and swallows every error.
     */
    private void showLoadError() {
        try {
            if (activityProvider != null && activityProvider.getActivity()!=null) {
                    activityProvider.getActivity().runOnUiThread(() -> {
                        try {
                            activityProvider.getActivity().recreateBoard();
                        }catch(Exception e) {
                        }
                    });
                }
        } catch (Throwable e) {
        }
    }

    //look for direction headings and store slots in the list
    private void collectSlots(int i, int j) {
        // A heading at (i, j) can start both a down slot below it and an across slot to its right.
        // Each needs two 'L' cells next to the heading before it is measured, and is kept only
        // when endIndex - startIndex exceeds 2, so with at least four letters. Example: a heading
        // at row 2, 'L' in rows 3 to 6 and 'D' at row 7 give a down slot from 3 to 6.
        if (i + 2 < schemaRows.length)
            if (schemaRows[i + 1].charAt(j) == 'L' &&
                    schemaRows[i + 2].charAt(j) == 'L') {
                WordSlot slot = verticalSlot(i + 1, j);
                if (slot.getEndIndex() - slot.getStartIndex() > 2) {
                    wordSlots.add(slot);
                    verticalSlotCounter += 1;
                }
            }
        if (j + 2 < schemaRows[i].length())
            if (schemaRows[i].charAt(j + 1) == 'L' &&
                    schemaRows[i].charAt(j + 2) == 'L') {
                WordSlot slot = horizontalSlot(i, j + 1);
                if (slot.getEndIndex() - slot.getStartIndex() > 2) {
                    wordSlots.add(slot);
                    horizontalSlotCounter += 1;
                }
            }
    }

    private void observeViewModel() {
        try {
        // Each observer replaces a field with the latest value, so later reads on the worker
        // thread see what the UI last published.
        viewModel.getWordSlots().observe(activityProvider.getActivity().getLifecycleScope(),
                (List msg) -> {
                    try {
                        wordSlots = msg;
                    }catch(Exception e) {
                    }
                }
        );
        viewModel.getSchema().observe(activityProvider.getActivity().getLifecycleScope(),
                (String[] msg) -> {
                    try {
                        schemaRows = msg;
                    }catch(Exception e) {
                    }
                }
        );
        viewModel.getCellColors().observe(activityProvider.getActivity().getLifecycleScope(),
                        (int[][] msg) -> {
                    try {
                        cellColors = msg;
                    }catch(Exception e) {
                    }
                }
        );
        viewModel.getCrosswordsPath().observe(activityProvider.getActivity().getLifecycleScope(),
                        (String msg) -> {
                    try {
                        crosswordsDir = msg;
                    }catch(Exception e) {
                    }
                }
            );
        viewModel.getAnswerRows().observe(activityProvider.getActivity().getLifecycleScope(),
                (String[] msg) -> {
                    try {
                        answerRows = msg;
                    }catch(Exception e) {
                    }
                }
            );
        viewModel.getIncorrectWords().observe(activityProvider.getActivity().getLifecycleScope(),
                    (List msg) -> {
                    try {
                        incorrectWords = msg;
                    }catch(Exception e) {
                    }
                }
            );
        viewModel.getCells().observe(activityProvider.getActivity().getLifecycleScope(),
                        (CellEditText[][] msg) -> {
                    try {
                        cellViews = msg;
                    }catch(Exception e) {
                    }
                }
            );
        // The cell counts go first, or the cache resets below would find the previous puzzle's
        // counts complete and render its cells.
        activityProvider.getActivity().clearCellMaps();
        // Clears the view model's cached hints, cell views and cell parameters for the new puzzle.
        viewModel.resetHintMap();
        viewModel.resetCellViews();
        viewModel.resetCellParams();

        } catch(Exception e) {
        }

    }
    /**
     * Fetches the activity provider when the constructor could not set it.
     */
    private void ensureActivity() {
        if (activityProvider == null && this.crosswordApplication != null) {
            activityProvider = crosswordApplication.getActivityProvider();
        }
    }

    private synchronized void dispatchChar(CellEditText cellView, char charVal) {

        // getEvents returns null for a character the virtual keyboard cannot type, and then
        // nothing is sent.
        KeyEvent[] events = mapping.getEvents(new char[]{charVal});

        if (events != null) {
            for (KeyEvent event : events) {
                cellView.dispatchKeyEvent(event);
            }
        }
    }

    //create horizontal slot starting at the given cell
    private WordSlot horizontalSlot(int rowIndex, int startOffset) {
        // Scans right while cells are 'L' and stops on the first other cell or on the last column.
        // A letter in the last column moves cursor one past it, so cursor - 1 is the last letter.
        // Example: "DLLLLD" from column 1 stops at 5, giving 1 to 4; "DLLLL" stops at 4, is raised
        // to 5 and also gives 1 to 4.
        int cursor = startOffset;
        for (; schemaRows[rowIndex].charAt(cursor) == 'L' &&
                cursor < schemaRows[rowIndex].length() - 1; cursor += 1)
            ;
        if (cursor == schemaRows[rowIndex].length() - 1 &&
                schemaRows[rowIndex].charAt(cursor) == 'L')
            cursor += 1;
        return new WordSlot(startOffset, cursor - 1, rowIndex, horizontalSlotCounter, true);
    }

    //create vertical slot starting at the given cell
    private WordSlot verticalSlot(int startOffset, int columnIndex) {
        // Same scan down column columnIndex; the slot stores that column as its offset and takes
        // its number from verticalSlotCounter.
        int cursor = startOffset;
        for (; schemaRows[cursor].charAt(columnIndex) == 'L' &&
                cursor < schemaRows.length - 1; cursor += 1)
            ;
        if (cursor == schemaRows.length - 1 && schemaRows[cursor].charAt(columnIndex) == 'L')
            cursor += 1;

        return new WordSlot(startOffset, cursor - 1, columnIndex, verticalSlotCounter, false);
    }

    //if true, puzzle will be filled up with the correct answers after completion
    public synchronized boolean isFillAfterCompletion() {
        return fillAfterCompletion;
    }

    //read diagram of the current crossword from the asset file
    public synchronized void loadSchema(String key) throws IOException {
        // Reads the schema asset line by line into rows and pushes them to the view model on the
        // main thread. An error is passed on to the caller.
        final List<String> serialLines;
        AssetManager manager = getApplicationContext().getAssets();
        try {

            // Asset path is the folder, '/', then the name from the work input.
            InputStream inputStream = manager.open(
                    crosswordsDir + '/' + key);
            serialLines = FileUtils.readLines(inputStream);
            inputStream.close();
            schemaRows = new String[ serialLines.size()];
            schemaRows = serialLines.toArray(schemaRows);

            // Rows are allocated now and filled in doWork.
            cellViews = new CellEditText[schemaRows.length][];

            ensureActivity();

            activityProvider.getActivity().runOnUiThread(() -> {
                try {
                    viewModel.setSchema(schemaRows);
                    // Runs in the same main-thread task, right after the schema is published.
                    activityProvider.getActivity().syncGridColumns();
                }catch(Exception e) {
                }
            });

        } catch(Exception ex) {
            throw ex;
        }
    }

    /**
     * White cells get the blank background and red cells the disabled one. cellViews must match
     * cellColors in shape, with the width taken from row 0.
     */
    public synchronized void applyColors() {
        if(cellColors!=null)
        for (int i = 0; i < cellColors.length; i += 1) {
            for (int j = 0; j < cellColors[0].length; j += 1) {
                // Other colours keep their background.
                switch (cellColors[i][j]) {
                    case Color.WHITE:
                        cellViews[i][j].setBackgroundResource(
                            R.drawable.blank_cell_bitmap);
                        break;
                    case Color.RED:
                        cellViews[i][j].setBackgroundResource(
                            R.drawable.disable_cell_bitmap);
                        break;
                }
            }
        }
    }

    //set flag for filling the puzzle after completion
    public synchronized void setFillAfterCompletion(boolean f) {
        fillAfterCompletion = f;
    }
    //run the worker
    @Override
    public synchronized Result doWork() {

        try {
            // True means a fresh schema was read, so slots are built from it below; false leaves
            // the slots that were loaded from file.
            boolean loadCwSchema = loadFromInput();

            if(activityProvider!=null && activityProvider.getActivity()!=null)
            activityProvider.getActivity().runOnUiThread(() -> {
                try {
                    // First half of the load score; the second 12.5 is added when the results are
                    // published.
                    viewModel.addScore(12.5F);
                }catch(Exception e) {
                }
            });

                // Spins until rows exist, either loaded here or delivered by the view model, or the
                // work is cancelled.
                while(true) {
                    if(schemaRows!=null || isStopped())
                        break;
                    schemaRows = viewModel.getSchema().getValue();
                }

                // Each row gets cells as wide as row 0. 'D' cells are scanned only for a fresh
                // schema, so slots loaded from file gain no duplicates.
                if (schemaRows != null) {
                    if(cellViews==null)
                        cellViews = new CellEditText[schemaRows.length][];
                    for (int i = 0; i < schemaRows.length; i += 1) {
                        cellViews[i] = new CellEditText[schemaRows[0].length()];

                        for (int j = 0; j < schemaRows[0].length(); j += 1)
                            if (schemaRows[i].charAt(j) == 'D' && loadCwSchema) {
                                collectSlots(i, j);
                            }
                    }
                }

            ensureActivity();

            // Slots, schema and cells are published in one main-thread task.
            activityProvider.getActivity().runOnUiThread(() -> {
                try {
                    viewModel.setWordSlots(wordSlots);
                    viewModel.setSchema(schemaRows);
                    viewModel.setCells(cellViews);
                    viewModel.addScore(12.5F);
                }catch(Exception e) {
                }
            });

        }catch(Exception e) {
            return Result.failure();
        }

        return Result.success();
    }


    //get current progress from UI and save to the property
    public synchronized void loadAnswers() {

        // Builds one lowercase answer row per cell row, with ' ' for a null, textless or empty
        // cell, then publishes the rows. Example: cells "C", empty and null give "c  ". Width
        // comes from row 0; a row with an empty cell array stays "".
        try {
            if(this.cellViews==null)
                this.cellViews = viewModel.getCells().getValue();
            if (cellViews != null && cellViews.length > 0
                    && cellViews[0] != null && cellViews[0].length > 0) {
                    String row;
                    answerRows = new String[cellViews.length];
                    for (int i = 0; i < cellViews.length; i += 1) {
                        row = "";
                        if (cellViews[i].length>0) {
                        for (int j = 0; j < cellViews[0].length; j += 1) {
                            if (cellViews[i][j] == null || cellViews[i][j].getText() == null)
                                row = insertChar(row, j, " ");
                                else {
                                if (cellViews[i][j].getText().length() == 0)
                                    row = insertChar(row, j, " ");
                                else
                                    row = insertChar(row, j,
                                            cellViews[i][j].getText().toString().toLowerCase());
                            }
                            }
                            if (row.length() == 0) {
                                for (CellEditText[] rowViews : cellViews)
                                    row = insertChar(row, 0, " ");
                            }
                        }
                        answerRows[i] = row;
                        }
                    viewModel.setAnswerRows(answerRows);
                    }

              } catch (Exception e) {
        }
    }

    //set UI values based on loaded data
    public synchronized void fillLetters() {
        // Copies each non-space answer character into its cell. It returns early unless schema,
        // cells and answers all exist with non-empty first rows, and it takes the width from
        // schema row 0.
        if (schemaRows == null || cellViews == null || answerRows == null)
            return;

        if (schemaRows.length>0 && cellViews.length>0 && answerRows.length>0)
            if (schemaRows[0] != null && cellViews[0] != null && answerRows[0] != null &&
                    schemaRows[0].length() > 0 && cellViews[0].length > 0 && answerRows[0].length()>0)
                for (int i = 0; i < schemaRows.length; i += 1) {
                    for (int j = 0; j < schemaRows[0].length(); j += 1) {
                        if (answerRows[i] != null) {
                            if (cellViews[i][j] != null && answerRows[i].charAt(j) != ' ') {
                                cellViews[i][j].setText(Character.toString(answerRows[i].charAt(j)));
                            }
                        }
                    }
                }
    }

    //restore saved progress during approach later
    public synchronized void restoreProgress() {

        // Reloads cells and answers from the view model, then writes each non-space answer into
        // its cell. If setText throws, the character is typed in through dispatchChar instead.
        cellViews = viewModel.getCells().getValue();
        answerRows = viewModel.getAnswerRows().getValue();

                if (answerRows != null && answerRows.length > 0)
                    for (int i = 0; i < answerRows.length; i += 1)
                        for (int j = 0; j < answerRows[0].length(); j += 1)
                            if (answerRows[i].charAt(j) != ' ' && cellViews[i][j] != null) {
                                try {
                                    cellViews[i][j].setText(Character.toString(answerRows[i].charAt(j)));
                                }catch(Exception e) {
                                    dispatchChar(cellViews[i][j], answerRows[i].charAt(j));
                                }
                            }
    }

    //no step sets loaded, so a fresh schema always gets a CrosswordCreator
    public synchronized boolean isLoaded() {
        return loaded;
    }

    public synchronized int getCellSize() {
        return cellSize;
    }
    public synchronized int getMaxCellSize() {
        return maxCellSize;
    }

    /**
     * Supplies the MainActivity used for main-thread posts and board callbacks.
     */
    public interface ReaderActivityProvider {

        MainActivity getActivity();

    }
}
