/*
 * For each language code, runs the three asset loaders as workers on that language's binary files,
 * then runs the reader on a schema and the creator to fill it. It then checks that every placed
 * word comes from the language's word list, is used once and fits its slot. A MainActivity
 * subclass goes into the static instance field so the workers reach a host whose WorkManager and
 * crossword set the test controls. The finally block resets both.
 */
package jalrotec.video.crossword;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.lifecycle.ViewModelProvider;
import androidx.work.Data;
import androidx.work.ListenableWorker;
import androidx.work.WorkManager;
import androidx.work.Worker;
import androidx.work.impl.WorkManagerImpl;
import androidx.work.testing.TestListenableWorkerBuilder;
import androidx.work.testing.WorkManagerTestInitHelper;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.crossword.CrosswordGenerator;
import app.crossword.SessionStore;
import app.crossword.WordSlot;
import appsupport.FileUtils;
import config.PuzzleConfig;
import jalrotec.video.crossword.controller.CrosswordCreator;
import jalrotec.video.crossword.controller.CrosswordReader;
import jalrotec.video.crossword.controller.IntegerMatrixAsyncTaskLoader;
import jalrotec.video.crossword.controller.StringArrayAsyncTaskLoader;
import jalrotec.video.crossword.controller.StringMatrixAsyncTaskLoader;

/**
 * Every language's assets go through the loaders, and the reader and creator fill that language's
 * largest schema with its own words.
 */
@RunWith(RobolectricTestRunner.class)
public class LanguageDataTest {
    /**
     * Replaced for each language before its workers run; the host's getCrosswordSet returns
     * whatever this field holds at that moment.
     */
    private CrosswordGenerator set;

    @Test
    public void everyLanguageLoadsAndFillsItsLargestSchema() throws Exception {
        CrosswordApplication app = (CrosswordApplication) RuntimeEnvironment.getApplication();
        // A test WorkManager is initialised for this application so that
        // WorkManager.getInstance(app), which the host returns, resolves.
        WorkManagerTestInitHelper.initializeTestWorkManager(app);
        MainActivity host = new MainActivity() {
            @Override
            public synchronized WorkManager getWorkManager() {
                return WorkManager.getInstance(app);
            }

            @Override
            public CrosswordGenerator getCrosswordSet() {
                return LanguageDataTest.this.set;
            }
        };
        // The host is written into MainActivity's static instance field by reflection, and the
        // finally block puts null back so later tests do not see it.
        Field instance = MainActivity.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, host);
        SessionStore store = new ViewModelProvider(app).get(SessionStore.class);
        try {
            for (String code : "eng rus ned fra deu ita esp por jap kor ara sin ind tur tha heb pol swe fil".split(" ")) {
                this.set = new CrosswordGenerator(code, host);
                for (Class<? extends Worker> loader : Arrays.asList(IntegerMatrixAsyncTaskLoader.class,
                        StringArrayAsyncTaskLoader.class, StringMatrixAsyncTaskLoader.class)) {
                    // Each loader reads its own file under languages/<code>/: the integer-matrix
                    // loader reads wordslengths.bin, the string-array loader reads words.bin, and
                    // the string-matrix loader reads videos.bin.
                    String file = loader == IntegerMatrixAsyncTaskLoader.class ? "wordslengths.bin"
                            : loader == StringArrayAsyncTaskLoader.class ? "words.bin" : "videos.bin";
                    assertEquals(code + file, ListenableWorker.Result.success(), run(app, loader,
                            new Data.Builder().putString("FILE_NAME", "languages/" + code + "/" + file).build()));
                }
                // Languages listed in CJK_LANGUAGES read schemas from crosswords/cjk. Those
                // languages, plus ara and heb, take 8.cw and must end with 8 distinct words. All
                // others take 100.cw and must end with 100.
                boolean cjk = PuzzleConfig.isListedLanguage(PuzzleConfig.CJK_LANGUAGES, code);
                boolean small = cjk || code.equals("ara") || code.equals("heb");
                // Only the creator's result is asserted; the reader's return value is left
                // unchecked.
                run(app, CrosswordReader.class, new Data.Builder().putString("crosswordsPath", cjk ? "crosswords/cjk" : "crosswords")
                        .putString("name", small ? "8.cw" : "100.cw").build());
                assertEquals(code, ListenableWorker.Result.success(), run(app, CrosswordCreator.class, Data.EMPTY));

                List<String> words = Arrays.asList(FileUtils.readStringArray(app.getAssets().open("languages/" + code + "/words.bin")));
                List<WordSlot> slots = store.getWordSlots().getValue();
                Set<String> used = new HashSet<>();
                for (WordSlot slot : slots) {
                    // used.add returns false for a repeated word, so a duplicate fails. The length
                    // check treats start and end as inclusive: indices 3 to 7 hold 5 letters.
                    assertTrue(code + " " + slot.getWord(), words.contains(slot.getWord()) && used.add(slot.getWord())
                            && slot.getWord().length() == slot.getEndIndex() - slot.getStartIndex() + 1);
                }
                assertEquals(small ? 8 : 100, used.size());
            }
        } finally {
            instance.set(null, null);
            // Clearing the WorkManager delegate drops the test instance installed above, so it
            // does not carry into the next test.
            WorkManagerImpl.setDelegate(null);
        }
    }

    private static ListenableWorker.Result run(CrosswordApplication app, Class<? extends Worker> worker, Data input) {
        // doWork runs synchronously on the test thread. Idling afterwards runs anything the worker
        // posted to the main thread before the next step reads the store.
        ListenableWorker.Result result = TestListenableWorkerBuilder.from(app, worker).setInputData(input).build().doWork();
        shadowOf(Looper.getMainLooper()).idle();
        return result;
    }
}
