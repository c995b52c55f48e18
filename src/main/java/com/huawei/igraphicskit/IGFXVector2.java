package com.huawei.igraphicskit;

/**
 * A utility class representing two-dimensional point in space.
 */
public final class IGFXVector2 {
    /**
     * Default zero point constant.
     */
    public static final IGFXVector2 ZERO = new IGFXVector2(0, 0);

    /**
     * Default x-axis unit vector constant.
     */
    public static final IGFXVector2 UNIT_X = new IGFXVector2(1, 0);

    /**
     * Default y-axis unit vector constant.
     */
    public static final IGFXVector2 UNIT_Y = new IGFXVector2(0, 1);

    /**
     * x component of the vector.
     */
    public float x;

    /**
     * y component of the vector.
     */
    public float y;

    /**
     * Parametric constructor.
     *
     * @param x X component of the vector
     * @param y Y component of the vector
     */
    public IGFXVector2(float x, float y) {
        this.x = x;
        this.y = y;
    }

    /**
     * Copy constructor.
     *
     * @param vector Vector from which values will be copied
     */
    public IGFXVector2(IGFXVector2 vector) {
        this.x = vector.x;
        this.y = vector.y;
    }

    /**
     * Adds given vector to this vector.
     *
     * @param vector The vector for addition
     */
    public void add(IGFXVector2 vector) {
        x += vector.x;
        y += vector.y;
    }

    /**
     * Computes the angle between two vectors.
     *
     * @param vector The second vector for angle calculation
     * @return The computed angle in radians
     */
    public float angle(IGFXVector2 vector) {
        float len1 = length();
        // A null argument counts as zero length, so the method returns 0 instead of throwing.
        float len2 = (vector != null) ? vector.length() : 0;
        if (len1 == 0 || len2 == 0) {
            return 0;
        }

        // Float rounding can push this ratio slightly past 1 or below -1, where Math.acos returns
        // NaN; clamping keeps parallel vectors at 0 and opposite ones at pi.
        float angle = dotProduct(vector) / (len1 * len2);
        if (angle < -1) {
            angle = -1;
        }
        if (angle > 1) {
            angle = 1;
        }

        return (float) Math.acos(angle);
    }

    /**
     * Calculates and returns |A||B|Cos(angle between two vectors) where A and B are the given vectors.
     *
     * @param vector The vector for dot product calculation
     * @return A dot product of the vector and present vector
     */
    public float dotProduct(IGFXVector2 vector) {
        return x * vector.x + y * vector.y;
    }

    /**
     * Returns true if the given point is almost same as the present point within some given precision.
     *
     * @param vector The vector to compare with
     * @return True if the two vectors are same else false
     */
    public boolean equals(IGFXVector2 vector) {
        // The tolerance is absolute per component, not relative. This overloads Object.equals
        // rather than overriding it, and there is no matching hashCode.
        return (Math.abs(x - vector.x) < 1e-6f)
                && (Math.abs(y - vector.y) < 1e-6f);
    }

    /**
     * Returns the length of the present vector.
     *
     * @return The length of the present vector
     */
    public float length() {
        return (float) Math.sqrt(x * x + y * y);
    }

    /**
     * Calculates the linear interpolation between "this" vector and given vector "target"
     * The linear interpolation is done in the following manner: for every component of "this"
     * vector, the component of "target" vector is found by the linear relation given as <br/>
     * <b>target.x = this.x + t(target.x – this.x)</b> <br/>
     * <p>
     * For {@code t = 0}, target = this <br/>
     * For {@code t = 1}, target = target <br/>
     * </p>
     *
     * @param target The target vector
     * @param t      Interpolation variable
     */
    public void lerp(IGFXVector2 target, float t) {
        // Mutates this vector in place, and t is not clamped, so values outside 0..1 extrapolate.
        // Example: (0,0) toward (10,4) with t = 0.25 gives (2.5,1).
        x = x + t * (target.x - x);
        y = y + t * (target.y - y);
    }

    /**
     * Multiplies the given vector to this vector.
     *
     * @param vector The vector for multiplication
     */
    public void multiply(IGFXVector2 vector) {
        // Component-wise product, not a dot product: (2,3) times (4,5) gives (8,15).
        x *= vector.x;
        y *= vector.y;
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

        // Example: (3,4) has length 5 and becomes (0.6,0.8).
        multiply(1 / magnitude);
    }

    /**
     * Projects the present vector on the given plane represented by its normal.
     *
     * @param normal The normal vector
     * @return The projected vector
     */
    public IGFXVector2 projectOnPlane(IGFXVector2 normal) {
        // Works on a copy, so this vector is not changed. Removing the part along the normal
        // leaves the perpendicular part: (3,4) with normal (0,1) gives (3,0).
        IGFXVector2 projection = new IGFXVector2(this);
        projection.subtract(projection.projectOnVector(normal));
        return projection;
    }

    /**
     * Projects the present vector on the given vector.
     *
     * @param vector The vector on which the present vector will be projected
     * @return The projected vector
     */
    public IGFXVector2 projectOnVector(IGFXVector2 vector) {
        // A null target yields a new zero vector.
        IGFXVector2 projection = new IGFXVector2(0, 0);
        if (vector != null) {
            projection = new IGFXVector2(vector);
            // The factor (this·v)/(v·v) means v does not need unit length. Example: (3,4) onto
            // (2,0) gives 6/4 times (2,0), which is (3,0).
            projection.multiply(this.dotProduct(vector) / vector.dotProduct(vector));
        }
        return projection;
    }

    /**
     * Subtracts the given vector from the present vector.
     *
     * @param vector The vector for subtraction
     */
    public void subtract(IGFXVector2 vector) {
        this.x -= vector.x;
        this.y -= vector.y;
    }

    /**
     * Multiplies the given scale factor value to the present vector.
     *
     * @param scale The scale value to be multiplied
     */
    public void multiply(float scale) {
        x *= scale;
        y *= scale;
    }
}
