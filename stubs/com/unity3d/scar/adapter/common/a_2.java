// A plain stand-in for a unity-ads SCAR adapter common type, not the real SDK; its real name
// can't be looked up, so the app's called name is kept.
// The listener told when one query-info generation ends.
package com.unity3d.scar.adapter.common;

public interface a_2 {
    /** error is null when the generation gave a signal. */
    void onComplete(String error);
}
