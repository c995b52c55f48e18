/* Stand-in for the AR engine's face tracking configuration; while it is active the session reports face health. */
package com.huawei.hiar;

public class ARFaceTrackingConfig extends ARConfigBase {
    public ARFaceTrackingConfig(ARSession session) {
    }
}
