/* Stand-in for the 3D scene renderer's per-scene system kinds. */
package com.huawei.hms.scene.engine;

public enum SystemType {
    PHYSICS
}
