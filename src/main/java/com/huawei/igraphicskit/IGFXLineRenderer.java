/*
 * Wraps a native line-rendering node so that each Java method forwards to a matching
 * iGraphicsKitJNI call, passing the native address held in swigCPtr. A renderer is built from an
 * IGFXKit, an IGFXScene and an IGFXConfig, and the config is itself a native-backed object whose
 * fields are read and written through getter and setter pairs. Points, widths, colours, tiling and
 * materials are changed on the native side. Three nested enums turn Java constants into the
 * integers those calls take, and turn those integers back into constants. delete() releases native
 * memory when the wrapper owns it and then sets the stored address to zero.
 */
package com.huawei.igraphicskit;

public class IGFXLineRenderer extends IGFXNode {
  /**
   * Native address of the line renderer, used by every instance method; it is zero after delete().
   * Being transient, it is left out of Java serialization.
   */
  private transient long swigCPtr;

  protected IGFXLineRenderer(long cPtr, boolean cMemoryOwn) {
    // The base IGFXNode gets the upcast address of the node part, while this class keeps cPtr for
    // its own line-renderer calls.
    super(iGraphicsKitJNI.IGFXLineRenderer_SWIGUpcast(cPtr), cMemoryOwn);
    swigCPtr = cPtr;
  }

