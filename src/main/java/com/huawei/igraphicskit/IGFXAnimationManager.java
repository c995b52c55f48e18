/*
 * Wraps a native animation manager built for a scene and forwards playback, looping and enabling
 * calls to it through iGraphicsKitJNI. The public constructor creates the native manager and owns
 * it, so delete frees it. Animations it creates come back as IGFXAnimation wrappers that do not
 * own them, so deleting one in Java does not free it; destroyAnimation and destroyAllAnimations
 * are the calls that reach the native side for that.
 */
package com.huawei.igraphicskit;

public class IGFXAnimationManager extends IGFXResourceManager {
	protected IGFXAnimationManager(long cPtr, boolean cMemoryOwn) {
		super(iGraphicsKitJNI.IGFXAnimationManager_SWIGUpcast(cPtr), cMemoryOwn);
		swigCPtr = cPtr;
	}

	protected static long getCPtr(IGFXAnimationManager obj) {
		return (obj == null) ? 0 : obj.swigCPtr;
	}

	protected static long getCPtrAndSetMemOwn(IGFXAnimationManager obj,
			boolean memOwn) {
		if(obj!=null){
			obj.swigCMemOwn = memOwn;
		}
		return getCPtr(obj);
	}

	/**
	 * Clears ownership, frees, zeroes the pointer, then runs the base class delete, in that order,
	 * so a repeat call frees nothing here.
	 */
	@Override
	public synchronized void delete() {
		if (swigCPtr != 0) {
			if (swigCMemOwn) {
				swigCMemOwn = false;
				iGraphicsKitJNI.delete_IGFXAnimationManager(swigCPtr);
			}
			swigCPtr = 0;
		}
		super.delete();
	}

	public void step(float deltaSecs) {
		iGraphicsKitJNI.IGFXAnimationManager_step(swigCPtr, deltaSecs);
	}

	public void apply(float time) {
		iGraphicsKitJNI.IGFXAnimationManager_apply(swigCPtr, time);
	}

	public void setAllEnabled(boolean enabled) {
		iGraphicsKitJNI.IGFXAnimationManager_setAllEnabled(swigCPtr, enabled);
	}

	public void setAllLoop(boolean loop) {
		iGraphicsKitJNI.IGFXAnimationManager_setAllLoop(swigCPtr, loop);
	}

	/**
	 * A null scene is sent as pointer 0; the new wrapper owns the native manager.
	 */
	public IGFXAnimationManager(IGFXScene scene) {
		this(iGraphicsKitJNI.new_IGFXAnimationManager(IGFXScene
				.getCPtr(scene)), true);
	}

	/**
	 * A native result of 0 becomes null; name and length are passed through without checks.
	 */
	public IGFXAnimation createAnimation(String name, float length) {
		long cPtr = iGraphicsKitJNI.IGFXAnimationManager_createAnimation(swigCPtr, name, length);
		return (cPtr == 0) ? null : new IGFXAnimation(cPtr, false);
	}

	public void destroyAnimation(String name) {
		iGraphicsKitJNI.IGFXAnimationManager_destroyAnimation(swigCPtr, name);
	}

	public void destroyAllAnimations() {
		iGraphicsKitJNI.IGFXAnimationManager_destroyAllAnimations(swigCPtr);
	}

	transient private long swigCPtr;

}
