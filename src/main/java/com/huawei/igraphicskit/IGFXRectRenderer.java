/*
 * Wraps a second renderer node whose shape matches the cube wrapper: its getters and setters pass
 * swigCPtr and their arguments to static iGraphicsKitJNI calls, and its enums cross as ints. It is
 * built from a kit, a scene and its own nested IGFXConfig, and it stores its own handle beside the
 * upcast handle held by IGFXNode. It differs in taking a single setRect rather than bounds
 * overloads, and in offering a second setColor that takes a long index. swigCMemOwn decides
 * whether delete() frees anything, and each handle is zeroed after delete.
 */
package com.huawei.igraphicskit;

public class IGFXRectRenderer extends IGFXNode {
  /**
   * This class's own handle, used by every call below; it stays apart from the upcast handle and
   * becomes 0 after delete().
   */
  private transient long swigCPtr;

   /**
    * Ints for useDefaultMaterial: DIFFUSE is numbered 0 and TEXTURED 1 by the no-argument
    * constructor.
    */
   public enum IGFXDefaultMaterial {
    DIFFUSE,
    TEXTURED;

    public final int swigValue() {
      return swigValue;
    }

    /**
     * Fast path: if the slot at the given index holds a constant with that value, it is returned
     * without scanning. For example, swigToEnum(0) gives DIFFUSE, and 2 throws
     * IllegalArgumentException after the scan finds nothing.
     */
    public static IGFXDefaultMaterial swigToEnum(int swigValue) {
      IGFXDefaultMaterial[] swigValues = IGFXDefaultMaterial.class.getEnumConstants();
      if (swigValue < swigValues.length && swigValue >= 0 && swigValues[swigValue].swigValue == swigValue)
        return swigValues[swigValue];
      for (IGFXDefaultMaterial swigEnum : swigValues)
        if (swigEnum.swigValue == swigValue)
          return swigEnum;
      throw new IllegalArgumentException("No enum " + IGFXDefaultMaterial.class + " with value " + swigValue);
    }

    @SuppressWarnings("unused")
    private IGFXDefaultMaterial() {
      // Takes the shared counter and advances it, so the constants' order of declaration fixes
      // their ints.
      this.swigValue = SwigNext.next++;
    }

    @SuppressWarnings("unused")
    private IGFXDefaultMaterial(int swigValue) {
      this.swigValue = swigValue;
      // Restarts implicit numbering just after an explicit value.
      SwigNext.next = swigValue+1;
    }

    @SuppressWarnings("unused")
    private IGFXDefaultMaterial(IGFXDefaultMaterial swigEnum) {
      this.swigValue = swigEnum.swigValue;
      SwigNext.next = this.swigValue+1;
    }

    private final int swigValue;

    /**
     * Kept in a nested holder because enum constructors cannot touch the enum's own non-constant
     * statics.
     */
    private static class SwigNext {
      private static int next = 0;
    }
  }


  /**
   * The int sent by setMode: DEFAULT is 0 and DOTTED is 1, using the same lookup rules as above.
   */
  public enum IGFXMode {
    DEFAULT,
    DOTTED;

    public final int swigValue() {
      return swigValue;
    }

    public static IGFXMode swigToEnum(int swigValue) {
      IGFXMode[] swigValues = IGFXMode.class.getEnumConstants();
      if (swigValue < swigValues.length && swigValue >= 0 && swigValues[swigValue].swigValue == swigValue)
        return swigValues[swigValue];
      for (IGFXMode swigEnum : swigValues)
        if (swigEnum.swigValue == swigValue)
          return swigEnum;
      throw new IllegalArgumentException("No enum " + IGFXMode.class + " with value " + swigValue);
    }

    @SuppressWarnings("unused")
    private IGFXMode() {
      this.swigValue = SwigNext.next++;
    }

    @SuppressWarnings("unused")
    private IGFXMode(int swigValue) {
      this.swigValue = swigValue;
      SwigNext.next = swigValue+1;
    }

    @SuppressWarnings("unused")
    private IGFXMode(IGFXMode swigEnum) {
      this.swigValue = swigEnum.swigValue;
      SwigNext.next = this.swigValue+1;
    }

    private final int swigValue;

    private static class SwigNext {
      private static int next = 0;
    }
  }


  /**
   * Settings object read by the renderer constructor, with its own handle and ownership flag,
   * separate from the renderer's.
   */
  public static class IGFXConfig {
    private transient long swigCPtr;
    protected transient boolean swigCMemOwn;

    protected IGFXConfig(long cPtr, boolean cMemoryOwn) {
      swigCMemOwn = cMemoryOwn;
      swigCPtr = cPtr;
    }

    protected static long getCPtr(IGFXConfig obj) {
      return (obj == null) ? 0 : obj.swigCPtr;
    }

