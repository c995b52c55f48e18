/*
 * Wraps a native renderer that draws one texture, chosen with setTexture. Each public instance is
 * built from an IGFXKit handle and owns its native object, which delete() frees before calling the
 * base delete().
 */
package com.huawei.igraphicskit;

public class IGFXTextureRenderer extends IGFXRenderer {
  private transient long swigCPtr;

  protected IGFXTextureRenderer(long cPtr, boolean cMemoryOwn) {
    super(iGraphicsKitJNI.IGFXTextureRenderer_SWIGUpcast(cPtr), cMemoryOwn);
    this.swigCPtr = cPtr;
  }

  protected static long getCPtr(IGFXTextureRenderer iGFXTextureRenderer) {
    return iGFXTextureRenderer == null ? 0 : iGFXTextureRenderer.swigCPtr;
  }

  /**
   * Setting the flag to false hands freeing to native code, so delete() will not free the
   * renderer.
   */
  protected static long getCPtrAndSetMemOwn(IGFXTextureRenderer iGFXTextureRenderer, boolean cMemoryOwn) {
    if (iGFXTextureRenderer != null) {
      iGFXTextureRenderer.swigCMemOwn = cMemoryOwn;
    }
    return getCPtr(iGFXTextureRenderer);
  }

  /**
   * After the first call swigCPtr is 0, so repeating delete() skips the native free.
   */
  public synchronized void delete() {
    if (this.swigCPtr != 0) {
      if (this.swigCMemOwn) {
        this.swigCMemOwn = false;
        iGraphicsKitJNI.delete_IGFXTextureRenderer(this.swigCPtr);
      }
      this.swigCPtr = 0;
    }
    super.delete();
  }

  /**
   * Sends only the texture's native address, so a null texture arrives as 0.
   */
  public void setTexture(IGFXTexture iGFXTexture) {
    iGraphicsKitJNI.IGFXTextureRenderer_setTexture(this.swigCPtr, IGFXTexture.getCPtr(iGFXTexture));
  }

  public IGFXTextureRenderer(IGFXKit iGFXKit) {
    this(iGraphicsKitJNI.new_IGFXTextureRenderer(IGFXKit.getCPtr(iGFXKit)), true);
  }
}
