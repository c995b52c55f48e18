/* Stand-in for the 3D scene renderer's line component: it holds the line buffer it draws from. */
package com.huawei.hms.scene.engine.component;

import com.huawei.hms.scene.engine.res.LineBuffer;

public class LineComponent {
    private volatile LineBuffer mLineBuffer;

    LineComponent() {
    }

    public void setLineBuffer(LineBuffer lineBuffer) {
        mLineBuffer = lineBuffer;
    }
}
