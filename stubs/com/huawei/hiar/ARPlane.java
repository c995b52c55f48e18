/*
 * Stand-in for the AR engine's detected plane: a rectangle of extentX by extentZ around its centre
 * pose, whose local +Y is the plane normal. The polygon is given as local (x, z) pairs.
 */
package com.huawei.hiar;

import java.nio.FloatBuffer;

public class ARPlane implements ARTrackable {
    private final ARPose mCenterPose;

    private final float mExtentX;

    private final float mExtentZ;

    private final PlaneType mType;

    private final SemanticPlaneLabel mLabel;

    private final FloatBuffer mPolygon;

    ARPlane(ARPose centerPose, float extentX, float extentZ, PlaneType type, SemanticPlaneLabel label) {
        mCenterPose = centerPose;
        mExtentX = extentX;
        mExtentZ = extentZ;
        mType = type;
        mLabel = label;
        float halfX = extentX / 2f;
        float halfZ = extentZ / 2f;
        mPolygon = FloatBuffer.wrap(new float[] {-halfX, -halfZ, -halfX, halfZ, halfX, halfZ, halfX, -halfZ});
    }

    public ARPose getCenterPose() {
        return mCenterPose;
    }

    public float getExtentX() {
        return mExtentX;
    }

    public float getExtentZ() {
        return mExtentZ;
    }

    public PlaneType getType() {
        return mType;
    }

    public SemanticPlaneLabel getLabel() {
        return mLabel;
    }

    public FloatBuffer getPlanePolygon() {
        return mPolygon.duplicate();
    }

    /**
     * The stand-in never merges planes, so no plane is subsumed by another.
     */
    public ARPlane getSubsumedBy() {
        return null;
    }

    @Override
    public TrackingState getTrackingState() {
        return TrackingState.TRACKING;
    }

    /**
     * Whether the pose, projected along the normal onto the plane, lies inside the polygon.
     */
    public boolean isPoseInPolygon(ARPose pose) {
        float[] local = mCenterPose.inverse().transformPoint(new float[] {pose.tx(), pose.ty(), pose.tz()});
        boolean isInside = false;
        int count = mPolygon.limit() / 2;
        for (int i = 0, j = count - 1; i < count; j = i++) {
            float xi = mPolygon.get(i * 2);
            float zi = mPolygon.get(i * 2 + 1);
            float xj = mPolygon.get(j * 2);
            float zj = mPolygon.get(j * 2 + 1);
            if ((zi > local[2]) != (zj > local[2])
                    && local[0] < (xj - xi) * (local[2] - zi) / (zj - zi) + xi) {
                isInside = !isInside;
            }
        }
        return isInside;
    }

    /**
     * Intersects a world ray with the plane; a hit must lie in front of the origin and inside the
     * polygon. The hit pose carries the plane's orientation.
     */
    ARHitResult intersect(float[] origin, float[] direction) {
        float[] normal = new float[3];
        mCenterPose.getTransformedAxis(1, 1f, normal, 0);
        float denominator = direction[0] * normal[0] + direction[1] * normal[1] + direction[2] * normal[2];
        if (Math.abs(denominator) < 1e-6f) {
            return null;
        }
        float distance = ((mCenterPose.tx() - origin[0]) * normal[0] + (mCenterPose.ty() - origin[1]) * normal[1]
                + (mCenterPose.tz() - origin[2]) * normal[2]) / denominator;
        if (distance <= 0f) {
            return null;
        }
        float[] point = new float[3];
        for (int i = 0; i < 3; i++) {
            point[i] = origin[i] + distance * direction[i];
        }
        ARPose hitPose = new ARPose(point,
                new float[] {mCenterPose.qw(), mCenterPose.qx(), mCenterPose.qy(), mCenterPose.qz()});
        if (!isPoseInPolygon(hitPose)) {
            return null;
        }
        return new ARHitResult(hitPose, this, distance);
    }

    public enum PlaneType {
        HORIZONTAL_UPWARD_FACING,
        UNKNOWN_FACING
    }

    public enum SemanticPlaneLabel {
        PLANE_FLOOR
    }
}
