package app.crossword;

import java.io.Serializable;

/**
 * Grid position of a cell, used as a map key by the creators and the hint map.
 */
public class CellKey implements Serializable {
    private final int row;
    private final int column;

    public CellKey(int row, int column) {
        this.row = row;
        this.column = column;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        CellKey other = (CellKey) o;
        return this.row == other.row && this.column == other.column;
    }

    @Override
    public int hashCode() {
        return this.row * 31 + this.column;
    }
}
