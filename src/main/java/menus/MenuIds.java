package menus;

import jalrotec.video.crossword.R;

/**
 * Item ids of the menu groups. The drawer (main) menu and the options menu each have a size, a
 * language and a view-mode group; MenuController mirrors a pick in one group into its counterpart
 * in the other menu. Counterpart lists are in the same order, so equal indices name the same
 * setting.
 */
public final class MenuIds {
    /** Drawer size items: 100, 16, 2, 32, 4, 64 and 8 words. */
    public static final int[] sizeIds = {R.id.nav_size_100, R.id.nav_size_16, R.id.nav_size_2, R.id.nav_size_32, R.id.nav_size_4, R.id.nav_size_64, R.id.nav_size_8};
    /** Options size items, in the order of sizeIds. */
    public static final int[] scriptIds = {R.id.nl, R.id.no_word_script2, R.id.opt_size_2, R.id.know, R.id.opt_size_4, R.id.ror, R.id.opt_size_8};
    /** Drawer language items: ara sin deu eng esp fil fra heb ind ita jap kor ned pol por rus swe tha tur. */
    public static final int[] layoutIds = {R.id.nav_ara, R.id.nav_sin, R.id.nav_deu, R.id.nav_eng, R.id.nav_esp, R.id.nav_fil,
            R.id.nav_fra, R.id.nav_heb, R.id.nav_ind, R.id.nav_ita, R.id.nav_jap, R.id.nav_kor, R.id.nav_ned, R.id.nav_pol, R.id.nav_por,
            R.id.nav_rus, R.id.nav_swe, R.id.nav_tha, R.id.nav_tur};
    /** Options language items, in the order of layoutIds. */
    public static final int[] themeIds = {R.id.opt_ara, R.id.opt_sin, R.id.opt_deu, R.id.opt_eng, R.id.opt_esp, R.id.opt_fil,
            R.id.opt_fra, R.id.opt_heb, R.id.opt_ind, R.id.opt_ita, R.id.opt_jap, R.id.opt_kor, R.id.opt_ned, R.id.opt_pol, R.id.opt_por,
            R.id.opt_rus, R.id.opt_swe, R.id.opt_tha, R.id.opt_tur};
    /** Drawer view-mode items: grid, list and scroll. */
    public static final int[] hardnessIds = {R.id.nav_grid, R.id.nav_list, R.id.nav_scroll};
    /** Options view-mode items, in the order of hardnessIds. */
    public static final int[] hintCountIds = {R.id.opt_grid, R.id.opt_list, R.id.opt_scroll};

    private MenuIds() {
    }
}
