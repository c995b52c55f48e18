/*
 * Stand-in for the 3D scene renderer's render queues. Higher values draw later. The queues are
 * spaced widely, so values offset from one queue never reach the next, and PRIORITY_MAX bounds
 * them all.
 */
package com.huawei.hms.scene.engine.res;

public enum LineRenderQueue {
    PRIORITY_1(100),
    PRIORITY_7(700),
    PRIORITY_8(800),
    PRIORITY_MAX(1000);

    private final int mValue;

    LineRenderQueue(int value) {
        mValue = value;
    }

    public int getLineRenderQueueValue() {
        return mValue;
    }
}
