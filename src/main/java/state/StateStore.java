/*
 * Reads and writes one SavedState through the default SharedPreferences, keeping one string entry
 * per field under a key spelled like the field. load builds the state from those entries, with a
 * fallback for each key, and save writes all ten back in a single edit.
 */
package state;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.preference.PreferenceManager;

/**
 * Keeps the SavedState in the default shared preferences. Nothing saved yet loads an empty
 * language and puzzle name and values that parse to the first-launch defaults.
 */
public class StateStore {
    private final SharedPreferences preferences;

    public StateStore(Context context) {
        this.preferences = PreferenceManager.getDefaultSharedPreferences(context);
    }

    public SavedState load() {
        // Each missing key takes its fallback: "" for the two names, "0" for the ids and the start
        // time, "1.0" for scale, "false" for the hint switch and "true" for the other two
        // switches. A key stored with another type makes getString throw ClassCastException.
        return new SavedState(
                this.preferences.getString("language", ""),
                this.preferences.getString("puzzleName", ""),
                this.preferences.getString("themeId", "0"),
                this.preferences.getString("sosId", "0"),
                this.preferences.getString("hosId", "0"),
                this.preferences.getString("startTime", "0"),
                this.preferences.getString("scale", "1.0"),
                this.preferences.getString("hintSwitchOn", "false"),
                this.preferences.getString("switchOn", "true"),
                this.preferences.getString("hintsOn", "true"));
    }

    public void save(SavedState state) {
        // apply updates the in-memory preferences at once and writes to disk in the background, so
        // a load right after sees the new values, and a failed disk write is not reported here.
        this.preferences.edit()
                .putString("language", state.getLanguage())
                .putString("puzzleName", state.getPuzzleName())
                .putString("themeId", state.getThemeId())
                .putString("sosId", state.getSosId())
                .putString("hosId", state.getHosId())
                .putString("startTime", state.getStartTime())
                .putString("scale", state.getScale())
                .putString("hintSwitchOn", state.isHintSwitchOn())
                .putString("switchOn", state.isSwitchOn())
                .putString("hintsOn", state.isHintsOn())
                .apply();
    }
}
