package app.crossword.ui;

import android.text.Editable;
import android.text.TextWatcher;

import androidx.lifecycle.ViewModelProvider;

import app.crossword.SessionStore;
import app.crossword.cell.CellEditText;
import jalrotec.video.crossword.CrosswordApplication;
import jalrotec.video.crossword.MainActivity;

public class CrosswordTextWatcher implements TextWatcher {

    private final CellEditText cell;
    /**
     * Guards against re-entry, because cell.setText("") below fires afterTextChanged again
     * synchronously.
     */
    private volatile boolean isUpdating = false;
    private final SessionStore viewModel;

    public CrosswordTextWatcher(CellEditText cell, MainActivity mainActivity) {
        this.cell = cell;
        this.viewModel = new ViewModelProvider((CrosswordApplication)mainActivity.getApplication()).get(SessionStore.class);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    /**
     * Handles the focus movement after text has been edited in a crossword cell.
     * This method determines the next cell to focus based on the input direction and current position.
     *
     * @param cell The current CellEditText that was edited
     * @param editable The editable containing the current text
     */
    private synchronized void moveFocusAfterEdit(CellEditText cell, android.text.Editable editable) {
        // Prevent recursive calls
        if (isUpdating) {
            return;
        }
        isUpdating = true;

        // Get current crossword cells and dimensions
        CellEditText[][] input = viewModel.getCells().getValue();
        String[] names = viewModel.getSchema().getValue();
        // The tag must be an Integer id of row * width + col: with width 8, tag 19 is row 2, col
        // 3.
        int lastFocusedViewId = (int) cell.getTag();
        int width = names[0].length();
        int col = (int) lastFocusedViewId % width;
        int row = (int) lastFocusedViewId / width;

        boolean isSameRow = false;
        boolean isSameCol  = false;

        // Determine movement direction based on the last cell id (previous position)
        if(viewModel.getLastCellId().getValue() != null) {
            int lastPayloadId = (int) viewModel.getLastCellId().getValue();
            int lastPayloadColumn = lastPayloadId % width;
            int lastPayloadRow = (int) lastPayloadId / width;

            // Check if movement is horizontal or vertical
            isSameRow = Math.abs(col - lastPayloadColumn) == 1 && row == lastPayloadRow;
            isSameCol  = Math.abs(row - lastPayloadRow) == 1 && col == lastPayloadColumn;
        }

        // If no direction detected, check for cells to the right and below
        if(!isSameRow && !isSameCol) {
            // With no direction, probe right and below; if both exist, the default branch runs.
            isSameRow = isCellPresent(input, row, col + 1);
            isSameCol  = isCellPresent(input, row + 1, col);
        }

        // Only move focus when the cell received text
        if(editable != null && editable.toString().length() > 0) {
            // Clear whitespace-only input
            if(editable.toString().trim().isEmpty())  {
                // Focus still moves after clearing; the nested afterTextChanged call returns early
                // because isUpdating is set.
                cell.setText("");
            }

            // Rightward walk: stop at the first empty cell and step past a filled cell only while
            // the cells above and below its next column both hold text.
            if(isSameRow && !isSameCol) {
                // Horizontal movement (rightward)
                if (col < names[0].length() - 1)  {
                    CellEditText next = input[row][col + 1];
                    CellEditText down = null;
                    CellEditText up = null;
                    int step = 1;
                    // At most 11 cells are inspected. When next is filled but its neighbours are
                    // not both filled, next stays the same and only this cap ends the loop.
                    int maxSteps = 12;
                    int counter = 0;
                    while(next != null ) {
                        counter++;
                        if(counter < maxSteps) {
                            // Find first empty cell to focus
                            if(next.getText() != null && next.getText().toString().trim().length() == 0) {
                                next.requestFocus();
                                break;
                            }
                        } else {
                            break;
                        }

                        // Check for full row conditions
                        if(row > 0) {
                            // In the top or bottom row one neighbour stays null, so only the
                            // adjacent cell is tried.
                            up = input[row - 1][col + step];
                        }
                        if(row < input.length - 1) {
                            down = input[row + 1][col + step];
                        }

                        // Skip over cells whose neighbours above and below are filled
                        if(up != null && down != null &&
                                up.getText() != null && down.getText() != null &&
                                col + step < names[0].length() - 1) {
                            if(up.getText().toString().trim().length() > 0 &&
                                    down.getText().toString().trim().length() > 0) {
                                step++;
                                next = input[row][col + step];
                            }
                        } else {
                            break;
                        }
                    }
                }
            } else if (!isSameRow && isSameCol) {
                // Vertical movement (downward)
                if (row < names.length - 1)  {
                    CellEditText next = input[row + 1][col];
                    CellEditText left = null;
                    CellEditText right = null;
                    int step = 1;
                    int maxSteps = 12;
                    int counter = 0;
                    while(next != null) {
                        counter++;
                        if(counter < maxSteps) {
                            // Find first empty cell to focus
                            if(next.getText() != null &&
                                    (next.getText().length() == 0
                                            || next.getText().toString().equals(" "))) {
                                next.requestFocus();
                                break;
                            }
                        } else {
                            break;
                        }

                        // Check for full column conditions
                        if(col > 0) {
                            left = input[row + step][col - 1];
                        }
                        if(col < input[0].length - 1) {
                            right = input[row + step][col + 1];
                        }

                        // Skip over cells whose neighbours left and right are filled
                        if(left != null && right != null &&
                                left.getText() != null && right.getText() != null &&
                                row + step < names.length - 1) {
                            if(left.getText().toString().trim().length() > 0 &&
                                    right.getText().toString().trim().length() > 0) {
                                step++;
                                next = input[row + step][col];
                            }
                        } else {
                            break;
                        }
                    }
                }
            } else {
                // Default movement: try both right and down
                CellEditText next = null;
                CellEditText down = null;

                // Default: the right cell is tried first, and if it holds text the cell below
                // takes focus.
                if (col < names[0].length() - 1)  {
                    next = input[row][col + 1];
                }

                if(row < names.length - 1) {
                    down = input[row + 1][col];
                }

                // Try moving right
                if(next != null ) {
                    if(next.getText() != null &&
                            (next.getText().length() == 0
                                    || next.getText().toString().equals(" "))) {
                        next.requestFocus();
                    } else if(down != null ) {
                        // If right is not empty, try moving down
                        down.requestFocus();
                    }
                } else if(down != null &&
                        (down.getText() != null &&
                                (down.getText().length() == 0 ||
                                        down.getText().toString().equals(" ")))) {
                    // Fallback to down, when there is no cell to the right
                    down.requestFocus();
                }
            }
        }

        // Record current cell as the previous position for next movement
        viewModel.setLastCellId(cell.getTag());
        isUpdating = false;
    }

    /**
     * Checks if a cell at the given position is present and not null
     *
     * @param input The 2D array of cells
     * @param row The row index to check
     * @param col The column index to check
     * @return boolean indicating if the cell is valid
     */
    private boolean isCellPresent(CellEditText[][] input, int row, int col) {
        // Same bounds rule as isCellFilled: a non-null grid with a row 0 is required.
        return !(col >= input[0].length || row >= input.length ||
                col < 0 || row < 0 ||
                input[row][col] == null);
    }

    @Override
    public synchronized void afterTextChanged(Editable editable) {
        try {
            // Exceptions, such as a non-Integer tag or null names, are swallowed and focus stays
            // put; the re-entry guard is cleared so later edits move focus again.
            moveFocusAfterEdit(cell, editable);
        }catch (Exception ex){
            isUpdating = false;
        }
    }

}
