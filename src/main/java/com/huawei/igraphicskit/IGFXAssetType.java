/*
 * Lists the kinds of asset node and maps each to the int code used across JNI; since every
 * constant uses the no-argument constructor, codes run in declaration order from INVALID 0 to ROOT
 * 12.
 */
package com.huawei.igraphicskit;

public enum IGFXAssetType {
	INVALID, ANY, OBJECT, CAMERA, LIGHT, TEXT, PARTICLE_SYSTEM, BONE, DEBUG_DRAWER, LINE_RENDERER, RECT_RENDERER, CUBE_RENDERER, ROOT;

	public final int swigValue() {
		return swigValue;
	}

	/**
	 * An index hit returns at once, so 3 gives CAMERA; a code outside 0 to 12 misses the scan as
	 * well and throws IllegalArgumentException.
	 */
	public static IGFXAssetType swigToEnum(int swigValue) {
		IGFXAssetType[] swigValues = IGFXAssetType.class.getEnumConstants();
		if (swigValue < swigValues.length && swigValue >= 0
				&& swigValues[swigValue].swigValue == swigValue)
			return swigValues[swigValue];
		for (IGFXAssetType swigEnum : swigValues)
			if (swigEnum.swigValue == swigValue)
				return swigEnum;
		throw new IllegalArgumentException("No enum " + IGFXAssetType.class
				+ " with value " + swigValue);
	}

	private IGFXAssetType() {
		this.swigValue = SwigNext.next++;
	}

	private IGFXAssetType(int swigValue) {
		this.swigValue = swigValue;
		SwigNext.next = swigValue + 1;
	}

	private IGFXAssetType(IGFXAssetType swigEnum) {
		this.swigValue = swigEnum.swigValue;
		SwigNext.next = this.swigValue + 1;
	}

	private final int swigValue;

	/**
	 * Nested so the counter is initialized to 0 before the first constant is built.
	 */
	private static class SwigNext {
		private static int next = 0;
	}
}
