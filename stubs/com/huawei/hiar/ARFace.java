/*
 * Stand-in for the AR engine's tracked face. It is placed in the world by ARStandIn; like the
 * engine, getPose() reports it relative to the camera of the latest frame.
 */
package com.huawei.hiar;

import java.util.HashMap;
import java.util.Map;

public class ARFace implements ARTrackable {
    private final ARPose mWorldPose;

    private final ARFaceGeometry mGeometry;

    private final Map<HealthParameter, Float> mHealthParameters;

    ARFace(ARPose worldPose, float[] vertices, Map<HealthParameter, Float> healthParameters) {
        mWorldPose = worldPose;
        mGeometry = new ARFaceGeometry(vertices.clone());
        mHealthParameters = new HashMap<>(healthParameters);
    }

    public ARPose getPose() {
        return ARStandIn.getCameraPose().inverse().compose(mWorldPose);
    }

    public ARFaceGeometry getFaceGeometry() {
        return mGeometry;
    }

    public HashMap<HealthParameter, Float> getHealthParameters() {
        return new HashMap<>(mHealthParameters);
    }

    @Override
    public TrackingState getTrackingState() {
        return TrackingState.TRACKING;
    }

    public enum HealthParameter {
        PARAMETER_HEART_RATE,
        PARAMETER_BREATH_RATE
    }
}