  /**
   * Maps a null wrapper to address 0, so callers can hand a missing argument to a native call
   * without a null check.
   */
  protected static long getCPtr(IGFXLineRenderer obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  /**
   * Changes the inherited ownership flag before returning the address. For example, passing false
   * means this wrapper's delete() will no longer free the native object.
   */
  protected static long getCPtrAndSetMemOwn(IGFXLineRenderer obj, boolean memoryOwn) {
    if (obj != null) {
      obj.swigCMemOwn = memoryOwn;
    }

    return getCPtr(obj);
  }

  public void addPoint(IGFXVector3 point) {
    iGraphicsKitJNI.IGFXLineRenderer_addPoint__SWIG_0(swigCPtr, point);
  }

  public void clearPoints() {
    iGraphicsKitJNI.IGFXLineRenderer_clearPoints(swigCPtr);
  }

  /**
   * Synchronized so that two threads calling delete() cannot both pass the ownership check and
   * free the same memory twice. Clearing swigCPtr makes a repeated call skip the native free.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        iGraphicsKitJNI.delete_IGFXLineRenderer(swigCPtr);
      }
      swigCPtr = 0;
    }
    // Runs whether or not this level freed anything, so the IGFXNode part always clears its own
    // state too.
    super.delete();
  }

  public void deletePoint() {
    iGraphicsKitJNI.IGFXLineRenderer_deletePoint(swigCPtr);
  }

  public void editPoint(long index, IGFXVector3 point) {
    iGraphicsKitJNI.IGFXLineRenderer_editPoint__SWIG_0(swigCPtr, index, point);
  }

  public IGFXAssetType getAssetType() {
    return IGFXAssetType.swigToEnum(iGraphicsKitJNI.IGFXLineRenderer_getAssetType(swigCPtr));
  }

  public IGFXVector3 getLineCenter() {
    return iGraphicsKitJNI.IGFXLineRenderer_getLineCenter(swigCPtr);
  }

  public long getPointsSize() {
    return iGraphicsKitJNI.IGFXLineRenderer_getPointsSize(swigCPtr);
  }

  public IGFXVector3 getSegmentCenter(long start, long end) {
    return iGraphicsKitJNI.IGFXLineRenderer_getSegmentCenter(swigCPtr, start, end);
  }

  public void lockUVTiling(boolean bLockUV) {
    iGraphicsKitJNI.IGFXLineRenderer_lockUVTiling(swigCPtr, bLockUV);
  }

  public void setAntiAliasingFactor(float factor) {
    iGraphicsKitJNI.IGFXLineRenderer_setAntiAliasingFactor(swigCPtr, factor);
  }

  /**
   * The enum is passed as its integer value, so a null argument throws NullPointerException before
   * any native call.
   */
  public void setBillboardState(IGFXConfig.IGFXBillboardState billboard_state) {
    iGraphicsKitJNI.IGFXLineRenderer_setBillboardState(swigCPtr, billboard_state.swigValue());
  }

  public void setColor(IGFXColor color) {
    // The colour is passed by its native address, and a null colour becomes 0.
    iGraphicsKitJNI.IGFXLineRenderer_setColor__SWIG_0(swigCPtr, IGFXColor.getCPtr(color));
  }

  public void setDefaultDiffuseTexture(IGFXTexture diffuse) {
    iGraphicsKitJNI.IGFXLineRenderer_setDefaultDiffuseTexture(swigCPtr, IGFXTexture.getCPtr(diffuse));
  }

  public void setDefaultMaskTexture(IGFXTexture mask) {
    iGraphicsKitJNI.IGFXLineRenderer_setDefaultMaskTexture(swigCPtr, IGFXTexture.getCPtr(mask));
  }

  public void setInterval(float interval) {
    iGraphicsKitJNI.IGFXLineRenderer_setInterval(swigCPtr, interval);
  }

  public void setLineNeedAntiAliasing(boolean needAntiAliasing) {
    iGraphicsKitJNI.IGFXLineRenderer_setLineNeedAntiAliasing(swigCPtr, needAntiAliasing);
  }

  public void setLineWidth(float width) {
    iGraphicsKitJNI.IGFXLineRenderer_setLineWidth__SWIG_0(swigCPtr, width);
  }

  public void setMaterial(IGFXMaterial material) {
    iGraphicsKitJNI.IGFXLineRenderer_setMaterial(swigCPtr, IGFXMaterial.getCPtr(material));
  }

  public void setMode(IGFXLineRenderer.IGFXMode mode) {
    iGraphicsKitJNI.IGFXLineRenderer_setMode(swigCPtr, mode.swigValue());
  }

  public void setNormal(IGFXVector3 n) {
    iGraphicsKitJNI.IGFXLineRenderer_setNormal(swigCPtr, n);
  }

  public void setObjectRenderQueueGroup(int group) {
    iGraphicsKitJNI.IGFXLineRenderer_setObjectRenderQueueGroup(swigCPtr, group);
  }

  public void setTiling(float tiling) {
    iGraphicsKitJNI.IGFXLineRenderer_setTiling__SWIG_0(swigCPtr, tiling);
  }

  public void setVisible(boolean visible) {
    iGraphicsKitJNI.IGFXLineRenderer_setVisible(swigCPtr, visible);
  }

  public void useDefaultMaterial(IGFXLineRenderer.IGFXDefaultMaterial default_material) {
    iGraphicsKitJNI.IGFXLineRenderer_useDefaultMaterial(swigCPtr, default_material.swigValue());
  }

  /**
   * Each addPoint overload reaches its own native entry point: _SWIG_0 for one point, _SWIG_1 for
   * a point with two extra floats, and _SWIG_2 for a whole point list.
   */
  public void addPoint(IGFXVector3 point, float myu, float myu_end) {
    iGraphicsKitJNI.IGFXLineRenderer_addPoint__SWIG_1(swigCPtr, point, myu, myu_end);
  }

  /**
   * Takes a native vector of index and point pairs by address, so several points can be edited in
   * one call.
   */
  public void editPoint(SWIGTYPE_p_std__vectorT_std__pairT_size_t_iGraphics__Vector3_t_t v) {
    iGraphicsKitJNI.IGFXLineRenderer_editPoint__SWIG_1(swigCPtr, SWIGTYPE_p_std__vectorT_std__pairT_size_t_iGraphics__Vector3_t_t.getCPtr(v));
  }

  /**
   * The index overloads of setColor, setLineWidth and setTiling act on one entry, while the
   * overloads without an index call different native functions.
   */
  public void setColor(long index, IGFXColor color) {
    iGraphicsKitJNI.IGFXLineRenderer_setColor__SWIG_1(swigCPtr, index, IGFXColor.getCPtr(color));
  }

  public void setLineWidth(long index, float width) {
    iGraphicsKitJNI.IGFXLineRenderer_setLineWidth__SWIG_1(swigCPtr, index, width);
  }

  public void setTiling(long index, float tiling) {
    iGraphicsKitJNI.IGFXLineRenderer_setTiling__SWIG_1(swigCPtr, index, tiling);
  }

  /**
   * Passes the addresses of kit, scene and config, with null arguments becoming 0. The new wrapper
   * owns the native renderer, so delete() will free it.
   */
  public IGFXLineRenderer(IGFXKit kit, IGFXScene scene, IGFXLineRenderer.IGFXConfig config) {
    this(iGraphicsKitJNI.new_IGFXLineRenderer(IGFXKit.getCPtr(kit), IGFXScene.getCPtr(scene), IGFXConfig.getCPtr(config)), true);
  }

  public void addPoint(PointListVector3Vector points) {
    iGraphicsKitJNI.IGFXLineRenderer_addPoint__SWIG_2(swigCPtr, PointListVector3Vector.getCPtr(points));
  }

  /**
   * A third setLineWidth overload that takes separate start and end widths.
   */
  public void setLineWidth(float start_line_width, float end_line_width) {
    iGraphicsKitJNI.IGFXLineRenderer_setLineWidth__SWIG_2(swigCPtr, start_line_width, end_line_width);
  }

  /**
   * Converts between the default material choice and the integer that useDefaultMaterial sends to
   * native code.
   */
  public enum IGFXDefaultMaterial {
    DIFFUSE,
    TEXTURED;

    public final int swigValue() {
      return swigValue;
    }

    /**
     * Tries the array index first and falls back to a linear scan. For example, swigToEnum(1)
     * passes the bounds and value check and returns TEXTURED, while swigToEnum(7) finds no match
     * and throws IllegalArgumentException.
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

    /**
     * Numbers the constants in declaration order from the counter, which starts at 0. DIFFUSE gets
     * 0 and TEXTURED gets 1.
     */
    private IGFXDefaultMaterial() {
      this.swigValue = SwigNext.next++;
    }

    /**
     * An explicit value resets the counter, so later constants continue from value+1.
     */
    private IGFXDefaultMaterial(int swigValue) {
      this.swigValue = swigValue;
      SwigNext.next = swigValue+1;
    }

    /**
     * Copies another constant's value and continues numbering after it.
     */
    private IGFXDefaultMaterial(IGFXDefaultMaterial swigEnum) {
      this.swigValue = swigEnum.swigValue;
      SwigNext.next = this.swigValue+1;
    }

    private final int swigValue;

    /**
     * Java forbids an enum constructor from reading the enum's own non-constant static fields, so
     * the counter is kept in this nested class.
     */
    private static class SwigNext {
      private static int next;
    }
  }

  public enum IGFXMode {
    DEFAULT,
    DOTTED;

    public final int swigValue() {
      return swigValue;
    }

    /**
     * Works the same way as IGFXDefaultMaterial.swigToEnum. DEFAULT is 0 and DOTTED is 1, so
     * swigToEnum(1) returns DOTTED and any value other than 0 or 1 throws.
     */
    public static IGFXMode swigToEnum(int swigValue) {
      IGFXMode[] swigValues = IGFXMode.class.getEnumConstants();
      if (swigValue < swigValues.length && swigValue >= 0 && swigValues[swigValue].swigValue == swigValue)
        return swigValues[swigValue];
      for (IGFXMode swigEnum : swigValues)
        if (swigEnum.swigValue == swigValue)
          return swigEnum;
      throw new IllegalArgumentException("No enum " + IGFXMode.class + " with value " + swigValue);
    }

    private IGFXMode() {
      this.swigValue = SwigNext.next++;
    }

    private IGFXMode(int swigValue) {
      this.swigValue = swigValue;
      SwigNext.next = swigValue+1;
    }

    private IGFXMode(IGFXMode swigEnum) {
      this.swigValue = swigEnum.swigValue;
      SwigNext.next = this.swigValue+1;
    }

    private final int swigValue;

    private static class SwigNext {
      private static int next;
    }
  }

  /**
   * Java handle to a native settings object that is passed to the IGFXLineRenderer constructor. It
   * keeps its own address and ownership flag because it does not extend IGFXNode.
   */
  public static class IGFXConfig {
    private transient long swigCPtr;
    protected transient boolean swigCMemOwn;

    protected IGFXConfig(long cPtr, boolean cMemoryOwn) {
      swigCMemOwn = cMemoryOwn;
      swigCPtr = cPtr;
    }

    protected static long getCPtr(IGFXLineRenderer.IGFXConfig obj) {
      return (obj == null) ? 0 : obj.swigCPtr;
    }

    protected static long getCPtrAndSetMemOwn(IGFXLineRenderer.IGFXConfig obj, boolean memoryOwn) {
      if (obj != null) {
        obj.swigCMemOwn = memoryOwn;
      }

      return getCPtr(obj);
    }

    /**
     * Frees the native config only when owned, then sets the address to zero. There is no base
     * class to notify.
     */
    public synchronized void delete() {
      if (swigCPtr != 0) {
        if (swigCMemOwn) {
          swigCMemOwn = false;
          iGraphicsKitJNI.delete_IGFXLineRenderer_IGFXConfig(swigCPtr);
        }
        swigCPtr = 0;
      }
    }

    /**
     * Converts the stored integer through swigToEnum, so an unexpected native value throws
     * IllegalArgumentException.
     */
    public IGFXLineRenderer.IGFXConfig.IGFXBillboardState getM_billboard_line() {
      return IGFXLineRenderer.IGFXConfig.IGFXBillboardState.swigToEnum(iGraphicsKitJNI.IGFXLineRenderer_IGFXConfig_m_billboard_line_get(swigCPtr));
    }

    public boolean getM_blend_alpha_advance() {
      return iGraphicsKitJNI.IGFXLineRenderer_IGFXConfig_m_blend_alpha_advance_get(swigCPtr);
    }

    public IGFXColor getM_color() {
      long cPtr = iGraphicsKitJNI.IGFXLineRenderer_IGFXConfig_m_color_get(swigCPtr);
      // A zero address gives null. Otherwise the wrapper is built with ownership false, so calling
      // delete() on it will not free the native colour.
      return (cPtr == 0) ? null : new IGFXColor(cPtr, false);
    }

    public float getM_line_width() {
      return iGraphicsKitJNI.IGFXLineRenderer_IGFXConfig_m_line_width_get(swigCPtr);
    }

    public String getM_name() {
      return iGraphicsKitJNI.IGFXLineRenderer_IGFXConfig_m_name_get(swigCPtr);
    }

    public IGFXVector3 getM_normal() {
      return iGraphicsKitJNI.IGFXLineRenderer_IGFXConfig_m_normal_get(swigCPtr);
    }

    public int getM_queueGroup() {
      return iGraphicsKitJNI.IGFXLineRenderer_IGFXConfig_m_queueGroup_get(swigCPtr);
    }

    public float getM_tiling() {
      return iGraphicsKitJNI.IGFXLineRenderer_IGFXConfig_m_tiling_get(swigCPtr);
    }

    /**
     * A null state throws NullPointerException from swigValue().
     */
    public void setM_billboard_line(IGFXLineRenderer.IGFXConfig.IGFXBillboardState m_billboard_line) {
      iGraphicsKitJNI.IGFXLineRenderer_IGFXConfig_m_billboard_line_set(swigCPtr, m_billboard_line.swigValue());
    }

    public void setM_blend_alpha_advance(boolean m_blend_alpha_advance) {
      iGraphicsKitJNI.IGFXLineRenderer_IGFXConfig_m_blend_alpha_advance_set(swigCPtr, m_blend_alpha_advance);
    }

    public void setM_color(IGFXColor m_color) {
      iGraphicsKitJNI.IGFXLineRenderer_IGFXConfig_m_color_set(swigCPtr, IGFXColor.getCPtr(m_color));
    }

    public void setM_line_width(float m_line_width) {
      iGraphicsKitJNI.IGFXLineRenderer_IGFXConfig_m_line_width_set(swigCPtr, m_line_width);
    }

    public void setM_name(String m_name) {
      iGraphicsKitJNI.IGFXLineRenderer_IGFXConfig_m_name_set(swigCPtr, m_name);
    }

    public void setM_normal(IGFXVector3 m_normal) {
      iGraphicsKitJNI.IGFXLineRenderer_IGFXConfig_m_normal_set(swigCPtr, m_normal);
    }

    public void setM_queueGroup(int m_queueGroup) {
      iGraphicsKitJNI.IGFXLineRenderer_IGFXConfig_m_queueGroup_set(swigCPtr, m_queueGroup);
    }

    public void setM_tiling(float m_tiling) {
      iGraphicsKitJNI.IGFXLineRenderer_IGFXConfig_m_tiling_set(swigCPtr, m_tiling);
    }

    /**
     * Creates the native config from a name and owns it, so delete() frees it.
     */
    public IGFXConfig(String name) {
      this(iGraphicsKitJNI.new_IGFXLineRenderer_IGFXConfig(name), true);
    }

    public enum IGFXBillboardState {
      NO_BILLBOARD,
      BILLBOARD;

      public final int swigValue() {
        return swigValue;
      }

      /**
       * Its checks are the same as in the other enums. NO_BILLBOARD is 0 and BILLBOARD is 1.
       */
      public static IGFXLineRenderer.IGFXConfig.IGFXBillboardState swigToEnum(int swigValue) {
        IGFXBillboardState[] swigValues = IGFXBillboardState.class.getEnumConstants();
        if (swigValue < swigValues.length && swigValue >= 0 && swigValues[swigValue].swigValue == swigValue)
          return swigValues[swigValue];
        for (IGFXBillboardState swigEnum : swigValues)
          if (swigEnum.swigValue == swigValue)
            return swigEnum;
        throw new IllegalArgumentException("No enum " + IGFXBillboardState.class + " with value " + swigValue);
      }

      /**
       * Takes the next counter value, so the constants are numbered 0 and 1 in declaration order.
       */
      private IGFXBillboardState() {
        this.swigValue = SwigNext.next++;
      }

      private IGFXBillboardState(int swigValue) {
        this.swigValue = swigValue;
        SwigNext.next = swigValue+1;
      }

      private IGFXBillboardState(IGFXLineRenderer.IGFXConfig.IGFXBillboardState swigEnum) {
        this.swigValue = swigEnum.swigValue;
        SwigNext.next = this.swigValue+1;
      }

      private final int swigValue;

      /**
       * Holds the numbering counter outside the enum for the same constructor-access reason as in
       * the other enums.
       */
      private static class SwigNext {
        private static int next;
      }
    }

  }

}
