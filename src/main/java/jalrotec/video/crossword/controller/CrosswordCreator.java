/*
 * Runs as a WorkManager job that takes the schema and slot list from the SessionStore view model
 * and returns the slots with their words filled in. doWork first builds a character grid and a
 * solving order. For each step it saves a grid copy and calls the fill method for the slot's
 * orientation, which turns crossing letters into constraints and asks CrosswordGenerator for a
 * word. The fill method's return code either advances the loop or rewinds it through
 * restoreSnapshot. Schema and slots are volatile fields that main-thread LiveData observers
 * replace. Progress feeds the score through ProgressUpdater.
 */
package jalrotec.video.crossword.controller;

import app.crossword.CellKey;
import app.crossword.CrosswordGenerator;
import app.crossword.SessionStore;
import app.crossword.WordSlot;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.lifecycle.ViewModelProvider;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import jalrotec.video.crossword.CrosswordApplication;
import jalrotec.video.crossword.MainActivity;

/**
 * Background worker that fills every word slot of the schema by backtracking. Slots are tried in a
 * fixed order, and a grid copy is kept before each step. On a dead end the search jumps back to
 * the most recently placed crossing slot, or one step when none is placed.
 */
public class CrosswordCreator extends Worker {

    private static CreatorActivityProvider activityOwner;    //keeps the activity to update score and to give false when no solution found
    private CrosswordApplication application;  //needed to create the view model

    /**
     * Schema rows with 'D' for heading cells and 'L' for letter cells. Volatile because observers
     * on the main thread replace it while doWork reads it on the worker thread.
     */
    private volatile String[] puzzleRows;

    /**
     * Raw list of WordSlot objects shared with the view model; the two index maps store positions
     * in this list.
     */
    private volatile List slots;

    /**
     * Working grid: ' ' for headings, '.' for empty letter cells, otherwise a placed letter. Fill
     * methods read crossing letters from it and write chosen words into it.
     */
    private volatile char[][] grid;


    /**
     * Map the number each slot returns from getDirection to its position in slots, one map per
     * orientation, so a crossing slot can be found from its number.
     */
    private final Map<Integer, Integer> horizontalSlotIndex = new HashMap<>();
    private final Map<Integer, Integer> verticalSlotIndex = new HashMap<>();

    private final List<WordSlot> orderedSlots = new ArrayList<>();

    /**
     * Grid copy taken just before step i was attempted, keyed by i; restoreSnapshot rewinds to it.
     */
    private final Map<Integer, char[][]> gridSnapshots = new HashMap<>();
    /**
     * Step at which each slot was placed since the last rewind; findConflictIndex picks the latest
     * crossing slot from it.
     */
    private final Map<WordSlot,Integer> slotStepIndex = new HashMap<>();
    /**
     * Cells whose crossing link has been made, so linking happens once per cell.
     */
    private final java.util.Set<CellKey> visitedCells = new HashSet<>();
    private int callCounter = 0;

    private CrosswordGenerator wordSolver;


    private volatile SessionStore viewModel; //keeps crossword data


    /**
     * Takes the generator, activity provider and view model from the application. Observers are
     * registered on the main thread because LiveData.observe must be called there. Any exception
     * is swallowed, and with a context other than CrosswordApplication nothing is set.
     */
    public CrosswordCreator(@NonNull Context context, @NonNull WorkerParameters workerParams) {
        super(context, workerParams);
        try {
            if (context instanceof CrosswordApplication) {
                application = (CrosswordApplication) context;
                wordSolver = application.getCrosswordGenerator();
                activityOwner = application.getActivityProvider();
                viewModel = new ViewModelProvider(application).get(SessionStore.class);
                puzzleRows = viewModel.getSchema().getValue();
                activityOwner.getActivity().runOnUiThread(() -> {
                    try {
                        observeData();
                    } catch (Exception e) {
                    }
                });

                slots = viewModel.getWordSlots().getValue();


            }
        } catch (Exception e) {
        }


    }

    /**
     * Records the crossing both ways: each slot's marks gain the other's number. The across slot's
     * extra data maps the down number to the crossing column and maps its own number to its row.
     */
    private void linkSlots(WordSlot across, WordSlot down, int intersectionIndex) {
        across.getMarks().add(down.getDirection());
        down.getMarks().add(across.getDirection());
        across.getExtraData().put(down.getDirection(), intersectionIndex);
        across.getExtraData().put(across.getDirection(), across.getOffset());
    }

