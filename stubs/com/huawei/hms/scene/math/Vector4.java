/* Stand-in for the 3D scene renderer's four-component vector (colours, quaternion values): a plain value. */
package com.huawei.hms.scene.math;

public class Vector4 {
    public float x;
    public float y;
    public float z;
    public float w;

    public Vector4(float x, float y, float z, float w) {
        this.x = x;
        this.y = y;
        this.z = z;
        this.w = w;
    }

    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof Vector4)) {
            return false;
        }
        Vector4 other = (Vector4) obj;
        return x == other.x && y == other.y && z == other.z && w == other.w;
    }

    @Override
    public int hashCode() {
        int hash = Float.hashCode(x + 0.0f);
        hash = hash * 31 + Float.hashCode(y + 0.0f);
        hash = hash * 31 + Float.hashCode(z + 0.0f);
        return hash * 31 + Float.hashCode(w + 0.0f);
    }
}
