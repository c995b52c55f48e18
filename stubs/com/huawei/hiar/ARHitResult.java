/* Stand-in for the AR engine's hit result: where a screen ray met a trackable, and how far along the ray. */
package com.huawei.hiar;

public class ARHitResult {
    private final ARPose mHitPose;

    private final ARTrackable mTrackable;

    private final float mDistance;

    ARHitResult(ARPose hitPose, ARTrackable trackable, float distance) {
        mHitPose = hitPose;
        mTrackable = trackable;
        mDistance = distance;
    }

    public ARPose getHitPose() {
        return mHitPose;
    }

    public ARTrackable getTrackable() {
        return mTrackable;
    }

    float getDistance() {
        return mDistance;
    }
}
