/*
 * Stand-in for the AR engine's feature point trackable. The stand-in world has no feature points,
 * so hit tests never return one; the type exists for the checks the app makes on hit results.
 */
package com.huawei.hiar;

public abstract class ARPoint implements ARTrackable {
    public abstract OrientationMode getOrientationMode();

    public enum OrientationMode {
        ESTIMATED_SURFACE_NORMAL
    }
}
