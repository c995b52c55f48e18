/*
 * Wraps a native mesh and forwards each geometry call at once by passing swigCPtr to its
 * iGraphicsKitJNI counterpart. Calls come in three forms: one value per call (position, normal,
 * textureCoord, index), indexed setters, and whole-array methods. begin and beginUpdate carry only
 * counts, plus a render type for one begin overload. No call order is checked on the Java side.
 * Native memory is released only through delete(), and only when the wrapper owns it.
 */
package com.huawei.igraphicskit;

public class IGFXMesh {
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;

  protected IGFXMesh(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(IGFXMesh obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected static long getCPtrAndSetMemOwn(IGFXMesh obj, boolean memOwn) {
    if (obj != null) {
      obj.swigCMemOwn = memOwn;
    }
    return getCPtr(obj);
  }

  /**
   * The public constructor sets ownership, so a mesh made with new IGFXMesh(name) is freed here. A
   * repeated call finds a zero pointer and does nothing.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        iGraphicsKitJNI.delete_IGFXMesh(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  /**
   * The two-argument begin sends no render type, leaving the primitive kind to native code. The
   * three-argument form sends type.swigValue(), for example 3 for TRIANGLE_LIST.
   */
  public void begin(long numVertices, long numIndices) {
    iGraphicsKitJNI.IGFXMesh_begin__SWIG_1(swigCPtr, numVertices, numIndices);
  }

  public void begin(long numVertices, long numIndices, IGFXRenderType type) {
    iGraphicsKitJNI.IGFXMesh_begin__SWIG_0(swigCPtr, numVertices, numIndices, type.swigValue());
  }

  public void beginUpdate(long numVertices) {
    iGraphicsKitJNI.IGFXMesh_beginUpdate(swigCPtr, numVertices);
  }

  public void end() {
    iGraphicsKitJNI.IGFXMesh_end(swigCPtr);
  }

  public void endUpdate() {
    iGraphicsKitJNI.IGFXMesh_endUpdate(swigCPtr);
  }

  public String getName() {
    return iGraphicsKitJNI.IGFXMesh_getName(swigCPtr);
  }

  public long getNumSubMeshes() {
    return iGraphicsKitJNI.IGFXMesh_getNumSubMeshes(swigCPtr);
  }

  /**
   * subMeshNumber is passed unchecked; nothing here compares it with getNumSubMeshes().
   */
  public long getNumVertices(long subMeshNumber) {
    return iGraphicsKitJNI.IGFXMesh_getNumVertices(swigCPtr, subMeshNumber);
  }

  public void index(long value) {
    iGraphicsKitJNI.IGFXMesh_index(swigCPtr, value);
  }

  public void normal(IGFXVector3 value) {
    iGraphicsKitJNI.IGFXMesh_normal(swigCPtr, value);
  }

  public void position(IGFXVector3 value) {
    iGraphicsKitJNI.IGFXMesh_position(swigCPtr, value);
  }

  /**
   * Indexed setters take an explicit vertex index, unlike position(), normal() and textureCoord(),
   * which take only the value.
   */
  public void setNormal(long index, IGFXVector3 value) {
    iGraphicsKitJNI.IGFXMesh_setNormal(swigCPtr, index, value);
  }

  public void setPosition(long index, IGFXVector3 value) {
    iGraphicsKitJNI.IGFXMesh_setPosition(swigCPtr, index, value);
  }

  public void setTextureCoord(long index, IGFXVector2 value) {
    iGraphicsKitJNI.IGFXMesh_setTextureCoord(swigCPtr, index, value);
  }

  public void textureCoord(IGFXVector2 value) {
    iGraphicsKitJNI.IGFXMesh_textureCoord(swigCPtr, value);
  }

  /**
   * Whole Java arrays cross JNI in a single call. The flat arrays carry no per-vertex grouping, so
   * how the values form vertices is decided natively.
   */
  public void SetIndexArray(int[] values) {
    iGraphicsKitJNI.IGFXMesh_SetIndexArray(swigCPtr, values);
  }

  public void SetPositionArray(float[] values) {
    iGraphicsKitJNI.IGFXMesh_SetPositionArray(swigCPtr, values);
  }

  public void SetTextureCoordArray(float[] values) {
    iGraphicsKitJNI.IGFXMesh_SetTextureCoordArray(swigCPtr, values);
  }

  public void UpdatePositionArray(float[] values) {
    iGraphicsKitJNI.IGFXMesh_UpdatePositionArray(swigCPtr, values);
  }

  public void UpdateTextureCoordArray(float[] values) {
    iGraphicsKitJNI.IGFXMesh_UpdateTextureCoordArray(swigCPtr, values);
  }

  public void finalizeMesh() {
    iGraphicsKitJNI.IGFXMesh_finalizeMesh(swigCPtr);
  }

  /**
   * Creates a new native mesh from the name and owns it.
   */
  public IGFXMesh(String name) {
    this(iGraphicsKitJNI.new_IGFXMesh(name), true);
  }

  public enum IGFXRenderType {
    POINT_LIST,
    LINE_LIST,
    LINE_STRIP,
    TRIANGLE_LIST,
    TRIANGLE_STRIP,
    TRIANGLE_FAN,
    INVALID;

    public final int swigValue() {
      return swigValue;
    }

    /**
     * Uses the same lookup as the material enums: values 0 to 6 map by index, so 6 gives INVALID,
     * and anything else throws IllegalArgumentException.
     */
    public static IGFXRenderType swigToEnum(int swigValue) {
      IGFXRenderType[] swigValues = IGFXRenderType.class.getEnumConstants();
      if (swigValue < swigValues.length && swigValue >= 0 && swigValues[swigValue].swigValue == swigValue)
        return swigValues[swigValue];
      for (IGFXRenderType swigEnum : swigValues)
        if (swigEnum.swigValue == swigValue)
          return swigEnum;
      throw new IllegalArgumentException("No enum " + IGFXRenderType.class + " with value " + swigValue);
    }

    @SuppressWarnings("unused")
    private IGFXRenderType() {
      this.swigValue = SwigNext.next++;
    }

    @SuppressWarnings("unused")
    private IGFXRenderType(int swigValue) {
      this.swigValue = swigValue;
      SwigNext.next = swigValue+1;
    }

    @SuppressWarnings("unused")
    private IGFXRenderType(IGFXRenderType swigEnum) {
      this.swigValue = swigEnum.swigValue;
      SwigNext.next = this.swigValue+1;
    }

    private final int swigValue;

    private static class SwigNext {
      private static int next = 0;
    }
  }

}
