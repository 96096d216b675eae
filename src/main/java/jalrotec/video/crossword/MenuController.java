/*
 * Keeps the activity's two menus in step: the main menu with nav_ ids, used from the drawer, and
 * the options menu with opt_ ids. onDrawerItemSelected and onMenuItemClicked each store the
 * clicked item in a MainActivity selection slot and find the matching parent in the other menu.
 * They then call a private select helper that checks the twin item, retitles a header as key:value
 * through setItemTitle, and applies the change: language, puzzle file, fragment or board rebuild.
 * The slots pair up as layout with theme for language, size with script for puzzle size, and
 * hardness with hint count for view mode; the first slot of each pair holds the main-menu item.
 * restoreMenuState refills the main-menu slots from saved ids, and all state lives in
 * MainActivity.
 */
package jalrotec.video.crossword;

import menus.MenuIds;

import fragments.GridFragment;
import fragments.ListFragment;
import fragments.ScrollFragment;

import android.view.Menu;
import android.view.MenuItem;
import android.widget.ImageView;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

public class MenuController {
    /**
     * Every private helper calls getActivity again on each use; the two public handlers and
     * restoreMenuState read the activity once into a local.
     */
    private final ActivityProvider activityProvider;

    /**
     * The constructor assigns a MainActivity to a field of this type, so MainActivity implements
     * this interface. getActivity supplies the activity for every lookup, menu-helper call and
     * state change in this class.
     */
    public interface ActivityProvider {
        MainActivity getActivity();
    }

    public MenuController(MainActivity activityProvider) {
        this.activityProvider = activityProvider;
    }

    /**
     * Each call creates a new ImageView with the activity as its context, sets iconResId on it and
     * installs it as the item's action view. Every restore therefore replaces the item's action
     * view with a fresh one.
     */
    private void setMenuIcon(MenuItem item, int iconResId) {
        ImageView icon = new ImageView(activityProvider.getActivity());
        icon.setImageResource(iconResId);
        item.setActionView(icon);
    }

    /**
     * Re-runs the activity's click handlers for items R.id.nav_size and R.id.nav_view_mode when they are
     * visible, so they act on the state just changed. Both items must exist in the main menu; a
     * null lookup throws here.
     */
    private void triggerVisibleItems() {
        MenuItem sizeMenu = activityProvider.getActivity().getMenuHelper().findItemById(activityProvider.getActivity().getMainMenu(), R.id.nav_size);
        if (sizeMenu.isVisible()) {
            activityProvider.getActivity().csmenuOnClick(sizeMenu);
        }
        MenuItem viewModeMenu = activityProvider.getActivity().getMenuHelper().findItemById(activityProvider.getActivity().getMainMenu(), R.id.nav_view_mode);
        if (viewModeMenu.isVisible()) {
            activityProvider.getActivity().hardnessmenuOnClick(viewModeMenu);
        }
    }

    /**
     * Treats the item's title as a save key: the String hashCode of the title is looked up in
     * getSavePaths and, on a hit, that same int goes to loadSave. Titles with equal hashes share
     * one entry, and the title must be non-null. onDrawerItemSelected runs this for every pick
     * before the group and switch handling, so a matching save loads before the pick is applied.
     */
    private void dispatchTitleHash(MenuItem menuItem) {
        if (activityProvider.getActivity().getSavePaths().containsKey(menuItem.getTitle().hashCode())) {
            activityProvider.getActivity().loadSave(menuItem.getTitle().hashCode());
        }
    }

    /**
     * A linear scan of MenuIds.hardnessIds, false for an empty array. A hit in
     * onDrawerItemSelected stores the drawer item in the hardness slot and looks up parent
     * R.id.opt_view in the options menu.
     */
    private boolean isHardnessGroupItem(int i) {
        for (int i2 : MenuIds.hardnessIds) {
            if (i2 == i) return true;
        }
        return false;
    }

    /**
     * Drawer language ids. A hit stores the item in the layout slot and looks up R.id.opt_language
     * in the options menu.
     */
    private boolean isLayoutGroupItem(int i) {
        for (int i2 : MenuIds.layoutIds) {
            if (i2 == i) return true;
        }
        return false;
    }

    /**
     * Options view-mode ids. A hit in onMenuItemClicked stores the item in the hint-count slot and
     * looks up R.id.nav_view_mode in the main menu.
     */
    private boolean isHintCountGroupItem(int i) {
        for (int i2 : MenuIds.hintCountIds) {
            if (i2 == i) return true;
        }
        return false;
    }

    /**
     * Options language ids, paired with the theme slot and main-menu parent R.id.nav_language.
     */
    private boolean isThemeGroupItem(int i) {
        for (int i2 : MenuIds.themeIds) {
            if (i2 == i) return true;
        }
        return false;
    }

    /**
     * Options size ids, paired with the script slot and main-menu parent R.id.nav_size.
     */
    private boolean isScriptGroupItem(int i) {
        for (int i2 : MenuIds.scriptIds) {
            if (i2 == i) return true;
        }
        return false;
    }

    /**
     * Drawer size ids, paired with the size slot and options parent R.id.opt_size.
     */
    private boolean isSizeGroupItem(int i) {
        for (int i2 : MenuIds.sizeIds) {
            if (i2 == i) return true;
        }
        return false;
    }

