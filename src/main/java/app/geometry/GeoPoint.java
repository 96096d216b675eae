package app.geometry;

import com.google.android.material.color.utilities.Hct;

/**
 * A colour in material's HCT space seen as a point: its hue, chroma and tone, and its ARGB value
 * as the coordinates. Points compare by identity, so
 * CircleSampler finds a weight only under the very point it was stored for.
 */
public final class GeoPoint {

    private final Hct hct;

    private GeoPoint(Hct hct) {
        this.hct = hct;
    }

    /**
     * The colour nearest to the given hue, chroma and tone; a chroma out of gamut comes back lower.
     */
    public static GeoPoint fromAngles(double hue, double chroma, double tone) {
        return new GeoPoint(Hct.from(hue, chroma, tone));
    }

    public double getHue() {
        return this.hct.getHue();
    }

    public double getChroma() {
        return this.hct.getChroma();
    }

    public double getTone() {
        return this.hct.getTone();
    }

    // The colour as ARGB.
    public int getCoordinates() {
        return this.hct.toInt();
    }
}
