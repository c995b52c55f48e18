package com.huawei.igraphicskit;

/**
 * Mutable quaternion with (x, y, z) as the vector part and w as the scalar; most methods change
 * this instance in place.
 */
public final class IGFXQuaternion {
    /** @hide */
    public float x;
    /** @hide */
    public float y;
    /** @hide */
    public float z;
    /** @hide */
    public float w;

    /**
     * These instances are shared. Copy one before calling add, multiply, normalize or any other
     * method that changes the receiver, or every user sees the change.
     */
    public static final IGFXQuaternion ZERO = new IGFXQuaternion(0f, 0f, 0f, 0f);
    public static final IGFXQuaternion IDENTITY = new IGFXQuaternion(0f, 0f, 0f, 1f);

    /**
     * Construct a quaternion with Euler angles rotation.
     * @param eulerRotation
     * The rotation in Euler angles that should be used to specify the quaternion.
     */
    public IGFXQuaternion(IGFXVector3 eulerRotation) {
        setEulerRotation(eulerRotation);
    }

    /**
     * Construct a quaternion based on axis and angle rotation.
     * @param radians The angle of rotation in Radians.
     * @param normalAxis The axis of rotation.
     */
    public IGFXQuaternion(IGFXRadians radians, IGFXVector3 normalAxis) {
        setOrientation(radians, normalAxis);
    }

    /**
     * Create a quaternion by specifying its x,y,z,w component.
     * @param x x component
     * @param y y component
     * @param z z component
     * @param w w component
     */
    public IGFXQuaternion(float x, float y, float z, float w) {
        set(x, y, z, w);
    }

    /**
     * Copy constructor.
     * @param other The other quaternion.
     */
    public IGFXQuaternion(IGFXQuaternion other) {
        set(other.x, other.y, other.z, other.w);
    }

    /** @hide */
    private void set(float x, float y, float z, float w)
    {
        this.x = x;
        this.y = y;
        this.z = z;
        this.w = w;
    }

    /** @hide */
    public void add(IGFXQuaternion other) {
        x += other.x;
        y += other.y;
        z += other.z;
        w += other.w;
    }

    /** @hide */
    public void conjugate() {
        x = -x;
        y = -y;
        z = -z;
    }

    /** @hide */
    public float dotProduct(IGFXQuaternion other) {
        return x * other.x + y * other.y + z * other.z + w * other.w;
    }

    /**
     * Checks if the quaternion is equal to the current quaternion within a certain threshold.
     * @param other The other quaternion.
     * @return true if the two quaternions are equal.
     */
    public boolean equals(IGFXQuaternion other) {
        // This overloads Object.equals rather than overriding it, so equals(Object) and hash-based
        // collections still compare identity. Each component must differ by less than 1e-6. q and
        // -q encode the same rotation but compare unequal.
        return Math.abs(this.x - other.x) < 1e-6f && Math.abs(this.y - other.y) < 1e-6f &&
                Math.abs(this.z - other.z) < 1e-6f && Math.abs(this.w - other.w) < 1e-6f;
    }

    /** @hide */
    public IGFXVector3 eulerRotation() {
        // roll (x-axis rotation)
        double sinr_cosp = 2.0 * (w * x + y * z);
        double cosr_cosp = 1.0 - 2.0 * (x * x + y * y);
        float roll = (float)Math.atan2(sinr_cosp, cosr_cosp);

        // pitch (y-axis rotation)
        double sinp = 2.0 * (w * y - z * x);
        float pitch;
        // Rounding can push sinp just past ±1 near straight up or down, where asin would return
        // NaN, so pitch is clamped to ±π/2.
        if (Math.abs(sinp) >= 1)
            pitch = (float)Math.copySign(Math.PI / 2, sinp); // use 90 degrees if out of range
        else
            pitch = (float)Math.asin(sinp);

        // yaw (z-axis rotation)
        double siny_cosp = 2.0 * (w * z + x * y);
        double cosy_cosp = 1.0 - 2.0 * (y * y + z * z);
        float yaw = (float)Math.atan2(siny_cosp, cosy_cosp);

        return new IGFXVector3(roll, pitch, yaw);
    }

    /** @hide */
    public void inverse() {
        // The inverse is the conjugate divided by the squared norm: (0,0,0,2) has norm 4 and
        // becomes (0,0,0,0.5). A zero quaternion is left unchanged.
        float norm = dotProduct(this);
        if (norm != 0.0f) {
            float invNorm = 1.0f / norm;
            this.conjugate();
            this.multiply(invNorm);
        }
    }

    /**
     * Get the length of this quaternion.
     * @return The length of this quaternion.
     */
    public float length() {
        return (float)Math.sqrt(dotProduct(this));
    }

    /** @hide */
    public void lerp(IGFXQuaternion other, float f) {
        // f is clamped to [0, 1] and the mix is then renormalized.
        if (f > 1.0f) f = 1.0f;
        if (f < 0.0f) f = 0.0f;

        x = x + f * (other.x - x);
        y = y + f * (other.y - y);
        z = z + f * (other.z - z);
        w = w + f * (other.w - w);

        this.normalize();
    }

