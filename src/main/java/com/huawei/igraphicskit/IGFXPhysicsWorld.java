/*
 * Java handle onto a native physics world, where each method passes the stored native pointer to
 * iGraphicsKitJNI, which does the work. Query calls such as rayTrace and convexSweep return new
 * result objects that the caller owns. Body lookups return non-owning views of bodies that the
 * native world keeps. The nested IGFXCollision and IGFXRayTraceResult classes use the same
 * pointer-plus-ownership pattern for plain data records, and after delete() the stored pointer is
 * 0.
 */
package com.huawei.igraphicskit;

public class IGFXPhysicsWorld {
  /**
   * Address of the native world object; it becomes 0 once delete() has run.
   */
  private transient long swigCPtr;
  /**
   * True when delete() must free the native world; false for a borrowed view whose memory belongs
   * to someone else.
   */
  protected transient boolean swigCMemOwn;

  /**
   * Wraps an existing native pointer without copying it; cMemoryOwn decides whether delete() will
   * free it.
   */
  protected IGFXPhysicsWorld(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  /**
   * Unwraps a wrapper so it can be passed to native calls; a null wrapper maps to pointer 0.
   */
  protected static long getCPtr(IGFXPhysicsWorld obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  /**
   * Returns the same pointer as getCPtr but first overwrites the ownership flag. Passing false
   * means a later delete() on obj will not free the object, leaving that to whoever receives the
   * pointer. A null obj just yields 0.
   */
  protected static long getCPtrAndSetMemOwn(IGFXPhysicsWorld obj, boolean takeOwnership) {
    if (obj != null) {
      obj.swigCMemOwn = takeOwnership;
    }
    return getCPtr(obj);
  }

  /**
   * The result wrapper is created owning (true), so calling delete() on the returned object frees
   * the native result.
   */
  public IGFXRayTraceResult convexSweep(IGFXPhysicsShape shape, IGFXTransform from, IGFXTransform to) {
    return new IGFXRayTraceResult(iGraphicsKitJNI.IGFXPhysicsWorld_convexSweep(swigCPtr, IGFXPhysicsShape.getCPtr(shape), IGFXTransform.getCPtr(from), IGFXTransform.getCPtr(to)), true);
  }

  /**
   * Same sweep, but the results come back in a vector that this wrapper owns and frees on
   * delete().
   */
  public RayTraceResultVector convexSweepList(IGFXPhysicsShape shape, IGFXTransform from, IGFXTransform to) {
    return new RayTraceResultVector(iGraphicsKitJNI.IGFXPhysicsWorld_convexSweepList(swigCPtr, IGFXPhysicsShape.getCPtr(shape), IGFXTransform.getCPtr(from), IGFXTransform.getCPtr(to)), true);
  }

  /**
   * Synchronized and safe to call twice. The ownership flag is cleared before the native free, and
   * the pointer is zeroed even for borrowed instances, so a second call does nothing.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        iGraphicsKitJNI.delete_IGFXPhysicsWorld(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public boolean getDebugDrawerEnabled() {
    return iGraphicsKitJNI.IGFXPhysicsWorld_getDebugDrawerEnabled(swigCPtr);
  }

  public IGFXVector3 getGravity() {
    return iGraphicsKitJNI.IGFXPhysicsWorld_getGravity(swigCPtr);
  }

  /**
   * The index-to-name table is held natively and filled through setGroupName or setGroupNames.
   */
  public String getGroupName(short index) {
    return iGraphicsKitJNI.IGFXPhysicsWorld_getGroupName(swigCPtr, index);
  }

  public String getMaskName(short index) {
    return iGraphicsKitJNI.IGFXPhysicsWorld_getMaskName(swigCPtr, index);
  }

  public PhysicsBodyVector getPhysicsBodies() {
    return new PhysicsBodyVector(iGraphicsKitJNI.IGFXPhysicsWorld_getPhysicsBodies(swigCPtr), true);
  }

  /**
   * A 0 from native code becomes null; otherwise the result is a non-owning wrapper, so deleting
   * it does not free the body.
   */
  public IGFXPhysicsBody getPhysicsBody(String name) {
    long cPtr = iGraphicsKitJNI.IGFXPhysicsWorld_getPhysicsBody__SWIG_0(swigCPtr, name);
    return (cPtr == 0) ? null : new IGFXPhysicsBody(cPtr, false);
  }

  /**
   * Same lookup keyed by a scene node; a null node is passed as pointer 0.
   */
  public IGFXPhysicsBody getPhysicsBody(IGFXNode obj) {
    long cPtr = iGraphicsKitJNI.IGFXPhysicsWorld_getPhysicsBody__SWIG_1(swigCPtr, IGFXNode.getCPtr(obj));
    return (cPtr == 0) ? null : new IGFXPhysicsBody(cPtr, false);
  }

  public boolean getSimulationRunning() {
    return iGraphicsKitJNI.IGFXPhysicsWorld_getSimulationRunning(swigCPtr);
  }

  public void pauseSimulation() {
    iGraphicsKitJNI.IGFXPhysicsWorld_pauseSimulation(swigCPtr);
  }

  /**
   * Vectors go to native code as objects, unlike shapes and transforms, which go by pointer. The
   * returned result is owned by the caller.
   */
  public IGFXRayTraceResult rayTrace(IGFXVector3 from, IGFXVector3 to) {
    return new IGFXRayTraceResult(iGraphicsKitJNI.IGFXPhysicsWorld_rayTrace(swigCPtr, from, to), true);
  }

  public RayTraceResultVector rayTraceList(IGFXVector3 from, IGFXVector3 to) {
    return new RayTraceResultVector(iGraphicsKitJNI.IGFXPhysicsWorld_rayTraceList(swigCPtr, from, to), true);
  }

  public void setDebugDrawerEnabled(boolean enabled) {
    iGraphicsKitJNI.IGFXPhysicsWorld_setDebugDrawerEnabled(swigCPtr, enabled);
  }

  public void setGravity(IGFXVector3 gravity) {
    iGraphicsKitJNI.IGFXPhysicsWorld_setGravity(swigCPtr, gravity);
  }

  public void setGroupName(short index, String name) {
    iGraphicsKitJNI.IGFXPhysicsWorld_setGroupName(swigCPtr, index, name);
  }

  /**
   * Takes a native unordered map from short to string, passed by pointer rather than as a Java
   * collection.
   */
  public void setGroupNames(SWIGTYPE_p_std__unordered_mapT_short_std__string_t names) {
    iGraphicsKitJNI.IGFXPhysicsWorld_setGroupNames(swigCPtr, SWIGTYPE_p_std__unordered_mapT_short_std__string_t.getCPtr(names));
  }

  public void setMaskName(short index, String name) {
    iGraphicsKitJNI.IGFXPhysicsWorld_setMaskName(swigCPtr, index, name);
  }

  public void setMaskNames(SWIGTYPE_p_std__unordered_mapT_short_std__string_t names) {
    iGraphicsKitJNI.IGFXPhysicsWorld_setMaskNames(swigCPtr, SWIGTYPE_p_std__unordered_mapT_short_std__string_t.getCPtr(names));
  }

  /**
   * timeStep reaches native code unchanged; getSimulationRunning reads back the native running
   * state.
   */
  public void startSimulation(float timeStep) {
    iGraphicsKitJNI.IGFXPhysicsWorld_startSimulation(swigCPtr, timeStep);
  }

  public void stopSimulation() {
    iGraphicsKitJNI.IGFXPhysicsWorld_stopSimulation(swigCPtr);
  }

  public void update() {
    iGraphicsKitJNI.IGFXPhysicsWorld_update(swigCPtr);
  }

  /**
   * Data record for a contact between bodies a and b. Each accessor reads or writes one field of
   * the native struct through its own JNI call.
   */
  public static class IGFXCollision {
    private transient long swigCPtr;
    protected transient boolean swigCMemOwn;

    protected IGFXCollision(long cPtr, boolean cMemoryOwn) {
      swigCMemOwn = cMemoryOwn;
      swigCPtr = cPtr;
    }

    protected static long getCPtr(IGFXCollision obj) {
      return (obj == null) ? 0 : obj.swigCPtr;
    }

    protected static long getCPtrAndSetMemOwn(IGFXCollision obj, boolean takeOwnership) {
      if (obj != null) {
        obj.swigCMemOwn = takeOwnership;
      }
      return getCPtr(obj);
    }

    public synchronized void delete() {
      if (swigCPtr != 0) {
        if (swigCMemOwn) {
          swigCMemOwn = false;
          iGraphicsKitJNI.delete_IGFXPhysicsWorld_IGFXCollision(swigCPtr);
        }
        swigCPtr = 0;
      }
    }

    /**
     * Returns a non-owning wrapper, or null when the native field holds 0.
     */
    public IGFXPhysicsBody getA() {
      long cPtr = iGraphicsKitJNI.IGFXPhysicsWorld_IGFXCollision_a_get(swigCPtr);
      return (cPtr == 0) ? null : new IGFXPhysicsBody(cPtr, false);
    }

    public IGFXPhysicsBody getB() {
      long cPtr = iGraphicsKitJNI.IGFXPhysicsWorld_IGFXCollision_b_get(swigCPtr);
      return (cPtr == 0) ? null : new IGFXPhysicsBody(cPtr, false);
    }

    public IGFXVector3 getWorldNormalOnB() {
      return iGraphicsKitJNI.IGFXPhysicsWorld_IGFXCollision_worldNormalOnB_get(swigCPtr);
    }

    public IGFXVector3 getWorldPositionOnA() {
      return iGraphicsKitJNI.IGFXPhysicsWorld_IGFXCollision_worldPositionOnA_get(swigCPtr);
    }

    public IGFXVector3 getWorldPositionOnB() {
      return iGraphicsKitJNI.IGFXPhysicsWorld_IGFXCollision_worldPositionOnB_get(swigCPtr);
    }

    /**
     * Stores only the body's pointer, so the body wrapper keeps its own ownership; a null body
     * stores 0.
     */
    public void setA(IGFXPhysicsBody a) {
      iGraphicsKitJNI.IGFXPhysicsWorld_IGFXCollision_a_set(swigCPtr, IGFXPhysicsBody.getCPtr(a));
    }

    public void setB(IGFXPhysicsBody b) {
      iGraphicsKitJNI.IGFXPhysicsWorld_IGFXCollision_b_set(swigCPtr, IGFXPhysicsBody.getCPtr(b));
    }

    public void setWorldNormalOnB(IGFXVector3 worldNormalOnB) {
      iGraphicsKitJNI.IGFXPhysicsWorld_IGFXCollision_worldNormalOnB_set(swigCPtr, worldNormalOnB);
    }

    public void setWorldPositionOnA(IGFXVector3 worldPositionOnA) {
      iGraphicsKitJNI.IGFXPhysicsWorld_IGFXCollision_worldPositionOnA_set(swigCPtr, worldPositionOnA);
    }

    public void setWorldPositionOnB(IGFXVector3 worldPositionOnB) {
      iGraphicsKitJNI.IGFXPhysicsWorld_IGFXCollision_worldPositionOnB_set(swigCPtr, worldPositionOnB);
    }

    /**
     * Allocates a fresh native record owned by this wrapper, which delete() frees.
     */
    public IGFXCollision() {
      this(iGraphicsKitJNI.new_IGFXCollision(), true);
    }
  }

  /**
   * Result record returned by rayTrace and convexSweep, holding a hit flag, position, normal and
   * the body struck.
   */
  public static class IGFXRayTraceResult {
    private transient long swigCPtr;
    protected transient boolean swigCMemOwn;

    protected IGFXRayTraceResult(long cPtr, boolean cMemoryOwn) {
      swigCMemOwn = cMemoryOwn;
      swigCPtr = cPtr;
    }

    protected static long getCPtr(IGFXRayTraceResult obj) {
      return (obj == null) ? 0 : obj.swigCPtr;
    }

    protected static long getCPtrAndSetMemOwn(IGFXRayTraceResult obj, boolean takeOwnership) {
      if (obj != null) {
        obj.swigCMemOwn = takeOwnership;
      }
      return getCPtr(obj);
    }

    public synchronized void delete() {
      if (swigCPtr != 0) {
        if (swigCMemOwn) {
          swigCMemOwn = false;
          iGraphicsKitJNI.delete_IGFXPhysicsWorld_IGFXRayTraceResult(swigCPtr);
        }
        swigCPtr = 0;
      }
    }

    public boolean getHit() {
      return iGraphicsKitJNI.IGFXPhysicsWorld_IGFXRayTraceResult_hit_get(swigCPtr);
    }

    public IGFXVector3 getNormal() {
      return iGraphicsKitJNI.IGFXPhysicsWorld_IGFXRayTraceResult_normal_get(swigCPtr);
    }

    /**
     * Non-owning like the other body getters; a 0 field, as when nothing was struck, yields null.
     */
    public IGFXPhysicsBody getPhysicsBody() {
      long cPtr = iGraphicsKitJNI.IGFXPhysicsWorld_IGFXRayTraceResult_physicsBody_get(swigCPtr);
      return (cPtr == 0) ? null : new IGFXPhysicsBody(cPtr, false);
    }

    public IGFXVector3 getPosition() {
      return iGraphicsKitJNI.IGFXPhysicsWorld_IGFXRayTraceResult_position_get(swigCPtr);
    }

    public void setHit(boolean hit) {
      iGraphicsKitJNI.IGFXPhysicsWorld_IGFXRayTraceResult_hit_set(swigCPtr, hit);
    }

    public void setNormal(IGFXVector3 normal) {
      iGraphicsKitJNI.IGFXPhysicsWorld_IGFXRayTraceResult_normal_set(swigCPtr, normal);
    }

    public void setPhysicsBody(IGFXPhysicsBody body) {
      iGraphicsKitJNI.IGFXPhysicsWorld_IGFXRayTraceResult_physicsBody_set(swigCPtr, IGFXPhysicsBody.getCPtr(body));
    }

    public void setPosition(IGFXVector3 position) {
      iGraphicsKitJNI.IGFXPhysicsWorld_IGFXRayTraceResult_position_set(swigCPtr, position);
    }

    /**
     * Creates an owned empty record; delete() releases it.
     */
    public IGFXRayTraceResult() {
      this(iGraphicsKitJNI.new_IGFXRayTraceResult(), true);
    }
  }
}
