/*
 * Names the two shader kinds and maps each to the integer code used on the native side, VERTEX
 * being 0 and FRAGMENT 1 from the counter in SwigNext.
 */
package com.huawei.igraphicskit;

public
enum IGFXShaderType {
  VERTEX,
  FRAGMENT;

  public final int swigValue() {
    return swigValue;
  }

  public static IGFXShaderType swigToEnum(int swigValue) {
    IGFXShaderType[] swigValues = IGFXShaderType.class.getEnumConstants();
    // Fast path when codes match ordinals, as they do here; otherwise a linear scan runs, and an
    // unknown code throws IllegalArgumentException.
    if (swigValue < swigValues.length && swigValue >= 0 && swigValues[swigValue].swigValue == swigValue)
      return swigValues[swigValue];
    for (IGFXShaderType swigEnum : swigValues)
      if (swigEnum.swigValue == swigValue)
        return swigEnum;
    throw new IllegalArgumentException("No enum " + IGFXShaderType.class + " with value " + swigValue);
  }

  private IGFXShaderType() {
    this.swigValue = SwigNext.next++;
  }

  private IGFXShaderType(int swigValue) {
    this.swigValue = swigValue;
    SwigNext.next = swigValue+1;
  }

  private IGFXShaderType(IGFXShaderType swigEnum) {
    this.swigValue = swigEnum.swigValue;
    SwigNext.next = this.swigValue+1;
  }

  private final int swigValue;

  private static class SwigNext {
    private static int next = 0;
  }
}
