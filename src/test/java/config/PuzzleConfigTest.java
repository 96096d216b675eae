package config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import appsupport.LocaleLanguageCodes;
import jalrotec.video.crossword.R;

import org.junit.Test;

public class PuzzleConfigTest {
    /**
     * Every language has a locale, a help page, and drawer and options items at the same index.
     */
    @Test
    public void languageItemsPairUp() {
        LocaleLanguageCodes codes = new LocaleLanguageCodes();
        for (String code : PuzzleConfig.HELP_LANGUAGE_CODES) {
            assertNotNull(codes.toLocale(code));
            assertNotNull(PuzzleConfig.lookupHelpUrl(PuzzleConfig.HELP_URLS, PuzzleConfig.HELP_LANGUAGE_CODES, code));
            assertEquals(codes.getLanguageDescriptionResId(code), PuzzleConfig.resolveIdOrDefault(
                    PuzzleConfig.THEME_ITEM_IDS, PuzzleConfig.LAYOUT_ITEM_IDS, codes.getLanguageLabelResId(code)));
        }
        assertNull(PuzzleConfig.lookupHelpUrl(PuzzleConfig.HELP_URLS, PuzzleConfig.HELP_LANGUAGE_CODES, "xx"));
    }

    /**
     * A puzzle name gives its options size item, which maps to the drawer item of that size.
     */
    @Test
    public void sizeLookups() {
        int options8 = PuzzleConfig.resolveScriptId(PuzzleConfig.PUZZLE_NAMES, PuzzleConfig.SCRIPT_ITEM_IDS, "8.cw");
        assertEquals(R.id.opt_size_8, options8);
        assertEquals(R.id.nav_size_8, PuzzleConfig.resolveIdOrDefault(PuzzleConfig.SCRIPT_ITEM_IDS, PuzzleConfig.SIZE_ITEM_IDS, options8));
        assertEquals(7, PuzzleConfig.resolveIdOrDefault(PuzzleConfig.SCRIPT_ITEM_IDS, PuzzleConfig.SIZE_ITEM_IDS, 7));
        assertEquals(0, PuzzleConfig.resolveScriptId(PuzzleConfig.PUZZLE_NAMES, PuzzleConfig.SCRIPT_ITEM_IDS, "9.cw"));
    }
}
