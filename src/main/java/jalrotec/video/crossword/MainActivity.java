/*
 * Runs the crossword screen. It picks between a generated puzzle and one read from assets, queues
 * WorkManager chains (reader or generator, then the space, text-view and edit-text creators, then
 * the description creator), and places the resulting cell views into a GridLayout inside a
 * scalable, scrollable container. Results come back through SessionStore LiveData, whose observers
 * merge two cell maps and call renderGrid once both are complete. Progress is written to numbered
 * folders and an autosave folder under the files folder, reloaded through loadSave, and carried
 * across recreation in the instance-state bundle. The activity also drives both menus, a WebView
 * video player, consent and interstitial ads, and a wake lock held while resumed.
 */
package jalrotec.video.crossword;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.PowerManager;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.view.ActionMode;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.gridlayout.widget.GridLayout;
import androidx.lifecycle.ViewModelProvider;
import androidx.preference.PreferenceManager;
import androidx.work.Data;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkContinuation;
import androidx.work.WorkManager;
import androidx.work.WorkRequest;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.internal.NavigationMenuItemView;
import com.google.android.material.materialswitch.MaterialSwitch;
import com.google.android.material.navigation.NavigationView;
import com.google.android.material.snackbar.BaseTransientBottomBar;
import com.google.android.material.progressindicator.LinearProgressIndicator;
import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.textview.MaterialTextView;
import com.google.android.ump.ConsentInformation;
import com.google.android.ump.ConsentRequestParameters;
import com.google.android.ump.UserMessagingPlatform;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.ironsource.adqualitysdk.sdk.ISAdQualityConfig;
import com.ironsource.adqualitysdk.sdk.IronSourceAdQuality;
import com.ironsource.mediationsdk.IronSource;
import com.ironsource.mediationsdk.adunit.adapter.utility.AdInfo;
import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.sdk.LevelPlayInterstitialListener;
import com.unity3d.mediation.LevelPlay;
import com.unity3d.mediation.LevelPlayInitRequest;

import androidx.lifecycle.LifecycleOwner;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FilenameFilter;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.LineNumberReader;
import java.io.ObjectOutputStream;
import java.io.PrintWriter;
import java.lang.reflect.Field;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.StringTokenizer;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;
import java.util.concurrent.atomic.AtomicBoolean;

import app.crossword.CellKey;
import app.crossword.CrosswordGenerator;
import app.crossword.SessionStore;
import app.crossword.WordSlot;
import app.crossword.ui.ClueTouchListener;
import app.crossword.ui.CrosswordKeyListener;
import app.crossword.ui.ScrollSyncListener;
import app.crossword2.CrosswordChecker;
import appsupport.DigitDirectoryFilter;
import appsupport.FileUtils;
import appsupport.LocaleLanguageCodes;
import appsupport.MenuHelper;
import parcelable.ParcelableIntMatrix;
import parcelable.ParcelableList;
import config.PuzzleConfig;
import state.SavedState;
import state.StateStore;

import jalrotec.video.crossword.controller.CrosswordCreator;
import jalrotec.video.crossword.controller.CrosswordReader;
import jalrotec.video.crossword.controller.DescriptionCreator;
import jalrotec.video.crossword.controller.EditTextCreator;
import jalrotec.video.crossword.controller.Generator;
import jalrotec.video.crossword.controller.SpaceCreator;
import jalrotec.video.crossword.controller.TextViewCreator;
import jalrotec.video.crossword.view.MeasurableConstraintLayout;
import jalrotec.video.crossword.view.ScalableRelativeLayout;

/**
 * Implements the provider and host interfaces of the workers, listeners and views it creates, so
 * each of them can reach this activity; getActivity hands out the static instance set in onCreate
 * rather than this.
 */
public class MainActivity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener, View.OnCreateContextMenuListener, CrosswordCreator.CreatorActivityProvider, CrosswordReader.ReaderActivityProvider, DescriptionCreator.ActivityHolder, EditTextCreator.ActivityHolder, CrosswordKeyListener.ActivityProvider, MenuController.ActivityProvider, MenuHelper.ActivityProvider, MeasurableConstraintLayout.LayoutListener, ScalableRelativeLayout.ScaleListener, SpaceCreator.ActivityProvider, TextViewCreator.ActivityProvider, ClueTouchListener.TouchActivityProvider, ScrollSyncListener.ScrollActivityProvider, Generator.GenerationHost, CrosswordChecker.ActivityProvider {
    /**
     * Seeded from the clock; playYoutubeVideo uses it to pick which candidate video id of a word
     * line is played.
     */
    private static final Random random = new Random(System.currentTimeMillis());
    /**
     * Set to the newest activity at the very start of onCreate and read through getInstance and
     * getActivity, so helpers reach the current screen after a recreation.
     */
    private static volatile MainActivity instance;
    private static Set playedVideoIds;
    /**
     * Maps the first token of a word line to the video id chosen for it, so the same word replays
     * the same video; static, so it survives recreation, and emptied by startNewPuzzle.
     */
    private static final HashMap playerIdCache;
    /**
     * Guards the one-time IronSource ad quality initialization in renderGrid for the whole
     * process.
     */
    private static boolean adQualityInitialized;
    /**
     * Space, text-view and edit-text creator requests, rebuilt by resetWorkRequests for each
     * chain; the chain builders run them as one parallel step after the reader or generator.
     */
    private final List workRequests;
    private GridLayout gridLayout;
    /**
     * Ids of the requests built by enqueueCreator and buildGeneratorRequest; observePendingWork
     * detaches this activity's observers from their work info.
     */
    private final List workIds;

    /**
     * Fallback cell size in pixels from computeCellSize, used by getGridColumns and getGridRows
     * when no reader exists.
     */
    private int cellSize;
    /**
     * Keys are menu title hash codes, plus the fixed autosave key used by startAutosaveLoad, each
     * mapped to a save folder path; loadSave looks its folder up here.
     */
    private final Map savePaths;

    private LocaleLanguageCodes localeMapper;

    private LifecycleOwner lifecycleScope;

    private MenuController menuController;
    private WebView webView;
    private Menu mainMenu;
    private SessionStore viewModel;
    private WorkManager workManager;

    private ConsentInformation consentInfo;
    boolean pendingFlag = false;
    /**
     * Its work continuation is joined into the chains, and it holds the current language code,
     * which saveProgress writes as the marker file name and onSaveInstanceState stores under
     * prefix.
     */
    private CrosswordGenerator crosswordSet;
    private int wordIndex;
    /**
     * restrictedItem1 to restrictedItem8 are the size items switched off for the eight languages
     * that exclude large sizes: 1 to 4 come from the drawer's size submenu in onCreate, 5 to 8
     * from the options size submenu in onCreateOptionsMenu.
     */
    private MenuItem restrictedItem1;
    private MenuItem restrictedItem6;
    /**
     * Word slots of the current puzzle, kept in step with the view model by the observer in
     * observeLiveData; written to words.bin and to the bundle under low.
     */
    private List words;
    /**
     * Visible while the view model's score lies strictly between 0 and 100.
     */
    private LinearProgressIndicator progressIndicator;

    /**
     * Checker for generated puzzles: saveProgress, onSaveInstanceState and refreshSolveProgress
     * have it collect letters into the view model, and it counts correct words.
     */
    private CrosswordChecker progressTracker;
    private long elapsedMillis;
    /**
     * Static, so the reader of the current puzzle outlives a configuration change: the recreated
     * activity restores the typed letters through it. A generator puzzle has none.
     */
    private static CrosswordReader crosswordReader;
    private MenuItem restrictedItem3;
    private MenuItem restrictedItem2;
    private MenuItem restrictedItem4;
    private MenuItem restrictedItem5;
    private MenuHelper menuHelper;
    /**
     * Tokens of the last word line given to playYoutubeVideo: the first is the word itself and the
     * cache key, the others are candidate video ids.
     */
    protected String[] puzzleWords;
    private Menu optionsMenu;

    Toolbar toolbar;
    private MenuItem restrictedItem7;
    private MenuItem restrictedItem8;
    private ScalableRelativeLayout scalableContainer;
    private ScrollView verticalScroll;
    private HorizontalScrollView horizontalScroll;
    /**
     * Asset folder for the puzzle: crosswords/cjk for languages listed in
     * PuzzleConfig.CJK_LANGUAGES, crosswords for the rest.
     */
    private String crosswordsPath;
    /**
     * Currently checked items of the drawer and options submenus; updateLanguageMenu,
     * changeLanguage and the guarded setters move the check marks and keep these fields in step.
     */
    private volatile MenuItem selectedLayoutItem;
    private volatile MenuItem selectedSizeItem;
    private volatile MenuItem hardnessItem;
    /**
     * Container scale, taken from preferences, saved again in onPause and stored in the bundle.
     */
    private Float scaleFactor;
    private volatile MenuItem selectedThemeItem;
    private volatile MenuItem selectedScriptItem;
    private volatile MenuItem hintCountItem;
    /**
     * When true startNewPuzzle may use the generator, and saveProgress writes the view model
     * schema instead of copying the asset; the drawer switch sets it together with hintsOn.
     */
    private boolean switchEnabled;
    private boolean skipHints;
    private boolean autoRestore;
    /**
     * Asset file name such as 16.cw; the number before the dot is the size that chooses generator
     * or reader and prefixes new save folder names.
     */
    private String puzzleName;
    /**
     * False for the eight language codes that exclude sizes above 8; it gates the restricted size
     * items and clampPuzzleNumber.
     */
    private boolean is100Enabled;
    boolean premium;
    private boolean isRtl;
    private Locale locale;
    /**
     * While on, playYoutubeVideo shows the word in a snackbar instead of a video, and startTime is
     * -1 so updateSolveTime records no time.
     */
    private boolean hintSwitchOn;
    private MaterialSwitch hintSwitch;
    private boolean switchSet;
    private String languageCode;
    /**
     * True from restoreState until the next startNewPuzzle; renderGrid then puts saved letters
     * back and buildCreatorRequest returns no creator.
     */
    private boolean restoredState;
    private boolean themeSet;
    private boolean playerCreated;
    private StateStore preferencesStore;
    /**
     * Settings loaded from preferences in onCreate and rebuilt in onPause; applySavedState copies
     * them into the fields.
     */
    private volatile SavedState savedState;
    private DrawerLayout drawerLayout;
    /**
     * Set when the first of the two cell maps becomes complete; the next completion renders the
     * grid and clears it again.
     */
    private volatile boolean renderPending;

    private int selectedThemeId;
    /**
     * sosId and hosId are the selected item ids of the options size and view submenus, taken from
     * preferences or the bundle and used to check those items again.
     */
    private int sosId;
    private int hosId;
    private MenuItem hintSwitchItem;
    /**
     * True only while recreateBoard runs startNewPuzzle; enqueueRequest then leaves crosswordSet's
     * work out of the reader chain.
     */
    private boolean resetting;
    /**
     * Folder the next manual save writes into; null, or a path whose text contains null, makes
     * saveProgress create a new numbered folder. deleteSaveDir also works on this field, so
     * callers swap it in and out.
     */
    private File savedDir;
    /**
     * True only inside loadSave when the save's language differs from the current one, making the
     * load chain also wait for crosswordSet's work.
     */
    private boolean loadingSave;
    /**
     * Set by loadSave so the next renderGrid fills the loaded letters once through the reader.
     */
    private boolean pendingRestore;
    /**
     * Start of solve timing for updateSolveTime; -1 voids the timing, as after turning the hint
     * switch on or loading a save.
     */
    private long startTime;
    private int randomIndex;
    /**
     * Blocks another playYoutubeVideo until stopPlayer clears it.
     */
    private boolean playerOpen;
    private boolean isLoaded;
    private volatile MaterialSwitch navHintSwitch;
    /**
     * State of the drawer switch, saved to preferences.
     */
    private boolean hintsOn;
    /**
     * horizontalCellMap and verticalCellMap accumulate the cellViews and cellParams batches; a map
     * is complete when its size equals the schema's rows times columns. clearCellMaps empties
     * both.
     */
    private volatile ConcurrentMap horizontalCellMap;
    private volatile ConcurrentMap verticalCellMap;
    /**
     * Milliseconds per correct word from updateSolveTime; -1 until first set.
     */
    private long solveTime;

    //wakelocks
    private PowerManager.WakeLock wakeLock;
    private final AtomicBoolean busyFlag;

    static {
        // If the platform default charset is not UTF-8, sets file.encoding and clears Charset's
        // cached defaultCharset field by reflection so the default is computed again; any failure
        // leaves the default as it was.
        if (!StandardCharsets.UTF_8.equals(Charset.defaultCharset())) {
            System.setProperty("file.encoding", "UTF-8");
            try {
                Field field = Charset.class.getDeclaredField("defaultCharset");
                field.setAccessible(true);
                field.set(null, null);
            } catch (Throwable th) {
            }
        }
        playedVideoIds = new HashSet<>();
        playerIdCache = new HashMap<>();
        adQualityInitialized = false;
    }

    /**
     * Defaults before onCreate: English, puzzle 16.cw, generator allowed, hints on, scale 1 and no
     * solve time yet.
     */
    public MainActivity() {
        this.isRtl = false;
        this.switchEnabled = true;
        this.skipHints = false;
        this.autoRestore = false;
        this.puzzleName = "16.cw";
        this.is100Enabled = true;
        this.locale = null;
        this.hintSwitchOn = false;
        this.hintSwitch = null;
        this.switchSet = true;
        this.languageCode = "eng";
        this.restoredState = false;
        this.themeSet = false;
        this.playerCreated = false;
        this.lifecycleScope = null;
        this.preferencesStore = null;
        this.savedState = null;
        this.drawerLayout = null;
        this.renderPending = false;
        this.selectedThemeId = R.id.opt_eng;
        this.sosId = R.id.no_word_script2;
        this.hosId = R.id.opt_scroll;
        this.hintSwitchItem = null;
        this.resetting = false;
        this.savedDir = null;
        this.loadingSave = false;
        this.pendingRestore = false;
        this.startTime = 0L;
        this.randomIndex = 1;
        this.playerOpen = false;
        this.isLoaded = false;
        this.navHintSwitch = null;
        this.hintsOn = true;
        this.horizontalCellMap = new ConcurrentHashMap<>();
        this.verticalCellMap = new ConcurrentHashMap<>();
        this.solveTime = -1L;
        this.wakeLock = null;
        this.busyFlag = new AtomicBoolean(false);
        this.elapsedMillis = 0L;
        this.wordIndex = 0;
        this.toolbar = null;
        this.verticalScroll = null;
        this.horizontalScroll = null;
        this.scaleFactor = Float.valueOf(1.0f);
        this.workRequests = new ArrayList();
        this.workIds = new ArrayList();
        this.savePaths = new HashMap();
    }

