/*
 * Builds a crossword grid in a background WorkManager job. doWork resets and calls generate over
 * and over until every slot in slots has been crossed and enough words exist, then posts the
 * masked grid and the sorted slots to the shared SessionStore on the UI thread. generate centres a
 * first word, then for each level lays perpendicular words across earlier slots, either through
 * extendSlot or through its own crossing loop. Every placement goes through tryPlaceSlot, which
 * asks the CrosswordGenerator store for a word and writes it with placeWord. The char grid, the
 * slots map keyed by level and the per-level gridSnapshots are shared state that lets a failing
 * level roll back; cropGrid and shiftWords then trim the grid and re-offset the slots to match.
 */
package jalrotec.video.crossword.controller;

import android.content.Context;

import androidx.lifecycle.ViewModelProvider;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import app.crossword.CellKey;
import app.crossword.CrosswordGenerator;
import app.crossword.SessionStore;
import app.crossword.WordSlot;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;

import jalrotec.video.crossword.CrosswordApplication;
import jalrotec.video.crossword.MainActivity;

public class Generator extends Worker {

    /**
     * Callbacks the generator needs from the UI side: the activity used to post to the UI thread,
     * the premium and trial flags that raise minimum word lengths, and a notice fired when not
     * even the first word can be filled.
     */
    public interface GenerationHost {
        MainActivity getActivity();
        boolean isPremium();
        boolean isTrial();
        void onNoSolution();
    }

    // grid size for each number of words
    private final static HashMap gridSizes = new HashMap();


    static {
        // Keys are the level read from the puzzle name and values are the side of the square grid;
        // generate unboxes the value directly, so a level missing from this table throws and
        // doWork returns failure.
        gridSizes.put(2, 15);
        gridSizes.put(4, 30);
        gridSizes.put(8, 30);
        gridSizes.put(16, 50);
        gridSizes.put(32, 50);
        gridSizes.put(64, 70);
        gridSizes.put(100, 100);
    }


    /**
     * Target word count, parsed from the puzzle name's text before the first dot, so a name like
     * 16.x gives 16; it stays 0 if the constructor never gets that far.
     */
    private int level;
    private int gridSize;
    /**
     * Running totals of the row lengths of the store's word-length matrix, read by
     * pickWeightedIndex; totalCount holds the last total.
     */
    private int[] cumulativeCounts;
    private int totalCount;
    private List placedWords = new ArrayList();
    /**
     * Working grid where ' ' is empty, 'D' marks the cell just before a word, and other characters
     * are word letters; tryPlaceSlot and generate swap whole arrays in rather than writing cells
     * back.
     */
    private volatile char[][] grid;
    private volatile String[] gridRows;
    private final Random random = new Random(System.currentTimeMillis());
    /**
     * Across and down counters; every candidate slot takes a number even when it fails, so
     * shiftWords restarts both at 1 and renumbers the slots that were kept.
     */
    private int acrossIndex = 1;
    private int downIndex = 1;
    /**
     * Grid copies keyed by level, which generate reads back to roll the grid to the state at the
     * start of a level.
     */
    private final Map gridSnapshots = new HashMap();
    /**
     * Placed slots keyed by the level value passed to tryPlaceSlot; a later slot stored under the
     * same key replaces the earlier one.
     */
    private final Map slots = new HashMap();
    private SessionStore viewModel;
    private CrosswordGenerator store;
    private GenerationHost host;

