package com.huawei.igraphicskit;

/**
 * This class represents angle by radians.
 */
public final class IGFXRadians {
    /** @hide */
    public float value;
    /**
     * Degrees in one radian, 180/π; for example, 180 degrees becomes about 3.14159.
     */
    private static float degreesPerRadian = 57.29578f;

    /**
     * Construct a radian with degrees angle.
     * @param degrees The degree angle to convert.
     */
    public IGFXRadians(IGFXDegrees degrees) {
        value = degrees.value / degreesPerRadian;
    }

    /**
     * Construct a radian with float value.
     * @param radians The float value radian angle to convert.
     */
    public IGFXRadians(float radians) {
        value = radians;
    }
}
