/*
 * Tests the puzzle jobs one at a time rather than through the UI: slot numbering by the reader,
 * its failure paths, the number and clue creators, backtracking word choice, language loading,
 * random generation, the creator's no-solution and score paths, and grading. Workers are built
 * with TestListenableWorkerBuilder and run by calling doWork directly, and what they post to the
 * main thread runs when the main looper is idled. The static MainActivity.instance is set by
 * reflection to a real or overriding activity so the jobs find a host. tearDown clears it and the
 * WorkManager delegate so no test leaks into the next.
 */
package jalrotec.video.crossword.controller;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProvider;
import androidx.work.Data;
import androidx.work.ListenableWorker;
import androidx.work.WorkManager;
import androidx.work.WorkRequest;
import androidx.work.impl.WorkContinuationImpl;
import androidx.work.impl.WorkManagerImpl;
import androidx.work.testing.TestListenableWorkerBuilder;
import androidx.work.testing.WorkManagerTestInitHelper;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.crossword.CrosswordGenerator;
import app.crossword.SessionStore;
import app.crossword.WordSlot;
import app.crossword.cell.CellEditText;
import app.crossword2.CrosswordChecker;
import jalrotec.video.crossword.CrosswordApplication;
import jalrotec.video.crossword.MainActivity;

/**
 * The rules the puzzle jobs rest on: slot finding, backtracking word choice and grading.
 */
@RunWith(RobolectricTestRunner.class)
public class PuzzleRulesTest {
    private CrosswordApplication app;
    private SessionStore store;
    private MainActivity activity;
    /**
     * The generator that the host activities hand out from getCrosswordSet.
     */
    private CrosswordGenerator set;
    /**
     * Set when a host's onNoSolution is called.
     */
    private boolean noSolution;

    @Before
    public void setUp() {
        this.app = (CrosswordApplication) RuntimeEnvironment.getApplication();
        this.store = new ViewModelProvider(this.app).get(SessionStore.class);
        // get() without setup runs no lifecycle; the activity serves only as context and host.
        this.activity = Robolectric.buildActivity(MainActivity.class).get();
    }

    @After
    public void tearDown() throws Exception {
        // Clears the host and the test WorkManager that some tests installed.
        setInstance(null);
        WorkManagerImpl.setDelegate(null);
    }

    @Test
    public void readerNumbersSlotsOfFourLettersOrMoreInScanOrder() throws Exception {
        // The down slot in column 1 runs rows 1 to 5, and the across slots in rows 1 and 4 run
        // columns 1 to 4; row 3 holds only three letters, so it gives no slot.
        String[] rows = {" D   ", "DLLLL", " L   ", "DLLL ", "DLLLL", " L   "};
        Data input = new Data.Builder().putBoolean("loadCWSchema", true)
                .putString("crosswordsPath", "crosswords").putString("name", "8.cw")
                .putBoolean("hasMcwSchema", true).putStringArray("mcwSchema", rows).build();
        Field instance = MainActivity.class.getDeclaredField("instance");
        instance.setAccessible(true);
        Object previous = instance.get(null);
        // The previous host is put back in finally, even if the reader fails.
        instance.set(null, this.activity);
        try {
            CrosswordReader reader = TestListenableWorkerBuilder.from(this.app, CrosswordReader.class)
                    .setInputData(input).build();
            assertEquals(ListenableWorker.Result.success(), reader.doWork());
        } finally {
            instance.set(null, previous);
        }
        List<String> found = new ArrayList<>();
        for (WordSlot s : this.store.getWordSlots().<List<WordSlot>>getValue()) {
            // For example D1@1:1-5 means down, number 1, column 1, rows 1 to 5.
            found.add((s.isHorizontal() ? "A" : "D") + s.getDirection() + "@" + s.getOffset() + ":"
                    + s.getStartIndex() + "-" + s.getEndIndex());
        }
        assertEquals(Arrays.asList("D1@1:1-5", "A1@1:1-4", "A2@4:1-4"), found);
    }

