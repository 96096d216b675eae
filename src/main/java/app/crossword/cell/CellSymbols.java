package app.crossword.cell;

/**
 * Characters with a special meaning for the input cells.
 */
public final class CellSymbols {
    /**
     * The ASCII delete character.
     */
    public static final String DEL = "\u007F";

    private CellSymbols() {
    }
}
