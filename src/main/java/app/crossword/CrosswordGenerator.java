/*
 * Loads three per-language data files (word lengths, words and videos) through WorkManager
 * requests, then fills crossword slots with randomly chosen words. fillSlot fills slots by index:
 * it waits until loading is over, asks the WordSelector for candidate word indices, and writes the
 * picked word, its clue and its video words into the WordSlot. Picks are tracked per slot index in
 * chosenWords and usedWordsByIndex, so filling an earlier index again drops every later index's
 * picks. The arrays are stored by setWords, setVideos and setWordLengths, and setLanguage starts a
 * fresh load and resets all picks.
 */
package app.crossword;

import selection.DefaultWordSelector;
import selection.WordSelector;

import androidx.fragment.app.Fragment;
import androidx.work.Data;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkContinuation;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import jalrotec.video.crossword.MainActivity;
import jalrotec.video.crossword.controller.IntegerMatrixAsyncTaskLoader;
import jalrotec.video.crossword.controller.StringArrayAsyncTaskLoader;
import jalrotec.video.crossword.controller.StringMatrixAsyncTaskLoader;

public class CrosswordGenerator implements Serializable {
    /**
     * Indexed by word index; candidate indices from the selector point into this array and into
     * videos at the same position.
     */
    private String[] words = null;
    private String language;
    private String[][] videos = null;
    /**
     * Row n is the lengthIndex handed to the selector for slots of n cells, so it needs a row for
     * every slot length that is filled.
     */
    private int[][] wordLengths = null;
    /**
     * Index of the slot filled last; fillSlot compares the next index against it to detect a step
     * back.
     */
    private int currentIndex = 0;
    private WorkContinuation workInfo;
    private WordSelector selector = new DefaultWordSelector();
    private volatile Map<Integer, Integer> chosenWords = new ConcurrentHashMap();
    /**
     * The used set of the slot index being filled; it is the same object stored in
     * usedWordsByIndex for that index, so adding to one adds to the other.
     */
    private volatile Set<Integer> usedWords = new HashSet();
    /**
     * Per slot index, the word indices already picked there; fillSlot passes the current index's
     * set to the selector, so repeated fills of one index see every earlier pick of it.
     */
    private volatile Map<Integer, Set<Integer>> usedWordsByIndex = new ConcurrentHashMap();
    private final Random random = new Random(System.currentTimeMillis());
    private int limit = 10;
    /**
     * Ids of every request built by enqueueLoader; setLanguage clears loaders but not this list,
     * so loadingFinished also polls ids from earlier loads.
     */
    private final List<UUID> pending = new ArrayList();
    private final List<OneTimeWorkRequest> loaders = new ArrayList();
    private final WorkManager workManager;
    /**
     * The view mode fragment; static, so it outlives the crossword set that recreateBoard replaces.
     */
    private static Fragment currentFragment;

    public CrosswordGenerator(String language, MainActivity activity) {
        this.language = language;
        this.workManager = activity.getWorkManager();
        this.pending.clear();
        this.loaders.clear();
        enqueueLoader(IntegerMatrixAsyncTaskLoader.class, "languages/" + language + "/wordslengths.bin");
        enqueueLoader(StringArrayAsyncTaskLoader.class, "languages/" + language + "/words.bin");
        enqueueLoader(StringMatrixAsyncTaskLoader.class, "languages/" + language + "/videos.bin");
        // beginWith on a list runs the requests in parallel as the first step. The activity
        // enqueues it once it holds this set, the set each loader fills.
        this.workInfo = this.workManager.beginWith(this.loaders);
    }

    private List<Integer> candidatesFor(WordSlot s) {
        Map<Integer, Character> lines = s.getLetters();
        ArrayList<Integer> candidates = new ArrayList<>();
        // Slot length counts both ends: start 2 and end 6 give 5 cells, so row 5 of wordLengths is
        // used.
        int len = (s.getEndIndex() - s.getStartIndex()) + 1;
        int[] lengthIndex = this.wordLengths[len];
        // Word indices already chosen for any slot index, copied at call time so later puts into
        // chosenWords do not change it.
        HashSet<Object> prevSet = new HashSet<>(this.chosenWords.values());
        return this.selector.selectCandidates(lines, candidates, lengthIndex, prevSet, this.usedWords, this.words, this.limit);
    }

    // Ready once the data is set or no loader is still enqueued or running.
    private boolean loadingFinished() {
        boolean areReady = false;
        try {
            if (this.words != null && this.videos != null && this.wordLengths != null) {
                return true;
            }
            boolean notFinished = false;
            Iterator<UUID> it = this.pending.iterator();
            while (it.hasNext()) {
                // get() blocks on each id's future in turn before its state is read.
                WorkInfo.State state = this.workManager.getWorkInfoById(it.next()).get().getState();
                if (state.equals(WorkInfo.State.RUNNING) || state.equals(WorkInfo.State.ENQUEUED)) {
                    notFinished = true;
                }
            }
            // Only RUNNING and ENQUEUED count as unfinished, so SUCCEEDED, FAILED, CANCELLED and
            // BLOCKED all count as done.
            if (!notFinished) {
                areReady = true;
            }
            return areReady;
        } catch (Throwable th) {
            return false;
        }
    }

