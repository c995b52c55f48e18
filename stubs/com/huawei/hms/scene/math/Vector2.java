/* Stand-in for the 3D scene renderer's two-component vector: a plain mutable value. */
package com.huawei.hms.scene.math;

public class Vector2 {
    public float x;
    public float y;

    public Vector2(float x, float y) {
        this.x = x;
        this.y = y;
    }

    public Vector2(Vector2 other) {
        this(other.x, other.y);
    }

    public void subtract(Vector2 other) {
        x -= other.x;
        y -= other.y;
    }

    public float dot(Vector2 other) {
        return x * other.x + y * other.y;
    }

    public float length() {
        return (float) Math.sqrt(x * x + y * y);
    }

    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof Vector2)) {
            return false;
        }
        Vector2 other = (Vector2) obj;
        return x == other.x && y == other.y;
    }

    @Override
    public int hashCode() {
        return Float.hashCode(x + 0.0f) * 31 + Float.hashCode(y + 0.0f);
    }
}
