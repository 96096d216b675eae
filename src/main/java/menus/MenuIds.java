package menus;

/**
 * Item ids of the menu groups. The drawer (main) menu and the options menu each have a size, a
 * language and a view-mode group; MenuController mirrors a pick in one group into its counterpart
 * in the other menu. Counterpart lists are in the same order, so equal indices name the same
 * setting.
 */
public final class MenuIds {
    /** Drawer size items: 100, 16, 2, 32, 4, 64 and 8 words. */
    public static final int[] sizeIds = {2131296688, 2131296689, 2131296690, 2131296691, 2131296692, 2131296693, 2131296694};
    /** Options size items, in the order of sizeIds. */
    public static final int[] scriptIds = {2131296309, 2131296310, 2131296311, 2131296312, 2131296313, 2131296314, 2131296315};
    /** Drawer language items: ara sin deu eng esp fil fra heb ind ita jap kor ned pol por rus swe tha tur. */
    public static final int[] layoutIds = {2131296695, 2131296699, 2131296702, 2131296704, 2131296705, 2131296707,
            2131296708, 2131296712, 2131296713, 2131296714, 2131296715, 2131296716, 2131296721, 2131296722, 2131296723,
            2131296724, 2131296726, 2131296727, 2131296728};
    /** Options language items, in the order of layoutIds. */
    public static final int[] themeIds = {2131296316, 2131296326, 2131296330, 2131296333, 2131296334, 2131296336,
            2131296337, 2131296340, 2131296342, 2131296344, 2131296345, 2131296346, 2131296354, 2131296355, 2131296356,
            2131296357, 2131296358, 2131296360, 2131296361};
    /** Drawer view-mode items: grid, list and scroll. */
    public static final int[] hardnessIds = {2131296703, 2131296709, 2131296719};
    /** Options view-mode items, in the order of hardnessIds. */
    public static final int[] hintCountIds = {2131296332, 2131296339, 2131296347};

    private MenuIds() {
    }
}
