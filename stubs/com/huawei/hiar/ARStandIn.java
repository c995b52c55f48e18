/*
 * Controls of the AR engine stand-in, for a run only (nothing under src/ calls them). They set the
 * world that every session of the stand-in tracks. As on a device, the world origin is where
 * tracking started: the camera starts at the origin, 1.4 m above the floor plane (y = -1.4), looking
 * 45 degrees down along -Z, so the screen centre meets the floor 1.4 m ahead.
 */
package com.huawei.hiar;

import com.huawei.hiar.common.FaceHealthCheckState;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public final class ARStandIn {
    private static final float START_HEIGHT = 1.4f;

    private static final float START_PITCH_DEGREES = -45f;

    private static final float FLOOR_EXTENT = 20f;

    /**
     * Viewport of a portrait phone screen, used until a session learns the display geometry.
     */
    private static final int START_VIEWPORT_WIDTH = 1080;

    private static final int START_VIEWPORT_HEIGHT = 2340;

    private static final ARPlane FLOOR = new ARPlane(
            new ARPose(new float[] {0f, -START_HEIGHT, 0f}, new float[] {1f, 0f, 0f, 0f}), FLOOR_EXTENT, FLOOR_EXTENT,
            ARPlane.PlaneType.HORIZONTAL_UPWARD_FACING, ARPlane.SemanticPlaneLabel.PLANE_FLOOR);

    private static final List<ARTrackable> PLACED = new CopyOnWriteArrayList<>();

    private static final Map<String, Failure> FAILURES = new HashMap<>();

    private static volatile ARPose sCameraPose;

    private static volatile int sViewportWidth;

    private static volatile int sViewportHeight;

    private static volatile boolean sIsEngineInstalled;

    private static volatile FaceHealthCheckState sFaceHealthState;

    private static volatile int sFaceHealthProgress;

    static {
        reset();
    }

    private ARStandIn() {
    }

    /**
     * Back to the start: camera at its start pose, nothing placed, engine installed, no face health
     * report, no pending failure.
     */
    public static synchronized void reset() {
        setCameraPose(0f, 0f, 0f, 0f, START_PITCH_DEGREES);
        sViewportWidth = START_VIEWPORT_WIDTH;
        sViewportHeight = START_VIEWPORT_HEIGHT;
        PLACED.clear();
        FAILURES.clear();
        sIsEngineInstalled = true;
        sFaceHealthState = null;
        sFaceHealthProgress = 0;
    }

    /**
     * Puts the camera at (x, y, z), turned by yaw about the world Y axis (positive turns left) and
     * then tilted by pitch about its own X axis (negative looks down).
     */
    public static void setCameraPose(float x, float y, float z, float yawDegrees, float pitchDegrees) {
        double halfYaw = Math.toRadians(yawDegrees) / 2;
        double halfPitch = Math.toRadians(pitchDegrees) / 2;
        ARPose yaw = new ARPose(new float[] {x, y, z},
                new float[] {(float) Math.cos(halfYaw), 0f, (float) Math.sin(halfYaw), 0f});
        ARPose pitch = new ARPose(new float[3],
                new float[] {(float) Math.cos(halfPitch), (float) Math.sin(halfPitch), 0f, 0f});
        sCameraPose = yaw.compose(pitch);
    }

    /**
     * Places a tracked target shape. The bounding box starts with the half extents along the local
     * x, y and z axes of the centre pose; the radius is for circles.
     */
    public static void addTarget(ARTarget.TargetShapeType shapeType, ARPose centerPose, float[] axisAlignBoundingBox,
            float radius) {
        PLACED.add(new ARTarget(shapeType, centerPose, axisAlignBoundingBox, radius));
    }

    /**
     * Places a tracked face at a world pose (its +Z looks out of the face). The vertices are x, y, z
     * triplets in the face's frame; the height code reads vertex 50 (chin), 61 (nose tip), 404 and
     * 2386 (eyebrows).
     */
    public static void addFace(ARPose worldPose, float[] vertices,
            Map<ARFace.HealthParameter, Float> healthParameters) {
        PLACED.add(new ARFace(worldPose, vertices, healthParameters));
    }

    public static void setEngineInstalled(boolean isInstalled) {
        sIsEngineInstalled = isInstalled;
    }

    /**
     * The face health state and progress that sessions under a face tracking configuration report
     * on every update; a null state reports nothing.
     */
    public static void setFaceHealth(FaceHealthCheckState state, int progress) {
        sFaceHealthProgress = progress;
        sFaceHealthState = state;
    }

    /**
     * Makes a session call throw: after skip further calls of that name have passed, the next one
     * throws the failure, once. Names: "ARSession" (the constructor), "configure", "resume",
     * "pause", "stop", "update", "setCameraTextureName", "createAnchor".
     */
    public static synchronized void failOn(String call, int skip, RuntimeException failure) {
        FAILURES.put(call, new Failure(skip, failure));
    }

    static synchronized void checkFailure(String call) {
        Failure failure = FAILURES.get(call);
        if (failure == null) {
            return;
        }
        if (failure.mSkip-- > 0) {
            return;
        }
        FAILURES.remove(call);
        throw failure.mException;
    }

    static ARPose getCameraPose() {
        return sCameraPose;
    }

    static void setViewport(int width, int height) {
        sViewportWidth = width;
        sViewportHeight = height;
    }

    static int getViewportWidth() {
        return sViewportWidth;
    }

    static int getViewportHeight() {
        return sViewportHeight;
    }

    static List<ARTrackable> getTrackables() {
        List<ARTrackable> trackables = new ArrayList<>(PLACED);
        trackables.add(0, FLOOR);
        return trackables;
    }

    static boolean isEngineInstalled() {
        return sIsEngineInstalled;
    }

    static FaceHealthCheckState getFaceHealthState() {
        return sFaceHealthState;
    }

    static int getFaceHealthProgress() {
        return sFaceHealthProgress;
    }

    private static final class Failure {
        private int mSkip;

        private final RuntimeException mException;

        Failure(int skip, RuntimeException exception) {
            mSkip = skip;
            mException = exception;
        }
    }
}
