/*
 * Wraps native physics-constraint objects so Java code can create, read, change and free them
 * through static calls on a JNI bridge class. Each wrapper keeps a raw native address plus an
 * ownership flag, and only an owning wrapper frees native memory, in delete. The outer class links
 * one native constraint record to its owner body and physics world. The nested classes form a
 * hierarchy: IGFXConstraint is the root, each single-body kind extends it, and each "Double" kind
 * extends its single kind. The nested IGFXType enum maps native type codes to Java constants.
 */
package com.huawei.igraphicskit;

/**
 * Handle for one native physics constraint. It is not a superclass of the nested constraint kinds;
 * it only holds one of them as its data, read through getData and replaced through setData.
 */
public class IGFXPhysicsConstraint {
  /**
   * True when this wrapper must free the native object on delete. It is transient, so Java
   * serialization never carries it, and it is protected so the static helper below can flip it.
   */
  protected transient boolean swigCMemOwn;
  /**
   * Native address of the wrapped object; 0 means none or already deleted. It is transient, so a
   * serialized copy never carries a live address.
   */
  private transient long swigCPtr;

  /**
   * Adopts an existing native address. cMemoryOwn decides whether delete will free it, so the
   * caller must pass false for memory that some other owner frees.
   */
  protected IGFXPhysicsConstraint(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  /**
   * Unwraps a wrapper into the address that JNI calls expect. A null wrapper becomes 0, so setters
   * can pass null through without a Java NullPointerException.
   */
  protected static long getCPtr(IGFXPhysicsConstraint obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  /**
   * Sets the ownership flag before returning the address. Passing false hands freeing duty to the
   * native side, so a later delete on this wrapper only clears its address. A null wrapper yields
   * 0 and changes nothing.
   */
  protected static long getCPtrAndSetMemOwn(IGFXPhysicsConstraint obj, boolean takeOwnership) {
    if (obj != null) {
      obj.swigCMemOwn = takeOwnership;
    }
    return getCPtr(obj);
  }

  /**
   * Frees the native object at most once. The lock on the instance stops two threads from both
   * seeing a nonzero address and freeing it twice, and a second call finds the address at 0 and
   * does nothing.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      // Clearing the flag before the native free means a repeated or re-entrant call cannot free
      // again. A non-owning wrapper skips the free and only forgets the address.
      if (swigCMemOwn) {
        swigCMemOwn = false;
        iGraphicsKitJNI.delete_IGFXPhysicsConstraint(swigCPtr);
      }
      // Zeroed whether or not the object was freed, so this wrapper stops pointing at the native
      // object. Any later method call passes 0 to the native side.
      swigCPtr = 0;
    }
  }

  /**
   * Returns a non-owning root-typed view of the stored constraint data. Deleting that view frees
   * nothing. The address is not checked for 0, so the view may wrap 0. Its getType reports the
   * native kind.
   */
  public IGFXConstraint getData() {
    return new IGFXConstraint(iGraphicsKitJNI.IGFXPhysicsConstraint_getData(swigCPtr), false);
  }

  /**
   * Returns a non-owning body wrapper, or null when the native side reports address 0.
   */
  public IGFXPhysicsBody getOwner() {
    long cPtr = iGraphicsKitJNI.IGFXPhysicsConstraint_getOwner(swigCPtr);
    return (cPtr == 0) ? null : new IGFXPhysicsBody(cPtr, false);
  }

  /**
   * Same null-on-0, non-owning pattern as getOwner, but for the world this constraint belongs to.
   */
  public IGFXPhysicsWorld getPhysicsWorld() {
    long cPtr = iGraphicsKitJNI.IGFXPhysicsConstraint_getPhysicsWorld(swigCPtr);
    return (cPtr == 0) ? null : new IGFXPhysicsWorld(cPtr, false);
  }

  /**
   * Passes only the data's address, so a null argument sends 0. The ownership flag of the argument
   * is left as it was, so both this object and the caller's wrapper keep whatever duty to free
   * they had before.
   */
  public void setData(IGFXConstraint data) {
    iGraphicsKitJNI.IGFXPhysicsConstraint_setData(swigCPtr, IGFXConstraint.getCPtr(data));
  }

  /**
   * Builds a new native constraint from the data's address, and this wrapper owns the result. It
   * uses getCPtr rather than getCPtrAndSetMemOwn, so the data wrapper keeps its own ownership flag
   * unchanged.
   */
  public IGFXPhysicsConstraint(IGFXConstraint data) {
    this(iGraphicsKitJNI.new_IGFXPhysicsConstraint(IGFXConstraint.getCPtr(data)), true);
  }

  /**
   * Spring constraint between two bodies. It adds a second body B, a frame in B and an autoDerive
   * flag to everything a single spring has.
   */
  public static class IGFXSpringDoubleConstraint extends IGFXPhysicsConstraint.IGFXSpringConstraint {
    /**
     * Shadows each ancestor's private address field. Every level stores its own address, because
     * the upcast address given to the parent need not equal this subclass's address.
     */
    private transient long swigCPtr;

    /**
     * Hands the native upcast of cPtr to the parent chain and keeps the raw cPtr here. The
     * ownership flag itself lives in IGFXConstraint, set once at the root.
     */
    protected IGFXSpringDoubleConstraint(long cPtr, boolean cMemoryOwn) {
      super(iGraphicsKitJNI.IGFXPhysicsConstraint_IGFXSpringDoubleConstraint_SWIGUpcast(cPtr), cMemoryOwn);
      swigCPtr = cPtr;
    }

    protected static long getCPtr(IGFXSpringDoubleConstraint obj) {
      return (obj == null) ? 0 : obj.swigCPtr;
    }

    /**
     * Reaches the swigCMemOwn field inherited from IGFXConstraint, so flipping it here affects
     * every level's delete for this object.
     */
    protected static long getCPtrAndSetMemOwn(IGFXSpringDoubleConstraint obj, boolean takeOwnership) {
      if (obj != null) {
        obj.swigCMemOwn = takeOwnership;
      }
      return getCPtr(obj);
    }

    /**
     * Frees through the most-derived native destructor first, then walks up the chain. Example: a
     * wrapper made by the public constructor owns its object. This level frees it and clears the
     * shared flag. The spring level then sees its address nonzero but the flag false, so it only
     * zeroes its address, and the root does the same. The native object is freed exactly once.
     */
    public synchronized void delete() {
      if (swigCPtr != 0) {
        if (swigCMemOwn) {
          swigCMemOwn = false;
          iGraphicsKitJNI.delete_IGFXPhysicsConstraint_IGFXSpringDoubleConstraint(swigCPtr);
        }
        swigCPtr = 0;
      }
      // This call must come after the flag is cleared above, or the parent would free the same
      // native object through its own destructor.
      super.delete();
    }

    /**
     * Reads a native boolean field. What the native side derives from it is not shown here.
     */
    public boolean getAutoDerive() {
      return iGraphicsKitJNI.IGFXPhysicsConstraint_IGFXSpringDoubleConstraint_autoDerive_get(swigCPtr);
    }

    /**
     * Second body of the pair. It is null when unset, and otherwise a non-owning wrapper, so
     * deleting it leaves the body alive.
     */
    public IGFXPhysicsBody getB() {
      long cPtr = iGraphicsKitJNI.IGFXPhysicsConstraint_IGFXSpringDoubleConstraint_b_get(swigCPtr);
      return (cPtr == 0) ? null : new IGFXPhysicsBody(cPtr, false);
    }

    /**
     * Frame in body B, returned as a non-owning transform view or null for address 0.
     */
    public IGFXTransform getFrameInB() {
      long cPtr = iGraphicsKitJNI.IGFXPhysicsConstraint_IGFXSpringDoubleConstraint_frameInB_get(swigCPtr);
      return (cPtr == 0) ? null : new IGFXTransform(cPtr, false);
    }

    /**
     * Queries the native type code and maps it through IGFXType.swigToEnum. An unknown code throws
     * IllegalArgumentException.
     */
    public IGFXType getType() {
      return IGFXType.swigToEnum(iGraphicsKitJNI.IGFXPhysicsConstraint_IGFXSpringDoubleConstraint_getType(swigCPtr));
    }

    public void setAutoDerive(boolean autoDerive) {
      iGraphicsKitJNI.IGFXPhysicsConstraint_IGFXSpringDoubleConstraint_autoDerive_set(swigCPtr, autoDerive);
    }

    /**
     * A null body passes address 0. The body wrapper keeps its own ownership flag.
     */
    public void setB(IGFXPhysicsBody b) {
      iGraphicsKitJNI.IGFXPhysicsConstraint_IGFXSpringDoubleConstraint_b_set(swigCPtr, IGFXPhysicsBody.getCPtr(b));
    }

    public void setFrameInB(IGFXTransform frame) {
      iGraphicsKitJNI.IGFXPhysicsConstraint_IGFXSpringDoubleConstraint_frameInB_set(swigCPtr, IGFXTransform.getCPtr(frame));
    }

    /**
     * Allocates a fresh native object that this wrapper owns, so the caller must call delete to
     * release it.
     */
    public IGFXSpringDoubleConstraint() {
      this(iGraphicsKitJNI.new_IGFXSpringDoubleConstraint(), true);
    }

  }

  /**
   * Single-body spring constraint. It adds axis, stiffness, damping and a frame in body A to the
   * root's limits and body A.
   */
  public static class IGFXSpringConstraint extends IGFXPhysicsConstraint.IGFXConstraint {
    private transient long swigCPtr;

    /**
     * Stores the upcast address in IGFXConstraint and its own address here, so the spring and root
     * fields can be read through the matching native views.
     */
    protected IGFXSpringConstraint(long cPtr, boolean cMemoryOwn) {
      super(iGraphicsKitJNI.IGFXPhysicsConstraint_IGFXSpringConstraint_SWIGUpcast(cPtr), cMemoryOwn);
      swigCPtr = cPtr;
    }

    protected static long getCPtr(IGFXSpringConstraint obj) {
      return (obj == null) ? 0 : obj.swigCPtr;
    }

    protected static long getCPtrAndSetMemOwn(IGFXSpringConstraint obj, boolean takeOwnership) {
      if (obj != null) {
        obj.swigCMemOwn = takeOwnership;
      }
      return getCPtr(obj);
    }

    /**
     * Frees with the spring's native destructor when owned. It clears the shared flag before
     * super.delete, so the root only zeroes its address.
     */
    public synchronized void delete() {
      if (swigCPtr != 0) {
        if (swigCMemOwn) {
          swigCMemOwn = false;
          iGraphicsKitJNI.delete_IGFXPhysicsConstraint_IGFXSpringConstraint(swigCPtr);
        }
        swigCPtr = 0;
      }
      super.delete();
    }

    /**
     * The axis is a plain int copied from native; this wrapper applies no range check.
     */
    public int getAxis() {
      return iGraphicsKitJNI.IGFXPhysicsConstraint_IGFXSpringConstraint_axis_get(swigCPtr);
    }

    /**
     * Damping and stiffness are raw floats passed straight to and from the native fields without
     * validation.
     */
    public float getDamping() {
      return iGraphicsKitJNI.IGFXPhysicsConstraint_IGFXSpringConstraint_damping_get(swigCPtr);
    }

    /**
     * Frame in body A, as a non-owning transform view or null.
     */
    public IGFXTransform getFrameInA() {
      long cPtr = iGraphicsKitJNI.IGFXPhysicsConstraint_IGFXSpringConstraint_frameInA_get(swigCPtr);
      return (cPtr == 0) ? null : new IGFXTransform(cPtr, false);
    }

    public float getStiffness() {
      return iGraphicsKitJNI.IGFXPhysicsConstraint_IGFXSpringConstraint_stiffness_get(swigCPtr);
    }

    public IGFXType getType() {
      return IGFXType.swigToEnum(iGraphicsKitJNI.IGFXPhysicsConstraint_IGFXSpringConstraint_getType(swigCPtr));
    }

    /**
     * Writes the int unchanged, so any value, including a negative one, reaches the native field.
     */
    public void setAxis(int axis) {
      iGraphicsKitJNI.IGFXPhysicsConstraint_IGFXSpringConstraint_axis_set(swigCPtr, axis);
    }

    public void setDamping(float damping) {
      iGraphicsKitJNI.IGFXPhysicsConstraint_IGFXSpringConstraint_damping_set(swigCPtr, damping);
    }

    public void setFrameInA(IGFXTransform frame) {
      iGraphicsKitJNI.IGFXPhysicsConstraint_IGFXSpringConstraint_frameInA_set(swigCPtr, IGFXTransform.getCPtr(frame));
    }

    public void setStiffness(float stiffness) {
      iGraphicsKitJNI.IGFXPhysicsConstraint_IGFXSpringConstraint_stiffness_set(swigCPtr, stiffness);
    }

    /**
     * Owning constructor; delete must be called to free the native spring.
     */
    public IGFXSpringConstraint() {
      this(iGraphicsKitJNI.new_IGFXSpringConstraint(), true);
    }

  }

  /**
   * Cone-twist constraint between two bodies. It adds body B, a frame in B and autoDerive on top
   * of the single cone-twist settings.
   */
  public static class IGFXConeTwistDoubleConstraint extends IGFXPhysicsConstraint.IGFXConeTwistConstraint {
    private transient long swigCPtr;

    /**
     * Same two-level address scheme as the other kinds: the parent gets the upcast address and
     * this level keeps the raw one.
     */
    protected IGFXConeTwistDoubleConstraint(long cPtr, boolean cMemoryOwn) {
      super(iGraphicsKitJNI.IGFXPhysicsConstraint_IGFXConeTwistDoubleConstraint_SWIGUpcast(cPtr), cMemoryOwn);
      swigCPtr = cPtr;
    }

    protected static long getCPtr(IGFXConeTwistDoubleConstraint obj) {
      return (obj == null) ? 0 : obj.swigCPtr;
    }

    protected static long getCPtrAndSetMemOwn(IGFXConeTwistDoubleConstraint obj, boolean takeOwnership) {
      if (obj != null) {
        obj.swigCMemOwn = takeOwnership;
      }
      return getCPtr(obj);
    }

    /**
     * Most-derived free first, then the parent chain only zeroes its addresses because the shared
     * flag is already false.
     */
    public synchronized void delete() {
      if (swigCPtr != 0) {
        if (swigCMemOwn) {
          swigCMemOwn = false;
          iGraphicsKitJNI.delete_IGFXPhysicsConstraint_IGFXConeTwistDoubleConstraint(swigCPtr);
        }
        swigCPtr = 0;
      }
      super.delete();
    }

    public boolean getAutoDerive() {
      return iGraphicsKitJNI.IGFXPhysicsConstraint_IGFXConeTwistDoubleConstraint_autoDerive_get(swigCPtr);
    }

    /**
     * Non-owning view of body B, or null when unset.
     */
    public IGFXPhysicsBody getB() {
      long cPtr = iGraphicsKitJNI.IGFXPhysicsConstraint_IGFXConeTwistDoubleConstraint_b_get(swigCPtr);
      return (cPtr == 0) ? null : new IGFXPhysicsBody(cPtr, false);
    }

    public IGFXTransform getFrameInB() {
      long cPtr = iGraphicsKitJNI.IGFXPhysicsConstraint_IGFXConeTwistDoubleConstraint_frameInB_get(swigCPtr);
      return (cPtr == 0) ? null : new IGFXTransform(cPtr, false);
    }

    public IGFXType getType() {
      return IGFXType.swigToEnum(iGraphicsKitJNI.IGFXPhysicsConstraint_IGFXConeTwistDoubleConstraint_getType(swigCPtr));
    }

    public void setAutoDerive(boolean autoDerive) {
      iGraphicsKitJNI.IGFXPhysicsConstraint_IGFXConeTwistDoubleConstraint_autoDerive_set(swigCPtr, autoDerive);
    }

    public void setB(IGFXPhysicsBody b) {
      iGraphicsKitJNI.IGFXPhysicsConstraint_IGFXConeTwistDoubleConstraint_b_set(swigCPtr, IGFXPhysicsBody.getCPtr(b));
    }

    public void setFrameInB(IGFXTransform frame) {
      iGraphicsKitJNI.IGFXPhysicsConstraint_IGFXConeTwistDoubleConstraint_frameInB_set(swigCPtr, IGFXTransform.getCPtr(frame));
    }

    /**
     * Owning constructor for a new native double cone-twist.
     */
    public IGFXConeTwistDoubleConstraint() {
      this(iGraphicsKitJNI.new_IGFXConeTwistDoubleConstraint(), true);
    }

  }

  /**
   * Single-body cone-twist constraint, holding three float spans and a frame in body A.
   */
  public static class IGFXConeTwistConstraint extends IGFXPhysicsConstraint.IGFXConstraint {
    private transient long swigCPtr;

    /**
     * The parent receives the upcast address, so root getters such as getA read the same native
     * object through its base view.
     */
    protected IGFXConeTwistConstraint(long cPtr, boolean cMemoryOwn) {
      super(iGraphicsKitJNI.IGFXPhysicsConstraint_IGFXConeTwistConstraint_SWIGUpcast(cPtr), cMemoryOwn);
      swigCPtr = cPtr;
    }

    protected static long getCPtr(IGFXConeTwistConstraint obj) {
      return (obj == null) ? 0 : obj.swigCPtr;
    }

    protected static long getCPtrAndSetMemOwn(IGFXConeTwistConstraint obj, boolean takeOwnership) {
      if (obj != null) {
        obj.swigCMemOwn = takeOwnership;
      }
      return getCPtr(obj);
    }

    /**
     * Cleanup step for the cone-twist level. It frees only if still owning and then defers to the
     * root, which then only forgets its address.
     */
    public synchronized void delete() {
      if (swigCPtr != 0) {
        if (swigCMemOwn) {
          swigCMemOwn = false;
          iGraphicsKitJNI.delete_IGFXPhysicsConstraint_IGFXConeTwistConstraint(swigCPtr);
        }
        swigCPtr = 0;
      }
      super.delete();
    }

    public IGFXTransform getFrameInA() {
      long cPtr = iGraphicsKitJNI.IGFXPhysicsConstraint_IGFXConeTwistConstraint_frameInA_get(swigCPtr);
      return (cPtr == 0) ? null : new IGFXTransform(cPtr, false);
    }

    /**
     * The twist span is read as a raw float; its unit is not set here.
     */
    public float getSpanTwist() {
      return iGraphicsKitJNI.IGFXPhysicsConstraint_IGFXConeTwistConstraint_spanTwist_get(swigCPtr);
    }

    /**
     * The X and Y spans are separate native float fields, each read and written independently.
     */
    public float getSpanX() {
      return iGraphicsKitJNI.IGFXPhysicsConstraint_IGFXConeTwistConstraint_spanX_get(swigCPtr);
    }

    public float getSpanY() {
      return iGraphicsKitJNI.IGFXPhysicsConstraint_IGFXConeTwistConstraint_spanY_get(swigCPtr);
    }

    public IGFXType getType() {
      return IGFXType.swigToEnum(iGraphicsKitJNI.IGFXPhysicsConstraint_IGFXConeTwistConstraint_getType(swigCPtr));
    }

    /**
     * A null transform sends address 0 to the native setter.
     */
    public void setFrameInA(IGFXTransform frame) {
      iGraphicsKitJNI.IGFXPhysicsConstraint_IGFXConeTwistConstraint_frameInA_set(swigCPtr, IGFXTransform.getCPtr(frame));
    }

    /**
     * The float is stored without a range check; limiting it is left to native code.
     */
    public void setSpanTwist(float spanTwist) {
      iGraphicsKitJNI.IGFXPhysicsConstraint_IGFXConeTwistConstraint_spanTwist_set(swigCPtr, spanTwist);
    }

    public void setSpanX(float spanX) {
      iGraphicsKitJNI.IGFXPhysicsConstraint_IGFXConeTwistConstraint_spanX_set(swigCPtr, spanX);
    }

    public void setSpanY(float spanY) {
      iGraphicsKitJNI.IGFXPhysicsConstraint_IGFXConeTwistConstraint_spanY_set(swigCPtr, spanY);
    }

    /**
     * Owning constructor; pair it with delete.
     */
    public IGFXConeTwistConstraint() {
      this(iGraphicsKitJNI.new_IGFXConeTwistConstraint(), true);
    }

  }

  /**
   * Generic six-axis constraint between two bodies, adding body B, a frame in B and autoDerive.
   */
  public static class IGFXGeneric6DOFDoubleConstraint extends IGFXPhysicsConstraint.IGFXGeneric6DOFConstraint {
    private transient long swigCPtr;

    /**
     * Keeps the raw subclass address; the parent chain holds the upcast one.
     */
    protected IGFXGeneric6DOFDoubleConstraint(long cPtr, boolean cMemoryOwn) {
      super(iGraphicsKitJNI.IGFXPhysicsConstraint_IGFXGeneric6DOFDoubleConstraint_SWIGUpcast(cPtr), cMemoryOwn);
      swigCPtr = cPtr;
    }

    protected static long getCPtr(IGFXGeneric6DOFDoubleConstraint obj) {
      return (obj == null) ? 0 : obj.swigCPtr;
    }

    protected static long getCPtrAndSetMemOwn(IGFXGeneric6DOFDoubleConstraint obj, boolean takeOwnership) {
      if (obj != null) {
        obj.swigCMemOwn = takeOwnership;
      }
      return getCPtr(obj);
    }

    /**
     * Frees via the double six-axis destructor when owning, then walks up without a second free.
     */
    public synchronized void delete() {
      if (swigCPtr != 0) {
        if (swigCMemOwn) {
          swigCMemOwn = false;
          iGraphicsKitJNI.delete_IGFXPhysicsConstraint_IGFXGeneric6DOFDoubleConstraint(swigCPtr);
        }
        swigCPtr = 0;
      }
      super.delete();
    }

    public boolean getAutoDerive() {
      return iGraphicsKitJNI.IGFXPhysicsConstraint_IGFXGeneric6DOFDoubleConstraint_autoDerive_get(swigCPtr);
    }

    /**
     * Second body, as a non-owning wrapper or null.
     */
    public IGFXPhysicsBody getB() {
      long cPtr = iGraphicsKitJNI.IGFXPhysicsConstraint_IGFXGeneric6DOFDoubleConstraint_b_get(swigCPtr);
      return (cPtr == 0) ? null : new IGFXPhysicsBody(cPtr, false);
    }

    public IGFXTransform getFrameInB() {
      long cPtr = iGraphicsKitJNI.IGFXPhysicsConstraint_IGFXGeneric6DOFDoubleConstraint_frameInB_get(swigCPtr);
      return (cPtr == 0) ? null : new IGFXTransform(cPtr, false);
    }

    public IGFXType getType() {
      return IGFXType.swigToEnum(iGraphicsKitJNI.IGFXPhysicsConstraint_IGFXGeneric6DOFDoubleConstraint_getType(swigCPtr));
    }

    public void setAutoDerive(boolean autoDerive) {
      iGraphicsKitJNI.IGFXPhysicsConstraint_IGFXGeneric6DOFDoubleConstraint_autoDerive_set(swigCPtr, autoDerive);
    }

    public void setB(IGFXPhysicsBody b) {
      iGraphicsKitJNI.IGFXPhysicsConstraint_IGFXGeneric6DOFDoubleConstraint_b_set(swigCPtr, IGFXPhysicsBody.getCPtr(b));
    }

    public void setFrameInB(IGFXTransform frame) {
      iGraphicsKitJNI.IGFXPhysicsConstraint_IGFXGeneric6DOFDoubleConstraint_frameInB_set(swigCPtr, IGFXTransform.getCPtr(frame));
    }

    /**
     * Creates and owns a new native double six-axis constraint.
     */
    public IGFXGeneric6DOFDoubleConstraint() {
      this(iGraphicsKitJNI.new_IGFXGeneric6DOFDoubleConstraint(), true);
    }

  }

  /**
   * Single-body six-axis constraint. It adds only a frame in A, and its motion range comes from
   * the root's linear and angular limit vectors.
   */
  public static class IGFXGeneric6DOFConstraint extends IGFXPhysicsConstraint.IGFXConstraint {
    private transient long swigCPtr;

    /**
     * Same upcast hand-off as the other kinds, so the root's limit accessors reach this object's
     * base part.
     */
    protected IGFXGeneric6DOFConstraint(long cPtr, boolean cMemoryOwn) {
      super(iGraphicsKitJNI.IGFXPhysicsConstraint_IGFXGeneric6DOFConstraint_SWIGUpcast(cPtr), cMemoryOwn);
      swigCPtr = cPtr;
    }

    protected static long getCPtr(IGFXGeneric6DOFConstraint obj) {
      return (obj == null) ? 0 : obj.swigCPtr;
    }

    protected static long getCPtrAndSetMemOwn(IGFXGeneric6DOFConstraint obj, boolean takeOwnership) {
      if (obj != null) {
        obj.swigCMemOwn = takeOwnership;
      }
      return getCPtr(obj);
    }

    /**
     * Owning wrappers free here once; the root then just zeroes its address.
     */
    public synchronized void delete() {
      if (swigCPtr != 0) {
        if (swigCMemOwn) {
          swigCMemOwn = false;
          iGraphicsKitJNI.delete_IGFXPhysicsConstraint_IGFXGeneric6DOFConstraint(swigCPtr);
        }
        swigCPtr = 0;
      }
      super.delete();
    }

    /**
     * Frame in body A, as a non-owning view or null.
     */
    public IGFXTransform getFrameInA() {
      long cPtr = iGraphicsKitJNI.IGFXPhysicsConstraint_IGFXGeneric6DOFConstraint_frameInA_get(swigCPtr);
      return (cPtr == 0) ? null : new IGFXTransform(cPtr, false);
    }

    public IGFXType getType() {
      return IGFXType.swigToEnum(iGraphicsKitJNI.IGFXPhysicsConstraint_IGFXGeneric6DOFConstraint_getType(swigCPtr));
    }

    public void setFrameInA(IGFXTransform frame) {
      iGraphicsKitJNI.IGFXPhysicsConstraint_IGFXGeneric6DOFConstraint_frameInA_set(swigCPtr, IGFXTransform.getCPtr(frame));
    }

    /**
     * Owning constructor for a fresh native six-axis constraint.
     */
    public IGFXGeneric6DOFConstraint() {
      this(iGraphicsKitJNI.new_IGFXGeneric6DOFConstraint(), true);
    }

  }

  /**
   * Hinge between two bodies. It adds body B, a pivot and axis in B, and autoDerive, which the
   * setters below can change.
   */
  public static class IGFXHingeDoubleConstraint extends IGFXPhysicsConstraint.IGFXHingeConstraint {
    private transient long swigCPtr;

    /**
     * Raw address stays here; the upcast address goes to the hinge and root levels.
     */
    protected IGFXHingeDoubleConstraint(long cPtr, boolean cMemoryOwn) {
      super(iGraphicsKitJNI.IGFXPhysicsConstraint_IGFXHingeDoubleConstraint_SWIGUpcast(cPtr), cMemoryOwn);
      swigCPtr = cPtr;
    }

    protected static long getCPtr(IGFXHingeDoubleConstraint obj) {
      return (obj == null) ? 0 : obj.swigCPtr;
    }

    protected static long getCPtrAndSetMemOwn(IGFXHingeDoubleConstraint obj, boolean takeOwnership) {
      if (obj != null) {
        obj.swigCMemOwn = takeOwnership;
      }
      return getCPtr(obj);
    }

    /**
     * Frees via the double-hinge destructor when owning, then the hinge and root levels only zero
     * their addresses.
     */
    public synchronized void delete() {
      if (swigCPtr != 0) {
        if (swigCMemOwn) {
          swigCMemOwn = false;
          iGraphicsKitJNI.delete_IGFXPhysicsConstraint_IGFXHingeDoubleConstraint(swigCPtr);
        }
        swigCPtr = 0;
      }
      super.delete();
    }

    public boolean getAutoDerive() {
      return iGraphicsKitJNI.IGFXPhysicsConstraint_IGFXHingeDoubleConstraint_autoDerive_get(swigCPtr);
    }

    /**
     * Unlike the transform getters, vector getters get an IGFXVector3 straight from the JNI call;
     * no address is wrapped and no null check happens here.
     */
    public IGFXVector3 getAxisB() {
      return iGraphicsKitJNI.IGFXPhysicsConstraint_IGFXHingeDoubleConstraint_axisB_get(swigCPtr);
    }

    public IGFXPhysicsBody getB() {
      long cPtr = iGraphicsKitJNI.IGFXPhysicsConstraint_IGFXHingeDoubleConstraint_b_get(swigCPtr);
      return (cPtr == 0) ? null : new IGFXPhysicsBody(cPtr, false);
    }

    /**
     * Pivot in body B, returned directly by the JNI call like the axis.
     */
    public IGFXVector3 getPivotB() {
      return iGraphicsKitJNI.IGFXPhysicsConstraint_IGFXHingeDoubleConstraint_pivotB_get(swigCPtr);
    }

    public IGFXType getType() {
      return IGFXType.swigToEnum(iGraphicsKitJNI.IGFXPhysicsConstraint_IGFXHingeDoubleConstraint_getType(swigCPtr));
    }

    public void setAutoDerive(boolean autoDerive) {
      iGraphicsKitJNI.IGFXPhysicsConstraint_IGFXHingeDoubleConstraint_autoDerive_set(swigCPtr, autoDerive);
    }

    /**
     * The vector object itself is passed to JNI rather than an address.
     */
    public void setAxisB(IGFXVector3 axisB) {
      iGraphicsKitJNI.IGFXPhysicsConstraint_IGFXHingeDoubleConstraint_axisB_set(swigCPtr, axisB);
    }

    /**
     * A null body passes 0, leaving B unset on the native side.
     */
    public void setB(IGFXPhysicsBody b) {
      iGraphicsKitJNI.IGFXPhysicsConstraint_IGFXHingeDoubleConstraint_b_set(swigCPtr, IGFXPhysicsBody.getCPtr(b));
    }

    public void setPivotB(IGFXVector3 pivotB) {
      iGraphicsKitJNI.IGFXPhysicsConstraint_IGFXHingeDoubleConstraint_pivotB_set(swigCPtr, pivotB);
    }

    /**
     * Owning constructor; delete releases the native double hinge.
     */
    public IGFXHingeDoubleConstraint() {
      this(iGraphicsKitJNI.new_IGFXHingeDoubleConstraint(), true);
    }

  }

  /**
   * Single-body hinge with a pivot and axis in A plus lower and upper float limits.
   */
  public static class IGFXHingeConstraint extends IGFXPhysicsConstraint.IGFXConstraint {
    private transient long swigCPtr;

    /**
     * Parent gets the upcast address, keeping root getters valid for a hinge.
     */
    protected IGFXHingeConstraint(long cPtr, boolean cMemoryOwn) {
      super(iGraphicsKitJNI.IGFXPhysicsConstraint_IGFXHingeConstraint_SWIGUpcast(cPtr), cMemoryOwn);
      swigCPtr = cPtr;
    }

    protected static long getCPtr(IGFXHingeConstraint obj) {
      return (obj == null) ? 0 : obj.swigCPtr;
    }

    protected static long getCPtrAndSetMemOwn(IGFXHingeConstraint obj, boolean takeOwnership) {
      if (obj != null) {
        obj.swigCMemOwn = takeOwnership;
      }
      return getCPtr(obj);
    }

    /**
     * Hinge-level free when owning, followed by the root's address reset.
     */
    public synchronized void delete() {
      if (swigCPtr != 0) {
        if (swigCMemOwn) {
          swigCMemOwn = false;
          iGraphicsKitJNI.delete_IGFXPhysicsConstraint_IGFXHingeConstraint(swigCPtr);
        }
        swigCPtr = 0;
      }
      super.delete();
    }

    /**
     * Axis in body A, returned as a vector object directly from JNI.
     */
    public IGFXVector3 getAxisA() {
      return iGraphicsKitJNI.IGFXPhysicsConstraint_IGFXHingeConstraint_axisA_get(swigCPtr);
    }

    /**
     * The lower and upper limits are separate floats. Nothing here checks that the lower limit
     * stays below the upper one.
     */
    public float getLowerLimit() {
      return iGraphicsKitJNI.IGFXPhysicsConstraint_IGFXHingeConstraint_lowerLimit_get(swigCPtr);
    }

    public IGFXVector3 getPivotA() {
      return iGraphicsKitJNI.IGFXPhysicsConstraint_IGFXHingeConstraint_pivotA_get(swigCPtr);
    }

    public IGFXType getType() {
      return IGFXType.swigToEnum(iGraphicsKitJNI.IGFXPhysicsConstraint_IGFXHingeConstraint_getType(swigCPtr));
    }

    public float getUpperLimit() {
      return iGraphicsKitJNI.IGFXPhysicsConstraint_IGFXHingeConstraint_upperLimit_get(swigCPtr);
    }

    public void setAxisA(IGFXVector3 axisA) {
      iGraphicsKitJNI.IGFXPhysicsConstraint_IGFXHingeConstraint_axisA_set(swigCPtr, axisA);
    }

    /**
     * Written unchanged. Setting it above the upper limit is not rejected here.
     */
    public void setLowerLimit(float lowerLimit) {
      iGraphicsKitJNI.IGFXPhysicsConstraint_IGFXHingeConstraint_lowerLimit_set(swigCPtr, lowerLimit);
    }

    public void setPivotA(IGFXVector3 pivotA) {
      iGraphicsKitJNI.IGFXPhysicsConstraint_IGFXHingeConstraint_pivotA_set(swigCPtr, pivotA);
    }

    public void setUpperLimit(float upperLimit) {
      iGraphicsKitJNI.IGFXPhysicsConstraint_IGFXHingeConstraint_upperLimit_set(swigCPtr, upperLimit);
    }

    /**
     * Owning constructor for a native hinge.
     */
    public IGFXHingeConstraint() {
      this(iGraphicsKitJNI.new_IGFXHingeConstraint(), true);
    }

  }

  /**
   * Point-to-point link between two bodies. It adds body B, a pivot in B and autoDerive.
   */
  public static class IGFXPoint2PointDoubleConstraint extends IGFXPhysicsConstraint.IGFXPoint2PointConstraint {
    private transient long swigCPtr;

    /**
     * Same address split: raw pointer here, upcast pointer in the parent chain.
     */
    protected IGFXPoint2PointDoubleConstraint(long cPtr, boolean cMemoryOwn) {
      super(iGraphicsKitJNI.IGFXPhysicsConstraint_IGFXPoint2PointDoubleConstraint_SWIGUpcast(cPtr), cMemoryOwn);
      swigCPtr = cPtr;
    }

    protected static long getCPtr(IGFXPoint2PointDoubleConstraint obj) {
      return (obj == null) ? 0 : obj.swigCPtr;
    }

    protected static long getCPtrAndSetMemOwn(IGFXPoint2PointDoubleConstraint obj, boolean takeOwnership) {
      if (obj != null) {
        obj.swigCMemOwn = takeOwnership;
      }
      return getCPtr(obj);
    }

    /**
     * Frees through the most-derived destructor and clears the shared flag before the parent
     * calls.
     */
    public synchronized void delete() {
      if (swigCPtr != 0) {
        if (swigCMemOwn) {
          swigCMemOwn = false;
          iGraphicsKitJNI.delete_IGFXPhysicsConstraint_IGFXPoint2PointDoubleConstraint(swigCPtr);
        }
        swigCPtr = 0;
      }
      super.delete();
    }

    public boolean getAutoDerive() {
      return iGraphicsKitJNI.IGFXPhysicsConstraint_IGFXPoint2PointDoubleConstraint_autoDerive_get(swigCPtr);
    }

    public IGFXPhysicsBody getB() {
      long cPtr = iGraphicsKitJNI.IGFXPhysicsConstraint_IGFXPoint2PointDoubleConstraint_b_get(swigCPtr);
      return (cPtr == 0) ? null : new IGFXPhysicsBody(cPtr, false);
    }

    /**
     * Pivot in B, returned as a vector object straight from JNI.
     */
    public IGFXVector3 getPivotB() {
      return iGraphicsKitJNI.IGFXPhysicsConstraint_IGFXPoint2PointDoubleConstraint_pivotB_get(swigCPtr);
    }

    public IGFXType getType() {
      return IGFXType.swigToEnum(iGraphicsKitJNI.IGFXPhysicsConstraint_IGFXPoint2PointDoubleConstraint_getType(swigCPtr));
    }

    public void setAutoDerive(boolean autoDerive) {
      iGraphicsKitJNI.IGFXPhysicsConstraint_IGFXPoint2PointDoubleConstraint_autoDerive_set(swigCPtr, autoDerive);
    }

    /**
     * A null body sends address 0.
     */
    public void setB(IGFXPhysicsBody b) {
      iGraphicsKitJNI.IGFXPhysicsConstraint_IGFXPoint2PointDoubleConstraint_b_set(swigCPtr, IGFXPhysicsBody.getCPtr(b));
    }

    public void setPivotB(IGFXVector3 pivotB) {
      iGraphicsKitJNI.IGFXPhysicsConstraint_IGFXPoint2PointDoubleConstraint_pivotB_set(swigCPtr, pivotB);
    }

    /**
     * Owning constructor for a native double point-to-point constraint.
     */
    public IGFXPoint2PointDoubleConstraint() {
      this(iGraphicsKitJNI.new_IGFXPoint2PointDoubleConstraint(), true);
    }

  }

  /**
   * Single-body point-to-point constraint whose only extra field is the pivot in A.
   */
  public static class IGFXPoint2PointConstraint extends IGFXPhysicsConstraint.IGFXConstraint {
    private transient long swigCPtr;

    /**
     * Upcast hand-off so the root's accessors operate on this object.
     */
    protected IGFXPoint2PointConstraint(long cPtr, boolean cMemoryOwn) {
      super(iGraphicsKitJNI.IGFXPhysicsConstraint_IGFXPoint2PointConstraint_SWIGUpcast(cPtr), cMemoryOwn);
      swigCPtr = cPtr;
    }

    protected static long getCPtr(IGFXPoint2PointConstraint obj) {
      return (obj == null) ? 0 : obj.swigCPtr;
    }

    protected static long getCPtrAndSetMemOwn(IGFXPoint2PointConstraint obj, boolean takeOwnership) {
      if (obj != null) {
        obj.swigCMemOwn = takeOwnership;
      }
      return getCPtr(obj);
    }

    /**
     * Frees only if the shared flag is still set, then lets the root forget its address.
     */
    public synchronized void delete() {
      if (swigCPtr != 0) {
        if (swigCMemOwn) {
          swigCMemOwn = false;
          iGraphicsKitJNI.delete_IGFXPhysicsConstraint_IGFXPoint2PointConstraint(swigCPtr);
        }
        swigCPtr = 0;
      }
      super.delete();
    }

    /**
     * Vector returned directly by the JNI call, with no null handling here.
     */
    public IGFXVector3 getPivotA() {
      return iGraphicsKitJNI.IGFXPhysicsConstraint_IGFXPoint2PointConstraint_pivotA_get(swigCPtr);
    }

    public IGFXType getType() {
      return IGFXType.swigToEnum(iGraphicsKitJNI.IGFXPhysicsConstraint_IGFXPoint2PointConstraint_getType(swigCPtr));
    }

    /**
     * The vector object is passed to native code as is.
     */
    public void setPivotA(IGFXVector3 pivotA) {
      iGraphicsKitJNI.IGFXPhysicsConstraint_IGFXPoint2PointConstraint_pivotA_set(swigCPtr, pivotA);
    }

    /**
     * Owning constructor for a native point-to-point constraint.
     */
    public IGFXPoint2PointConstraint() {
      this(iGraphicsKitJNI.new_IGFXPoint2PointConstraint(), true);
    }

  }

  /**
   * Fixed joint between two bodies, adding body B, a frame in B and autoDerive.
   */
  public static class IGFXFixedDoubleConstraint extends IGFXPhysicsConstraint.IGFXFixedConstraint {
    private transient long swigCPtr;

    /**
     * Raw address kept at this level; the fixed and root levels get the upcast.
     */
    protected IGFXFixedDoubleConstraint(long cPtr, boolean cMemoryOwn) {
      super(iGraphicsKitJNI.IGFXPhysicsConstraint_IGFXFixedDoubleConstraint_SWIGUpcast(cPtr), cMemoryOwn);
      swigCPtr = cPtr;
    }

    protected static long getCPtr(IGFXFixedDoubleConstraint obj) {
      return (obj == null) ? 0 : obj.swigCPtr;
    }

    protected static long getCPtrAndSetMemOwn(IGFXFixedDoubleConstraint obj, boolean takeOwnership) {
      if (obj != null) {
        obj.swigCMemOwn = takeOwnership;
      }
      return getCPtr(obj);
    }

    /**
     * Double-fixed free when owning, then the parents only zero their addresses.
     */
    public synchronized void delete() {
      if (swigCPtr != 0) {
        if (swigCMemOwn) {
          swigCMemOwn = false;
          iGraphicsKitJNI.delete_IGFXPhysicsConstraint_IGFXFixedDoubleConstraint(swigCPtr);
        }
        swigCPtr = 0;
      }
      super.delete();
    }

    public boolean getAutoDerive() {
      return iGraphicsKitJNI.IGFXPhysicsConstraint_IGFXFixedDoubleConstraint_autoDerive_get(swigCPtr);
    }

    public IGFXPhysicsBody getB() {
      long cPtr = iGraphicsKitJNI.IGFXPhysicsConstraint_IGFXFixedDoubleConstraint_b_get(swigCPtr);
      return (cPtr == 0) ? null : new IGFXPhysicsBody(cPtr, false);
    }

    /**
     * Non-owning frame view in body B, or null for address 0.
     */
    public IGFXTransform getFrameInB() {
      long cPtr = iGraphicsKitJNI.IGFXPhysicsConstraint_IGFXFixedDoubleConstraint_frameInB_get(swigCPtr);
      return (cPtr == 0) ? null : new IGFXTransform(cPtr, false);
    }

    public IGFXType getType() {
      return IGFXType.swigToEnum(iGraphicsKitJNI.IGFXPhysicsConstraint_IGFXFixedDoubleConstraint_getType(swigCPtr));
    }

    public void setAutoDerive(boolean autoDerive) {
      iGraphicsKitJNI.IGFXPhysicsConstraint_IGFXFixedDoubleConstraint_autoDerive_set(swigCPtr, autoDerive);
    }

    /**
     * A null body passes 0.
     */
    public void setB(IGFXPhysicsBody b) {
      iGraphicsKitJNI.IGFXPhysicsConstraint_IGFXFixedDoubleConstraint_b_set(swigCPtr, IGFXPhysicsBody.getCPtr(b));
    }

    public void setFrameInB(IGFXTransform frame) {
      iGraphicsKitJNI.IGFXPhysicsConstraint_IGFXFixedDoubleConstraint_frameInB_set(swigCPtr, IGFXTransform.getCPtr(frame));
    }

    /**
     * Owning constructor; call delete to free.
     */
    public IGFXFixedDoubleConstraint() {
      this(iGraphicsKitJNI.new_IGFXFixedDoubleConstraint(), true);
    }

  }

  /**
   * Single-body fixed joint whose only extra field is a frame in A.
   */
  public static class IGFXFixedConstraint extends IGFXPhysicsConstraint.IGFXConstraint {
    private transient long swigCPtr;

    /**
     * Parent receives the upcast address so the root accessors work on the fixed joint.
     */
    protected IGFXFixedConstraint(long cPtr, boolean cMemoryOwn) {
      super(iGraphicsKitJNI.IGFXPhysicsConstraint_IGFXFixedConstraint_SWIGUpcast(cPtr), cMemoryOwn);
      swigCPtr = cPtr;
    }

    protected static long getCPtr(IGFXFixedConstraint obj) {
      return (obj == null) ? 0 : obj.swigCPtr;
    }

    protected static long getCPtrAndSetMemOwn(IGFXFixedConstraint obj, boolean takeOwnership) {
      if (obj != null) {
        obj.swigCMemOwn = takeOwnership;
      }
      return getCPtr(obj);
    }

    /**
     * Fixed-level free when owning, then the root resets its address.
     */
    public synchronized void delete() {
      if (swigCPtr != 0) {
        if (swigCMemOwn) {
          swigCMemOwn = false;
          iGraphicsKitJNI.delete_IGFXPhysicsConstraint_IGFXFixedConstraint(swigCPtr);
        }
        swigCPtr = 0;
      }
      super.delete();
    }

    /**
     * Non-owning frame view or null.
     */
    public IGFXTransform getFrameInA() {
      long cPtr = iGraphicsKitJNI.IGFXPhysicsConstraint_IGFXFixedConstraint_frameInA_get(swigCPtr);
      return (cPtr == 0) ? null : new IGFXTransform(cPtr, false);
    }

    public IGFXType getType() {
      return IGFXType.swigToEnum(iGraphicsKitJNI.IGFXPhysicsConstraint_IGFXFixedConstraint_getType(swigCPtr));
    }

    /**
     * A null transform sends address 0.
     */
    public void setFrameInA(IGFXTransform frame) {
      iGraphicsKitJNI.IGFXPhysicsConstraint_IGFXFixedConstraint_frameInA_set(swigCPtr, IGFXTransform.getCPtr(frame));
    }

    /**
     * Owning constructor for a native fixed joint.
     */
    public IGFXFixedConstraint() {
      this(iGraphicsKitJNI.new_IGFXFixedConstraint(), true);
    }

  }

  /**
   * Root of the nested hierarchy. It holds body A, linear and angular lower and upper limit
   * vectors, and the ownership flag every subclass shares.
   */
  public static class IGFXConstraint {
    /**
     * Holds the base-class view of the native object. In subclasses this is the upcast address
     * passed up by their constructors.
     */
    private transient long swigCPtr;

    /**
     * Ends the constructor chain. Here the ownership flag is set once for the whole object, so
     * every level's delete reads the same flag.
     */
    protected IGFXConstraint(long cPtr, boolean cMemoryOwn) {
      swigCMemOwn = cMemoryOwn;
      swigCPtr = cPtr;
    }

    /**
     * Returns 0 for null, so passing null where a constraint is expected sends a 0 address.
     */
    protected static long getCPtr(IGFXConstraint obj) {
      return (obj == null) ? 0 : obj.swigCPtr;
    }

    /**
     * Used to move freeing duty. Setting false here stops every level of a subclass wrapper from
     * freeing, because they all share this flag.
     */
    protected static long getCPtrAndSetMemOwn(IGFXConstraint obj, boolean takeOwnership) {
      if (obj != null) {
        obj.swigCMemOwn = takeOwnership;
      }
      return getCPtr(obj);
    }

    /**
     * Declared in the root, so subclasses reach it through inheritance. It is separate from the
     * flag in the outer wrapper class.
     */
    protected transient boolean swigCMemOwn;

    /**
     * Last step of every subclass delete. By then a subclass has already cleared the flag if it
     * freed, so this only frees objects created or adopted as the root type itself.
     */
    public synchronized void delete() {
      if (swigCPtr != 0) {
        if (swigCMemOwn) {
          swigCMemOwn = false;
          iGraphicsKitJNI.delete_IGFXPhysicsConstraint_IGFXConstraint(swigCPtr);
        }
        swigCPtr = 0;
      }
    }

    /**
     * Body A, as a non-owning wrapper or null when unset.
     */
    public IGFXPhysicsBody getA() {
      long cPtr = iGraphicsKitJNI.IGFXPhysicsConstraint_IGFXConstraint_a_get(swigCPtr);
      return (cPtr == 0) ? null : new IGFXPhysicsBody(cPtr, false);
    }

    /**
     * The four limit vectors come back as objects straight from JNI, with no address wrapping.
     */
    public IGFXVector3 getAngularLowerLimit() {
      return iGraphicsKitJNI.IGFXPhysicsConstraint_IGFXConstraint_angularLowerLimit_get(swigCPtr);
    }

    public IGFXVector3 getAngularUpperLimit() {
      return iGraphicsKitJNI.IGFXPhysicsConstraint_IGFXConstraint_angularUpperLimit_get(swigCPtr);
    }

    public IGFXVector3 getLinearLowerLimit() {
      return iGraphicsKitJNI.IGFXPhysicsConstraint_IGFXConstraint_linearLowerLimit_get(swigCPtr);
    }

    public IGFXVector3 getLinearUpperLimit() {
      return iGraphicsKitJNI.IGFXPhysicsConstraint_IGFXConstraint_linearUpperLimit_get(swigCPtr);
    }

    /**
     * Asks the native side for the type code. Called on a view from getData, it tells which nested
     * kind the data holds.
     */
    public IGFXType getType() {
      return IGFXType.swigToEnum(iGraphicsKitJNI.IGFXPhysicsConstraint_IGFXConstraint_getType(swigCPtr));
    }

    /**
     * A null body sends address 0.
     */
    public void setA(IGFXPhysicsBody a) {
      iGraphicsKitJNI.IGFXPhysicsConstraint_IGFXConstraint_a_set(swigCPtr, IGFXPhysicsBody.getCPtr(a));
    }

    /**
     * The vector object is handed to JNI directly, and the other three limit setters work the same
     * way.
     */
    public void setAngularLowerLimit(IGFXVector3 angularLowerLimit) {
      iGraphicsKitJNI.IGFXPhysicsConstraint_IGFXConstraint_angularLowerLimit_set(swigCPtr, angularLowerLimit);
    }

    public void setAngularUpperLimit(IGFXVector3 angularUpperLimit) {
      iGraphicsKitJNI.IGFXPhysicsConstraint_IGFXConstraint_angularUpperLimit_set(swigCPtr, angularUpperLimit);
    }

    public void setLinearLowerLimit(IGFXVector3 linearLowerLimit) {
      iGraphicsKitJNI.IGFXPhysicsConstraint_IGFXConstraint_linearLowerLimit_set(swigCPtr, linearLowerLimit);
    }

    public void setLinearUpperLimit(IGFXVector3 linearUpperLimit) {
      iGraphicsKitJNI.IGFXPhysicsConstraint_IGFXConstraint_linearUpperLimit_set(swigCPtr, linearUpperLimit);
    }

    /**
     * Constants get their numeric codes from native calls when the enum is first initialised, so
     * the bridge's native methods must be linked by then or class initialisation fails.
     */
    public enum IGFXType {
      FIXED(iGraphicsKitJNI.IGFXPhysicsConstraint_IGFXConstraint_IGFXType_FIXED_get()),
      FIXED_DOUBLE(iGraphicsKitJNI.IGFXPhysicsConstraint_IGFXConstraint_IGFXType_FIXED_DOUBLE_get()),
      POINT2POINT(iGraphicsKitJNI.IGFXPhysicsConstraint_IGFXConstraint_IGFXType_POINT2POINT_get()),
      POINT2POINT_DOUBLE(iGraphicsKitJNI.IGFXPhysicsConstraint_IGFXConstraint_IGFXType_POINT2POINT_DOUBLE_get()),
      HINGE(iGraphicsKitJNI.IGFXPhysicsConstraint_IGFXConstraint_IGFXType_HINGE_get()),
      HINGE_DOUBLE(iGraphicsKitJNI.IGFXPhysicsConstraint_IGFXConstraint_IGFXType_HINGE_DOUBLE_get()),
      GENERIC6DOF(iGraphicsKitJNI.IGFXPhysicsConstraint_IGFXConstraint_IGFXType_GENERIC6DOF_get()),
      GENERIC6DOF_DOUBLE(iGraphicsKitJNI.IGFXPhysicsConstraint_IGFXConstraint_IGFXType_GENERIC6DOF_DOUBLE_get()),
      CONETWIST(iGraphicsKitJNI.IGFXPhysicsConstraint_IGFXConstraint_IGFXType_CONETWIST_get()),
      CONETWIST_DOUBLE(iGraphicsKitJNI.IGFXPhysicsConstraint_IGFXConstraint_IGFXType_CONETWIST_DOUBLE_get()),
      SPRING(iGraphicsKitJNI.IGFXPhysicsConstraint_IGFXConstraint_IGFXType_SPRING_get()),
      SPRING_DOUBLE(iGraphicsKitJNI.IGFXPhysicsConstraint_IGFXConstraint_IGFXType_SPRING_DOUBLE_get()),
      INVALID(iGraphicsKitJNI.IGFXPhysicsConstraint_IGFXConstraint_IGFXType_INVALID_get());

      /**
       * The native code for this constant, as used by JNI calls.
       */
      public final int swigValue() {
        return swigValue;
      }

      /**
       * Maps a native code to a constant. It tries a direct index first and falls back to a linear
       * search.
       */
      public static IGFXType swigToEnum(int swigValue) {
        // Returns the constants in declaration order, 13 here from FIXED to INVALID.
        IGFXType[] swigValues = IGFXType.class.getEnumConstants();
        // Fast path, taken only when a constant's code equals its position. A code of 20 or -1
        // fails the bounds test and goes to the search instead.
        if (swigValue < swigValues.length && swigValue >= 0 && swigValues[swigValue].swigValue == swigValue)
          return swigValues[swigValue];
        // Linear search covers codes that differ from declaration positions.
        for (IGFXType swigEnum : swigValues)
          if (swigEnum.swigValue == swigValue)
            return swigEnum;
        // Reached only when no constant carries the code, so an unknown native type is reported
        // here rather than returned as INVALID.
        throw new IllegalArgumentException("No enum " + IGFXType.class + " with value " + swigValue);
      }

      /**
       * Would give a constant the next code after the previous one. No constant here uses it.
       */
      @SuppressWarnings("unused")
      private IGFXType() {
        this.swigValue = SwigNext.next++;
      }

      /**
       * Every constant here uses this form. It records the code and primes the counter so a
       * following constant without an explicit code would get code plus one.
       */
      @SuppressWarnings("unused")
      private IGFXType(int swigValue) {
        this.swigValue = swigValue;
        // Example: a constant with code 4 sets the counter to 5.
        SwigNext.next = swigValue+1;
      }

      /**
       * Copies another constant's code and advances the counter the same way.
       */
      @SuppressWarnings("unused")
      private IGFXType(IGFXType swigEnum) {
        this.swigValue = swigEnum.swigValue;
        SwigNext.next = this.swigValue+1;
      }

      /**
       * The native code, fixed per constant after construction.
       */
      private final int swigValue;

      /**
       * The counter sits in a nested holder class because enum constructors may not refer to the
       * enum's own non-constant static fields.
       */
      private static class SwigNext {
        private static int next = 0;
      }
    }

  }

}
