package jalrotec.video.crossword;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.gridlayout.widget.GridLayout;
import androidx.lifecycle.ViewModelProvider;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;
import androidx.work.WorkQuery;
import androidx.work.testing.WorkManagerTestInitHelper;

import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.robolectric.RuntimeEnvironment;

import app.crossword.SessionStore;

/**
 * Starts the app as StartApp does, with a WorkManager of this test's own application (the
 * process-wide one would still hold the previous test's application).
 */
public abstract class AppTestBase {
    protected MainActivity activity;
    private GridLayout lastGrid;
    private int lastWorkCount;

    @Before
    public void freshWorkManager() {
        CrosswordApplication app = (CrosswordApplication) RuntimeEnvironment.getApplication();
        WorkManagerTestInitHelper.initializeTestWorkManager(app, app.getWorkManagerConfiguration(),
                WorkManagerTestInitHelper.ExecutorsMode.PRESERVE_EXECUTORS);
    }

    /** Cancels this test's work and lets it stop, so no worker outlives the test. */
    @After
    public void cancelWork() throws Exception {
        WorkManager workManager = WorkManager.getInstance(RuntimeEnvironment.getApplication());
        workManager.cancelAllWork();
        WorkQuery running = WorkQuery.fromStates(WorkInfo.State.RUNNING);
        for (int i = 0; i < 200 && !workManager.getWorkInfos(running).get().isEmpty(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
    }

    protected MainActivity start() throws Exception {
        this.activity = (MainActivity) StartApp.launch();
        awaitGrid();
        return this.activity;
    }

    /**
     * After a start, a menu pick or a recreate: idles the main looper every 10 ms, as a device's
     * main thread would run, for up to 60 s, until the new puzzle shows and all work enqueued
     * since the last wait has ended.
     */
    protected void awaitGrid() throws Exception {
        WorkManager workManager = WorkManager.getInstance(RuntimeEnvironment.getApplication());
        WorkQuery all = WorkQuery.fromStates(WorkInfo.State.values());
        for (int i = 0; i < 6000; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (showsNewPuzzle()) {
                List<WorkInfo> work = workManager.getWorkInfos(all).get();
                boolean workEnded = work.size() > this.lastWorkCount;
                for (WorkInfo info : work) {
                    workEnded &= info.getState().isFinished();
                }
                shadowOf(Looper.getMainLooper()).idle();
                if (workEnded && showsNewPuzzle()) {
                    this.lastGrid = this.activity.getGridLayout();
                    this.lastWorkCount = work.size();
                    return;
                }
            }
            Thread.sleep(10);
        }
        fail("no new puzzle in 60 s");
    }

    /** The store holds words and a grid other than the last one awaited shows all of its cells. */
    private boolean showsNewPuzzle() {
        SessionStore store = new ViewModelProvider((CrosswordApplication) RuntimeEnvironment.getApplication())
                .get(SessionStore.class);
        GridLayout grid = this.activity.getGridLayout();
        String[] rows = store.getSchema().getValue();
        List<?> words = store.getWordSlots().getValue();
        return words != null && !words.isEmpty() && rows != null && rows.length > 0
                && grid != this.lastGrid && grid.getParent() != null
                && grid.getChildCount() == rows.length * rows[0].length();
    }
}
