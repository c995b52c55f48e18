/*
 * Stand-in for the AR engine's point cloud: x, y, z, confidence per point. The stand-in world has no
 * feature points, so the buffer is empty.
 */
package com.huawei.hiar;

import java.nio.FloatBuffer;

public class ARPointCloud {
    public FloatBuffer getPoints() {
        return FloatBuffer.allocate(0);
    }

    public void release() {
    }
}
