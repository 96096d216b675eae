// A plain stand-in for a unity-ads SCAR adapter common type, not the real SDK; its real name
// can't be looked up, so the app's called name is kept.
// The adapter that loads interstitial, banner and rewarded ads.
package com.unity3d.scar.adapter.common;

import android.content.Context;
import android.widget.RelativeLayout;

import app.ui.AdListener;

public interface e_2 {
    void e(Context context, AdListener listener, h_2 adLoadCallback);

    void f(Context context, RelativeLayout layout, AdListener listener, int width, int height, f_2 adLoadCallback);

    void g(Context context, AdListener listener, g_2 adLoadCallback);
}
