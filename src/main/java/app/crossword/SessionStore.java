/*
 * Holds the crossword screen's state as LiveData values kept in a ViewModel, so they survive
 * configuration changes: the crosswords path, cell widgets, answer rows, schema, colors, hints
 * keyed by CellKey, cell layout params and views, score, tooltips, word slots and incorrect words.
 * Getters and setters reuse one MutableLiveData per field, so an observer attached through a
 * getter sees every later set. The three maps grow through add methods that merge their input and
 * publish a new copy, and the score grows through addScore.
 */
package app.crossword;

import android.view.View;
import android.view.ViewGroup;

import app.crossword.cell.CellEditText;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;

/**
 * Each MutableLiveData is created on first get, set or add, so getters never return null, though the
 * held value may still be null. Some setters use setValue and others postValue; the choice differs
 * per field.
 */
public class SessionStore extends ViewModel {
    private MutableLiveData<String> crosswordsPath;
    private MutableLiveData<Object> lastCellId = null;
    private MutableLiveData<Boolean> visible;
    private MutableLiveData<Boolean> enabled;
    private MutableLiveData<CellEditText[][]> cells;
    private MutableLiveData<String[]> answerRows;
    private MutableLiveData<String[]> schema;
    private MutableLiveData<int[][]> cellColors;
    /**
     * Maps a CellKey to the WordSlot it belongs to; resetHintMap replaces it wholesale and
     * addHintMap merges into it.
     */
    private MutableLiveData<ConcurrentMap<CellKey, WordSlot>> hintMap;
    /**
     * Layout params and views keyed by Integer id, merged by addCellParams and addCellViews.
     */
    private MutableLiveData<ConcurrentMap<Integer, ViewGroup.MarginLayoutParams>> cellParams;
    private MutableLiveData<ConcurrentMap<Integer, View>> cellViews;
    private MutableLiveData<Float> score;
    private MutableLiveData<String[]> toolTips;
    private MutableLiveData<List<WordSlot>> wordSlots;
    private MutableLiveData<List<WordSlot>> incorrectWords;

    public void setCrosswordsPath(String crosswordsPath) {
        if (this.crosswordsPath == null) {
            this.crosswordsPath = new MutableLiveData<>();
        }
        // postValue may run on any thread; the value reaches observers later on the main thread,
        // and if several posts come before that, only the last is delivered.
        this.crosswordsPath.postValue(crosswordsPath);
    }

    public void setAnswerRows(String[] answerRows) {
        if (this.answerRows == null) {
            this.answerRows = new MutableLiveData<>();
        }
        // setValue must run on the main thread and updates the value at once.
        this.answerRows.setValue(answerRows);
    }

    public void setVisible(Boolean visible) {
        if (this.visible == null) {
            this.visible = new MutableLiveData<>();
            // The seeded false is overwritten straight away by the setValue below, before any
            // observer can be attached to the new object.
            this.visible.setValue(false);
        }
        this.visible.setValue(visible);
    }

    public void setEnabled(Boolean enabled) {
        if (this.enabled == null) {
            this.enabled = new MutableLiveData<>();
            // Seeding uses setValue but the update uses postValue, so a getValue right after the
            // first setEnabled still returns false until the post is handled.
            this.enabled.setValue(false);
        }
        this.enabled.postValue(enabled);
    }

    public void setLastCellId(Object lastCellId) {
        if (this.lastCellId == null) {
            this.lastCellId = new MutableLiveData<>();
        }
        this.lastCellId.postValue(lastCellId);
    }

    /**
     * Creating the list here seeds it empty first, while getWordSlots creates it with no value.
     */
    public void setWordSlots(List<WordSlot> wordSlots) {
        if (this.wordSlots == null) {
            this.wordSlots = new MutableLiveData<>();
            this.wordSlots.setValue(new ArrayList());
        }
        this.wordSlots.setValue(wordSlots);
    }

