/* Stand-in for the 3D scene renderer's angle in degrees. */
package com.huawei.hms.scene.math;

public class Degree {
    final float mDegrees;

    public Degree(float degrees) {
        mDegrees = degrees;
    }
}
