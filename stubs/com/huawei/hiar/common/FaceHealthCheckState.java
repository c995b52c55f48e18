/* Stand-in for the AR engine's face health check states, reported to the health service listener. */
package com.huawei.hiar.common;

public enum FaceHealthCheckState {
    DETECT_FAILED,
    DETECT_SUCCESS,
    FACE_WITH_EXPRESSION,
    LIGHT_NOT_UNIFORM,
    LIGHT_TOO_DARK
}
