/* Stand-in for the 3D scene renderer's 4×4 matrix, stored row-major. */
package com.huawei.hms.scene.math;

public class Matrix4 {
    private static final int SIZE = 16;

    private final float[] mValues = new float[SIZE];

    /**
     * Identity.
     */
    public Matrix4() {
        mValues[0] = 1.0f;
        mValues[5] = 1.0f;
        mValues[10] = 1.0f;
        mValues[15] = 1.0f;
    }

    public Matrix4(Matrix4 other) {
        setM(other.mValues);
    }

    /**
     * Copies 16 values in row-major order.
     */
    public void setM(float[] values) {
        System.arraycopy(values, 0, mValues, 0, SIZE);
    }
}