    /**
     * Swaps in the fragment for view ids R.id.nav_grid, R.id.nav_list or R.id.nav_scroll, and only when a
     * different fragment type is showing, so re-selecting the current view keeps its fragment. Any
     * other id does nothing. Unlike the click handlers, the board is not recreated here.
     */
    private void showFragmentForItem(int i) {
        // Each branch tests the current fragment with instanceof, so a subclass of the target
        // fragment also counts as already showing and is kept.
        if (i != R.id.nav_grid) {
            if (i != R.id.nav_list) {
                if (i == R.id.nav_scroll && !(activityProvider.getActivity().getCrosswordSet().getCurrentFragment() instanceof ScrollFragment)) {
                    activityProvider.getActivity().getCrosswordSet().replaceFragment(new ScrollFragment());
                }
            } else if (!(activityProvider.getActivity().getCrosswordSet().getCurrentFragment() instanceof ListFragment)) {
                activityProvider.getActivity().getCrosswordSet().replaceFragment(new ListFragment());
            }
        } else if (!(activityProvider.getActivity().getCrosswordSet().getCurrentFragment() instanceof GridFragment)) {
            activityProvider.getActivity().getCrosswordSet().replaceFragment(new GridFragment());
        }
    }

    /**
     * Used for drawer picks: checks options item i, makes it the stored hint-count item and passes
     * the drawer id i2 to updateMenuItemTitle. The previous hint-count item must already be set. The found
     * item is stored even when null.
     */
    private void selectExclusiveItem(Menu menu, int i, int i2) {
        // The lookup searches the submenu the caller passes in, which is the options parent's
        // submenu in onDrawerItemSelected.
        MenuItem findMenuItem = activityProvider.getActivity().getMenuHelper().findItemById(menu, i);
        if (findMenuItem != null) {
            findMenuItem.setChecked(true);
        }
        // This must come after the new item is checked and before the setter: until
        // setHintCountItem runs, getHintCountItem still returns the old selection.
        activityProvider.getActivity().getHintCountItem().setChecked(false);
        activityProvider.getActivity().setHintCountItem(findMenuItem);
        activityProvider.getActivity().getMenuHelper().updateMenuItemTitle(R.id.nav_view_header, R.id.nav_view_mode, i2);
        triggerVisibleItems();
    }

    /**
     * Used for options picks: checks main-menu item i, makes it the stored hardness item and puts
     * str after the key of header R.id.nav_view_header. The previous hardness item must already be set. A
     * null find result is still stored.
     */
    private void selectItemWithTitle(Menu menu, int i, String str) {
        MenuItem findMenuItem = activityProvider.getActivity().getMenuHelper().findItemById(menu, i);
        if (findMenuItem != null) {
            findMenuItem.setChecked(true);
        }
        // The previous hardness item must be non-null; there is no null guard here, unlike
        // selectLanguageItem.
        activityProvider.getActivity().getHardnessItem().setChecked(false);
        activityProvider.getActivity().setHardnessItem(findMenuItem);
        // Only the main-menu view header is retitled. The menu argument plays no part in that
        // lookup.
        setGroupTitle(str);
    }

    /**
     * Always looks the header up in the main menu. A missing header makes setItemTitle fail on the
     * null item.
     */
    private void setGroupTitle(String str) {
        setItemTitle(activityProvider.getActivity().getMenuHelper().findItemById(activityProvider.getActivity().getMainMenu(), R.id.nav_view_header), str);
    }

    /**
     * Drawer-side language pick: checks options item i, replaces the stored theme item, passes i2
     * to updateMenuItemTitle, then changes the language. The visible handlers re-run only after the language
     * change. The previous theme item may be null here.
     */
    private void selectLanguageItem(Menu menu, int i, int i2, String str) {
        MenuItem findMenuItem = activityProvider.getActivity().getMenuHelper().findItemById(menu, i);
        if (findMenuItem != null) {
            findMenuItem.setChecked(true);
        }
        if (activityProvider.getActivity().getSelectedThemeItem() != null) {
            activityProvider.getActivity().getSelectedThemeItem().setChecked(false);
        }
        // The found item is stored even when the lookup returned null, so the theme slot can
        // become null; the guard above covers that on the next drawer language pick.
        activityProvider.getActivity().setSelectedThemeItem(findMenuItem);
        activityProvider.getActivity().getMenuHelper().updateMenuItemTitle(R.id.nav_language_header, R.id.nav_language, i2);
        activityProvider.getActivity().changeLanguage(str);
        triggerVisibleItems();
    }

    /**
     * str2 is the clicked item's title, shown in header R.id.nav_language_header. str is the value passed to
     * changeLanguage. Keep the argument order.
     */
    private void updateTitleAndLanguage(String str, String str2) {
        setItemTitle(activityProvider.getActivity().getMenuHelper().findItemById(activityProvider.getActivity().getMainMenu(), R.id.nav_language_header), str2);
        activityProvider.getActivity().changeLanguage(str);
    }

    /**
     * Options-side language pick: checks main-menu item i and unchecks the previous layout item
     * only when it is checkable. It then stores the found item, even null, as the layout item,
     * writes str2 into the language header and changes the language to str. The previous layout
     * item must be non-null because isCheckable is called on it without a guard. No handler re-run
     * follows, unlike the drawer path.
     */
    private void selectItemAndTitle(Menu menu, int i, String str, String str2) {
        MenuItem findMenuItem = activityProvider.getActivity().getMenuHelper().findItemById(menu, i);
        if (findMenuItem != null) {
            findMenuItem.setChecked(true);
        }
        if (activityProvider.getActivity().getSelectedLayoutItem().isCheckable()) {
            activityProvider.getActivity().getSelectedLayoutItem().setChecked(false);
        }
        activityProvider.getActivity().setSelectedLayoutItem(findMenuItem);
        updateTitleAndLanguage(str, str2);
    }

