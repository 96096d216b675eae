/*
 * Holds one slot of a crossword grid: its start and end index, offset, direction and orientation,
 * the letters already placed keyed by position within the slot, a set of marks, the chosen word,
 * its clue and video words, and an extraData map. Letters enter through putLetter, which keeps
 * them inside the slot's range. Two copy constructors make a resized or shifted copy that carries
 * over the word, clue, marks, letters and extraData, but not the line words.
 */
package app.crossword;

import java.io.Serializable;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentSkipListSet;

public class WordSlot implements Serializable {
    private final int endIndex;
    private final int direction;
    private final boolean horizontal;
    private final int offset;
    private String word;
    private int startIndex;
    private final Set<Integer> marks = new ConcurrentSkipListSet();
    private final Map<Integer, Character> letters = new ConcurrentHashMap();
    private String[] lineWords = null;
    private String clue;
    private final Map<Integer, Object> extraData = new ConcurrentHashMap();

    public WordSlot(int startIndex, int endIndex, int offset, int direction, boolean horizontal) {
        // Negative start, end and offset are clamped to zero: a start of -3 becomes 0.
        this.startIndex = Math.max(startIndex, 0);
        this.endIndex = Math.max(endIndex, 0);
        this.direction = direction;
        this.horizontal = horizontal;
        this.offset = Math.max(offset, 0);
    }

    public void putLetter(Integer index, Character letter) {
        // Positions run from 0 to end minus start: a slot from 2 to 6 accepts 0 to 4, and any
        // other position is ignored without error.
        if (index.intValue() >= 0 && index.intValue() < (this.endIndex - this.startIndex) + 1) {
            this.letters.put(index, letter);
        }
    }

    public int getOffset() {
        return this.offset;
    }

    public int getEndIndex() {
        return this.endIndex;
    }

    public String getClue() {
        return this.clue;
    }

    public int getDirection() {
        return this.direction;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o != null && getClass() == o.getClass()) {
            WordSlot other = (WordSlot) o;
            // Direction, word and letters play no part in equality.
            if (this.startIndex == other.startIndex && this.endIndex == other.endIndex && this.horizontal == other.horizontal && this.offset == other.offset) {
                return true;
            }
        }
        return false;
    }

    public Set<Integer> getMarks() {
        return this.marks;
    }

    public Map<Integer, Character> getLetters() {
        return this.letters;
    }

    public int getLength() {
        // With no word set this returns end minus start, one less than the cell count that
        // putLetter uses: 4 for a slot from 2 to 6.
        if (this.word != null) {
            return this.word.length();
        }
        return this.endIndex - this.startIndex;
    }

    @Override
    public int hashCode() {
        // Uses only direction and horizontal, so all slots with the same pair share one hash.
        return this.direction * 31 + (this.horizontal ? 1 : 0);
    }

    public int getStartIndex() {
        return this.startIndex;
    }

    public String getWord() {
        return this.word;
    }

    public Map<Integer, Object> getExtraData() {
        return this.extraData;
    }

    public boolean isHorizontal() {
        return this.horizontal;
    }

    public void setClue(String clue) {
        this.clue = clue;
    }

    public void setWord(String word) {
        this.word = word;
    }

    public void setLineWords(String[] lineWords) {
        this.lineWords = lineWords;
    }

    @Override
    public String toString() {
        // Null until setWord has run.
        return this.word;
    }

    public WordSlot(WordSlot anotherSlot, int anotherLength) {
        this.startIndex = anotherSlot.startIndex;
        // The new end is taken as given, not derived from the old start and end.
        this.endIndex = anotherLength;
        this.direction = anotherSlot.direction;
        this.horizontal = anotherSlot.horizontal;
        this.offset = anotherSlot.offset;
        this.word = anotherSlot.word;
        this.clue = anotherSlot.clue;
        this.marks.addAll(anotherSlot.marks);
        getLetters().putAll(anotherSlot.letters);
        // Removing from a ConcurrentHashMap during this iteration is allowed and throws no
        // ConcurrentModificationException; keys equal to anotherLength are kept.
        for (Integer integer : this.letters.keySet()) {
            if (integer.intValue() > anotherLength) {
                this.letters.remove(integer);
            }
        }
        this.extraData.putAll(anotherSlot.extraData);
    }

    /**
     * shift moves letters to the new start: old start 4 and new start 2 move letter 0 to 2.
     * Start and end are set first, so putLetter checks the new range and drops shifted letters
     * outside it. Letters past anotherLength are removed from anotherSlot itself.
     */
    public WordSlot(WordSlot anotherSlot, int anotherIndex, int anotherLength) {
        int shift = anotherSlot.getStartIndex() - anotherIndex;
        this.startIndex = anotherIndex;
        this.endIndex = anotherLength;
        this.direction = anotherSlot.direction;
        this.horizontal = anotherSlot.horizontal;
        this.offset = anotherSlot.offset;
        this.word = anotherSlot.word;
        this.clue = anotherSlot.clue;
        this.marks.addAll(anotherSlot.marks);
        for (Integer integer : anotherSlot.getLetters().keySet()) {
            if (integer.intValue() > anotherLength) {
                anotherSlot.getLetters().remove(integer);
            } else {
                putLetter(integer + shift, anotherSlot.getLetters().get(integer));
            }
        }
        // lineWords is not copied, so the new slot starts with none.
        this.extraData.putAll(anotherSlot.extraData);
    }
}
