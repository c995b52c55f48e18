/* Stand-in for the 3D scene renderer's angle in radians. */
package com.huawei.hms.scene.math;

public class Radian {
    final float mRadians;

    public Radian(float radians) {
        mRadians = radians;
    }

    public Radian(Degree degree) {
        mRadians = (float) Math.toRadians(degree.mDegrees);
    }
}
