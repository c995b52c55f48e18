/* Stand-in for the 3D scene renderer's three-component vector: a plain mutable value. */
package com.huawei.hms.scene.math;

public class Vector3 {
    public float x;
    public float y;
    public float z;

    public Vector3(float x, float y, float z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public Vector3(Vector3 other) {
        this(other.x, other.y, other.z);
    }

    public void add(Vector3 other) {
        x += other.x;
        y += other.y;
        z += other.z;
    }

    public void subtract(Vector3 other) {
        x -= other.x;
        y -= other.y;
        z -= other.z;
    }

    public void multiply(float scale) {
        x *= scale;
        y *= scale;
        z *= scale;
    }

    /**
     * Scales this vector to unit length in place. A zero vector stays zero.
     */
    public void normalizeVector3() {
        float length = length();
        if (length > 0.0f) {
            multiply(1.0f / length);
        }
    }

    public float dot(Vector3 other) {
        return x * other.x + y * other.y + z * other.z;
    }

    public float length() {
        return (float) Math.sqrt(x * x + y * y + z * z);
    }

    /**
     * Right-handed cross product this × other, as a new vector.
     */
    public Vector3 cross(Vector3 other) {
        return new Vector3(y * other.z - z * other.y, z * other.x - x * other.z, x * other.y - y * other.x);
    }

    /**
     * Unsigned angle in radians, in [0, π]. A zero vector gives 0.
     */
    public float angleBetween(Vector3 other) {
        return (float) Math.atan2(cross(other).length(), dot(other));
    }

    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof Vector3)) {
            return false;
        }
        Vector3 other = (Vector3) obj;
        return x == other.x && y == other.y && z == other.z;
    }

    @Override
    public int hashCode() {
        // Adding 0.0f turns -0.0f into 0.0f, which equals() treats as the same value.
        return (Float.hashCode(x + 0.0f) * 31 + Float.hashCode(y + 0.0f)) * 31 + Float.hashCode(z + 0.0f);
    }
}
