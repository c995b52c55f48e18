package com.huawei.ar.measure.layerrender;

import com.huawei.ar.measure.utils.Log;
import com.huawei.igraphicskit.IGFXEmptyNode;
import com.huawei.igraphicskit.IGFXNode;
import com.huawei.igraphicskit.IGFXPhysicsBody;
import com.huawei.igraphicskit.IGFXPhysicsPlane;
import com.huawei.igraphicskit.IGFXPhysicsWorld;
import com.huawei.igraphicskit.IGFXQuaternion;
import com.huawei.igraphicskit.IGFXTransform;
import com.huawei.igraphicskit.IGFXVector3;
import com.huawei.igraphicskit.RayTraceResultVector;
import com.huawei.igraphicskit.ShapeListVector;

/**
 * Implement plane collision functionality for measuring rulers, which can be used to detect collisions with the plane.
 *
 */
public class ArRulerPlaneCollider extends ArRulerRenderer {
    private static final String TAG = "ArRulerPlaneCollider";

    /**
     * World physics world.
     */
    private IGFXPhysicsWorld mPhysicsWorld = null;

    /**
     * Node to which the collision plane is attached.
     */
    private IGFXNode mPlaneNode = null;

    /**
     * Plane normal.
     */
    private IGFXVector3 mNormalVector = null;

    /**
     * The initial normal, used to calculate the rotation to mNormalVector.
     */
    private IGFXVector3 mInitNormalVector = null;

    /**
     * Collider plane position.
     */
    private IGFXVector3 mPlanePosition = null;

    /**
     * Physical object corresponding to collision plane.
     */
    private IGFXPhysicsBody mPhysicsBody = null;

    /**
     * Data dirty flag.
     */
    private boolean mIsDataDirtyFlag = false;

    /**
     * Construction method, sets up the plane node under the render node and creates the physical collision body.
     *
     * @param base GraphicsKitBaseRender iGraphicsKit layer rendering work class.
     * @param posVector3 IGFXVector3 Represents the position of the collision plane under the GL hybrid coordinate system.
     * @param normalVector IGFXVector3 Represents the normalized normal vector of the collision plane.
     */
    public ArRulerPlaneCollider(GraphicsKitBaseRender base, IGFXVector3 posVector3, IGFXVector3 normalVector) {
        // On null input every field stays null, so isArRulerPlaneColliderValid returns false.
        // Callers should check it before hit testing.
        if (base == null || posVector3 == null || normalVector == null) {
            Log.error(TAG, "construction input null");
            return;
        }
        mKit = base.getKit();
        mScene = base.getScene();
        mBase = base;
        mRendererType = RendererType.PLANE_COLLIDER;
        // All graphics kit calls below run inside this context switch, which is undone at the end
        // of the constructor.
        mKit.SwitchContextToiGraphicsKit();
        mRenderNode = new IGFXEmptyNode();
        setupNode(posVector3);
        // Both fields start as the same object, so the orientation applied in beforeDraw is at
        // first the rotation from the normal to itself.
        mInitNormalVector = normalVector;
        mNormalVector = normalVector;
        mPlanePosition = posVector3;
        mRenderNode.addChild(mPlaneNode);
        // This must follow setupNode and the normal assignment, because the physics body is
        // attached to mPlaneNode and built with mNormalVector.
        setupPhysics();
        // This must follow setupPhysics, which assigns mPhysicsWorld.
        setDebugDrawerEnable(false);
        mKit.SwitchContextToOrigin();
    }

    /**
     * Set whether the debugging function is turned on.
     *
     * @param enable boolean debug function switch.
     */
    private void setDebugDrawerEnable(boolean enable) {
        mPhysicsWorld.setDebugDrawerEnabled(enable);
    }

    /**
     * Create the collision plane node.
     *
     * @param posVector3 Collider plane position.
     */
    private void setupNode(IGFXVector3 posVector3) {
        mPlaneNode = mBase.getBundle("Empty").instantiateAllAssets();
        if (mPlaneNode != null) {
            mPlaneNode.setTransform(IGFXTransform.getIDENTITY());
            mPlaneNode.setPosition(posVector3);
        }
    }

    /**
     * Initialize collision physics.
     */
    private void setupPhysics() {
        mPhysicsWorld = mScene.getPhysicsWorld();
        // Gravity is set on the scene's physics world as a whole, not just on this body.
        mPhysicsWorld.setGravity(new IGFXVector3(0.0f, 0.0f, 0.0f));
        ShapeListVector shapes = new ShapeListVector();
        IGFXPhysicsPlane plane = new IGFXPhysicsPlane();
        plane.setNormal(mNormalVector);
        shapes.add(plane);
        // The body has mass 0 and an identity offset transform, and is bound to mPlaneNode when it
        // is created.
        mPhysicsBody = new IGFXPhysicsBody(mPlaneNode, shapes, 0.0f, IGFXTransform.getIDENTITY(), (short) 1, (short) 1);
        mPhysicsBody.setGravityEnabled(false);
        // Kinematic, so the body follows the node pose set in beforeDraw instead of being moved by
        // the simulation.
        mPhysicsBody.setKinematicEnabled(true);
        mPhysicsBody.enableAutoDeactivate(false);
        if (mPlaneNode != null) {
            mPlaneNode.setPhysicsBody(mPhysicsBody);
        }
        // The native shape list is released once the body has been built from it.
        shapes.delete();
    }