    /**
     * Drawer-side level pick: checks options item i and stores it as the script item only if
     * found. A failed lookup therefore keeps the old selection, which has already been unchecked.
     * Then come updateMenuItemTitle, the new puzzle name, the board rebuild and the handler re-run, in that
     * order.
     */
    private void selectLevelItem(Menu menu, int i, int i2, String str) {
        MenuItem findMenuItem = activityProvider.getActivity().getMenuHelper().findItemById(menu, i);
        if (findMenuItem != null) {
            findMenuItem.setChecked(true);
        }
        // The old script item is unchecked before the conditional store below and must be
        // non-null. When the lookup fails, the slot keeps an item that is now unchecked.
        activityProvider.getActivity().getSelectedScriptItem().setChecked(false);
        if (findMenuItem != null) {
            activityProvider.getActivity().setSelectedScriptItem(findMenuItem);
        }
        activityProvider.getActivity().getMenuHelper().updateMenuItemTitle(R.id.nav_size_header, R.id.nav_size, i2);
        activityProvider.getActivity().setPuzzleName(str);
        activityProvider.getActivity().recreateBoard();
        triggerVisibleItems();
    }

    /**
     * Options-side level pick: checks main-menu item i and stores it as the size item only if
     * found. str is the shown title for header R.id.nav_size_header; str2 is the puzzle name.
     */
    private void selectNamedItem(Menu menu, int i, String str, String str2) {
        MenuItem findMenuItem = activityProvider.getActivity().getMenuHelper().findItemById(menu, i);
        if (findMenuItem != null) {
            findMenuItem.setChecked(true);
        }
        // The previous size item must be non-null; there is no guard, unlike onDrawerItemSelected.
        activityProvider.getActivity().getSelectedSizeItem().setChecked(false);
        if (findMenuItem != null) {
            activityProvider.getActivity().setSelectedSizeItem(findMenuItem);
        }
        // Example: options pick R.id.opt_size_8 arrives with i = R.id.nav_size_8, str = that
        // item's title and str2 = "8.cw". The size header then shows that title after its key, and
        // the puzzle name becomes "8.cw".
        updateGroupTitles(str, str2);
    }

    /**
     * The steps run in a fixed order: header retitle, then puzzle name, then board rebuild, so
     * recreateBoard runs after the name is set. Unlike selectLevelItem, no handler re-run follows.
     */
    private void updateGroupTitles(String str, String str2) {
        setItemTitle(activityProvider.getActivity().getMenuHelper().findItemById(activityProvider.getActivity().getMainMenu(), R.id.nav_size_header), str);
        activityProvider.getActivity().setPuzzleName(str2);
        activityProvider.getActivity().recreateBoard();
    }

