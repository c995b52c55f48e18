/* Stand-in for the AR engine's frame: the camera at update time, and hit tests against the tracked planes. */
package com.huawei.hiar;

import java.nio.FloatBuffer;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.List;

public class ARFrame {
    private final ARCamera mCamera;

    private final long mTimestampNs;

    private final boolean mIsDisplayGeometryChanged;

    private final Collection<ARPlane> mPlanes;

    ARFrame(ARCamera camera, boolean isDisplayGeometryChanged, Collection<ARPlane> planes) {
        mCamera = camera;
        mTimestampNs = System.nanoTime();
        mIsDisplayGeometryChanged = isDisplayGeometryChanged;
        mPlanes = planes;
    }

    public ARCamera getCamera() {
        return mCamera;
    }

    public long getTimestampNs() {
        return mTimestampNs;
    }

    public boolean hasDisplayGeometryChanged() {
        return mIsDisplayGeometryChanged;
    }

    /**
     * The stand-in camera image is already in display orientation, so the coordinates are copied.
     */
    public void transformDisplayUvCoords(FloatBuffer uvCoords, FloatBuffer outUvCoords) {
        for (int i = 0; i < uvCoords.limit(); i++) {
            outUvCoords.put(i, uvCoords.get(i));
        }
    }

    public ARPointCloud acquirePointCloud() {
        return new ARPointCloud();
    }

    /**
     * Unprojects the viewport pixel (origin top left) into a ray from the camera and intersects it
     * with the planes, nearest hit first.
     */
    public List<ARHitResult> hitTest(float x, float y) {
        float tanHalfFov = (float) Math.tan(Math.toRadians(ARCamera.FOV_Y_DEGREES / 2f));
        float ndcX = 2f * x / mCamera.getViewportWidth() - 1f;
        float ndcY = 1f - 2f * y / mCamera.getViewportHeight();
        float[] direction = {ndcX * tanHalfFov * mCamera.getAspect(), ndcY * tanHalfFov, -1f};
        float length = (float) Math.sqrt(direction[0] * direction[0] + direction[1] * direction[1] + 1f);
        for (int i = 0; i < 3; i++) {
            direction[i] /= length;
        }
        ARPose pose = mCamera.getPose();
        float[] worldDirection = pose.rotateVector(direction);
        float[] origin = {pose.tx(), pose.ty(), pose.tz()};
        List<ARHitResult> hitResults = new ArrayList<>();
        for (ARPlane plane : mPlanes) {
            ARHitResult hit = plane.intersect(origin, worldDirection);
            if (hit != null) {
                hitResults.add(hit);
            }
        }
        hitResults.sort(Comparator.comparingDouble(ARHitResult::getDistance));
        return hitResults;
    }
}
