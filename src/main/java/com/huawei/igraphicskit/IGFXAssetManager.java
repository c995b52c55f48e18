/*
 * Wraps a native asset manager created from a kit, used to find, load and unload asset bundles by
 * name. The public constructor owns the native manager, so delete frees it. Bundles from shapes
 * and loadBundle come back in wrappers that do not own them, so deleting such a wrapper does not
 * free the bundle natively; unloadBundle and unloadAllBundles are the calls that reach the native
 * side for bundles.
 */
package com.huawei.igraphicskit;

public class IGFXAssetManager {
	protected IGFXAssetManager(long cPtr, boolean cMemoryOwn) {
		swigCMemOwn = cMemoryOwn;
		swigCPtr = cPtr;
	}

	protected static long getCPtr(IGFXAssetManager obj) {
		return (obj == null) ? 0 : obj.swigCPtr;
	}

	protected static long getCPtrAndSetMemOwn(IGFXAssetManager obj,
			boolean memOwn) {
		if(obj!=null){
			obj.swigCMemOwn = memOwn;
		}
		return getCPtr(obj);
	}

	/**
	 * The flag is cleared before the native free and the pointer zeroed after it, so a second call
	 * does nothing.
	 */
	public synchronized void delete() {
		if (swigCPtr != 0) {
			if (swigCMemOwn) {
				swigCMemOwn = false;
				iGraphicsKitJNI.delete_IGFXAssetManager(swigCPtr);
			}
			swigCPtr = 0;
		}
	}

	/**
	 * A null kit is sent as pointer 0; the new wrapper owns the native manager.
	 */
	public IGFXAssetManager(IGFXKit kit) {
		this(iGraphicsKitJNI.new_IGFXAssetManager(IGFXKit.getCPtr(kit)), true);
	}

	/**
	 * A native result of 0 becomes null; the bundle wrapper does not own the bundle.
	 */
	public IGFXAssetBundle shapes() {
		long cPtr = iGraphicsKitJNI.IGFXAssetManager_shapes(swigCPtr);
		return (cPtr == 0) ? null : new IGFXAssetBundle(cPtr, false);
	}

	/**
	 * The returned names come in a vector owned by its Java wrapper.
	 */
	public StringVector discoverBundles() {
		return new StringVector(iGraphicsKitJNI.IGFXAssetManager_discoverBundles(swigCPtr), true);
	}

	/**
	 * A native result of 0 becomes null, and the wrapper does not own the loaded bundle.
	 */
	public IGFXAssetBundle loadBundle(String name) {
		long cPtr = iGraphicsKitJNI.IGFXAssetManager_loadBundle(swigCPtr, name);
		return (cPtr == 0) ? null : new IGFXAssetBundle(cPtr, false);
	}

	public void unloadBundle(String name) {
		iGraphicsKitJNI.IGFXAssetManager_unloadBundle(swigCPtr, name);
	}

	public void unloadAllBundles() {
		iGraphicsKitJNI.IGFXAssetManager_unloadAllBundles(swigCPtr);
	}

	public void calculateMissingMorphNormals(boolean calculateMissingMorphNormals) {
		iGraphicsKitJNI.IGFXAssetManager_calculateMissingMorphNormals(swigCPtr, calculateMissingMorphNormals);
	}

	transient protected boolean swigCMemOwn;

	transient private long swigCPtr;

}
