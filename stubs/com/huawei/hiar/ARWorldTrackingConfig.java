/* Stand-in for the AR engine's world tracking configuration (rear camera, planes, targets, faces). */
package com.huawei.hiar;

public class ARWorldTrackingConfig extends ARConfigBase {
    private int mSemanticMode;

    public ARWorldTrackingConfig(ARSession session) {
    }

    public void setSemanticMode(int semanticMode) {
        mSemanticMode = semanticMode;
    }
}