    /**
     * Looks up each crossing slot named in the marks in the opposite orientation's map and returns
     * the highest step at which one was placed, or -1 if none is placed. Example: an across slot
     * crossing downs placed at steps 2 and 5 gives 5, so the search rewinds to step 5 and retries
     * that down word.
     */
    private int findConflictIndex(WordSlot slot) {
        int bound = slots.size();
        int latestStep = -1;
        for (Integer mark : slot.getMarks()) {
            int direction = mark;
            Integer listIndex = slot.isHorizontal()
                    ? verticalSlotIndex.get(direction)
                    : horizontalSlotIndex.get(direction);

            if (listIndex != null && bound > listIndex) {
                WordSlot crossing = (WordSlot) slots.get(listIndex);
                Integer step = slotStepIndex.get(crossing);
                if (step != null && step > latestStep) {
                    latestStep = step;
                }
            }
        }
        return latestStep;
    }

    /**
     * Gathers letters already written by crossing words as constraints, asks the solver for a word
     * and writes it into the grid. Returns -1 on success, -2 when even the first slot has no word,
     * otherwise the step to back up to: that of the latest crossing slot placed, else the one before.
     */
    private int fillAcrossSlot(WordSlot slot, int slotIndex) {
        // Constraints are rebuilt on every attempt because a rewind may have erased letters an
        // earlier attempt saw.
        slot.getLetters().clear();

        for (int x = slot.getStartIndex(); x <= slot.getEndIndex(); x += 1) {
            // Only placed letters become constraints; ' ' is a heading and '.' an empty letter
            // cell.
            if (grid[slot.getOffset()][x] == ' ' || grid[slot.getOffset()][x] == '.')
                continue;
            // Keys are positions within the word: a letter at column 7 of a slot starting at
            // column 5 is stored under 2.
            slot.getLetters().put(x - slot.getStartIndex(), grid[slot.getOffset()][x]);
            CellKey cellKey = new CellKey(slot.getOffset(), x);
            if (!visitedCells.contains(cellKey)) {
                linkAcrossCrossing(slot, x);
                visitedCells.add(cellKey);
            }
        }

        // Step 0 has nowhere to back up to, so an unfillable first slot ends the whole run.
        if (!wordSolver.fillSlot(slot, slotIndex)) {
            if(slotIndex==0) {
                activityOwner.getActivity().onNoSolution();
                return -2;
            }
            int conflictIndex = findConflictIndex(slot);
            return conflictIndex > -1 ? conflictIndex : slotIndex - 1;
        }

        for (int x = slot.getStartIndex(); x <= slot.getEndIndex(); x += 1)
            grid[slot.getOffset()][x] = slot.getWord().charAt(x - slot.getStartIndex());

        return -1;
    }

    /**
     * Walks up column x from the slot's row to the nearest 'D' heading; the down slot through this
     * cell starts one row below it. Example: a heading at row 2 and an across slot in row 6 make
     * it look for a down slot starting at row 3 with offset x.
     */
    private void linkAcrossCrossing(WordSlot slot, int x) {
        int yIndex = slot.getOffset();
        for (; puzzleRows[yIndex].charAt(x) != 'D'; yIndex -= 1) {
        }

        for (int idx : verticalSlotIndex.values()) {
            if (idx >= slots.size()) {
                continue;
            }

            WordSlot candidate = (WordSlot) slots.get(idx);

            if (candidate.getStartIndex() == yIndex + 1 && candidate.getOffset() == x) {
                linkSlots(slot, candidate, x);
                break;
            }
        }
    }

    /**
     * Mirrors fillAcrossSlot for a down slot, reading column offset from startIndex to endIndex,
     * with the same return codes.
     */
    private int fillDownSlot(WordSlot slot, int slotIndex) {
        slot.getLetters().clear();

        for (int y = slot.getStartIndex(); y <= slot.getEndIndex(); y += 1) {
            if (grid[y][slot.getOffset()] == ' ' || grid[y][slot.getOffset()] == '.')
                continue;
            slot.getLetters().put(y - slot.getStartIndex(), grid[y][slot.getOffset()]);
            CellKey cellKey = new CellKey(y, slot.getOffset());
            if (!visitedCells.contains(cellKey)) {
                linkDownCrossing(slot, y);
                visitedCells.add(cellKey);
            }

        }

        if (!wordSolver.fillSlot(slot, slotIndex)) {
            if(slotIndex==0) {
                activityOwner.getActivity().onNoSolution();
                return -2;
            }
            int conflictIndex = findConflictIndex(slot);
            return conflictIndex > -1 ? conflictIndex : slotIndex - 1;
        }

        for (int y = slot.getStartIndex(); y <= slot.getEndIndex(); y += 1)
            grid[y][slot.getOffset()] = slot.getWord().charAt(y - slot.getStartIndex());

        return -1;
    }

