/* Stand-in for the 3D scene renderer's line styles. */
package com.huawei.hms.scene.engine.res;

public enum LineMode {
    DEFAULT,
    DOTTED
}