    /**
     * Builds and runs the chain for a reader request: the reader, then the three creators in
     * parallel; the reader branch is also joined with crosswordSet's work unless resetting, then
     * runs the crossword creator when there is one and the description creator after it.
     */
    private synchronized void enqueueRequest(OneTimeWorkRequest otherWorkRequest) {
        WorkContinuation chainRequests = this.workManager.beginWith(otherWorkRequest);
        // Must run before then(workRequests), because it refills the list that step reads.
        resetWorkRequests();
        WorkContinuation backgroundWork = chainRequests.then(this.workRequests);
        // While resetting, recreateBoard has already enqueued the new generator's work on its own,
        // and the chain is not joined with it.
        if (!this.resetting) {
            chainRequests = WorkContinuation.combine(Arrays.asList(this.crosswordSet.getWorkInfo(), chainRequests));
        }
        OneTimeWorkRequest crosswordCreator = buildCreatorRequest();
        // Score 25 makes the observer show the progress bar and disable the container until work
        // finishes.
        resetProgress();
        backgroundWork.enqueue();
        // Null after a restore or when the reader has already loaded; then the reader branch runs
        // alone, with no creator or description step after it.
        if (crosswordCreator != null) {
            chainRequests.then(crosswordCreator).then(buildDescriptionRequest()).enqueue();
        } else {
            chainRequests.enqueue();
        }
    }

    /**
     * Detaches this activity's observers from the work-info LiveData of every recorded request id;
     * loadSave calls it after cancelling the old puzzle's work.
     */
    private void observePendingWork() {
        for (UUID requestId : (List<UUID>) this.workIds) {
            if (this.workManager.getWorkInfoByIdLiveData(requestId).hasObservers()) {
                this.workManager.getWorkInfoByIdLiveData(requestId).removeObservers(this.lifecycleScope);
            }
        }
    }

    /**
     * Like enqueueRequest but for a saved game: there is no crossword creator step, and the
     * description creator waits on crosswordSet's work only when loadSave switched the language.
     */
    private synchronized void enqueueLoadChain(OneTimeWorkRequest otherWorkRequest) {
        WorkContinuation chainRequests = this.workManager.beginWith(otherWorkRequest);
        resetWorkRequests();
        WorkContinuation backgroundWork = chainRequests.then(this.workRequests);
        WorkContinuation storedWork = this.loadingSave
                ? WorkContinuation.combine(Arrays.asList(this.crosswordSet.getWorkInfo(), chainRequests))
                : chainRequests;
        resetProgress();
        backgroundWork.enqueue();
        OneTimeWorkRequest crosswordCreator = buildDescriptionRequest();
        if (this.loadingSave) {
            storedWork.then(crosswordCreator).enqueue();
        } else {
            chainRequests.then(crosswordCreator).enqueue();
        }
    }

    /**
     * Enables JavaScript and autoplay and exposes a WebAppBridge as Android, which the player page
     * calls when a video ends or fails.
     */
    private void setupWebView() {
        WebView webView = findViewById(R.id.web_view);
        this.webView = webView;
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setMediaPlaybackRequiresUserGesture(false);
        this.webView.addJavascriptInterface(new WebAppBridge(this), "Android");
    }

    /**
     * Returns a CrosswordCreator request marked as not restored and not filling, or null when
     * state was restored or the static reader reports itself loaded.
     */
    private OneTimeWorkRequest buildCreatorRequest() {
        CrosswordReader reader = this.crosswordReader;
        boolean generatorRan = reader != null && reader.isLoaded();
        if (!this.restoredState && !generatorRan) {
            Data inputData = new Data.Builder()
                    .putBoolean("isRestored", false)
                    .putBoolean("fillAfterCompletion", false)
                    .build();
            return new OneTimeWorkRequest.Builder(jalrotec.video.crossword.controller.CrosswordCreator.class)
                    .setInputData(inputData)
                    .addTag(jalrotec.video.crossword.controller.CrosswordCreator.class.toString())
                    .build();
        } else {
            return null;
        }
    }

    /**
     * Any failure, including a missing connectivity service, counts as offline.
     */
    private boolean isNetworkConnected() {
        boolean networkConnected = false;
        try {
            NetworkInfo activeNetwork =
                    ((ConnectivityManager)
                            getSystemService(Context.CONNECTIVITY_SERVICE))
                            .getActiveNetworkInfo();
            if (activeNetwork != null && activeNetwork.isConnectedOrConnecting()) {
                networkConnected = true;
            }
        } catch (Exception e) {
        }
        return networkConnected;
    }

    /**
     * Builds a fresh DescriptionCreator request on each call, tagged with its class name so
     * cancelAllWork can find it.
     */
    private synchronized OneTimeWorkRequest buildDescriptionRequest() {
        return new OneTimeWorkRequest.Builder(jalrotec.video.crossword.controller.DescriptionCreator.class)
                .addTag(jalrotec.video.crossword.controller.DescriptionCreator.class.toString())
                .build();
    }

    /**
     * The generator gets empty input data; its id is recorded in workIds.
     */
    private OneTimeWorkRequest buildGeneratorRequest() {
        Data inputData = new Data.Builder().build();
        OneTimeWorkRequest request =
                new OneTimeWorkRequest.Builder(jalrotec.video.crossword.controller.Generator.class)
                        .setInputData(inputData)
                        .addTag(jalrotec.video.crossword.controller.Generator.class.toString())
                        .build();
        this.workIds.add(request.getId());
        return request;
    }

    /**
     * Digs the MaterialSwitch out of the drawer item's view tree (child 1, then its first child,
     * then that one's first child) and binds it to setHintsEnabled, which also sets switchEnabled
     * and so decides whether the next puzzle is generated.
     */
    private synchronized void setupNavSwitch() {
        this.menuHelper.findItemById(this.mainMenu, R.id.nav_generator_switch);
        View item = findViewById(R.id.nav_generator_switch);
        if (item instanceof NavigationMenuItemView) {
            NavigationMenuItemView menuItemView = (NavigationMenuItemView) item;
            menuItemView.setHorizontalGravity(8388611);
            menuItemView.setGravity(8388611);
            this.navHintSwitch = (MaterialSwitch) ((RelativeLayout) ((FrameLayout) menuItemView.getChildAt(1)).getChildAt(0)).getChildAt(0);
        } else if (item instanceof RelativeLayout) {
            this.navHintSwitch = (MaterialSwitch) ((RelativeLayout) item).getChildAt(0);
        }
        if (this.navHintSwitch != null) {
            this.navHintSwitch.setGravity(8388611);
            this.navHintSwitch.setEnabled(true);
            this.navHintSwitch.setChecked(this.hintsOn);
            this.navHintSwitch.setOnCheckedChangeListener(
                    (switchView, checked) -> {
                        setHintsEnabled(checked);
                    });
        }
    }

