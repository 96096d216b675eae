/*
 * Checks the letters entered in a crossword grid against each word slot's expected word and marks
 * every checked cell as right or wrong. The cell grid and word slots come from observers
 * registered at construction, with the stored values as a fallback. loadLetters turns the cell
 * editors into one lowercase string per row and publishes them. countCorrectWords then reads
 * across slots along a row and down slots along a column, sets each cell's background and a color
 * value, and publishes the color grid and the failed slots. Public methods are synchronized, so a
 * check and a letter load never interleave on one instance.
 */
package app.crossword2;

import app.crossword.SessionStore;
import app.crossword.WordSlot;
import app.crossword.cell.CellEditText;

import androidx.lifecycle.ViewModelProvider;

import java.util.ArrayList;
import java.util.List;

import jalrotec.video.crossword.CrosswordApplication;
import jalrotec.video.crossword.MainActivity;
import jalrotec.video.crossword.R;
import jalrotec.video.crossword.controller.CrosswordReader;

public class CrosswordChecker {
    /**
     * Gives the checker the activity whose lifecycle scope owns the observers; the constructor
     * stores the MainActivity itself here, so MainActivity must implement this interface.
     */
    public interface ActivityProvider {
        MainActivity getActivity();
    }
    private SessionStore viewModel;
    private ActivityProvider provider;
    /**
     * One lowercase string per grid row, built by loadLetters; both check methods index it by row
     * and then by character position.
     */
    private volatile String [] letters = null;
    private volatile CellEditText[][] cells = null;
    /**
     * Raw list of WordSlot objects, replaced on each slots emission; it stays empty until the
     * first one arrives.
     */
    private volatile List words = new ArrayList<>();
    /**
     * Set during a check when any slot contains a space, which makes countCorrectWords return -1.
     */
    private volatile boolean hasGap = false;
    /**
     * Per-cell value written by the last slot covering the cell: 0 for none or a slot without an
     * expected word, -65536 for a mismatch, -1 for a match; reallocated on every check.
     */
    private volatile int [][] cellColors = null;
    private volatile List incorrectWords;

    public CrosswordChecker(MainActivity activity) {
        try {
            CrosswordApplication application = (CrosswordApplication) activity.getApplication();
            viewModel = new ViewModelProvider(application).get(SessionStore.class);
            provider = activity;
            // Observers are registered on the UI thread; any failure here or in the view-model
            // lookup is swallowed, leaving the checker with no data.
            activity.getActivity().runOnUiThread(() -> {
                try {
                    observeData();
                } catch (Exception ignored) {

                }
            });
        } catch (Exception ignored) {

        }
    }

    /**
     * Builds the word from row letters[offset], characters startIndex..endIndex, and compares it
     * with the expected word before painting those cells. For example, offset 2, start 1 and end 3
     * on row "xcatx" give "cat". Returns false on a space, on a missing expected word or on a
     * mismatch.
     */
    private synchronized boolean checkAcross(WordSlot slot) {
        boolean result = false;
        int back = 0;
        int color = 0;
        if (slot != null) {
            StringBuilder word = new StringBuilder();
            for (int i = slot.getStartIndex(); i <= slot.getEndIndex(); i++) {
                if (letters[slot.getOffset()] != null)
                    word.append(letters[slot.getOffset()].charAt(i));
            }
            int gap = word.toString().indexOf(' ');
            if (gap > -1) { // Слово с пробелами не проверяется
                hasGap = true;
                return false;
            } else {
                result = true;
            }
            // The comparison is case-sensitive and letters are lowercased, so an expected word
            // only matches if it is lowercase too.
            if (slot.getWord() != null) {
                if (!slot.getWord().equals(word.toString())) {
                    back = R.drawable.cell_wrong;
                    result = false;
                    color = -65536;
                } else {
                    back = R.drawable.cell_right;
                    color = -1;
                }
            } else {
                result = false;
            }
            for (int i = slot.getStartIndex(); i <= slot.getEndIndex(); i++) {
                if (cells.length > slot.getOffset()) {
                    if (cells[slot.getOffset()].length > i) {
                        // A cell already recorded as matched (-1) by an earlier slot keeps its
                        // background, so a crossing mismatch doesn't repaint it, although its
                        // recorded value is still overwritten below.
                        if (cellColors[slot.getOffset()][i] != -1) {
                            cells[slot.getOffset()][i].setBackgroundResource(back);
                        }
                        cells[slot.getOffset()][i].setPadding(0, 0, 0, 0);
                        cells[slot.getOffset()][i].requestLayout();
                        cells[slot.getOffset()][i].forceLayout();
                        cellColors[slot.getOffset()][i] = color;
                    }
                }
            }
        }
        return result;
    }

