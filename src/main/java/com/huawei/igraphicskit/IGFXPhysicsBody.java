/*
 * Wraps a native physics body. The Java object holds a native pointer and an ownership flag, and
 * each method passes that pointer with its arguments to iGraphicsKitJNI. Shapes, constraints,
 * transforms and callbacks are passed as their own native pointers, so the body refers to native
 * objects the caller made. getAttachedNode reads the node back and rewraps it as the Java subclass
 * named by its asset type. The nested collision-callback class registers each Java instance with
 * the native side so that an override of run() can be reached from native code, and it can hand
 * ownership over or take it back.
 */
package com.huawei.igraphicskit;

public class IGFXPhysicsBody {
    /**
     * True when delete() must free the native body.
     */
    protected transient boolean swigCMemOwn;
    private transient long swigCPtr;

    /**
     * A memoryOwn of true is used by the public constructors, which create the native body
     * themselves.
     */
    protected IGFXPhysicsBody(long cPtr, boolean memoryOwn) {
        this.swigCMemOwn = memoryOwn;
        this.swigCPtr = cPtr;
    }

    protected static long getCPtr(IGFXPhysicsBody obj) {
        // A null wrapper maps to pointer 0 instead of throwing.
        return obj == null ? 0L : obj.swigCPtr;
    }

    protected static long getCPtrAndSetMemOwn(IGFXPhysicsBody obj, boolean memOwn) {
        if (obj != null) {
            obj.swigCMemOwn = memOwn;
        }
        return getCPtr(obj);
    }

    public void addCollisionShape(IGFXPhysicsShape shape) {
        iGraphicsKitJNI.IGFXPhysicsBody_addCollisionShape(this.swigCPtr, IGFXPhysicsShape.getCPtr(shape));
    }

    public void addConstraint(IGFXPhysicsConstraint constraint) {
        iGraphicsKitJNI.IGFXPhysicsBody_addConstraint(this.swigCPtr, IGFXPhysicsConstraint.getCPtr(constraint));
    }

    public void applyForce(IGFXVector3 force, IGFXVector3 point) {
        // This two-argument form applies the force at a given point and uses a separate native
        // entry from the one-argument overload near the end of the class.
        iGraphicsKitJNI.IGFXPhysicsBody_applyForce__SWIG_0(this.swigCPtr, force, point);
    }

    public void applyForceImpulse(IGFXVector3 impulse, IGFXVector3 point) {
        iGraphicsKitJNI.IGFXPhysicsBody_applyForceImpulse__SWIG_0(this.swigCPtr, impulse, point);
    }

    public void applyLocalForce(IGFXVector3 force, IGFXVector3 point) {
        iGraphicsKitJNI.IGFXPhysicsBody_applyLocalForce__SWIG_0(this.swigCPtr, force, point);
    }

    public void applyLocalForceImpulse(IGFXVector3 impulse, IGFXVector3 point) {
        iGraphicsKitJNI.IGFXPhysicsBody_applyLocalForceImpulse__SWIG_0(this.swigCPtr, impulse, point);
    }

    public void applyLocalTorque(IGFXVector3 torque) {
        iGraphicsKitJNI.IGFXPhysicsBody_applyLocalTorque(this.swigCPtr, torque);
    }

    public void applyLocalTorqueImpulse(IGFXVector3 impulse) {
        iGraphicsKitJNI.IGFXPhysicsBody_applyLocalTorqueImpulse(this.swigCPtr, impulse);
    }

    public void applyTorque(IGFXVector3 torque) {
        iGraphicsKitJNI.IGFXPhysicsBody_applyTorque(this.swigCPtr, torque);
    }

    public void applyTorqueImpulse(IGFXVector3 impulse) {
        iGraphicsKitJNI.IGFXPhysicsBody_applyTorqueImpulse(this.swigCPtr, impulse);
    }

    public void clearCollisionShapes() {
        iGraphicsKitJNI.IGFXPhysicsBody_clearCollisionShapes(this.swigCPtr);
    }

    /**
     * There is no base class here, so delete() ends after zeroing the pointer. The flag is cleared
     * before the native free, so a repeated call cannot free twice.
     */
    public synchronized void delete() {
        if (this.swigCPtr != 0L) {
            if (this.swigCMemOwn) {
                this.swigCMemOwn = false;
                iGraphicsKitJNI.delete_IGFXPhysicsBody(this.swigCPtr);
            }

            this.swigCPtr = 0L;
        }

    }

    public void enableAutoDeactivate(boolean enabled) {
        iGraphicsKitJNI.IGFXPhysicsBody_enableAutoDeactivate(this.swigCPtr, enabled);
    }

    public void forceUpdate() {
        iGraphicsKitJNI.IGFXPhysicsBody_forceUpdate(this.swigCPtr);
    }

