/*
 * Drives MainActivity under Robolectric the way a user does: generating and reading puzzles,
 * typing and deleting letters, checking answers, touching numbered cells, saving, reloading and
 * purging broken save folders. Each test calls start() and then reads the live grid, cells and
 * word slots through the SessionStore view model kept by the application. Helpers send real key
 * and touch events and then idle the main looper, because the activity's reactions are posted
 * there. Snackbar texts are caught by a hierarchy listener on the check button's parent and waited
 * for by advancing simulated time.
 */
package jalrotec.video.crossword;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.os.SystemClock;
import android.util.Base64;
import android.view.KeyCharacterMap;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.SubMenu;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebView;
import android.widget.Space;
import android.widget.TextView;

import androidx.gridlayout.widget.GridLayout;
import androidx.lifecycle.ViewModelProvider;
import androidx.test.platform.app.InstrumentationRegistry;

import java.io.File;
import java.io.FileInputStream;
import java.nio.file.Files;
import java.text.MessageFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.crossword.CellKey;
import app.crossword.SessionStore;
import app.crossword.WordSlot;
import app.crossword.cell.CellEditText;
import appsupport.FileUtils;

/**
 * The puzzle jobs run through MainActivity the way a user runs them, and the
 * purge of broken save folders that the load menu rests on.
 */
@RunWith(RobolectricTestRunner.class)
public class PuzzleJobsTest extends AppTestBase {

    @Test
    public void generatorStartDrawsNumberedClueCellsInputCellsAndBlanks() throws Exception {
        start();
        String[] rows = store().getSchema().getValue();
        GridLayout grid = this.activity.getGridLayout();
        // A generated puzzle leaves the activity without a crossword reader.
        assertNull(this.activity.getCrosswordReader());
        String kinds = "";
        for (int i = 0; i < grid.getChildCount(); i++) {
            View cell = grid.getChildAt(i);
            // Each child gets one character: L for an input cell, a blank for a Space, N for a
            // text cell showing only digits and D for any other text cell. The string can then be
            // matched against the schema rows joined in order.
            kinds += cell instanceof CellEditText ? 'L' : cell instanceof Space ? ' '
                    : ((TextView) cell).getText().toString().matches("\\d+") ? 'N' : 'D';
        }
        // Numbered cells are folded back into D to match the schema, which marks every clue cell
        // as D; the next assertion still demands at least one number.
        assertEquals(String.join("", rows), kinds.replace('N', 'D'));
        assertTrue(kinds.contains("N"));
        // Once the grid is drawn the progress indicator must be gone, not merely invisible.
        assertEquals(View.GONE, this.activity.getProgressIndicator().getVisibility());
    }

    @Test
    public void generatorSwitchOffReadsTheSizesSchemaAndFillsItsSlots() throws Exception {
        start();
        // With the generator switch off, New reads a stored puzzle instead of generating one, so a
        // reader must then exist.
        toggle(R.id.nav_generator_switch);
        assertFalse(this.activity.isSwitchEnabled());
        this.activity.onNavigationItemSelected(item(R.id.nav_new));
        // The new grid is drawn by background jobs, so the store is read only after it appears.
        awaitGrid();
        assertNotNull(this.activity.getCrosswordReader());
        // The asset named by the current puzzle name must match the schema rows line for line.
        List<String> schema = FileUtils.readLines(this.activity.getAssets().open("crosswords/" + this.activity.getPuzzleName()));
        String[] rows = store().getSchema().getValue();
        assertEquals(schema, Arrays.asList(rows));
        // One grid child per schema cell; for example 6 rows of 5 give 30 children.
        assertEquals(rows.length * rows[0].length(), this.activity.getGridLayout().getChildCount());
        for (WordSlot slot : store().getWordSlots().<List<WordSlot>>getValue()) {
            // Start and end indices are inclusive, so a slot from 2 to 5 must hold a 4-letter
            // word.
            assertEquals(slot.getEndIndex() - slot.getStartIndex() + 1, slot.getWord().length());
        }
    }

