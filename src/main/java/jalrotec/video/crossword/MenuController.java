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

/**
 * Keeps the drawer's main menu and the activity's options menu in step: a pick in either one
 * applies the setting, then checks and retitles the matching item in the other. All selection
 * state lives on the activity; this class holds none of its own.
 */
public class MenuController {
    private final ActivityProvider activityProvider;

    public interface ActivityProvider {
        MainActivity getActivity();
    }

    /**
     * The activity is passed as its own provider, so MainActivity must implement ActivityProvider.
     * It is fetched through the provider on every call.
     */
    public MenuController(MainActivity activityProvider) {
        this.activityProvider = activityProvider;
    }

    /**
     * Builds a fresh ImageView on each call and sets it as the action view, replacing any icon set
     * earlier.
     */
    private void setMenuIcon(MenuItem item, int iconResId) {
        ImageView icon = new ImageView(activityProvider.getActivity());
        icon.setImageResource(iconResId);
        item.setActionView(icon);
    }

    /**
     * Re-runs the activity's click handlers for items 2131296701 and 2131296711 when they are
     * visible, so they act on the state just changed. Both items must exist in the main menu; a
     * null lookup throws here.
     */
    private void triggerVisibleItems() {
        MenuItem findMenuItem = activityProvider.getActivity().getMenuHelper().findItemById(activityProvider.getActivity().getMainMenu(), 2131296701);
        if (findMenuItem.isVisible()) {
            activityProvider.getActivity().csmenuOnClick(findMenuItem);
        }
        MenuItem findMenuItem2 = activityProvider.getActivity().getMenuHelper().findItemById(activityProvider.getActivity().getMainMenu(), 2131296711);
        if (findMenuItem2.isVisible()) {
            activityProvider.getActivity().hardnessmenuOnClick(findMenuItem2);
        }
    }

    /**
     * Save slots are keyed by the title's hashCode, so two titles with equal hash codes share one
     * slot. A title whose hash has no entry does nothing.
     */
    private void dispatchTitleHash(MenuItem menuItem) {
        if (activityProvider.getActivity().getSavePaths().containsKey(menuItem.getTitle().hashCode())) {
            activityProvider.getActivity().loadSave(menuItem.getTitle().hashCode());
        }
    }

    /**
     * Linear scan of MenuIds.hardnessIds, like the other group tests. An id listed in more than
     * one MenuIds array matches each of those groups.
     */
    private boolean isHardnessGroupItem(int i) {
        for (int i2 : MenuIds.hardnessIds) {
            if (i2 == i) return true;
        }
        return false;
    }

    private boolean isLayoutGroupItem(int i) {
        for (int i2 : MenuIds.layoutIds) {
            if (i2 == i) return true;
        }
        return false;
    }

    private boolean isHintCountGroupItem(int i) {
        for (int i2 : MenuIds.hintCountIds) {
            if (i2 == i) return true;
        }
        return false;
    }

    private boolean isThemeGroupItem(int i) {
        for (int i2 : MenuIds.themeIds) {
            if (i2 == i) return true;
        }
        return false;
    }

    private boolean isScriptGroupItem(int i) {
        for (int i2 : MenuIds.scriptIds) {
            if (i2 == i) return true;
        }
        return false;
    }

    private boolean isSizeGroupItem(int i) {
        for (int i2 : MenuIds.sizeIds) {
            if (i2 == i) return true;
        }
        return false;
    }

