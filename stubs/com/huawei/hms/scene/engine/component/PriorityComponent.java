/* Stand-in for the 3D scene renderer's draw-order component: it holds the render queue value. */
package com.huawei.hms.scene.engine.component;

public class PriorityComponent {
    private volatile int mPriority;

    PriorityComponent() {
    }

    public void setPriority(int priority) {
        mPriority = priority;
    }
}
