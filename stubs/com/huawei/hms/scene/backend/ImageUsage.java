/* Stand-in for the 3D scene renderer's image usage flags. */
package com.huawei.hms.scene.backend;

public enum ImageUsage {
    TRANSFER
}
