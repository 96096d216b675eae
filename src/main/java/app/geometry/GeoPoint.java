package app.geometry;

import com.google.android.material.color.utilities.Hct;

/**
 * A colour in material's HCT space seen as a point: the angle is its hue, the latitude its chroma,
 * the longitude its tone and the coordinates its ARGB value. Points compare by identity, so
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
    public static GeoPoint fromAngles(double angle, double latitude, double longitude) {
        return new GeoPoint(Hct.from(angle, latitude, longitude));
    }

    public double getAngle() {
        return this.hct.getHue();
    }

    public double getLatitude() {
        return this.hct.getChroma();
    }

    public double getLongitude() {
        return this.hct.getTone();
    }

    // The colour as ARGB.
    public int getCoordinates() {
        return this.hct.toInt();
    }
}
