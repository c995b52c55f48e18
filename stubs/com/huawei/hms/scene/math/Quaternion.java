/* Stand-in for the 3D scene renderer's rotation quaternion (w, x, y, z): a plain mutable value. */
package com.huawei.hms.scene.math;

public class Quaternion {
    public float w;
    public float x;
    public float y;
    public float z;

    public Quaternion(float w, float x, float y, float z) {
        this.w = w;
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public Quaternion(Quaternion other) {
        this(other.w, other.x, other.y, other.z);
    }

    /**
     * Rotation by angle about axis. The axis is normalized first; a zero axis leaves only the
     * cosine part.
     */
    public Quaternion(Radian angle, Vector3 axis) {
        Vector3 unitAxis = new Vector3(axis);
        unitAxis.normalizeVector3();
        float half = angle.mRadians / 2.0f;
        float sin = (float) Math.sin(half);
        w = (float) Math.cos(half);
        x = unitAxis.x * sin;
        y = unitAxis.y * sin;
        z = unitAxis.z * sin;
    }

    /**
     * In place: this = this ⊗ other (Hamilton product), so the result rotates by other first and
     * then by the old this.
     */
    public void multiply(Quaternion other) {
        float newW = w * other.w - x * other.x - y * other.y - z * other.z;
        float newX = w * other.x + x * other.w + y * other.z - z * other.y;
        float newY = w * other.y - x * other.z + y * other.w + z * other.x;
        float newZ = w * other.z + x * other.y - y * other.x + z * other.w;
        w = newW;
        x = newX;
        y = newY;
        z = newZ;
    }

    /**
     * Returns q·v·q⁻¹ as a new vector; v is unchanged. A non-unit quaternion is normalized first,
     * and a zero one leaves v as it is.
     */
    public Vector3 rotate(Vector3 vector) {
        float norm = (float) Math.sqrt(w * w + x * x + y * y + z * z);
        if (norm == 0.0f) {
            return new Vector3(vector);
        }
        Vector3 axis = new Vector3(x / norm, y / norm, z / norm);
        float scalar = w / norm;
        // v' = v + 2s(u × v) + 2u × (u × v), with u the vector part and s the scalar part.
        Vector3 uv = axis.cross(vector);
        Vector3 uuv = axis.cross(uv);
        uv.multiply(2.0f * scalar);
        uuv.multiply(2.0f);
        Vector3 result = new Vector3(vector);
        result.add(uv);
        result.add(uuv);
        return result;
    }
}