    /**
     * Swaps in the fragment for view ids 2131296703, 2131296709 or 2131296719, and only when a
     * different fragment type is showing, so re-selecting the current view keeps its fragment. Any
     * other id does nothing. Unlike the click handlers, the board is not recreated here.
     */
    private void showFragmentForItem(int i) {
        if (i != 2131296703) {
            if (i != 2131296709) {
                if (i == 2131296719 && !(activityProvider.getActivity().getCrosswordSet().getCurrentFragment() instanceof ScrollFragment)) {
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
        MenuItem findMenuItem = activityProvider.getActivity().getMenuHelper().findItemById(menu, i);
        if (findMenuItem != null) {
            findMenuItem.setChecked(true);
        }
        activityProvider.getActivity().getHintCountItem().setChecked(false);
        activityProvider.getActivity().setHintCountItem(findMenuItem);
        activityProvider.getActivity().getMenuHelper().updateMenuItemTitle(2131296710, 2131296711, i2);
        triggerVisibleItems();
    }

    /**
     * Used for options picks: checks main-menu item i, makes it the stored hardness item and puts
     * str after the key of header 2131296710. The previous hardness item must already be set. A
     * null find result is still stored.
     */
    private void selectItemWithTitle(Menu menu, int i, String str) {
        MenuItem findMenuItem = activityProvider.getActivity().getMenuHelper().findItemById(menu, i);
        if (findMenuItem != null) {
            findMenuItem.setChecked(true);
        }
        activityProvider.getActivity().getHardnessItem().setChecked(false);
        activityProvider.getActivity().setHardnessItem(findMenuItem);
        setGroupTitle(str);
    }

    private void setGroupTitle(String str) {
        setItemTitle(activityProvider.getActivity().getMenuHelper().findItemById(activityProvider.getActivity().getMainMenu(), 2131296710), str);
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
        activityProvider.getActivity().setSelectedThemeItem(findMenuItem);
        activityProvider.getActivity().getMenuHelper().updateMenuItemTitle(2131296697, 2131296698, i2);
        activityProvider.getActivity().changeLanguage(str);
        triggerVisibleItems();
    }

    /**
     * str2 is the clicked item's title, shown in header 2131296697. str is the value passed to
     * changeLanguage. Keep the argument order.
     */
    private void updateTitleAndLanguage(String str, String str2) {
        setItemTitle(activityProvider.getActivity().getMenuHelper().findItemById(activityProvider.getActivity().getMainMenu(), 2131296697), str2);
        activityProvider.getActivity().changeLanguage(str);
    }

    /**
     * Used for options picks: checks main-menu item i and makes it the stored layout item. The old
     * item is unchecked only when it is checkable. A null find result is still stored.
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
        activityProvider.getActivity().getSelectedScriptItem().setChecked(false);
        if (findMenuItem != null) {
            activityProvider.getActivity().setSelectedScriptItem(findMenuItem);
        }
        activityProvider.getActivity().getMenuHelper().updateMenuItemTitle(2131296700, 2131296701, i2);
        activityProvider.getActivity().setPuzzleName(str);
        activityProvider.getActivity().recreateBoard();
        triggerVisibleItems();
    }

    /**
     * Options-side level pick: checks main-menu item i and stores it as the size item only if
     * found. str is the shown title for header 2131296700; str2 is the puzzle name.
     */
    private void selectNamedItem(Menu menu, int i, String str, String str2) {
        MenuItem findMenuItem = activityProvider.getActivity().getMenuHelper().findItemById(menu, i);
        if (findMenuItem != null) {
            findMenuItem.setChecked(true);
        }
        activityProvider.getActivity().getSelectedSizeItem().setChecked(false);
        if (findMenuItem != null) {
            activityProvider.getActivity().setSelectedSizeItem(findMenuItem);
        }
        updateGroupTitles(str, str2);
    }

    private void updateGroupTitles(String str, String str2) {
        setItemTitle(activityProvider.getActivity().getMenuHelper().findItemById(activityProvider.getActivity().getMainMenu(), 2131296700), str);
        activityProvider.getActivity().setPuzzleName(str2);
        activityProvider.getActivity().recreateBoard();
    }

    /**
     * Restores the layout, size and hardness selections from their ids; menu must be the main
     * menu. With loadSave, the items are checked and only header 2131296697 is retitled. Otherwise
     * headers 2131296697, 2131296700 and 2131296710 are all retitled and the fragment for i is
     * shown. A missing parent leaves that selection untouched; a missing child stores null.
     */
    public void restoreMenuState(Menu menu, int desiredItemId, int hexId, int i, boolean loadSave) {
        MainActivity activity = activityProvider.getActivity();
        if(loadSave){
            MenuItem crossingCS = activity.getMenuHelper().findItemById(menu, 2131296698);
            if(crossingCS != null){
                activity.setSelectedLayoutItem(activity.getMenuHelper().findItemById(crossingCS.getSubMenu(), desiredItemId));
                if(activity.getSelectedLayoutItem() != null){
                    activity.getSelectedLayoutItem().setChecked(true);
                    MenuItem crossingSet = activity.getMenuHelper().findItemById(menu, 2131296697);
                    setItemTitle(crossingSet, activity.getSelectedLayoutItem().getTitle().toString());
                }
            }
            MenuItem hexItem = activity.getMenuHelper().findItemById(menu, 2131296701);
            if(hexItem != null){
                activity.setSelectedSizeItem(activity.getMenuHelper().findItemById(hexItem.getSubMenu(), hexId));
                if(activity.getSelectedSizeItem() != null){
                    activity.getSelectedSizeItem().setChecked(true);
                }
            }
            MenuItem cornersItem = activity.getMenuHelper().findItemById(menu, 2131296711);
            if(cornersItem != null){
                activity.setHardnessItem(activity.getMenuHelper().findItemById(cornersItem.getSubMenu(), i));
                if(activity.getHardnessItem() != null){
                    activity.getHardnessItem().setChecked(true);
                }
            }
        } else {
            MenuItem crossingCS = activity.getMenuHelper().findItemById(menu, 2131296698);
            MenuItem crossingSet = activity.getMenuHelper().findItemById(menu, 2131296697);
            if(crossingCS != null && crossingSet != null){
                activity.setSelectedLayoutItem(activity.getMenuHelper().findItemById(crossingCS.getSubMenu(), desiredItemId));
                if(activity.getSelectedLayoutItem() != null){
                    setItemTitle(crossingSet, activity.getSelectedLayoutItem().getTitle().toString());
                    activity.getSelectedLayoutItem().setChecked(true);
                }
            }
            MenuItem hexItem = activity.getMenuHelper().findItemById(menu, 2131296701);
            MenuItem crossingS = activity.getMenuHelper().findItemById(menu, 2131296700);
            if(hexItem != null && crossingS != null){
                activity.setSelectedSizeItem(activity.getMenuHelper().findItemById(hexItem.getSubMenu(), hexId));
                if(activity.getSelectedSizeItem() != null){
                    setItemTitle(crossingS, activity.getSelectedSizeItem().getTitle().toString());
                    activity.getSelectedSizeItem().setChecked(true);
                }
            }
            MenuItem cornersItem = activity.getMenuHelper().findItemById(menu, 2131296711);
            MenuItem hardnessMenu = activity.getMenuHelper().findItemById(menu, 2131296710);
            if(cornersItem != null && hardnessMenu != null){
                activity.setHardnessItem(activity.getMenuHelper().findItemById(cornersItem.getSubMenu(), i));
                if(activity.getHardnessItem() != null){
                    setItemTitle(hardnessMenu, activity.getHardnessItem().getTitle().toString());
                    activity.getHardnessItem().setChecked(true);
                }
            }
            // Only the view ids 2131296703, 2131296709 and 2131296719 change the fragment. Other
            // values of i leave it as it is.
            showFragmentForItem(i);
        }
        // After selection, every call closes the submenus of 2131296711 and 2131296698 and
        // collapses their action views.
        if(menu.size() > 0){
            for(int i2 = 0; i2 < menu.size(); i2++){
                MenuItem item = menu.getItem(i2);
                switch(item.getItemId()){
                    case 2131296711:
                        Menu selectMode = item.getSubMenu();
                        selectMode.close();
                        item.collapseActionView();
                        for(int i4 = 0;i4 < selectMode.size(); i4++){
                            MenuItem subItem = selectMode.getItem(i4);
                            // Item 2131296719 is checked here only when restoring from a save
                            // whose hardness item i, checked above, is this item.
                            if(subItem.getItemId() == 2131296719 && loadSave && i == 2131296719){
                                subItem.setChecked(true);
                            }
                        }
                        break;
                    case 2131296698:
                        Menu selectLayout = item.getSubMenu();
                        selectLayout.close();
                        item.collapseActionView();
                        for(int pos = 0;pos < selectLayout.size(); pos++){
                            MenuItem subItem = selectLayout.getItem(pos);
                            switch(subItem.getItemId()){
                                case 2131296695:
                                    // Each language item gets its icon as an action view. Items
                                    // with no case keep none.
                                    setMenuIcon(subItem, 2131165402);
                                    break;
                                case 2131296699:
                                    setMenuIcon(subItem, 2131165369);
                                    break;
                                case 2131296702:
                                    setMenuIcon(subItem, 2131165370);
                                    break;
                                case 2131296704:
                                    setMenuIcon(subItem, 2131165409);
                                    // Item 2131296704 is checked only when it is the
                                    // desiredItemId selected above.
                                    subItem.setChecked(desiredItemId == 2131296704);
                                    break;
                                case 2131296705:
                                    setMenuIcon(subItem, 2131165373);
                                    break;
                                case 2131296707:
                                    setMenuIcon(subItem, 2131165397);
                                    break;
                                case 2131296708:
                                    setMenuIcon(subItem, 2131165377);
                                    break;
                                case 2131296712:
                                    setMenuIcon(subItem, 2131165381);
                                    break;
                                case 2131296713:
                                    setMenuIcon(subItem, 2131165378);
                                    break;
                                case 2131296714:
                                    setMenuIcon(subItem, 2131165382);
                                    break;
                                case 2131296715:
                                    setMenuIcon(subItem, 2131165383);
                                    break;
                                case 2131296716:
                                    setMenuIcon(subItem, 2131165385);
                                    break;
                                case 2131296721:
                                    setMenuIcon(subItem, 2131165396);
                                    break;
                                case 2131296722:
                                    setMenuIcon(subItem, 2131165398);
                                    break;
                                case 2131296723:
                                    setMenuIcon(subItem, 2131165400);
                                    break;
                                case 2131296724:
                                    setMenuIcon(subItem, 2131165401);
                                    break;
                                case 2131296726:
                                    setMenuIcon(subItem, 2131165405);
                                    break;
                                case 2131296727:
                                    setMenuIcon(subItem, 2131165406);
                                    break;
                                case 2131296728:
                                    setMenuIcon(subItem, 2131165407);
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
        menuItem.setChecked(true);
        // A title matching a save slot loads it first. The item is still handled by the group
        // tests and the switch below.
        dispatchTitleHash(menuItem);
        MenuItem crossingParent = null;
        // These tests find the options-menu parent that holds the counterpart item. If an id is in
        // several groups, the last match wins. The previous item may be null on this path.
        if (isLayoutGroupItem(menuItem.getItemId())) {
            if(activity.getSelectedLayoutItem() != null){
                activity.getSelectedLayoutItem().setChecked(false);
            }
            activity.setSelectedLayoutItem(menuItem);
            crossingParent = activity.getMenuHelper().findItemById(activity.getOptionsMenu(), 2131296325);
        }
        if (isSizeGroupItem(menuItem.getItemId())) {
            if(activity.getSelectedSizeItem() != null){
                activity.getSelectedSizeItem().setChecked(false);
            }
            activity.setSelectedSizeItem(menuItem);
            crossingParent = activity.getMenuHelper().findItemById(activity.getOptionsMenu(), 2131296329);
        }
        if (isHardnessGroupItem(menuItem.getItemId())) {
            if(activity.getHardnessItem() != null){
                activity.getHardnessItem().setChecked(false);
            }
            activity.setHardnessItem(menuItem);
            crossingParent = activity.getMenuHelper().findItemById(activity.getOptionsMenu(), 2131296338);
        }
        // A case mirrors the pick only when its group test set crossingParent; otherwise only this
        // item's own check remains. Cases pass the options-menu id first and the drawer id as i2.
        switch(itemId){
            case 2131296688:
                if(crossingParent != null){
                    selectLevelItem(crossingParent.getSubMenu(), 2131296309, 2131296688, "100.cw");
                }
                break;
            case 2131296689:
                if(crossingParent != null){
                    selectLevelItem(crossingParent.getSubMenu(), 2131296310, 2131296689, "16.cw");
                }
                break;
            case 2131296690:
                if(crossingParent != null){
                    selectLevelItem(crossingParent.getSubMenu(), 2131296311, 2131296690, "2.cw");
                }
                break;
            case 2131296691:
                if(crossingParent != null){
                    selectLevelItem(crossingParent.getSubMenu(), 2131296312, 2131296691, "32.cw");
                }
                break;
            case 2131296692:
                if(crossingParent != null){
                    selectLevelItem(crossingParent.getSubMenu(), 2131296313, 2131296692, "4.cw");
                }
                break;
            case 2131296693:
                if(crossingParent != null){
                    selectLevelItem(crossingParent.getSubMenu(), 2131296314, 2131296693, "64.cw");
                }
                break;
            case 2131296694:
                if(crossingParent != null){
                    selectLevelItem(crossingParent.getSubMenu(), 2131296315, 2131296694, "8.cw");
                }
                break;
            case 2131296695:
                if(crossingParent != null){
                    selectLanguageItem(crossingParent.getSubMenu(), 2131296316, 2131296695, "ara");
                }
                break;
            // Action items with no counterpart act directly and mirror nothing.
            case 2131296696:
                activity.refreshSolveProgress();
                break;
            case 2131296699:
                if(crossingParent != null){
                    selectLanguageItem(crossingParent.getSubMenu(), 2131296326, 2131296699, "sin");
                }
                break;
            case 2131296702:
                if(crossingParent != null){
                    selectLanguageItem(crossingParent.getSubMenu(), 2131296330, 2131296702, "deu");
                }
                break;
            case 2131296703:
                if(crossingParent != null){
                    selectExclusiveItem(crossingParent.getSubMenu(), 2131296332, 2131296703);
                    // The board is rebuilt only together with a fragment swap, so re-picking the
                    // shown view leaves the board alone.
                    if(!(activity.getCrosswordSet().getCurrentFragment() instanceof GridFragment)){
                        activity.getCrosswordSet().replaceFragment(new GridFragment());
                        activity.recreateBoard();
                    }
                }
                break;
            case 2131296704:
                if(crossingParent != null){
                    selectLanguageItem(crossingParent.getSubMenu(), 2131296333, 2131296704, "eng");
                }
                break;
            case 2131296705:
                if(crossingParent != null){
                    selectLanguageItem(crossingParent.getSubMenu(), 2131296334, 2131296705, "esp");
                }
                break;
            case 2131296706:
                // The method keeps running after this call, including the drawer handling below.
                activity.finishAndRemoveTask();
                break;
            case 2131296707:
                if(crossingParent != null){
                    selectLanguageItem(crossingParent.getSubMenu(), 2131296336, 2131296707, "fil");
                }
                break;
            case 2131296708:
                if(crossingParent != null){
                    selectLanguageItem(crossingParent.getSubMenu(), 2131296337, 2131296708, "fra");
                }
                break;
            case 2131296709:
                if(crossingParent != null){
                    selectExclusiveItem(crossingParent.getSubMenu(), 2131296339, 2131296709);
                    if(!(activity.getCrosswordSet().getCurrentFragment() instanceof ListFragment)){
                        activity.getCrosswordSet().replaceFragment(new ListFragment());
                        activity.recreateBoard();
                    }
                }
                break;
            case 2131296712:
                if(crossingParent != null){
                    selectLanguageItem(crossingParent.getSubMenu(), 2131296340, 2131296712, "heb");
                }
                break;
            case 2131296713:
                if(crossingParent != null){
                    selectLanguageItem(crossingParent.getSubMenu(), 2131296342, 2131296713, "ind");
                }
                break;
            case 2131296714:
                if(crossingParent != null){
                    selectLanguageItem(crossingParent.getSubMenu(), 2131296344, 2131296714, "ita");
                }
                break;
            case 2131296715:
                if(crossingParent != null){
                    selectLanguageItem(crossingParent.getSubMenu(), 2131296345, 2131296715, "jap");
                }
                break;
            case 2131296716:
                if(crossingParent != null){
                    selectLanguageItem(crossingParent.getSubMenu(), 2131296346, 2131296716, "kor");
                }
                break;
            case 2131296719:
                if(crossingParent != null){
                    selectExclusiveItem(crossingParent.getSubMenu(), 2131296347, 2131296719);
                    if(!(activity.getCrosswordSet().getCurrentFragment() instanceof ScrollFragment)){
                        activity.getCrosswordSet().replaceFragment(new ScrollFragment());
                        activity.recreateBoard();
                    }
                }
                break;
            case 2131296720:
                activity.recreateBoard();
                break;
            case 2131296721:
                if(crossingParent != null){
                    selectLanguageItem(crossingParent.getSubMenu(), 2131296354, 2131296721, "ned");
                }
                break;
            case 2131296722:
                if(crossingParent != null){
                    selectLanguageItem(crossingParent.getSubMenu(), 2131296355, 2131296722, "pol");
                }
                break;
            case 2131296723:
                if(crossingParent != null){
                    selectLanguageItem(crossingParent.getSubMenu(), 2131296356, 2131296723, "por");
                }
                break;
            case 2131296724:
                if(crossingParent != null){
                    selectLanguageItem(crossingParent.getSubMenu(), 2131296357, 2131296724, "rus");
                }
                break;
            case 2131296725:
                activity.saveProgress(false);
                break;
            case 2131296726:
                if(crossingParent != null){
                    selectLanguageItem(crossingParent.getSubMenu(), 2131296358, 2131296726, "swe");
                }
                break;
            case 2131296727:
                if(crossingParent != null){
                    selectLanguageItem(crossingParent.getSubMenu(), 2131296360, 2131296727, "tha");
                }
                break;
            case 2131296728:
                if(crossingParent != null){
                    selectLanguageItem(crossingParent.getSubMenu(), 2131296361, 2131296728, "tur");
                }
                break;
            default:
                break;
        }
        // The view must be a DrawerLayout; the cast is checked only at runtime.
        DrawerLayout drawer = (DrawerLayout) activity.viewById(2131296504);
        // Runs even when a helper above already ran it, so those handlers can fire twice for one
        // pick.
        triggerVisibleItems();
        drawer.closeDrawer(GravityCompat.START);
        // Always reports the pick as handled, including unknown ids.
        return true;
    }

    // Applies the selected item and mirrors the selection into the main menu.
    public void onMenuItemClicked(MenuItem menuItem) {
        MainActivity activity = activityProvider.getActivity();
        int itemId = menuItem.getItemId();
        menuItem.setChecked(true);
        MenuItem crossingParent = null;
        // Unlike the drawer path, the previous theme, script and hint-count items must be non-null
        // here. Parents are looked up in the main menu, and the last matching group wins.
        if (isThemeGroupItem(menuItem.getItemId())) {
            activity.getSelectedThemeItem().setChecked(false);
            activity.setSelectedThemeItem(menuItem);
            crossingParent = activity.getMenuHelper().findItemById(activity.getMainMenu(), 2131296698);
        }
        if (isScriptGroupItem(menuItem.getItemId())) {
            activity.getSelectedScriptItem().setChecked(false);
            activity.setSelectedScriptItem(menuItem);
            crossingParent = activity.getMenuHelper().findItemById(activity.getMainMenu(), 2131296701);
        }
        if (isHintCountGroupItem(menuItem.getItemId())) {
            activity.getHintCountItem().setChecked(false);
            activity.setHintCountItem(menuItem);
            crossingParent = activity.getMenuHelper().findItemById(activity.getMainMenu(), 2131296711);
        }
        switch(itemId){
            case 2131296309:
                if(crossingParent != null){
                    // The clicked title goes to the main-menu header; the puzzle name is fixed per
                    // case.
                    selectNamedItem(crossingParent.getSubMenu(), 2131296688, menuItem.getTitle().toString(), "100.cw");
                }
                break;
            case 2131296310:
                if(crossingParent != null){
                    selectNamedItem(crossingParent.getSubMenu(), 2131296689, menuItem.getTitle().toString(), "16.cw");
                }
                break;
            case 2131296311:
                if(crossingParent != null){
                    selectNamedItem(crossingParent.getSubMenu(), 2131296690, menuItem.getTitle().toString(), "2.cw");
                }
                break;
            case 2131296312:
                if(crossingParent != null){
                    selectNamedItem(crossingParent.getSubMenu(), 2131296691, menuItem.getTitle().toString(), "32.cw");
                }
                break;
            case 2131296313:
                if(crossingParent != null){
                    selectNamedItem(crossingParent.getSubMenu(), 2131296692, menuItem.getTitle().toString(), "4.cw");
                }
                break;
            case 2131296314:
                if(crossingParent != null){
                    selectNamedItem(crossingParent.getSubMenu(), 2131296693, menuItem.getTitle().toString(), "64.cw");
                }
                break;
            case 2131296315:
                if(crossingParent != null){
                    selectNamedItem(crossingParent.getSubMenu(), 2131296694, menuItem.getTitle().toString(), "8.cw");
                }
                break;
            case 2131296316:
                if(crossingParent != null){
                    selectItemAndTitle(crossingParent.getSubMenu(), 2131296695, "ara", menuItem.getTitle().toString());
                }
                break;
            case 2131296324:
                activity.refreshSolveProgress();
                break;
            case 2131296326:
                if(crossingParent != null){
                    selectItemAndTitle(crossingParent.getSubMenu(), 2131296699, "sin", menuItem.getTitle().toString());
                }
                break;
            case 2131296330:
                if(crossingParent != null){
                    selectItemAndTitle(crossingParent.getSubMenu(), 2131296702, "deu", menuItem.getTitle().toString());
                }
                break;
            case 2131296332:
                if(crossingParent != null){
                    selectItemWithTitle(crossingParent.getSubMenu(), 2131296703, menuItem.getTitle().toString());
                    // Same rule as the drawer path: the board is rebuilt only when the fragment
                    // type changes.
                    if(!(activity.getCrosswordSet().getCurrentFragment() instanceof GridFragment)){
                        activity.getCrosswordSet().replaceFragment(new GridFragment());
                        activity.recreateBoard();
                    }
                }
                break;
            case 2131296333:
                if(crossingParent != null){
                    selectItemAndTitle(crossingParent.getSubMenu(), 2131296704, "eng", menuItem.getTitle().toString());
                }
                break;
            case 2131296334:
                if(crossingParent != null){
                    selectItemAndTitle(crossingParent.getSubMenu(), 2131296705, "esp", menuItem.getTitle().toString());
                }
                break;
            case 2131296335:
                activity.finishAndRemoveTask();
                break;
            case 2131296336:
                if(crossingParent != null){
                    selectItemAndTitle(crossingParent.getSubMenu(), 2131296707, "fil", menuItem.getTitle().toString());
                }
                break;
            case 2131296337:
                if(crossingParent != null){
                    selectItemAndTitle(crossingParent.getSubMenu(), 2131296708, "fra", menuItem.getTitle().toString());
                }
                break;
            case 2131296339:
                if(crossingParent != null){
                    selectItemWithTitle(crossingParent.getSubMenu(), 2131296709, menuItem.getTitle().toString());
                    if(!(activity.getCrosswordSet().getCurrentFragment() instanceof ListFragment)){
                        activity.getCrosswordSet().replaceFragment(new ListFragment());
                        activity.recreateBoard();
                    }
                }
                break;
            case 2131296340:
                if(crossingParent != null){
                    selectItemAndTitle(crossingParent.getSubMenu(), 2131296712, "heb", menuItem.getTitle().toString());
                }
                break;
            case 2131296342:
                if(crossingParent != null){
                    selectItemAndTitle(crossingParent.getSubMenu(), 2131296713, "ind", menuItem.getTitle().toString());
                }
                break;
            case 2131296344:
                if(crossingParent != null){
                    selectItemAndTitle(crossingParent.getSubMenu(), 2131296714, "ita", menuItem.getTitle().toString());
                }
                break;
            case 2131296345:
                if(crossingParent != null){
                    selectItemAndTitle(crossingParent.getSubMenu(), 2131296715, "jap", menuItem.getTitle().toString());
                }
                break;
            case 2131296346:
                if(crossingParent != null){
                    selectItemAndTitle(crossingParent.getSubMenu(), 2131296716, "kor", menuItem.getTitle().toString());
                }
                break;
            case 2131296347:
                if(crossingParent != null){
                    selectItemWithTitle(crossingParent.getSubMenu(), 2131296719, menuItem.getTitle().toString());
                    if(!(activity.getCrosswordSet().getCurrentFragment() instanceof ScrollFragment)){
                        activity.getCrosswordSet().replaceFragment(new ScrollFragment());
                        activity.recreateBoard();
                    }
                }
                break;
            case 2131296353:
                activity.recreateBoard();
                break;
            case 2131296354:
                if(crossingParent != null){
                    selectItemAndTitle(crossingParent.getSubMenu(), 2131296721, "ned", menuItem.getTitle().toString());
                }
                break;
            case 2131296355:
                if(crossingParent != null){
                    selectItemAndTitle(crossingParent.getSubMenu(), 2131296722, "pol", menuItem.getTitle().toString());
                }
                break;
            case 2131296356:
                if(crossingParent != null){
                    selectItemAndTitle(crossingParent.getSubMenu(), 2131296723, "por", menuItem.getTitle().toString());
                }
                break;
            case 2131296357:
                if(crossingParent != null){
                    selectItemAndTitle(crossingParent.getSubMenu(), 2131296724, "rus", menuItem.getTitle().toString());
                }
                break;
            case 2131296358:
                if(crossingParent != null){
                    selectItemAndTitle(crossingParent.getSubMenu(), 2131296726, "swe", menuItem.getTitle().toString());
                }
                break;
            case 2131296360:
                if(crossingParent != null){
                    selectItemAndTitle(crossingParent.getSubMenu(), 2131296727, "tha", menuItem.getTitle().toString());
                }
                break;
            case 2131296361:
                if(crossingParent != null){
                    selectItemAndTitle(crossingParent.getSubMenu(), 2131296728, "tur", menuItem.getTitle().toString());
                }
                break;
            default:
                break;
        }
    }

    // Sets the title to its key followed by the given value.
    public void setItemTitle(MenuItem menuItem, String str) {
        String obj = menuItem.getTitle().toString();
        // The title must be non-null. The new title is extractTitlePrefix of the current title, then a
        // colon, then str. For a key "Size" and str "8" it reads "Size:8".
        StringBuilder append = new StringBuilder().append(activityProvider.getActivity().getMenuHelper().extractTitlePrefix(obj));
        menuItem.setTitle(append.append(":").append(str).toString());
    }
}
