/*
 * Holds an angle in degrees, given directly or converted from radians by multiplying by
 * degreesPerRadian.
 */
package com.huawei.igraphicskit;

public final class IGFXDegrees {
    public IGFXDegrees(float d) {
        value = d;
    }

    public IGFXDegrees(IGFXRadians r) {
        value = r.value * degreesPerRadian;
    }
    
    public float value;
    
    private static float degreesPerRadian = 57.29578f;

}
