/*
 * Lists the resource categories, each bound at class load to an integer read from native code.
 * swigValue gives the number passed to native calls, and swigToEnum maps a returned number back to
 * a constant.
 */
package com.huawei.igraphicskit;

/**
 * The type of resource.
 */

public enum IGFXResourceType {
  ANY(iGraphicsKitJNI.IGFXResourceType_ANY_get()),
  TEXTURE(iGraphicsKitJNI.IGFXResourceType_TEXTURE_get()),
  MATERIAL(iGraphicsKitJNI.IGFXResourceType_MATERIAL_get()),
  ANIMATION(iGraphicsKitJNI.IGFXResourceType_ANIMATION_get());

  public final int swigValue() {
    return swigValue;
  }

  /**
   * Tries the value as an index first, then scans; an unknown value throws
   * IllegalArgumentException instead of returning null.
   */
  public static IGFXResourceType swigToEnum(int swigValue) {
    IGFXResourceType[] swigValues = IGFXResourceType.class.getEnumConstants();
    if (swigValue < swigValues.length && swigValue >= 0 && swigValues[swigValue].swigValue == swigValue)
      return swigValues[swigValue];
    for (IGFXResourceType swigEnum : swigValues)
      if (swigEnum.swigValue == swigValue)
        return swigEnum;
    throw new IllegalArgumentException("No enum " + IGFXResourceType.class + " with value " + swigValue);
  }

  @SuppressWarnings("unused")
  private IGFXResourceType() {
    this.swigValue = SwigNext.next++;
  }

  @SuppressWarnings("unused")
  private IGFXResourceType(int swigValue) {
    this.swigValue = swigValue;
    // Keeps SwigNext.next one past each explicit value so that a constant declared without a value
    // would follow on.
    SwigNext.next = swigValue+1;
  }

  @SuppressWarnings("unused")
  private IGFXResourceType(IGFXResourceType swigEnum) {
    this.swigValue = swigEnum.swigValue;
    SwigNext.next = this.swigValue+1;
  }

  private final int swigValue;

  /**
   * A nested holder, since enum constructors may not read the enum's own non-constant static
   * fields.
   */
  private static class SwigNext {
    private static int next = 0;
  }
}
