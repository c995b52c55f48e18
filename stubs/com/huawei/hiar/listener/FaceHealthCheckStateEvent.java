/* Stand-in for the AR engine's face health state event: carries the state the session reports. */
package com.huawei.hiar.listener;

import com.huawei.hiar.common.FaceHealthCheckState;

import java.util.EventObject;

public class FaceHealthCheckStateEvent extends EventObject {
    private final FaceHealthCheckState mState;

    public FaceHealthCheckStateEvent(Object source, FaceHealthCheckState state) {
        super(source);
        mState = state;
    }

    public FaceHealthCheckState getFaceHealthCheckState() {
        return mState;
    }
}
