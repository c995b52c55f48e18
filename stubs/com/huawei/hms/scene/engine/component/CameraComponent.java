/* Stand-in for the 3D scene renderer's camera component: it holds the clip planes and copies of the matrices. */
package com.huawei.hms.scene.engine.component;

import com.huawei.hms.scene.math.Matrix4;

public class CameraComponent {
    private volatile float mNearPlane;
    private volatile float mFarPlane;
    private volatile Matrix4 mViewMatrix = new Matrix4();
    private volatile Matrix4 mProjection = new Matrix4();

    CameraComponent() {
    }

    public void setNearPlane(float nearPlane) {
        mNearPlane = nearPlane;
    }

    public void setFarPlane(float farPlane) {
        mFarPlane = farPlane;
    }

    public void setViewMatrix(Matrix4 viewMatrix) {
        mViewMatrix = new Matrix4(viewMatrix);
    }

    public void setProjection(Matrix4 projection) {
        mProjection = new Matrix4(projection);
    }
}
