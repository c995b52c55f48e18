/*
 * Wraps a native animation so Java code can drive it: most instance methods pass swigCPtr and
 * their arguments straight to a matching static call on iGraphicsKitJNI and return what comes
 * back. The constructor gives IGFXResource the upcast pointer and the ownership flag, and keeps
 * the animation's own pointer here for the animation-specific calls. delete frees the native
 * object only when this wrapper owns it. Track factories return wrappers that do not own their
 * tracks, and the two nested enums map their constants to the int codes sent across JNI.
 */
package com.huawei.igraphicskit;

public class IGFXAnimation extends IGFXResource {
	/**
	 * The superclass gets the pointer converted to its base view, while swigCPtr keeps the
	 * animation's own pointer; the same ownership flag goes to both.
	 */
	protected IGFXAnimation(long cPtr, boolean cMemoryOwn) {
		super(iGraphicsKitJNI.IGFXAnimation_SWIGUpcast(cPtr), cMemoryOwn);
		swigCPtr = cPtr;
	}

	/**
	 * Returns 0 for null, so a missing argument crosses JNI as a null native pointer instead of
	 * throwing here.
	 */
	protected static long getCPtr(IGFXAnimation obj) {
		return (obj == null) ? 0 : obj.swigCPtr;
	}

	/**
	 * Sets the flag before returning the pointer; passing false lets a different wrapper take over
	 * freeing the same native object, which is how the asset bundle factories move ownership into
	 * a subclass wrapper.
	 */
	protected static long getCPtrAndSetMemOwn(IGFXAnimation obj,
			boolean memOwn) {
		if(obj!=null){
			obj.swigCMemOwn = memOwn;
		}
		return getCPtr(obj);
	}

	/**
	 * The flag is cleared before the native free and the pointer is zeroed after it, so a second
	 * call does neither step again; super.delete() runs on every call, whether or not anything was
	 * freed here.
	 */
	@Override
	public synchronized void delete() {
		if (swigCPtr != 0) {
			if (swigCMemOwn) {
				swigCMemOwn = false;
				iGraphicsKitJNI.delete_IGFXAnimation(swigCPtr);
			}
			swigCPtr = 0;
		}
		super.delete();
	}

	/**
	 * step takes an elapsed interval in seconds and apply takes a time; neither value is
	 * range-checked on the Java side.
	 */
	public void step(float deltaSecs) {
		iGraphicsKitJNI.IGFXAnimation_step(swigCPtr, deltaSecs);
	}

	public void apply(float time) {
		iGraphicsKitJNI.IGFXAnimation_apply(swigCPtr, time);
	}

	/**
	 * Sends the constant's int code (LINEAR 0, SPLINE 1, STEP 2); a null argument throws
	 * NullPointerException before any native call.
	 */
	public void setInterpolation(IGFXAnimationInterpolation interpolation) {
		iGraphicsKitJNI.IGFXAnimation_setInterpolation(swigCPtr, interpolation
				.swigValue());
	}

	public void setLength(float length) {
		iGraphicsKitJNI.IGFXAnimation_setLength(swigCPtr, length);
	}

	public void setLoop(boolean loop) {
		iGraphicsKitJNI.IGFXAnimation_setLoop(swigCPtr, loop);
	}

	public void setEnabled(boolean enabled) {
		iGraphicsKitJNI.IGFXAnimation_setEnabled(swigCPtr, enabled);
	}

	public void resetToInitialState() {
		iGraphicsKitJNI.IGFXAnimation_resetToInitialState(swigCPtr);
	}

	public float getLength() {
		return iGraphicsKitJNI.IGFXAnimation_getLength(swigCPtr);
	}

	/**
	 * The track is wrapped with ownership false, so its delete never frees it; a native result of
	 * 0 becomes null, and a null target is sent as pointer 0.
	 */
	public IGFXAnimationTrack createAnimationTrack(IGFXNode target) {
		long cPtr = iGraphicsKitJNI.IGFXAnimation_createAnimationTrack(swigCPtr, IGFXNode.getCPtr(target));
		return (cPtr == 0) ? null : new IGFXAnimationTrack(cPtr, false);
	}

	public void destroyAnimationTrack(IGFXNode target) {
		iGraphicsKitJNI.IGFXAnimation_destroyAnimationTrack(swigCPtr, IGFXNode.getCPtr(target));
	}

	/**
	 * Same as createAnimationTrack: the pose track wrapper does not own the native track, and 0
	 * becomes null.
	 */
	public IGFXPoseAnimationTrack createPoseAnimationTrack(IGFXObject objectt) {
		long cPtr = iGraphicsKitJNI.IGFXAnimation_createPoseAnimationTrack(swigCPtr, IGFXObject.getCPtr(objectt));
		return (cPtr == 0) ? null : new IGFXPoseAnimationTrack(cPtr, false);
	}

