package jalrotec.video.crossword;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.work.WorkInfo;
import androidx.work.WorkManager;
import androidx.work.WorkQuery;
import androidx.work.testing.WorkManagerTestInitHelper;

import org.junit.After;
import org.junit.Before;
import org.robolectric.RuntimeEnvironment;

/**
 * Starts the app as StartApp does, with a WorkManager of this test's own application (the
 * process-wide one would still hold the previous test's application).
 */
public abstract class AppTestBase {
    protected MainActivity activity;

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
        return this.activity;
    }

    /** Runs the puzzle chain again after a menu pick, until the new grid is drawn. */
    protected void awaitGrid() throws Exception {
        shadowOf(Looper.getMainLooper()).idle();
        StartApp.waitForGrid(this.activity);
    }
}
