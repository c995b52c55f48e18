package com.huawei.ar.measure.measurestatus;

/**
 * Measure And Record Common Status.<br>
 *
 *
 */
public enum  MeasureStatus {
    /**
     * The AR plane has not been detected.
     */
    INIT_PLANE_STATUS,

    /**
     * Adjusting the measuring points.
     */
    ADJUSTING_STATUS,

    /**
     * Measurement can be performed in the area detected by the AR plane.
     */
    PREPARED_MEASURE_STATUS,

    /**
     * Measurement cannot be performed in the area detected by the AR plane.
     */
    PREPARED_WITHOUT_MEASURE_STATUS,

    /**
     * Measurement can be performed outside the area detected by the AR plane.
     */
    MEASURING_STATUS,

    /**
     * Measurement cannot be performed outside the area detected by the AR plane.
     */
    MEASURING_WITHOUT_PLANE_STATUS,

    /**
     * The measurement boundary is real, and measurement is completed.
     */
    SOLID_MEASURE_STATUS,

    /**
     * The measurement boundary is virtual, and measurement can be updated.
     */
    SOLID_WITHOUT_PLANE_STATUS,
}
