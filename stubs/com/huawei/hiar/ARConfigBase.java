/* Stand-in for the AR engine's session configuration: keeps what is set on it. */
package com.huawei.hiar;

public abstract class ARConfigBase {
    public static final long ENABLE_DEPTH = 1L;

    private long mEnableItem;

    private FocusMode mFocusMode;

    private int mFaceDetectMode;

    private PlaneFindingMode mPlaneFindingMode;

    private PowerMode mPowerMode;

    private CameraLensFacing mCameraLensFacing;

    public long getEnableItem() {
        return mEnableItem;
    }

    public void setEnableItem(long enableItem) {
        mEnableItem = enableItem;
    }

    public void setFocusMode(FocusMode focusMode) {
        mFocusMode = focusMode;
    }

    public void setFaceDetectMode(int faceDetectMode) {
        mFaceDetectMode = faceDetectMode;
    }

    public void setPlaneFindingMode(PlaneFindingMode planeFindingMode) {
        mPlaneFindingMode = planeFindingMode;
    }

    public void setPowerMode(PowerMode powerMode) {
        mPowerMode = powerMode;
    }

    public void setCameraLensFacing(CameraLensFacing cameraLensFacing) {
        mCameraLensFacing = cameraLensFacing;
    }

    public enum CameraLensFacing {
        FRONT
    }

    public enum FaceDetectMode {
        FACE_ENABLE_DEFAULT(1),
        HEALTH_ENABLE_DEFAULT(2);

        private final int mEnumValue;

        FaceDetectMode(int enumValue) {
            mEnumValue = enumValue;
        }

        public int getEnumValue() {
            return mEnumValue;
        }
    }

    public enum FocusMode {
        AUTO_FOCUS
    }

    public enum PlaneFindingMode {
        ENABLE,
        HORIZONTAL_ONLY
    }

    public enum PowerMode {
        ULTRA_POWER_SAVING
    }
}
