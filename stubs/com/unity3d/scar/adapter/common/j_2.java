// A plain stand-in for a unity-ads SCAR adapter common type, not the real SDK; its real name
// can't be looked up, so the app's called name is kept.
// The base of an adapter: its query-info generator (a) and its SCAR ad (d).
package com.unity3d.scar.adapter.common;

public abstract class j_2 {
    protected Object a;
    protected d_2 d;

    public j_2(d_2 d) {
        this.d = d;
    }
}
