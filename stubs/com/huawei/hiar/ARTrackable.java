/* Stand-in for the AR engine's trackable: anything the session tracks in the world. */
package com.huawei.hiar;

public interface ARTrackable {
    TrackingState getTrackingState();

    enum TrackingState {
        TRACKING,
        PAUSED,
        STOPPED
    }
}
