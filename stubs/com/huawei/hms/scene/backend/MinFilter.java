/* Stand-in for the 3D scene renderer's minification filters. */
package com.huawei.hms.scene.backend;

public enum MinFilter {
    NEAREST
}
