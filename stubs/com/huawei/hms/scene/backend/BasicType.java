/* Stand-in for the 3D scene renderer's texel formats. */
package com.huawei.hms.scene.backend;

public enum BasicType {
    R8G8B8A8_UNORM
}
