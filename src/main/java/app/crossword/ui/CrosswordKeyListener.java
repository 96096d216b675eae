package app.crossword.ui;

import android.content.Context;
import android.view.KeyEvent;
import android.view.View;

import androidx.lifecycle.ViewModelProvider;

import app.crossword.SessionStore;
import app.crossword.cell.CellEditText;
import app.crossword.cell.CellSymbols;
import jalrotec.video.crossword.CrosswordApplication;
import jalrotec.video.crossword.MainActivity;

public class CrosswordKeyListener implements View.OnKeyListener {

    private volatile boolean isProcessingKey = false;
    private final ActivityProvider activityProvider;
    private final SessionStore viewModel;

    public interface ActivityProvider {
        MainActivity getActivity();
    }

    /**
     * MainActivity serves as the ActivityProvider; the SessionStore comes from the application as
     * ViewModelStoreOwner, so one instance is shared across activities.
     */
    public CrosswordKeyListener(MainActivity activityProvider) {
        this.activityProvider = activityProvider;
        this.viewModel = new ViewModelProvider((CrosswordApplication)activityProvider.getActivity().getApplication()).get(SessionStore.class);
    }

    /**
     * Checks if a cell at the given position is filled
     * @param input The 2D array of CellEditText objects
     * @param row   The row index of the cell
     * @param col   The column index of the cell
     * @return boolean True if the cell is filled, false otherwise
     */
    private synchronized boolean isCellFilled(CellEditText[][] input, int row, int col) {
        // Check if input array is null or empty
        if (input == null || input.length == 0 || input[0] == null) {
            return false;
        }

        // Check if row and col are within valid bounds
        if (col < 0 || row < 0 || col >= input[0].length || row >= input.length) {
            // The column bound comes from row 0 only, so every row is taken to have the same
            // width.
            return false;
        }

        // Check if the specific cell exists
        if (input[row][col] == null || input[row][col].getText() == null) {
            return false;
        }

        // Return true if the cell contains a non-empty string, false otherwise
        return !input[row][col].getText().toString().trim().isEmpty();
    }

    /**
     * Checks if a cell at the given position is present
     * @param input The 2D array of CellEditText objects
     * @param row The row index of the cell
     * @param col The column index of the cell
     * @return boolean True if the cell is present, false otherwise
     */
    private synchronized boolean isCellPresent(CellEditText[][] input, int row, int col) {
        // Check if row and col are within valid bounds
        if (col < 0 || row < 0 || col >= input[0].length || row >= input.length) {
            // Requires a non-null grid with a row 0, or this throws; inside onKey that exception
            // is absorbed by the catch.
            return false;
        }

        // Check if the specific cell exists
        return input[row][col] != null;
    }

