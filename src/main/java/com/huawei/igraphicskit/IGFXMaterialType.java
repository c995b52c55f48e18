/*
 * Lists material kinds numbered 0 to 3 in declaration order, which are the ints exchanged with
 * native code. swigToEnum maps such an int back, taking the index shortcut when it can and
 * scanning otherwise.
 */
package com.huawei.igraphicskit;

public enum IGFXMaterialType {
  ANY,
  GLTF,
  GLTF_MULTIPASS,
  PBR_METALLIC_ROUGHNESS;

  public final int swigValue() {
    return swigValue;
  }

  /**
   * With the current constants, any value outside 0 to 3, such as 4, ends in
   * IllegalArgumentException.
   */
  public static IGFXMaterialType swigToEnum(int swigValue) {
    IGFXMaterialType[] swigValues = IGFXMaterialType.class.getEnumConstants();
    if (swigValue < swigValues.length && swigValue >= 0 && swigValues[swigValue].swigValue == swigValue)
      return swigValues[swigValue];
    for (IGFXMaterialType swigEnum : swigValues)
      if (swigEnum.swigValue == swigValue)
        return swigEnum;
    throw new IllegalArgumentException("No enum " + IGFXMaterialType.class + " with value " + swigValue);
  }

  @SuppressWarnings("unused")
  private IGFXMaterialType() {
    this.swigValue = SwigNext.next++;
  }

  @SuppressWarnings("unused")
  private IGFXMaterialType(int swigValue) {
    this.swigValue = swigValue;
    SwigNext.next = swigValue+1;
  }

  @SuppressWarnings("unused")
  private IGFXMaterialType(IGFXMaterialType swigEnum) {
    this.swigValue = swigEnum.swigValue;
    SwigNext.next = this.swigValue+1;
  }

  private final int swigValue;

  private static class SwigNext {
    private static int next = 0;
  }
}