    @Test
    public void readerFailsWithoutItsSchemaAndRebuildsTheBoardOnAnUnreadableSlotFile() throws Exception {
        // Asks for a schema load but gives no rows.
        Data missing = new Data.Builder().putBoolean("loadCWSchema", true)
                .putString("crosswordsPath", "crosswords").putString("name", "3.cw").build();
        File slots = File.createTempFile("words", ".bin");
        slots.deleteOnExit();
        // Three bytes that do not read back as a slot list.
        Files.write(slots.toPath(), new byte[]{1, 2, 3});
        String[] rows = {"DLLLL"};
        Data unreadable = new Data.Builder().putBoolean("loadCWSchema", false)
                .putBoolean("hasCwCompleted", true).putStringArray("cwCompleted", rows)
                .putBoolean("hasMcwSchema", true).putStringArray("mcwSchema", rows)
                .putString("wordsFile", slots.toString()).build();
        boolean[] rebuilt = {false};
        Field instance = MainActivity.class.getDeclaredField("instance");
        instance.setAccessible(true);
        Object previous = instance.get(null);
        // An anonymous subclass records whether the reader asked for the board to be rebuilt.
        instance.set(null, new MainActivity() {
            @Override
            public void recreateBoard() {
                rebuilt[0] = true;
            }
        });
        try {
            CrosswordReader reader = TestListenableWorkerBuilder.from(this.app, CrosswordReader.class)
                    .setInputData(missing).build();
            // Run on its own thread with a 10-second limit so that a hang fails the test instead
            // of blocking it.
            assertEquals(ListenableWorker.Result.failure(),
                    Executors.newSingleThreadExecutor().submit(reader::doWork).get(10, TimeUnit.SECONDS));
            TestListenableWorkerBuilder.from(this.app, CrosswordReader.class).setInputData(unreadable)
                    .build().doWork();
            // The rebuild request is posted to the main thread, so it runs only here.
            shadowOf(Looper.getMainLooper()).idle();
            assertTrue(rebuilt[0]);
        } finally {
            instance.set(null, previous);
        }
    }

    /** WorkManager builds workers off the UI thread, so what they post there may not have run. */
    @Test
    public void creatorsNumberAndDescribeCluesBeforeTheirObserversRun() throws Exception {
        WordSlot down = new WordSlot(1, 4, 1, 1, false);
        WordSlot across = new WordSlot(1, 4, 1, 1, true);
        down.setClue("dove v1");
        across.setClue("calm v2");
        this.store.setSchema(new String[]{" D   ", "DLLLL", " L   ", " L   ", " L   "});
        this.store.setWordSlots(Arrays.asList(down, across));
        // Lets the store's observers see the schema and slots before the creators are built.
        shadowOf(Looper.getMainLooper()).idle();
        Field instance = MainActivity.class.getDeclaredField("instance");
        Field owner = MainActivity.class.getDeclaredField("lifecycleScope");
        instance.setAccessible(true);
        owner.setAccessible(true);
        Object previous = instance.get(null);
        instance.set(null, this.activity);
        // The owner onCreate would set, so the creators' observers can register.
        owner.set(this.activity, this.activity);
        try {
            ExecutorService background = Executors.newSingleThreadExecutor();
            // Built on a background thread as WorkManager does, so anything posted to the main
            // looper during construction is still pending when doWork runs.
            TextViewCreator numbers = background.submit(() -> TestListenableWorkerBuilder
                    .from(this.app, TextViewCreator.class).build()).get();
            DescriptionCreator clues = background.submit(() -> TestListenableWorkerBuilder
                    .from(this.app, DescriptionCreator.class).build()).get();
            assertEquals(ListenableWorker.Result.success(), numbers.doWork());
            assertEquals(ListenableWorker.Result.success(), clues.doWork());
        } finally {
            instance.set(null, previous);
        }
        // Only now do the posted observers run; the numbers and titles must already be in place.
        shadowOf(Looper.getMainLooper()).idle();
        Map<Integer, View> cells = this.store.getCellViews().getValue();
        assertEquals("1", ((TextView) cells.get(2)).getText().toString());
        assertEquals("1", ((TextView) cells.get(6)).getText().toString());
        String[] titles = this.store.getToolTips().getValue();
        assertEquals("dove v1", titles[1]);
        assertEquals("calm v2", titles[5]);
    }

