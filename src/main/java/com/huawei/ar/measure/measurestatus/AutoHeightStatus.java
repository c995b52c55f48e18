package com.huawei.ar.measure.measurestatus;

/**
 * Measure And Record Auto Height Status.<br>
 *
 *
 */
public enum AutoHeightStatus {
    /**
     * There is no AR plane.
     */
    TYPE_NO_AR_PLANE,

    /**
     * There is no AR ground plane.
     */
    TYPE_NO_AR_FLOOR_PLANE,

    /**
     * There is no AR face plane.
     */
    TYPE_NO_FACE,

    /**
     * There is an AR face plane.
     */
    TYPE_HAS_FACE,

    /**
     * Already measured.
     */
    TYPE_HAS_MEASURED
}
