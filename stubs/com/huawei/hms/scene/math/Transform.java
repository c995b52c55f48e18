/* Stand-in for the 3D scene renderer's position, rotation and scale triple. */
package com.huawei.hms.scene.math;

public class Transform {
    public final Vector3 position = new Vector3(0.0f, 0.0f, 0.0f);
    public final Quaternion rotation = new Quaternion(1.0f, 0.0f, 0.0f, 0.0f);
    public final Vector3 scale = new Vector3(1.0f, 1.0f, 1.0f);

    /**
     * Identity.
     */
    public Transform() {
    }
}