    /**
     * Walks left along row y to the nearest 'D' heading; the across slot through this cell starts
     * one column to its right in row y.
     */
    private void linkDownCrossing(WordSlot slot, int y) {
        int xIndex = slot.getOffset();
        for (; puzzleRows[y].charAt(xIndex) != 'D'; xIndex -= 1) {
        }

        for (int idx : horizontalSlotIndex.values()) {
            if (idx >= slots.size()) {
                continue;
            }

            WordSlot candidate = (WordSlot) slots.get(idx);

            if (candidate.getStartIndex() == xIndex + 1 && candidate.getOffset() == y) {
                // The across slot goes first here too, and the down slot's offset is the crossing
                // column.
                linkSlots(candidate, slot, slot.getOffset());
                break;
            }
        }
    }

    /**
     * Must run on the main thread; it reads both values once and then keeps them updated from the
     * view model's LiveData.
     */
    private void observeData() {

        try {
            puzzleRows = viewModel.getSchema().getValue();
            slots = viewModel.getWordSlots().getValue();
            viewModel.getWordSlots().observe(activityOwner.getActivity().getLifecycleScope(),
                    (List msg) -> {
                                try {
                                    slots = msg;
                                }catch(Exception e) {
                                }
                            }
                    );
            viewModel.getSchema().observe(activityOwner.getActivity().getLifecycleScope(),
                    (String[] msg) -> {
                                try {
                                    puzzleRows = msg;
                                }catch(Exception e) {
                                }
                            }
                    );
        } catch(Exception e) {
        }
    }
    /**
     * Rewinds to the state before step startIndex. The saved grid is reinstated, or rebuilt from
     * the schema when none exists. Every slot from startIndex to endIndex loses its word, clue,
     * step record and snapshot. Example: restoreSnapshot(3, 7) followed by i = 2 makes the loop
     * resume at step 3 with the grid it had then.
     */
    private void restoreSnapshot(int startIndex, int endIndex) {
        char[][] snapshot = gridSnapshots.get(startIndex);
        if (snapshot != null) {
            grid = snapshot;
        } else {
            initGrid();
        }
        for (int i = startIndex; i <= endIndex; i++) {
            orderedSlots.get(i).setClue(null);
            orderedSlots.get(i).setWord(null);
            slotStepIndex.remove(orderedSlots.get(i));
            gridSnapshots.remove(i);
        }
    }

    /**
     * Copies row by row, so writes to the copy leave the original untouched; the placeholder inner
     * arrays of length 1 are all replaced.
     */
    public static synchronized char[][] copyGrid(char[][] original) {
        char[][] copy = new char[original.length][1];

        // Loop through each row
        for (int i = 0; i < original.length; i++) {

            // Using Arrays.copyOf() method
            copy[i] = Arrays.copyOf(original[i],original[i].length);
        }
        return copy;
    }

    /**
     * Builds the working grid from the schema: headings 'D' become ' ' and letter cells 'L' become
     * '.'. Spins until the schema is available from the view model or the work is cancelled.
     */
    private void initGrid() {

        try {
            while(true) {
                if(puzzleRows!=null || isStopped())
                    break;
                if(viewModel==null) {
                    viewModel = new ViewModelProvider(application).get(SessionStore.class);
                }
                puzzleRows = viewModel.getSchema().getValue();
            };
        }catch(Exception e) {
        }

        grid = toCharGrid(puzzleRows);
        for (int i = 0; i < grid.length; i += 1) {
            for (int j = 0; j < grid[0].length; j += 1) {
                if(grid[i][j]=='D')
                    grid[i][j]=' ';
                if(grid[i][j]=='L')
                    grid[i][j]='.';
            }
        }
    }

    /**
     * Waits for a non-empty slot list (or cancellation), then maps slot numbers to list positions. Builds the
     * solving order from the highest number down to 1, the across slot before the down slot of the
     * same number. Numbers are expected to run from 1 without gaps.
     */
    private void indexSlots() {
        while (!isStopped()) {
            if (slots == null || slots.isEmpty())
                slots = viewModel.getWordSlots().getValue();
            else
                break;
        }

        int size = slots.size();
        for (int pos = 0; pos < size; pos += 1) {
            WordSlot slot = (WordSlot) slots.get(pos);
            if (slot.isHorizontal()) {
                horizontalSlotIndex.put(slot.getDirection(), pos);
            } else {
                verticalSlotIndex.put(slot.getDirection(), pos);
            }
        }

        // Numbers above the larger count are never visited. Example: across 1 to 5 and down 1 to 3
        // give A5, A4, A3, D3, A2, D2, A1, D1.
        int totalCount = Math.max(horizontalSlotIndex.size(), verticalSlotIndex.size());

        for (int direction = totalCount; direction >= 1; direction -= 1) {
            Integer horIdx = horizontalSlotIndex.get(direction);
            if (horIdx != null) {
                orderedSlots.add((WordSlot) slots.get(horIdx));
            }
            Integer verIdx = verticalSlotIndex.get(direction);
            if (verIdx != null) {
                orderedSlots.add((WordSlot) slots.get(verIdx));
            }
        }
    }

