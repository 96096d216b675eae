package config;

import menus.MenuIds;

/**
 * Settings tables: the menu id lists under the names MainActivity uses (the same arrays as in
 * MenuIds), the puzzle files, the language groups and the help pages, with their lookups.
 */
public final class PuzzleConfig {
    /** Drawer size items. */
    public static final int[] SIZE_ITEM_IDS = MenuIds.sizeIds;
    /** Options size items. */
    public static final int[] SCRIPT_ITEM_IDS = MenuIds.scriptIds;
    /** Drawer language items. */
    public static final int[] LAYOUT_ITEM_IDS = MenuIds.layoutIds;
    /** Options language items. */
    public static final int[] THEME_ITEM_IDS = MenuIds.themeIds;
    /** Options view-mode items. */
    public static final int[] HINT_COUNT_ITEM_IDS = MenuIds.hintCountIds;
    /** Drawer view-mode items, the drawer counterparts of HINT_COUNT_ITEM_IDS. */
    public static final int[] DEFAULT_HINT_COUNT = MenuIds.hardnessIds;
    /** Puzzle files of the options size items, in the order of SCRIPT_ITEM_IDS. */
    public static final String[] PUZZLE_NAMES = {"100.cw", "16.cw", "2.cw", "32.cw", "4.cw", "64.cw", "8.cw"};
    /** Languages whose puzzles are read from crosswords/cjk. */
    public static final String[] CJK_LANGUAGES = {"sin", "jap", "kor"};
    /** Languages not written in Latin letters: their puzzles always come from the reader. */
    public static final String[] NON_LATIN_LANGUAGES = {"rus", "jap", "kor", "ara", "sin", "tha", "heb"};
    /** Language codes of HELP_URLS, as LocaleLanguageCodes.toLanguageCode gives them. */
    public static final String[] HELP_LANGUAGE_CODES = {"eng", "rus", "ned", "fra", "deu", "ita", "esp", "por", "jap",
            "kor", "ara", "sin", "ind", "tur", "tha", "heb", "pol", "swe", "fil"};
    /** Pages that explain crosswords, one for each code of HELP_LANGUAGE_CODES. */
    public static final String[] HELP_URLS = {
            "https://en.wikipedia.org/wiki/Crossword",
            "https://ru.wikipedia.org/wiki/Кроссворд",
            "https://nl.wikipedia.org/wiki/Kruiswoordpuzzel",
            "https://fr.wikipedia.org/wiki/Mots_croisés",
            "https://de.wikipedia.org/wiki/Kreuzworträtsel",
            "https://it.wikipedia.org/wiki/Cruciverba",
            "https://es.wikipedia.org/wiki/Crucigrama",
            "https://pt.wikipedia.org/wiki/Palavras_cruzadas",
            "https://ja.wikipedia.org/wiki/クロスワード",
            "https://ko.wikipedia.org/wiki/십자말풀이",
            "https://ar.wikipedia.org/wiki/كلمات_متقاطعة",
            "https://zh.wikipedia.org/wiki/填字游戏",
            "https://id.wikipedia.org/wiki/Teka-teki_silang",
            "https://tr.wikipedia.org/w/index.php?search=Bulmaca",
            "https://th.wikipedia.org/wiki/ปริศนาอักษรไขว้",
            "https://he.wikipedia.org/wiki/תשבץ",
            "https://pl.wikipedia.org/wiki/Krzyżówka",
            "https://sv.wikipedia.org/wiki/Korsord",
            "https://tl.wikipedia.org/w/index.php?search=Krosword"};

    private PuzzleConfig() {
    }

    public static boolean isListedId(int[] ids, int id) {
        for (int listed : ids) {
            if (listed == id) return true;
        }
        return false;
    }

    public static boolean isListedLanguage(String[] codes, String code) {
        for (String listed : codes) {
            if (listed.equals(code)) return true;
        }
        return false;
    }

    /**
     * Maps an id of one list to the id at the same index of its counterpart list, e.g. the options
     * item for 16 words to the drawer item for 16 words. An unlisted id is returned unchanged.
     */
    public static int resolveIdOrDefault(int[] ids, int[] counterparts, int id) {
        for (int i = 0; i < ids.length; i++) {
            if (ids[i] == id) return counterparts[i];
        }
        return id;
    }

    /**
     * The options size item of a puzzle file, e.g. "8.cw" gives the item for 8 words; 0 for a name
     * that is not listed.
     */
    public static int resolveScriptId(String[] names, int[] ids, String name) {
        for (int i = 0; i < names.length; i++) {
            if (names[i].equals(name)) return ids[i];
        }
        return 0;
    }

    /**
     * The help page of a language code; null for a code that is not listed.
     */
    public static String lookupHelpUrl(String[] urls, String[] codes, String code) {
        for (int i = 0; i < codes.length; i++) {
            if (codes[i].equals(code)) return urls[i];
        }
        return null;
    }
}
