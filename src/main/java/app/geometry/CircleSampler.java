/*
 * Spreads points around a circle of angles whose chroma and tone are copied from an origin point,
 * and picks some of them spaced evenly by a per-point weight. buildCirclePoints makes the circle
 * points, buildValueMap weighs them and the origin with weightOf, and sortPoints orders them so
 * positionOf can scale any of them between the lowest and highest weight. pickSpaced walks a full
 * turn from the origin's angle, cuts the total change in position into equal gaps, and returns a
 * window of the resulting points around the origin. All three collections are built on first use
 * and cached.
 */
package app.geometry;

import com.google.android.material.color.utilities.ColorUtils;
import com.google.android.material.color.utilities.MathUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public final class CircleSampler {

    private final GeoPoint origin;

    /**
     * Circle points plus the origin, sorted from lowest to highest weight; cached after the first
     * sortPoints call.
     */
    private List sortedPoints;

    private List circlePoints;

    /**
     * Weight of each circle point and of the origin, keyed by the point.
     */
    private Map valueMap;

    public CircleSampler(GeoPoint origin) {
        this.origin = origin;
    }

    private GeoPoint first() {
        return (GeoPoint) sortPoints().get(0);
    }

    // One point per whole degree from 0 to 360, built lazily and cached.
    private List buildCirclePoints() {
        List points = circlePoints;
        
        if (points != null) {
            return points;
        }
        
        points = new ArrayList();
        
        // Both 0 and 360 are included, so there are 361 points and a point's list index equals its
        // angle in degrees.
        for (double angle = 0; angle <= 360; angle += 1.0) {
            GeoPoint circlePoint = GeoPoint.fromAngles(angle, origin.getChroma(), origin.getTone());
            
            points.add(circlePoint);
        }
        
        circlePoints = Collections.unmodifiableList(points);
        
        return circlePoints;
    }

    // Circle points plus the origin, ordered by their weight.
    private List sortPoints() {
        List points = sortedPoints;
        
        if (points != null) {
            return points;
        }
        
        points = new ArrayList(buildCirclePoints());
        
        points.add(origin);
        
        CircleSampler sampler = this;
        
        // The comparator reads weights from buildValueMap, which is cached after its first call.
        Collections.sort(points, Comparator.comparing(point -> (Double) sampler.buildValueMap().get(point), Double::compareTo));
        
        sortedPoints = points;
        
        return points;
    }

    private Map buildValueMap() {
        Map weightMap = valueMap;
        
        if (weightMap != null) {
            return weightMap;
        }
        
        ArrayList points = new ArrayList(buildCirclePoints());
        
        points.add(origin);
        
        weightMap = new HashMap();
        
        Iterator it = points.iterator();
        
        while (it.hasNext()) {
            GeoPoint currentPoint = (GeoPoint) it.next();
            
            double windowCount = weightOf(currentPoint);
            
            weightMap.put(currentPoint, windowCount);
        }
        
        valueMap = weightMap;
        
        return weightMap;
    }

    private GeoPoint last() {
        return (GeoPoint) sortPoints().get(sortPoints().size() - 1);
    }

    public static double weightOf(GeoPoint point) {
        // Converts the point's coordinates to L*a*b*; index 1 holds a and index 2 holds b.
        double[] angles = ColorUtils.labFromArgb(point.getCoordinates());
        
        // Angle of the (a, b) vector in degrees, brought into the range 0 to 360.
        double angle = MathUtils.sanitizeDegreesDouble(Math.toDegrees(Math.atan2(angles[2], angles[1])));
        
        // Weight is 0.02 times the a-b length raised to 1.07, times the cosine of the angle minus
        // 50 degrees, minus 0.5. A point with a and b both 0 gets -0.5; length 10 at angle 50
        // gives about 0.02 × 11.75 − 0.5 ≈ −0.265.
        double weight = (0.02d * Math.pow(Math.hypot(angles[1], angles[2]), 1.07d) * Math.cos(Math.toRadians(MathUtils.sanitizeDegreesDouble(angle - 50.0d)))) + -0.5d;
        
        return weight;
    }

    public List pickSpaced(int amountBack, int amountForward) {
        double current;
        // The origin's angle rounded to a whole degree, 0 to 360, is also its index in the circle
        // list.
        int start = (int) Math.round(origin.getHue());
        
        GeoPoint startPoint = (GeoPoint) buildCirclePoints().get(start);
        
        double startValue = positionOf(startPoint);
        
        List spacedPoints = new ArrayList();
        
        spacedPoints.add(startPoint);
        
        double total = 0;
        
        int i = 0;
        
        // Total change of position over one full turn.
        for (int steps = 360; i < steps; steps = 360) {
            int index = MathUtils.sanitizeDegreesInt(i + start);
            
            current = positionOf((GeoPoint) buildCirclePoints().get(index));
            
            // The first step compares the start point with itself and adds 0.
            total += Math.abs(current - startValue);
            
            i++;
            
            startValue = current;
        }
        
        // Each of amountForward points gets an equal share of the total: a total of 2.0 with
        // amountForward 4 gives a gap of 0.5, so points are added when the running change reaches
        // 0.5, 1.0 and 1.5. With amountForward 0 or 1, the loop below adds nothing and the list
        // keeps only the start point.
        double gap = total / amountForward;
        
        double value = positionOf(startPoint);
        
        int i2 = 1;
        
        double addedTotal = 0.0d;
        
        while (true) {
            if (spacedPoints.size() < amountForward) {
                int index2 = MathUtils.sanitizeDegreesInt(start + i2);
                
                GeoPoint currentPoint = (GeoPoint) buildCirclePoints().get(index2);
                
                current = positionOf(currentPoint);
                
                addedTotal += Math.abs(current - value);
                
                // One step can cross more than one threshold, so the same point may be added
                // several times, once for each threshold. The list never grows past amountForward.
                for (double required = spacedPoints.size() * gap; addedTotal >= required && spacedPoints.size() < amountForward; required = spacedPoints.size() * gap) {
                    spacedPoints.add(currentPoint);
                }
                
                i2++;
                
                // After a full turn, any points still missing are filled with the last point
                // reached.
                if (i2 > 360) {
                    while (spacedPoints.size() < amountForward) {
                        spacedPoints.add(currentPoint);
                    }
                } else {
                    value = current;
                }
            } else {
                break;
            }
        }
        
        List selectedPoints = new ArrayList();
        
        selectedPoints.add(origin);
        
        // amountBack sets the result length, and addBack of those points go before the origin:
        // amountBack 5 gives addBack 2.
        int addBack = (int) Math.floor((amountBack - 1.0d) / 2.0d);
        
        for (int i3 = 1; i3 < addBack + 1; i3++) {
            
            int index3;
            // Negative offsets wrap by adding the list size: with 4 spaced points, -1 becomes 3
            // and -2 becomes 2.
            for (index3 = 0 - i3; index3 < 0; index3 += spacedPoints.size()) {
            }
            
            if (index3 >= spacedPoints.size()) {
                index3 %= spacedPoints.size();
            }
            
            // Each back point is inserted at the front, so with 4 spaced points the list so far
            // reads [p2, p3, origin].
            selectedPoints.add(0, spacedPoints.get(index3));
        }
        
        // The forward loop appends addForward minus 1 points after the origin; for amountBack 5 it
        // adds p1 and p2, giving five points in all.
        int addForward = amountBack - addBack;
        
        for (int i4 = 1; i4 < addForward; i4++) {
            
            int index4;
            for (index4 = i4; index4 < 0; index4 += spacedPoints.size()) {
            }
            
            // Offsets past the end wrap with modulo, which matters when fewer spaced points exist
            // than are asked for.
            if (index4 >= spacedPoints.size()) {
                index4 %= spacedPoints.size();
            }
            
            selectedPoints.add(spacedPoints.get(index4));
        }
        
        return selectedPoints;
    }

    // Weight of the point scaled to the range between the lowest and highest weights.
    public double positionOf(GeoPoint point) {
        double pointIndex;
        
        // The point must be a key of the weight map, or unboxing its missing weight throws.
        // Example: lowest -0.5, highest 1.5 and weight 0.5 give 0.5.
        double totalLength = ((Double) buildValueMap().get(last())).doubleValue() - ((Double) buildValueMap().get(first())).doubleValue();
        
        double pointLength = ((Double) buildValueMap().get(point)).doubleValue() - ((Double) buildValueMap().get(first())).doubleValue();
        
        // When every weight is equal, the range is zero and each point sits at 0.5.
        if (totalLength == 0) {
            pointIndex = 0.5d;
        } else {
            pointIndex = pointLength / totalLength;
        }
        
        return pointIndex;
    }
}
