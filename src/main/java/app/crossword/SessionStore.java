package app.crossword;

import android.view.View;
import android.view.ViewGroup;

import app.crossword.cell.CellEditText;

import state.LiveValue;
import state.StateModel;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;

/**
 * Each LiveValue is created on first get, set or add, so getters never return null, though the
 * held value may still be null. Some setters use setValue and others postValue; the choice differs
 * per field.
 */
public class SessionStore extends StateModel {
    private LiveValue label;
    private LiveValue payload = null;
    private LiveValue visible;
    private LiveValue enabled;
    private LiveValue cells;
    private LiveValue words;
    private LiveValue names;
    private LiveValue grid;
    private LiveValue hintMap;
    private LiveValue videoCache;
    private LiveValue wordCache;
    private LiveValue score;
    private LiveValue titles;
    private LiveValue history;
    private LiveValue favorites;

    public void setLabel(String label) {
        if (this.label == null) {
            this.label = new LiveValue();
        }
        this.label.postValue(label);
    }

    public void setWords(String[] words) {
        if (this.words == null) {
            this.words = new LiveValue();
        }
        this.words.setValue(words);
    }

    public void setVisible(Boolean visible) {
        if (this.visible == null) {
            this.visible = new LiveValue();
            this.visible.setValue(false);
        }
        this.visible.setValue(visible);
    }

    public void setEnabled(Boolean enabled) {
        if (this.enabled == null) {
            this.enabled = new LiveValue();
            this.enabled.setValue(false);
        }
        this.enabled.postValue(enabled);
    }

    public void setPayload(Object payload) {
        if (this.payload == null) {
            this.payload = new LiveValue();
        }
        this.payload.postValue(payload);
    }

    /**
     * Creating history here seeds an empty list first, while getHistory creates it with no value.
     */
    public void setHistory(List<WordSlot> history) {
        if (this.history == null) {
            this.history = new LiveValue();
            this.history.setValue(new ArrayList());
        }
        this.history.setValue(history);
    }

    public void setNames(String[] names) {
        if (this.names == null) {
            this.names = new LiveValue();
        }
        this.names.postValue(names);
    }

    public void setCells(CellEditText[][] cells) {
        if (this.cells == null) {
            this.cells = new LiveValue();
        }
        this.cells.setValue(cells);
    }

    public void setScore(Float score) {
        if (this.score == null) {
            this.score = new LiveValue();
        }
        this.score.setValue(score);
    }

    public void setTitles(String[] titles) {
        if (this.titles == null) {
            this.titles = new LiveValue();
        }
        this.titles.postValue(titles);
    }

    public void setFavorites(List<WordSlot> favorites) {
        if (this.favorites == null) {
            this.favorites = new LiveValue();
        }
        this.favorites.setValue(favorites);
    }

    /**
     * The held map is merged in place before a copy is set, so anyone holding the previous map
     * also sees the new entries. Incoming keys replace existing ones. The held value must be a
     * ConcurrentMap, or the cast throws.
     */
    public void addVideoCache(ConcurrentMap<Integer, ViewGroup.MarginLayoutParams> videoCache) {
        if (this.videoCache == null) {
            this.videoCache = new LiveValue();
        }
        Map<Integer, ViewGroup.MarginLayoutParams> currentMap = (ConcurrentMap) this.videoCache.getValue();
        if (currentMap == null) {
            currentMap = new ConcurrentHashMap<>();
        }
        currentMap.putAll(videoCache);
        this.videoCache.setValue(new ConcurrentHashMap(currentMap));
    }

    /**
     * Follows the same merge rules as addVideoCache.
     */
    public void addWordCache(ConcurrentMap<Integer, View> wordCache) {
        if (this.wordCache == null) {
            this.wordCache = new LiveValue();
        }
        Map<Integer, View> currentMap = (ConcurrentMap) this.wordCache.getValue();
        if (currentMap == null) {
            currentMap = new ConcurrentHashMap<>();
        }
        currentMap.putAll(wordCache);
        this.wordCache.setValue(new ConcurrentHashMap(currentMap));
    }

