/*
 * Wraps a native scene object built from a mesh and exposes its bounding boxes, skeleton sharing,
 * bone transforms, pose weights and materials through calls into iGraphicsKitJNI, each using the
 * stored native address. The constructor receives a native address, passes an upcast form of it to
 * IGFXNode and keeps the original for its own calls, so both layers refer to one native object.
 * Methods that return new owning wrappers (bounding boxes, bone and pose name lists, bone
 * transforms) leave freeing to the caller through delete(). Wrappers built with ownership false
 * only borrow native memory. After delete() the stored address is zero.
 */
package com.huawei.igraphicskit;

public class IGFXObject extends IGFXNode {
  /**
   * Native address used by every call in this class; the parent keeps the upcast address
   * separately, and this becomes 0 after delete().
   */
  private transient long swigCPtr;

  /**
   * cMemoryOwn true means delete() will free the native object; false means this wrapper only
   * borrows it.
   */
  protected IGFXObject(long cPtr, boolean cMemoryOwn) {
    super(iGraphicsKitJNI.IGFXObject_SWIGUpcast(cPtr), cMemoryOwn);
    swigCPtr = cPtr;
  }

  protected static long getCPtr(IGFXObject obj) {
    // A null wrapper maps to address 0, so passing null sends 0 to the native call.
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  /**
   * Sets the ownership flag inherited from IGFXNode before returning the address, which moves the
   * duty to free the native object onto or off this wrapper; null returns 0 and changes nothing.
   */
  protected static long getCPtrAndSetMemOwn(IGFXObject obj, boolean ownership) {
    if (obj != null) {
      obj.swigCMemOwn = ownership;
    }

    return getCPtr(obj);
  }

  /**
   * Standalone wrapper for a native box with its own address and ownership flag; boxes returned by
   * getBoundingBox own their native box, so the caller should delete() them.
   */
  public static class IGFXAxisAlignedBox {
    private transient long swigCPtr;
    protected transient boolean swigCMemOwn;

    protected IGFXAxisAlignedBox(long cPtr, boolean cMemoryOwn) {
      swigCMemOwn = cMemoryOwn;
      swigCPtr = cPtr;
    }

    protected static long getCPtr(IGFXAxisAlignedBox obj) {
      return (obj == null) ? 0 : obj.swigCPtr;
    }

    protected static long getCPtrAndSetMemOwn(IGFXAxisAlignedBox obj, boolean ownership) {
      if (obj != null) {
        obj.swigCMemOwn = ownership;
      }

      return getCPtr(obj);
    }

    /**
     * Frees the native box only if this wrapper owns it, clearing the flag first; a second call
     * finds address 0 and does nothing.
     */
    public synchronized void delete() {
      if (swigCPtr != 0) {
        if (swigCMemOwn) {
          swigCMemOwn = false;
          iGraphicsKitJNI.delete_IGFXObject_IGFXAxisAlignedBox(swigCPtr);
        }

        swigCPtr = 0;
      }
    }

    /**
     * The vector object itself is handed to native code, not a native address.
     */
    public void setMinimum(IGFXVector3 value) {
      iGraphicsKitJNI.IGFXObject_IGFXAxisAlignedBox_minimum_set(swigCPtr, value);
    }

    /**
     * Returns whatever the native getter yields, null included; the branch adds no conversion.
     */
    public IGFXVector3 getMinimum() {
      IGFXVector3 cPtr = iGraphicsKitJNI.IGFXObject_IGFXAxisAlignedBox_minimum_get(swigCPtr);

      if (cPtr != null) {
        return cPtr;
      } else {
        return null;
      }
    }

    public void setMaximum(IGFXVector3 value) {
      iGraphicsKitJNI.IGFXObject_IGFXAxisAlignedBox_maximum_set(swigCPtr, value);
    }

    public IGFXVector3 getMaximum() {
      IGFXVector3 cPtr = iGraphicsKitJNI.IGFXObject_IGFXAxisAlignedBox_maximum_get(swigCPtr);

      if (cPtr != null) {
        return cPtr;
      } else {
        return null;
      }
    }

    /**
     * Allocates a fresh native box owned by this wrapper.
     */
    public IGFXAxisAlignedBox() {
      this(iGraphicsKitJNI.new_IGFXAxisAlignedBox(), true);
    }
  }

  /**
   * Render queue constants whose int values are read from native code when the enum is
   * initialized, so their numbers come from the loaded library.
   */
  public enum IGFXIGFXRenderQueue {
    IGRAPHICS_PRIORITY_BACKGROUND(iGraphicsKitJNI.IGFXObject_IGFXIGFXRenderQueue_IGRAPHICS_PRIORITY_BACKGROUND_get()),
    IGRAPHICS_PRIORITY_SKIES_EARLY(iGraphicsKitJNI.IGFXObject_IGFXIGFXRenderQueue_IGRAPHICS_PRIORITY_SKIES_EARLY_get()),
    IGRAPHICS_PRIORITY_1(iGraphicsKitJNI.IGFXObject_IGFXIGFXRenderQueue_IGRAPHICS_PRIORITY_1_get()),
    IGRAPHICS_PRIORITY_2(iGraphicsKitJNI.IGFXObject_IGFXIGFXRenderQueue_IGRAPHICS_PRIORITY_2_get()),
    IGRAPHICS_PRIORITY_WORLD_GEOMETRY_1(iGraphicsKitJNI.IGFXObject_IGFXIGFXRenderQueue_IGRAPHICS_PRIORITY_WORLD_GEOMETRY_1_get()),
    IGRAPHICS_PRIORITY_3(iGraphicsKitJNI.IGFXObject_IGFXIGFXRenderQueue_IGRAPHICS_PRIORITY_3_get()),
    IGRAPHICS_PRIORITY_4(iGraphicsKitJNI.IGFXObject_IGFXIGFXRenderQueue_IGRAPHICS_PRIORITY_4_get()),
    IGRAPHICS_PRIORITY_MAIN(iGraphicsKitJNI.IGFXObject_IGFXIGFXRenderQueue_IGRAPHICS_PRIORITY_MAIN_get()),
    IGRAPHICS_PRIORITY_6(iGraphicsKitJNI.IGFXObject_IGFXIGFXRenderQueue_IGRAPHICS_PRIORITY_6_get()),
    IGRAPHICS_PRIORITY_7(iGraphicsKitJNI.IGFXObject_IGFXIGFXRenderQueue_IGRAPHICS_PRIORITY_7_get()),
    IGRAPHICS_PRIORITY_WORLD_GEOMETRY_2(iGraphicsKitJNI.IGFXObject_IGFXIGFXRenderQueue_IGRAPHICS_PRIORITY_WORLD_GEOMETRY_2_get()),
    IGRAPHICS_PRIORITY_8(iGraphicsKitJNI.IGFXObject_IGFXIGFXRenderQueue_IGRAPHICS_PRIORITY_8_get()),
    IGRAPHICS_PRIORITY_9(iGraphicsKitJNI.IGFXObject_IGFXIGFXRenderQueue_IGRAPHICS_PRIORITY_9_get()),
    IGRAPHICS_PRIORITY_SKIES_LATE(iGraphicsKitJNI.IGFXObject_IGFXIGFXRenderQueue_IGRAPHICS_PRIORITY_SKIES_LATE_get()),
    IGRAPHICS_PRIORITY_OVERLAY(iGraphicsKitJNI.IGFXObject_IGFXIGFXRenderQueue_IGRAPHICS_PRIORITY_OVERLAY_get()),
    IGRAPHICS_PRIORITY_MAX(iGraphicsKitJNI.IGFXObject_IGFXIGFXRenderQueue_IGRAPHICS_PRIORITY_MAX_get());

    public final int swigValue() {
      return swigValue;
    }

    /**
     * Maps a native int back to a constant by trying the constant at that index first; for
     * example, value 5 checks swigValues[5] and returns it if its value is 5. Otherwise every
     * constant is scanned, and IllegalArgumentException is thrown if none matches.
     */
    public static IGFXIGFXRenderQueue swigToEnum(int swigValue) {
      IGFXIGFXRenderQueue[] swigValues = IGFXIGFXRenderQueue.class.getEnumConstants();
      if (swigValue < swigValues.length && swigValue >= 0 && swigValues[swigValue].swigValue == swigValue) {
        return swigValues[swigValue];
      }

      for (IGFXIGFXRenderQueue swigEnum : swigValues) {
        if (swigEnum.swigValue == swigValue) {
          return swigEnum;
        }
      }

      throw new IllegalArgumentException("No enum " + IGFXIGFXRenderQueue.class + " with value " + swigValue);
    }

    @SuppressWarnings("unused")
    private IGFXIGFXRenderQueue() {
      this.swigValue = SwigNext.next++;
    }

    @SuppressWarnings("unused")
    private IGFXIGFXRenderQueue(int swigValue) {
      this.swigValue = swigValue;
      SwigNext.next = swigValue+1;
    }

    @SuppressWarnings("unused")
    private IGFXIGFXRenderQueue(IGFXIGFXRenderQueue swigEnum) {
      this.swigValue = swigEnum.swigValue;
      SwigNext.next = this.swigValue+1;
    }

    private final int swigValue;

    /**
     * The counter lives in a nested class because an enum constructor may not read or write the
     * enum's own non-constant static fields.
     */
    private static class SwigNext {
      private static int next = 0;
    }
  }

  /**
   * Read through native code during class initialization, so the native library must already be
   * loaded when IGFXObject is first used.
   */
  public static final IGFXAssetType ASSET_TYPE = IGFXAssetType.swigToEnum(iGraphicsKitJNI.IGFXObject_ASSET_TYPE_get());

  /**
   * Frees this level's native object when owned, zeroes the address, then calls IGFXNode.delete()
   * with the ownership flag already cleared; a repeated call skips the native delete here.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        iGraphicsKitJNI.delete_IGFXObject(swigCPtr);
      }

      swigCPtr = 0;
    }

    super.delete();
  }

  /**
   * Creates and owns a native object for the given mesh; a null mesh passes address 0.
   */
  public IGFXObject(IGFXMesh pMesh) {
    this(iGraphicsKitJNI.new_IGFXObject(IGFXMesh.getCPtr(pMesh)), true);
  }

  public IGFXAssetType getAssetType() {
    return IGFXAssetType.swigToEnum(iGraphicsKitJNI.IGFXObject_getAssetType(swigCPtr));
  }

  /**
   * Returns a newly owned box for the requested coordinate space, which the caller must delete();
   * coordinateSpace must not be null because swigValue() is called on it.
   */
  public IGFXAxisAlignedBox getBoundingBox(IGFXCoordinateSpace coordinateSpace) {
    return new IGFXAxisAlignedBox(iGraphicsKitJNI.IGFXObject_getBoundingBox__SWIG_0(swigCPtr, coordinateSpace.swigValue()), true);
  }

  public boolean hasPoses() {
    return iGraphicsKitJNI.IGFXObject_hasPoses(swigCPtr);
  }

  /**
   * pOther is passed by address, so null becomes 0.
   */
  public void shareSkeleton(IGFXObject pOther) {
    iGraphicsKitJNI.IGFXObject_shareSkeleton(swigCPtr, IGFXObject.getCPtr(pOther));
  }

  public void unshareSkeleton() {
    iGraphicsKitJNI.IGFXObject_unshareSkeleton(swigCPtr);
  }

  public boolean canShareSkeleton(IGFXObject pOther) {
    return iGraphicsKitJNI.IGFXObject_canShareSkeleton(swigCPtr, IGFXObject.getCPtr(pOther));
  }

  /**
   * Returns a borrowed wrapper around the skeleton source, or null when native code reports
   * address 0; deleting that wrapper does not free the native object.
   */
  public IGFXObject getSharedSkeletonSource() {
    long cPtr = iGraphicsKitJNI.IGFXObject_getSharedSkeletonSource(swigCPtr);

    if (cPtr != 0) {
      return new IGFXObject(cPtr, false);
    } else {
      return null;
    }
  }

  public boolean hasBones() {
    return iGraphicsKitJNI.IGFXObject_hasBones(swigCPtr);
  }

  public void setBoneTransforms(TransformVector pTransforms) {
    iGraphicsKitJNI.IGFXObject_setBoneTransforms__SWIG_0(swigCPtr, TransformVector.getCPtr(pTransforms));
  }

  public void setBonesDebugDrawerEnabled(boolean pEnabled) {
    iGraphicsKitJNI.IGFXObject_setBonesDebugDrawerEnabled(swigCPtr, pEnabled);
  }

  public boolean getBonesDebugDrawerEnabled() {
    return iGraphicsKitJNI.IGFXObject_getBonesDebugDrawerEnabled(swigCPtr);
  }

  public void setBonesDebugDrawerParameters(IGFXColor pAxisXColor, IGFXColor pAxisYColor, IGFXColor pAxisZColor, float pSize) {
    iGraphicsKitJNI.IGFXObject_setBonesDebugDrawerParameters(swigCPtr, IGFXColor.getCPtr(pAxisXColor), IGFXColor.getCPtr(pAxisYColor), IGFXColor.getCPtr(pAxisZColor), pSize);
  }

  /**
   * The returned vector owns its native memory, unlike the result of getBones, which only borrows.
   */
  public TransformVector getBoneTransforms() {
    return new TransformVector(iGraphicsKitJNI.IGFXObject_getBoneTransforms(swigCPtr), true);
  }

  public StringVector getBoneNames() {
    return new StringVector(iGraphicsKitJNI.IGFXObject_getBoneNames(swigCPtr), true);
  }

  public StringVector getPoseNames() {
    return new StringVector(iGraphicsKitJNI.IGFXObject_getPoseNames(swigCPtr), true);
  }

  /**
   * Borrowed wrapper: its delete() does not free the native bone list.
   */
  public BoneVector getBones() {
    return new BoneVector(iGraphicsKitJNI.IGFXObject_getBones(swigCPtr), false);
  }

  public long getMaterialCount() {
    return iGraphicsKitJNI.IGFXObject_getMaterialCount(swigCPtr);
  }

  /**
   * Borrowed material at the given index, or null when native code returns address 0.
   */
  public IGFXMaterial getMaterial(long pMaterialIndex) {
    long cPtr = iGraphicsKitJNI.IGFXObject_getMaterial(swigCPtr, pMaterialIndex);

    if (cPtr != 0) {
      return new IGFXMaterial(cPtr, false);
    } else {
      return null;
    }
  }

  public void setMaterial(long pMaterialIndex, IGFXMaterial pNewMaterial) {
    iGraphicsKitJNI.IGFXObject_setMaterial(swigCPtr, pMaterialIndex, IGFXMaterial.getCPtr(pNewMaterial));
  }

  public void setMaterials(MaterialVector pMaterials) {
    iGraphicsKitJNI.IGFXObject_setMaterials(swigCPtr, MaterialVector.getCPtr(pMaterials));
  }

  /**
   * Nothing is returned; the count comes back through the native size_t object whose address is
   * passed.
   */
  public void getObjectVertexCount(SWIGTYPE_p_size_t pVertexCount) {
    iGraphicsKitJNI.IGFXObject_getObjectVertexCount(swigCPtr, SWIGTYPE_p_size_t.getCPtr(pVertexCount));
  }

  public void getObjectIndiceCount(SWIGTYPE_p_size_t pIndiceCount) {
    iGraphicsKitJNI.IGFXObject_getObjectIndiceCount(swigCPtr, SWIGTYPE_p_size_t.getCPtr(pIndiceCount));
  }

  /**
   * Borrowed view of the weights; setPoseWeights accepts either a full FloatVector or an
   * IndexFloatVector.
   */
  public FloatVector getPoseWeights() {
    return new FloatVector(iGraphicsKitJNI.IGFXObject_getPoseWeights(swigCPtr), false);
  }

  public void setObjectRenderQueueGroup(int renderKey) {
    iGraphicsKitJNI.IGFXObject_setObjectRenderQueueGroup(swigCPtr, renderKey);
  }

  /**
   * Overload without a coordinate space; the returned box is owned, and the caller must delete it.
   */
  public IGFXAxisAlignedBox getBoundingBox() {
    return new IGFXAxisAlignedBox(iGraphicsKitJNI.IGFXObject_getBoundingBox__SWIG_1(swigCPtr), true);
  }

  /**
   * Overload taking an IndexTransformVector, which reaches a different native entry point than the
   * TransformVector form.
   */
  public void setBoneTransforms(IndexTransformVector pTransforms) {
    iGraphicsKitJNI.IGFXObject_setBoneTransforms__SWIG_1(swigCPtr, IndexTransformVector.getCPtr(pTransforms));
  }

  public void setPoseWeights(IndexFloatVector pPoseWeights) {
    iGraphicsKitJNI.IGFXObject_setPoseWeights__SWIG_1(swigCPtr, IndexFloatVector.getCPtr(pPoseWeights));
  }

  public void setPoseWeights(FloatVector pPoseWeight) {
    iGraphicsKitJNI.IGFXObject_setPoseWeights__SWIG_0(swigCPtr, FloatVector.getCPtr(pPoseWeight));
  }
}
