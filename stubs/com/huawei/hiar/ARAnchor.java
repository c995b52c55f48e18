/* Stand-in for the AR engine's anchor: keeps the pose it was created with, TRACKING until detach(). */
package com.huawei.hiar;

public class ARAnchor {
    private final ARPose mPose;

    private volatile ARTrackable.TrackingState mTrackingState = ARTrackable.TrackingState.TRACKING;

    ARAnchor(ARPose pose) {
        mPose = pose;
    }

    public ARPose getPose() {
        return mPose;
    }

    public ARTrackable.TrackingState getTrackingState() {
        return mTrackingState;
    }

    public void detach() {
        mTrackingState = ARTrackable.TrackingState.STOPPED;
    }
}
