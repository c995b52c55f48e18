/*
 * Stand-in for the AR engine's camera of one frame: its pose (looking down its local -Z, Y up), the
 * view matrix as the inverse of that pose and a perspective projection for the display viewport.
 */
package com.huawei.hiar;

import android.opengl.Matrix;

public class ARCamera {
    static final float FOV_Y_DEGREES = 60f;

    private final ARPose mPose;

    private final int mViewportWidth;

    private final int mViewportHeight;

    ARCamera(ARPose pose, int viewportWidth, int viewportHeight) {
        mPose = pose;
        mViewportWidth = viewportWidth;
        mViewportHeight = viewportHeight;
    }

    public ARPose getPose() {
        return mPose;
    }

    /**
     * The stand-in camera image is already in display orientation, so both poses are the same.
     */
    public ARPose getDisplayOrientedPose() {
        return mPose;
    }

    public void getViewMatrix(float[] dest, int offset) {
        mPose.inverse().toMatrix(dest, offset);
    }

    public void getProjectionMatrix(float[] dest, int offset, float near, float far) {
        Matrix.perspectiveM(dest, offset, FOV_Y_DEGREES, getAspect(), near, far);
    }

    public ARTrackable.TrackingState getTrackingState() {
        return ARTrackable.TrackingState.TRACKING;
    }

    float getAspect() {
        return (float) mViewportWidth / mViewportHeight;
    }

    int getViewportWidth() {
        return mViewportWidth;
    }

    int getViewportHeight() {
        return mViewportHeight;
    }
}