    public void setSchema(String[] schema) {
        if (this.schema == null) {
            this.schema = new MutableLiveData<>();
        }
        this.schema.postValue(schema);
    }

    public void setCells(CellEditText[][] cells) {
        if (this.cells == null) {
            this.cells = new MutableLiveData<>();
        }
        this.cells.setValue(cells);
    }

    public void setScore(Float score) {
        if (this.score == null) {
            this.score = new MutableLiveData<>();
        }
        this.score.setValue(score);
    }

    public void setToolTips(String[] toolTips) {
        if (this.toolTips == null) {
            this.toolTips = new MutableLiveData<>();
        }
        this.toolTips.postValue(toolTips);
    }

    public void setIncorrectWords(List<WordSlot> incorrectWords) {
        if (this.incorrectWords == null) {
            this.incorrectWords = new MutableLiveData<>();
        }
        // Unlike getIncorrectWords, creation here seeds no empty list; the given list, null
        // included, becomes the value.
        this.incorrectWords.setValue(incorrectWords);
    }

    public void addCellParams(ConcurrentMap<Integer, ViewGroup.MarginLayoutParams> cellParams) {
        if (this.cellParams == null) {
            this.cellParams = new MutableLiveData<>();
        }
        // The cast relies on the held map being a ConcurrentMap, which holds for every map this
        // class stores.
        Map<Integer, ViewGroup.MarginLayoutParams> currentMap = (ConcurrentMap) this.cellParams.getValue();
        if (currentMap == null) {
            currentMap = new ConcurrentHashMap<>();
        }
        // Incoming keys replace existing ones, and the held map itself is changed too: {1:a}
        // merged with {1:b, 2:c} becomes {1:b, 2:c}.
        currentMap.putAll(cellParams);
        // A new map is set rather than the changed one, so observers get a different instance on
        // each add.
        this.cellParams.setValue(new ConcurrentHashMap(currentMap));
    }

    /**
     * Follows the same merge rules as addCellParams.
     */
    public void addCellViews(ConcurrentMap<Integer, View> cellViews) {
        if (this.cellViews == null) {
            this.cellViews = new MutableLiveData<>();
        }
        Map<Integer, View> currentMap = (ConcurrentMap) this.cellViews.getValue();
        if (currentMap == null) {
            currentMap = new ConcurrentHashMap<>();
        }
        currentMap.putAll(cellViews);
        this.cellViews.setValue(new ConcurrentHashMap(currentMap));
    }

    public void addScore(Float add) {
        if (this.score == null) {
            this.score = new MutableLiveData<>();
            this.score.setValue(0f);
        }
        // Needs a non-null held value and a non-null add, or the unboxing throws; setScore(null)
        // beforehand is enough to break it. Example: 1.5 plus 2.0 sets 3.5.
        this.score.setValue(((Float) this.score.getValue()).floatValue() + add.floatValue());
    }

    /**
     * Unlike the cache resets, this creates the MutableLiveData when it is missing.
     */
    public void resetHintMap() {
        if (this.hintMap == null) {
            this.hintMap = new MutableLiveData<>();
        }
        // A new empty map replaces the old one, which is left unchanged for anyone still holding
        // it.
        this.hintMap.setValue(new ConcurrentHashMap());
    }

    /**
     * Does not create the MutableLiveData, so this throws until getCellViews or addCellViews has run.
     */
    public void resetCellViews() {
        this.cellViews.setValue(new ConcurrentHashMap());
    }

    /**
     * Does not create the MutableLiveData, so this throws until getCellParams or addCellParams has run.
     */
    public void resetCellParams() {
        this.cellParams.setValue(new ConcurrentHashMap());
    }

    public MutableLiveData<int[][]> getCellColors() {
        if (this.cellColors == null) {
            this.cellColors = new MutableLiveData<>();
        }
        // Created with no value, so getValue returns null until setCellColors has been handled.
        return this.cellColors;
    }