    @Test
    public void fillSlotSkipsChosenAndTriedWordsAndFreesLaterIndicesOnBacktrack() {
        // Installs a test WorkManager only when none exists, and removes it only in that case.
        boolean own = !WorkManager.isInitialized();
        if (own) {
            WorkManagerTestInitHelper.initializeTestWorkManager(this.app);
        }
        try {
            MainActivity host = new MainActivity() {
                @Override
                public synchronized WorkManager getWorkManager() {
                    return WorkManager.getInstance(PuzzleRulesTest.this.app);
                }
            };
            CrosswordGenerator set = new CrosswordGenerator("eng", host);
            // Indexed by word length: length 3 lists word indices 0 and 1.
            set.setWordLengths(new int[][]{{}, {}, {}, {0, 1}});
            set.setWords(new String[]{"abc", "abd"});
            // Videos by word index, so abc carries v1 v2 and abd carries v3, as the clue check
            // below shows.
            set.setVideos(new String[][]{{"v1", "v2"}, {"v3"}});
            WordSlot first = new WordSlot(1, 3, 0, 1, true);
            WordSlot second = new WordSlot(1, 3, 2, 2, true);

            // The first slot takes either word at random.
            assertTrue(set.fillSlot(first, 0));
            String firstWord = first.getWord();
            assertEquals(firstWord.equals("abc") ? "abc v1 v2" : "abd v3", first.getClue());
            // The second slot must skip the word already chosen.
            assertTrue(set.fillSlot(second, 1));
            assertNotEquals(firstWord, second.getWord());
            // No word is left for the second slot, since one is chosen and the other has been
            // tried.
            assertFalse(set.fillSlot(second, 1));
            // Refilling the first slot backtracks to its other word.
            assertTrue(set.fillSlot(first, 0));
            assertNotEquals(firstWord, first.getWord());
            assertTrue(set.fillSlot(second, 1));
            // The second slot may now take the first's former word, so its tried list was freed.
            assertEquals(firstWord, second.getWord());
        } finally {
            if (own) {
                WorkManagerImpl.setDelegate(null);
            }
        }
    }

    @Test
    public void setLanguageLoadsTheNewOrKeptLanguageAloneAndFailedLoadsFillNoSlot() throws Exception {
        CrosswordGenerator set = new CrosswordGenerator("eng", host(null));
        // The continuation from getWorkInfo is enqueued before the language changes.
        set.getWorkInfo().enqueue();
        String[] deu = {"languages/deu/wordslengths.bin", "languages/deu/words.bin", "languages/deu/videos.bin"};
        set.setLanguage("deu");
        // The new language queues its three loaders in order: lengths, words, videos.
        assertArrayEquals(deu, loadedFiles(set));
        set.setLanguage(null);
        // A null language keeps German, so the same three files are loaded again.
        assertArrayEquals(deu, loadedFiles(set));
        // With no activity to take their arrays, the loaders fail.
        assertFalse(set.fillSlot(new WordSlot(1, 4, 0, 1, true), 0));
    }

