/* Stand-in for the 3D scene renderer's plane collision shape: an unbounded plane through the entity's origin. */
package com.huawei.hms.scene.physics;

import com.huawei.hms.scene.math.Vector3;

public class PlaneShape {
    private volatile Vector3 mNormal = new Vector3(0.0f, 1.0f, 0.0f);

    PlaneShape() {
    }

    /**
     * The normal in the entity's local frame; the vector is copied.
     */
    public void setNormal(Vector3 normal) {
        mNormal = new Vector3(normal);
    }

    Vector3 getNormal() {
        return new Vector3(mNormal);
    }
}
