/*
 * Holds three mutable PointF values, A, B and C. The no-argument constructor allocates fresh
 * points. The other stores the passed objects as they are, so getters and setters act on the
 * caller's own PointF instances. A null argument makes its setter throw.
 */
package com.iqiyi.wow;

import android.graphics.PointF;

public class PointTriple {
    private final PointF pointA;
    private final PointF pointB;
    private final PointF pointC;

    public PointTriple() {
        pointA = new PointF();
        pointB = new PointF();
        pointC = new PointF();
    }

    public PointTriple(PointF a, PointF b, PointF c) {
        this.pointA = a;
        this.pointB = b;
        this.pointC = c;
    }

    public PointF getPointA() {
        return pointA;
    }

    public void setPointA(float x, float y) {
        pointA.set(x, y);
    }

    public PointF getPointB() {
        return pointB;
    }

    public void setPointB(float x, float y) {
        pointB.set(x, y);
    }

    public PointF getPointC() {
        return pointC;
    }

    public void setPointC(float x, float y) {
        pointC.set(x, y);
    }
}
