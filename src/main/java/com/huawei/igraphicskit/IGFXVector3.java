package com.huawei.igraphicskit;

/**
 * A utility class representing three-dimensional point in space.
 */
public final class IGFXVector3 {

    /**
     * Default zero point constant.
     */
    public static final IGFXVector3 ZERO = new IGFXVector3(0, 0, 0);

    /**
     * Default x-axis unit vector constant.
     */
    public static final IGFXVector3 UNIT_X = new IGFXVector3(1, 0, 0);

    /**
     * Default y-axis unit vector constant.
     */
    public static final IGFXVector3 UNIT_Y = new IGFXVector3(0, 1, 0);

    /**
     * Default z-axis unit vector constant.
     */
    public static final IGFXVector3 UNIT_Z = new IGFXVector3(0, 0, 1);

    /**
     * x component of the vector.
     */
    public float x;

    /**
     * y component of the vector.
     */
    public float y;

    /**
     * z component of the vector.
     */
    public float z;

    /**
     * Parametric constructor.
     *
     * @param x X component of the vector
     * @param y Y component of the vector
     * @param z Z component of the vector
     */
    public IGFXVector3(float x, float y, float z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    /**
     * Copy constructor.
     *
     * @param vector Vector from which values will be copied
     */
    public IGFXVector3(IGFXVector3 vector) {
        x = vector.x;
        y = vector.y;
        z = vector.z;
    }

    /**
     * Adds given vector to this vector.
     *
     * @param vector The vector for addition
     */
    public void add(IGFXVector3 vector) {
        this.x += vector.x;
        this.y += vector.y;
        this.z += vector.z;
    }

    /**
     * Computes the angle between two vectors.
     *
     * @param vector The second vector
     * @return The computed angle in radians
     */
    public float angle(IGFXVector3 vector) {
        float len1 = length();
        // A null argument counts as zero length, so the method returns 0 instead of throwing.
        float len2 = (vector != null) ? vector.length() : 0;
        if (len1 == 0 || len2 == 0) {
            return 0;
        }

        // The cosine is clamped to [-1, 1] because rounding can leave it just outside, and there
        // Math.acos returns NaN.
        return (float) Math.acos(clamp(-1, 1, dotProduct(vector) / (len1 * len2)));
    }

    /**
     * The argument order is min, max, value. Out-of-range values snap to the nearest bound. NaN
     * fails both comparisons, so it is returned unchanged.
     */
    private float clamp(float min, float max, float value) {
        if (value < min) {
            return min;
        }
        if (value > max) {
            return max;
        }
        return value;
    }

    /**
     * Calculates the cross of the present vector with another vector and returns the third
     * vector which is orthogonal to the given vectors.
     *
     * @param vector The second vector for cross product calculation
     * @return The third vector which is orthogonal to the given vectors
     */
    public IGFXVector3 crossProduct(IGFXVector3 vector) {
        // The result is perpendicular to both inputs, with length |a||b|sin(angle), which is zero
        // for parallel vectors. Example: UNIT_X × UNIT_Y gives (0,0,1), and swapping the operands
        // flips the sign.
        return new IGFXVector3((y * vector.z - z * vector.y), (z * vector.x - x * vector.z), (x * vector.y - y * vector.x));
    }

    /**
     * Calculates and returns |A||B|Cos(angle between two vectors) where A and B are the given vectors.
     *
     * @param vector The vector for dot product calculation
     * @return the value of dot product of the vector and present vector
     */
    public float dotProduct(IGFXVector3 vector) {
        return x * vector.x + y * vector.y + z * vector.z;
    }

    /**
     * Returns true if the given point is almost same as the present point within some given precision.
     *
     * @param vector The vector to compare with
     * @return {@code true} if the two vectors are same else {@code false}
     */
    public boolean equals(IGFXVector3 vector) {
        // The tolerance is absolute per component, not relative. This overloads Object.equals
        // rather than overriding it, so collections ignore it.
        return (Math.abs(x - vector.x) < 1e-6f)
                && (Math.abs(y - vector.y) < 1e-6f)
                && (Math.abs(z - vector.z) < 1e-6f);
    }

    /**
     * Returns the length of the present vector.
     *
     * @return The length of the present vector
     */
    public float length() {
        return (float) Math.sqrt(x * x + y * y + z * z);
    }

    /**
     * Calculates the linear interpolation between "this" vector and given vector "target".
     * The linear interpolation is done in the following manner: for every component of "this"
     * vector, the component of "target" vector is found by the linear relation given as <br/>
     * <b>target.x = this.x + t(target.x - this.x)</b> <br/>
     * <p>
     * For {@code t = 0}, target = this <br/>
     * For {@code t = 1}, target = target <br/>
     * </p>
     *
     * @param target The target vector
     * @param t      Interpolation variable
     */
    public void lerp(IGFXVector3 target, float t) {
        // Mutates this vector in place, and t is not clamped. Example: (0,0,0) toward (4,8,2) with
        // t = 0.5 gives (2,4,1).
        x = x + t * (target.x - x);
        y = y + t * (target.y - y);
        z = z + t * (target.z - z);
    }

    /**
     * Multiplies the given vector to this vector.
     *
     * @param vector The vector for multiplication
     */
    public void multiply(IGFXVector3 vector) {
        // Component-wise product: (1,2,3) times (4,5,6) gives (4,10,18).
        this.x *= vector.x;
        this.y *= vector.y;
        this.z *= vector.z;
    }

    /**
     * Scales the present vector to unit magnitude.
     * All the components are appropriately scaled to create unit vector.
     */
    public void normalize() {
        float magnitude = length();

        // A zero vector is left unchanged, so there is no division by zero.
        if (magnitude == 0) {
            return;
        }

        // Example: (2,3,6) has length 7 and becomes (2/7, 3/7, 6/7).
        multiply(1 / magnitude);
    }

    /**
     * Projects the present vector on the given plane represented by its normal.
     *
     * @param normal The normal vector to the projection plane
     * @return The projected vector
     */
    public IGFXVector3 projectOnPlane(IGFXVector3 normal) {
        // Works on a copy, so this vector is not changed. The result is the part of this vector
        // perpendicular to the normal.
        IGFXVector3 projection = new IGFXVector3(this);
        projection.subtract(projection.projectOnVector(normal));
        return projection;
    }

    /**
     * Projects the present vector on the given vector.
     *
     * @param vector The vector on which the present vector will be projected
     * @return The projected vector
     */
    public IGFXVector3 projectOnVector(IGFXVector3 vector) {
        // A null target yields a new zero vector.
        IGFXVector3 projection = new IGFXVector3(0, 0, 0);
        if (vector != null) {
            projection = new IGFXVector3(vector);
            // The factor (this·v)/(v·v) means v does not need unit length. Example: (1,2,3) onto
            // (0,0,2) gives 6/4 times (0,0,2), which is (0,0,3).
            projection.multiply(this.dotProduct(vector) / vector.dotProduct(vector));
        }
        return projection;
    }

    /**
     * Subtracts the given vector from the present vector.
     *
     * @param vector The vector for subtraction
     */
    public void subtract(IGFXVector3 vector) {
        x -= vector.x;
        y -= vector.y;
        z -= vector.z;
    }

    /**
     * Multiplies the given scale factor value to the present vector.
     *
     * @param scale The scale value to be multiplied
     */
    public void multiply(float scale) {
        x *= scale;
        y *= scale;
        z *= scale;
    }
}
