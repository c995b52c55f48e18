/*
 * Stand-in for the AR engine's session: tracks the stand-in world of ARStandIn (one floor plane and
 * whatever targets and faces a run placed), hands out frames while resumed and, under a face
 * tracking configuration, reports face health to the listener added.
 */
package com.huawei.hiar;

import android.content.Context;

import com.huawei.hiar.exceptions.ARSessionPausedException;
import com.huawei.hiar.listener.FaceHealthCheckStateEvent;
import com.huawei.hiar.listener.FaceHealthServiceListener;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class ARSession {
    private ARConfigBase mConfig;

    private FaceHealthServiceListener mServiceListener;

    private boolean mIsResumed;

    private boolean mIsDisplayGeometryChanged = true;

    public ARSession(Context context) {
        ARStandIn.checkFailure("ARSession");
    }

    /**
     * The stand-in engine supports every configuration the app builds, with all requested items.
     */
    public void configure(ARConfigBase config) {
        ARStandIn.checkFailure("configure");
        mConfig = config;
    }

    public void resume() {
        ARStandIn.checkFailure("resume");
        mIsResumed = true;
    }

    public void pause() {
        ARStandIn.checkFailure("pause");
        mIsResumed = false;
    }

    public void stop() {
        ARStandIn.checkFailure("stop");
        mIsResumed = false;
        mServiceListener = null;
    }

    /**
     * The stand-in camera has no image to stream into the texture.
     */
    public void setCameraTextureName(int textureId) {
        ARStandIn.checkFailure("setCameraTextureName");
    }

    /**
     * The display rotation needs no handling: the stand-in camera image is in display orientation.
     */
    public void setDisplayGeometry(int displayRotation, int width, int height) {
        ARStandIn.setViewport(width, height);
        mIsDisplayGeometryChanged = true;
    }

    public void addServiceListener(FaceHealthServiceListener listener) {
        mServiceListener = listener;
    }

    public ARFrame update() {
        ARStandIn.checkFailure("update");
        if (!mIsResumed) {
            throw new ARSessionPausedException();
        }
        ARFrame frame = new ARFrame(new ARCamera(ARStandIn.getCameraPose(), ARStandIn.getViewportWidth(),
                ARStandIn.getViewportHeight()), mIsDisplayGeometryChanged, getAllTrackables(ARPlane.class));
        mIsDisplayGeometryChanged = false;
        if (mConfig instanceof ARFaceTrackingConfig && mServiceListener != null
                && ARStandIn.getFaceHealthState() != null) {
            mServiceListener.handleEvent(new FaceHealthCheckStateEvent(this, ARStandIn.getFaceHealthState()));
            mServiceListener.handleProcessProgressEvent(ARStandIn.getFaceHealthProgress());
        }
        return frame;
    }

    public ARAnchor createAnchor(ARPose pose) {
        ARStandIn.checkFailure("createAnchor");
        return new ARAnchor(pose);
    }

    public <T extends ARTrackable> Collection<T> getAllTrackables(Class<T> type) {
        List<T> trackables = new ArrayList<>();
        for (ARTrackable trackable : ARStandIn.getTrackables()) {
            if (type.isInstance(trackable)) {
                trackables.add(type.cast(trackable));
            }
        }
        return trackables;
    }
}
