package com.huawei.ar.measure.measurestatus;

/**
 * Measure And Record Height Status.<br>
 *
 *
 */
public enum  HeightStatus  {
    /**
     * Reordering these constants changes their ordinal() and compareTo() results.
     */
    TYPE_IDLE,
    TYPE_MEASURING_NO_FACE,
    TYPE_MEASURING_HAS_FACE,
    TYPE_MEASURED,
    TYPE_PICKING
}