    @Override
    public synchronized boolean onKey(View v, int keyCode, KeyEvent event) {
        // Don't process space key
        if (keyCode == KeyEvent.KEYCODE_SPACE) {
            // Returned before the guard flag is touched, so space goes to default handling and
            // never blocks later keys.
            return false;
        }

        try {
            // Handle key events from the device.
            if (event.getAction() != KeyEvent.ACTION_DOWN &&
                    event.getAction() != KeyEvent.ACTION_MULTIPLE) {
                // ACTION_UP is ignored, so each press is handled once, on its down event.
                return false;
            }

            // A character equal to the first char of CellSymbols.DEL is consumed with no further
            // action.
            if (event.getUnicodeChar() == CellSymbols.DEL.charAt(0)) {
                return true;
            }

            // A key arriving while another is being handled is consumed and dropped.
            if (isProcessingKey) {
                return true;
            }

            // Every exit below clears this flag again, and exceptions reach the final return,
            // which also clears it.
            isProcessingKey = true;

            // Handle ENTER key
            if (keyCode == KeyEvent.KEYCODE_ENTER) {
                // Hide the soft keyboard
                android.view.inputmethod.InputMethodManager imm =
                        (android.view.inputmethod.InputMethodManager)
                                activityProvider.getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                }
                isProcessingKey = false;
                // Returns false after hiding the keyboard so the view's own ENTER handling still
                // runs.
                return false; // Allow default handling
            }

            // Handle DEL key
            if (keyCode == KeyEvent.KEYCODE_DEL) {
                CellEditText[][] input = viewModel.getCells().getValue();
                // The cast throws if the focused view is not a CellEditText; the catch then makes
                // onKey return false.
                CellEditText currentfocus = (CellEditText) activityProvider
                        .getActivity().getCurrentFocus();

                boolean focusedEmpty = false;
                if (currentfocus != null && currentfocus.getText() != null) {
                    focusedEmpty = currentfocus.getText().toString().trim().isEmpty();
                }

                String[] names = viewModel.getSchema().getValue();
                // Cell ids are row * width + col: with width 10, id 23 is row 2, col 3. Without an
                // integer tag, -1 gives row 0, col -1.
                int lastFocusedViewId = -1;
                if (currentfocus != null &&
                        currentfocus.getTag() instanceof Integer) {
                    lastFocusedViewId = (int) currentfocus.getTag();
                }

                if (names != null) {
                    int width = names[0].length();
                    int col = lastFocusedViewId % width;
                    int row = lastFocusedViewId / width;

                    boolean isSameRow = false;
                    boolean isSameCol = false;

                    if (viewModel.getLastCellId().getValue() != null) {
                        int lastPayloadId = (int) viewModel.getLastCellId().getValue();
                        int lastPayloadColumn = lastPayloadId % width;
                        int lastPayloadRow = lastPayloadId / width;

                        // The direction comes from the previous cell, recorded as the last cell id, being
                        // exactly one step away in the same row or the same column.
                        isSameRow = (Math.abs(col - lastPayloadColumn) == 1) && (row == lastPayloadRow);
                        isSameCol = (Math.abs(row - lastPayloadRow) == 1) && (col == lastPayloadColumn);
                    }

                    if (isSameRow && isSameCol) {
                        isSameRow = isCellFilled(input, row, col - 1);
                        isSameCol = isCellFilled(input, row - 1, col);
                    }

                    // With no known direction, fall back to whether a cell exists to the left or
                    // above.
                    if (!isSameRow && !isSameCol) {
                        isSameRow = isCellPresent(input, row, col - 1);
                        isSameCol = isCellPresent(input, row - 1, col);
                    }

                    // When both exist, only neighbours holding text count.
                    if (isSameRow && isSameCol) {
                        isSameRow = isCellFilled(input, row, col - 1);
                        isSameCol = isCellFilled(input, row - 1, col);
                    }

                    // If the focused cell already holds text, only that text is cleared. Otherwise
                    // focus moves back one cell and that cell is cleared.
                    if (isSameRow) {
                        if (col > 0) {
                            CellEditText target = input[row][col - 1];
                            if (target != null) {
                                if (focusedEmpty) {
                                    target.requestFocus();
                                    target.setText("");
                                    // Recording the cell being left keeps the previous cell one
                                    // step away, so the next delete continues in the same
                                    // direction. It follows setText, whose watcher records the
                                    // target itself.
                                    viewModel.setLastCellId(lastFocusedViewId);
                                } else {
                                    currentfocus.setText("");
                                }
                            }
                        }
                    } else if (isSameCol) {
                        if (row > 0) {
                            CellEditText target = input[row - 1][col];
                            if (target != null) {
                                if (focusedEmpty) {
                                    target.requestFocus();
                                    target.setText("");
                                    viewModel.setLastCellId(lastFocusedViewId);
                                } else {
                                    currentfocus.setText("");
                                }
                            }
                        }
                    } else {
                        // With no direction, the cell above is preferred over the one to the left.
                        currentfocus.setText("");
                        View targetUp = input[row - 1][col];
                        if (targetUp != null) {
                            targetUp.requestFocus();
                        } else {
                            View targetLeft = input[row][col - 1];
                            if (targetLeft != null) {
                                targetLeft.requestFocus();
                            }
                        }
                    }
                }
                isProcessingKey = false;
                // DEL is always consumed here, so the EditText's own backspace never runs.
                return true;
            }

            // Handle alphabetic keys
            char unicodeField;

            // ACTION_MULTIPLE events can carry their text in getCharacters(); otherwise the key's
            // unicode char is used.
            if (event.getCharacters() != null) {
                if (event.getCharacters().length() > 0) {
                    unicodeField = event.getCharacters().charAt(0);
                } else {
                    unicodeField = (char) event.getUnicodeChar();
                }
            } else {
                unicodeField = (char) event.getUnicodeChar();
            }

            if (Character.isLetter(unicodeField)) {
                CellEditText editText = (CellEditText) v;
                if (unicodeField != '\0') {
                    // Replaces rather than appends, so a cell holds at most one letter.
                    editText.setText(Character.toString(unicodeField));
                }

                if (activityProvider.getActivity().isLandscape()) {
                    // The timestamp is recorded only in landscape.
                    activityProvider.getActivity().setElapsedMillis(System.currentTimeMillis());
                }
                isProcessingKey = false;
                return true;
            }
        }catch (Exception ex){}

        // Reached for non-letter keys and after any exception: the flag is cleared and the event
        // is left to default handling.
        isProcessingKey = false;
        return false;
    }
}