    /**
     * Restores the language, size and view-mode selections from their ids; menu must be the main
     * menu. With loadSave, the items are checked and only header R.id.nav_language_header is
     * retitled. Otherwise headers R.id.nav_language_header, R.id.nav_size_header and
     * R.id.nav_view_header are all retitled and the fragment for viewModeItemId is shown. A
     * missing parent leaves that selection untouched; a missing child stores null.
     */
    public void restoreMenuState(Menu menu, int languageItemId, int sizeItemId, int viewModeItemId, boolean loadSave) {
        // Read once here; every lookup below goes through its menu helper and expects menu to be
        // the main menu.
        MainActivity activity = activityProvider.getActivity();
        if(loadSave){
            // Each group looks up its parent first and then the saved child id inside that
            // parent's submenu, never in the top-level menu.
            MenuItem languageMenu = activity.getMenuHelper().findItemById(menu, R.id.nav_language);
            if(languageMenu != null){
                activity.setSelectedLayoutItem(activity.getMenuHelper().findItemById(languageMenu.getSubMenu(), languageItemId));
                if(activity.getSelectedLayoutItem() != null){
                    activity.getSelectedLayoutItem().setChecked(true);
                    // The header is not null-checked in this branch, so R.id.nav_language_header
                    // must exist whenever a saved language item is found.
                    MenuItem languageHeader = activity.getMenuHelper().findItemById(menu, R.id.nav_language_header);
                    setItemTitle(languageHeader, activity.getSelectedLayoutItem().getTitle().toString());
                }
            }
            MenuItem sizeMenu = activity.getMenuHelper().findItemById(menu, R.id.nav_size);
            if(sizeMenu != null){
                activity.setSelectedSizeItem(activity.getMenuHelper().findItemById(sizeMenu.getSubMenu(), sizeItemId));
                if(activity.getSelectedSizeItem() != null){
                    activity.getSelectedSizeItem().setChecked(true);
                }
            }
            MenuItem viewModeMenu = activity.getMenuHelper().findItemById(menu, R.id.nav_view_mode);
            if(viewModeMenu != null){
                // The view-mode child goes into the hardness slot, the same slot
                // onDrawerItemSelected fills for drawer view picks.
                activity.setHardnessItem(activity.getMenuHelper().findItemById(viewModeMenu.getSubMenu(), viewModeItemId));
                if(activity.getHardnessItem() != null){
                    activity.getHardnessItem().setChecked(true);
                }
            }
        } else {
            MenuItem languageMenu = activity.getMenuHelper().findItemById(menu, R.id.nav_language);
            MenuItem languageHeader = activity.getMenuHelper().findItemById(menu, R.id.nav_language_header);
            // Here both the parent and its header must be found; if either lookup fails, the
            // layout slot is left as it was.
            if(languageMenu != null && languageHeader != null){
                activity.setSelectedLayoutItem(activity.getMenuHelper().findItemById(languageMenu.getSubMenu(), languageItemId));
                if(activity.getSelectedLayoutItem() != null){
                    // The header takes the restored child's own title as its value, and the child
                    // is checked after the retitle.
                    setItemTitle(languageHeader, activity.getSelectedLayoutItem().getTitle().toString());
                    activity.getSelectedLayoutItem().setChecked(true);
                }
            }
            MenuItem sizeMenu = activity.getMenuHelper().findItemById(menu, R.id.nav_size);
            MenuItem sizeHeader = activity.getMenuHelper().findItemById(menu, R.id.nav_size_header);
            if(sizeMenu != null && sizeHeader != null){
                activity.setSelectedSizeItem(activity.getMenuHelper().findItemById(sizeMenu.getSubMenu(), sizeItemId));
                if(activity.getSelectedSizeItem() != null){
                    // The size header gets the restored size child's title, matching what a drawer
                    // size pick would show.
                    setItemTitle(sizeHeader, activity.getSelectedSizeItem().getTitle().toString());
                    activity.getSelectedSizeItem().setChecked(true);
                }
            }
            MenuItem viewModeMenu = activity.getMenuHelper().findItemById(menu, R.id.nav_view_mode);
            MenuItem viewModeHeader = activity.getMenuHelper().findItemById(menu, R.id.nav_view_header);
            if(viewModeMenu != null && viewModeHeader != null){
                // The view-mode child goes to the hardness slot and its title to header
                // R.id.nav_view_header before the fragment swap below.
                activity.setHardnessItem(activity.getMenuHelper().findItemById(viewModeMenu.getSubMenu(), viewModeItemId));
                if(activity.getHardnessItem() != null){
                    setItemTitle(viewModeHeader, activity.getHardnessItem().getTitle().toString());
                    activity.getHardnessItem().setChecked(true);
                }
            }
            // Only the view ids R.id.nav_grid, R.id.nav_list and R.id.nav_scroll change the fragment. Other
            // values of viewModeItemId leave it as it is.
            showFragmentForItem(viewModeItemId);
        }
        // After selection, every call closes the submenus of R.id.nav_view_mode and R.id.nav_language and
        // collapses their action views.
        if(menu.size() > 0){
            // Only top-level items are walked; an empty menu skips the loop. Top-level ids other
            // than the two cases fall through the switch untouched.
            for(int index = 0; index < menu.size(); index++){
                MenuItem item = menu.getItem(index);
                switch(item.getItemId()){
                    case R.id.nav_view_mode:
                        Menu viewModeSubMenu = item.getSubMenu();
                        // getSubMenu must be non-null for these two parent ids, since close is
                        // called on the result without a check; collapseActionView then folds the
                        // parent.
                        viewModeSubMenu.close();
                        item.collapseActionView();
                        // Every view-mode child is scanned, but only R.id.nav_scroll is acted on;
                        // the other children keep the checked state set above.
                        for(int j = 0;j < viewModeSubMenu.size(); j++){
                            MenuItem subItem = viewModeSubMenu.getItem(j);
                            // Item R.id.nav_scroll is checked here only when restoring from a save
                            // whose view-mode item viewModeItemId, checked above, is this item.
                            if(subItem.getItemId() == R.id.nav_scroll && loadSave && viewModeItemId == R.id.nav_scroll){
                                subItem.setChecked(true);
                            }
                        }
                        break;
                    case R.id.nav_language:
                        Menu languageSubMenu = item.getSubMenu();
                        languageSubMenu.close();
                        item.collapseActionView();
                        // Each language child with a case below gets its flag icon through
                        // setMenuIcon, and an id with no case gets none. R.id.nav_eng alone also
                        // has its checked state rewritten here.
                        for(int pos = 0;pos < languageSubMenu.size(); pos++){
                            MenuItem subItem = languageSubMenu.getItem(pos);
                            switch(subItem.getItemId()){
                                case R.id.nav_ara:
                                    setMenuIcon(subItem, R.drawable.lang_ara);
                                    break;
                                case R.id.nav_sin:
                                    setMenuIcon(subItem, R.drawable.lang_sin);
                                    break;
                                case R.id.nav_deu:
                                    setMenuIcon(subItem, R.drawable.lang_deu);
                                    break;
                                case R.id.nav_eng:
                                    setMenuIcon(subItem, R.drawable.lang_eng);
                                    // Item R.id.nav_eng is checked only when it is the
                                    // languageItemId selected above.
                                    subItem.setChecked(languageItemId == R.id.nav_eng);
                                    break;
                                case R.id.nav_esp:
                                    setMenuIcon(subItem, R.drawable.lang_esp);
                                    break;
                                case R.id.nav_fil:
                                    setMenuIcon(subItem, R.drawable.lang_fil);
                                    break;
                                case R.id.nav_fra:
                                    setMenuIcon(subItem, R.drawable.lang_fra);
                                    break;
                                case R.id.nav_heb:
                                    setMenuIcon(subItem, R.drawable.lang_heb);
                                    break;
                                case R.id.nav_ind:
                                    setMenuIcon(subItem, R.drawable.lang_ind);
                                    break;
                                case R.id.nav_ita:
                                    setMenuIcon(subItem, R.drawable.lang_ita);
                                    break;
                                case R.id.nav_jap:
                                    setMenuIcon(subItem, R.drawable.lang_jap);
                                    break;
                                case R.id.nav_kor:
                                    setMenuIcon(subItem, R.drawable.lang_kor);
                                    break;
                                case R.id.nav_ned:
                                    setMenuIcon(subItem, R.drawable.lang_ned);
                                    break;
                                case R.id.nav_pol:
                                    setMenuIcon(subItem, R.drawable.lang_pol);
                                    break;
                                case R.id.nav_por:
                                    setMenuIcon(subItem, R.drawable.lang_por);
                                    break;
                                case R.id.nav_rus:
                                    setMenuIcon(subItem, R.drawable.lang_rus);
                                    break;
                                case R.id.nav_swe:
                                    setMenuIcon(subItem, R.drawable.lang_swe);
                                    break;
                                case R.id.nav_tha:
                                    setMenuIcon(subItem, R.drawable.lang_tha);
                                    break;
                                case R.id.nav_tur:
                                    setMenuIcon(subItem, R.drawable.lang_tur);
                                    break;
                            }
                        }
                        break;
                }

            }
        }
    }