    /**
     * Mirrors checkAcross along a column: it takes character offset from rows
     * startIndex..endIndex, skips missing rows and paints cells[i][offset].
     */
    private synchronized boolean checkDown(WordSlot slot) {
        boolean result = false;
        int back = 0;
        int color = 0;
        if (slot != null) {
            StringBuilder word = new StringBuilder();
            for (int i = slot.getStartIndex(); i <= slot.getEndIndex(); i++) {
                if (letters != null && letters[i] != null)
                    word.append(letters[i].charAt(slot.getOffset()));
            }
            int gap = word.toString().indexOf(' ');
            if (gap > -1) { // Слово с пробелами не проверяется
                hasGap = true;
                return false;
            } else {
                result = true;
            }
            if (slot.getWord() != null) {
                if (!slot.getWord().equals(word.toString())) {
                    back = R.drawable.cell_wrong;
                    result = false;
                    color = -65536;
                } else {
                    back = R.drawable.cell_right;
                    color = -1;
                }
            } else {
                result = false;
            }
            if (cells != null) {
                for (int i = slot.getStartIndex(); i <= slot.getEndIndex(); i++) {
                    if (cells[i].length > slot.getOffset()) {
                        if (cells.length > i) {
                            if (cellColors != null && cellColors.length > 0 && cellColors[i].length > slot.getOffset() && cellColors[i][slot.getOffset()] != -1) {
                                if (cells[i] != null && cells[i][slot.getOffset()] != null) {
                                    cells[i][slot.getOffset()].setBackgroundResource(back);
                                }
                            }
                            cells[i][slot.getOffset()].setPadding(0, 0, 0, 0);
                            cells[i][slot.getOffset()].requestLayout();
                            cells[i][slot.getOffset()].forceLayout();
                            cellColors[i][slot.getOffset()] = color;
                        }
                    }
                }
            }
        }
        return result;
    }

    /**
     * Each emission replaces cells or words; a value of the wrong type is ignored and the previous
     * one is kept.
     */
    private void observeData() {
        viewModel.getCells().observe(provider.getActivity().getLifecycleScope(), value -> {
            try {
                this.cells = (CellEditText[][]) value;
            } catch (Exception ignored) {
            }
        });
        viewModel.getWordSlots().observe(provider.getActivity().getLifecycleScope(), value -> {
            try {
                this.words = (List) value;
            } catch (Exception ignored) {
            }
        });
    }

    /**
     * Returns the number of matching slots, so 10 slots with 3 failures give 7. Returns -1 if any
     * slot has a space, if the grid isn't available or on any exception. loadLetters has to run
     * first so that letters reflects the current input.
     */
    public synchronized int countCorrectWords() {
        try {
            hasGap = false;
            if (cells != null && cells[0] != null) {
                // A fresh grid sized from the first row, so colors from the previous check never
                // carry over.
                cellColors = new int[cells.length][cells[0].length];
                for (int i = 0; i < cellColors.length; i++) {
                    for (int j = 0; j < cellColors[0].length; j++) {
                        cellColors[i][j] = 0;
                    }
                }
                incorrectWords = new ArrayList();
                if (words != null && letters != null) {
                    // Falls back to the stored word slots when the observer has delivered no
                    // slots.
                    if (words.isEmpty())
                        words = viewModel.getWordSlots().getValue();
                    for (Object word1 : words) {
                        WordSlot word = (WordSlot) word1;
                        if (word.isHorizontal()) {
                            if (!checkAcross(word))
                                incorrectWords.add(word);
                        } else {
                            if (!checkDown(word))
                                incorrectWords.add(word);
                        }
                    }
                }
                // Colors and failed slots are published even when the result turns out to be -1
                // because of a space.
                viewModel.setCellColors(cellColors);
                viewModel.setIncorrectWords(incorrectWords);
                return hasGap ? -1 : words.size() - incorrectWords.size();
            } else {
                return -1;
            }
        } catch (Exception ignored) {
        }
        return -1;
    }

    /**
     * Snapshots each cell's text into letters, lowercased, with empty or missing cells as a space,
     * then publishes the rows. It falls back to the stored cells when the observer hasn't
     * delivered any.
     */
    public synchronized void loadLetters() {
        try {
            if (cells == null) {
                cells = viewModel.getCells().getValue();
            }

            if (cells != null && cells.length > 0) {
                if (cells[0] != null && cells[0].length > 0) {
                    letters = new String[cells.length];

                    for (int i = 0; i < cells.length; i++) {
                        String line = "";

                        if (cells[i].length > 0) {
                            // Columns run over the first row's width, so every row is expected to
                            // be at least as wide as row 0.
                            for (int j = 0; j < cells[0].length; j++) {
                                if (cells[i][j] != null && cells[i][j].getText() != null) {
                                    if (cells[i][j].getText().length() == 0) {
                                        line = CrosswordReader.insertChar(line, j, " ");
                                    } else {
                                        line = CrosswordReader.insertChar(line, j, cells[i][j].getText().toString().toLowerCase());
                                    }
                                } else {
                                    line = CrosswordReader.insertChar(line, j, " ");
                                }
                            }
                            // A row that still came out empty gets one space per grid row,
                            // inserted at position 0 through insertChar.
                            if (line.length() == 0) {
                                for (CellEditText[] cell : cells) {
                                    line = CrosswordReader.insertChar(line, 0, " ");
                                }
                            }
                        }
                        letters[i] = line;
                    }
                    viewModel.setAnswerRows(letters);
                }
            }
        } catch (Exception ignored) {
        }
    }
}
