/* Stand-in for the 3D scene renderer's magnification filters. */
package com.huawei.hms.scene.backend;

public enum MagFilter {
    NEAREST
}
