package app.crossword.cell;

import android.content.Context;

import androidx.appcompat.widget.AppCompatEditText;

/**
 * One-letter input cell of the grid.
 */
public class CellEditText extends AppCompatEditText {
    public CellEditText(Context context) {
        super(context);
    }
}
