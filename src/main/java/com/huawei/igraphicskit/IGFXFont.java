/*
 * Wraps a native font that is built from a font name and a file type, and reads or sets its name,
 * size, resolution and space character code through native calls. The nested enum turns file types
 * into the integer codes passed to the native constructors. The default constants are read from
 * native code when the class loads. Fonts made by the public constructors own their native object,
 * and delete frees it once.
 */
package com.huawei.igraphicskit;

public class IGFXFont {

    /**
    Defines a file type of font file.
    */
    public enum IGFXFileType {
        INVALID,
        SYSTEM,
        ASSET;

        public final int swigValue() {
            return swigValue;
        }

        /**
         * With implicit numbering each code equals its index (ASSET is 2 at index 2), so the
         * direct lookup usually hits. Otherwise every constant is scanned, and an unmatched code
         * such as 5 throws IllegalArgumentException.
         */
        public static IGFXFileType swigToEnum(int swigValue) {
            IGFXFileType[] swigValues = IGFXFileType.class.getEnumConstants();
            if (swigValue < swigValues.length && swigValue >= 0 && swigValues[swigValue].swigValue == swigValue) {
                return swigValues[swigValue];
            }
            for (IGFXFileType swigEnum : swigValues) {
                if (swigEnum.swigValue == swigValue) {
                    return swigEnum;
                }
            }
            throw new IllegalArgumentException("No enum " + IGFXFileType.class + " with value " + swigValue);
        }

        @SuppressWarnings("unused")
        private IGFXFileType() {
            // Takes the running counter and then advances it, so INVALID, SYSTEM and ASSET get 0,
            // 1 and 2 in declaration order.
            this.swigValue = SwigNext.next++;
        }

        @SuppressWarnings("unused")
        private IGFXFileType(int swigValue) {
            this.swigValue = swigValue;
            // Restarts implicit numbering after an explicit code, so a following no-argument
            // constant gets swigValue + 1.
            SwigNext.next = swigValue + 1;
        }

        @SuppressWarnings("unused")
        private IGFXFileType(IGFXFileType swigEnum) {
            this.swigValue = swigEnum.swigValue;
            SwigNext.next = this.swigValue + 1;
        }

        private final int swigValue;

        // Running counter for implicitly numbered constants
        private static class SwigNext {
            private static int next = 0;
        }
    }

    protected transient boolean swigCMemOwn;
    private transient long swigCPtr;

    protected IGFXFont(long cPtr, boolean cMemoryOwn) {
        swigCMemOwn = cMemoryOwn;
        swigCPtr = cPtr;
    }

    protected static long getCPtr(IGFXFont obj) {
        return (obj == null) ? 0 : obj.swigCPtr;
    }

    /**
     * Sets the ownership flag before returning the pointer, and returns 0 for null. After passing
     * false, delete no longer frees this native font.
     */
    protected static long getCPtrAndSetMemOwn(IGFXFont obj, boolean iHaveMemoryOwn) {
        if (obj != null) {
            obj.swigCMemOwn = iHaveMemoryOwn;
        }
        return getCPtr(obj);
    }

    /**
     * Frees the native font only when it is owned, then zeroes the pointer either way so repeated
     * calls do nothing.
     */
    public synchronized void delete() {
        if (swigCPtr != 0) {
            if (swigCMemOwn) {
                swigCMemOwn = false;
                iGraphicsKitJNI.delete_IGFXFont(swigCPtr);
            }
            swigCPtr = 0;
        }
    }

    public String getName() {
        return iGraphicsKitJNI.IGFXFont_getName(swigCPtr);
    }

    public long getResolution() {
        return iGraphicsKitJNI.IGFXFont_getResolution(swigCPtr);
    }

    public long getSize() {
        return iGraphicsKitJNI.IGFXFont_getSize(swigCPtr);
    }

    public long getSpaceCharCode() {
        return iGraphicsKitJNI.IGFXFont_getSpaceCharCode(swigCPtr);
    }

    public void setResolution(long resolution) {
        iGraphicsKitJNI.IGFXFont_setResolution(swigCPtr, resolution);
    }

    public void setSize(long size) {
        iGraphicsKitJNI.IGFXFont_setSize(swigCPtr, size);
    }

    public void setSpaceCharCode(long spaceCharCode) {
        iGraphicsKitJNI.IGFXFont_setSpaceCharCode(swigCPtr, spaceCharCode);
    }

    public void waitUntilLoaded() {
        iGraphicsKitJNI.IGFXFont_waitUntilLoaded(swigCPtr);
    }

    /**
     * The file type crosses to native code as its integer swigValue.
     */
    public IGFXFont(String fontName, IGFXFont.IGFXFileType fileType, boolean isCharacterBased) {
        this(iGraphicsKitJNI.new_IGFXFont__SWIG_0(fontName, fileType.swigValue(), isCharacterBased), true);
    }

    /**
     * Uses a separate native constructor that takes no isCharacterBased flag.
     */
    public IGFXFont(String fontName, IGFXFont.IGFXFileType fileType) {
        this(iGraphicsKitJNI.new_IGFXFont__SWIG_1(fontName, fileType.swigValue()), true);
    }

    /**
     * Read once from native code when the class is initialised.
     */
    public final static long DEFAULT_SIZE = iGraphicsKitJNI.IGFXFont_DEFAULT_SIZE_get();
    public final static long DEFAULT_RESOLUTION = iGraphicsKitJNI.IGFXFont_DEFAULT_RESOLUTION_get();
    public final static long DEFAULT_SPACE_CHAR_CODE = iGraphicsKitJNI.IGFXFont_DEFAULT_SPACE_CHAR_CODE_get();
}