    @Test
    public void generatorPutsEveryLetterCellInOneOfItsWordsAndEachWordInTheGrid() throws Exception {
        this.set = new CrosswordGenerator("eng", host("16.cw"));
        // The three loaders run one after another to fill the generator's arrays from the English
        // files.
        for (Class<? extends androidx.work.Worker> loader : Arrays.asList(IntegerMatrixAsyncTaskLoader.class,
                StringArrayAsyncTaskLoader.class, StringMatrixAsyncTaskLoader.class)) {
            String file = loader == IntegerMatrixAsyncTaskLoader.class ? "wordslengths.bin"
                    : loader == StringArrayAsyncTaskLoader.class ? "words.bin" : "videos.bin";
            TestListenableWorkerBuilder.from(this.app, loader)
                    .setInputData(new Data.Builder().putString("FILE_NAME", "languages/eng/" + file).build()).build().doWork();
        }
        this.store.getCellViews();
        this.store.getCellParams();
        // Each generation is random; a word that failed to fit left its cells in one in a dozen.
        for (int run = 0; run < 100; run++) {
            assertEquals(ListenableWorker.Result.success(),
                    TestListenableWorkerBuilder.from(this.app, Generator.class).build().doWork());
            shadowOf(Looper.getMainLooper()).idle();
            String[] rows = this.store.getSchema().getValue();
            char[][] left = new char[rows.length][];
            for (int i = 0; i < rows.length; i++) {
                left[i] = rows[i].toCharArray();
            }
            for (WordSlot slot : this.store.getWordSlots().<List<WordSlot>>getValue()) {
                // Starts one cell before the word to include its D cell, then covers each letter
                // as L, blanking every cell visited.
                for (int k = slot.getStartIndex() - 1; k <= slot.getEndIndex(); k++) {
                    int row = slot.isHorizontal() ? slot.getOffset() : k;
                    int column = slot.isHorizontal() ? k : slot.getOffset();
                    assertEquals(slot.getWord(), k < slot.getStartIndex() ? 'D' : 'L', rows[row].charAt(column));
                    left[row][column] = ' ';
                }
            }
            for (char[] row : left) {
                // Any D or L still left sits outside every slot.
                assertEquals("cells in no word", "", new String(row).trim());
            }
        }
    }

    @Test
    public void creatorBacksUpFromASlotWithNoWordLeftAndNoPlacedCrossingToNoSolution() throws Exception {
        // Two across slots of four share no cell, but there is only one four-letter word: the
        // second slot has nothing left and no crossing to back up to.
        assertEquals(ListenableWorker.Result.failure(), fill(new String[]{"DLLLL", "     ", "DLLLL"}, "abcd"));
        assertTrue(this.noSolution);
    }

    @Test
    public void creatorAddsAQuarterOfTheProgressOnTheScoreSetBeforeIt() throws Exception {
        this.store.setScore(12.5f);
        this.store.addScore(12.5f);
        // setScore followed by addScore gives 12.5 + 12.5 = 25.
        assertEquals(25f, this.store.getScore().<Float>getValue(), 0f);
        String[] rows = {"DLLLL", "     ", "DLLLL", "     ", "DLLLL", "     ", "DLLLL"};
        // Four parallel four-letter slots get four words, so a solution exists.
        assertEquals(ListenableWorker.Result.success(), fill(rows, "abcd", "bcde", "cdef", "defg"));
        // The reader adds 25, the creator a fourth of 25 for each of steps 1 to 3 of four.
        assertEquals(25f + 25f + 3 * 25f / 4, this.store.getScore().<Float>getValue(), 0.001f);
    }

    @Test
    public void checkerCountsRightWordsColoursCellsAndRefusesGaps() {
        // Across row 1 reads cat and down column 1 reads cow, both right; row 3 reads wag where
        // wig is expected.
        String[] typed = {"    ", " cat", " o  ", " wag"};
        CellEditText[][] cells = new CellEditText[4][4];
        for (int i = 0; i < 4; i++) {
            for (int j = 0; j < 4; j++) {
                if (typed[i].charAt(j) != ' ') {
                    cells[i][j] = new CellEditText(this.activity);
                    cells[i][j].setText(typed[i].substring(j, j + 1));
                }
            }
        }
        WordSlot wig = slot(3, 2, true, "wig");
        this.store.setCells(cells);
        this.store.setWordSlots(Arrays.asList(slot(1, 1, true, "cat"), slot(1, 1, false, "cow"), wig));
        CrosswordChecker checker = new CrosswordChecker(this.activity);

        checker.loadLetters();
        // Two of the three words are right.
        assertEquals(2, checker.countCorrectWords());
        shadowOf(Looper.getMainLooper()).idle();
        int[][] colours = this.store.getCellColors().getValue();
        // The cell a of cat is marked -1 (0xFFFFFFFF, white), and the last cell of wig is opaque
        // red.
        assertEquals(-1, colours[1][2]);
        assertEquals(0xFFFF0000, colours[3][3]);
        assertEquals(Arrays.asList(wig), this.store.getIncorrectWords().getValue());

        // Clearing the o of cow leaves a gap, and the count becomes -1 instead of a number of
        // right words.
        cells[2][1].setText("");
        checker.loadLetters();
        assertEquals(-1, checker.countCorrectWords());
    }

