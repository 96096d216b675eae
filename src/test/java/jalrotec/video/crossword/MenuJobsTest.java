/*
 * Drives the started app through its drawer and options menus, settings and screen events, waiting
 * after each pick with awaitGrid until a new grid shows and its work has ended. Helpers find items
 * in either menu, read the word slots from the application-scoped SessionStore, pause the activity
 * so its settings are written, and recreate it while keeping the field on the live instance. Other
 * helpers build two-finger MotionEvents for a pinch, and settle advances the drawer's slide frame
 * by frame.
 */
package jalrotec.video.crossword;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Looper;
import android.os.SystemClock;
import android.view.InputDevice;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ScrollView;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.lifecycle.ViewModelProvider;
import androidx.preference.PreferenceManager;
import androidx.test.platform.app.InstrumentationRegistry;
import androidx.work.Configuration;
import androidx.work.testing.WorkManagerTestInitHelper;

import java.io.File;
import java.time.Duration;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowPowerManager;

import app.crossword.SessionStore;
import app.crossword.cell.CellEditText;
import fragments.GridFragment;
import fragments.ListFragment;
import jalrotec.video.crossword.view.ScalableRelativeLayout;

/**
 * The menu, settings and screen jobs, run from the started app.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp-xhdpi")
public class MenuJobsTest extends AppTestBase {
    private MenuItem nav(int id) {
        return this.activity.getMainMenu().findItem(id);
    }

    private MenuItem opt(int id) {
        return this.activity.getOptionsMenu().findItem(id);
    }

    /**
     * An id found in the drawer menu goes to onNavigationItemSelected, and any other id goes to
     * onOptionsItemSelected with the options item. Either way, the method then waits for the
     * rebuilt grid.
     */
    private void pick(int id) throws Exception {
        if (this.activity.getMainMenu().findItem(id) != null) {
            this.activity.onNavigationItemSelected(nav(id));
        } else {
            this.activity.onOptionsItemSelected(opt(id));
        }
        awaitGrid();
    }

    /**
     * Reads the LiveData value directly, so it reflects whatever the store held after the last
     * idle.
     */
    private List<?> words() {
        return (List<?>) new ViewModelProvider((CrosswordApplication) this.activity.getApplication())
                .get(SessionStore.class).getWordSlots().getValue();
    }

    private Character.UnicodeScript firstLetterScript() {
        // Index 1 is the first character after the list's opening bracket, which comes from the
        // first slot's toString.
        return Character.UnicodeScript.of(words().toString().codePointAt(1));
    }

    private CellEditText firstCell() {
        ViewGroup grid = this.activity.getGridLayout();
        // Returns the first child that is a CellEditText, skipping children of any other type.
        for (int i = 0; ; i++) {
            if (grid.getChildAt(i) instanceof CellEditText) {
                return (CellEditText) grid.getChildAt(i);
            }
        }
    }

    private SharedPreferences pauseAndReadSettings() {
        // callActivityOnPause runs onPause on the test thread before the preferences are read, so
        // whatever pausing writes is visible to the caller.
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(this.activity);
        return PreferenceManager.getDefaultSharedPreferences(this.activity);
    }

    private void recreate() throws Exception {
        // recreate replaces the activity. After idling, the new instance comes from
        // MainActivity.getInstance, because this.activity would still point to the destroyed one.
        this.activity.recreate();
        shadowOf(Looper.getMainLooper()).idle();
        this.activity = MainActivity.getInstance();
        awaitGrid();
    }

    private CompoundButton hintSwitch() {
        // The switch is the first child of the hint item's action view.
        return (CompoundButton) ((ViewGroup) nav(R.id.nav_hint_switch).getActionView()).getChildAt(0);
    }

    @Test
    public void hintSwitchStopsTimerIsKeptAndHiddenForRtl() throws Exception {
        start();
        // Arabic is picked from the drawer, and English and Hebrew from the options menu. Each
        // pick must set the RTL flag to match, with the hint switch item visible only for English.
        for (int language : new int[] {R.id.nav_ara, R.id.opt_eng, R.id.opt_heb}) {
            pick(language);
            boolean rtl = language != R.id.opt_eng;
            assertEquals(rtl, this.activity.isRtl());
            assertEquals(!rtl, nav(R.id.nav_hint_switch).isVisible());
        }
        recreate(); // the language menu shows the kept language alone
        assertTrue(nav(R.id.nav_heb).isChecked());
        assertFalse(nav(R.id.nav_eng).isChecked());
        // With the hint switch on, pausing must store a start time of "-1".
        hintSwitch().setChecked(true);
        SharedPreferences settings = pauseAndReadSettings();
        assertEquals("-1", settings.getString("startTime", ""));
        // A fresh launch must restore Hebrew and the checked switch from the saved settings, while
        // the item stays hidden because Hebrew is right-to-left.
        start();
        assertEquals("heb", this.activity.getCrosswordSet().getLanguage());
        assertFalse(nav(R.id.nav_hint_switch).isVisible());
        assertTrue(hintSwitch().isChecked());
    }

    @Test
    public void sizePickInEitherMenuKeepsBothInStepAndRebuilds() throws Exception {
        start();
        // A drawer pick must check the matching options item, the reverse must hold for an options
        // pick, and both the header title and the word count follow the size.
        pick(R.id.nav_size_8);
        assertTrue(opt(R.id.opt_size_8).isChecked());
        assertEquals("Size:8", nav(R.id.nav_size_header).getTitle().toString());
        assertEquals(8, words().size());
        pick(R.id.opt_size_4);
        assertTrue(nav(R.id.nav_size_4).isChecked());
        assertFalse(nav(R.id.nav_size_8).isChecked());
        assertEquals("Size:4", nav(R.id.nav_size_header).getTitle().toString());
        assertEquals(4, words().size());
    }

    @Test
    public void languagePickLoadsItsWordsAndRestrictsSizes() throws Exception {
        start();
        // After Korean, the 100 drawer item and the options item nl must be disabled and the
        // puzzle must fall back to 8.cw. Picking German must enable both again.
        pick(R.id.nav_kor);
        assertTrue(opt(R.id.opt_kor).isChecked());
        assertEquals("kor", this.activity.getCrosswordSet().getLanguage());
        assertEquals(Character.UnicodeScript.HANGUL, firstLetterScript());
        assertFalse(nav(R.id.nav_size_100).isEnabled());
        assertFalse(opt(R.id.nl).isEnabled());
        assertEquals("8.cw", this.activity.getPuzzleName());
        assertTrue(nav(R.id.nav_size_8).isChecked());
        assertEquals("Size:8", nav(R.id.nav_size_header).getTitle().toString());
        pick(R.id.opt_deu);
        assertTrue(nav(R.id.nav_deu).isChecked());
        assertEquals("deu", this.activity.getCrosswordSet().getLanguage());
        assertEquals(Character.UnicodeScript.LATIN, firstLetterScript());
        assertTrue(nav(R.id.nav_size_100).isEnabled());
        assertTrue(opt(R.id.nl).isEnabled());
    }

    @Test
    public void viewModeSwapsFragmentAndRebuilds() throws Exception {
        start();
        // Each mode switch must put in a new grid view, which is why the reference is taken again
        // before the second pick.
        View grid = this.activity.getGridLayout();
        pick(R.id.nav_list);
        assertTrue(this.activity.getCrosswordSet().getCurrentFragment() instanceof ListFragment);
        assertTrue(opt(R.id.opt_list).isChecked());
        assertNotSame(grid, this.activity.getGridLayout());
        grid = this.activity.getGridLayout();
        pick(R.id.opt_grid);
        assertTrue(this.activity.getCrosswordSet().getCurrentFragment() instanceof GridFragment);
        assertTrue(nav(R.id.nav_grid).isChecked());
        assertNotSame(grid, this.activity.getGridLayout());
    }

    @Test
    public void newPuzzleFromEitherMenuBringsNewWords() throws Exception {
        // WorkManager's own steps run inline, so a crossword set's loaders are made before its
        // enqueue returns.
        CrosswordApplication app = (CrosswordApplication) RuntimeEnvironment.getApplication();
        // Using Runnable::run as the task executor runs WorkManager's internal steps on the
        // calling thread, while PRESERVE_EXECUTORS keeps the configuration's other executors.
        WorkManagerTestInitHelper.initializeTestWorkManager(app, new Configuration.Builder(
                app.getWorkManagerConfiguration()).setTaskExecutor(Runnable::run).build(),
                WorkManagerTestInitHelper.ExecutorsMode.PRESERVE_EXECUTORS);
        start();
        String words = words().toString();
        pick(R.id.nav_new);
        // The slots' printed form is compared, so the new puzzle counts as new only if it prints
        // differently.
        assertNotEquals(words, words().toString());
        words = words().toString();
        pick(R.id.opt_new);
        assertNotEquals(words, words().toString());
    }

    @Test
    public void pauseAutosavesAndNextLaunchRestoresPuzzleAndSettings() throws Exception {
        start();
        pick(R.id.nav_size_8);
        // The typed letter in the first cell must come back on the next launch, along with the
        // same 8-size puzzle.
        firstCell().setText("q");
        String words = words().toString();
        SharedPreferences settings = pauseAndReadSettings();
        // Pausing must release the wake lock, and the resume just below must take it again.
        assertFalse("wake lock released", ShadowPowerManager.getLatestWakeLock().isHeld());
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(this.activity);
        assertTrue("wake lock taken again", ShadowPowerManager.getLatestWakeLock().isHeld());
        File autosave = new File(this.activity.getFilesDir(), "autosave");
        // The autosave directory must hold exactly these four files, no more and no fewer.
        assertEquals(new HashSet<>(Arrays.asList("eng.txt", "save.cw", "solved.cw", "words.bin")),
                new HashSet<>(Arrays.asList(autosave.list())));
        assertEquals("8.cw", settings.getString("puzzleName", ""));
        // The next launch: its reader is made before the activity starts, as a fast worker thread
        // can, so the previous puzzle's cached cells would render first and take the restore.
        ActivityController<MainActivity> next = Robolectric.buildActivity(MainActivity.class).create();
        // Waits up to 60 s, 10 ms at a time, until the created but not yet started activity has
        // its reader, then moves it through start to visible.
        for (int i = 0; i < 6000 && next.get().getCrosswordReader() == null; i++) {
            Thread.sleep(10);
        }
        this.activity = next.start().postCreate(null).resume().visible().get();
        awaitGrid();
        // The restored puzzle must print the same words as before the pause.
        assertEquals(words, words().toString());
        assertEquals("q", firstCell().getText().toString());
        assertTrue(opt(R.id.opt_size_8).isChecked());
    }

    @Test
    public void recreateRebuildsSamePuzzleWithTypedLetters() throws Exception {
        start();
        MainActivity first = this.activity;
        for (int size : new int[] {0, R.id.nav_size_32}) { // the generator's puzzle, then the reader's
            if (size != 0) {
                pick(size);
            }
            firstCell().setText("q");
            String words = words().toString();
            recreate();
            assertEquals(words, words().toString());
            assertEquals("typed letter kept", "q", firstCell().getText().toString());
        }
        // Work in progress shows only on the live activity: the first one's observers are gone.
        new ViewModelProvider((CrosswordApplication) this.activity.getApplication()).get(SessionStore.class).setScore(50f);
        // Idling lets any main-thread delivery of the new score run before the two visibility
        // checks.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, this.activity.getProgressIndicator().getVisibility());
        assertEquals(View.GONE, first.getProgressIndicator().getVisibility());
    }

    @Test
    public void helpOpensTheLanguagesPage() throws Exception {
        start();
        // A browser activity with an https VIEW filter is registered so the help intent resolves
        // and Robolectric records it as started.
        ComponentName browser = new ComponentName("browser", "browser.Main");
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataScheme("https");
        shadowOf(this.activity.getPackageManager()).addActivityIfNotPresent(browser);
        shadowOf(this.activity.getPackageManager()).addIntentFilterForActivity(browser, filter);
        this.activity.getMainMenu().performIdentifierAction(R.id.nav_help, 0);
        Intent intent = shadowOf(this.activity.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("https://en.wikipedia.org/wiki/Crossword", intent.getDataString());
    }

    @Test
    public void exitFromEitherMenuFinishes() throws Exception {
        start();
        this.activity.onNavigationItemSelected(nav(R.id.nav_exit));
        assertTrue(this.activity.isFinishing());
        // resetIsFinishing clears the flag, so the second check shows that the options exit
        // finishes the activity on its own.
        shadowOf(this.activity).resetIsFinishing();
        this.activity.onOptionsItemSelected(opt(R.id.opt_exit));
        assertTrue(this.activity.isFinishing());
    }

    @Test
    public void toggleOpensDrawerBackClosesItAndHeadersShowTheirGroups() throws Exception {
        start();
        DrawerLayout drawer = this.activity.findViewById(R.id.drawer_layout);
        ViewGroup toolbar = this.activity.findViewById(R.id.toolbar);
        // Clicks every ImageButton child of the toolbar; one of them must be the drawer toggle for
        // the drawer to open.
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof ImageButton) {
                toolbar.getChildAt(i).performClick();
            }
        }
        settle(drawer);
        assertTrue(drawer.isDrawerOpen(GravityCompat.START));
        // Back must close the open drawer rather than leave the activity.
        this.activity.onBackPressed();
        settle(drawer);
        assertFalse(drawer.isDrawerOpen(GravityCompat.START));
        Menu menu = this.activity.getMainMenu();
        int[][] groups = {{R.id.nav_size_header, R.id.nav_size}, {R.id.nav_language_header, R.id.nav_language},
                {R.id.nav_view_header, R.id.nav_view_mode}};
        // For each group, the first header tap shows the group and the second hides it. After the
        // group is shown again, tapping the group item itself must also hide it.
        for (int[] group : groups) {
            menu.performIdentifierAction(group[0], 0);
            assertTrue(nav(group[1]).isVisible());
            menu.performIdentifierAction(group[0], 0);
            assertFalse(nav(group[1]).isVisible());
            menu.performIdentifierAction(group[0], 0);
            menu.performIdentifierAction(group[1], 0);
            assertFalse(nav(group[1]).isVisible());
        }
        // The load header is handled by loadmenuOnClick directly, which must show the load group.
        this.activity.loadmenuOnClick(nav(R.id.nav_load_header));
        assertTrue(nav(R.id.nav_load).isVisible());
    }

    /** Robolectric draws no frames: settles the drawer's slide as its draw passes would. */
    private static void settle(DrawerLayout drawer) {
        // Sixty 16 ms frames cover about 960 ms. computeScroll moves the drawer's slide one step
        // per frame, and idleFor advances the clock to run anything due.
        for (int frame = 0; frame < 60; frame++) {
            drawer.computeScroll();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
        }
    }

    @Test
    @Config(qualifiers = "w160dp-h240dp-mdpi")
    public void pinchScalesGridKeptOnRecreateAndScrollStaysInGrid() throws Exception {
        start();
        ScalableRelativeLayout container = this.activity.findViewById(R.id.scalable_container);
        HorizontalScrollView across = this.activity.findViewById(R.id.horizontal_scroll);
        ScrollView down = this.activity.findViewById(R.id.vertical_scroll);
        // Scrolls 20 px each way first. After the pinch, requests for 300 px must leave both views
        // at 20, so the scroll stays within the scaled grid.
        across.scrollTo(20, 0);
        down.scrollTo(0, 20);
        // The fingers close from 300 to 150 px apart, halving the span, so the scale must end
        // below 0.6 and be applied to the container.
        pinch(container, 300, 150);
        float scale = this.activity.getScaleFactor();
        assertTrue(scale < 0.6f);
        assertEquals(scale, container.getScaleX(), 0f);
        across.scrollTo(300, 0);
        down.scrollTo(0, 300);
        assertEquals(20, across.getScrollX());
        assertEquals(20, down.getScrollY());
        recreate();
        // The scale kept across the recreate must be the exact float, both in the activity and on
        // the new container.
        assertEquals(scale, this.activity.getScaleFactor(), 0f);
        assertEquals(scale, ((View) this.activity.findViewById(R.id.scalable_container)).getScaleX(), 0f);
    }

    /** Two fingers moving from distance {@code from} to {@code to} apart (px on each axis). */
    private static void pinch(View view, float from, float to) {
        long time = SystemClock.uptimeMillis();
        // The gesture is the first pointer down, then the second pointer down as index 1, then ten
        // moves 10 ms apart closing the distance linearly, then both pointers up at 110 ms. At
        // step 5 of 300 to 150, the fingers are 225 px apart.
        view.dispatchTouchEvent(touch(time, MotionEvent.ACTION_DOWN, 1, from));
        view.dispatchTouchEvent(touch(time, MotionEvent.ACTION_POINTER_DOWN | 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT, 2, from));
        for (int step = 1; step <= 10; step++) {
            view.dispatchTouchEvent(touch(time + step * 10, MotionEvent.ACTION_MOVE, 2, from + (to - from) * step / 10));
        }
        view.dispatchTouchEvent(touch(time + 110, MotionEvent.ACTION_POINTER_UP | 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT, 2, to));
        view.dispatchTouchEvent(touch(time + 110, MotionEvent.ACTION_UP, 1, to));
    }

    private static MotionEvent touch(long time, int action, int count, float distance) {
        MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[count];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[count];
        for (int i = 0; i < count; i++) {
            properties[i] = new MotionEvent.PointerProperties();
            properties[i].id = i;
            properties[i].toolType = MotionEvent.TOOL_TYPE_FINGER;
            coords[i] = new MotionEvent.PointerCoords();
            // The pointers sit on the diagonal through (120, 120), half the distance to either
            // side, so their gap on each axis is the full distance. At a distance of 300, pointer
            // 0 is at (-30, -30).
            coords[i].x = 120 + (i == 0 ? -distance : distance) / 2;
            coords[i].y = 120 + (i == 0 ? -distance : distance) / 2;
        }
        // After the coords come metaState 0, buttonState 0, x and y precision 1, deviceId 0,
        // edgeFlags 0, the touchscreen source and flags 0.
        return MotionEvent.obtain(time, time, action, count, properties, coords, 0, 0, 1, 1, 0, 0,
                InputDevice.SOURCE_TOUCHSCREEN, 0);
    }

    @Test
    @Config(qualifiers = "de-rDE-w411dp-h891dp-xhdpi")
    public void consentDecidesAnalyticsAndAdsConsentAtStart() throws Exception {
        // Under the German locale, the start must leave gad_rdp at 1 in the default preferences.
        // After switching to en-US and recreating, the key must be gone and the grid still built.
        start();
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this.activity);
        assertEquals(1, preferences.getInt("gad_rdp", 0));
        RuntimeEnvironment.setQualifiers("en-rUS");
        recreate();
        assertFalse(preferences.contains("gad_rdp"));
        assertTrue(this.activity.getGridLayout().getChildCount() > 0);
    }
}