    /**
     * Starts from 0 only when this call creates the value. Throws NullPointerException if add or
     * the held score is null.
     */
    public void addScore(Float add) {
        if (this.score == null) {
            this.score = new LiveValue();
            this.score.setValue(0f);
        }
        this.score.setValue(((Float) this.score.getValue()).floatValue() + add.floatValue());
    }

    /**
     * Unlike the cache resets, this creates the LiveValue when it is missing.
     */
    public void resetHintMap() {
        if (this.hintMap == null) {
            this.hintMap = new LiveValue();
        }
        this.hintMap.setValue(new ConcurrentHashMap());
    }

    /**
     * Does not create the LiveValue, so this throws until getWordCache or addWordCache has run.
     */
    public void resetWordCache() {
        this.wordCache.setValue(new ConcurrentHashMap());
    }

    /**
     * Does not create the LiveValue, so this throws until getVideoCache or addVideoCache has run.
     */
    public void resetVideoCache() {
        this.videoCache.setValue(new ConcurrentHashMap());
    }

    public LiveValue getGrid() {
        if (this.grid == null) {
            this.grid = new LiveValue();
        }
        return this.grid;
    }

    /**
     * Seeds an empty map so addHintMap has something to merge into.
     */
    public LiveValue getHintMap() {
        if (this.hintMap == null) {
            this.hintMap = new LiveValue();
            this.hintMap.setValue(new ConcurrentHashMap());
        }
        return this.hintMap;
    }

    public LiveValue getLabel() {
        if (this.label == null) {
            this.label = new LiveValue();
        }
        return this.label;
    }

    public LiveValue getWords() {
        if (this.words == null) {
            this.words = new LiveValue();
        }
        return this.words;
    }

    public LiveValue getEnabled() {
        if (this.enabled == null) {
            this.enabled = new LiveValue();
            this.enabled.setValue(false);
        }
        return this.enabled;
    }

    public LiveValue getPayload() {
        if (this.payload == null) {
            this.payload = new LiveValue();
        }
        return this.payload;
    }

    public LiveValue getHistory() {
        if (this.history == null) {
            this.history = new LiveValue();
        }
        return this.history;
    }

    public LiveValue getVideoCache() {
        if (this.videoCache == null) {
            this.videoCache = new LiveValue();
        }
        return this.videoCache;
    }

    public LiveValue getWordCache() {
        if (this.wordCache == null) {
            this.wordCache = new LiveValue();
        }
        return this.wordCache;
    }

    public LiveValue getNames() {
        if (this.names == null) {
            this.names = new LiveValue();
        }
        return this.names;
    }

    public LiveValue getCells() {
        if (this.cells == null) {
            this.cells = new LiveValue();
        }
        return this.cells;
    }

    public LiveValue getScore() {
        if (this.score == null) {
            this.score = new LiveValue();
            this.score.setValue(0f);
        }
        return this.score;
    }

    public LiveValue getTitles() {
        if (this.titles == null) {
            this.titles = new LiveValue();
        }
        return this.titles;
    }

    /**
     * Seeds an empty list on creation, while setFavorites creates the value without one.
     */
    public LiveValue getFavorites() {
        if (this.favorites == null) {
            this.favorites = new LiveValue();
            this.favorites.setValue(new ArrayList());
        }
        return this.favorites;
    }

    public void setGrid(int[][] grid) {
        if (this.grid == null) {
            this.grid = new LiveValue();
        }
        this.grid.postValue(grid);
    }

    /**
     * Follows the same merge rules as addVideoCache: the existing map is changed in place and
     * incoming keys win.
     */
    public void addHintMap(ConcurrentMap<CellKey, WordSlot> hintMap) {
        if (this.hintMap == null) {
            this.hintMap = new LiveValue();
        }
        Map<CellKey, WordSlot> currentMap = (ConcurrentMap) this.hintMap.getValue();
        if (currentMap == null) {
            currentMap = new ConcurrentHashMap<>();
        }
        currentMap.putAll(hintMap);
        this.hintMap.setValue(new ConcurrentHashMap(currentMap));
    }
}