    /**
     * An activity that is the app's instance, with this test's WorkManager and crossword set, the
     * given puzzle name and a record of "no solution".
     */
    private MainActivity host(String puzzleName) throws Exception {
        // Reuses a WorkManager that a previous call installed.
        if (!WorkManager.isInitialized()) {
            WorkManagerTestInitHelper.initializeTestWorkManager(this.app);
        }
        MainActivity host = new MainActivity() {
            @Override
            public synchronized WorkManager getWorkManager() {
                return WorkManager.getInstance(PuzzleRulesTest.this.app);
            }

            @Override
            public CrosswordGenerator getCrosswordSet() {
                return PuzzleRulesTest.this.set;
            }

            @Override
            public String getPuzzleName() {
                return puzzleName;
            }

            @Override
            public void onNoSolution() {
                PuzzleRulesTest.this.noSolution = true;
            }
        };
        // A null name leaves MainActivity.instance unset, so loaders find no activity.
        if (puzzleName != null) {
            setInstance(host);
        }
        return host;
    }

    private static void setInstance(MainActivity activity) throws Exception {
        Field instance = MainActivity.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, activity);
    }

    private static String[] loadedFiles(CrosswordGenerator set) {
        List<String> files = new ArrayList<>();
        // Reads the FILE_NAME input of each request in queue order.
        for (WorkRequest request : ((WorkContinuationImpl) set.getWorkInfo()).getWork()) {
            files.add(request.getWorkSpec().input.getString("FILE_NAME"));
        }
        return files.toArray(new String[0]);
    }

    /** Reads the rows' slots and fills them from the words, as the reader job does. */
    private ListenableWorker.Result fill(String[] rows, String... words) throws Exception {
        this.set = new CrosswordGenerator("eng", host("none"));
        // Five length rows, so index 4, the four-letter words, lists every word index; for example
        // three words give {0, 1, 2}.
        int[][] lengths = new int[5][0];
        lengths[4] = new int[words.length];
        String[][] videos = new String[words.length][];
        for (int i = 0; i < words.length; i++) {
            lengths[4][i] = i;
            // One video per word: v0, v1 and so on.
            videos[i] = new String[]{"v" + i};
        }
        this.set.setWordLengths(lengths);
        this.set.setWords(words);
        this.set.setVideos(videos);
        Data input = new Data.Builder().putBoolean("loadCWSchema", true)
                .putString("crosswordsPath", "crosswords").putString("name", "8.cw")
                .putBoolean("hasMcwSchema", true).putStringArray("mcwSchema", rows).build();
        TestListenableWorkerBuilder.from(this.app, CrosswordReader.class).setInputData(input).build().doWork();
        // Publishes the reader's slots before the creator reads them.
        shadowOf(Looper.getMainLooper()).idle();
        ListenableWorker.Result result = TestListenableWorkerBuilder.from(this.app, CrosswordCreator.class).build().doWork();
        shadowOf(Looper.getMainLooper()).idle();
        return result;
    }

    private static WordSlot slot(int offset, int number, boolean across, String word) {
        WordSlot slot = new WordSlot(1, 3, offset, number, across);
        // Sets the word the checker compares the typed letters against.
        slot.setWord(word);
        return slot;
    }
}
