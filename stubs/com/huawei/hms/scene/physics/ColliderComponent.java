/* Stand-in for the 3D scene renderer's collider component: it holds the collision shape of its entity. */
package com.huawei.hms.scene.physics;

public class ColliderComponent {
    private volatile PlaneShape mShape = null;

    public ColliderComponent() {
    }

    /**
     * Gives the collider a new plane shape, replacing any earlier shape.
     */
    public PlaneShape createPlaneShape() {
        PlaneShape shape = new PlaneShape();
        mShape = shape;
        return shape;
    }

    PlaneShape getShape() {
        return mShape;
    }
}
