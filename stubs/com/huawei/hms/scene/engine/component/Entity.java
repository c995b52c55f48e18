/*
 * Stand-in for the 3D scene renderer's scene node: a name, a place in the hierarchy, an active
 * flag and its components. Every entity always has a transform. All state is guarded by the
 * scene's lock.
 */
package com.huawei.hms.scene.engine.component;

import com.huawei.hms.scene.engine.Scene;
import com.huawei.hms.scene.engine.res.Material;
import com.huawei.hms.scene.physics.ColliderComponent;
import com.huawei.hms.scene.physics.RigidBody;

import java.util.ArrayList;

public class Entity {
    final Object mLock;

    Entity mParent = null;

    private final ArrayList<Entity> mChildren = new ArrayList<>();
    private final TransformComponent mTransformComponent;
    private String mName;
    private boolean mIsActive = true;
    private RenderableComponent mRenderableComponent = null;
    private CameraComponent mCameraComponent = null;
    private PriorityComponent mPriorityComponent = null;
    private LineComponent mLineComponent = null;
    private ColliderComponent mColliderComponent = null;
    private RigidBody mRigidBody = null;

    /**
     * Entities are made by Scene.createEntity, which also registers them.
     */
    public Entity(Scene scene, String name) {
        mLock = scene.getLock();
        mName = name;
        mTransformComponent = new TransformComponent(this);
    }

    public String getName() {
        synchronized (mLock) {
            return mName;
        }
    }

    public void setName(String name) {
        synchronized (mLock) {
            mName = name;
        }
    }

    public void setActive(boolean isActive) {
        synchronized (mLock) {
            mIsActive = isActive;
        }
    }

    /**
     * A snapshot of the direct children, in the order they were attached.
     */
    public ArrayList<Entity> getChildren() {
        synchronized (mLock) {
            return new ArrayList<>(mChildren);
        }
    }

    /**
     * Attaches child under this entity, detaching it from its previous parent. Its local
     * transform is kept, so it now moves with this entity.
     */
    public void addChild(Entity child) {
        if (child != null) {
            child.setParent(this);
        }
    }

    /**
     * Moves this entity under parent, or makes it a root for null. The local transform is kept.
     */
    public void setParent(Entity parent) {
        synchronized (mLock) {
            if (mParent == parent) {
                return;
            }
            if (mParent != null) {
                mParent.mChildren.remove(this);
            }
            mParent = parent;
            if (parent != null) {
                parent.mChildren.add(this);
            }
        }
    }

    public TransformComponent getTransformComponent() {
        return mTransformComponent;
    }

    /**
     * Gives the entity a mesh drawn with its own new material; an existing one is kept.
     */
    public void addRenderableComponent() {
        synchronized (mLock) {
            if (mRenderableComponent == null) {
                mRenderableComponent = new RenderableComponent(new Material());
            }
        }
    }

    public RenderableComponent getRenderableComponent() {
        synchronized (mLock) {
            return mRenderableComponent;
        }
    }

    public void addCameraComponent() {
        synchronized (mLock) {
            if (mCameraComponent == null) {
                mCameraComponent = new CameraComponent();
            }
        }
    }

    public CameraComponent getCameraComponent() {
        synchronized (mLock) {
            return mCameraComponent;
        }
    }

    public void removeCameraComponent() {
        synchronized (mLock) {
            mCameraComponent = null;
        }
    }

    public void addPriorityComponent() {
        synchronized (mLock) {
            if (mPriorityComponent == null) {
                mPriorityComponent = new PriorityComponent();
            }
        }
    }

    public PriorityComponent getPriorityComponent() {
        synchronized (mLock) {
            return mPriorityComponent;
        }
    }

    public void removePriorityComponent() {
        synchronized (mLock) {
            mPriorityComponent = null;
        }
    }

    public void addLineComponent() {
        synchronized (mLock) {
            if (mLineComponent == null) {
                mLineComponent = new LineComponent();
            }
        }
    }

    public LineComponent getLineComponent() {
        synchronized (mLock) {
            return mLineComponent;
        }
    }

    public void removeLineComponent() {
        synchronized (mLock) {
            mLineComponent = null;
        }
    }

    /**
     * The collider has no shape until ColliderComponent.createPlaneShape is called on it.
     */
    public void addColliderComponent() {
        synchronized (mLock) {
            if (mColliderComponent == null) {
                mColliderComponent = new ColliderComponent();
            }
        }
    }

    public ColliderComponent getColliderComponent() {
        synchronized (mLock) {
            return mColliderComponent;
        }
    }

    /**
     * The entity stops taking part in ray casts.
     */
    public void removeColliderComponent() {
        synchronized (mLock) {
            mColliderComponent = null;
        }
    }

    public void addRigidBodyComponent() {
        synchronized (mLock) {
            if (mRigidBody == null) {
                mRigidBody = new RigidBody();
            }
        }
    }

    public RigidBody getRigidBodyComponent() {
        synchronized (mLock) {
            return mRigidBody;
        }
    }

    public void removeRigidBodyComponent() {
        synchronized (mLock) {
            mRigidBody = null;
        }
    }
}
