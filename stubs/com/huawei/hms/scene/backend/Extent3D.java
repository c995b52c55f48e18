/* Stand-in for the 3D scene renderer's image size (width, height, depth). */
package com.huawei.hms.scene.backend;

public class Extent3D {
    final int mWidth;
    final int mHeight;
    final int mDepth;

    public Extent3D(int width, int height, int depth) {
        mWidth = width;
        mHeight = height;
        mDepth = depth;
    }
}
