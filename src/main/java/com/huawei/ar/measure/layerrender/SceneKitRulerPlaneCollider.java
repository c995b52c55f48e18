/*
 * Places a plane in the scene that exists only for physics hit tests and answers ray and
 * screen-point hit tests against it. The constructor creates a root entity with a child plane
 * entity and sets the child's position. When the scene has a physics system, it also gives the
 * child a kinematic, massless rigid body with a plane collider facing the initial normal. hitTest
 * casts a ray through the physics system and accepts only a hit on an entity whose name equals
 * this renderer's name, so setName must run before any hit is reported. beforeDraw rewrites the
 * position and rotation only while the dirty flag is set.
 */
package com.huawei.ar.measure.layerrender;

import com.huawei.ar.measure.utils.Log;
import com.huawei.hms.scene.engine.Scene;
import com.huawei.hms.scene.engine.SystemType;
import com.huawei.hms.scene.engine.component.Entity;
import com.huawei.hms.scene.engine.component.SystemBase;
import com.huawei.hms.scene.engine.component.TransformComponent;
import com.huawei.hms.scene.math.Quaternion;
import com.huawei.hms.scene.math.Transform;
import com.huawei.hms.scene.math.Vector3;
import com.huawei.hms.scene.physics.ColliderComponent;
import com.huawei.hms.scene.physics.PhysicsSystem;
import com.huawei.hms.scene.physics.RayCastResult;
import com.huawei.hms.scene.physics.RayCastResultVector;
import com.huawei.hms.scene.physics.RigidBody;

public class SceneKitRulerPlaneCollider extends SceneKitRulerRenderer {
    private static final String TAG = "SceneKitRulerPlaneCollider";

    private PhysicsSystem mPhysicsWorld = null;
    private Entity mPlaneNode = null;

    /**
     * Current plane normal; beforeDraw rotates the plane by the rotation that turns
     * mInitNormalVector into this vector.
     */
    private Vector3 mNormalVector = null;
    private Vector3 mInitNormalVector = null;
    private Vector3 mPlanePosition = null;

    private RigidBody mPhysicsBody = null;

    /**
     * beforeDraw rewrites the plane transform only while this is true, and clears it when it does.
     */
    private boolean mIsDataDirty = false;

    private TransformComponent mPlaneTransformComponent = null;
    private ColliderComponent mColliderComponent = null;

    /**
     * All three inputs must be non-null and the base render must supply a kit and a scene;
     * otherwise the constructor only logs, leaving every node and physics field null, so
     * isRulerPlaneColliderValid returns false. The position and normal are kept by reference.
     */
    public SceneKitRulerPlaneCollider(SceneKitBaseRender baseRender, Vector3 position, Vector3 initNormal) {
        if ((baseRender != null) && (position != null) && (initNormal != null)) {
            mKit = baseRender.getKit();
            mScene = baseRender.getScene();
            mBase = baseRender;
            mRendererType = RendererType.PLANE_COLLIDER;
            if ((mKit != null) && (mScene != null)) {
                mRulerRenderRootNode = mScene.createEntity("RulerPlaneRenderNode");
                mInitNormalVector = initNormal;
                // The current normal starts as the initial normal, so the collider is created
                // facing that normal.
                mNormalVector = initNormal;
                mPlanePosition = position;
                mPlaneNode = mScene.createEntity("");

                // setupPlaneNode caches the transform component that beforeDraw later writes to.
                setupPlaneNode(position);
                setupPhysics();

                mRulerRenderRootNode.addChild(mPlaneNode);
                if(mPhysicsWorld != null){
                    mPhysicsWorld.setDebugMode(0);
                }
            } else {
                Log.error(TAG, "BaseRender input null");
            }
        } else {
            Log.error(TAG, "construction input null");
        }
    }

    private void setupPlaneNode(Vector3 position) {
        mPlaneTransformComponent = mPlaneNode.getTransformComponent();
        if (mPlaneTransformComponent != null) {
            // A fresh Transform replaces any existing local transform, and the position is then
            // set on top of it.
            Transform tf = new Transform();
            mPlaneTransformComponent.setLocalTransform(tf);
            mPlaneTransformComponent.setLocalPosition(position);
        }
    }

    private void setupPhysics() {
        // Without a PhysicsSystem nothing below runs, so mPhysicsWorld and mPhysicsBody stay null.
        SystemBase scenePhysicsSystem = mScene.getSystem(SystemType.PHYSICS);
        if (scenePhysicsSystem instanceof PhysicsSystem) {
            mPhysicsWorld = (PhysicsSystem) scenePhysicsSystem;
            mPhysicsWorld.setGravity(0);
            // add collider component
            mPlaneNode.addColliderComponent();
            mPlaneNode.addRigidBodyComponent();

            // collider shape
            mColliderComponent = mPlaneNode.getColliderComponent();
            mColliderComponent.createPlaneShape().setNormal(mNormalVector);
            mPhysicsBody = mPlaneNode.getRigidBodyComponent();
            // Zero mass together with the kinematic flag keeps the physics step from moving the
            // plane; only its transform places it.
            mPhysicsBody.setMass(0);
            // Group 1 with mask 1 limits which bodies this plane is filtered against.
            mPhysicsBody.setGroup((short) 1);
            mPhysicsBody.setMask((short) 1);
            mPhysicsBody.setIsKineMatic(true);
        }
    }

