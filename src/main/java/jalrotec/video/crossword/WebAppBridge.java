/*
 * Exposes two methods to JavaScript in a WebView through @JavascriptInterface: onEnd stops the
 * activity's player and show displays the given text in a snackbar. Each call does nothing while
 * the activity reference is null.
 */
package jalrotec.video.crossword;

import android.webkit.JavascriptInterface;

public class WebAppBridge {
    MainActivity activity;

    WebAppBridge(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    @JavascriptInterface
    public void onEnd() {
        MainActivity mainActivity = this.activity;
        if (mainActivity != null) {
            mainActivity.stopPlayer();
        }
    }

    @JavascriptInterface
    public void show(String toast) {
        MainActivity mainActivity = this.activity;
        if (mainActivity != null) {
            mainActivity.showSnackbar(toast);
        }
    }
}