    public float getAngularDamping() {
        return iGraphicsKitJNI.IGFXPhysicsBody_getAngularDamping(this.swigCPtr);
    }

    public IGFXNode getAttachedNode() {
        // Pointer 0 means no node is attached, and null is returned.
        long nodePtr = iGraphicsKitJNI.IGFXPhysicsBody_getAttachedNode(this.swigCPtr);
        if (nodePtr == 0L) {
            return null;
        } else {
            // Wrap the native node in the Java subclass matching its asset type
            IGFXNode node = new IGFXNode(nodePtr, false);
            switch (node.getAssetType()) {
                case OBJECT:
                    // The temporary wrapper was already non-owning and stays so, and the subclass
                    // wrapper is also built without ownership, so neither frees the node.
                    node = new IGFXObject(IGFXNode.getCPtrAndSetMemOwn(node, false), false);
                    break;
                case CAMERA:
                    node = new IGFXCamera(IGFXNode.getCPtrAndSetMemOwn(node, false), false);
                    break;
                case LIGHT:
                    node = new IGFXLight(IGFXNode.getCPtrAndSetMemOwn(node, false), false);
                    break;
                case TEXT:
                    node = new IGFXText(IGFXNode.getCPtrAndSetMemOwn(node, false), false);
                    break;
                case PARTICLE_SYSTEM:
                    node = new IGFXParticleSystem(IGFXNode.getCPtrAndSetMemOwn(node, false), false);
                    break;
                case BONE:
                    node = new IGFXBone(IGFXNode.getCPtrAndSetMemOwn(node, false), false);
                    break;
                case DEBUG_DRAWER:
                    node = new IGFXDebugDrawer(IGFXNode.getCPtrAndSetMemOwn(node, false), false);
                    break;
                case LINE_RENDERER:
                    node = new IGFXLineRenderer(IGFXNode.getCPtrAndSetMemOwn(node, false), false);
            }

            // An asset type with no case here leaves the base IGFXNode wrapper in place.
            return node;
        }
    }

    public short getCollisionGroup() {
        return iGraphicsKitJNI.IGFXPhysicsBody_getCollisionGroup(this.swigCPtr);
    }

    public short getCollisionMask() {
        return iGraphicsKitJNI.IGFXPhysicsBody_getCollisionMask(this.swigCPtr);
    }

    public ShapeListVector getCollisionShapes() {
        // Built without ownership, so deleting the returned vector wrapper does not free the
        // native list.
        return new ShapeListVector(iGraphicsKitJNI.IGFXPhysicsBody_getCollisionShapes(this.swigCPtr), false);
    }

    public float getLinearDamping() {
        return iGraphicsKitJNI.IGFXPhysicsBody_getLinearDamping(this.swigCPtr);
    }

    public float getMass() {
        return iGraphicsKitJNI.IGFXPhysicsBody_getMass(this.swigCPtr);
    }

    public PhysicsConstraintVector getPhysicsConstraints() {
        // Unlike the shape list, this vector wrapper is created with ownership, so releasing it is
        // the caller's job.
        return new PhysicsConstraintVector(iGraphicsKitJNI.IGFXPhysicsBody_getPhysicsConstraints(this.swigCPtr), true);
    }

    public float getRestitution() {
        return iGraphicsKitJNI.IGFXPhysicsBody_getRestitution(this.swigCPtr);
    }

    public void insertCollisionShape(IGFXPhysicsShape shape, long index) {
        // The index is passed to native code without any check in Java.
        iGraphicsKitJNI.IGFXPhysicsBody_insertCollisionShape(this.swigCPtr, IGFXPhysicsShape.getCPtr(shape), index);
    }

    public boolean isGravityEnabled() {
        return iGraphicsKitJNI.IGFXPhysicsBody_isGravityEnabled(this.swigCPtr);
    }

    public boolean isKinematicEnabled() {
        return iGraphicsKitJNI.IGFXPhysicsBody_isKinematicEnabled(this.swigCPtr);
    }

    public void kinematicMove(IGFXTransform transform) {
        iGraphicsKitJNI.IGFXPhysicsBody_kinematicMove(this.swigCPtr, IGFXTransform.getCPtr(transform));
    }

    public void removeCollisionShape(long index) {
        iGraphicsKitJNI.IGFXPhysicsBody_removeCollisionShape(this.swigCPtr, index);
    }

    public void removeConstraint(IGFXPhysicsConstraint constraint) {
        iGraphicsKitJNI.IGFXPhysicsBody_removeConstraint(this.swigCPtr, IGFXPhysicsConstraint.getCPtr(constraint));
    }