	public void destroyPoseAnimationTrack(IGFXObject object) {
		iGraphicsKitJNI.IGFXAnimation_destroyPoseAnimationTrack(swigCPtr, IGFXObject.getCPtr(object));
	}

	/**
	 * Fetches the type code from native code on each call and maps it through swigToEnum, which
	 * throws IllegalArgumentException for a code it does not know.
	 */
	@Override
	public IGFXResourceType getResourceType() {
		return IGFXResourceType.swigToEnum(iGraphicsKitJNI.IGFXAnimation_getResourceType(swigCPtr));
	}

	/**
	 * transient keeps the native address out of Java serialization, since it only has meaning
	 * inside this process.
	 */
	transient private long swigCPtr;
	/**
	 * Read once during class initialization, so loading this class already calls into the native
	 * library.
	 */
	public static final IGFXResourceType RESOURCE_TYPE = IGFXResourceType
			.swigToEnum(iGraphicsKitJNI.IGFXAnimation_RESOURCE_TYPE_get());

	/**
	 * Every constant uses the no-argument constructor, so codes follow declaration order:
	 * TRANSLATION 0, ROTATION 1, SCALE 2, WEIGHTS 3, INVALID 4.
	 */
	public enum IGFXAnimationPath {
		TRANSLATION, ROTATION, SCALE, WEIGHTS, INVALID;

		public final int swigValue() {
			return swigValue;
		}

		/**
		 * Tries the code as an array index first and falls back to a linear scan for constants
		 * with explicit codes; for example 2 returns SCALE from the index, while 7 misses both and
		 * throws.
		 */
		public static IGFXAnimationPath swigToEnum(int swigValue) {
			IGFXAnimationPath[] swigValues = IGFXAnimationPath.class
					.getEnumConstants();
			if (swigValue < swigValues.length && swigValue >= 0
					&& swigValues[swigValue].swigValue == swigValue)
				return swigValues[swigValue];
			for (IGFXAnimationPath swigEnum : swigValues)
				if (swigEnum.swigValue == swigValue)
					return swigEnum;
			throw new IllegalArgumentException("No enum "
					+ IGFXAnimationPath.class + " with value " + swigValue);
		}

		/**
		 * Takes the current counter value and advances it; the explicit-code constructors below
		 * reset the counter so later constants continue from their code.
		 */
		private IGFXAnimationPath() {
			this.swigValue = SwigNext.next++;
		}

		private IGFXAnimationPath(int swigValue) {
			this.swigValue = swigValue;
			SwigNext.next = swigValue + 1;
		}

		private IGFXAnimationPath(IGFXAnimationPath swigEnum) {
			this.swigValue = swigEnum.swigValue;
			SwigNext.next = this.swigValue + 1;
		}

		private final int swigValue;

		/**
		 * Nested so the counter is initialized to 0 on first use, before the first constant is
		 * built.
		 */
		private static class SwigNext {
			private static int next = 0;
		}
	}

	/**
	 * Codes follow declaration order as in IGFXAnimationPath: LINEAR 0, SPLINE 1, STEP 2.
	 */
	public enum IGFXAnimationInterpolation {
		LINEAR, SPLINE, STEP;

		public final int swigValue() {
			return swigValue;
		}

		public static IGFXAnimationInterpolation swigToEnum(int swigValue) {
			IGFXAnimationInterpolation[] swigValues = IGFXAnimationInterpolation.class
					.getEnumConstants();
			if (swigValue < swigValues.length && swigValue >= 0
					&& swigValues[swigValue].swigValue == swigValue)
				return swigValues[swigValue];
			for (IGFXAnimationInterpolation swigEnum : swigValues)
				if (swigEnum.swigValue == swigValue)
					return swigEnum;
			throw new IllegalArgumentException("No enum "
					+ IGFXAnimationInterpolation.class + " with value "
					+ swigValue);
		}

		private IGFXAnimationInterpolation() {
			this.swigValue = SwigNext.next++;
		}

		private IGFXAnimationInterpolation(int swigValue) {
			this.swigValue = swigValue;
			SwigNext.next = swigValue + 1;
		}

		private IGFXAnimationInterpolation(
				IGFXAnimationInterpolation swigEnum) {
			this.swigValue = swigEnum.swigValue;
			SwigNext.next = this.swigValue + 1;
		}

		private final int swigValue;

		private static class SwigNext {
			private static int next = 0;
		}
	}

}