    @Test
    public void typingMovesOnToTheNextEmptyCellAndDelClearsBackwards() throws Exception {
        start();
        CellEditText[][] cells = store().getCells().getValue();
        WordSlot across = null;
        // The last matching slot wins; below == cells.length is tested first so the bottom row
        // never indexes past the array.
        for (WordSlot slot : store().getWordSlots().<List<WordSlot>>getValue()) {
            int below = slot.getOffset() + 1;
            // no input cell under the first letter: the word runs across only
            across = slot.isHorizontal() && (below == cells.length || cells[below][slot.getStartIndex()] == null) ? slot : across;
        }
        CellEditText first = cell(across, across.getStartIndex());
        CellEditText next = cell(across, across.getStartIndex() + 1);
        assertTrue(first.requestFocus());
        // A typed letter fills the cell and moves focus to the next cell of the word.
        type(first, "x");
        assertEquals("x", first.getText().toString());
        assertTrue(next.isFocused());
        // Robolectric's activity answers getCurrentFocus() only from what its shadow was told
        shadowOf(this.activity).setCurrentFocus(next);
        // DEL in the empty next cell clears the previous cell and moves focus back to it.
        assertTrue(next.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL)));
        assertEquals("", first.getText().toString());
        assertTrue(first.isFocused());
        InputMethodManager keyboard = (InputMethodManager) this.activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Enter must hide the soft keyboard that was just shown.
        keyboard.showSoftInput(first, 0);
        first.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        assertFalse(shadowOf(keyboard).isSoftInputVisible());
        // Two DELs up a word whose middle cell has a filled cell on its left stay in the word.
        WordSlot down = null;
        int at = 0;
        for (WordSlot slot : store().getWordSlots().<List<WordSlot>>getValue()) {
            // Looks for a down slot not in column 0 with an inner row (neither first nor last)
            // whose left neighbour is an input cell; the last match wins.
            for (int i = slot.getStartIndex() + 1; !slot.isHorizontal() && slot.getOffset() > 0 && i < slot.getEndIndex(); i++) {
                if (cells[i][slot.getOffset() - 1] != null) {
                    down = slot;
                    at = i;
                }
            }
        }
        CellEditText left = cells[at][down.getOffset() - 1];
        CellEditText above = cell(down, at - 1);
        // Letters in the left neighbour, the cell above and the chosen cell give both DELs
        // something to clear and a filled cell that could draw focus sideways.
        type(left, "q");
        type(above, "a");
        type(cell(down, at), "b");
        // The first DEL, from the empty cell below, clears b; the second, from that now empty
        // cell, clears a. Focus must end above, and q on the left must survive.
        for (CellEditText from : new CellEditText[] {cell(down, at + 1), cell(down, at)}) {
            // Set on each pass, because the shadow only reports the focus it was told.
            shadowOf(this.activity).setCurrentFocus(from);
            from.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
            // Runs the posted focus move before the next DEL is sent.
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("", above.getText().toString());
        assertTrue(above.isFocused());
        assertEquals("q", left.getText().toString());
        // A letter with no direction known (the last edit is not next to it) moves on to the right.
        int width = store().getSchema().getValue()[0].length();
        // The last edited cell is compared as a flat index row * width + column.
        int last = (int) store().getLastCellId().getValue();
        CellEditText[] picked = null;
        for (int r = 0; r + 1 < cells.length; r++) {
            for (int c = 0; c + 1 < width && picked == null; c++) {
                // A distance of 1 or width marks a right, left, upper or lower neighbour of the
                // last edit; for example with width 10 and last 23, cell (2,4) gives 24 and is
                // skipped.
                int distance = Math.abs(r * width + c - last);
                // Needs empty input cells to the right and below, so either direction would be
                // possible; the first match stops the search.
                picked = cells[r][c] != null && cells[r][c + 1] != null && cells[r + 1][c] != null && distance != 1 && distance != width
                        && cells[r][c + 1].length() == 0 && cells[r + 1][c].length() == 0 ? new CellEditText[] {cells[r][c], cells[r][c + 1]} : null;
            }
        }
        type(picked[0], "z");
        // With no direction to follow, focus must go to the right.
        assertTrue(picked[1].isFocused());
    }

    @Test
    public void checkFabGradesSlotsColoursTheirCellsAndShowsProgress() throws Exception {
        start();
        List<WordSlot> slots = store().getWordSlots().getValue();
        WordSlot right = slots.get(0);
        WordSlot wrong = null;
        for (WordSlot slot : slots) {
            // a parallel word shares no cell with the right one
            wrong = slot.isHorizontal() == right.isHorizontal() && slot.getOffset() != right.getOffset() ? slot : wrong;
        }
        fill(right, right.getWord());
        // Every letter becomes q, so the word is wrong unless it is all q.
        fill(wrong, wrong.getWord().replaceAll(".", "q"));
        // Recording starts before the click so the progress snackbar is caught.
        List<String> shown = snackbars();
        this.activity.findViewById(R.id.fab_check).performClick();
        settle();
        // Only the first slot was filled correctly, so progress must read 1 out of all slots.
        assertShown(shown, MessageFormat.format(this.activity.getString(R.string.progress), 1, slots.size()));
        // Constant states are compared because getDrawable hands out a new Drawable on each call
        // while the resource's shared state stays the same.
        assertSame(this.activity.getDrawable(R.drawable.cell_right).getConstantState(),
                cell(right, right.getEndIndex()).getBackground().getConstantState());
        assertSame(this.activity.getDrawable(R.drawable.cell_wrong).getConstantState(),
                cell(wrong, wrong.getStartIndex()).getBackground().getConstantState());
    }

    @Test
    public void numberedCellPlaysItsVideoUntilStoppedOrShowsItsWordWithHintsOn() throws Exception {
        start();
        Map<CellKey, WordSlot> hints = store().getHintMap().getValue();
        List<View> numbered = new ArrayList<>();
        for (int i = 0; i < this.activity.getGridLayout().getChildCount(); i++) {
            View cell = this.activity.getGridLayout().getChildAt(i);
            // Numbered cells are plain TextViews whose id resolves to a key in the hint map.
            if (cell instanceof TextView && !(cell instanceof CellEditText) && hints.containsKey(key(cell))) {
                numbered.add(cell);
            }
        }
        // With hints off, a touch opens the web view, whose page is loaded as Base64 data.
        String[] line = touch(numbered.get(0), hints);
        WebView web = this.activity.findViewById(R.id.web_view);
        assertEquals(View.VISIBLE, web.getVisibility());
        String page = new String(Base64.decode(shadowOf(web).getLastLoadData().data, Base64.DEFAULT));
        Matcher video = Pattern.compile("videoId: '([^']*)'").matcher(page);
        assertTrue(video.find());
        // The page's videoId must be one of the clue's entries after its first, the word.
        assertTrue(Arrays.asList(line).subList(1, line.length).contains(video.group(1)));
        this.activity.findViewById(R.id.fab_stop).performClick();
        assertEquals(View.GONE, web.getVisibility());
        // With hints on, a touch shows the slot's word in a snackbar and leaves the web view
        // hidden.
        toggle(R.id.nav_hint_switch);
        List<String> shown = snackbars();
        line = touch(numbered.get(1), hints);
        settle();
        assertEquals(View.GONE, web.getVisibility());
        assertShown(shown, line[0]);
        // Clearing the active network makes the next touch report no internet.
        shadowOf((ConnectivityManager) this.activity.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        touch(numbered.get(2), hints);
        settle();
        assertShown(shown, this.activity.getString(R.string.no_internet));
    }

    @Test
    public void saveWritesTheFolderAndListsItInTheLoadMenu() throws Exception {
        start();
        List<String> shown = snackbars();
        pauseAndResume();
        this.activity.onNavigationItemSelected(item(R.id.nav_save));
        settle();
        // A save folder is named after the puzzle without .cw plus a counter; for example 8.cw is
        // saved first to 8_1.
        String name = this.activity.getPuzzleName().replace(".cw", "") + "_1";
        File dir = new File(this.activity.getFilesDir(), name);
        // Each folder must hold the schema, the solution, the word slots and the language's text
        // file.
        for (String file : new String[] {"save.cw", "solved.cw", "words.bin", this.activity.getCrosswordSet().getLanguage() + ".txt"}) {
            assertTrue(file, new File(dir, file).isFile());
        }
        assertEquals(Arrays.asList(store().getSchema().getValue()), Files.readAllLines(new File(dir, "save.cw").toPath()));
        assertShown(shown, MessageFormat.format(this.activity.getString(R.string.game_saved), name));
        // The new save heads the load submenu and enables its header.
        assertEquals(name, item(R.id.nav_load).getSubMenu().getItem(0).getTitle().toString());
        assertTrue(item(R.id.nav_load_header).isEnabled());
        // Three puzzles saved twice each: every folder holds the words that were on screen.
        List<String> onScreen = new ArrayList<>(Arrays.asList(words(), words()));
        // Two copies of the current words stand for folder _1 and the _2 written here.
        this.activity.onNavigationItemSelected(item(R.id.nav_save));
        // Two more puzzles saved twice each bring the folders up to _6.
        for (int puzzle = 0; puzzle < 2; puzzle++) {
            this.activity.onNavigationItemSelected(item(R.id.nav_new));
            awaitGrid();
            for (int save = 0; save < 2; save++) {
                this.activity.onNavigationItemSelected(item(R.id.nav_save));
                onScreen.add(words());
            }
        }
        String prefix = name.replace("_1", "_");
        for (int n = 1; n <= onScreen.size(); n++) {
            // All six folders share the first save's prefix and are numbered in save order.
            assertEquals(prefix + n, onScreen.get(n - 1), savedWords(prefix + n));
        }
        // A loaded save is written again after a pause, under its own name.
        SubMenu loads = item(R.id.nav_load).getSubMenu();
        for (int i = 0; i < loads.size(); i++) {
            if (name.equals(loads.getItem(i).getTitle().toString())) {
                // Loads the first save back by its title.
                this.activity.onNavigationItemSelected(loads.getItem(i));
            }
        }
        // The load runs in workers, so the test waits until its words are on screen.
        await(() -> onScreen.get(0).equals(words()));
        // Deleting save.cw shows that the next save writes it again rather than finding it there.
        assertTrue(new File(dir, "save.cw").delete());
        pauseAndResume();
        shown = snackbars();
        this.activity.onNavigationItemSelected(item(R.id.nav_save));
        assertTrue(new File(dir, "save.cw").isFile());
        assertShown(shown, MessageFormat.format(this.activity.getString(R.string.game_saved), name));
    }

    private void pauseAndResume() {
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(this.activity);
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(this.activity);
    }

    private String words() {
        // The slot list printed as text, so it can be compared with a list read from a folder.
        return store().getWordSlots().getValue().toString();
    }

    private String savedWords(String folder) throws Exception {
        try (FileInputStream in = new FileInputStream(new File(new File(this.activity.getFilesDir(), folder), "words.bin"))) {
            // Printed the same way words() prints, so the two strings can be compared.
            return String.valueOf(FileUtils.readObjectList(in));
        }
    }

    @Test
    public void pickingAListedSaveInANewLaunchRestoresSchemaLettersWordsAndLanguage() throws Exception {
        start();
        String[] schema = store().getSchema().getValue();
        String words = store().getWordSlots().getValue().toString(); // a slot prints as its word
        WordSlot slot = store().getWordSlots().<List<WordSlot>>getValue().get(0);
        String letter = slot.getWord().substring(0, 1);
        // A typed letter checks that the restore brings back user input, not only the solution.
        type(cell(slot, slot.getStartIndex()), letter);
        this.activity.onNavigationItemSelected(item(R.id.nav_save));
        String language = this.activity.getCrosswordSet().getLanguage();
        // A French locale makes the fresh launch start in French, so the restored language differs
        // from it.
        RuntimeEnvironment.setQualifiers("+fr");
        start();
        assertEquals("fra", this.activity.getCrosswordSet().getLanguage());
        // The save is the only entry, so it is picked as item 0.
        this.activity.onNavigationItemSelected(item(R.id.nav_load).getSubMenu().getItem(0));
        // Exceptions while the cells are still missing count as not restored yet.
        await(() -> words.equals(store().getWordSlots().getValue().toString())
                && letter.equals(cell(slot, slot.getStartIndex()).getText().toString()));
        assertEquals(language, this.activity.getCrosswordSet().getLanguage());
        assertArrayEquals(schema, store().getSchema().getValue());
    }

    @Test
    public void listingPurgesSaveFoldersThatLackTheirFiles() throws Exception {
        // A folder holding only save.cw lacks the other files a save writes.
        File broken = new File(RuntimeEnvironment.getApplication().getFilesDir(), "8_1");
        assertTrue(broken.mkdirs() && new File(broken, "save.cw").createNewFile());
        start();
        // Starting the app lists the saves, deletes this folder and leaves the load menu empty
        // with its header disabled.
        assertFalse(broken.exists());
        assertEquals(0, item(R.id.nav_load).getSubMenu().size());
        assertFalse(item(R.id.nav_load_header).isEnabled());
    }

    private SessionStore store() {
        // Keyed to the application as owner, so the same store outlives each started activity.
        return new ViewModelProvider((CrosswordApplication) this.activity.getApplication()).get(SessionStore.class);
    }

    private MenuItem item(int id) {
        return this.activity.getMainMenu().findItem(id);
    }

    /** Flips the switch in a drawer item, as a tap on it does. */
    private void toggle(int id) {
        ((ViewGroup) item(id).getActionView()).getChildAt(0).performClick();
    }

    /** The input cell at index i (a column across, a row down) of the slot. */
    private CellEditText cell(WordSlot slot, int i) {
        CellEditText[][] cells = store().getCells().getValue();
        // Rows come first in the array, so a down slot indexes by i and then by its column.
        return slot.isHorizontal() ? cells[slot.getOffset()][i] : cells[i][slot.getOffset()];
    }

    private void fill(WordSlot slot, String word) {
        for (int i = 0; i < word.length(); i++) {
            // Letters go to consecutive cells from the slot's start, one key event each.
            type(cell(slot, slot.getStartIndex() + i), word.substring(i, i + 1));
        }
    }

    /** Types as the soft keyboard does: a key event carrying the text. */
    private static void type(View cell, String text) {
        // This KeyEvent constructor builds an ACTION_MULTIPLE event carrying the text, the form in
        // which the soft keyboard delivers characters.
        cell.dispatchKeyEvent(new KeyEvent(SystemClock.uptimeMillis(), text, KeyCharacterMap.VIRTUAL_KEYBOARD, 0));
        // Runs the focus move and other reactions posted while the key was handled.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Touches a numbered cell and answers the word line of its slot. */
    private static String[] touch(View cell, Map<CellKey, WordSlot> hints) {
        // Only a down event is sent; the activity's reaction to it is posted and run by the idle
        // below.
        cell.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        shadowOf(Looper.getMainLooper()).idle();
        // A clue is the word followed by its video ids, separated by spaces.
        return hints.get(key(cell)).getClue().split(" ");
    }

    /** A clue cell's view id is row * 1000 + column. */
    private static CellKey key(View cell) {
        // For example id 3012 gives row 3, column 12.
        return new CellKey(cell.getId() / 1000, cell.getId() % 1000);
    }

    /**
     * Records the text of each snackbar put on screen from now on. The snackbars of the start time
     * out first: a snackbar queued behind another is only weakly held and can be lost to a GC.
     */
    private List<String> snackbars() {
        // Snackbars still shown from earlier steps time out first.
        settle();
        List<String> texts = new ArrayList<>();
        ((ViewGroup) this.activity.findViewById(R.id.fab_check).getParent()).setOnHierarchyChangeListener(
                new ViewGroup.OnHierarchyChangeListener() {
                    @Override
                    public void onChildViewAdded(View parent, View child) {
                        // Only children holding a snackbar text view are recorded; other views
                        // added to the same parent are ignored.
                        TextView text = child.findViewById(com.google.android.material.R.id.snackbar_text);
                        if (text != null) {
                            texts.add(text.getText().toString());
                        }
                    }

                    @Override
                    public void onChildViewRemoved(View parent, View child) {
                    }
                });
        // Filled later by the listener, as snackbars are added.
        return texts;
    }

    /** Lets snackbars still on screen time out, for up to 20 s, until the text has been shown. */
    private static void assertShown(List<String> shown, String text) {
        // Advances simulated time a second at a time and stops as soon as the text has appeared.
        for (int i = 0; i < 20 && !shown.contains(text); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        }
        assertTrue(text, shown.contains(text));
    }

    /** Lets a long snackbar still on screen time out and make way for the next one. */
    private static void settle() {
        // Four simulated seconds outlast a long snackbar.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
    }

    /** Idles while the workers run, until the condition holds or 60 s pass. */
    private void await(BooleanSupplier done) throws InterruptedException {
        // 600 passes of 100 ms give the 60 s limit.
        for (int i = 0; i < 600; i++) {
            // Runs what the workers have posted to the main thread so far.
            shadowOf(Looper.getMainLooper()).idle();
            try {
                if (done.getAsBoolean()) {
                    return;
                }
            } catch (RuntimeException notYet) {
                // the cells or slots are not there yet
            }
            // A real sleep, since the workers run on other threads and do not advance with looper
            // time.
            Thread.sleep(100);
        }
        fail("not restored");
    }
}