    @Override
    public void beforeDraw() {
        if (!mIsDataDirtyFlag) {
            return;
        }
        if (mInitNormalVector == null || mNormalVector == null || mPlanePosition == null) {
            return;
        }
        // The flag is cleared only after the null check, so an update with missing data stays
        // pending.
        mIsDataDirtyFlag = false;
        IGFXQuaternion quaternion = GraphicsKitUtils.getRotateFromVectors(mInitNormalVector, mNormalVector);
        if (mPlaneNode != null) {
            mPlaneNode.setPosition(mPlanePosition);
            mPlaneNode.setOrientation(quaternion);
        }
    }

    @Override
    public void destroy() {
        // The render node is deleted first. The physics body is deleted separately and set to
        // null, which makes isArRulerPlaneColliderValid return false.
        super.destroy();
        if (mPhysicsBody != null) {
            mPhysicsBody.delete();
            mPhysicsBody = null;
        }
    }

    /**
     * Get collision plane position.
     *
     * @return IGFXVector3 Position in GL hybrid coordinate system.
     */
    public IGFXVector3 getCenterPosition() {
        return mPlanePosition;
    }

    /**
     * Get collision plane normal direction.
     *
     * @return IGFXVector3 Normal direction of the collision plane in the GL hybrid coordinate system.
     */
    public IGFXVector3 getNormalVector() {
        return mNormalVector;
    }

    /**
     * Get type of renderer.
     *
     * @return RendererType Renderer type.
     */
    public RendererType getType() {
        return mRendererType;
    }

    /**
     * Determine if the given screen coordinates intersect with this collision plane.
     *
     * @param x float Touch screen x coordinate.
     * @param y float Touch screen y coordinate.
     * @return HitResult type.
     */
    public HitResult hitTest(float x, float y) {
        GraphicsKitUtils.Ray ray = mBase.screenPointToRay(x, y, -1.0f);
        IGFXVector3 begin = ray.getBeginPoint();
        IGFXVector3 end = ray.getEndPoint();
        // Extend the ray to 100 times its length from the begin point.
        end.subtract(begin);
        end.multiply(100.0f);
        end.add(begin);
        return hitTest(begin, end);
    }

    /**
     * Detects whether the plane collider is valid.
     *
     * @return boolean Whether the collider plane is valid inside the layer rendering system.
     */
    public boolean isArRulerPlaneColliderValid() {
        return (mPhysicsBody != null);
    }

    @Override
    public void setName(String name) {
        if (name == null) {
            Log.debug(TAG, "set name input null");
            return;
        }
        // The plane node is named rather than the render node, because hitTest compares the node
        // attached to the physics body against getName().
        mPlaneName = name;
        if (mPlaneNode != null) {
            mPlaneNode.setName(name);
        }
    }

    /**
     * Calculate the intersection of the ray from the begin point towards the end point with this collision plane.
     * Only a hit on a node carrying this collider's name is returned, with the collision point and normal.
     *
     * @param begin IGFXVector3 Start of ray.
     * @param end IGFXVector3 End of ray.
     * @return HitResult type.
     */
    @Override
    public HitResult hitTest(IGFXVector3 begin, IGFXVector3 end) {
        if (begin == null || end == null) {
            return new HitResult(false);
        }
        // The trace returns hits on every body in the scene's physics world. Only the first hit,
        // in list order, on a node named like this collider is returned.
        RayTraceResultVector list = mScene.getPhysicsWorld().rayTraceList(begin, end);
        long size = list.size();
        for (int i = 0; i < size; ++i) {
            IGFXPhysicsWorld.IGFXRayTraceResult result = list.get(i);
            if (result == null) {
                continue;
            }
            IGFXPhysicsBody body = result.getPhysicsBody();
            if (body == null) {
                continue;
            }
            IGFXNode node = body.getAttachedNode();
            if (node == null || node.getName() == null) {
                continue;
            }
            if (result.getHit() && node.getName().equals(getName())) {
                HitResult hitResult = new HitResult(result.getHit(), result.getPosition(), result.getNormal(),
                        getName());
                // The native result list is deleted on both exits.
                list.delete();
                return hitResult;
            }
        }
        list.delete();
        return new HitResult(false);
    }
}
