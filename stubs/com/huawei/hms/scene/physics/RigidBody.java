/* Stand-in for the 3D scene renderer's rigid body: it holds its settings; nothing is simulated. */
package com.huawei.hms.scene.physics;

public class RigidBody {
    private volatile float mMass = 0.0f;
    private volatile short mGroup = 0;
    private volatile short mMask = 0;
    private volatile boolean mIsKinematic = false;

    public RigidBody() {
    }

    public void setMass(float mass) {
        mMass = mass;
    }

    public void setGroup(short group) {
        mGroup = group;
    }

    public void setMask(short mask) {
        mMask = mask;
    }

    public void setIsKineMatic(boolean isKinematic) {
        mIsKinematic = isKinematic;
    }
}