    /**
     * Resolves the name under the app files folder; any exception counts as no valid save.
     */
    private boolean hasValidSave(String savePath) {
        try {
            File savesRoot = getFilesDir();
            return isValidSaveDir(new File(savesRoot, savePath));
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Finds the hint switch in the laid-out drawer item or else in the item's action view, sets it
     * to hintSwitchOn and routes changes to setHintSwitch; the item is hidden for right-to-left
     * languages. Any failure leaves the switch unbound.
     */
    private void setupHintSwitch() {
        try {
            this.hintSwitchItem = this.menuHelper.findItemById(this.mainMenu, R.id.nav_hint_switch);
            setItemVisibility(this.hintSwitchItem, !this.isRtl);
            NavigationMenuItemView menuItemView = findViewById(R.id.nav_hint_switch);
            if (menuItemView != null) {
                menuItemView.setHorizontalGravity(8388611);
                menuItemView.setGravity(8388611);
                this.hintSwitch = (MaterialSwitch) ((RelativeLayout) ((FrameLayout) menuItemView.getChildAt(1)).getChildAt(0)).getChildAt(0);
            } else {
                MenuItem menuItem = this.hintSwitchItem;
                if (menuItem != null) {
                    View actionView = menuItem.getActionView();
                    if (actionView instanceof NavigationMenuItemView) {
                        this.hintSwitch = (MaterialSwitch) ((RelativeLayout) ((FrameLayout) ((NavigationMenuItemView) actionView)
                                .getChildAt(1)).getChildAt(0)).getChildAt(0);
                    } else if (actionView instanceof RelativeLayout) {
                        this.hintSwitch = (MaterialSwitch) ((RelativeLayout) actionView).getChildAt(0);
                    }
                }
            }
            if (this.hintSwitch != null) {
                this.hintSwitch.setGravity(8388611);
                this.hintSwitch.setEnabled(true);
                this.hintSwitch.setChecked(this.hintSwitchOn);
                this.hintSwitch.setOnCheckedChangeListener((switchVal, checked) -> this.setHintSwitch(checked));
            }
        } catch (Exception e) {
        }
    }

    /**
     * Rebuilds the load submenu from the save folders under the files folder, after deleting
     * invalid ones, and refills savePaths with each new title's hashCode and its folder path.
     */
    private void populateSaveMenu(Menu menu) {
        menu.clear();
        purgeInvalidSaves();
        Set existingTitles = new HashSet();
        for (int itemIndex = 0; itemIndex < menu.size(); itemIndex++) {
            existingTitles.add(menu.getItem(itemIndex).getTitle().hashCode());
        }
        File savesRoot = getFilesDir();
        File[] saveDirs = savesRoot.listFiles(new DigitDirectoryFilter());
        boolean hasSaves = saveDirs != null && saveDirs.length != 0;

        // The load header stays enabled only while at least one save folder exists.
        MenuItem manageSavesItem = this.menuHelper.findItemById(this.mainMenu, R.id.nav_load_header);

        if (manageSavesItem != null) {
            manageSavesItem.setEnabled(hasSaves);
        }
        // Emptied on every rebuild, which also drops the autosave entry that startAutosaveLoad put
        // in.
        this.savePaths.clear();
        if (saveDirs != null) {
            for (File saveDir : saveDirs) {
                String dirName = saveDir.getName();
                Integer nameHash = dirName.hashCode();
                if (!existingTitles.contains(nameHash)) {
                    MenuItem newItem = menu.add(dirName);
                    newItem.setIcon(R.drawable.bookmark_plus);
                    newItem.setVisible(true);
                    newItem.setCheckable(false);
                    this.savePaths.put(nameHash, saveDir.toString());
                }
            }
        }
    }

    /**
     * Registers the autosave folder under the fixed key that loadSave treats as the autosave,
     * loads it, then clears savedDir, which loadSave pointed at the autosave folder, so the next
     * manual save makes a new numbered folder.
     */
    private void startAutosaveLoad() {
        File savesRoot = getFilesDir();
        File restoreDir = new File(savesRoot, "autosave");
        this.savePaths.put(1439641516, restoreDir.toString());
        loadSave(1439641516);
        this.savedDir = null;
    }

    /**
     * A full wake lock with a 36000000 ms (10 hour) timeout. It is only acquired if not already
     * held; onPause releases it, onResume takes it again and onDestroy releases it.
     */
    private void acquireWakeLock() {
        if (this.wakeLock == null) {
            PowerManager powerManager =
                    (PowerManager)
                            getSystemService(Context.POWER_SERVICE);
            if (powerManager != null) {
                this.wakeLock =
                        powerManager.newWakeLock(
                                PowerManager.FULL_WAKE_LOCK,
                                "video:crossword:lock");
            }
        }
        if (!this.wakeLock.isHeld()) {
            this.wakeLock.acquire(36000000L);
        }
    }

    /**
     * Starts a fresh puzzle: empties the video cache and the word slots, cancels running work when
     * a reader exists, then picks generator or reader.
     */
    private void startNewPuzzle() {
        try {
            playerIdCache.clear();
            refreshSaveMenuItem();
            // A restored instance keeps its save folder for this one start; restoredState is
            // cleared right after.
            if (!this.restoredState) {
                this.savedDir = null;
            }
            this.restoredState = false;
            if (this.crosswordReader != null) {
                cancelAllWork();
            }
            if (this.viewModel == null) {
                this.viewModel =
                        new ViewModelProvider((CrosswordApplication) getApplication())
                                .get(SessionStore.class);
            }
            this.viewModel.setWordSlots(new ArrayList<>());
            if (this.puzzleName == null || this.puzzleName.isEmpty()) {
                this.puzzleName = "16.cw";
            }

            this.crosswordsPath =
                    PuzzleConfig.isListedLanguage(PuzzleConfig.CJK_LANGUAGES, this.crosswordSet.getLanguage())
                            ? "crosswords/cjk"
                            : "crosswords";
            // Size from the part before the first dot, e.g. 16 from 16.cw.
            int puzzleValue = Integer.parseInt(this.puzzleName.split("\\.")[0]);
            boolean useGenerator = false;
            // The generator is chosen for sizes up to 16 when hints are not skipped, large sizes
            // are allowed and autoRestore is off, or for any size up to 4, provided the language
            // is not in NON_LATIN_LANGUAGES and switchEnabled is true; with the defaults 16.cw is
            // generated and 32.cw is read.
            if (puzzleValue <= 16
                    && ((!this.skipHints && this.is100Enabled && !this.autoRestore)
                    || puzzleValue <= 4)) {
                if (this.crosswordSet == null
                        || !PuzzleConfig.isListedLanguage(PuzzleConfig.NON_LATIN_LANGUAGES, this.crosswordSet.getLanguage())) {
                    useGenerator = this.switchEnabled;
                }
            }
            if (useGenerator) {
                startGenerator();
            } else {
                startCrosswordReader();
            }
        } catch (Exception e) {
        }
    }

    /**
     * Without a bundle a valid autosave folder is loaded, otherwise a new puzzle starts; with a
     * bundle the puzzle is rebuilt from it.
     */
    private void restoreOrStart(Bundle savedInstanceState) {
        if (savedInstanceState == null) {
            if (hasValidSave("autosave")) {
                startAutosaveLoad();
            } else {
                startNewPuzzle();
            }
        } else {
            restoreState(savedInstanceState);
        }
    }

    /**
     * Switches off the eight size items for languages that exclude large sizes; missing items are
     * skipped, and items already off are left alone.
     */
    private void disableGroupItems() {
        disableItem(this.restrictedItem1);
        disableItem(this.restrictedItem2);
        disableItem(this.restrictedItem3);
        disableItem(this.restrictedItem4);
        disableItem(this.restrictedItem5);
        disableItem(this.restrictedItem6);
        disableItem(this.restrictedItem7);
        disableItem(this.restrictedItem8);
    }

    private void disableItem(MenuItem menuItem) {
        if (menuItem != null && menuItem.isEnabled()) {
            menuItem.setEnabled(false);
        }
    }

    /**
     * Counterpart of disableGroupItems, used when the new language allows every size.
     */
    private void enableGroupItems() {
        enableItem(this.restrictedItem1);
        enableItem(this.restrictedItem2);
        enableItem(this.restrictedItem3);
        enableItem(this.restrictedItem4);
        enableItem(this.restrictedItem5);
        enableItem(this.restrictedItem6);
        enableItem(this.restrictedItem7);
        enableItem(this.restrictedItem8);
    }

    /**
     * savedDir is pointed at the autosave folder first because deleteSaveDir works on savedDir;
     * the old files go and the folder is made again. saveOnPause puts savedDir back afterwards.
     */
    private void createAutosaveDir() {
        try {
            File savesRoot = getFilesDir();
            this.savedDir = new File(savesRoot, "autosave");
            if (this.savedDir.exists()) {
                deleteSaveDir(false);
            }
            this.savedDir.mkdir();
        } catch (Exception e) {
        }
    }

    private void enableItem(MenuItem menuItem) {
        if (menuItem != null && !menuItem.isEnabled()) {
            menuItem.setEnabled(true);
        }
    }

    private void refreshNavigation() {
        NavigationView navView = findViewById(R.id.nav_view);
        navView.setItemIconTintList(navView.getItemIconTintList());
    }

    /**
     * Reads the named puzzle from the asset folder with loadCWSchema set, then runs it through
     * enqueueRequest.
     */
    private void startCrosswordReader() {
        Data inputData = new Data.Builder()
                .putBoolean("loadCWSchema", true)
                .putString("crosswordsPath", this.crosswordsPath)
                .putString("name", this.puzzleName)
                .build();
        OneTimeWorkRequest readerRequest =
                new OneTimeWorkRequest.Builder(jalrotec.video.crossword.controller.CrosswordReader.class)
                        .setInputData(inputData)
                        .addTag(jalrotec.video.crossword.controller.CrosswordReader.class.toString())
                        .build();
        enqueueRequest(readerRequest);
    }

    /**
     * Hides the clicked item and shows the item with targetGroupId in its place.
     */
    private void selectMenuOption(MenuItem menuItem, int targetGroupId) {
        try {
            menuItem.setVisible(false);
            MenuItem group = this.menuHelper.findItemById(this.mainMenu, targetGroupId);
            if (group != null) {
                group.setVisible(true);
            }
            refreshNavigation();
        } catch (Exception e) {
        }
    }

    /**
     * Asks for a consent status update; when it arrives the form is shown if required, and its
     * dismissal applies the result. updateConsent also runs at once with the current status, and
     * only then does LevelPlay start.
     */
    private void initConsent() {
        try {
            ConsentRequestParameters requestParameters =
                    new ConsentRequestParameters.Builder().build();
            this.consentInfo = UserMessagingPlatform.getConsentInformation(this);
            this.consentInfo.requestConsentInfoUpdate(
                    this,
                    requestParameters,
                    () -> {
                        try {
                            UserMessagingPlatform.loadAndShowConsentFormIfRequired(
                                    this,
                                    formError -> {
                                        updateConsent();
                                    });
                        } catch (Exception e) {
                        }
                    },
                    formError -> {
                    });
            updateConsent();
            initLevelPlay();
        } catch (Exception e) {
        }
    }

    /**
     * Places the cached cell views into the grid once both cell maps are complete, puts back
     * restored letters and shows the grid; only mergeHorizontalCells and mergeVerticalCells call
     * it.
     */
    private synchronized void renderGrid() {
        try {
            setupGridRows();
            if (this.gridLayout != null) {
                // The grid stays invisible, transparent and non-drawing while cells are added;
                // layoutGrid makes it visible at the end.
                this.gridLayout.setVisibility(4);
                this.gridLayout.setPersistentDrawingCache(3);
                this.gridLayout.setActivated(false);
                this.gridLayout.setAlpha(0.0f);
                this.gridLayout.setDrawingCacheEnabled(true);
                this.gridLayout.setDrawingCacheBackgroundColor(0);
                this.gridLayout.setDrawingCacheQuality(0);
                this.gridLayout.setLayerType(2, null);
                this.gridLayout.setWillNotDraw(true);
                if (this.gridLayout.getChildCount() > 0) {
                    this.gridLayout.removeAllViews();
                }
                if (this.viewModel.getCellViews() != null
                        && this.viewModel.getCellViews().getValue() != null
                        && this.viewModel.getCellParams() != null
                        && this.viewModel.getCellParams().getValue() != null) {
                    // Cells are added in id order from 1 and the loop stops at the first missing
                    // id; a cell still attached to an older GridLayout is freed by emptying that
                    // layout first.
                    int cellId = 1;
                    while (((ConcurrentMap) this.viewModel.getCellViews().getValue()).containsKey(cellId)) {
                        View cell = (View) ((ConcurrentMap) this.viewModel.getCellViews().getValue()).get(cellId);
                        if (cell != null && cell.getParent() != null) {
                            ViewParent parent = cell.getParent();
                            if (parent instanceof GridLayout) {
                                ((GridLayout) parent).removeAllViews();
                            }
                        }
                        // Each cell's layout parameters come from the cellParams map under the
                        // same id.
                        this.gridLayout.addView(cell,
                                (ViewGroup.LayoutParams)
                                        ((ConcurrentMap) this.viewModel.getCellParams().getValue()).get(cellId));
                        cellId++;
                    }
                }
                this.gridLayout.setWillNotDraw(false);
                this.gridLayout.setAlpha(1.0f);
                layoutGrid(10);
            }
            if (this.restoredState && this.crosswordReader != null) {
                this.crosswordReader.restoreProgress();
                this.crosswordReader.applyColors();
            } else if (this.restoredState) {
                // Without a reader, every non-space letter of the saved answer rows goes into its
                // cell; a row "A B" fills columns 0 and 2.
                String[] letters = this.viewModel.getAnswerRows().getValue();
                TextView[][] cells = this.viewModel.getCells().getValue();
                for (int i = 0; letters != null && i < letters.length; i++) {
                    for (int j = 0; j < letters[i].length(); j++) {
                        if (letters[i].charAt(j) != ' ' && cells[i][j] != null) {
                            cells[i][j].setText(String.valueOf(letters[i].charAt(j)));
                        }
                    }
                }
            }
            // A loaded save is filled once, then fillAfterCompletion is switched off and
            // pendingRestore cleared.
            if (this.pendingRestore && this.crosswordReader != null) {
                this.crosswordReader.fillLetters();
                this.crosswordReader.setFillAfterCompletion(false);
                this.pendingRestore = false;
            }

            this.viewModel.setVisible(Boolean.TRUE);
            // When the view model is already enabled, score 100 hides the progress bar and enables
            // the container.
            if ((Boolean) this.viewModel.getEnabled().getValue()) {
                this.viewModel.setScore(100.0f);
            }
            // Runs once per process, after the first render.
            if (!adQualityInitialized) {
                ISAdQualityConfig adQualityConfig =
                        new ISAdQualityConfig.Builder().build();
                IronSourceAdQuality.getInstance().initialize(this, "YOUR_IRONSOURCE_APP_KEY", adQualityConfig);
                adQualityInitialized = true;
            }
        } catch (Exception e) {
        }
    }

    /**
     * Sizes the grid from the schema: one row per string and as many columns as the first string
     * has, so 15 strings of 15 characters give 15 by 15. An empty schema or missing grid leaves it
     * unchanged.
     */
    private synchronized void setupGridRows() {
        try {
            String[] rows = this.viewModel.getSchema().getValue();
            if (rows == null || rows.length <= 0) {
                return;
            }
            GridLayout grid = getGridLayout();
            if (grid == null) {
                return;
            }
            if (grid.getChildCount() > 0) {
                grid.removeAllViews();
            }
            grid.setRowCount(rows.length);
            String firstRow = rows[0];
            if (firstRow != null) {
                grid.setColumnCount(firstRow.length());
            }
        } catch (Exception e) {
        }
    }

    /**
     * Applies the same status to analytics storage, ad storage, ad user data and ad
     * personalization.
     */
    private static synchronized Map buildConsentMap(FirebaseAnalytics.ConsentStatus consentState) {
        Map consentMap = new EnumMap<>(FirebaseAnalytics.ConsentType.class);
        consentMap.put(FirebaseAnalytics.ConsentType.ANALYTICS_STORAGE, consentState);
        consentMap.put(FirebaseAnalytics.ConsentType.AD_STORAGE, consentState);
        consentMap.put(FirebaseAnalytics.ConsentType.AD_USER_DATA, consentState);
        consentMap.put(FirebaseAnalytics.ConsentType.AD_PERSONALIZATION, consentState);
        return consentMap;
    }

    /**
     * Grants or denies all four Firebase consent types and IronSource consent by canRequestAds;
     * when denied the gad_rdp preference is set to 1, when granted it is removed. consentInfo must
     * already be set by initConsent.
     */
    private void updateConsent() {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        if (this.consentInfo.canRequestAds()) {
            setAnalyticsConsent(FirebaseAnalytics.ConsentStatus.GRANTED);
            if (prefs.contains("gad_rdp")) {
                prefs.edit().remove("gad_rdp").apply();
            }
            IronSource.setConsent(true);
        } else {
            setAnalyticsConsent(FirebaseAnalytics.ConsentStatus.DENIED);
            prefs.edit().putInt("gad_rdp", 1).apply();
            IronSource.setConsent(false);
        }
    }

    private void setAnalyticsConsent(FirebaseAnalytics.ConsentStatus consentState) {
        Map consentMap = buildConsentMap(consentState);
        FirebaseAnalytics.getInstance(this).setConsent(consentMap);
    }

    /**
     * Only records the request; nothing runs until a chain or enqueueAll submits workRequests.
     */
    private synchronized void enqueueCreator(Class workerClass) {
        try {
            WorkRequest request =
                    new OneTimeWorkRequest.Builder(workerClass)
                            .addTag(workerClass.toString())
                            .build();
            this.workIds.add(request.getId());
            this.workRequests.add(request);
        } catch (Exception e) {
        }
    }

    /**
     * Empties both lists, then adds the space, text-view and edit-text creators in that order; the
     * chain builders and enqueueAll call it right before submitting.
     */
    private void resetWorkRequests() {
        this.workRequests.clear();
        this.workIds.clear();
        enqueueCreator(jalrotec.video.crossword.controller.SpaceCreator.class);
        enqueueCreator(jalrotec.video.crossword.controller.TextViewCreator.class);
        enqueueCreator(jalrotec.video.crossword.controller.EditTextCreator.class);
    }

    /**
     * Rebuilds the puzzle from the bundle without running a reader: schema, answers, tooltips,
     * word list and cell colours go back into the view model, and the creators and description
     * creator run again. An empty word list, or any exception, starts a new puzzle instead.
     */
    private void restoreState(Bundle savedInstanceState) {
        try {
            this.restoredState = true;
            this.switchSet = savedInstanceState.getBoolean("isSwitchSet");
            this.scalableContainer.setScaleFactor(savedInstanceState.getFloat("scaleFactor"));
            String[] mcwSchema = savedInstanceState.getStringArray("mcwSchema");
            String[] cwCompleted = savedInstanceState.getStringArray("cwCompleted");
            String[] toolTips = savedInstanceState.getStringArray("toolTips");
            this.hintSwitchOn = savedInstanceState.getBoolean("hintSwitch");
            if (this.hintSwitchOn) {
                this.startTime = -1L;
            }
            ParcelableList savedWords = savedInstanceState.getParcelable("low");
            this.sosId = savedInstanceState.getInt("sos");
            this.hosId = savedInstanceState.getInt("hos");
            // The folder path in use is kept, so later manual saves go to the same folder.
            String saveDirPath = savedInstanceState.getString("loadedSave");
            if (saveDirPath != null) {
                this.savedDir = new File(saveDirPath);
            }
            ParcelableIntMatrix parcelableMatrix =
                    savedInstanceState.getParcelable("ca");
            int[][] savedCells = parcelableMatrix != null ? parcelableMatrix.getMatrix() : null;
            List savedWordsList = savedWords != null ? savedWords.getList() : null;
            if (savedWordsList == null || savedWordsList.isEmpty()) {
                startNewPuzzle();
                return;
            }
            getProgressIndicator().setVisibility(4);
            this.viewModel.setCellColors(savedCells);
            this.viewModel.setSchema(mcwSchema);
            this.viewModel.setWordSlots(savedWordsList);
            this.viewModel.setAnswerRows(cwCompleted);
            this.viewModel.setToolTips(toolTips);
            this.viewModel.setWordSlots(savedWords != null ? savedWords.getList() : null);
            this.locale = this.localeMapper.toLocale(this.languageCode);
            resetProgress();
            // Only the three creators are queued here, and the description creator is queued
            // separately rather than chained after them.
            enqueueAll();
            OneTimeWorkRequest descriptionRequest = buildDescriptionRequest();
            this.workManager.enqueue(descriptionRequest);
            this.startTime = savedInstanceState.getLong("startTime");
        } catch (Exception e) {
            startNewPuzzle();
        }
    }

    /**
     * Copies stored settings into the fields: item ids are accepted only when listed in
     * PuzzleConfig, flags and scale are parsed from their stored strings, and the larger of the
     * current and stored start time is kept. A malformed number throws to the caller.
     */
    private void applySavedState() {
        if (this.savedState != null) {
            int resolvedSosId = Integer.parseInt(this.savedState.getSosId());
            if (PuzzleConfig.isListedId(PuzzleConfig.SCRIPT_ITEM_IDS, resolvedSosId)) {
                this.sosId = resolvedSosId;
            }
            int resolvedHosId = Integer.parseInt(this.savedState.getHosId());
            if (PuzzleConfig.isListedId(PuzzleConfig.HINT_COUNT_ITEM_IDS, resolvedHosId)) {
                this.hosId = resolvedHosId;
            }
            this.switchSet = Boolean.parseBoolean(this.savedState.isSwitchOn());
            this.hintSwitchOn = Boolean.parseBoolean(this.savedState.isHintSwitchOn());
            this.scaleFactor = Float.parseFloat(this.savedState.getScale());
            if (this.hintSwitchOn) {
                this.startTime = -1L;
            }
            this.startTime =
                    Math.max(this.startTime, Long.parseLong(this.savedState.getStartTime()));
        }
    }

    /**
     * Binds view model LiveData to this activity: word slots into words, the two cell caches into
     * the merge methods, score into the progress bar and container, and enabled into a final score
     * of 100.
     */
    private void observeLiveData() {
        try {
            this.viewModel
                    .getWordSlots()
                    .observe(
                            this.lifecycleScope,
                            wordsObj -> {
                                try {
                                    this.words = (List) wordsObj;
                                } catch (Exception e) {
                                }
                            });
            this.viewModel
                    .getCellViews()
                    .observe(this.lifecycleScope, cache -> this.mergeHorizontalCells((ConcurrentMap) cache));
            this.viewModel
                    .getCellParams()
                    .observe(this.lifecycleScope, cache -> this.mergeVerticalCells((ConcurrentMap) cache));
            this.viewModel
                    .getScore()
                    .observe(
                            this.lifecycleScope,
                            scoreObj -> {
                                try {
                                    Float score = (Float) scoreObj;
                                    if (this.progressIndicator != null) {
                                        // A score strictly between 0 and 100, such as the 25 from
                                        // resetProgress, disables the container and shows the bar
                                        // at that value, animated from API 24 on.
                                        if (score > 0.0f && score < 100.0f) {
                                            if (this.scalableContainer.isEnabled()) {
                                                this.scalableContainer.setEnabled(false);
                                                this.scalableContainer.requestLayout();
                                                this.scalableContainer.forceLayout();
                                            }
                                            if (Build.VERSION.SDK_INT >= 24) {
                                                this.progressIndicator.setProgress(score.intValue(), true);
                                            } else {
                                                this.progressIndicator.setProgress(score.intValue());
                                            }
                                            if (this.progressIndicator.getVisibility() != 0) {
                                                this.progressIndicator.setVisibility(0);
                                            }
                                            this.progressIndicator.requestLayout();
                                            this.progressIndicator.forceLayout();
                                        }
                                        // A score of 0, 100 or beyond enables the container again
                                        // and hides the bar.
                                        if (score >= 100.0f || score <= 0.0f) {
                                            if (!this.scalableContainer.isEnabled()) {
                                                this.scalableContainer.setEnabled(true);
                                                this.scalableContainer.requestLayout();
                                                this.scalableContainer.forceLayout();
                                            }
                                            if (this.progressIndicator.getVisibility() == 0) {
                                                this.progressIndicator.setVisibility(8);
                                                this.progressIndicator.requestLayout();
                                                this.progressIndicator.forceLayout();
                                            }
                                        }
                                    }
                                } catch (Exception e) {
                                }
                            });
            this.viewModel
                    .getEnabled()
                    .observe(
                            this.lifecycleScope,
                            enabledObj -> {
                                try {
                                    if ((Boolean) enabledObj) {
                                        this.viewModel.setScore(100.0f);
                                    }
                                } catch (Exception e) {
                                }
                            });
        } catch (Exception e) {
        }
    }

    /**
     * Moves the check marks in both menus to a size title and a language: the size is matched by
     * title, and the language item is found through langCode's description resource id, whose
     * title also becomes the language header.
     */
    private void updateLanguageMenu(String sizeTitle, String langCode) {
        MenuItem languageMenuItem = this.menuHelper.findItemById(this.mainMenu, R.id.nav_size_header);
        this.menuController.setItemTitle(languageMenuItem, sizeTitle);
        MenuItem sizeMenuItem = this.menuHelper.findItemById(this.mainMenu, R.id.nav_size);
        MenuItem scriptMenuItem = this.menuHelper.findItemById(this.optionsMenu, R.id.opt_size);
        MenuItem layoutMenuItem = this.menuHelper.findItemById(this.mainMenu, R.id.nav_language);
        MenuItem themeMenuItem = this.menuHelper.findItemById(this.optionsMenu, R.id.opt_language);
        if (this.selectedScriptItem != null) {
            this.selectedScriptItem.setChecked(false);
        }
        if (this.selectedSizeItem != null) {
            this.selectedSizeItem.setChecked(false);
        }
        if (this.selectedLayoutItem != null) {
            this.selectedLayoutItem.setChecked(false);
        }
        if (this.selectedThemeItem != null) {
            this.selectedThemeItem.setChecked(false);
        }
        // The resource id finds the language item in the drawer; its title is then used to match
        // items by title in both menus.
        int themeId = this.localeMapper.getLanguageDescriptionResId(langCode);
        if (sizeMenuItem != null) {
            this.menuHelper.uncheckAll(sizeMenuItem.getSubMenu());
            this.selectedSizeItem = this.menuHelper.findItemByTitle(sizeMenuItem.getSubMenu(), sizeTitle);
            if (this.selectedSizeItem != null) {
                this.selectedSizeItem.setChecked(true);
            }
        }
        String themeTitle = "";
        if (layoutMenuItem != null) {
            this.menuHelper.uncheckAll(layoutMenuItem.getSubMenu());
            MenuItem themeRootItem = this.menuHelper.findItemById(layoutMenuItem.getSubMenu(), themeId);
            if (themeRootItem != null) {
                themeTitle = themeRootItem.getTitle().toString();
            }
            MenuItem themeMenuGroup = this.menuHelper.findItemById(this.mainMenu, R.id.nav_language_header);
            this.menuController.setItemTitle(themeMenuGroup, themeTitle);
            this.selectedLayoutItem = this.menuHelper.findItemByTitle(layoutMenuItem.getSubMenu(), themeTitle);
            if (this.selectedLayoutItem != null) {
                this.selectedLayoutItem.setChecked(true);
            }
        }
        if (scriptMenuItem != null) {
            this.menuHelper.uncheckAll(scriptMenuItem.getSubMenu());
            this.selectedScriptItem = this.menuHelper.findItemByTitle(scriptMenuItem.getSubMenu(), sizeTitle);
            if (this.selectedScriptItem != null) {
                this.selectedScriptItem.setChecked(true);
            }
        }
        if (themeMenuItem != null) {
            this.menuHelper.uncheckAll(themeMenuItem.getSubMenu());
            this.selectedThemeItem = this.menuHelper.findItemByTitle(themeMenuItem.getSubMenu(), themeTitle);
            if (this.selectedThemeItem != null) {
                this.selectedThemeItem.setChecked(true);
            }
        }
    }

    /**
     * Adds a batch of cell views; when the map holds one entry per schema cell, e.g. 225 for 15
     * rows of 15, it either marks a render as pending or, if one is already pending, renders.
     */
    public synchronized void mergeHorizontalCells(ConcurrentMap cellMap) {
        try {
            this.horizontalCellMap.putAll(cellMap);
            String[] rows = this.viewModel.getSchema().getValue();
            if (rows != null
                    && rows.length > 0
                    && this.horizontalCellMap.size()
                    == rows.length * rows[0].length()) {
                // Rendering waits for the second complete map, because renderGrid reads both the
                // cell views and their layout parameters.
                if (this.renderPending) {
                    renderGrid();
                    this.renderPending = false;
                } else {
                    this.renderPending = true;
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * One fifteenth of the shorter screen side, at least 24: 1080 gives 72, and 300 gives 24
     * instead of 20.
     */
    private void computeCellSize(int screenMinSide) {
        this.cellSize = screenMinSide / 15;
        this.cellSize = Math.max(this.cellSize, 24);
    }

    private void buildMenu(Menu rootMenu, int languageId, int scriptId, int hintCountId, boolean isInit) {
        this.menuController.restoreMenuState(rootMenu, languageId, scriptId, hintCountId, isInit);
    }

    /**
     * Recreates the autosave folder, which also points savedDir at it, then writes without a
     * snackbar and points savedDir back where it was, so a later manual save is unaffected.
     */
    private void saveOnPause() {
        File currentSavedDir = this.savedDir;
        createAutosaveDir();
        saveProgress(true);
        this.savedDir = currentSavedDir;
    }

    /**
     * Returns a resource id, not a position, which buildMenu receives as the language item id.
     */
    private int getLanguageIndex() {
        return this.localeMapper.getLanguageDescriptionResId(this.languageCode);
    }

    /**
     * Moves the grid into the scalable container and lays it out paddingPx from the left, as wide
     * as columns times getGridColumns and as tall as rows times getGridRows; 15 columns of 72 with
     * padding 10 give a right edge of 1090.
     */
    private void layoutGrid(int paddingPx) {
        GridLayout grid = this.gridLayout;
        if (grid != null) {
            if (this.scalableContainer.getChildCount() > 0) {
                this.scalableContainer.removeAllViews();
            }
            this.scalableContainer.addView(grid);
            this.gridLayout.setUseDefaultMargins(false);
            this.gridLayout.setAlignmentMode(1);
            String[] gridRows = this.viewModel.getSchema().getValue();
            if (gridRows != null && gridRows.length > 0 && gridRows[0] != null) {
                this.gridLayout.layout(paddingPx, 0,
                        getGridColumns() * gridRows[0].length() + paddingPx,
                        getGridRows() * gridRows.length);
            }
            this.gridLayout.setForegroundGravity(16);
            this.gridLayout.setLeft(paddingPx);
            this.gridLayout.setKeepScreenOn(true);
            this.gridLayout.setVisibility(0);
            this.gridLayout.requestLayout();
            this.gridLayout.setActivated(true);
            this.gridLayout.forceLayout();
        }
    }

    /**
     * A folder is valid when at least three names match save.cw, solved.cw or words.bin. Matching
     * is by substring. A words file that reads as null does not count.
     */
    private boolean isValidSaveDir(File saveDir) {
        boolean validDir = false;
        if (saveDir.exists() && saveDir.isDirectory()) {
            File[] saveFiles =
                    saveDir.listFiles(new FilenameFilter() {
                        @Override
                        public synchronized boolean accept(File dir, String name) {
                            if (name.contains("words.bin")) {
                                try {
                                    File wordsFile = new File(dir, name);
                                    FileInputStream wordsStream = new FileInputStream(wordsFile);
                                    List savedWords = FileUtils.readObjectList(wordsStream);
                                    if (savedWords == null) {
                                        return false;
                                    }
                                } catch (FileNotFoundException e) {
                                    return false;
                                }
                            }
                            return name.contains("save.cw")
                                    || name.contains("solved.cw")
                                    || name.contains("words.bin");
                        }
                    });
            // save.cw, solved.cw and words.bin give 3 and pass; save.cw with a language .txt file
            // gives 1 and fails.
            validDir = saveFiles.length >= 3;
        }
        return validDir;
    }

    /**
     * Shows the interstitial for placement p only when one is loaded, then lays out the app bar
     * again.
     */
    private void showInterstitialAd() {
        if (IronSource.isInterstitialReady()) {
            IronSource.showInterstitial("p");
            AppBarLayout appBar = findViewById(R.id.app_bar);
            appBar.requestLayout();
            appBar.forceLayout();
        }
    }

    /**
     * With large sizes off, any puzzle above 8 becomes 8.cw: 16.cw turns into 8.cw, 4.cw stays.
     */
    private void clampPuzzleNumber() {
        if (!this.is100Enabled
                && Integer.parseInt(this.puzzleName.replace(".cw", "")) > 8) {
            this.puzzleName = "8.cw";
        }
    }

    /**
     * Finds the hint switch item again and hides it for right-to-left languages.
     */
    private void refreshSaveMenuItem() {
        this.hintSwitchItem = this.menuHelper.findItemById(this.mainMenu, R.id.nav_hint_switch);
        setItemVisibility(this.hintSwitchItem, !this.isRtl);
    }

    /**
     * Cancels by the class-name tags each request builder adds, covering the reader, every creator
     * and the generator.
     */
    private void cancelAllWork() {
        this.workManager.cancelAllWorkByTag(CrosswordReader.class.toString());
        this.workManager.cancelAllWorkByTag(CrosswordCreator.class.toString());
        this.workManager.cancelAllWorkByTag(EditTextCreator.class.toString());
        this.workManager.cancelAllWorkByTag(SpaceCreator.class.toString());
        this.workManager.cancelAllWorkByTag(TextViewCreator.class.toString());
        this.workManager.cancelAllWorkByTag(DescriptionCreator.class.toString());
        this.workManager.cancelAllWorkByTag(Generator.class.toString());
    }

    /**
     * deleteSaveDir works on savedDir, so each invalid folder is swapped in and the current folder
     * put back after; the menu is not refreshed here.
     */
    private void purgeInvalidSaves() {
        File savesRoot = getFilesDir();
        File[] saveDirs = savesRoot.listFiles(new DigitDirectoryFilter());
        if (saveDirs != null) {
            for (File saveDir : saveDirs) {
                if (!isValidSaveDir(saveDir)) {
                    File currentSavedDir = this.savedDir;
                    this.savedDir = saveDir;
                    deleteSaveDir(false);
                    this.savedDir = currentSavedDir;
                }
            }
        }
    }

    /**
     * Opens a hidden submenu group with only the item whose id matches selectedTarget checked, or
     * closes an open one.
     */
    private void toggleSubMenuCheck(MenuItem targetToggle, MenuItem selectedTarget, int groupId) {
        try {
            MenuItem group = this.menuHelper.findItemById(this.mainMenu, groupId);
            if (group != null) {
                if (!group.isVisible()) {
                    Menu groupMenu = group.getSubMenu();
                    for (int j = 0; j < groupMenu.size(); j++) {
                        MenuItem groupChild = groupMenu.getItem(j);
                        groupChild.setChecked(groupChild.getItemId() == selectedTarget.getItemId());
                    }
                    group.setVisible(true);
                } else {
                    group.setVisible(false);
                }
            }
            refreshNavigation();
        } catch (Exception e) {
        }
    }

    /**
     * Score 25 shows the bar and disables the container through the score observer; enabled and
     * visible stay false until the work finishes.
     */
    private void resetProgress() {
        try {
            this.viewModel.setScore(25.0f);
            this.viewModel.setEnabled(Boolean.FALSE);
            this.viewModel.setVisible(Boolean.FALSE);
        } catch (Exception e) {
        }
    }

    /**
     * Does nothing when the drawer has no load item.
     */
    private void populateLoadMenu() {
        MenuItem loadItem = this.menuHelper.findItemById(this.mainMenu, R.id.nav_load);
        if (loadItem != null) {
            populateSaveMenu(loadItem.getSubMenu());
        }
    }

    /**
     * Queues the three creators on their own, with no reader or generator before them;
     * restoreState uses it.
     */
    private synchronized void enqueueAll() {
        resetWorkRequests();
        this.workManager.enqueue(this.workRequests);
    }

    /**
     * Starts LevelPlay with interstitial as a legacy format; on success LevelPlayInitHandler sets
     * up interstitials. Failures are swallowed.
     */
    private void initLevelPlay() {
        try {
            List legacyAdFormats =
                    Arrays.asList(LevelPlay.AdFormat.INTERSTITIAL);
            LevelPlayInitRequest initRequest =
                    new LevelPlayInitRequest.Builder("YOUR_IRONSOURCE_APP_KEY")
                            .withLegacyAdFormats(legacyAdFormats)
                            .build();
            LevelPlay.init(this, initRequest, new LevelPlayInitHandler(this));
        } catch (Exception adError) {
            adError.toString();
        }
    }

    public boolean isPlayerVisible() {
        if (this.webView == null) {
            return false;
        } else {
            return this.webView.getVisibility() == 0;
        }
    }

    /**
     * Landscape when width exceeds height in pixels; a square screen counts as portrait.
     */
    public boolean isLandscape() {
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        return metrics.widthPixels > metrics.heightPixels;
    }

    public boolean isSwitchEnabled() {
        return this.switchEnabled;
    }

    /**
     * Deletes the files directly inside savedDir, then the folder only if every file went; a
     * nested folder or a failed delete keeps it. With updateSaveMenu the load menu is rebuilt. A
     * null savedDir does nothing.
     */
    public void deleteSaveDir(boolean updateSaveMenu) {
        if (this.savedDir != null) {
            File[] saveFiles = this.savedDir.listFiles();
            boolean allDeleted = true;
            if (saveFiles != null) {
                for (File saveFile : saveFiles) {
                    if (!saveFile.delete()) {
                        allDeleted = false;
                    }
                }
            }
            if (allDeleted) {
                this.savedDir.delete();
                if (updateSaveMenu) {
                    populateLoadMenu();
                }
            }
        }
    }

    /**
     * Loads a save folder by its savePaths key: clears the cached cells, stops running work, takes
     * the size from the folder name and the language from its .txt marker, updates the menus, then
     * queues a reader with the saved schema, answers and words.
     */
    public void loadSave(int selectedSaveResId) {
        try {
            // loadingSave is set below only when the language changes.
            this.loadingSave = false;
            this.pendingRestore = true;
            // Drops the previous puzzle's cached cells: a new activity's observers would render
            // them when it starts, and that render would use up the pending restore.
            clearCellMaps();
            this.viewModel.resetCellViews();
            this.viewModel.resetCellParams();
            // A loaded game is not timed.
            this.startTime = -1L;
            // Work of the previous puzzle is cancelled and its observers removed before new work
            // is queued.
            cancelAllWork();
            observePendingWork();
            String savePathValue = (String) this.savePaths.get(selectedSaveResId);
            File saveDir = new File(savePathValue);
            File solvedSave = new File(saveDir, "solved.cw");
            File savedWords = new File(saveDir, "words.bin");
            File languageFiles = new File(saveDir, "save.cw");
            File[] markerFiles =
                    saveDir.listFiles(new FilenameFilter() {
                        @Override
                        public synchronized boolean accept(File dir, String name) {
                            return name.endsWith("txt");
                        }
                    });
            // save folders are named "<size>_<n>"; the autosave always uses size 16
            String sizeValue = "16";
            // Folder 32_2 gives size 32 and puzzle 32.cw; the autosave keeps the current
            // puzzleName.
            if (selectedSaveResId != 1439641516) {
                StringTokenizer pathTokenizer = new StringTokenizer(saveDir.getName(), "_");
                sizeValue = pathTokenizer.nextToken();
                this.puzzleName = sizeValue + ".cw";
            }
            String languageCodeValue;
            // The first .txt file names the language, e.g. eng.txt gives eng; a different language
            // also changes which size items are allowed.
            if (markerFiles != null && markerFiles.length > 0) {
                languageCodeValue = markerFiles[0].getName().replace(".txt", "");
                if (!this.crosswordSet.getLanguage().equals(languageCodeValue)) {
                    this.is100Enabled =
                            !languageCodeValue.equals("sin")
                                    && !languageCodeValue.equals("jap")
                                    && !languageCodeValue.equals("hin")
                                    && !languageCodeValue.equals("kor")
                                    && !languageCodeValue.equals("ara")
                                    && !languageCodeValue.equals("heb")
                                    && !languageCodeValue.equals("urd")
                                    && !languageCodeValue.equals("bng");
                    if (this.is100Enabled) {
                        enableGroupItems();
                    } else {
                        disableGroupItems();
                    }
                    this.crosswordSet.setLanguage(languageCodeValue);
                    this.locale = this.localeMapper.toLocale(languageCodeValue);
                    this.loadingSave = true;
                }
            } else {
                languageCodeValue = "";
            }
            // The autosave's size label comes from puzzleName's number, other saves use the
            // folder's size.
            updateLanguageMenu(
                    selectedSaveResId == 1439641516 ? this.puzzleName.replace(".cw", "") : sizeValue,
                    languageCodeValue);
            this.crosswordsPath =
                    PuzzleConfig.isListedLanguage(PuzzleConfig.CJK_LANGUAGES, languageCodeValue)
                            ? "crosswords/cjk"
                            : "crosswords";
            // Unlike startCrosswordReader, loadCWSchema is false, the saved schema and answer
            // lines are passed in as arrays and the words file is given as a path.
            Data inputData =
                    new Data.Builder()
                            .putBoolean("loadCWSchema", false)
                            .putBoolean("hasCwCompleted", true)
                            .putBoolean("hasMcwSchema", true)
                            .putBoolean("fillAfterCompletion", true)
                            .putStringArray("cwCompleted", FileUtils.readLinesArray(solvedSave))
                            .putStringArray("mcwSchema", FileUtils.readLinesArray(languageFiles))
                            .putString("wordsFile", savedWords.toString())
                            .putString("crosswordsPath", this.crosswordsPath)
                            .build();
            enqueueLoadChain(
                    new OneTimeWorkRequest.Builder(jalrotec.video.crossword.controller.CrosswordReader.class)
                            .setInputData(inputData)
                            .addTag(jalrotec.video.crossword.controller.CrosswordReader.class.toString())
                            .build());
            // Reset so a later load starts from false; savedDir now points at this folder, so
            // manual saves overwrite it.
            this.loadingSave = false;
            this.savedDir = saveDir;
        } catch (Exception e) {
            // Any failure, such as no path under the key, starts a new puzzle.
            startNewPuzzle();
        }
    }

    /**
     * Registers the interstitial listener, then starts IronSource for interstitials and loads one
     * when its init completes; showInterstitialAd shows it later once ready.
     */
    public void initInterstitialAds() {
        try {
            LevelPlayInterstitialListener listener =
                    new LevelPlayInterstitialListener() {
                        @Override
                        public void onAdReady(AdInfo adInfo) {
                            adInfo.toString();
                        }

                        @Override
                        public void onAdLoadFailed(IronSourceError error) {
                            error.toString();
                        }

                        @Override
                        public void onAdOpened(AdInfo adInfo) {
                        }

                        @Override
                        public void onAdShowSucceeded(AdInfo adInfo) {
                        }

                        @Override
                        public void onAdShowFailed(IronSourceError error, AdInfo adInfo) {
                        }

                        @Override
                        public void onAdClicked(AdInfo adInfo) {
                        }

                        @Override
                        public void onAdClosed(AdInfo adInfo) {
                        }
                    };
            IronSource.setLevelPlayInterstitialListener(listener);
            IronSource.init(
                    this,
                    "YOUR_IRONSOURCE_APP_KEY",
                    () -> IronSource.loadInterstitial(),
                    IronSource.AD_UNIT.INTERSTITIAL);
        } catch (Exception e) {
        }
    }

    /**
     * Drops the static reader, so getGridColumns, getGridRows and the save paths treat the puzzle
     * as generated; the generator runs after crosswordSet's work, then the three creators, then
     * the description creator.
     */
    public void startGenerator() {
        this.crosswordReader = null;
        OneTimeWorkRequest generatorRequest = buildGeneratorRequest();
        WorkContinuation chainRequests =
                getCrosswordSet().getWorkInfo().then(generatorRequest);
        resetWorkRequests();
        WorkContinuation backgroundWork = chainRequests.then(this.workRequests);
        resetProgress();
        backgroundWork.then(buildDescriptionRequest()).enqueue();
    }

    public Object viewById(int viewId) {
        return findViewById(viewId);
    }

    public void syncGridColumns() {
        String[] rows = this.viewModel.getSchema().getValue();
        if (rows != null && rows[0] != null && getGridLayout() != null) {
            getGridLayout().setColumnCount(rows[0].length());
        }
    }

    /**
     * Opens the URL only when some activity can handle the view intent.
     */
    public void openUrl(String url) {
        Uri uri = Uri.parse(url);
        Intent intent = new Intent("android.intent.action.VIEW", uri);
        if (intent.resolveActivity(getPackageManager()) != null) {
            startActivity(intent);
        }
    }

    public int getScreenHeight() {
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        int screenHeight = metrics.heightPixels;
        return screenHeight;
    }

    /**
     * Plays a video for a word line such as "word id1 id2": the first token is the word and the
     * rest are candidate video ids. Nothing happens while a player is open, offline shows a
     * no-internet snackbar, and with the hint switch on the word appears in a snackbar instead.
     */
    public synchronized void playYoutubeVideo(String wordsLine) {
        try {
            if (!this.playerOpen && isNetworkConnected()) {
                this.puzzleWords = wordsLine.split(" ");
                if (!this.hintSwitchOn) {
                    // The drawer stays disabled while the video plays; stopPlayer enables it
                    // again.
                    this.drawerLayout.setEnabled(false);
                    this.wordIndex = 0;
                    if (this.webView != null) {
                        this.webView.setVisibility(0);
                    }
                    // randomIndex is drawn from 1 to length - 1: with 4 tokens it is 1, 2 or 3.
                    int endIndex = this.puzzleWords.length - 1;
                    if (endIndex < 0) {
                        this.randomIndex = 1;
                    } else {
                        this.randomIndex = random.nextInt(endIndex) + 1;
                    }
                    this.playerOpen = true;
                    // The first choice for a word is cached, so later plays of the same word reuse
                    // it until startNewPuzzle empties the cache.
                    String videoId = (String) playerIdCache.get(this.puzzleWords[0]);
                    if (videoId == null) {
                        videoId = this.puzzleWords[this.randomIndex];
                        playerIdCache.put(this.puzzleWords[0], videoId);
                    }
                    // The page builds a 200 by 320 IFrame player that autoplays without controls,
                    // calls Android.onEnd when the video ends and Android.show on error, and
                    // defines stop() for stopPlayer.
                    String videoHtml = String.format("<!DOCTYPE html>\n<html>\n  <body bgcolor='black'>\n    <!-- 1. The <iframe> (and video player) will replace this <div> tag. -->\n    <div id=\"player\"></div>\n\n    <script>\n      // 2. This code loads the IFrame Player API code asynchronously.\n      var tag = document.createElement('script');\n\n      tag.src = \"https://www.youtube.com/iframe_api\";\n      var firstScriptTag = document.getElementsByTagName('script')[0];\n      firstScriptTag.parentNode.insertBefore(tag, firstScriptTag);\n\n      // 3. This function creates an <iframe> (and YouTube player)\n      //    after the API code downloads.\n      var player;\n      function onYouTubeIframeAPIReady() {\n        player = new YT.Player('player', {\n          height: '%s',\n          width: '%s',\n          videoId: '%s',\n          playerVars: {'autoplay': 1,'controls': 0,'iv_load_policy': 3},\n          events: {\n            'onReady': onPlayerReady,\n            'onStateChange': onPlayerStateChange,\n            'onError': onError\n          }\n        });\n      }\n\n      // 4. The API will call this function when the video player is ready.\n      function onPlayerReady(event) {\n        event.target.playVideo();\n      }\n\n      // 5. The API calls this function when the player's state changes.\n      //    The function indicates that when playing a video (state=1),\n      //    the player should play for six seconds and then stop.\n      function onPlayerStateChange(event) {\n        if (event.data == YT.PlayerState.ENDED) {\n          Android.onEnd();\n        }\n      }\n      function onError(event) {\n        if (event.data != null) {\n          Android.show(event.data);\n        }\n      }\n      function print(message) {\n          Android.show(message);\n      }\n      function stop() {\n          if (player!=null) {\n          player.stopVideo();\n          } else {\n          print('Player is null')\n          }\n      }\n    </script>\n  </body>\n</html>", Integer.valueOf(200), Integer.valueOf(320), videoId);
                    if (this.webView == null) {
                        setupWebView();
                    }
                    this.webView.setVisibility(0);
                    this.webView.setMinimumWidth(320);
                    this.webView.setMinimumHeight(200);
                    this.webView.requestLayout();
                    this.webView.forceLayout();
                    // Encoded to Base64 to match the base64 encoding argument given to loadData.
                    String encodedVideo = Base64.encodeToString(videoHtml.getBytes(), 1);
                    this.webView.loadData(encodedVideo, "text/html", "base64");
                    playedVideoIds = new HashSet(3);
                    playedVideoIds.add(this.puzzleWords[this.randomIndex]);
                    findViewById(R.id.fab_stop).setVisibility(View.VISIBLE);
                } else {
                    Snackbar player =
                            Snackbar.make(this.gridLayout, this.puzzleWords[0], 0);
                    player.show();
                }
            } else if (!isNetworkConnected()) {
                CharSequence connectionMessage = getResources().getText(R.string.no_internet);
                Snackbar networkBar =
                        Snackbar.make(this.scalableContainer, R.string.no_internet, 0)
                                .setAction(connectionMessage, null);
                networkBar.show();
            }
        } catch (Exception e) {
        }
    }

    public int getScreenWidth() {
        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        int screenWidth = displayMetrics.widthPixels;
        return screenWidth;
    }

    public GridLayout getGridLayout() {
        return this.gridLayout;
    }

    public synchronized MenuItem getHintCountItem() {
        return this.hintCountItem;
    }

    public synchronized MenuItem getHardnessItem() {
        return this.hardnessItem;
    }

    /**
     * Starts over in generator mode: restarts the timer, replaces the grid, makes a new
     * CrosswordGenerator for the same language and enqueues its work, then starts a new puzzle
     * with resetting set so enqueueRequest does not join that work.
     */
    public void recreateBoard() {
        this.resetting = true;
        this.startTime = System.currentTimeMillis();
        this.scalableContainer.removeAllViews();
        this.gridLayout.removeAllViews();
        this.gridLayout = new GridLayout(this);
        CrosswordGenerator crosswordSetCopy = this.crosswordSet;
        if (crosswordSetCopy != null) {
            this.crosswordSet =
                    new CrosswordGenerator(crosswordSetCopy.getLanguage(), this);
            this.crosswordSet.getWorkInfo().enqueue();
        }
        startNewPuzzle();
        this.resetting = false;
    }

    public HorizontalScrollView getHorizontalScroll() {
        return this.horizontalScroll;
    }

    public CrosswordGenerator getCrosswordSet() {
        return this.crosswordSet;
    }

    public static synchronized MainActivity getInstance() {
        return instance;
    }

    /**
     * Returns the static instance, the newest activity, which need not be this one.
     */
    @Override
    public synchronized MainActivity getActivity() {
        return instance;
    }

    public synchronized MenuItem getSelectedThemeItem() {
        return this.selectedThemeItem;
    }

    /**
     * Writes save.cw, solved.cw, words.bin and an empty language .txt marker into savedDir or a
     * new numbered folder; autosaveOnly stops before the snackbar and the menu refresh.
     */
    public void saveProgress(boolean autosaveOnly) {
        try {
            File targetDir;
            File savesRoot = getFilesDir();
            String targetName = "1";
            // savedDir is reused unless it is null or its path text contains null.
            if (this.savedDir != null && !this.savedDir.toString().contains("null")) {
                targetDir = this.savedDir;
                targetName = this.savedDir.getName();
            } else {
                // New folders take the first free size_n name: with 16_1 and 16_2 present, the
                // loop checks 16_1, 16_2 and makes 16_3.
                String prefix = this.puzzleName.replace(".cw", "");
                targetName = prefix + "_1";
                targetDir = new File(savesRoot, targetName);
                int saveNumber = 1;
                while (targetDir.exists()) {
                    targetName = prefix + "_" + saveNumber;
                    targetDir = new File(savesRoot, targetName);
                    saveNumber++;
                }
                targetDir.mkdirs();
            }
            File targetSave = FileUtils.getOrCreateFile(targetDir, "save.cw");
            File solvedSave = FileUtils.getOrCreateFile(targetDir, "solved.cw");
            File savedWords = FileUtils.getOrCreateFile(targetDir, "words.bin");
            File languageFile = FileUtils.getOrCreateFile(targetDir, this.crosswordSet.getLanguage() + ".txt");
            languageFile.createNewFile();
            final AssetManager assets = getAssets();
            String language = this.viewModel.getCrosswordsPath().getValue();
            if (language == null || language.contains("null")) {
                language = this.crosswordsPath;
            }
            PrintWriter schemaOutEarly = new PrintWriter(targetSave);
            // In generator mode the schema comes from the view model; otherwise the asset puzzle
            // is copied line by line from the crosswords folder.
            boolean switchEnabled = isSwitchEnabled();
            if (switchEnabled) {
                String[] schemaRows = this.viewModel.getSchema().getValue();
                if (schemaRows != null) {
                    int rowIndex = 0;
                    while (rowIndex < schemaRows.length) {
                        String schemaRow = schemaRows[rowIndex];
                        schemaOutEarly.println(schemaRow);
                        rowIndex++;
                    }
                }
                schemaOutEarly.close();
            } else {
                InputStream puzzleInput =
                        assets.open(language + "/" + this.puzzleName);
                InputStreamReader puzzleReader =
                        new InputStreamReader(puzzleInput);
                LineNumberReader lineReader =
                        new LineNumberReader(puzzleReader);
                for (String line = lineReader.readLine();
                     line != null;
                     line = lineReader.readLine()) {
                    schemaOutEarly.println(line);
                }
                schemaOutEarly.close();
                lineReader.close();
                puzzleReader.close();
                puzzleInput.close();
            }
            // A read puzzle with no reader stops here, after only the schema was written.
            if (getCrosswordReader() == null && !switchEnabled) {
                return;
            }
            // The checker or reader refreshes the view model's answer rows before they are written
            // to solved.cw.
            if (switchEnabled) {
                this.progressTracker.loadLetters();
            } else {
                getCrosswordReader().loadAnswers();
            }
            String[] solvedRows = this.viewModel.getAnswerRows().getValue();
            PrintWriter solvedOut = new PrintWriter(solvedSave);
            if (solvedRows != null) {
                int solvedIndex = 0;
                while (solvedIndex < solvedRows.length) {
                    String solvedRow = solvedRows[solvedIndex];
                    solvedOut.println(solvedRow);
                    solvedIndex++;
                }
            }
            solvedOut.close();
            FileOutputStream wordsOut =
                    new FileOutputStream(savedWords);
            ObjectOutputStream objectOut =
                    new ObjectOutputStream(wordsOut);
            // Falls back to the view model's word slots when no words were loaded yet.
            if (this.words == null) {
                this.words = this.viewModel.getWordSlots().getValue();
            }
            // Written with ObjectOutputStream, the form FileUtils.readObjectList reads back in
            // isValidSaveDir.
            objectOut.writeObject(this.words);
            objectOut.close();
            if (autosaveOnly) {
                return;
            }
            String savedMessage =
                    getResources().getString(R.string.game_saved);
            // The folder name fills the game_saved message, e.g. 16_3.
            String displayMessage = MessageFormat.format(savedMessage, targetName);
            Snackbar saveSnackbar =
                    Snackbar.make(this.scalableContainer, displayMessage, 0);
            saveSnackbar.show();
            populateLoadMenu();
        } catch (Exception e) {
        }
    }

    public synchronized MenuItem getSelectedLayoutItem() {
        return this.selectedLayoutItem;
    }

    @Override
    public boolean is100Enabled() {
        return this.is100Enabled;
    }

    /**
     * The purchase check. The app has no billing, so the user is unpaid and on no trial; only a
     * test may set premium.
     */
    @Override
    public boolean isPremium() {
        return this.premium;
    }

    @Override
    public boolean isTrial() {
        return false;
    }

    public long getElapsedMillis() {
        return this.elapsedMillis;
    }

    /**
     * Keys each word slot by its first cell and hands the map to the view model: horizontal slots
     * use (offset, startIndex - 1), vertical ones (startIndex - 1, offset), so a horizontal slot
     * with offset 3 and startIndex 5 gets key (3, 4).
     */
    public void updateCellMap() {
        ConcurrentHashMap cellMap = new ConcurrentHashMap();
        Iterator wordIterator = this.words.iterator();
        while (true) {
            if (!wordIterator.hasNext()) {
                break;
            }
            WordSlot currentWord = (WordSlot) wordIterator.next();
            if (currentWord.isHorizontal()) {
                CellKey cellKey =
                        new CellKey(currentWord.getOffset(), currentWord.getStartIndex() - 1);
                cellMap.put(cellKey, currentWord);
            } else {
                CellKey cellKey =
                        new CellKey(currentWord.getStartIndex() - 1, currentWord.getOffset());
                cellMap.put(cellKey, currentWord);
            }
        }
        this.viewModel.addHintMap(cellMap);
    }

    /**
     * Drawer header clicks: the OnClick handlers open or close a submenu group with the current
     * choice checked, the menuOnClick handlers hide the clicked item and show its header.
     */
    public void clOnClick(MenuItem menuItem) {
        toggleSubMenuCheck(menuItem, this.selectedLayoutItem, R.id.nav_language);
    }

    public void clmenuOnClick(MenuItem menuItem) {
        selectMenuOption(menuItem, R.id.nav_language_header);
    }

    public synchronized void csOnClick(MenuItem menuItem) {
        toggleSubMenuCheck(menuItem, this.selectedSizeItem, R.id.nav_size);
    }

    public void csmenuOnClick(MenuItem menuItem) {
        selectMenuOption(menuItem, R.id.nav_size_header);
    }

    @Override
    public boolean isRtl() {
        return this.isRtl;
    }

    public LifecycleOwner getLifecycleScope() {
        return this.lifecycleScope;
    }

    /**
     * Sets both hintsOn, which is saved to preferences, and switchEnabled, which decides generator
     * use and how saveProgress writes the schema.
     */
    public void setHintsEnabled(boolean isEnabled) {
        this.hintsOn = isEnabled;
        this.switchEnabled = isEnabled;
    }

    public synchronized void setHintCountItem(MenuItem menuItem) {
        this.hintCountItem = menuItem;
    }

    /**
     * An exception in the menu controller still reports the item as handled.
     */
    @Override
    public boolean onNavigationItemSelected(MenuItem menuItem) {
        try {
            return this.menuController.onDrawerItemSelected(menuItem);
        } catch (Exception e) {
            return true;
        }
    }

    public Menu getMainMenu() {
        return this.mainMenu;
    }

    public synchronized void setHardnessItem(MenuItem menuItem) {
        this.hardnessItem = menuItem;
    }

    public Map getSavePaths() {
        return this.savePaths;
    }

    /**
     * Turning the switch on voids solve timing and offers an interstitial on the UI thread;
     * turning it off only clears the flag.
     */
    public void setHintSwitch(boolean isEnabled) {
        this.hintSwitchOn = isEnabled;
        if (this.hintSwitchOn) {
            try {
                this.startTime = -1L;
                runOnUiThread(() -> showInterstitialAd());
            } catch (Exception e) {
            }
        }
    }

    public MenuHelper getMenuHelper() {
        return this.menuHelper;
    }

    /**
     * Switches the puzzle language: right-to-left for ara and heb, large sizes off for the same
     * eight codes as onCreate, a fresh grid, then a new board in generator mode or a new puzzle
     * otherwise. The current language does nothing.
     */
    public void changeLanguage(String languageCode) {
        this.isRtl = languageCode.equals("ara") || languageCode.equals("heb");
        if (!this.crosswordSet.getLanguage().equals(languageCode)) {
            this.is100Enabled =
                    !languageCode.equals("sin")
                            && !languageCode.equals("jap")
                            && !languageCode.equals("hin")
                            && !languageCode.equals("kor")
                            && !languageCode.equals("ara")
                            && !languageCode.equals("heb")
                            && !languageCode.equals("urd")
                            && !languageCode.equals("bng");
            if (this.is100Enabled) {
                enableGroupItems();
            } else {
                disableGroupItems();
                // Puzzle names containing 100, 64, 32 or 16 fall back to 8.cw, e.g. 32.cw becomes
                // 8.cw, and both size menus and the header move to 8.
                if (this.puzzleName.contains("100")
                        || this.puzzleName.contains("64")
                        || this.puzzleName.contains("32")
                        || this.puzzleName.contains("16")) {
                    this.puzzleName = "8.cw";
                    MenuItem sizeItem =
                            this.menuHelper.findItemById(this.mainMenu, R.id.nav_size);
                    MenuItem sizeChild = null;
                    if (sizeItem != null) {
                        sizeChild =
                                this.menuHelper.findItemById(sizeItem.getSubMenu(), R.id.nav_size_8);
                    }
                    if (sizeChild != null) {
                        this.selectedSizeItem.setChecked(false);
                        sizeChild.setChecked(true);
                        this.selectedSizeItem = sizeChild;
                    }
                    MenuItem scriptItem =
                            this.menuHelper.findItemById(this.optionsMenu, R.id.opt_size);
                    MenuItem scriptChild = null;
                    if (scriptItem != null) {
                        scriptChild =
                                this.menuHelper.findItemById(scriptItem.getSubMenu(), R.id.opt_size_8);
                    }
                    if (scriptChild != null) {
                        this.selectedScriptItem.setChecked(false);
                        scriptChild.setChecked(true);
                        this.selectedScriptItem = scriptChild;
                    }
                    MenuItem languageMenuItem =
                            this.menuHelper.findItemById(this.mainMenu, R.id.nav_size_header);
                    this.menuController.setItemTitle(languageMenuItem, "8");
                }
            }
            // The old grid is emptied and replaced by a new GridLayout before the new puzzle's
            // cells arrive.
            this.scalableContainer.removeAllViews();
            this.gridLayout.removeAllViews();
            this.gridLayout = new GridLayout(this);
            this.crosswordSet.setLanguage(languageCode);
            this.locale = this.localeMapper.toLocale(languageCode);
            if (this.switchEnabled) {
                recreateBoard();
            } else {
                startNewPuzzle();
            }
        }
    }

    public synchronized void hOnClick(MenuItem menuItem) {
        toggleSubMenuCheck(menuItem, this.hardnessItem, R.id.nav_view_mode);
    }

    public void hardnessmenuOnClick(MenuItem menuItem) {
        selectMenuOption(menuItem, R.id.nav_view_header);
    }

    /**
     * Opens the help page for the locale's language code; no match opens nothing.
     */
    public void help(MenuItem menuItem) {
        try {
            String iso2Lang =
                    this.localeMapper.toLanguageCode(this.locale);
            String localized =
                    PuzzleConfig.lookupHelpUrl(PuzzleConfig.HELP_URLS, PuzzleConfig.HELP_LANGUAGE_CODES, iso2Lang);
            if (localized != null) {
                openUrl(localized);
            }
        } catch (Exception e) {
        }
    }

    public String getPuzzleName() {
        return this.puzzleName;
    }

    /**
     * Only items listed in THEME_ITEM_IDS are taken; null and other items are ignored.
     */
    public synchronized void setSelectedThemeItem(MenuItem menuItem) {
        if (menuItem != null && PuzzleConfig.isListedId(PuzzleConfig.THEME_ITEM_IDS, menuItem.getItemId())) {
            this.selectedThemeItem = menuItem;
            this.selectedThemeId = menuItem.getItemId();
        }
    }

    @Override
    public ActionMode onWindowStartingSupportActionMode(ActionMode.Callback callback) {
        return null;
    }

    public Menu getOptionsMenu() {
        return this.optionsMenu;
    }

    /**
     * Only items listed in LAYOUT_ITEM_IDS are taken; null and other items are ignored.
     */
    public synchronized void setSelectedLayoutItem(MenuItem menuItem) {
        if (menuItem != null && PuzzleConfig.isListedId(PuzzleConfig.LAYOUT_ITEM_IDS, menuItem.getItemId())) {
            this.selectedLayoutItem = menuItem;
        }
    }

    /**
     * Reports a generation with no solution in a snackbar whose action label repeats the message.
     */
    @Override
    public void onNoSolution() {
        Snackbar.make(getGridLayout(), R.string.no_solution, 0)
                .setAction(R.string.no_solution, null)
                .show();
    }

    public ProgressBar getProgressIndicator() {
        return this.progressIndicator;
    }

    public void setElapsedMillis(long durationMs) {
        this.elapsedMillis = durationMs;
    }

    public CrosswordReader getCrosswordReader() {
        return this.crosswordReader;
    }

    public void loadmenuOnClick(MenuItem menuItem) {
        try {
            MenuItem loadItem = this.menuHelper.findItemById(this.mainMenu, R.id.nav_load);
            if (loadItem != null) {
                loadItem.setVisible(!loadItem.isVisible());
            }
            refreshNavigation();
        } catch (Exception e) {
        }
    }

    public ScalableRelativeLayout getScalableContainer() {
        return this.scalableContainer;
    }

    public void setPuzzleName(String puzzleName) {
        this.puzzleName = puzzleName;
    }

    /**
     * Same rule as mergeHorizontalCells for the layout parameters; whichever map completes second
     * triggers renderGrid.
     */
    public synchronized void mergeVerticalCells(ConcurrentMap cellMap) {
        try {
            this.verticalCellMap.putAll(cellMap);
            String[] rows = this.viewModel.getSchema().getValue();
            if (rows != null
                    && rows.length > 0
                    && this.verticalCellMap.size() == rows.length * rows[0].length()) {
                if (this.renderPending) {
                    renderGrid();
                    this.renderPending = false;
                } else {
                    this.renderPending = true;
                }
            }
        } catch (Exception e) {
        }
    }

    public Float getScaleFactor() {
        return this.scaleFactor;
    }

    public void setCrosswordReader(CrosswordReader crosswordReader) {
        this.crosswordReader = crosswordReader;
    }

    public int getCellSize() {
        return this.cellSize;
    }

    public void setScaleFactor(float f) {
        this.scaleFactor = Float.valueOf(f);
    }

    /**
     * Closes an open drawer first; without the drawer layout the press is ignored.
     */
    @Override
    public void onBackPressed() {
        DrawerLayout drawerLayout = findViewById(R.id.drawer_layout);
        if (drawerLayout != null) {
            if (drawerLayout.isDrawerOpen(GravityCompat.START)) {
                drawerLayout.closeDrawer(GravityCompat.START);
            } else {
                super.onBackPressed();
            }
        }
    }

    /**
     * Reapplies the theme after each configuration change this activity handles itself.
     */
    @Override
    public synchronized void onConfigurationChanged(Configuration configuration) {
        try {
            super.onConfigurationChanged(configuration);
            setTheme(R.style.Theme_MyMaterialTheme);
        } catch (Exception e) {
        }
    }

    /**
     * Sets up the screen in a fixed order: theme before super.onCreate, then work manager and
     * preferences, view model and observers before any work is queued, menus, and the grid before
     * restoreOrStart. An exception anywhere still reaches restoreOrStart.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        instance = this;
        try {
            if (!this.themeSet) {
                setTheme(R.style.Theme_MyMaterialTheme);
            }
            this.themeSet = false;
            super.onCreate(savedInstanceState);

            // Must be set before observers are attached or removed.
            this.lifecycleScope = this;
            this.workManager =
                    WorkManager.getInstance(getApplicationContext());
            observePendingWork();
            // Timing starts now; applySavedState may replace it with a later stored start.
            this.startTime = System.currentTimeMillis();

            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            acquireWakeLock();

            int screenWidth = getScreenWidth();
            int screenHeight = getScreenHeight();
            this.localeMapper = new LocaleLanguageCodes();
            this.menuHelper = new MenuHelper(this);

            this.preferencesStore = new StateStore(getApplicationContext());
            this.savedState = this.preferencesStore.load();

            computeCellSize(Math.min(screenWidth, screenHeight));
            setContentView(R.layout.activity_main);
            this.viewModel =
                    new ViewModelProvider((CrosswordApplication) getApplication())
                            .get(SessionStore.class);
            observeLiveData();
            this.progressTracker = new CrosswordChecker(this);
            // A fresh start takes its language from preferences, or from the device locale when
            // none is stored.
            if (savedInstanceState == null) {
                if (this.savedState.getLanguage().isEmpty()) {
                    Locale appLocale = getResources().getConfiguration().locale;
                    this.locale = appLocale;
                    this.languageCode =
                            this.localeMapper.toLanguageCode(this.locale);
                } else {
                    this.languageCode = this.savedState.getLanguage();
                    this.locale = this.localeMapper.toLocale(this.languageCode);
                }
                if (!this.savedState.getPuzzleName().isEmpty()) {
                    this.puzzleName = this.savedState.getPuzzleName();
                }
                // Large sizes are off for these eight languages here, as in loadSave and
                // changeLanguage.
                this.is100Enabled =
                        !this.languageCode.equals("sin")
                                && !this.languageCode.equals("jap")
                                && !this.languageCode.equals("hin")
                                && !this.languageCode.equals("kor")
                                && !this.languageCode.equals("ara")
                                && !this.languageCode.equals("heb")
                                && !this.languageCode.equals("urd")
                                && !this.languageCode.equals("bng");
            }
            this.menuController = new MenuController(this);
            this.toolbar = findViewById(R.id.toolbar);
            setSupportActionBar(this.toolbar);

            FloatingActionButton submitButton = findViewById(R.id.fab_check);
            submitButton.setOnClickListener(
                    new View.OnClickListener() {
                        @Override
                        public synchronized void onClick(View view) {
                            try {
                                // The check button measures progress and updates the solve time.
                                MainActivity.this.updateSolveTime();
                            } catch (Exception e) {
                            }
                        }
                    });

            FloatingActionButton stopButton = findViewById(R.id.fab_stop);
            // Stays hidden until playYoutubeVideo shows it.
            stopButton.setVisibility(8);
            stopButton.setOnClickListener(
                    new View.OnClickListener() {
                        boolean flag = false;

                        @Override
                        public synchronized void onClick(View view) {
                            if (!this.flag) {
                                this.flag = true;
                                MainActivity.this.stopPlayer();
                                this.flag = false;
                            }
                        }
                    });
            this.drawerLayout = findViewById(R.id.drawer_layout);
            ActionBarDrawerToggle drawerToggle =
                    new ActionBarDrawerToggle(
                            this,
                            this.drawerLayout,
                            this.toolbar,
                            R.string.nav_open,
                            R.string.nav_close);
            this.drawerLayout.addDrawerListener(drawerToggle);
            drawerToggle.syncState();
            NavigationView navigationView =
                    findViewById(R.id.nav_view);
            navigationView.setNavigationItemSelectedListener(this);
            this.mainMenu = navigationView.getMenu();
            MeasurableConstraintLayout contentLayout =
                    findViewById(R.id.content);
            contentLayout.setListener(this);
            this.verticalScroll = findViewById(R.id.vertical_scroll);
            this.horizontalScroll = findViewById(R.id.horizontal_scroll);
            this.horizontalScroll.setOverScrollMode(2);
            ScrollSyncListener horizontalSync =
                    new ScrollSyncListener(this);
            ScrollSyncListener verticalSync =
                    new ScrollSyncListener(this);
            this.horizontalScroll.setOnScrollChangeListener(horizontalSync);
            this.verticalScroll.setOnScrollChangeListener(verticalSync);
            // On a fresh start a generator for the language is made and its work queued, then
            // stored settings pick the menu items; after recreation the language, size flag,
            // puzzle and menu ids come from the bundle keys written by onSaveInstanceState.
            if (savedInstanceState == null) {
                this.crosswordSet =
                        new CrosswordGenerator(this.languageCode, this);
                this.crosswordSet.getWorkInfo().enqueue();
                this.selectedThemeId =
                        this.localeMapper.getLanguageLabelResId(this.languageCode);
                applySavedState();
                buildMenu(
                        this.mainMenu,
                        getLanguageIndex(),
                        PuzzleConfig.resolveIdOrDefault(PuzzleConfig.SCRIPT_ITEM_IDS, PuzzleConfig.SIZE_ITEM_IDS, this.sosId),
                        PuzzleConfig.resolveIdOrDefault(PuzzleConfig.HINT_COUNT_ITEM_IDS, PuzzleConfig.DEFAULT_HINT_COUNT, this.hosId),
                        false);
            } else {
                this.languageCode = savedInstanceState.getString("prefix");
                this.is100Enabled = savedInstanceState.getBoolean("is100Enabled");
                this.crosswordSet =
                        new CrosswordGenerator(this.languageCode, this);
                this.crosswordSet.getWorkInfo().enqueue();
                this.puzzleName = savedInstanceState.getString("name");
                buildMenu(
                        this.mainMenu,
                        savedInstanceState.getInt("ls"),
                        savedInstanceState.getInt("ss"),
                        savedInstanceState.getInt("hs"),
                        false);
            }
            this.isRtl =
                    this.languageCode.equals("ara") || this.languageCode.equals("heb");
            MenuItem sizeMenuItem =
                    this.menuHelper.findItemById(this.mainMenu, R.id.nav_size);
            // The drawer's 100, 64, 32 and 16 items are enabled only while is100Enabled holds.
            if (sizeMenuItem != null) {
                this.restrictedItem1 =
                        this.menuHelper.findItemById(sizeMenuItem.getSubMenu(), R.id.nav_size_100);
                this.restrictedItem2 =
                        this.menuHelper.findItemById(sizeMenuItem.getSubMenu(), R.id.nav_size_64);
                this.restrictedItem3 =
                        this.menuHelper.findItemById(sizeMenuItem.getSubMenu(), R.id.nav_size_32);
                this.restrictedItem4 =
                        this.menuHelper.findItemById(sizeMenuItem.getSubMenu(), R.id.nav_size_16);
            }
            if (this.restrictedItem1 != null
                    && this.restrictedItem2 != null
                    && this.restrictedItem3 != null
                    && this.restrictedItem4 != null) {
                this.restrictedItem1.setEnabled(this.is100Enabled);
                this.restrictedItem2.setEnabled(this.is100Enabled);
                this.restrictedItem3.setEnabled(this.is100Enabled);
                this.restrictedItem4.setEnabled(this.is100Enabled);
            }
            clampPuzzleNumber();
            drawerToggle.syncState();
            this.progressIndicator =
                    findViewById(R.id.progress);
            this.progressIndicator.setElevation(5.0f);
            this.scalableContainer =
                    findViewById(R.id.scalable_container);
            this.scalableContainer.setListener(this);

            // A new GridLayout must exist before restoreOrStart, since rendering fills it.
            this.gridLayout = new GridLayout(this);
            restoreOrStart(savedInstanceState);
        } catch (Exception e) {
            restoreOrStart(savedInstanceState);
        }
    }

    @Override
    public void onCreateContextMenu(ContextMenu contextMenu, View view, ContextMenu.ContextMenuInfo contextMenuInfo) {
    }

    /**
     * Builds the options menu and finishes setup that needs both menus: checks the language, size
     * and view items, enables the options size items, binds both switches, fills the load menu,
     * shows the version and, on a fresh start, a welcome or offline snackbar, and finally starts
     * consent and ads.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        try {
            applySavedState();
            getMenuInflater().inflate(R.menu.main_menu, menu);
            this.optionsMenu = menu;
            MenuItem languageItem =
                    this.menuHelper.findItemById(this.optionsMenu, R.id.opt_language);
            if (languageItem != null) {
                this.selectedThemeId =
                        this.localeMapper.getLanguageLabelResId(this.languageCode);
                this.selectedThemeItem =
                        this.menuHelper.findItemById(languageItem.getSubMenu(), this.selectedThemeId);
                if (this.selectedThemeItem != null) {
                    this.selectedThemeItem.setChecked(true);
                }
            }
            MenuItem scriptItem =
                    this.menuHelper.findItemById(this.optionsMenu, R.id.opt_size);
            if (scriptItem != null) {
                // The size item id is derived from puzzleName, replacing any stored sosId.
                this.sosId =
                        PuzzleConfig.resolveScriptId(PuzzleConfig.PUZZLE_NAMES, PuzzleConfig.SCRIPT_ITEM_IDS, this.puzzleName);
                this.selectedScriptItem =
                        this.menuHelper.findItemById(scriptItem.getSubMenu(), this.sosId);
                if (this.selectedScriptItem != null) {
                    this.selectedScriptItem.setChecked(true);
                }
                this.restrictedItem5 =
                        this.menuHelper.findItemById(scriptItem.getSubMenu(), R.id.nl);
                this.restrictedItem6 =
                        this.menuHelper.findItemById(scriptItem.getSubMenu(), R.id.ror);
                this.restrictedItem7 =
                        this.menuHelper.findItemById(scriptItem.getSubMenu(), R.id.know);
                this.restrictedItem8 =
                        this.menuHelper.findItemById(scriptItem.getSubMenu(), R.id.no_word_script2);
                if (this.restrictedItem5 != null) {
                    this.restrictedItem5.setEnabled(this.is100Enabled);
                    this.restrictedItem6.setEnabled(this.is100Enabled);
                    this.restrictedItem7.setEnabled(this.is100Enabled);
                    this.restrictedItem8.setEnabled(this.is100Enabled);
                }
            }
            MenuItem hintGroupItem =
                    this.menuHelper.findItemById(this.optionsMenu, R.id.opt_view);
            if (hintGroupItem != null) {
                this.hintCountItem =
                        this.menuHelper.findItemById(hintGroupItem.getSubMenu(), this.hosId);
                if (this.hintCountItem != null) {
                    this.hintCountItem.setChecked(true);
                }
            }
            setupHintSwitch();
            setupNavSwitch();
            refreshSaveMenuItem();
            populateLoadMenu();
            MaterialTextView versionView = findViewById(R.id.version_text);
            if (versionView != null) {
                versionView.setText(
                        String.format("%s: %s", getResources().getString(R.string.version), "9.7"));
            }
            if (!this.restoredState) {
                CharSequence welcomeMessage;
                Snackbar welcomeBar;
                if (isNetworkConnected()) {
                    welcomeMessage = getResources().getText(R.string.welcome);
                    welcomeBar =
                            Snackbar.make(this.scalableContainer, R.string.welcome, 0)
                                    .setAction(welcomeMessage, null);
                } else {
                    welcomeMessage = getResources().getText(R.string.no_internet);
                    welcomeBar =
                            Snackbar.make(this.scalableContainer, R.string.no_internet, 0)
                                    .setAction(welcomeMessage, null);
                }
                welcomeBar.show();
            }
            initConsent();
        } catch (Exception e) {
        }
        return true;
    }

    /**
     * Releases the wake lock if held before the activity goes; failures are ignored.
     */
    @Override
    protected synchronized void onDestroy() {
        try {
            if (this.wakeLock == null) {
                PowerManager powerManager =
                        (PowerManager)
                                getSystemService(Context.POWER_SERVICE);
                if (powerManager != null) {
                    this.wakeLock =
                            powerManager.newWakeLock(
                                    PowerManager.FULL_WAKE_LOCK,
                                    "video:crossword:lock");
                }
            }
            if (this.wakeLock.isHeld()) {
                this.wakeLock.release();
            }
        } catch (Exception e) {
        }
        try {
            super.onDestroy();
        } catch (Exception e2) {
        }
    }

    /**
     * Errors in the controller are swallowed and the platform handler still runs.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        try {
            this.menuController.onMenuItemClicked(menuItem);
        } catch (Exception e) {
        }
        return super.onOptionsItemSelected(menuItem);
    }

    /**
     * Releases the wake lock, autosaves, then stores the current settings in preferences.
     * IronSource.onPause runs on every path: after an Error it runs and the Error is rethrown.
     */
    @Override
    protected synchronized void onPause() {
        try {
            super.onPause();
            if (this.wakeLock != null && this.wakeLock.isHeld()) {
                this.wakeLock.release();
            }
            saveOnPause();
            String currentLanguage = this.languageCode;
            if (this.crosswordSet != null) {
                currentLanguage = this.crosswordSet.getLanguage();
            }
            // The view submenu's selected item id is saved, or hosId when none is selected.
            int currentThemeId = this.hosId;
            if (this.hintCountItem != null) {
                currentThemeId = this.hintCountItem.getItemId();
            }
            this.savedState =
                    new SavedState(
                            currentLanguage,
                            this.puzzleName,
                            this.selectedThemeId,
                            this.sosId,
                            currentThemeId,
                            this.startTime,
                            this.scaleFactor.floatValue(),
                            this.hintSwitchOn,
                            this.switchSet,
                            this.hintsOn);
            if (this.preferencesStore != null) {
                this.preferencesStore.save(this.savedState);
            }
        } catch (Exception e) {
        } catch (Throwable stateError) {
            try {
                IronSource.onPause(this);
            } catch (Throwable th2) {
            }
            throw stateError;
        }
        try {
            IronSource.onPause(this);
        } catch (Throwable th3) {
        }
    }

    @Override
    public void onPostCreate(Bundle savedInstanceState) {
        try {
            super.onPostCreate(savedInstanceState);
        } catch (Exception e) {
        }
    }

    @Override
    public void onPostResume() {
        try {
            super.onPostResume();
        } catch (Exception e) {
        }
    }

    /**
     * Takes the wake lock again and, on every path, passes the resume to IronSource, rethrowing an
     * Error after it.
     */
    @Override
    protected synchronized void onResume() {
        try {
            super.onResume();
            acquireWakeLock();
        } catch (Exception e) {
        } catch (Throwable resumeError) {
            try {
                IronSource.onResume(this);
            } catch (Throwable th) {
            }
            throw resumeError;
        }
        try {
            IronSource.onResume(this);
        } catch (Throwable th2) {
        }
    }

    /**
     * Keys must match those read in onCreate and restoreState. Tooltips and the cell matrix are
     * only saved when a reader exists.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        try {
            super.onSaveInstanceState(outState);
            String[] schemaSnapshot = this.viewModel.getSchema().getValue();
            outState.putStringArray("mcwSchema", schemaSnapshot);
            ParcelableList parcelableWords = new ParcelableList();
            parcelableWords.setList(this.words);
            outState.putParcelable("low", parcelableWords);
            // A read puzzle saves answers, tooltips and cell colours, which restoreState puts back
            // into the view model.
            if (this.crosswordReader != null) {
                this.crosswordReader.loadAnswers();
                String[] solvedSnapshot = this.viewModel.getAnswerRows().getValue();
                if (solvedSnapshot != null) {
                    outState.putStringArray("cwCompleted", solvedSnapshot);
                }
                outState.putStringArray("toolTips", this.viewModel.getToolTips().getValue());
                ParcelableIntMatrix completionSnapshot =
                        new ParcelableIntMatrix(this.viewModel.getCellColors().getValue());
                outState.putParcelable("ca", completionSnapshot);
            } else if (this.progressTracker != null) {
                // A generator puzzle has no reader: the checker collects its letters.
                this.progressTracker.loadLetters();
                outState.putStringArray("cwCompleted", this.viewModel.getAnswerRows().getValue());
            }
            if (this.crosswordSet != null) {
                outState.putString("prefix", this.crosswordSet.getLanguage());
            }
            if (this.selectedLayoutItem != null) {
                outState.putInt("ls", this.selectedLayoutItem.getItemId());
            }
            if (this.selectedSizeItem != null) {
                outState.putInt("ss", this.selectedSizeItem.getItemId());
            }
            if (this.hardnessItem != null) {
                outState.putInt("hs", this.hardnessItem.getItemId());
            }
            if (this.selectedScriptItem != null) {
                outState.putInt("sos", this.selectedScriptItem.getItemId());
            }
            if (this.hintCountItem != null) {
                outState.putInt("hos", this.hintCountItem.getItemId());
            }
            // Lets restoreState keep later manual saves in the same folder.
            if (this.savedDir != null) {
                outState.putString("loadedSave", this.savedDir.toString());
            }
            outState.putString("name", this.puzzleName);
            outState.putString("lang", this.languageCode);
            if (this.hintSwitch != null) {
                outState.putBoolean("hintSwitch", this.hintSwitch.isChecked());
            }
            outState.putBoolean("isPlayerCreated", this.playerCreated);
            outState.putBoolean("is100Enabled", this.is100Enabled);
            outState.putFloat("scaleFactor", this.scaleFactor.floatValue());
            outState.putLong("startTime", this.startTime);
        } catch (Exception e) {
        }
    }

    @Override
    public void onStart() {
        try {
            super.onStart();
        } catch (Exception e) {
        }
    }

    @Override
    public void onStop() {
        try {
            super.onStop();
        } catch (Exception e) {
        }
    }

    public synchronized MenuItem getSelectedScriptItem() {
        return this.selectedScriptItem;
    }

    public synchronized MenuItem getSelectedSizeItem() {
        return this.selectedSizeItem;
    }

    public synchronized void setSelectedScriptItem(MenuItem item) {
        if (PuzzleConfig.isListedId(PuzzleConfig.SCRIPT_ITEM_IDS, item.getItemId())) {
            this.selectedScriptItem = item;
        }
    }

    public ScrollView getVerticalScroll() {
        return this.verticalScroll;
    }

    public synchronized void setSelectedSizeItem(MenuItem menuItem) {
        if (PuzzleConfig.isListedId(PuzzleConfig.SIZE_ITEM_IDS, menuItem.getItemId())) {
            this.selectedSizeItem = menuItem;
        }
    }

    /**
     * Average milliseconds per correct word: 60000 ms since startTime with 3 correct words gives
     * 20000. Skipped when no word is correct, on error (-1), when timing is void, or with the hint
     * switch on.
     */
    public void updateSolveTime() {
        try {
            int checkResult = refreshSolveProgress();
            if (checkResult > 0 && this.startTime > -1 && !this.hintSwitchOn) {
                this.solveTime = (System.currentTimeMillis() - this.startTime) / checkResult;
            }
        } catch (Exception e) {
        }
    }

    /**
     * Hides or shows both the item and its action view together.
     */
    public void setItemVisibility(MenuItem menuItem, boolean isVisible) {
        int visibility = isVisible ? 0 : 4;
        if (menuItem != null) {
            menuItem.getActionView().setVisibility(visibility);
            menuItem.setVisible(isVisible);
        }
    }

    /**
     * Collects typed letters, counts correct words and reports progress; a fully solved puzzle
     * deletes its save folder and refreshes the load menu. With 20 words and 5 incorrect the
     * snackbar gets 15 and 20. Returns -1 on any error.
     */
    public synchronized int refreshSolveProgress() {
        try {
            if (this.progressTracker == null) {
                this.progressTracker = new CrosswordChecker(this);
            }
            this.progressTracker.loadLetters();
            int checkResult = this.progressTracker.countCorrectWords();
            List remainingWords = this.viewModel.getIncorrectWords().getValue();
            if (remainingWords.isEmpty()) {
                deleteSaveDir(true);
            }
            this.words = this.viewModel.getWordSlots().getValue();
            int completedCount = this.words.size() - remainingWords.size();
            showProgressSnackbar(completedCount, this.words.size());
            return checkResult;
        } catch (Exception e) {
            return -1;
        }
    }

    public synchronized WorkManager getWorkManager() {
        return this.workManager;
    }

    /**
     * Cell width from the reader when one exists, else the computed cell size; getGridRows does
     * the same with the reader's maximum size.
     */
    public synchronized int getGridColumns() {
        if (this.crosswordReader != null) {
            return this.crosswordReader.getCellSize();
        }
        return getCellSize();
    }

    /**
     * On dismissal, whatever the cause, the snackbar offers an interstitial.
     */
    public synchronized void showProgressSnackbar(int completedCount, int totalCount) {
        try {
            String progressText = MessageFormat.format(getString(R.string.progress), completedCount, totalCount);
            Snackbar snackbar = Snackbar.make(this.scalableContainer, progressText, 0);
            Snackbar adSnackbar = snackbar.addCallback(new BaseTransientBottomBar.BaseCallback<Snackbar>() {
                @Override
                public void onDismissed(Snackbar transientBar, int dismissEvent) {
                    onSnackbarDismissed(transientBar, dismissEvent);
                }

                public void onSnackbarDismissed(Snackbar snackbar, int dismissEvent) {
                    MainActivity.this.showInterstitialAd();
                }
            });
            adSnackbar.show();
        } catch (Exception e) {
        }
    }

    public synchronized int getGridRows() {
        if (this.crosswordReader != null) {
            return this.crosswordReader.getMaxCellSize();
        }
        return getCellSize();
    }

    public void showSnackbar(String message) {
        Snackbar.make(this.scalableContainer, message, Snackbar.LENGTH_LONG).setAction(message, null).show();
    }

    /**
     * Clears playerOpen at once so a new video may start; on the UI thread it calls the page's
     * stop(), hides the player and the stop button and enables the drawer again.
     */
    public void stopPlayer() {
        this.playerOpen = false;
        runOnUiThread(() -> {
            try {
                this.webView.evaluateJavascript("stop()", value -> {
                });
                if (this.webView != null) {
                    this.webView.setVisibility(8);
                }
                FloatingActionButton stopButton = findViewById(R.id.fab_stop);
                stopButton.setVisibility(8);
                if (this.drawerLayout != null) {
                    this.drawerLayout.setEnabled(true);
                }
            } catch (Exception e) {
            }
        });
    }

    /**
     * Empties both accumulated maps, so completeness is counted afresh for the next puzzle.
     */
    public void clearCellMaps() {
        this.verticalCellMap.clear();
        this.horizontalCellMap.clear();
    }

}
