/*
 * Receives the LevelPlay startup result for MainActivity. On success it posts initInterstitialAds
 * to the UI thread, which registers the interstitial listener and starts IronSource; on failure it
 * starts nothing.
 */
package jalrotec.video.crossword;

import com.unity3d.mediation.LevelPlayConfiguration;
import com.unity3d.mediation.LevelPlayInitError;
import com.unity3d.mediation.LevelPlayInitListener;

class LevelPlayInitHandler implements LevelPlayInitListener {
    final MainActivity activity;

    LevelPlayInitHandler(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onInitSuccess(LevelPlayConfiguration configuration) {
        this.activity.runOnUiThread(() -> this.activity.initInterstitialAds());
    }

    @Override
    public void onInitFailed(LevelPlayInitError error) {
        error.getErrorMessage();
    }
}