    public MutableLiveData<ConcurrentMap<CellKey, WordSlot>> getHintMap() {
        if (this.hintMap == null) {
            this.hintMap = new MutableLiveData<>();
            // Seeds an empty map so observers see an empty map rather than null.
            this.hintMap.setValue(new ConcurrentHashMap());
        }
        return this.hintMap;
    }

    public MutableLiveData<String> getCrosswordsPath() {
        if (this.crosswordsPath == null) {
            this.crosswordsPath = new MutableLiveData<>();
        }
        return this.crosswordsPath;
    }

    public MutableLiveData<String[]> getAnswerRows() {
        if (this.answerRows == null) {
            this.answerRows = new MutableLiveData<>();
        }
        return this.answerRows;
    }

    public MutableLiveData<Boolean> getEnabled() {
        if (this.enabled == null) {
            this.enabled = new MutableLiveData<>();
            // Seeds false, the same as setEnabled does on first use.
            this.enabled.setValue(false);
        }
        return this.enabled;
    }

    public MutableLiveData<Object> getLastCellId() {
        if (this.lastCellId == null) {
            this.lastCellId = new MutableLiveData<>();
        }
        return this.lastCellId;
    }

    public MutableLiveData<List<WordSlot>> getWordSlots() {
        if (this.wordSlots == null) {
            this.wordSlots = new MutableLiveData<>();
        }
        return this.wordSlots;
    }

    public MutableLiveData<ConcurrentMap<Integer, ViewGroup.MarginLayoutParams>> getCellParams() {
        if (this.cellParams == null) {
            this.cellParams = new MutableLiveData<>();
        }
        return this.cellParams;
    }

    public MutableLiveData<ConcurrentMap<Integer, View>> getCellViews() {
        if (this.cellViews == null) {
            this.cellViews = new MutableLiveData<>();
        }
        return this.cellViews;
    }

    public MutableLiveData<String[]> getSchema() {
        if (this.schema == null) {
            this.schema = new MutableLiveData<>();
        }
        return this.schema;
    }

    public MutableLiveData<CellEditText[][]> getCells() {
        if (this.cells == null) {
            this.cells = new MutableLiveData<>();
        }
        return this.cells;
    }

    public MutableLiveData<Float> getScore() {
        if (this.score == null) {
            this.score = new MutableLiveData<>();
            // Seeds zero so addScore can add to it right away.
            this.score.setValue(0f);
        }
        return this.score;
    }

    public MutableLiveData<String[]> getToolTips() {
        if (this.toolTips == null) {
            this.toolTips = new MutableLiveData<>();
        }
        return this.toolTips;
    }

    /**
     * Seeds an empty list on creation, while setIncorrectWords creates the value without one.
     */
    public MutableLiveData<List<WordSlot>> getIncorrectWords() {
        if (this.incorrectWords == null) {
            this.incorrectWords = new MutableLiveData<>();
            this.incorrectWords.setValue(new ArrayList());
        }
        return this.incorrectWords;
    }

    public void setCellColors(int[][] cellColors) {
        if (this.cellColors == null) {
            this.cellColors = new MutableLiveData<>();
        }
        // postValue, so the colors reach observers later on the main thread and a getValue
        // straight after may still return the old array.
        this.cellColors.postValue(cellColors);
    }

    /**
     * Follows the same merge rules as addCellParams: the existing map is changed in place and
     * incoming keys win.
     */
    public void addHintMap(ConcurrentMap<CellKey, WordSlot> hintMap) {
        if (this.hintMap == null) {
            this.hintMap = new MutableLiveData<>();
        }
        Map<CellKey, WordSlot> currentMap = (ConcurrentMap) this.hintMap.getValue();
        if (currentMap == null) {
            currentMap = new ConcurrentHashMap<>();
        }
        currentMap.putAll(hintMap);
        this.hintMap.setValue(new ConcurrentHashMap(currentMap));
    }
}