    /**
     * Only builds and records the request; it runs once a continuation built from loaders is
     * enqueued. The file path travels as the FILE_NAME input, and every request carries the
     * fileLoad tag.
     */
    private void enqueueLoader(Class cls, String params) {
        Data inputData = new Data.Builder().putString("FILE_NAME", params).build();
        OneTimeWorkRequest uploadWorkRequest = new OneTimeWorkRequest.Builder(cls).addTag("fileLoad").setInputData(inputData).build();
        UUID uploadWorkRequestId = uploadWorkRequest.getId();
        this.pending.add(uploadWorkRequestId);
        this.loaders.add(uploadWorkRequest);
    }

    private String joinWords(String[] parts) {
        StringBuilder videoWords = new StringBuilder();
        for (String videoWord : parts) {
            videoWords.append(videoWord);
            videoWords.append(" ");
        }
        // Each part is followed by a space and trim drops the last one: {"a","b"} gives "a b".
        return videoWords.toString().trim();
    }

    public void reset() {
        // Fresh collections are made rather than clearing the old ones, so anything still holding
        // the old maps keeps their contents.
        this.chosenWords = new ConcurrentHashMap();
        this.usedWordsByIndex = new ConcurrentHashMap();
        this.usedWords = new HashSet();
        this.currentIndex = 0;
    }

    public int[][] getWordLengths() {
        return this.wordLengths;
    }

    public String getLanguage() {
        return this.language;
    }

    public boolean fillSlot(WordSlot s, int index) {
        // Busy-waits on the calling thread, polling WorkManager on every pass, until
        // loadingFinished reports true.
        while (!loadingFinished()) {
        }
        // A loader that failed leaves its array null, and no word can be chosen.
        if (this.words == null || this.videos == null || this.wordLengths == null) {
            return false;
        }
        // Stepping back drops every later pick: with currentIndex 5 and index 3, entries 4 and 5
        // leave both maps, while index 3 keeps its used set so its earlier picks are passed on
        // again.
        if (index < this.currentIndex) {
            for (int nextIndex = index + 1; nextIndex <= this.currentIndex; nextIndex++) {
                this.usedWordsByIndex.remove(Integer.valueOf(nextIndex));
                this.chosenWords.remove(Integer.valueOf(nextIndex));
            }
        }
        this.usedWords = this.usedWordsByIndex.get(Integer.valueOf(index));
        if (this.usedWords == null) {
            this.usedWords = new HashSet<>();
            this.usedWordsByIndex.put(Integer.valueOf(index), this.usedWords);
        }
        List<Integer> candidates = candidatesFor(s);
        if (candidates.size() == 0) {
            return false;
        }
        // nextInt is only called with two or more candidates; a single candidate is taken
        // directly.
        Integer wordIndex = candidates.get(candidates.size() > 1 ? this.random.nextInt(candidates.size()) : 0);
        String word = this.words[wordIndex.intValue()];
        String[] videoSlice = this.videos[wordIndex.intValue()];
        // The clue is the word followed by its video words: "cat" with {"x","y"} gives "cat x y".
        String clue = word + " " + joinWords(videoSlice);
        s.setWord(word);
        s.setClue(clue);
        s.setLineWords(videoSlice);
        this.chosenWords.put(Integer.valueOf(index), wordIndex);
        // Recording the pick in the index's used set makes it visible to the selector when the
        // same index is filled again.
        this.usedWords.add(wordIndex);
        this.usedWordsByIndex.put(Integer.valueOf(index), this.usedWords);
        // A later call with a smaller index then discards the picks made after that index, up to
        // and including this one.
        this.currentIndex = index;
        return true;
    }

    public Fragment getCurrentFragment() {
        return currentFragment;
    }

    public void replaceFragment(Fragment fragment) {
        currentFragment = fragment;
    }

    public WordSelector getSelector() {
        return this.selector;
    }

    /**
     * The continuation from the latest load; the constructor's one is not enqueued yet, while the
     * one from setLanguage already is.
     */
    public WorkContinuation getWorkInfo() {
        return this.workInfo;
    }

    public void setLimit(int newLimit) {
        this.limit = newLimit;
    }

    public void setWordLengths(int[][] wordLengths) {
        this.wordLengths = wordLengths;
    }

    /**
     * A null language keeps the current one but still reloads its files.
     */
    public void setLanguage(String language) {
        if (language != null) {
            this.language = language;
        }
        // wordLengths is not cleared, but fillSlot still waits on the new requests because words
        // and videos are null again.
        this.words = null;
        this.videos = null;
        this.loaders.clear();
        enqueueLoader(IntegerMatrixAsyncTaskLoader.class, "languages/" + this.language + "/wordslengths.bin");
        enqueueLoader(StringArrayAsyncTaskLoader.class, "languages/" + this.language + "/words.bin");
        enqueueLoader(StringMatrixAsyncTaskLoader.class, "languages/" + this.language + "/videos.bin");
        this.workInfo = this.workManager.beginWith(this.loaders);
        this.workInfo.enqueue();
        // Picks are reset after enqueueing, so slots chosen for the old language do not carry
        // over.
        reset();
    }

    public void setVideos(String[][] values) {
        this.videos = values;
    }

    public void setSelector(WordSelector selector) {
        this.selector = selector;
    }

    public void setWords(String[] words) {
        this.words = words;
    }
}
