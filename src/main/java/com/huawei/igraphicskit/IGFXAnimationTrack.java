/*
 * Standalone wrapper for a native animation track with no base class, so it keeps its own
 * ownership flag and pointer. Tracks built with the public constructor are owned and freed by
 * delete, while key frames from createKeyFrame come back in wrappers that do not own them.
 */
package com.huawei.igraphicskit;

public class IGFXAnimationTrack {
	protected IGFXAnimationTrack(long cPtr, boolean cMemoryOwn) {
		swigCMemOwn = cMemoryOwn;
		swigCPtr = cPtr;
	}

	protected static long getCPtr(IGFXAnimationTrack obj) {
		return (obj == null) ? 0 : obj.swigCPtr;
	}

	protected static long getCPtrAndSetMemOwn(IGFXAnimationTrack obj,
			boolean memOwn) {
		if(obj!=null){
			obj.swigCMemOwn = memOwn;
		}
		return getCPtr(obj);
	}

	public synchronized void delete() {
		if (swigCPtr != 0) {
			if (swigCMemOwn) {
				swigCMemOwn = false;
				iGraphicsKitJNI.delete_IGFXAnimationTrack(swigCPtr);
			}
			swigCPtr = 0;
		}
	}

	/**
	 * Unlike tracks returned by IGFXAnimation.createAnimationTrack, a track made here is owned by
	 * this wrapper.
	 */
	public IGFXAnimationTrack(IGFXNode target) {
		this(iGraphicsKitJNI.new_IGFXAnimationTrack(IGFXNode.getCPtr(target)), true);
	}

	/**
	 * A native result of 0 becomes null.
	 */
	public IGFXKeyFrame createKeyFrame(float time) {
		long cPtr = iGraphicsKitJNI.IGFXAnimationTrack_createKeyFrame(swigCPtr, time);
		return (cPtr == 0) ? null : new IGFXKeyFrame(cPtr, false);
	}

	transient protected boolean swigCMemOwn;

	transient private long swigCPtr;

}