    public void replaceCollisionShape(IGFXPhysicsShape shape, long index) {
        iGraphicsKitJNI.IGFXPhysicsBody_replaceCollisionShape(this.swigCPtr, IGFXPhysicsShape.getCPtr(shape), index);
    }

    public void reset() {
        iGraphicsKitJNI.IGFXPhysicsBody_reset(this.swigCPtr);
    }

    public void setAngularDamping(float damping) {
        iGraphicsKitJNI.IGFXPhysicsBody_setAngularDamping(this.swigCPtr, damping);
    }

    public void setAngularVelocity(IGFXVector3 velocity) {
        iGraphicsKitJNI.IGFXPhysicsBody_setAngularVelocity(this.swigCPtr, velocity);
    }

    public void setCollisionCallback(IGFXCollisionCallback callback) {
        // Only the callback's native pointer is stored natively. This wrapper keeps no Java
        // reference to it, so the caller must keep it reachable and undeleted while it is in use.
        iGraphicsKitJNI.IGFXPhysicsBody_setCollisionCallback(this.swigCPtr, IGFXCollisionCallback.getCPtr(callback));
    }

    public void setCollisionGroup(short group) {
        iGraphicsKitJNI.IGFXPhysicsBody_setCollisionGroup(this.swigCPtr, group);
    }

    public void setCollisionMask(short mask) {
        // The group and mask are plain shorts passed through unchanged; a null callback, shape or
        // constraint elsewhere in this class is sent as pointer 0.
        iGraphicsKitJNI.IGFXPhysicsBody_setCollisionMask(this.swigCPtr, mask);
    }

    public void setGravityEnabled(boolean enabled) {
        iGraphicsKitJNI.IGFXPhysicsBody_setGravityEnabled(this.swigCPtr, enabled);
    }

    public void setKinematicEnabled(boolean enabled) {
        iGraphicsKitJNI.IGFXPhysicsBody_setKinematicEnabled(this.swigCPtr, enabled);
    }

    public void setLinearDamping(float damping) {
        iGraphicsKitJNI.IGFXPhysicsBody_setLinearDamping(this.swigCPtr, damping);
    }

    public void setLinearVelocity(IGFXVector3 velocity) {
        iGraphicsKitJNI.IGFXPhysicsBody_setLinearVelocity(this.swigCPtr, velocity);
    }

    public void setMass(float mass) {
        iGraphicsKitJNI.IGFXPhysicsBody_setMass(this.swigCPtr, mass);
    }

    public void setRestitution(float restitution) {
        iGraphicsKitJNI.IGFXPhysicsBody_setRestitution(this.swigCPtr, restitution);
    }

    public void setStatic(boolean isStatic) {
        iGraphicsKitJNI.IGFXPhysicsBody_setStatic(this.swigCPtr, isStatic);
    }

    public void setWorldTransform(IGFXTransform transform) {
        iGraphicsKitJNI.IGFXPhysicsBody_setWorldTransform(this.swigCPtr, IGFXTransform.getCPtr(transform));
    }

    public void applyForce(IGFXVector3 force) {
        // Single-argument overload that takes no point, reaching its own native entry.
        iGraphicsKitJNI.IGFXPhysicsBody_applyForce__SWIG_1(this.swigCPtr, force);
    }

    public void applyForceImpulse(IGFXVector3 impulse) {
        iGraphicsKitJNI.IGFXPhysicsBody_applyForceImpulse__SWIG_1(this.swigCPtr, impulse);
    }

    public void applyLocalForce(IGFXVector3 force) {
        iGraphicsKitJNI.IGFXPhysicsBody_applyLocalForce__SWIG_1(this.swigCPtr, force);
    }

    public void applyLocalForceImpulse(IGFXVector3 impulse) {
        iGraphicsKitJNI.IGFXPhysicsBody_applyLocalForceImpulse__SWIG_1(this.swigCPtr, impulse);
    }

    public IGFXPhysicsBody(IGFXNode node, ShapeListVector shapes, float mass, IGFXTransform transform, short group, short mask) {
        // Each public constructor creates and owns a new native body. Shorter overloads drop
        // trailing arguments in order (mask, then group, transform, mass) and leave those values
        // to the native constructor. A null node, shape list or transform is passed as pointer 0.
        this(iGraphicsKitJNI.new_IGFXPhysicsBody__SWIG_0(IGFXNode.getCPtr(node), ShapeListVector.getCPtr(shapes), mass, IGFXTransform.getCPtr(transform), group, mask), true);
    }

    public IGFXPhysicsBody(IGFXNode node, ShapeListVector shapes, float mass, IGFXTransform transform, short group) {
        this(iGraphicsKitJNI.new_IGFXPhysicsBody__SWIG_1(IGFXNode.getCPtr(node), ShapeListVector.getCPtr(shapes), mass, IGFXTransform.getCPtr(transform), group), true);
    }

