/*
 * Implementations present themselves on the Android Activity passed to the single show method.
 */
package app.ui;

import android.app.Activity;

public interface ActivityDisplay {
    void show(Activity activity);
}
