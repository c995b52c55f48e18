/*
 * Wraps a native text node that is also an IGFXNode: the constructor hands the upcast pointer to
 * the base wrapper and keeps the derived pointer for the text-specific calls. Content, font,
 * color, alignment, spacing, warp corners and container size are each read or written by one
 * forwarding call on iGraphicsKitJNI. The nested IGFXSize is a small width/height record used for
 * the container rect. delete() releases the derived object first and then defers to the base
 * class.
 */
package com.huawei.igraphicskit;

public
class IGFXText extends IGFXNode {
  /**
   * Derived-class handle, kept apart from the base handle that the superclass received through the
   * upcast.
   */
  private transient long swigCPtr;

  protected IGFXText(long cPtr, boolean cMemoryOwn) {
    // The base wrapper gets the address converted to its IGFXNode part, so each level calls native
    // code with the pointer type its own calls expect.
    super(iGraphicsKitJNI.IGFXText_SWIGUpcast(cPtr), cMemoryOwn);
    swigCPtr = cPtr;
  }

  protected static long getCPtr(IGFXText obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected static long getCPtrAndSetMemOwn(IGFXText obj, boolean take) {
    // swigCMemOwn is the inherited field, so this changes ownership for the whole object, base
    // part included.
    if (obj != null)
      obj.swigCMemOwn = take;
    return getCPtr(obj);
  }

  public static class IGFXSize {
    private transient long swigCPtr;
    protected transient boolean swigCMemOwn;

    protected IGFXSize(long cPtr, boolean cMemoryOwn) {
      swigCMemOwn = cMemoryOwn;
      swigCPtr = cPtr;
    }

    protected static long getCPtr(IGFXSize obj) {
      return (obj == null) ? 0 : obj.swigCPtr;
    }

    protected static long getCPtrAndSetMemOwn(IGFXSize obj, boolean take) {
      if (obj != null)
        obj.swigCMemOwn = take;
      return getCPtr(obj);
    }

    public
    synchronized void delete() {
      if (swigCPtr != 0) {
        if (swigCMemOwn) {
          swigCMemOwn = false;
          iGraphicsKitJNI.delete_IGFXText_IGFXSize(swigCPtr);
        }
        swigCPtr = 0;
      }
    }

    /**
     * Allocates a native size that this wrapper owns and must delete(); width and height live only
     * on the native side and are read and written through the accessors below.
     */
    public
    IGFXSize(float width, float height) {
      this(iGraphicsKitJNI.new_IGFXText_IGFXSize(width, height), true);
    }

    public
    float getHeight() {
      return iGraphicsKitJNI.IGFXText_IGFXSize_height_get(swigCPtr);
    }

    public
    float getWidth() {
      return iGraphicsKitJNI.IGFXText_IGFXSize_width_get(swigCPtr);
    }

    public
    void setHeight(float value) {
      iGraphicsKitJNI.IGFXText_IGFXSize_height_set(swigCPtr, value);
    }

    public
    void setWidth(float value) {
      iGraphicsKitJNI.IGFXText_IGFXSize_width_set(swigCPtr, value);
    }

  }

  /**
   * Read from native code once, when the class is first initialized, so these hold whatever values
   * the native library reports at that time.
   */
  public static final IGFXAssetType ASSET_TYPE = IGFXAssetType.swigToEnum(iGraphicsKitJNI.IGFXText_ASSET_TYPE_get());
  public static final int CULL_NONE = iGraphicsKitJNI.IGFXText_CULL_NONE_get();
  public static final int CULL_CLOCKWISE = iGraphicsKitJNI.IGFXText_CULL_CLOCKWISE_get();
  public static final int CULL_ANTICLOCKWISE = iGraphicsKitJNI.IGFXText_CULL_ANTICLOCKWISE_get();

  public
  IGFXText() {
    this(iGraphicsKitJNI.new_IGFXText(), true);
  }

  public
  void disableWarpShape() {
    iGraphicsKitJNI.IGFXText_disableWarpShape(swigCPtr);
  }

  public
  void initialize() {
    iGraphicsKitJNI.IGFXText_initialize(swigCPtr);
  }

  public
  void normalizeText() {
    iGraphicsKitJNI.IGFXText_normalizeText(swigCPtr);
  }

  public
  IGFXAxisAlignedBoundingBox getBoundingBox() {
    // Returns a new owned box that the caller should delete(), unlike getColor and
    // getContainerRect, whose wrappers do not own their native memory.
    return new IGFXAxisAlignedBoundingBox(iGraphicsKitJNI.IGFXText_getBoundingBox__SWIG_1(swigCPtr), true);
  }

  public
  IGFXAxisAlignedBoundingBox getBoundingBox(IGFXCoordinateSpace coordinateSpace) {
    // coordinateSpace is dereferenced in Java, so null throws NullPointerException before any
    // native call; setHorizontalAlignment behaves the same way with a null alignment.
    return new IGFXAxisAlignedBoundingBox(iGraphicsKitJNI.IGFXText_getBoundingBox__SWIG_0(swigCPtr, coordinateSpace.swigValue()), true);
  }

  public
  IGFXColor getColor() {
    return new IGFXColor(iGraphicsKitJNI.IGFXText_getColor(swigCPtr), false);
  }

  public
  IGFXSize getContainerRect() {
    // The returned IGFXSize does not own its native memory, so calling delete() on it only zeroes
    // its handle.
    return new IGFXSize(iGraphicsKitJNI.IGFXText_getContainerRect(swigCPtr), false);
  }

  public
  boolean getEnableSharpEdges() {
    return iGraphicsKitJNI.IGFXText_getEnableSharpEdges(swigCPtr);
  }

  public
  float getExtraSpaceBetweenChars() {
    return iGraphicsKitJNI.IGFXText_getExtraSpaceBetweenChars(swigCPtr);
  }

  public
  String getFont() {
    return iGraphicsKitJNI.IGFXText_getFont(swigCPtr);
  }

  public
  IGFXHorizontalAlignment getHorizontalAlignment() {
    return IGFXHorizontalAlignment.swigToEnum(iGraphicsKitJNI.IGFXText_getHorizontalAlignment(swigCPtr));
  }

  public
  String getTextAsString() {
    return iGraphicsKitJNI.IGFXText_getTextAsString(swigCPtr);
  }

  public
  void getWarpShape(IGFXVector2 upperLeft, IGFXVector2 upperRight, IGFXVector2 lowerRight, IGFXVector2 lowerLeft) {
    iGraphicsKitJNI.IGFXText_getWarpShape(swigCPtr, upperLeft, upperRight, lowerRight, lowerLeft);
  }

  public
  boolean isInitialized() {
    return iGraphicsKitJNI.IGFXText_isInitialized(swigCPtr);
  }

  public
  void setColor(IGFXColor color) {
    iGraphicsKitJNI.IGFXText_setColor(swigCPtr, IGFXColor.getCPtr(color));
  }

  public
  void setContainerRect(IGFXSize containerRect) {
    iGraphicsKitJNI.IGFXText_setContainerRect(swigCPtr, IGFXSize.getCPtr(containerRect));
  }

  public
  void setEnableSharpEdges(boolean state) {
    iGraphicsKitJNI.IGFXText_setEnableSharpEdges(swigCPtr, state);
  }

  public
  void setExtraSpaceBetweenChars(float percentage) {
    iGraphicsKitJNI.IGFXText_setExtraSpaceBetweenChars(swigCPtr, percentage);
  }

  public
  void setFont(IGFXFont font) {
    // One overload passes a loaded IGFXFont by handle, with a null font going as 0; the other
    // passes a font location string.
    iGraphicsKitJNI.IGFXText_setFont__SWIG_0(swigCPtr, IGFXFont.getCPtr(font));
  }

  public
  void setFont(String fontURL) {
    iGraphicsKitJNI.IGFXText_setFont__SWIG_1(swigCPtr, fontURL);
  }

  public
  void setHorizontalAlignment(IGFXHorizontalAlignment alignment) {
    iGraphicsKitJNI.IGFXText_setHorizontalAlignment(swigCPtr, alignment.swigValue());
  }

  public
  void setText(String text) {
    iGraphicsKitJNI.IGFXText_setText(swigCPtr, text);
  }

  public
  void setTextRenderQueueGroup(int renderQueueGroup) {
    iGraphicsKitJNI.IGFXText_setTextRenderQueueGroup(swigCPtr, renderQueueGroup);
  }

  public
  void setTextRenderingCullingMode(int cullMode) {
    // The mode is a plain int passed on unchecked, so nothing in Java limits it to the CULL_*
    // constants.
    iGraphicsKitJNI.IGFXText_setTextRenderingCullingMode(swigCPtr, cullMode);
  }

  public
  void setWarpShape(IGFXVector2 upperLeft, IGFXVector2 upperRight, IGFXVector2 lowerRight, IGFXVector2 lowerLeft) {
    iGraphicsKitJNI.IGFXText_setWarpShape(swigCPtr, upperLeft, upperRight, lowerRight, lowerLeft);
  }

  @Override
  public
  synchronized void delete() {
    // The inherited ownership flag is cleared before the text object is freed, so by the time
    // super.delete() runs, the shared flag already reads false.
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        iGraphicsKitJNI.delete_IGFXText(swigCPtr);
      }
      swigCPtr = 0;
    }
    super.delete();
  }

  @Override
  public
  IGFXAssetType getAssetType() {
    return IGFXAssetType.swigToEnum(iGraphicsKitJNI.IGFXText_getAssetType(swigCPtr));
  }

  public static
  enum IGFXHorizontalAlignment {
    LEFT,
    CENTER,
    RIGHT;

    public final int swigValue() {
      return swigValue;
    }

    public static IGFXHorizontalAlignment swigToEnum(int swigValue) {
      IGFXHorizontalAlignment[] swigValues = IGFXHorizontalAlignment.class.getEnumConstants();
      if (swigValue < swigValues.length && swigValue >= 0 && swigValues[swigValue].swigValue == swigValue)
        return swigValues[swigValue];
      for (IGFXHorizontalAlignment swigEnum : swigValues)
        if (swigEnum.swigValue == swigValue)
          return swigEnum;
      throw new IllegalArgumentException("No enum " + IGFXHorizontalAlignment.class + " with value " + swigValue);
    }

    private IGFXHorizontalAlignment() {
      this.swigValue = SwigNext.next++;
    }

    private IGFXHorizontalAlignment(int swigValue) {
      this.swigValue = swigValue;
      SwigNext.next = swigValue+1;
    }

    private IGFXHorizontalAlignment(IGFXHorizontalAlignment swigEnum) {
      this.swigValue = swigEnum.swigValue;
      SwigNext.next = this.swigValue+1;
    }

    private final int swigValue;

    private static class SwigNext {
      /**
       * Kept in a nested class because an enum's constructors may not read the enum's own
       * non-constant static fields, which are not yet initialized while the constants are built.
       */
      private static int next = 0;
    }
  }

}
