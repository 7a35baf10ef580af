/*
 * Float geometry helpers: clamping, Euclidean distance, and the distance from a point to a
 * segment. The segment distance projects the point onto the segment's line and clamps the
 * projection to the segment's ends.
 */
package com.talrera.wetool.utils;

import android.graphics.PointF;

public class MathUtils {

    public static float constrain(float value, float min, float max) {
        // A NaN value fails both comparisons, so it is returned unchanged.
        return value < min ? min : (value > max ? max : value);
    }

    public static float distance(float x1, float y1, float x2, float y2) {
        return (float) Math.hypot(x2 - x1, y2 - y1);
    }

    public static float distance(PointF p1, PointF p2) {
        return distance(p1.x, p1.y, p2.x, p2.y);
    }

    /**
     * Distance from point (px, py) to the segment (x1, y1)-(x2, y2).
     */
    public static float distancePoiToLine(float px, float py, float x1, float y1, float x2, float y2) {
        float dx = x2 - x1;
        float dy = y2 - y1;
        float len2 = dx * dx + dy * dy;
        // A zero-length segment is treated as a point, which avoids dividing by zero.
        if (len2 == 0) {
            return distance(px, py, x1, y1);
        }
        // t is the projection as a fraction of the segment. For (0,0)-(10,0) and the point (15,3),
        // t is 1.5 and is clamped to 1, so the nearest point is (10,0) and the distance is
        // hypot(5,3), about 5.83.
        float t = constrain(((px - x1) * dx + (py - y1) * dy) / len2, 0, 1);
        return distance(px, py, x1 + t * dx, y1 + t * dy);
    }
}