    public IGFXPhysicsBody(IGFXNode node, ShapeListVector shapes, float mass, IGFXTransform transform) {
        this(iGraphicsKitJNI.new_IGFXPhysicsBody__SWIG_2(IGFXNode.getCPtr(node), ShapeListVector.getCPtr(shapes), mass, IGFXTransform.getCPtr(transform)), true);
    }

    public IGFXPhysicsBody(IGFXNode node, ShapeListVector shapes, float mass) {
        this(iGraphicsKitJNI.new_IGFXPhysicsBody__SWIG_3(IGFXNode.getCPtr(node), ShapeListVector.getCPtr(shapes), mass), true);
    }

    public IGFXPhysicsBody(IGFXNode node, ShapeListVector shapes) {
        this(iGraphicsKitJNI.new_IGFXPhysicsBody__SWIG_4(IGFXNode.getCPtr(node), ShapeListVector.getCPtr(shapes)), true);
    }

    /**
     * Native objects of this type dispatch run() back to a Java subclass once connected by a
     * constructor.
     */
    public static class IGFXCollisionCallback {
        protected transient boolean swigCMemOwn;
        private transient long swigCPtr;

        protected IGFXCollisionCallback(long cPtr, boolean memoryOwn) {
            this.swigCMemOwn = memoryOwn;
            this.swigCPtr = cPtr;
        }

        protected static long getCPtr(IGFXCollisionCallback obj) {
            return obj == null ? 0L : obj.swigCPtr;
        }

        protected static long getCPtrAndSetMemOwn(IGFXCollisionCallback obj, boolean memOwn) {
            if (obj != null) {
                obj.swigCMemOwn = memOwn;
            }
            return getCPtr(obj);
        }

        public synchronized void delete() {
            if (this.swigCPtr != 0L) {
                if (this.swigCMemOwn) {
                    this.swigCMemOwn = false;
                    iGraphicsKitJNI.delete_IGFXPhysicsBody_IGFXCollisionCallback(this.swigCPtr);
                }

                this.swigCPtr = 0L;
            }

        }

        /**
         * The class test compares the runtime class with this class, so a subclass takes the
         * explicit native call and does not dispatch back to its own override.
         */
        public int run(IGFXPhysicsWorld.IGFXCollision collision) {
            return getClass() == IGFXCollisionCallback.class ? iGraphicsKitJNI.IGFXPhysicsBody_IGFXCollisionCallback_run(this.swigCPtr, IGFXPhysicsWorld.IGFXCollision.getCPtr(collision)) : iGraphicsKitJNI.IGFXPhysicsBody_IGFXCollisionCallback_runSwigExplicitIGFXCollisionCallback(this.swigCPtr, IGFXPhysicsWorld.IGFXCollision.getCPtr(collision));
        }

        /**
         * Ownership is cleared first, so the delete() that follows only zeroes the pointer and
         * does not free the native callback.
         */
        protected void swigDirectorDisconnect() {
            this.swigCMemOwn = false;
            this.delete();
        }

        /**
         * Clears the Java flag and tells the native side about the change, so afterward delete()
         * will not free the native callback.
         */
        public void swigReleaseOwnership() {
            this.swigCMemOwn = false;
            iGraphicsKitJNI.IGFXPhysicsBody_IGFXCollisionCallback_change_ownership(this, this.swigCPtr, false);
        }

        /**
         * Reverse of swigReleaseOwnership: delete() frees the native callback again, and the
         * native side is told it no longer owns it.
         */
        public void swigTakeOwnership() {
            this.swigCMemOwn = true;
            iGraphicsKitJNI.IGFXPhysicsBody_IGFXCollisionCallback_change_ownership(this, this.swigCPtr, true);
        }

        public IGFXCollisionCallback() {
            this(iGraphicsKitJNI.new_IGFXPhysicsBody_IGFXCollisionCallback__SWIG_0(), true);
            // The connect call must follow this(...) so it sees the pointer and ownership flag the
            // delegated constructor has just set.
            iGraphicsKitJNI.IGFXPhysicsBody_IGFXCollisionCallback_director_connect(this, this.swigCPtr, this.swigCMemOwn, true);
        }

        public IGFXCollisionCallback(IGFXCollisionCallback other) {
            // Copies from another callback's native object; a null other is passed as pointer 0.
            this(iGraphicsKitJNI.new_IGFXPhysicsBody_IGFXCollisionCallback__SWIG_1(getCPtr(other)), true);
            iGraphicsKitJNI.IGFXPhysicsBody_IGFXCollisionCallback_director_connect(this, this.swigCPtr, this.swigCMemOwn, true);
        }
    }
}