    // Applies the selected item and mirrors the selection into the options menu.
    public boolean onDrawerItemSelected(MenuItem menuItem) {
        MainActivity activity = activityProvider.getActivity();
        int itemId = menuItem.getItemId();
        // The clicked drawer item is checked before its group's previous selection is unchecked
        // below.
        menuItem.setChecked(true);
        dispatchTitleHash(menuItem);
        // Stays null for ids in none of the three drawer groups, or when the options menu lacks
        // the parent. Every mirroring case below then skips its select helper.
        MenuItem crossingParent = null;
        // The three group blocks are independent ifs: if an id were in more than one array, the
        // last matching block would set crossingParent.
        if (isLayoutGroupItem(menuItem.getItemId())) {
            // Null guard: the slot can hold null, for example after restoreMenuState could not
            // find a saved id in the submenu.
            if(activity.getSelectedLayoutItem() != null){
                activity.getSelectedLayoutItem().setChecked(false);
            }
            activity.setSelectedLayoutItem(menuItem);
            crossingParent = activity.getMenuHelper().findItemById(activity.getOptionsMenu(), R.id.opt_language);
        }
        if (isSizeGroupItem(menuItem.getItemId())) {
            if(activity.getSelectedSizeItem() != null){
                activity.getSelectedSizeItem().setChecked(false);
            }
            activity.setSelectedSizeItem(menuItem);
            crossingParent = activity.getMenuHelper().findItemById(activity.getOptionsMenu(), R.id.opt_size);
        }
        if (isHardnessGroupItem(menuItem.getItemId())) {
            if(activity.getHardnessItem() != null){
                activity.getHardnessItem().setChecked(false);
            }
            activity.setHardnessItem(menuItem);
            crossingParent = activity.getMenuHelper().findItemById(activity.getOptionsMenu(), R.id.opt_view);
        }
        // Each case maps the drawer id to its options twin. Size cases pass a puzzle file name,
        // for example R.id.nav_size_64 goes to R.id.ror with "64.cw". Language cases pass a
        // three-letter code for changeLanguage, for example R.id.nav_deu goes to R.id.opt_deu with
        // "deu".
        switch(itemId){
            case R.id.nav_size_100:
                // Mirroring happens only when the item matched the size group and R.id.opt_size
                // exists in the options menu; otherwise the drawer item stays checked but nothing
                // else changes.
                if(crossingParent != null){
                    selectLevelItem(crossingParent.getSubMenu(), R.id.nl, R.id.nav_size_100, "100.cw");
                }
                break;
            case R.id.nav_size_16:
                if(crossingParent != null){
                    selectLevelItem(crossingParent.getSubMenu(), R.id.no_word_script2, R.id.nav_size_16, "16.cw");
                }
                break;
            case R.id.nav_size_2:
                if(crossingParent != null){
                    selectLevelItem(crossingParent.getSubMenu(), R.id.opt_size_2, R.id.nav_size_2, "2.cw");
                }
                break;
            case R.id.nav_size_32:
                if(crossingParent != null){
                    selectLevelItem(crossingParent.getSubMenu(), R.id.know, R.id.nav_size_32, "32.cw");
                }
                break;
            case R.id.nav_size_4:
                if(crossingParent != null){
                    selectLevelItem(crossingParent.getSubMenu(), R.id.opt_size_4, R.id.nav_size_4, "4.cw");
                }
                break;
            case R.id.nav_size_64:
                if(crossingParent != null){
                    selectLevelItem(crossingParent.getSubMenu(), R.id.ror, R.id.nav_size_64, "64.cw");
                }
                break;
            case R.id.nav_size_8:
                if(crossingParent != null){
                    selectLevelItem(crossingParent.getSubMenu(), R.id.opt_size_8, R.id.nav_size_8, "8.cw");
                }
                break;
            case R.id.nav_ara:
                // The same guard applies to language picks: without parent R.id.opt_language, no
                // options item is checked and changeLanguage is not called.
                if(crossingParent != null){
                    selectLanguageItem(crossingParent.getSubMenu(), R.id.opt_ara, R.id.nav_ara, "ara");
                }
                break;
            case R.id.nav_check:
                // Action cases such as this one do not use crossingParent, so they run whatever
                // the group tests found.
                activity.refreshSolveProgress();
                break;
            case R.id.nav_sin:
                if(crossingParent != null){
                    selectLanguageItem(crossingParent.getSubMenu(), R.id.opt_sin, R.id.nav_sin, "sin");
                }
                break;
            case R.id.nav_deu:
                if(crossingParent != null){
                    selectLanguageItem(crossingParent.getSubMenu(), R.id.opt_deu, R.id.nav_deu, "deu");
                }
                break;
            case R.id.nav_grid:
                if(crossingParent != null){
                    // View picks mirror through selectExclusiveItem. The fragment is swapped and
                    // recreateBoard called only when another fragment type is showing, so
                    // re-picking the current view calls neither here.
                    selectExclusiveItem(crossingParent.getSubMenu(), R.id.opt_grid, R.id.nav_grid);
                    if(!(activity.getCrosswordSet().getCurrentFragment() instanceof GridFragment)){
                        activity.getCrosswordSet().replaceFragment(new GridFragment());
                        activity.recreateBoard();
                    }
                }
                break;
            case R.id.nav_eng:
                if(crossingParent != null){
                    selectLanguageItem(crossingParent.getSubMenu(), R.id.opt_eng, R.id.nav_eng, "eng");
                }
                break;
            case R.id.nav_esp:
                if(crossingParent != null){
                    selectLanguageItem(crossingParent.getSubMenu(), R.id.opt_esp, R.id.nav_esp, "esp");
                }
                break;
            case R.id.nav_exit:
                // Finishing the task does not end this method; the handler re-run and drawer close
                // below still execute.
                activity.finishAndRemoveTask();
                break;
            case R.id.nav_fil:
                if(crossingParent != null){
                    selectLanguageItem(crossingParent.getSubMenu(), R.id.opt_fil, R.id.nav_fil, "fil");
                }
                break;
            case R.id.nav_fra:
                if(crossingParent != null){
                    selectLanguageItem(crossingParent.getSubMenu(), R.id.opt_fra, R.id.nav_fra, "fra");
                }
                break;
            case R.id.nav_list:
                if(crossingParent != null){
                    selectExclusiveItem(crossingParent.getSubMenu(), R.id.opt_list, R.id.nav_list);
                    if(!(activity.getCrosswordSet().getCurrentFragment() instanceof ListFragment)){
                        activity.getCrosswordSet().replaceFragment(new ListFragment());
                        activity.recreateBoard();
                    }
                }
                break;
            case R.id.nav_heb:
                if(crossingParent != null){
                    selectLanguageItem(crossingParent.getSubMenu(), R.id.opt_heb, R.id.nav_heb, "heb");
                }
                break;
            case R.id.nav_ind:
                if(crossingParent != null){
                    selectLanguageItem(crossingParent.getSubMenu(), R.id.opt_ind, R.id.nav_ind, "ind");
                }
                break;
            case R.id.nav_ita:
                if(crossingParent != null){
                    selectLanguageItem(crossingParent.getSubMenu(), R.id.opt_ita, R.id.nav_ita, "ita");
                }
                break;
            case R.id.nav_jap:
                if(crossingParent != null){
                    selectLanguageItem(crossingParent.getSubMenu(), R.id.opt_jap, R.id.nav_jap, "jap");
                }
                break;
            case R.id.nav_kor:
                if(crossingParent != null){
                    selectLanguageItem(crossingParent.getSubMenu(), R.id.opt_kor, R.id.nav_kor, "kor");
                }
                break;
            case R.id.nav_scroll:
                if(crossingParent != null){
                    selectExclusiveItem(crossingParent.getSubMenu(), R.id.opt_scroll, R.id.nav_scroll);
                    if(!(activity.getCrosswordSet().getCurrentFragment() instanceof ScrollFragment)){
                        activity.getCrosswordSet().replaceFragment(new ScrollFragment());
                        activity.recreateBoard();
                    }
                }
                break;
            case R.id.nav_new:
                // Rebuilds the board directly; no menu selection or slot changes.
                activity.recreateBoard();
                break;
            case R.id.nav_ned:
                if(crossingParent != null){
                    selectLanguageItem(crossingParent.getSubMenu(), R.id.opt_ned, R.id.nav_ned, "ned");
                }
                break;
            case R.id.nav_pol:
                if(crossingParent != null){
                    selectLanguageItem(crossingParent.getSubMenu(), R.id.opt_pol, R.id.nav_pol, "pol");
                }
                break;
            case R.id.nav_por:
                if(crossingParent != null){
                    selectLanguageItem(crossingParent.getSubMenu(), R.id.opt_por, R.id.nav_por, "por");
                }
                break;
            case R.id.nav_rus:
                if(crossingParent != null){
                    selectLanguageItem(crossingParent.getSubMenu(), R.id.opt_rus, R.id.nav_rus, "rus");
                }
                break;
            case R.id.nav_save:
                activity.saveProgress(false);
                break;
            case R.id.nav_swe:
                if(crossingParent != null){
                    selectLanguageItem(crossingParent.getSubMenu(), R.id.opt_swe, R.id.nav_swe, "swe");
                }
                break;
            case R.id.nav_tha:
                if(crossingParent != null){
                    selectLanguageItem(crossingParent.getSubMenu(), R.id.opt_tha, R.id.nav_tha, "tha");
                }
                break;
            case R.id.nav_tur:
                if(crossingParent != null){
                    selectLanguageItem(crossingParent.getSubMenu(), R.id.opt_tur, R.id.nav_tur, "tur");
                }
                break;
            // Ids without a case have still had the check, the save lookup and any slot update
            // applied above, and the re-run and close below still follow.
            default:
                break;
        }
        // The viewById result is cast to DrawerLayout, so R.id.drawer_layout must be one.
        DrawerLayout drawer = (DrawerLayout) activity.viewById(R.id.drawer_layout);
        // Runs for every drawer pick, so a pick whose select helper already re-ran the handlers
        // re-runs them a second time here.
        triggerVisibleItems();
        // Closes the drawer from the start edge. The method returns true for every id, including
        // unmatched ones.
        drawer.closeDrawer(GravityCompat.START);
        return true;
    }

