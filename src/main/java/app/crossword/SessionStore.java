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
    private MutableLiveData<String> label;
    private MutableLiveData<Object> payload = null;
    private MutableLiveData<Boolean> visible;
    private MutableLiveData<Boolean> enabled;
    private MutableLiveData<CellEditText[][]> cells;
    private MutableLiveData<String[]> words;
    private MutableLiveData<String[]> names;
    private MutableLiveData<int[][]> grid;
    private MutableLiveData<ConcurrentMap<CellKey, WordSlot>> hintMap;
    private MutableLiveData<ConcurrentMap<Integer, ViewGroup.MarginLayoutParams>> videoCache;
    private MutableLiveData<ConcurrentMap<Integer, View>> wordCache;
    private MutableLiveData<Float> score;
    private MutableLiveData<String[]> titles;
    private MutableLiveData<List<WordSlot>> history;
    private MutableLiveData<List<WordSlot>> favorites;

    public void setLabel(String label) {
        if (this.label == null) {
            this.label = new MutableLiveData<>();
        }
        this.label.postValue(label);
    }

    public void setWords(String[] words) {
        if (this.words == null) {
            this.words = new MutableLiveData<>();
        }
        this.words.setValue(words);
    }

    public void setVisible(Boolean visible) {
        if (this.visible == null) {
            this.visible = new MutableLiveData<>();
            this.visible.setValue(false);
        }
        this.visible.setValue(visible);
    }

    public void setEnabled(Boolean enabled) {
        if (this.enabled == null) {
            this.enabled = new MutableLiveData<>();
            this.enabled.setValue(false);
        }
        this.enabled.postValue(enabled);
    }

    public void setPayload(Object payload) {
        if (this.payload == null) {
            this.payload = new MutableLiveData<>();
        }
        this.payload.postValue(payload);
    }

    /**
     * Creating history here seeds an empty list first, while getHistory creates it with no value.
     */
    public void setHistory(List<WordSlot> history) {
        if (this.history == null) {
            this.history = new MutableLiveData<>();
            this.history.setValue(new ArrayList());
        }
        this.history.setValue(history);
    }

    public void setNames(String[] names) {
        if (this.names == null) {
            this.names = new MutableLiveData<>();
        }
        this.names.postValue(names);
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

    public void setTitles(String[] titles) {
        if (this.titles == null) {
            this.titles = new MutableLiveData<>();
        }
        this.titles.postValue(titles);
    }

    public void setFavorites(List<WordSlot> favorites) {
        if (this.favorites == null) {
            this.favorites = new MutableLiveData<>();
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
            this.videoCache = new MutableLiveData<>();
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
            this.wordCache = new MutableLiveData<>();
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
            this.score = new MutableLiveData<>();
            this.score.setValue(0f);
        }
        this.score.setValue(((Float) this.score.getValue()).floatValue() + add.floatValue());
    }

    /**
     * Unlike the cache resets, this creates the MutableLiveData when it is missing.
     */
    public void resetHintMap() {
        if (this.hintMap == null) {
            this.hintMap = new MutableLiveData<>();
        }
        this.hintMap.setValue(new ConcurrentHashMap());
    }

    /**
     * Does not create the MutableLiveData, so this throws until getWordCache or addWordCache has run.
     */
    public void resetWordCache() {
        this.wordCache.setValue(new ConcurrentHashMap());
    }

    /**
     * Does not create the MutableLiveData, so this throws until getVideoCache or addVideoCache has run.
     */
    public void resetVideoCache() {
        this.videoCache.setValue(new ConcurrentHashMap());
    }

    public MutableLiveData<int[][]> getGrid() {
        if (this.grid == null) {
            this.grid = new MutableLiveData<>();
        }
        return this.grid;
    }

    /**
     * Seeds an empty map so addHintMap has something to merge into.
     */
    public MutableLiveData<ConcurrentMap<CellKey, WordSlot>> getHintMap() {
        if (this.hintMap == null) {
            this.hintMap = new MutableLiveData<>();
            this.hintMap.setValue(new ConcurrentHashMap());
        }
        return this.hintMap;
    }

    public MutableLiveData<String> getLabel() {
        if (this.label == null) {
            this.label = new MutableLiveData<>();
        }
        return this.label;
    }

    public MutableLiveData<String[]> getWords() {
        if (this.words == null) {
            this.words = new MutableLiveData<>();
        }
        return this.words;
    }

    public MutableLiveData<Boolean> getEnabled() {
        if (this.enabled == null) {
            this.enabled = new MutableLiveData<>();
            this.enabled.setValue(false);
        }
        return this.enabled;
    }

    public MutableLiveData<Object> getPayload() {
        if (this.payload == null) {
            this.payload = new MutableLiveData<>();
        }
        return this.payload;
    }

    public MutableLiveData<List<WordSlot>> getHistory() {
        if (this.history == null) {
            this.history = new MutableLiveData<>();
        }
        return this.history;
    }

    public MutableLiveData<ConcurrentMap<Integer, ViewGroup.MarginLayoutParams>> getVideoCache() {
        if (this.videoCache == null) {
            this.videoCache = new MutableLiveData<>();
        }
        return this.videoCache;
    }

    public MutableLiveData<ConcurrentMap<Integer, View>> getWordCache() {
        if (this.wordCache == null) {
            this.wordCache = new MutableLiveData<>();
        }
        return this.wordCache;
    }

    public MutableLiveData<String[]> getNames() {
        if (this.names == null) {
            this.names = new MutableLiveData<>();
        }
        return this.names;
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
            this.score.setValue(0f);
        }
        return this.score;
    }

    public MutableLiveData<String[]> getTitles() {
        if (this.titles == null) {
            this.titles = new MutableLiveData<>();
        }
        return this.titles;
    }

    /**
     * Seeds an empty list on creation, while setFavorites creates the value without one.
     */
    public MutableLiveData<List<WordSlot>> getFavorites() {
        if (this.favorites == null) {
            this.favorites = new MutableLiveData<>();
            this.favorites.setValue(new ArrayList());
        }
        return this.favorites;
    }

    public void setGrid(int[][] grid) {
        if (this.grid == null) {
            this.grid = new MutableLiveData<>();
        }
        this.grid.postValue(grid);
    }

    /**
     * Follows the same merge rules as addVideoCache: the existing map is changed in place and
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
