/*
 * Stand-in for the AR engine's rigid pose: a translation and a unit rotation quaternion. Matrices are
 * column-major like android.opengl.Matrix; columns 0..2 are the local X, Y and Z axes in world space.
 */
package com.huawei.hiar;

public class ARPose {
    public static final ARPose IDENTITY = new ARPose(new float[3], new float[] {1f, 0f, 0f, 0f});

    private final float mTx;
    private final float mTy;
    private final float mTz;
    private final float mQx;
    private final float mQy;
    private final float mQz;
    private final float mQw;

    /**
     * @param translation x, y, z
     * @param rotation unit quaternion in the order w, x, y, z, so {1, 0, 0, 0} is no rotation
     */
    public ARPose(float[] translation, float[] rotation) {
        mTx = translation[0];
        mTy = translation[1];
        mTz = translation[2];
        mQw = rotation[0];
        mQx = rotation[1];
        mQy = rotation[2];
        mQz = rotation[3];
    }

    public float tx() {
        return mTx;
    }

    public float ty() {
        return mTy;
    }

    public float tz() {
        return mTz;
    }

    public float qx() {
        return mQx;
    }

    public float qy() {
        return mQy;
    }

    public float qz() {
        return mQz;
    }

    public float qw() {
        return mQw;
    }

    /**
     * This pose applied after other: the result maps other's local frame through this pose.
     */
    public ARPose compose(ARPose other) {
        float[] t = transformPoint(new float[] {other.mTx, other.mTy, other.mTz});
        float w = mQw * other.mQw - mQx * other.mQx - mQy * other.mQy - mQz * other.mQz;
        float x = mQw * other.mQx + mQx * other.mQw + mQy * other.mQz - mQz * other.mQy;
        float y = mQw * other.mQy - mQx * other.mQz + mQy * other.mQw + mQz * other.mQx;
        float z = mQw * other.mQz + mQx * other.mQy - mQy * other.mQx + mQz * other.mQw;
        return new ARPose(t, new float[] {w, x, y, z});
    }

    public ARPose inverse() {
        ARPose rotation = new ARPose(new float[3], new float[] {mQw, -mQx, -mQy, -mQz});
        float[] t = rotation.rotateVector(new float[] {-mTx, -mTy, -mTz});
        return new ARPose(t, new float[] {mQw, -mQx, -mQy, -mQz});
    }

    public void toMatrix(float[] dest, int offset) {
        for (int axis = 0; axis < 3; axis++) {
            getTransformedAxis(axis, 1f, dest, offset + axis * 4);
            dest[offset + axis * 4 + 3] = 0f;
        }
        dest[offset + 12] = mTx;
        dest[offset + 13] = mTy;
        dest[offset + 14] = mTz;
        dest[offset + 15] = 1f;
    }

    /**
     * Writes the world direction of the local axis (0 = X, 1 = Y, 2 = Z), scaled, into dest.
     */
    public void getTransformedAxis(int axis, float scale, float[] dest, int offset) {
        float[] unit = new float[3];
        unit[axis] = scale;
        float[] rotated = rotateVector(unit);
        System.arraycopy(rotated, 0, dest, offset, 3);
    }

    float[] rotateVector(float[] v) {
        // v' = v + 2w (u x v) + 2 u x (u x v), with u the vector part of the quaternion.
        float cx = mQy * v[2] - mQz * v[1];
        float cy = mQz * v[0] - mQx * v[2];
        float cz = mQx * v[1] - mQy * v[0];
        return new float[] {
            v[0] + 2f * (mQw * cx + mQy * cz - mQz * cy),
            v[1] + 2f * (mQw * cy + mQz * cx - mQx * cz),
            v[2] + 2f * (mQw * cz + mQx * cy - mQy * cx)};
    }

    float[] transformPoint(float[] point) {
        float[] rotated = rotateVector(point);
        return new float[] {rotated[0] + mTx, rotated[1] + mTy, rotated[2] + mTz};
    }
}
