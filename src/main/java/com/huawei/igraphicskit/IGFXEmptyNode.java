/*
 * Wraps a native node object for Java. The no-argument constructor creates it natively and marks
 * it as owned. getAssetType reads its type from the native side. delete frees it before the base
 * node clears its own pointer.
 */
package com.huawei.igraphicskit;

public class IGFXEmptyNode extends IGFXNode {
    private transient long swigCPtr;

    protected IGFXEmptyNode(long cPtr, boolean cMemoryOwn) {
        super(iGraphicsKitJNI.IGFXEmptyNode_SWIGUpcast(cPtr), cMemoryOwn);
        swigCPtr = cPtr;
    }

    protected static long getCPtr(IGFXEmptyNode obj) {
        return (obj == null) ? 0 : obj.swigCPtr;
    }

    protected static long getCPtrAndSetMemOwn(IGFXEmptyNode obj, boolean iHaveMemoryOwn) {
        if (obj != null) {
            obj.swigCMemOwn = iHaveMemoryOwn;
        }
        return getCPtr(obj);
    }

    /**
     * The pointer is cleared even when this wrapper does not own it, so later calls and repeated
     * deletes skip the native free.
     */
    public synchronized void delete() {
        if (swigCPtr != 0) {
            if (swigCMemOwn) {
                swigCMemOwn = false;
                iGraphicsKitJNI.delete_IGFXEmptyNode(swigCPtr);
            }
            swigCPtr = 0;
        }
        super.delete();
    }

    public IGFXAssetType getAssetType() {
        return IGFXAssetType.swigToEnum(iGraphicsKitJNI.IGFXEmptyNode_getAssetType(swigCPtr));
    }

    public IGFXEmptyNode() {
        this(iGraphicsKitJNI.new_IGFXEmptyNode(), true);
    }

}
