/* Stand-in for the 3D scene renderer's texture kinds. */
package com.huawei.hms.scene.backend;

public enum TextureType {
    TEX_2D
}