    // Applies the selected item and mirrors the selection into the main menu.
    public void onMenuItemClicked(MenuItem menuItem) {
        MainActivity activity = activityProvider.getActivity();
        int itemId = menuItem.getItemId();
        // Checked first; unlike the drawer handler, this handler does no save lookup by title.
        menuItem.setChecked(true);
        MenuItem crossingParent = null;
        if (isThemeGroupItem(menuItem.getItemId())) {
            // There is no null guard on the previous theme item, unlike the drawer handler, so the
            // slot must be set before any options language pick. The script and hint-count slots
            // below have the same precondition.
            activity.getSelectedThemeItem().setChecked(false);
            activity.setSelectedThemeItem(menuItem);
            crossingParent = activity.getMenuHelper().findItemById(activity.getMainMenu(), R.id.nav_language);
        }
        if (isScriptGroupItem(menuItem.getItemId())) {
            activity.getSelectedScriptItem().setChecked(false);
            activity.setSelectedScriptItem(menuItem);
            crossingParent = activity.getMenuHelper().findItemById(activity.getMainMenu(), R.id.nav_size);
        }
        if (isHintCountGroupItem(menuItem.getItemId())) {
            activity.getHintCountItem().setChecked(false);
            activity.setHintCountItem(menuItem);
            crossingParent = activity.getMenuHelper().findItemById(activity.getMainMenu(), R.id.nav_view_mode);
        }
        // Options ids map back to their main-menu twins. Size cases pass the clicked title for the
        // size header plus a puzzle file name, for example R.id.know goes to R.id.nav_size_32 with
        // "32.cw". Language cases pass the code and then the title, for example R.id.opt_fra goes
        // to R.id.nav_fra with "fra".
        switch(itemId){
            case R.id.nl:
                if(crossingParent != null){
                    selectNamedItem(crossingParent.getSubMenu(), R.id.nav_size_100, menuItem.getTitle().toString(), "100.cw");
                }
                break;
            case R.id.no_word_script2:
                if(crossingParent != null){
                    selectNamedItem(crossingParent.getSubMenu(), R.id.nav_size_16, menuItem.getTitle().toString(), "16.cw");
                }
                break;
            case R.id.opt_size_2:
                if(crossingParent != null){
                    selectNamedItem(crossingParent.getSubMenu(), R.id.nav_size_2, menuItem.getTitle().toString(), "2.cw");
                }
                break;
            case R.id.know:
                if(crossingParent != null){
                    selectNamedItem(crossingParent.getSubMenu(), R.id.nav_size_32, menuItem.getTitle().toString(), "32.cw");
                }
                break;
            case R.id.opt_size_4:
                if(crossingParent != null){
                    selectNamedItem(crossingParent.getSubMenu(), R.id.nav_size_4, menuItem.getTitle().toString(), "4.cw");
                }
                break;
            case R.id.ror:
                if(crossingParent != null){
                    selectNamedItem(crossingParent.getSubMenu(), R.id.nav_size_64, menuItem.getTitle().toString(), "64.cw");
                }
                break;
            case R.id.opt_size_8:
                if(crossingParent != null){
                    selectNamedItem(crossingParent.getSubMenu(), R.id.nav_size_8, menuItem.getTitle().toString(), "8.cw");
                }
                break;
            case R.id.opt_ara:
                if(crossingParent != null){
                    selectItemAndTitle(crossingParent.getSubMenu(), R.id.nav_ara, "ara", menuItem.getTitle().toString());
                }
                break;
            case R.id.opt_check:
                // Action cases mirror nothing and do not depend on crossingParent.
                activity.refreshSolveProgress();
                break;
            case R.id.opt_sin:
                if(crossingParent != null){
                    selectItemAndTitle(crossingParent.getSubMenu(), R.id.nav_sin, "sin", menuItem.getTitle().toString());
                }
                break;
            case R.id.opt_deu:
                if(crossingParent != null){
                    selectItemAndTitle(crossingParent.getSubMenu(), R.id.nav_deu, "deu", menuItem.getTitle().toString());
                }
                break;
            case R.id.opt_grid:
                if(crossingParent != null){
                    // Only the main-menu view header is retitled, with the clicked item's title.
                    // The fragment swap and rebuild follow only when a different fragment type is
                    // showing.
                    selectItemWithTitle(crossingParent.getSubMenu(), R.id.nav_grid, menuItem.getTitle().toString());
                    if(!(activity.getCrosswordSet().getCurrentFragment() instanceof GridFragment)){
                        activity.getCrosswordSet().replaceFragment(new GridFragment());
                        activity.recreateBoard();
                    }
                }
                break;
            case R.id.opt_eng:
                if(crossingParent != null){
                    selectItemAndTitle(crossingParent.getSubMenu(), R.id.nav_eng, "eng", menuItem.getTitle().toString());
                }
                break;
            case R.id.opt_esp:
                if(crossingParent != null){
                    selectItemAndTitle(crossingParent.getSubMenu(), R.id.nav_esp, "esp", menuItem.getTitle().toString());
                }
                break;
            case R.id.opt_exit:
                // Nothing follows the switch in this handler, so no menu is closed and no handlers
                // are re-run after exiting.
                activity.finishAndRemoveTask();
                break;
            case R.id.opt_fil:
                if(crossingParent != null){
                    selectItemAndTitle(crossingParent.getSubMenu(), R.id.nav_fil, "fil", menuItem.getTitle().toString());
                }
                break;
            case R.id.opt_fra:
                if(crossingParent != null){
                    selectItemAndTitle(crossingParent.getSubMenu(), R.id.nav_fra, "fra", menuItem.getTitle().toString());
                }
                break;
            case R.id.opt_list:
                if(crossingParent != null){
                    selectItemWithTitle(crossingParent.getSubMenu(), R.id.nav_list, menuItem.getTitle().toString());
                    if(!(activity.getCrosswordSet().getCurrentFragment() instanceof ListFragment)){
                        activity.getCrosswordSet().replaceFragment(new ListFragment());
                        activity.recreateBoard();
                    }
                }
                break;
            case R.id.opt_heb:
                if(crossingParent != null){
                    selectItemAndTitle(crossingParent.getSubMenu(), R.id.nav_heb, "heb", menuItem.getTitle().toString());
                }
                break;
            case R.id.opt_ind:
                if(crossingParent != null){
                    selectItemAndTitle(crossingParent.getSubMenu(), R.id.nav_ind, "ind", menuItem.getTitle().toString());
                }
                break;
            case R.id.opt_ita:
                if(crossingParent != null){
                    selectItemAndTitle(crossingParent.getSubMenu(), R.id.nav_ita, "ita", menuItem.getTitle().toString());
                }
                break;
            case R.id.opt_jap:
                if(crossingParent != null){
                    selectItemAndTitle(crossingParent.getSubMenu(), R.id.nav_jap, "jap", menuItem.getTitle().toString());
                }
                break;
            case R.id.opt_kor:
                if(crossingParent != null){
                    selectItemAndTitle(crossingParent.getSubMenu(), R.id.nav_kor, "kor", menuItem.getTitle().toString());
                }
                break;
            case R.id.opt_scroll:
                if(crossingParent != null){
                    selectItemWithTitle(crossingParent.getSubMenu(), R.id.nav_scroll, menuItem.getTitle().toString());
                    if(!(activity.getCrosswordSet().getCurrentFragment() instanceof ScrollFragment)){
                        activity.getCrosswordSet().replaceFragment(new ScrollFragment());
                        activity.recreateBoard();
                    }
                }
                break;
            case R.id.opt_new:
                activity.recreateBoard();
                break;
            case R.id.opt_ned:
                if(crossingParent != null){
                    selectItemAndTitle(crossingParent.getSubMenu(), R.id.nav_ned, "ned", menuItem.getTitle().toString());
                }
                break;
            case R.id.opt_pol:
                if(crossingParent != null){
                    selectItemAndTitle(crossingParent.getSubMenu(), R.id.nav_pol, "pol", menuItem.getTitle().toString());
                }
                break;
            case R.id.opt_por:
                if(crossingParent != null){
                    selectItemAndTitle(crossingParent.getSubMenu(), R.id.nav_por, "por", menuItem.getTitle().toString());
                }
                break;
            case R.id.opt_rus:
                if(crossingParent != null){
                    selectItemAndTitle(crossingParent.getSubMenu(), R.id.nav_rus, "rus", menuItem.getTitle().toString());
                }
                break;
            case R.id.opt_swe:
                if(crossingParent != null){
                    selectItemAndTitle(crossingParent.getSubMenu(), R.id.nav_swe, "swe", menuItem.getTitle().toString());
                }
                break;
            case R.id.opt_tha:
                if(crossingParent != null){
                    selectItemAndTitle(crossingParent.getSubMenu(), R.id.nav_tha, "tha", menuItem.getTitle().toString());
                }
                break;
            case R.id.opt_tur:
                if(crossingParent != null){
                    selectItemAndTitle(crossingParent.getSubMenu(), R.id.nav_tur, "tur", menuItem.getTitle().toString());
                }
                break;
            // Ids in a group but without a case keep only the check and slot update made above.
            default:
                break;
        }
    }

    // Sets the title to its key followed by the given value.
    public void setItemTitle(MenuItem menuItem, String value) {
        String title = menuItem.getTitle().toString();
        // The title must be non-null. The new title is extractTitlePrefix of the current title, then a
        // colon, then value. For a key "Size" and value "8" it reads "Size:8".
        menuItem.setTitle(activityProvider.getActivity().getMenuHelper().extractTitlePrefix(title) + ":" + value);
    }
}
