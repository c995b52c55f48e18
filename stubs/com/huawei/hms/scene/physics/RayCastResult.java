/* Stand-in for the 3D scene renderer's ray hit: world-space point and normal, and the entity that owns the collider. */
package com.huawei.hms.scene.physics;

import com.huawei.hms.scene.engine.component.Entity;
import com.huawei.hms.scene.math.Vector3;

public class RayCastResult {
    private final Vector3 mPosition;
    private final Vector3 mNormal;
    private final Entity mEntity;
    private final float mFraction;

    RayCastResult(Vector3 position, Vector3 normal, Entity entity, float fraction) {
        mPosition = position;
        mNormal = normal;
        mEntity = entity;
        mFraction = fraction;
    }

    public Vector3 getPosition() {
        return new Vector3(mPosition);
    }

    public Vector3 getNormal() {
        return new Vector3(mNormal);
    }

    public Entity getEntity() {
        return mEntity;
    }

    float getFraction() {
        return mFraction;
    }
}
