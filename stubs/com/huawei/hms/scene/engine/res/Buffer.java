/* Stand-in for the 3D scene renderer's data buffer: it holds a copy of the pixels it is given. */
package com.huawei.hms.scene.engine.res;

import java.util.Arrays;

public class Buffer {
    private final String mName;
    private int[] mData = null;
    private int mByteSize = 0;

    public Buffer(ResourceManager resourceManager, String name) {
        mName = name;
    }

    public void setUp(int[] data, int byteSize) {
        mData = Arrays.copyOf(data, data.length);
        mByteSize = byteSize;
    }

    public void destroy(ResourceManager resourceManager) {
        mData = null;
        mByteSize = 0;
    }
}
