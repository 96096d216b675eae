/*
 * Holds one snapshot of the kept settings as strings. The public constructor turns typed values
 * into their String.valueOf text, and the package-private one takes stored strings as they are,
 * which is how StateStore.load builds it. The getters hand the strings back unchanged, so
 * StateStore can write each one under its own key and the caller parses them.
 */
package state;

/**
 * The settings kept between launches. Values are held as the strings they are stored as, and the
 * activity parses them back.
 */
public class SavedState {
    private final String language;
    private final String puzzleName;
    private final String themeId;
    private final String sosId;
    private final String hosId;
    private final String startTime;
    private final String scale;
    private final String hintSwitchOn;
    private final String switchOn;
    private final String hintsOn;

    /**
     * Converts each typed value with String.valueOf, so a scale of 1.5f is kept as "1.5", a start
     * time of 0L as "0" and true as "true". The language and puzzle name pass through unchanged.
     */
    public SavedState(String language, String puzzleName, int themeId, int sosId, int hosId, long startTime,
                      float scale, boolean hintSwitchOn, boolean switchOn, boolean hintsOn) {
        this(language, puzzleName, String.valueOf(themeId), String.valueOf(sosId), String.valueOf(hosId),
                String.valueOf(startTime), String.valueOf(scale), String.valueOf(hintSwitchOn),
                String.valueOf(switchOn), String.valueOf(hintsOn));
    }

    /**
     * Stores the strings without checking or parsing them, so a value read from preferences
     * reaches the caller exactly as it was read.
     */
    SavedState(String language, String puzzleName, String themeId, String sosId, String hosId, String startTime,
               String scale, String hintSwitchOn, String switchOn, String hintsOn) {
        this.language = language;
        this.puzzleName = puzzleName;
        this.themeId = themeId;
        this.sosId = sosId;
        this.hosId = hosId;
        this.startTime = startTime;
        this.scale = scale;
        this.hintSwitchOn = hintSwitchOn;
        this.switchOn = switchOn;
        this.hintsOn = hintsOn;
    }

    public String getLanguage() {
        return this.language;
    }

    public String getPuzzleName() {
        return this.puzzleName;
    }

    public String getThemeId() {
        return this.themeId;
    }

    public String getSosId() {
        return this.sosId;
    }

    public String getHosId() {
        return this.hosId;
    }

    public String getStartTime() {
        return this.startTime;
    }

    public String getScale() {
        return this.scale;
    }

    /**
     * Returns the stored text, such as "true" or "false", rather than a boolean, and the caller
     * parses it; the two getters below work the same way.
     */
    public String isHintSwitchOn() {
        return this.hintSwitchOn;
    }

    public String isSwitchOn() {
        return this.switchOn;
    }

    public String isHintsOn() {
        return this.hintsOn;
    }
}