    /** @hide */
    public void multiply(IGFXQuaternion other) {
        // This is the Hamilton product this × other, which is not commutative. All four values are
        // computed before set so that no term reads a component that was already updated.
        float num11 = (this.w * other.x) + (this.x * other.w) + (this.y * other.z) - (this.z * other.y);
        float num10 = (this.w * other.y) + (this.y * other.w) + (this.z * other.x) - (this.x * other.z);
        float num9 = (this.w * other.z) + (this.z * other.w) + (this.x * other.y) - (this.y * other.x);
        float num8 = (this.w * other.w) - (this.x * other.x) - (this.y * other.y) - (this.z * other.z);

        set(num11, num10, num9, num8);
    }

    /** @hide */
    public void multiply(float scalar) {
        x *= scalar;
        y *= scalar;
        z *= scalar;
        w *= scalar;
    }

    /**
     * Normalize the quaternion.
     */
    public void normalize() {
        float length = this.length();
        if (length != 0) {
            float invLength = 1.0f / length;
            this.multiply(invLength);
        }
    }

    /**
     * Rotate the point (x, y, z) around the origin using this quaternion.
     * @param p The point to rotate.
     * @return The rotated point.
     */
    public IGFXVector3 rotate(IGFXVector3 p) {
        // Computes q·p·q* with the conjugate, not the inverse, so the result is a pure rotation
        // only for a unit quaternion; (0,0,0,2) would scale the point by 4.
        IGFXQuaternion tmp = new IGFXQuaternion(p.x, p.y, p.z, 0);
        IGFXQuaternion result = new IGFXQuaternion(this);
        IGFXQuaternion conj = new IGFXQuaternion(this);
        conj.conjugate();
        result.multiply(tmp);
        result.multiply(conj);
        return new IGFXVector3(result.x, result.y, result.z);
    }

    /** @hide */
    public void setEulerRotation(IGFXVector3 eulerRotation) {
        // Half angles of the input, with x as roll, y as pitch and z as yaw, combined in
        // yaw-pitch-roll order.
        float cy = (float)Math.cos(eulerRotation.z * 0.5);
        float sy = (float)Math.sin(eulerRotation.z * 0.5);
        float cr = (float)Math.cos(eulerRotation.x * 0.5);
        float sr = (float)Math.sin(eulerRotation.x * 0.5);
        float cp = (float)Math.cos(eulerRotation.y * 0.5);
        float sp = (float)Math.sin(eulerRotation.y * 0.5);

        this.w = cy * cr * cp + sy * sr * sp;
        this.x = cy * sr * cp - sy * cr * sp;
        this.y = cy * cr * sp + sy * sr * cp;
        this.z = sy * cr * cp - cy * sr * sp;
    }

    /** @hide */
    public void setOrientation(IGFXRadians angle, IGFXVector3 normalAxis) {
        double sinRadians = Math.sin(angle.value / 2.0f);
        // Dividing by the axis length accepts an unnormalized axis, but a zero axis makes scale
        // infinite or NaN. For π about (0,0,2), scale is 0.5, which gives z=1 and w≈0.
        double scale = sinRadians / Math.sqrt(normalAxis.x * normalAxis.x + normalAxis.y * normalAxis.y + normalAxis.z * normalAxis.z);
        this.x = (float)(normalAxis.x * scale);
        this.y = (float)(normalAxis.y * scale);
        this.z = (float)(normalAxis.z * scale);
        this.w = (float)Math.cos(angle.value / 2.0f);
    }

    /** @hide */
    public void slerp(IGFXQuaternion target, float f) {
        // If f >= 1.0f, take the `target` quaternion, slerp unnecessary
        if (f >= 1.0f) {
            this.x = target.x;
            this.y = target.y;
            this.z = target.z;
            this.w = target.w;

            this.normalize();

            return;
        }

        if (f <= 0.0f) {
            this.normalize();

            return;
        }

        this.normalize();
        IGFXQuaternion normalizedTarget = new IGFXQuaternion(target);
        normalizedTarget.normalize();

        float dot = this.dotProduct(normalizedTarget);

        // q and -q are the same rotation; flipping this makes the interpolation take the shorter
        // arc.
        if (dot < 0.0f) {
            this.multiply(-1.0f);
            dot = -dot;
        }

        // If the inputs are too close for comfort, linearly interpolate
        // and normalize the result
        if (dot > 0.9995f) {
            // Near-parallel inputs make sinTheta0 tiny. A dot of 0.9995 is about 0.032 rad between
            // the quaternions.
            this.lerp(target, f);
            return;
        }

        double theta0 = Math.acos(dot);
        double theta = theta0 * f;

        double sinTheta = Math.sin(theta);
        double sinTheta0 = Math.sin(theta0);

        // s1 equals sin(theta0 − theta)/sin(theta0). For dot 0 and f 0.5, theta0 is π/2 and both
        // weights are about 0.707.
        double s1 = Math.cos(theta) - (dot * sinTheta / sinTheta0);
        double s2 = sinTheta / sinTheta0;

        this.multiply((float)s1);

        normalizedTarget.multiply((float)s2);
        this.add(normalizedTarget);
    }

    /** @hide */
    public void subtract(IGFXQuaternion other) {
        x -= other.x;
        y -= other.y;
        z -= other.z;
        w -= other.w;
    }
}