    public Generator(Context context, WorkerParameters params) {
        super(context, params);

        try {
            if (context instanceof CrosswordApplication) {
                final CrosswordApplication app = (CrosswordApplication) context;
                store = app.getCrosswordGenerator();
                host = app.getActivityProvider();
                // Any failure here, including a name without a numeric prefix, is swallowed and
                // leaves the fields after it unset.
                level = Integer.parseInt(app.getActivityProvider().getPuzzleName().split("\\.")[0]);
                viewModel = new ViewModelProvider(app).get(SessionStore.class);
                // Weights are computed now, and again lazily in pickWeightedIndex if the matrix
                // had no entries yet.
                computeWeights();
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * Writes a filled slot into the grid: horizontal slots along row getOffset(), vertical ones
     * down column getOffset(). Returns false when the cell before the word holds a letter other
     * than 'D', or when any cell from the start through one past the end is occupied without being
     * a preset crossing letter. The cell after the end only has to be empty or 'D' and is never
     * written. A start of 0 or an end on the last cell throws ArrayIndexOutOfBoundsException,
     * which tryPlaceSlot catches.
     */
    private boolean placeWord(final WordSlot slot) {
        if (slot.isHorizontal()) {
            // letters before the word
            if (Character.isLetter(grid[slot.getOffset()][slot.getStartIndex() - 1])
                    && grid[slot.getOffset()][slot.getStartIndex() - 1] != 'D') {
                return false;
            }
            // Cells are written as the scan runs; on a false return tryPlaceSlot puts the grid back.
            grid[slot.getOffset()][slot.getStartIndex() - 1] = 'D';


            for (int i = slot.getStartIndex(); i <= slot.getEndIndex() + 1; i++) {
                // One past the end is checked but not written; a 'D' already there came from
                // placeWord marking the start of another word and may stay.
                if (i == slot.getEndIndex() + 1) {
                    // letters after the word
                    if (grid[slot.getOffset()][i] == 'D') {
                        continue;
                    }
                }

                if (grid[slot.getOffset()][i] != ' '
                        && !slot.getLetters().containsKey(i - slot.getStartIndex())) {
                    return false;
                }

                if (i <= slot.getEndIndex()) {
                    grid[slot.getOffset()][i] = slot.getWord().charAt(i - slot.getStartIndex());
                }
            }
        } else {
            // letters before the word
            if (Character.isLetter(grid[slot.getStartIndex() - 1][slot.getOffset()])
                    && grid[slot.getStartIndex() - 1][slot.getOffset()] != 'D') {
                return false;
            }
            grid[slot.getStartIndex() - 1][slot.getOffset()] = 'D';

            for (int i = slot.getStartIndex(); i <= slot.getEndIndex() + 1; i++) {
                if (i == slot.getEndIndex() + 1) {
                    // letters after the word
                    if (grid[i][slot.getOffset()] == 'D') {
                        continue;
                    }
                }

                if (grid[i][slot.getOffset()] != ' '
                        && !slot.getLetters().containsKey(i - slot.getStartIndex())) {
                    return false;
                }

                if (i <= slot.getEndIndex()) {
                    grid[i][slot.getOffset()] = slot.getWord().charAt(i - slot.getStartIndex());
                }
            }
        }

        return true;
    }

    /**
     * Rebuilds every slot after cropping: indices drop by the crop origin, across and down numbers
     * are reissued from 1 in the order slots.values() yields them, and letters, word and clue are
     * carried over. Each new slot is keyed by the cell just before its first letter, where
     * placeWord wrote 'D'. For example, a horizontal slot on row 20 covering columns 15 to 21,
     * cropped at origin (18, 13), becomes row 2, columns 2 to 8, keyed at (2, 1).
     */
    private void shiftWords(final int rows, final int columns) {
        final List<WordSlot> words = new ArrayList<>();
        final ConcurrentMap map = new ConcurrentHashMap();

        acrossIndex = 1;
        downIndex = 1;

        WordSlot wordSlot=null;
        for (final WordSlot slot : (Collection<WordSlot>) slots.values()) {
            if (slot.isHorizontal()) {
                wordSlot = new WordSlot(slot.getStartIndex() - columns,
                        slot.getEndIndex() - columns,
                        slot.getOffset() - rows,
                        nextWordNumber(slot.isHorizontal()), slot.isHorizontal());
                wordSlot.getLetters().putAll(slot.getLetters());
                wordSlot.setWord(slot.getWord());
                wordSlot.setClue(slot.getClue());

                map.put(new CellKey(wordSlot.getOffset(), wordSlot.getStartIndex() - 1), wordSlot);
            } else {
                wordSlot = new WordSlot(slot.getStartIndex() - rows,
                        slot.getEndIndex() - rows,
                        slot.getOffset() - columns,
                        nextWordNumber(slot.isHorizontal()), slot.isHorizontal());
                wordSlot.getLetters().putAll(slot.getLetters());
                wordSlot.setWord(slot.getWord());
                wordSlot.setClue(slot.getClue());

                map.put(new CellKey(wordSlot.getStartIndex() - 1, wordSlot.getOffset()), wordSlot);
            }
            words.add(wordSlot);
        }

        publishSlots(map);

        // Orders by getEndIndex(), with across before down when they are equal.
        Collections.sort(words, (a, b) -> {
            if (a.getEndIndex() == b.getEndIndex()) {
                if (a.isHorizontal() == b.isHorizontal()) {
                    return 0;
                } else if (a.isHorizontal() && !b.isHorizontal()) {
                    return -1;
                } else if (b.isHorizontal() && !a.isHorizontal()) {
                    return 1;
                }
            }

            return a.getEndIndex() - b.getEndIndex();
        });

        placedWords = words;
    }


    /**
     * Keeps what CrosswordCreator.copyGrid returns for this level and replaces any earlier entry;
     * generate restores from it when a level is retried.
     */
    private void saveSnapshot(final int level) {
        gridSnapshots.put(level, CrosswordCreator.copyGrid(grid));
    }


    /**
     * True only when the store filled the slot and its word fit the grid; an empty fill at level 0
     * means even the first word failed, which is reported to the host. On any failure the grid goes
     * back to its copy from before the try.
     */
    private boolean tryPlaceSlot(final int level, final WordSlot slot) {
        final char[][] before = CrosswordCreator.copyGrid(grid);
        try {
            // Exceptions from the store or from placeWord fall to the catch, which also restores
            // the grid.
            final boolean filled = store.fillSlot(slot, level);
            boolean failed;

            if (!filled) {
                if (level == 0) {
                    host.onNoSolution();
                }
                // An unfilled slot skips placeWord; since filled is false, the success check below
                // still fails.
                failed = false;
            } else {
                failed = !placeWord(slot);
                // Registered only once its word fits the grid.
                if (!failed) {
                    slots.put(level, slot);
                }
            }

            if (filled && !failed)
                return true;
        } catch (Exception e) {

        }

        grid = before;
        return false;
    }

    /**
     * Tries to lay one perpendicular word across an existing slot, first crossing its letters from
     * the start, then from the end; index is the position in the new word where the shared letter
     * sits. Each pass makes up to 100 tries; after a failure it shrinks the new word by one down
     * to 4 letters, and after that moves to the next letter of the slot. Each success raises
     * currentLevel by one and saves a snapshot, so both passes can add a word; nothing happens
     * once currentLevel reaches level.
     */
    private int extendSlot(int currentLevel, int wordLength, final WordSlot slot, int index) {
        // Premium without trial raises the starting length to at least 6, other users to at least
        // 5; failures can still shrink it to 4.
        if (host.isPremium() && !host.isTrial()) {
            wordLength = (wordLength < 6) ? 6 : wordLength;
        } else {
            wordLength = (wordLength < 5) ? 5 : wordLength;
        }

        if (currentLevel >= level) {
            return currentLevel;
        }

        int slotLength = slot.getWord().length();
        boolean searching = true;
        int tryIndex = 0;
        int wordIndex = 0;
        boolean horizontal = !slot.isHorizontal();

        while (searching && ++tryIndex <= 100) {
            try {
                // Example: a horizontal slot starting at column 10 on row 20, with index 3 and
                // wordLength 6, gives at wordIndex 0 a vertical slot on column 10 covering rows 17
                // to 22, whose letter 3 lands on row 20.
                int si = slot.getStartIndex() + wordIndex;
                int so = slot.getOffset() - index;
                int ei = so + wordLength - 1;
                int wn = nextWordNumber(horizontal);
                WordSlot ws = new WordSlot(so, ei, si, wn, horizontal);

                // Past the slot's last letter the index steps back, and each such step still uses
                // one of the 100 tries.
                if (wordIndex >= slot.getWord().length()) {
                    --wordIndex;
                    continue;
                }

                ws.putLetter(index, slot.getWord().charAt(wordIndex));
                ws = trimSlot(ws);

                if (tryPlaceSlot(currentLevel, ws)) {
                    // Records the crossing on the old slot as well; hasUncrossedSlot and generate
                    // read these letters to tell crossed slots from uncrossed ones.
                    slot.putLetter(wordIndex, slot.getWord().charAt(wordIndex));
                    searching = false;
                    currentLevel++;
                    saveSnapshot(currentLevel);
                } else if (wordLength > 4) {
                    --wordLength;
                } else {
                    ++wordIndex;
                }
            } catch (Exception e) {

            }
        }

        if (currentLevel >= level) {
            return currentLevel;
        }

        // second pass crosses from the end of the word, continuing with the same word index
        searching = true;
        tryIndex = 0;

        while (searching && ++tryIndex <= 100) {
            try {
                // With the same slot of length 7 and wordIndex 0, si is column 16, the last
                // letter, and the new word starts at row 20 - 6 + 3 + 1 = 18, so its letter 2
                // (wordLength - index - 1) sits on row 20; wordLength also keeps whatever the
                // first pass shrank it to.
                int si = slot.getStartIndex() + slot.getWord().length() - wordIndex - 1;
                int so = slot.getOffset() - wordLength + index + 1;
                int ei = so + wordLength - 1;
                int wn = nextWordNumber(horizontal);
                WordSlot ws = new WordSlot(so, ei, si, wn, horizontal);
                int wi = slotLength - wordIndex - 1;

                if (wi < 0) {
                    --wordIndex;
                    continue;
                }

                ws.putLetter(wordLength - index - 1, slot.getWord().charAt(wi));
                ws = trimSlot(ws);

                if (tryPlaceSlot(currentLevel, ws)) {
                    slot.putLetter(wi, slot.getWord().charAt(wi));
                    searching = false;
                    currentLevel++;
                    saveSnapshot(currentLevel);
                } else if (wordLength > 4) {
                    --wordLength;
                } else {
                    ++wordIndex;
                }
            } catch (Exception e) {

            }
        }

        return currentLevel;
    }

    /**
     * Fits a candidate slot to what is already on the grid. If the cell before the start holds a
     * letter other than 'D', it returns a slot built with start and end each one greater.
     * Otherwise it walks the slot and one cell past it, recording each existing letter as a preset
     * letter. At a 'D', or at any filled cell past the end, it cuts the slot to end before that
     * cell when at least 4 cells come before it, and otherwise pulls the slot back by the
     * shortfall. Out-of-range reads are swallowed, and the input slot is returned, possibly with
     * new preset letters.
     */
    private WordSlot trimSlot(WordSlot slot) {
        try {
            if (slot.isHorizontal()) {
                if (Character.isLetter(grid[slot.getOffset()][slot.getStartIndex() - 1])
                        && grid[slot.getOffset()][slot.getStartIndex() - 1] != 'D') {
                    return new WordSlot(slot, slot.getStartIndex() + 1, slot.getEndIndex() + 1);
                }


                for (int i = slot.getStartIndex(); i <= slot.getEndIndex() + 1; i++) {
                    if (grid[slot.getOffset()][i] == ' '
                            || slot.getLetters().containsKey(i - slot.getStartIndex()))
                        continue;

                    if (grid[slot.getOffset()][i] == 'D' || i >= slot.getEndIndex() + 1) {
                        // Example: start 10 with a 'D' at 16 leaves 6 cells, so the slot is
                        // rebuilt with 15; a 'D' at 12 leaves 2 cells, so the slot is rebuilt from
                        // 8 with 10 passed as the second index.
                        if (i - slot.getStartIndex() >= 4) {
                            return new WordSlot(slot, i - 1);
                        } else {
                            int wordLen = i - slot.getStartIndex();
                            int newStartIndex = slot.getStartIndex() - (4 - wordLen);
                            return new WordSlot(slot, newStartIndex, i - (4 - wordLen));
                        }
                    }

                    slot.putLetter(i - slot.getStartIndex(), grid[slot.getOffset()][i]);
                }
            } else {
                if (Character.isLetter(grid[slot.getStartIndex() - 1][slot.getOffset()])
                        && grid[slot.getStartIndex() - 1][slot.getOffset()] != 'D') {
                    return new WordSlot(slot, slot.getStartIndex() + 1, slot.getEndIndex() + 1);
                }

                for (int i = slot.getStartIndex(); i <= slot.getEndIndex() + 1; i++) {
                    if (grid[i][slot.getOffset()] == ' '
                            || slot.getLetters().containsKey(i - slot.getStartIndex()))
                        continue;

                    if (grid[i][slot.getOffset()] == 'D' || i >= slot.getEndIndex() + 1) {
                        if (i - slot.getStartIndex() >= 4) {
                            return new WordSlot(slot, i - 1);
                        } else {
                            int wordLen = i - slot.getStartIndex();
                            int newStartIndex = slot.getStartIndex() - (4 - wordLen);
                            return new WordSlot(slot, newStartIndex, i - (4 - wordLen));
                        }
                    }

                    slot.putLetter(i - slot.getStartIndex(), grid[i][slot.getOffset()]);
                }
            }
        } catch (Exception ignored) {
        }

        return slot;
    }

    /**
     * Every cell starts as ' ', the value that placeWord and trimSlot treat as empty.
     */
    private char[][] createGrid(int n) {
        final char[][] newGrid = new char[n][n];

        for (int i = 0; i < n; i++) {
            for (int j = 0; j < n; j++) {
                newGrid[i][j] = ' ';
            }
        }

        return newGrid;
    }

    /**
     * Post-increment, so the first across slot and the first down slot are each numbered 1.
     */
    private int nextWordNumber(final boolean horizontal) {
        return horizontal ? acrossIndex++ : downIndex++;
    }

    /**
     * Produces one string per row for the view model's schema and masks every letter other than
     * 'D' as 'L', so the rows carry the layout without the answers; the masking runs on copyGrid's
     * result rather than on this.grid.
     */
    private String[] gridToRows() {
        final char[][] grid = CrosswordCreator.copyGrid(this.grid);

        final String[] rows = new String[grid.length];

        for (int row = 0; row < grid.length; row++) {
            for (int column = 0; column < grid[row].length; column++) {
                if (grid[row][column] != 'D' && Character.isLetter(grid[row][column])) {
                    grid[row][column] = 'L';
                }
            }

            rows[row] = new String(grid[row]);
        }

        return rows;
    }

    /**
     * Picks a row index of the word-length matrix with a chance proportional to that row's length,
     * and generate uses it as the next word length. Example: row lengths 0, 0, 3, 5 give
     * cumulative counts 0, 0, 3, 8; a draw of 4 returns 3 and a draw of 1 returns 2.
     */
    private int pickWeightedIndex() {
        if (totalCount <= 0) {
            computeWeights();
        }
        // With no matrix loaded, the length falls back to 6.
        if (cumulativeCounts == null && totalCount <= 0) return 6;
        int r = random.nextInt(totalCount);
        for (int i = 0; i < cumulativeCounts.length; i++) {
            if (cumulativeCounts[i] > r) return i;
        }
        return cumulativeCounts.length - 1;
    }

    /**
     * Chooses which earlier slots, by their key in slots, a level's new word should try to cross.
     * Example: size 7 gives ((7 - 2) / 4) * 4 = 4 and so keys 3 to 6; size 5 gives 0 and keys -1
     * to 2, where generate turns -1 into 0; size 12 and above takes the last four keys below size.
     */
    private List candidateIndices(int size) {
        List list = new ArrayList();
        if (size == 1) {
            list.add(0);
        } else if (size <= 4) {
            list.add(1);
            list.add(2);
        } else if (size < 11) {
            final int i = ((size - 2) / 4) * 4;
            list.add(i - 1);
            list.add(i);
            list.add(i + 1);
            list.add(i + 2);
        } else {
            list.add(size - 4);
            list.add(size - 3);
            list.add(size - 2);
            list.add(size - 1);
        }

        return list;
    }

    /**
     * Returns one column before the first column holding a letter ('D' counts), or -1 for an empty
     * grid.
     */
    private int firstUsedColumn() {
        for (int j = 0; j < gridSize; j++) {
            for (int i = 0; i < gridSize; i++) {
                if (Character.isLetter(grid[i][j])) {
                    return j - 1;
                }
            }
        }
        return -1;
    }

    /**
     * Returns one column after the last column holding a letter, or -1 for an empty grid.
     */
    private int lastUsedColumn() {
        for (int j = gridSize - 1; j >= 0; j--) {
            for (int i = gridSize - 1; i >= 0; i--) {
                if (Character.isLetter(grid[i][j])) {
                    return j + 1;
                }
            }
        }
        return -1;
    }

    /**
     * Returns one row after the last row holding a letter, or the grid height when none does.
     */
    private int lastUsedRow() {
        final int n = grid.length;

        for (int i = grid.length - 1; i >= 0; i--) {
            for (int j = 0; j < grid[i].length; j++) {
                if (Character.isLetter(grid[i][j])) {
                    return i + 1;
                }
            }
        }

        return n;
    }

    /**
     * Returns one row before the first row holding a letter, or -1 for an empty grid.
     */
    private int firstUsedRow() {
        for (int i = 0; i < grid.length; i++) {
            for (int j = 0; j < grid[i].length; j++) {
                if (Character.isLetter(grid[i][j])) {
                    return i - 1;
                }
            }
        }

        return -1;
    }

    /**
     * A slot with no preset letters has never been crossed, and doWork then throws the whole grid
     * away.
     */
    private boolean hasUncrossedSlot() {
        for (final WordSlot slot : (Collection<WordSlot>) slots.values()) {
            if (slot.getLetters().isEmpty()) {
                return true;
            }
        }

        return false;
    }

    /**
     * Clears the per-run numbering, slots, snapshots and placed words, and resets the store,
     * before each call to generate.
     */
    private void reset() {
        acrossIndex = 1;
        downIndex = 1;
        slots.clear();
        gridSnapshots.clear();
        placedWords.clear();
        store.reset();
    }

    private void placeFirstWord(int gridSize, int level, int len) {
        int minLen = 6;
        if (host.isPremium() && !host.isTrial()) {
            minLen = 8;
        }
        if (len < minLen) len = minLen;
        boolean horizontal = random.nextBoolean();
        int mid = gridSize / 2;
        int start = mid - (len / 2);
        WordSlot first = new WordSlot(start, start + len - 1, mid, nextWordNumber(horizontal), horizontal);
        tryPlaceSlot(level, first);
    }

    /**
     * Keeps the line and both ends of a new slot within 1 to gridSize - 2, so the cell before the
     * start and the cell after the end, which placeWord reads, stay inside the array.
     */
    private boolean inBounds(int si, int so, int ei) {
        return si >= 1 && so >= 1 && ei >= 1
                && si < gridSize - 1 && so < gridSize - 1 && ei < gridSize - 1;
    }

    /**
     * Cuts the grid to the used area plus margins. Example: letters in rows 20 to 30 and columns
     * 15 to 25 of a 50 grid give startRow 18 and endRow 35, so rows 18 to 34, and startColumn 13
     * with endColumn 26, so columns 13 to 25.
     */
    private char[][] cropGrid() {
        final int startRow = Math.max(firstUsedRow() - 1, 0);
        final int endRow = Math.min(lastUsedRow() + 4, grid.length - 1);
        final int endColumn = lastUsedColumn();
        final int startColumn = Math.max(firstUsedColumn() - 1, 0);
        final char[][] cropped = new char[endRow - startRow][endColumn - startColumn];

        for (int i = 0; i < cropped.length; i++) {
            System.arraycopy(grid[startRow + i], startColumn, cropped[i], 0, cropped[i].length);
        }

        // shiftWords must get the same origin as the copy so that slot indices match the cropped
        // array.
        shiftWords(startRow, startColumn);
        return cropped;
    }

    /**
     * Hint map updates run on the UI thread, clearing the old map before the new one is added.
     */
    private void publishSlots(final ConcurrentMap values) {
        host.getActivity().runOnUiThread(() -> {
            viewModel.resetHintMap();
            viewModel.addHintMap(values);
        });
    }

    /**
     * Builds running totals of row lengths from the store's matrix; a null row adds nothing and
     * leaves its entry at 0, and a null matrix leaves the previous weights in place.
     */
    private void computeWeights() {
        int[][] matrix = store.getWordLengths();
        if (matrix != null) {
            cumulativeCounts = new int[matrix.length];
            int total = 0;
            for (int i = 0; i < matrix.length; i++) {
                int[] row = matrix[i];
                if (row != null) {
                    total += row.length;
                    cumulativeCounts[i] = total;
                }
            }
            totalCount = total;
        }
    }

    @Override
    public Result doWork() {
        try {
            // UI state is cleared on the UI thread before generation starts; failures there are
            // ignored.
            host.getActivity().runOnUiThread(() -> {
                try {
                    host.getActivity().clearCellMaps();
                    viewModel.resetCellViews();
                    viewModel.resetCellParams();
                    viewModel.setSchema(new String[0]);
                } catch (Exception ignored) {
                }
            });

            // generate crossword
            boolean generationDone=false;
            // Generation repeats from scratch until every slot is crossed and all words are placed,
            // or the work is stopped.
            while (!generationDone) {
                if (isStopped()) return Result.failure();
                reset();
                generate();
                generationDone=!hasUncrossedSlot() && placedWords.size() >= level;
            }

            // get crossword as array of strings
            gridRows = gridToRows();

            // Slots, masked rows and a score of 50 are posted together once a grid is accepted.
            host.getActivity().runOnUiThread(() -> {
                try {
                    viewModel.setWordSlots(placedWords);
                    viewModel.setSchema(gridRows);
                    viewModel.addScore(50.0F);
                } catch (Exception ignored) {
                }
            });
        } catch (Throwable e) {
            // Any throwable, including one escaping generate, ends the work as a failure.
            return Result.failure();
        }

        return Result.success();
    }

    /**
     * Runs one attempt at a full crossword of level words on a fresh grid. wordLength starts at
     * 300 / level, at least 3, and goes to store.setLimit: level 16 gives 18, level 100 gives 3.
     * Level 0 places the first word; each later level tries to cross candidate slots. Retry flags
     * and the decrement at the end of a level decide which level comes next, and going backwards
     * rolls the grid back to that level's snapshot. The grid is cropped at the end whatever
     * happened.
     */
    public void generate() {
        gridSize = (int) gridSizes.get(level);

        int wordLength = 300 / level;

        if (wordLength < 3) {
            wordLength = 3;
        }

        store.setLimit(wordLength);

        int index;
        int attempt;
        boolean searching;
        grid = createGrid(gridSize);
        int previousGridLevel = -1;
        boolean retryUncrossed = false;
        boolean retryCrossed = false;
        int currentLevel = 0;

        // currentLevel counts placed words and may run ahead of levelIndex. A level that keeps
        // failing once its words are used up ends the pass, and doWork starts again.
        for (int levelIndex = 0, passes = 0; levelIndex < level && passes++ < 500; levelIndex = currentLevel + 1) {
            try {
                // Each retry flag moves the level back one from currentLevel + 1. Example: if
                // extendSlot placed nothing at levelIndex 4, currentLevel stays 4 and the next
                // levelIndex is 5; the flag brings it back to 4, and since previousGridLevel is 4
                // the grid is restored from snapshot 4.
                if (retryUncrossed) {
                    --levelIndex;
                    retryUncrossed = false;
                }

                if (retryCrossed) {
                    --levelIndex;
                    retryCrossed = false;
                }

                // restore the grid saved for this level
                if (previousGridLevel >= levelIndex) {
                    currentLevel = levelIndex;
                    grid = (char[][]) gridSnapshots.get(levelIndex);
                }

                previousGridLevel = levelIndex;
                currentLevel = levelIndex;
                saveSnapshot(levelIndex);
                // The weighted pick replaces the length computed from level, which was only used
                // for setLimit.
                wordLength = pickWeightedIndex();

                if (levelIndex == 0) {
                    placeFirstWord(gridSize, levelIndex, wordLength);
                    continue;
                }

                List indexes = candidateIndices(levelIndex);
                int offset = wordLength / 2;
                boolean needCross = false;

                for (index = 0; index < indexes.size(); index++) {
                    searching = true;
                    attempt = 0;
                    previousGridLevel = levelIndex;

                    int id = (Integer) indexes.get(index);

                    if (currentLevel >= level) {
                        break;
                    }

                    if (id < 0) {
                        id = 0;
                    }

                    final WordSlot slot = (WordSlot) slots.get(id);

                    if (slot == null) {
                        continue;
                    }

                    // try to get second word
                    if (slot.getLetters().isEmpty()) {
                        currentLevel = extendSlot(currentLevel, wordLength, slot, offset);

                        // if second word not found try to get it for other words
                        if (currentLevel < level) {
                            retryUncrossed = true;
                            continue;
                        }

                        break;
                    } else if (slot.getLetters().size() >= 1 && currentLevel < 7) {
                        currentLevel = extendSlot(currentLevel, wordLength, slot, offset);

                        if (currentLevel < level) {
                            retryCrossed = true;
                            continue;
                        }

                        break;
                    } else if (slot.getLetters().size() < 1) {
                        continue;
                    }

                    int wordClue = 0;
                    int letterClue = 0;
                    needCross = true;

                    // cross the slot at its first or last letter,
                    // switching to the other end if that letter is already crossed
                    ArrayList list = new ArrayList<>(slot.getLetters().keySet());
                    // Takes the first key the slot's letter map yields as its existing crossing.
                    int firstLetter = (Integer) list.get(0);
                    int leftmost = 0;
                    int rightmost = slot.getLength() - 1;

                    // Example with wordLength 6: candidate 0 crosses the slot's first letter with
                    // the new word's letter 5, candidate 1 the first letter with letter 0,
                    // candidate 2 the last letter with letter 5, and candidate 3 the last letter
                    // with letter 0.
                    wordClue = (index < 2) ? leftmost : rightmost;
                    letterClue = (index == 0 || index == 2) ? wordLength - 1 : 0;

                    if (firstLetter == wordClue) {
                        if (firstLetter == leftmost) {
                            wordClue = rightmost;
                            letterClue = wordLength - 1;
                        } else {
                            wordClue = leftmost;
                            letterClue = 0;
                        }
                    }

                    boolean horizontal = !slot.isHorizontal();

                    while (searching && ++attempt <= 100) {
                        try {
                            // The clamps keep both clue positions inside the words after
                            // wordLength shrinks or wordClue grows.
                            wordClue = Math.min(wordClue, slot.getWord().length() - 1);
                            letterClue = Math.min(letterClue, wordLength - 1);

                            final int si = slot.getStartIndex() + wordClue;
                            final int so = slot.getOffset() - letterClue;
                            final int ei = so + wordLength - 1;
                            final int wn = nextWordNumber(horizontal);

                            // Out of bounds first shortens the word down to 4, then moves the
                            // crossing one letter along the slot; each step uses one of the 100
                            // attempts.
                            if (!inBounds(si, so, ei)) {
                                if (wordLength > 4) {
                                    --wordLength;
                                    continue;
                                }

                                ++wordClue;
                                continue;
                            }

                            WordSlot ws = new WordSlot(so, ei, si, wn, horizontal);
                            ws.putLetter(letterClue, slot.getWord().charAt(wordClue));
                            WordSlot trimmed = trimSlot(ws);

                            if (trimmed == null) {
                                if (wordLength > 4) {
                                    --wordLength;
                                    continue;
                                }

                                ++wordClue;
                                continue;
                            }

                            // trim once more if the first trim moved the slot
                            if (!trimmed.equals(ws)) {
                                ws = trimSlot(trimmed);
                            }

                            if (tryPlaceSlot(currentLevel, ws)) {
                                slot.putLetter(wordClue, slot.getWord().charAt(wordClue));
                                searching = false;
                                currentLevel++;
                                saveSnapshot(currentLevel);
                            } else if (wordLength > 4) {
                                --wordLength;
                            } else {
                                ++wordClue;
                            }
                        } catch (Exception ignored) {
                        }
                    }
                }

                // A level ends without stepping back only when no crossing was tried and neither
                // special case holds: level 4 after an uncrossed retry, or level 8 after a crossed
                // retry. Otherwise currentLevel drops by one, so after one success at levelIndex
                // 3, currentLevel 4 becomes 3 and the next levelIndex is 4.
                if (!needCross && (!retryUncrossed || level != 4) && (level != 8 || !retryCrossed)) {
                    continue;
                } else {
                    --currentLevel;
                    retryUncrossed = false;
                    retryCrossed = false;
                }
            } catch (Exception e) {

            }
        }// for each level

        // Through shiftWords, cropping also reissues slot numbers and publishes the hint map.
        grid = cropGrid();
    }

}
