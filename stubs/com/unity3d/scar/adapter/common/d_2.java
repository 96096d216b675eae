// A plain stand-in for a unity-ads SCAR adapter common type, not the real SDK; its real name
// can't be looked up, so the app's called name is kept.
// The SCAR ad an adapter loads, with the ad string of its bid.
package com.unity3d.scar.adapter.common;

public interface d_2 {
    String getAdString();
}
