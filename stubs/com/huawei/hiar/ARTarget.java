/*
 * Stand-in for the AR engine's detected target shape (rect, circle or box), placed in the world by
 * ARStandIn. The bounding box starts with the half extents along the local x, y and z axes.
 */
package com.huawei.hiar;

public class ARTarget implements ARTrackable {
    private final TargetShapeType mShapeType;

    private final ARPose mCenterPose;

    private final float[] mAxisAlignBoundingBox;

    private final float mRadius;

    ARTarget(TargetShapeType shapeType, ARPose centerPose, float[] axisAlignBoundingBox, float radius) {
        mShapeType = shapeType;
        mCenterPose = centerPose;
        mAxisAlignBoundingBox = axisAlignBoundingBox.clone();
        mRadius = radius;
    }

    public TargetShapeType getShapeType() {
        return mShapeType;
    }

    public ARPose getCenterPose() {
        return mCenterPose;
    }

    public float[] getAxisAlignBoundingBox() {
        return mAxisAlignBoundingBox.clone();
    }

    public float getRadius() {
        return mRadius;
    }

    @Override
    public TrackingState getTrackingState() {
        return TrackingState.TRACKING;
    }

    public enum TargetShapeType {
        TARGET_SHAPE_INVALID,
        TARGET_SHAPE_RECT,
        TARGET_SHAPE_CIRCLE,
        TARGET_SHAPE_BOX
    }
}
