/* Stand-in for the 3D scene renderer's texture wrap modes. */
package com.huawei.hms.scene.backend;

public enum WrapMode {
    CLAMP_TO_EDGE
}