    /**
     * Width comes from row 0; a shorter row makes charAt throw.
     */
    private char[][] toCharGrid(String[] lines) {
        char[][] chars = new char[lines.length][lines[0].length()];

        for (int i = 0; i < chars.length; ++i)
            for (int j = 0; j < chars[0].length; ++j)
                chars[i][j] = lines[i].charAt(j);

        return chars;
    }


    /**
     * Posts the slots, now holding their words, to the view model on the main thread.
     */
    private void pushResult() {

        try {
            activityOwner.getActivity().runOnUiThread(() -> {
                try {
                    viewModel.setWordSlots(slots);
                }catch(Exception e) {
                }
            });
        }catch(Exception e) {
        }

    }


    @Override
    public Result doWork() {
        try {

            initGrid();
            indexSlots();

            int progress = 0;
            int minSolverLimit = 3;
            // Per-slot budget for the generator, at least 3: 40 slots give 7, and 150 slots give
            // 2, raised to 3. With no slots the division throws and the catch returns failure.
            int solverLimit = 300/orderedSlots.size();
            if(solverLimit<minSolverLimit) solverLimit=minSolverLimit;

            wordSolver.setLimit(solverLimit);
            int highWaterMark = 0;
            int lastHighWaterMark = 0;
            int plateauCounter = 0;

        for (int i = 0; i < orderedSlots.size(); i += 1) {
            // highWaterMark is the furthest step reached; the score only grows when it advances,
            // so rewinds add nothing.
            highWaterMark = Math.max(i, highWaterMark);

            if (highWaterMark > progress) {
                activityOwner.getActivity().runOnUiThread(
                        new ProgressUpdater(highWaterMark, progress, orderedSlots.size()));
                progress = highWaterMark;
            }

            // Saved before the attempt, so a later rewind to step i restores the grid this slot
            // first saw.
            gridSnapshots.put(i, copyGrid(grid));

            WordSlot slot = orderedSlots.get(i);

            if (!slotStepIndex.containsKey(slot)) {
                slotStepIndex.put(slot, i);
            }

            callCounter = callCounter + 1;

            // Every 1000 passes the high-water mark is compared. Five checks in a row without
            // progress trigger a jump back to half of it. Example: highWaterMark 20 at i 15
            // rewinds to 10. A target of 0, or one not below i, skips the jump.
            if (callCounter % 1000 == 0) {
                if(lastHighWaterMark==highWaterMark) {
                    plateauCounter +=1;
                } else {
                    plateauCounter = 0;
                    lastHighWaterMark = highWaterMark;
                }
                if (plateauCounter >= 5) {
                    int jumpTarget = Math.min(highWaterMark / 2, i);
                    if (jumpTarget < i && jumpTarget > 0) {
                        restoreSnapshot(jumpTarget, i);
                        i = jumpTarget - 1;
                        plateauCounter = 0;
                        continue;
                    }
                    plateauCounter = 0;
                }
            }

            int conflictIndex;
            if (slot.isHorizontal()) {
                conflictIndex = fillAcrossSlot(slot, i);
            } else {
                conflictIndex = fillDownSlot(slot, i);
            }

            // -1 moves on. A step number rewinds to it, because the loop increment lands on
            // conflictIndex. -2 means step 0 had no word.
            if (conflictIndex > -1) {
                restoreSnapshot(conflictIndex, i);
                i = conflictIndex - 1;
            } else if (conflictIndex < -1) {
                return Result.failure();
            }
        }
        } catch(Exception e) {
            return Result.failure();
        }
        pushResult();
        return Result.success();
    }

  /**
   * Supplies the MainActivity used for main-thread posts, score updates and the no-solution
   * callback.
   */
  public interface CreatorActivityProvider {

        MainActivity getActivity();
    }

    /**
     * Adds progress to the score; with 20 slots, moving from step 0 to step 3 adds (3 - 0) * 25 /
     * 20 = 3.75.
     */
    public class ProgressUpdater implements Runnable {

        private final int high;
        private final int previous;
        private final int count;

        public ProgressUpdater(int high, int previous, int count) {
            this.high = high;
            this.previous = previous;
            this.count = count;
        }

        @Override
        public void run() {

            try {
                viewModel.addScore((high - previous) * 25.0f / count);
            }catch(Exception e) {
            }

        }
    }
}
