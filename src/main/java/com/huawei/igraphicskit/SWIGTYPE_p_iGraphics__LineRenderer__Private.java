/*
 * Holds an opaque long handle with no operations of its own; getCPtr reads it back and gives 0 for
 * a null wrapper.
 */
package com.huawei.igraphicskit;

public class SWIGTYPE_p_iGraphics__LineRenderer__Private {
  private transient long swigCPtr;

  protected SWIGTYPE_p_iGraphics__LineRenderer__Private(long cPtr, boolean futureUse) {
    swigCPtr = cPtr;
  }

  protected SWIGTYPE_p_iGraphics__LineRenderer__Private() {
    swigCPtr = 0;
  }

  protected static long getCPtr(SWIGTYPE_p_iGraphics__LineRenderer__Private obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }
}
