/*
 * Stand-in for the 3D scene renderer's transform component: a local position, rotation and scale,
 * composed as translate · rotate · scale and then through every parent up to the root. Setters
 * copy their arguments and getters return new objects.
 */
package com.huawei.hms.scene.engine.component;

import com.huawei.hms.scene.math.Quaternion;
import com.huawei.hms.scene.math.Transform;
import com.huawei.hms.scene.math.Vector3;

public class TransformComponent {
    private final Entity mOwner;
    private Vector3 mPosition = new Vector3(0.0f, 0.0f, 0.0f);
    private Quaternion mRotation = new Quaternion(1.0f, 0.0f, 0.0f, 0.0f);
    private Vector3 mScale = new Vector3(1.0f, 1.0f, 1.0f);

    TransformComponent(Entity owner) {
        mOwner = owner;
    }

    public Vector3 getLocalPosition() {
        synchronized (mOwner.mLock) {
            return new Vector3(mPosition);
        }
    }

    public Vector3 getLocalScale() {
        synchronized (mOwner.mLock) {
            return new Vector3(mScale);
        }
    }

    public void setLocalPosition(Vector3 position) {
        synchronized (mOwner.mLock) {
            mPosition = new Vector3(position);
        }
    }

    public void setLocalRotation(Quaternion rotation) {
        synchronized (mOwner.mLock) {
            mRotation = new Quaternion(rotation);
        }
    }

    public void setLocalScale(Vector3 scale) {
        synchronized (mOwner.mLock) {
            mScale = new Vector3(scale);
        }
    }

    public void setLocalTransform(Transform transform) {
        synchronized (mOwner.mLock) {
            mPosition = new Vector3(transform.position);
            mRotation = new Quaternion(transform.rotation);
            mScale = new Vector3(transform.scale);
        }
    }

    /**
     * The world position of this entity's origin.
     */
    public Vector3 getGlobalPosition() {
        return localPointToWorld(new Vector3(0.0f, 0.0f, 0.0f));
    }

    /**
     * Maps a point given in this entity's local frame to world space.
     */
    public Vector3 localPointToWorld(Vector3 point) {
        synchronized (mOwner.mLock) {
            Vector3 result = new Vector3(point);
            for (Entity node = mOwner; node != null; node = node.mParent) {
                TransformComponent transform = node.getTransformComponent();
                result = new Vector3(result.x * transform.mScale.x, result.y * transform.mScale.y,
                        result.z * transform.mScale.z);
                result = transform.mRotation.rotate(result);
                result.add(transform.mPosition);
            }
            return result;
        }
    }

    /**
     * Maps a surface normal given in this entity's local frame to a unit world-space normal. Each
     * level applies the inverse transpose of its rotation and scale, so non-uniform scale keeps
     * the normal perpendicular to the surface.
     */
    public Vector3 localNormalToWorld(Vector3 normal) {
        synchronized (mOwner.mLock) {
            Vector3 result = new Vector3(normal);
            for (Entity node = mOwner; node != null; node = node.mParent) {
                TransformComponent transform = node.getTransformComponent();
                result = new Vector3(result.x / transform.mScale.x, result.y / transform.mScale.y,
                        result.z / transform.mScale.z);
                result = transform.mRotation.rotate(result);
            }
            result.normalizeVector3();
            return result;
        }
    }
}