    @Override
    public void beforeDraw() {
        // Frames where nothing changed skip the transform write entirely.
        if (!mIsDataDirty) {
            return;
        }
        if (mInitNormalVector == null || mNormalVector == null || mPlanePosition == null) {
            return;
        }
        // The flag is cleared before the write, so each change is applied once.
        mIsDataDirty = false;
        // The rotation replaces the local rotation instead of adding to it, so it always measures
        // from the initial normal.
        Quaternion rotate = SceneKitUtils.getRotateFromVectors(mInitNormalVector, mNormalVector);
        if (mPlaneTransformComponent != null) {
            mPlaneTransformComponent.setLocalPosition(mPlanePosition);
            mPlaneTransformComponent.setLocalRotation(rotate);
        }
    }

    @Override
    public void destroy() {
        // With no plane node (failed construction or an earlier destroy), only the base cleanup
        // runs.
        if (mPlaneNode == null) {
            super.destroy();
            return;
        }
        // The physics components are removed before the entity is destroyed. Each reference is
        // nulled, so a second destroy skips these steps.
        if (mColliderComponent != null) {
            mPlaneNode.removeColliderComponent();
            mColliderComponent = null;
        }
        if (mPhysicsBody != null) {
            mPlaneNode.removeRigidBodyComponent();
            mPhysicsBody = null;
        }
        if (mScene != null) {
            mScene.destroyEntityFrom(mPlaneNode);
            mPlaneNode = null;
        }
        // The base class then destroys the root entity that held the plane node.
        super.destroy();
    }

    public Vector3 getCenterPosition() {
        return mPlanePosition;
    }

    public Vector3 getNormalVector() {
        return mNormalVector;
    }

    public SceneKitRulerRenderer.RendererType getType() {
        return mRendererType;
    }

    public SceneKitRulerRenderer.HitResult hitTest(float x, float y) {
        SceneKitUtils.Ray pointRay = mBase.screenPointToRay(x, y, -1);
        Vector3 rayOrigin = pointRay.getBeginPoint();
        Vector3 rayDirection = pointRay.getEndPoint();
        // These three steps turn the end point into origin + 100 × (end − origin), stretching the
        // ray to 100 times its length. For example, origin (0,0,0) and end (0,0,−1) give
        // (0,0,−100). The vector returned by getEndPoint is changed in place.
        rayDirection.subtract(rayOrigin);
        rayDirection.multiply(100.0f);
        rayDirection.add(rayOrigin);
        return hitTest(rayOrigin, rayDirection);
    }

    /**
     * True only when setupPhysics found a PhysicsSystem and destroy has not run since.
     */
    public boolean isRulerPlaneColliderValid() {
        return mPhysicsBody != null;
    }

    @Override
    public void setName(String name) {
        if (name == null) {
            Log.debug(TAG, "set name input null");
            return;
        }
        // Unlike the base version, the name is given to the plane entity rather than the root,
        // because hitTest matches ray-cast hits by that entity's name.
        mPlaneName = name;
        if (mPlaneNode != null) {
            mPlaneNode.setName(name);
        }
    }

    @Override
    public SceneKitRulerRenderer.HitResult hitTest(Vector3 rayOriginIn, Vector3 rayDirectionIn) {
        if ((rayOriginIn == null) || (rayDirectionIn == null)) {
            return new SceneKitRulerRenderer.HitResult(false);
        }
        Vector3 rayOrigin = rayOriginIn;
        Vector3 rayDirection = rayDirectionIn;
        // The cast can return several hits. The loop keeps the first one, in result order, whose
        // entity name equals getName(), and skips hits on every other collider.
        RayCastResultVector result = mPhysicsWorld.rayCast(rayOrigin, rayDirection);
        long resultSize = result.size();
        for (int i = 0; i < resultSize; i++) {
            RayCastResult cur = result.get(i);
            if (cur != null) {
                Entity curEntity = cur.getEntity();
                if ((curEntity != null) && (curEntity.getName() != null)) {
                    if (curEntity.getName().equals(getName())) {
                        // The result carries the engine's contact point and surface normal plus
                        // this plane's name.
                        HitResult curHitResult = new HitResult(true,
                                cur.getPosition(), cur.getNormal(), getName());
                        return curHitResult;
                    }
                }
            }
        }
        return new HitResult(false);
    }
}
