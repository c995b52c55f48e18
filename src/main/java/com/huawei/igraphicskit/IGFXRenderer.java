/*
 * Wraps a native renderer held as a raw address in swigCPtr; each instance method passes that
 * address to a static native method in iGraphicsKitJNI and wraps any returned address in a Java
 * object. Camera and scene results are non-owning views, while pick results own their native
 * vector. The nested enum maps anti-aliasing sample settings to the integer codes the native side
 * reads at class load.
 */
package com.huawei.igraphicskit;

public class IGFXRenderer {
  /**
   * When true, delete frees the native renderer; getCPtrAndSetMemOwn can clear it so that another
   * holder manages the object's lifetime.
   */
  protected transient boolean swigCMemOwn;
  /**
   * Native address; 0 stands for a null object or one already released by delete.
   */
  private transient long swigCPtr;

  protected IGFXRenderer(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  /**
   * Returning 0 for null lets calls such as setCamera(null) pass "no object" down to native code.
   */
  protected static long getCPtr(IGFXRenderer obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  /**
   * The flag is changed before the address is returned, so passing false means this wrapper's
   * delete will no longer free the object.
   */
  protected static long getCPtrAndSetMemOwn(IGFXRenderer obj, boolean ownMemory) {
    if (obj != null) {
      obj.swigCMemOwn = ownMemory;
    }
    return getCPtr(obj);
  }

  public static int getINVALID_EXTENT() {
    return iGraphicsKitJNI.IGFXRenderer_INVALID_EXTENT_get();
  }

  /**
   * Synchronized so two threads cannot both free the same address; the flag is cleared before the
   * native free and the address zeroed after, so a second call does nothing.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        iGraphicsKitJNI.delete_IGFXRenderer(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public void draw() {
    iGraphicsKitJNI.IGFXRenderer_draw(swigCPtr);
  }

  public IGFXCamera getCamera() {
    long cPtr = iGraphicsKitJNI.IGFXRenderer_getCamera(swigCPtr);
    // Wrapped with ownership false, so deleting the returned camera leaves the renderer's native
    // camera alive.
    return (cPtr == 0) ? null : new IGFXCamera(cPtr, false);
  }

  public IGFXScene getScene() {
    long cPtr = iGraphicsKitJNI.IGFXRenderer_getScene(swigCPtr);
    return (cPtr == 0) ? null : new IGFXScene(cPtr, false);
  }

  public int getTargetHeight() {
    return iGraphicsKitJNI.IGFXRenderer_getTargetHeight(swigCPtr);
  }

  public int getTargetWidth() {
    return iGraphicsKitJNI.IGFXRenderer_getTargetWidth(swigCPtr);
  }

  public PickResultVector pick(int x, int y) {
    // Created owning its native vector, so the caller's delete on the result frees it.
    return new PickResultVector(iGraphicsKitJNI.IGFXRenderer_pick(swigCPtr, x, y), true);
  }

  public void setCamera(IGFXCamera camera) {
    iGraphicsKitJNI.IGFXRenderer_setCamera(swigCPtr, IGFXCamera.getCPtr(camera));
  }

  public void setScene(IGFXScene scene) {
    iGraphicsKitJNI.IGFXRenderer_setScene(swigCPtr, IGFXScene.getCPtr(scene));
  }

  public static enum IGFXAntiAliasingSamples {
    X0(iGraphicsKitJNI.IGFXRenderer_IGFXAntiAliasingSamples_X0_get()),
    X4(iGraphicsKitJNI.IGFXRenderer_IGFXAntiAliasingSamples_X4_get()),
    X8(iGraphicsKitJNI.IGFXRenderer_IGFXAntiAliasingSamples_X8_get()),
    X16(iGraphicsKitJNI.IGFXRenderer_IGFXAntiAliasingSamples_X16_get());

    public final int swigValue() {
      return swigValue;
    }

    /**
     * The fast path indexes by value and works when values match ordinals; otherwise the loop
     * scans. With four constants, a value of 4 fails the length check and is found only by the
     * loop.
     */
    public static IGFXAntiAliasingSamples swigToEnum(int swigValue) {
      IGFXAntiAliasingSamples[] swigValues = IGFXAntiAliasingSamples.class.getEnumConstants();
      if (swigValue < swigValues.length && swigValue >= 0 && swigValues[swigValue].swigValue == swigValue)
        return swigValues[swigValue];
      for (IGFXAntiAliasingSamples swigEnum : swigValues)
        if (swigEnum.swigValue == swigValue)
          return swigEnum;
      throw new IllegalArgumentException("No enum " + IGFXAntiAliasingSamples.class + " with value " + swigValue);
    }

    @SuppressWarnings("unused")
    private IGFXAntiAliasingSamples() {
      this.swigValue = SwigNext.next++;
    }

    @SuppressWarnings("unused")
    private IGFXAntiAliasingSamples(int swigValue) {
      this.swigValue = swigValue;
      // Keeps SwigNext.next one past the last explicit value so that a constant declared without a
      // value would follow on.
      SwigNext.next = swigValue+1;
    }

    @SuppressWarnings("unused")
    private IGFXAntiAliasingSamples(IGFXAntiAliasingSamples swigEnum) {
      this.swigValue = swigEnum.swigValue;
      SwigNext.next = this.swigValue+1;
    }

    private final int swigValue;

    /**
     * Held in a nested class because enum constructors may not read the enum's own non-constant
     * static fields.
     */
    private static class SwigNext {
      private static int next = 0;
    }
  }

}