    /**
     * A null wrapper leaves nothing to update and yields 0; otherwise ownership changes before the
     * handle is returned.
     */
    protected static long getCPtrAndSetMemOwn(IGFXConfig obj, boolean ownMemory) {
      if (obj != null) obj.swigCMemOwn = ownMemory;
      return getCPtr(obj);
    }

    /**
     * Synchronized so concurrent callers cannot both pass the checks; clearing ownership before
     * the free call and zeroing the handle afterwards makes a second call a no-op.
     */
    public synchronized void delete() {
      if (swigCPtr != 0) {
        if (swigCMemOwn) {
          swigCMemOwn = false;
          iGraphicsKitJNI.delete_IGFXRectRenderer_IGFXConfig(swigCPtr);
        }
        swigCPtr = 0;
      }
    }

    public IGFXConfig(String name) {
      // Constructs the config behind a new handle and marks it as owned.
      this(iGraphicsKitJNI.new_IGFXRectRenderer_IGFXConfig(name), true);
    }

    public void setM_name(String value) {
      iGraphicsKitJNI.IGFXRectRenderer_IGFXConfig_m_name_set(swigCPtr, value);
    }

    public String getM_name() {
      return iGraphicsKitJNI.IGFXRectRenderer_IGFXConfig_m_name_get(swigCPtr);
    }

    /**
     * Throws NullPointerException for a null value, because swigValue() is called on it.
     */
    public void setM_billboard_line(IGFXConfig.IGFXBillboardState value) {
      iGraphicsKitJNI.IGFXRectRenderer_IGFXConfig_m_billboard_line_set(swigCPtr, value.swigValue());
    }

    public IGFXConfig.IGFXBillboardState getM_billboard_line() {
      // A stored int that is not 0 or 1 causes IllegalArgumentException from swigToEnum.
      return IGFXConfig.IGFXBillboardState.swigToEnum(iGraphicsKitJNI.IGFXRectRenderer_IGFXConfig_m_billboard_line_get(swigCPtr));
    }

    /**
     * Vectors go across as objects, unlike the handle-based arguments used by the renderer's
     * material, color and texture setters.
     */
    public void setM_normal(IGFXVector3 value) {
      iGraphicsKitJNI.IGFXRectRenderer_IGFXConfig_m_normal_set(swigCPtr, value);
    }

    public IGFXVector3 getM_normal() {
      return iGraphicsKitJNI.IGFXRectRenderer_IGFXConfig_m_normal_get(swigCPtr);
    }

    public void setM_min(IGFXVector3 value) {
      iGraphicsKitJNI.IGFXRectRenderer_IGFXConfig_m_min_set(swigCPtr, value);
    }

    public IGFXVector3 getM_min() {
      return iGraphicsKitJNI.IGFXRectRenderer_IGFXConfig_m_min_get(swigCPtr);
    }

    public void setM_max(IGFXVector3 value) {
      iGraphicsKitJNI.IGFXRectRenderer_IGFXConfig_m_max_set(swigCPtr, value);
    }

    public IGFXVector3 getM_max() {
      return iGraphicsKitJNI.IGFXRectRenderer_IGFXConfig_m_max_get(swigCPtr);
    }

    public void setM_tiling(float value) {
      iGraphicsKitJNI.IGFXRectRenderer_IGFXConfig_m_tiling_set(swigCPtr, value);
    }

    public float getM_tiling() {
      return iGraphicsKitJNI.IGFXRectRenderer_IGFXConfig_m_tiling_get(swigCPtr);
    }

    public void setM_line_width(float value) {
      iGraphicsKitJNI.IGFXRectRenderer_IGFXConfig_m_line_width_set(swigCPtr, value);
    }

    public float getM_line_width() {
      return iGraphicsKitJNI.IGFXRectRenderer_IGFXConfig_m_line_width_get(swigCPtr);
    }


    /**
     * Two states with NO_BILLBOARD as 0 and BILLBOARD as 1; the config field and the renderer's
     * setBillboardState share them.
     */
    public enum IGFXBillboardState {
      NO_BILLBOARD,
      BILLBOARD;

      public final int swigValue() {
        return swigValue;
      }

      public static IGFXBillboardState swigToEnum(int swigValue) {
        IGFXBillboardState[] swigValues = IGFXBillboardState.class.getEnumConstants();
        if (swigValue < swigValues.length && swigValue >= 0 && swigValues[swigValue].swigValue == swigValue)
          return swigValues[swigValue];
        for (IGFXBillboardState swigEnum : swigValues)
          if (swigEnum.swigValue == swigValue)
            return swigEnum;
        throw new IllegalArgumentException("No enum " + IGFXBillboardState.class + " with value " + swigValue);
      }

      @SuppressWarnings("unused")
      private IGFXBillboardState() {
        this.swigValue = SwigNext.next++;
      }

      @SuppressWarnings("unused")
      private IGFXBillboardState(int swigValue) {
        this.swigValue = swigValue;
        SwigNext.next = swigValue+1;
      }

