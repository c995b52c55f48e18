/*
 * Maps polygon modes to integer codes for native code and back. Both constants use the no-argument
 * constructor, which draws from a running counter, so WIREFRAME is 0 and SOLID is 1.
 */
package com.huawei.igraphicskit;

public enum IGFXPolygonMode {
  WIREFRAME,
  SOLID;

  public final int swigValue() {
    return swigValue;
  }

  /**
   * Tries the code as an array index first, then scans every constant, then throws
   * IllegalArgumentException. For example, swigToEnum(1) returns SOLID through the fast path, and
   * swigToEnum(7) throws.
   */
  public static IGFXPolygonMode swigToEnum(int swigValue) {
    IGFXPolygonMode[] swigValues = IGFXPolygonMode.class.getEnumConstants();
    if (swigValue < swigValues.length && swigValue >= 0 && swigValues[swigValue].swigValue == swigValue)
      return swigValues[swigValue];
    for (IGFXPolygonMode swigEnum : swigValues)
      if (swigEnum.swigValue == swigValue)
        return swigEnum;
    throw new IllegalArgumentException("No enum " + IGFXPolygonMode.class + " with value " + swigValue);
  }

  @SuppressWarnings("unused")
  private IGFXPolygonMode() {
    this.swigValue = SwigNext.next++;
  }

  @SuppressWarnings("unused")
  private IGFXPolygonMode(int swigValue) {
    this.swigValue = swigValue;
    SwigNext.next = swigValue+1;
  }

  @SuppressWarnings("unused")
  private IGFXPolygonMode(IGFXPolygonMode swigEnum) {
    this.swigValue = swigEnum.swigValue;
    SwigNext.next = this.swigValue+1;
  }

  private final int swigValue;

  /**
   * Keeps the counter outside the enum because enum constructors may not read the enum's own
   * non-constant static fields.
   */
  private static class SwigNext {
    private static int next = 0;
  }
}
