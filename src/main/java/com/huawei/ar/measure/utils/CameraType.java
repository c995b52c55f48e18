package com.huawei.ar.measure.utils;

/**
 * Different camera type enumeration (front, rear)
 */
public class CameraType {
    /**
     * camera is front
     */
    public static final int CAMERA_FRONT = 1;

    /**
     * camera is back
     */
    public static final int CAMERA_BACK = 2;

    /**
     * Holds constants only; the private constructor prevents instances.
     */
    private CameraType() {
    }
}