      @SuppressWarnings("unused")
      private IGFXBillboardState(IGFXBillboardState swigEnum) {
        this.swigValue = swigEnum.swigValue;
        SwigNext.next = this.swigValue+1;
      }

      private final int swigValue;

      private static class SwigNext {
        private static int next = 0;
      }
    }

  }

  protected IGFXRectRenderer(long cPtr, boolean cMemoryOwn) {
    // The upcast handle goes to IGFXNode, and swigCPtr keeps the original for calls made as this
    // type.
    super(iGraphicsKitJNI.IGFXRectRenderer_SWIGUpcast(cPtr), cMemoryOwn);
    swigCPtr = cPtr;
  }

  protected static long getCPtr(IGFXRectRenderer obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  /**
   * Writes the inherited swigCMemOwn, which is the flag delete() below consults.
   */
  protected static long getCPtrAndSetMemOwn(IGFXRectRenderer obj, boolean ownMemory) {
    if (obj != null) obj.swigCMemOwn = ownMemory;
    return getCPtr(obj);
  }

  /**
   * Releases this class's handle only when owned, then defers to super.delete() with the inherited
   * flag already cleared.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        iGraphicsKitJNI.delete_IGFXRectRenderer(swigCPtr);
      }
      swigCPtr = 0;
    }
    super.delete();
  }

  public IGFXAssetType getAssetType() {
    return IGFXAssetType.swigToEnum(iGraphicsKitJNI.IGFXRectRenderer_getAssetType(swigCPtr));
  }

  public IGFXRectRenderer(IGFXKit kit, IGFXScene scene, IGFXRectRenderer.IGFXConfig conf) {
    // The conf handle comes from getCPtr, so a null config passes 0; the new renderer is owned by
    // this wrapper.
    this(iGraphicsKitJNI.new_IGFXRectRenderer(IGFXKit.getCPtr(kit), IGFXScene.getCPtr(scene), IGFXRectRenderer.IGFXConfig.getCPtr(conf)), true);
  }

  /**
   * Takes two corner vectors.
   */
  public void setRect(IGFXVector3 min, IGFXVector3 max) {
    iGraphicsKitJNI.IGFXRectRenderer_setRect(swigCPtr, min, max);
  }

  public void setMaterial(IGFXMaterial mat) {
    iGraphicsKitJNI.IGFXRectRenderer_setMaterial(swigCPtr, IGFXMaterial.getCPtr(mat));
  }

  /**
   * This overload and the next go to separate entry points, chosen by whether a long index is
   * supplied.
   */
  public void setColor(IGFXColor color) {
    iGraphicsKitJNI.IGFXRectRenderer_setColor__SWIG_0(swigCPtr, IGFXColor.getCPtr(color));
  }

  public void setColor(long i, IGFXColor color) {
    iGraphicsKitJNI.IGFXRectRenderer_setColor__SWIG_1(swigCPtr, i, IGFXColor.getCPtr(color));
  }

  public void setTiling(float tiling) {
    iGraphicsKitJNI.IGFXRectRenderer_setTiling(swigCPtr, tiling);
  }

  public void setInterval(float interval) {
    iGraphicsKitJNI.IGFXRectRenderer_setInterval(swigCPtr, interval);
  }

  public void setNormal(IGFXVector3 normal) {
    iGraphicsKitJNI.IGFXRectRenderer_setNormal(swigCPtr, normal);
  }

  public void setLineWidth(float width) {
    iGraphicsKitJNI.IGFXRectRenderer_setLineWidth(swigCPtr, width);
  }

  /**
   * Passes the state's int; a null state, mode or type throws NullPointerException here and in the
   * two setters below.
   */
  public void setBillboardState(IGFXRectRenderer.IGFXConfig.IGFXBillboardState state) {
    iGraphicsKitJNI.IGFXRectRenderer_setBillboardState(swigCPtr, state.swigValue());
  }

  public void setMode(IGFXRectRenderer.IGFXMode mode) {
    iGraphicsKitJNI.IGFXRectRenderer_setMode(swigCPtr, mode.swigValue());
  }

  public void useDefaultMaterial(IGFXRectRenderer.IGFXDefaultMaterial type) {
    iGraphicsKitJNI.IGFXRectRenderer_useDefaultMaterial(swigCPtr, type.swigValue());
  }

  public void setDefaultDiffuseTexture(IGFXTexture diffuse) {
    iGraphicsKitJNI.IGFXRectRenderer_setDefaultDiffuseTexture(swigCPtr, IGFXTexture.getCPtr(diffuse));
  }

  public void setDefaultMaskTexture(IGFXTexture mask) {
    iGraphicsKitJNI.IGFXRectRenderer_setDefaultMaskTexture(swigCPtr, IGFXTexture.getCPtr(mask));
  }

}
