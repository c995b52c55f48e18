/*
 * Finds a box-shaped target in the AR session, turns it into eight world-space cube corners and
 * draws it as a dynamic cube until the user confirms it as a solid, measured cube.
 * checkImageDetect stores an accepted detection in mCubeDetectorCopy with mHasCubeDetected set,
 * and measureRendering later consumes it through processDetectResult and draws it.
 * createAlgorithmPlane refreshes mCenterHitPose from a viewport-center hit test, and the detection
 * and UI methods read that and mIsHitMesh. onMeasureClick only raises flags (mIsNeedSolidCube,
 * mIsNeedRecord, mIsNeedBroadcast); the next rendering pass acts on them. The processUi* methods
 * map the same flags to guide tips, status icons and the measure tip.
 */
package com.huawei.ar.measure.mode;

import android.content.Context;
import android.opengl.Matrix;
import android.os.ConditionVariable;

import com.huawei.ar.measure.DetectionThread;
import com.huawei.ar.measure.MeasureEventListener;
import com.huawei.ar.measure.R;
import com.huawei.ar.measure.layerrender.PlaneRenderer;
import com.huawei.ar.measure.layerrender.SceneKitBaseRender;
import com.huawei.ar.measure.layerrender.SceneKitCubeRenderer;
import com.huawei.ar.measure.layerrender.SceneKitUtils;
import com.huawei.ar.measure.measurestatus.MeasureStatus;
import com.huawei.ar.measure.ui.UiButtonManager;
import com.huawei.ar.measure.utils.ArControlUtil;
import com.huawei.ar.measure.utils.CollectionUtil;
import com.huawei.ar.measure.utils.DfxAutoMeasureUtils;
import com.huawei.ar.measure.utils.Log;
import com.huawei.ar.measure.utils.MathUtil;
import com.huawei.ar.measure.utils.ReporterWrap;
import com.huawei.hiar.ARFrame;
import com.huawei.hiar.ARHitResult;
import com.huawei.hiar.ARPlane;
import com.huawei.hiar.ARPoint;
import com.huawei.hiar.ARPose;
import com.huawei.hiar.ARTarget;
import com.huawei.hiar.ARTrackable;
import com.huawei.hms.scene.math.Vector3;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Optional;

/**
 * Automatic volume measurement mode.
 */
public class AutoVolumeMeasureMode extends VolumeMeasureMode {
    private static final String TAG = "AutoVolumeMeasureMode";

    /**
     * Eight corners times three coordinates; detections of any other length are not accepted.
     */
    private static final int CUBE_MAX_DETECT_RESULT_NUM = 24;

    /**
     * processDetectResult clears a drawn dynamic cube once more than this many empty detections
     * have been counted since the last clear.
     */
    private static final int MAX_CLEAR_DYNAMIC_CUBE_NUM = 6;

    /**
     * Number of consecutive center hit-test misses before the detection-failed tip is shown again.
     */
    private static final int MAX_MODE_CHANGE_NUM = 6;

    /**
     * Camera pose taken just before a detection, compared with the pose after it to reject results
     * captured while the camera moved.
     */
    private ARPose mCameraPoseBeforeImageDetect;

    /**
     * Raised by onMeasureClick and consumed in measureRendering, which turns the dynamic cube into
     * a solid one only if a dynamic cube is drawn.
     */
    private boolean mIsNeedSolidCube = false;

    private boolean mHasDrawDynamicCube = false;

    /**
     * Unset until createAlgorithmPlane runs, so that must happen before checkImageDetect or
     * getCenterHitPositionY are called.
     */
    private Optional<ARPose> mCenterHitPose;

    /**
     * Layout: indices 0 to 11 hold the four corners of the +height face, 12 to 23 the four corners
     * of the -height face, three floats per corner.
     */
    private float[] mCubeDetectorCopy = new float[CUBE_MAX_DETECT_RESULT_NUM];

    private boolean mHasCubeDetected = false;

    private boolean mIsHitMesh = false;

    /**
     * Incremented for each empty detection and reset only when processDetectResult clears the
     * dynamic cube, so the misses need not be consecutive.
     */
    private int mClearDynamicCubeCounter = 0;

    /**
     * Incremented on each center hit-test miss while not measuring, reset to 0 on a hit and after
     * the tip is shown.
     */
    private int mModeChangeToastCounter = 0;

    private boolean mIsMeshIconStatus = false;

    /**
     * Position of the last successful center hit; stays at the old value while the hit test
     * misses.
     */
    private Vector3 mHitPosition = null;

    /**
     * Constructor
     *
     * @param listener measure event listener
     */
    public AutoVolumeMeasureMode(MeasureEventListener listener) {
        super(listener);
    }

    @Override
    public boolean getDetectStatus() {
        return mHasDrawDynamicCube;
    }

    @Override
    public void setMeshIconStatus(boolean status) {
        Log.debug(TAG, "set status + " + status);
        mIsMeshIconStatus = status;
    }

    @Override
    public void deInit(ConditionVariable cleanUpRenderLock) {
        super.deInit(cleanUpRenderLock);
        if (mArCircleRenderer != null) {
            mArCircleRenderer.setFaceCamera(false);
        }
        Log.debug(TAG, "deInit out >>");
    }

    @Override
    public int getMeasureType() {
        return 101;
    }

    /**
     * get UI button manager mode type.
     *
     * @return automatic volume measurement mode type
     */
    @Override
    public UiButtonManager.MeasureModeType getModeType() {
        return UiButtonManager.MeasureModeType.AUTO_VOLUME_MEASURE_MODE;
    }

    @Override
    public String getModeName() {
        return getClass().getSimpleName();
    }

    /**
     * init measure mode
     */
    @Override
    public void init(Context context, SceneKitBaseRender baseRender, DetectionThread detectionThread) {
        super.init(context, baseRender, detectionThread);
    }

    /**
     * check need detection
     *
     * @return boolean need detection
     */
    @Override
    public boolean needDetectionData() {
        // Besides the base checks, detection pauses while the camera moves fast, once a solid cube
        // exists, or while cube points are being moved.
        if (!super.needDetectionData()) {
            return false;
        }

        if (mCameraMovingState == CameraMovingState.MOVING_FAST) {
            return false;
        }

        return !mHasDrawSolidCube && !mIsMovingCubePoint;
    }

    /**
     * process check image detect
     *
     * @param frame fram of ar page
     */
    @Override
    public void checkImageDetect(ARFrame frame) {
        if (frame == null) {
            return;
        }
        if (!needDetectionData()) {
            return;
        }
        // Without a center hit there is nothing under the reticle, so no detection is attempted.
        if (!mCenterHitPose.isPresent()) {
            return;
        }
        mCameraPoseBeforeImageDetect = mCamera.getPose();
        // Cleared first so a rejected detection below leaves no stale flag for the renderer.
        mHasCubeDetected = false;
        float[] detectResult = getDetectResult();
        // The mode can be deactivated while getDetectResult runs; its result is then dropped.
        if (!mIsModeActive) {
            Log.debug(TAG, "autoVolumeDataDetect failed! isModeActive is false.");
            return;
        }
        if (detectResult.length == 0) {
            Log.debug(TAG, "autoVolumeDataDetect failed! DetectResult.length is zero.");
            // Counts toward MAX_CLEAR_DYNAMIC_CUBE_NUM; the clearing itself happens in
            // processDetectResult during rendering.
            mClearDynamicCubeCounter++;
            return;
        }
        // The poses before and after the detection are compared; if the camera moved beyond these
        // limits the result may not match the current view and is dropped.
        if (checkCameraMoving(0.025, 0.2181661564992912, mCameraPoseBeforeImageDetect, mCamera.getPose())) {
            Log.debug(TAG, "autoVolumeDataDetect failed! checkCameraMoving failed!");
            return;
        }
        if (detectResult.length == CUBE_MAX_DETECT_RESULT_NUM) {
            // Cloned so later detections cannot change the data the render pass reads.
            mCubeDetectorCopy = detectResult.clone();
            mHasCubeDetected = true;
        }
        Log.debug(TAG, "autoVolumeDataDetect finish. hasCubeDetected: " + mHasCubeDetected);
    }

    /**
     * Drops both the drawn cube and the stored detection; the zero-length copy also makes
     * processDetectResult skip until a new full result arrives.
     */
    private void clearDynamicCubeWhenNoDetectResult() {
        clearSceneKitRes();
        mCubeDetectorCopy = new float[0];
        mHasCubeDetected = false;
    }
    /**
     * measurement rendering
     */
    @Override
    public void measureRendering() {
        // Makes the circle face the camera in this mode; deInit turns this back off.
        if (mArCircleRenderer != null && !mArCircleRenderer.getFaceCamera()) {
            mArCircleRenderer.setFaceCamera(true);
        }
        // Runs first so a fresh detection is drawn in the same pass; it returns early while points
        // are being moved, and drawDynamicCube then redraws from the moved points.
        processDetectResult();
        if (mIsMovingCubePoint) {
            drawDynamicCube();
        }
        // The click handler only raises the request; it is honored only if a dynamic cube is on
        // screen, and it becomes the solid cube after the anchors are refreshed.
        if (mIsNeedSolidCube && mHasDrawDynamicCube) {
            Log.debug(TAG," need refresh refreshAnchorAndSceneKitPlane");
            refreshAnchorAndSceneKitPlane();
            mHasDrawSolidCube = true;
            mIsNeedSolidCube = false;
        }
        // Releases onMeasureClick, which waits on this condition variable for up to 100 ms before
        // raising its flags.
        mWaitMeasureClickProcess.open();
        if (mHasDrawSolidCube && !mIsMovingCubePoint) {
            drawCubePosition();
        }
        // Clearing runs last, after any drawing, so a revoke or lost tracking takes effect at the
        // end of this pass.
        if (mIsNeedClearRes) {
            clearSceneKitRes();
            mIsNeedClearRes = false;
        }
    }

    /**
     * process circle renderer visible
     *
     * @param backCamera flag of the back camera measurement
     */
    @Override
    public void processCircleRendererVisible(boolean backCamera) {
        // The circle is shown only on the front camera, with a center hit and no point being
        // dragged.
        if (!mIsMovingCubePoint && mIsHitMesh && !backCamera) {
            setCircleRendererVisible(true);
        } else {
            setCircleRendererVisible(false);
        }
    }

    /**
     * revoke
     */
    @Override
    public void revoke() {
        // Only marks the resources for clearing; measureRendering does the clearing on its next
        // pass.
        mIsNeedClearRes = true;
    }

    /**
     * @return if a solid cube has been measured
     */
    @Override
    public boolean hasMeasured() {
        return mHasDrawSolidCube;
    }

    @Override
    public boolean checkIsNearCamera() {
        // In world units of the camera pose; a hit closer than 0.15 counts as too near. Returns
        // false until a first hit has been recorded.
        final double TOO_NEAR_DISAPPER_CAMERA_DISTANCE = 0.15;
        if (mHitPosition == null) {
            return false;
        }
        Vector3 cameraPositition = new Vector3(mCameraPose.tx(), mCameraPose.ty(), mCameraPose.tz());
        double disFromCamera = SceneKitUtils.calcDistance(mHitPosition, cameraPositition);
        return disFromCamera < TOO_NEAR_DISAPPER_CAMERA_DISTANCE;
    }

    /**
     * on measure click
     */
    @Override
    public void onMeasureClick() {
        // Confirming needs a dynamic cube to turn into a solid one.
        if (!mHasDrawDynamicCube) {
            Log.debug(TAG, "no dynamic cube!");
            return;
        }
        // Closing and then blocking waits until measureRendering reaches its open() call, or 100
        // ms pass, before the flags are set for the following pass.
        mWaitMeasureClickProcess.close();
        mWaitMeasureClickProcess.block(100L);
        mIsNeedRecord = true;
        mIsNeedBroadcast = true;
        mIsNeedSolidCube = true;
    }

    /**
     * process ui toast
     *
     * @param backCamera flag of the back camera measurement
     */
    @Override
    public void processUiToast(boolean backCamera) {
        // While dragging a point all tips are hidden and nothing else is updated.
        if (mIsMovingCubePoint) {
            mMeasureEventListener.hideGuideTips();
            return;
        }
        // Back camera or losing the center hit removes a dynamic cube, so a stale detection is not
        // left on screen.
        if ((backCamera || !mIsHitMesh) && mHasDrawDynamicCube) {
            clearDynamicCubeWhenNoDetectResult();
        }
        if (backCamera) {
            mMeasureEventListener
                    .showGuideTips(mContext.getResources().getString(R.string.text_movefartheraway));
        } else if (mIsHitMesh) {
            if (!mHasDrawDynamicCube && !mHasDrawSolidCube) {
                mMeasureEventListener.showGuideTips(
                        mContext.getResources().getString(R.string.text_auto_detected_fail));
            } else {
                mMeasureEventListener.hideGuideTips();
            }
        } else {
            // The fail tip repeats only after six consecutive misses, and the counter restarts so
            // it is not shown every frame.
            if (!mHasDrawDynamicCube && !mHasDrawSolidCube && mModeChangeToastCounter >= MAX_MODE_CHANGE_NUM) {
                mMeasureEventListener.showGuideTips(
                        mContext.getResources().getString(R.string.text_auto_detected_fail));
                mModeChangeToastCounter = 0;
            }
        }
    }

    /**
     * process UI icon status
     *
     * @param backCamera flag of the back camera measurement
     */
    @Override
    public void processUiIconStatus(boolean backCamera) {
        // Priority: dragging, then a dynamic cube (measurable only on the front camera), then a
        // solid cube, otherwise not measurable.
        if (mIsMovingCubePoint) {
            mMeasureEventListener.setIconByMeasureStatus(MeasureStatus.ADJUSTING_STATUS);
        } else if (mHasDrawDynamicCube) {
            if (!backCamera) {
                mMeasureEventListener.setIconByMeasureStatus(MeasureStatus.PREPARED_MEASURE_STATUS);
            } else {
                mMeasureEventListener.setIconByMeasureStatus(MeasureStatus.PREPARED_WITHOUT_MEASURE_STATUS);
            }
        } else {
            if (mHasDrawSolidCube) {
                mMeasureEventListener.setIconByMeasureStatus(MeasureStatus.SOLID_WITHOUT_PLANE_STATUS);
            } else {
                mMeasureEventListener.setIconByMeasureStatus(MeasureStatus.PREPARED_WITHOUT_MEASURE_STATUS);
            }
        }
    }

    /**
     * process measure tip status
     *
     * @param backCamera flag of the back camera measurement
     */
    @Override
    public void processMeasureTipStatus(boolean backCamera) {
        // The measure tip is enabled only when the circle is visible, a dynamic cube is drawn and
        // the front camera is used.
        if (getCircleRendererVisible() && mHasDrawDynamicCube && !backCamera) {
            mMeasureEventListener.updateMeasureTipStatus(true, this);
        } else {
            mMeasureEventListener.updateMeasureTipStatus(false, this);
        }
    }

    @Override
    public boolean isMeasuring() {
        return mIsMovingCubePoint;
    }

    @Override
    protected void createAlgorithmPlane() {
        // Refreshed on every call, so mCenterHitPose always reflects the latest frame.
        mCenterHitPose = getFrameHitPose();
        // isMeasuring returns mIsMovingCubePoint, so while dragging only the camera tilt is
        // updated and the hit state is kept.
        if (isMeasuring()) {
            mIsCameraUpturned = isCameraUpturned();
        } else {
            if (!mIsMovingCubePoint) {
                if (!mCenterHitPose.isPresent()) {
                    mIsHitMesh = false;
                    mModeChangeToastCounter++;
                } else {
                    mIsHitMesh = true;
                    mModeChangeToastCounter = 0;
                    mHitPosition =  new Vector3(mCenterHitPose.get().tx(),
                        mCenterHitPose.get().ty(),
                        mCenterHitPose.get().tz());
                    updateCircleRendererPosition(mCenterHitPose.get());
                }
            }
        }
        // The cube renderer is created lazily on the first call and reused afterwards.
        if (mCubeRenderer == null) {
            mCubeRenderer = new SceneKitCubeRenderer(mBaseRender);
            Log.debug(TAG, "create arCubeRenderer");
        }
    }

    @Override
    protected float getCenterHitPositionY() {
        // Float.MAX_VALUE stands in for the height when there is no center hit.
        return mCenterHitPose.isPresent() ? mCenterHitPose.get().ty() : Float.MAX_VALUE;
    }

    @Override
    protected void clearSceneKitRes() {
        // Also drops the pending solid request and the dynamic-cube flag, so a confirmation queued
        // before the clear is ignored.
        super.clearSceneKitRes();
        mIsNeedSolidCube = false;
        mHasDrawDynamicCube = false;
    }

    /**
     * @return if is need solid cube
     */
    public boolean isNeedSolidCube() {
        return mIsNeedSolidCube;
    }

    private Optional<ARPose> getFrameHitPose() {
        // Hit-tests the viewport center and takes the first result, in list order, that is either
        // a point with an estimated surface normal or a plane hit inside the plane polygon at
        // positive distance from the camera.
        List<ARHitResult> hitResults = mFrame.hitTest(mGlViewportWidth / 2.0f, mGlViewportHeight / 2.0f);
        ARHitResult firstHit = null;
        for (ARHitResult hit : hitResults) {
            ARTrackable trackable = hit.getTrackable();
            if (trackable instanceof ARPoint) {
                ARPoint point = (ARPoint) trackable;
                if (point.getOrientationMode() == ARPoint.OrientationMode.ESTIMATED_SURFACE_NORMAL) {
                    firstHit = hit;
                    break;
                }
            }
            if (trackable instanceof ARPlane && ((ARPlane) trackable).isPoseInPolygon(hit.getHitPose())) {
                float distance = PlaneRenderer.calculateDistanceToPlane(hit.getHitPose(), mCamera.getPose());
                // A plane hit is kept only when calculateDistanceToPlane with the camera pose is
                // positive; otherwise the search continues.
                if (distance > 0) {
                    firstHit = hit;
                    break;
                }
            }
        }
        if (firstHit == null) {
            Log.debug(TAG, "Mesh hit fail!");
            return Optional.empty();
        }
        return Optional.ofNullable(firstHit.getHitPose());
    }

    private void drawDynamicCube() {
        // Copies the first eight entries of mCubePoints into new vectors, so the renderer gets its
        // own list.
        ArrayList<Vector3> cubePointsList = new ArrayList<>(8);
        for (int idx = 0; idx < 8; idx++) {
            cubePointsList.add(new Vector3(mCubePoints[idx]));
        }
        mBaseRender.addObject(mCubeRenderer);
        mCubeRenderer.update(cubePointsList);
        // This flag enables onMeasureClick and the prepared-measure icon and tip.
        mHasDrawDynamicCube = true;
    }

    private void drawCubePosition() {
        ArrayList<Vector3> cubePointsList = getAllCubePoints();
        // mCubeInfo is recalculated each frame from the current corners before the labels are
        // built from it.
        mCubeInfo = calcCubeInfo(cubePointsList);
        ArrayList<String> listText = CollectionUtil.castArrayList(mCubeInfo.clone(), String.class);
        if (listText.size() == 0) {
            return;
        }
        int hideIndex = getHideInfoType();
        // -1 means no label is hidden; otherwise the label at that index is blanked, not removed,
        // so the indices stay aligned.
        if (hideIndex != -1) {
            listText.set(hideIndex, "");
        }
        // If any anchor has lost tracking the solid cube is not drawn; it is logged and marked for
        // clearing at the end of measureRendering.
        if (!checkAnchorsTrackingStatus(mRenderAnchors)) {
            for (int i = 0; i < 8; i++) {
                ArControlUtil.logIfAnchorChanged("VolumeMode Anchor[" + i + "]",
                    mRenderAnchors[i], mCubePoints[i]);
            }
            Log.debug(TAG, "anchor not tracking, so delete sceneKit cube render");
            mIsNeedClearRes = true;
        } else {
            refreshSceneKitSolidPoint();
            mBaseRender.addObject(mCubeRenderer);
            mCubeRenderer.update(cubePointsList, listText);
            mCubeRenderer.setSolid(true);
            // Once solid, the cube no longer counts as dynamic, which blocks another confirmation.
            mHasDrawDynamicCube = false;

            // Broadcast and record each run once per confirmation because their flags are cleared
            // right after.
            if (mIsNeedBroadcast) {
                volumeResultBroadcast();
                mIsNeedBroadcast = false;
            }

            if (mIsNeedRecord) {
                addVolumeResultRecord();
                mIsNeedRecord = false;
            }
            setCubePointColor();
            DfxAutoMeasureUtils.writeResultInVolumeMeasureMode(cubePointsList);
        }
    }

    private float[] getDetectResult() {
        // Returns the first tracking box target's corners, or an empty array when there is no
        // session or no such target.
        if (mArSession == null) {
            Log.warn(TAG, "ArSession is null.");
            return new float[0];
        }
        float[] result = new float[0];
        Collection<ARTarget> targets = mArSession.getAllTrackables(ARTarget.class);
        for (ARTarget target : targets) {
            if (target == null) {
                Log.warn(TAG, "target is null");
                continue;
            }
            Log.debug(TAG, "TrackingState is " + target.getTrackingState()
                + ", ShapeType is " + target.getShapeType());
            // Only tracking targets of box shape are used; the loop stops at the first match.
            if (target.getTrackingState() != ARTrackable.TrackingState.TRACKING
                || target.getShapeType() != ARTarget.TargetShapeType.TARGET_SHAPE_BOX) {
                continue;
            }
            result = updateParameters(target);
            break;
        }
        return result;
    }

    private float[] updateParameters(ARTarget target) {
        // The center pose becomes a 4x4 matrix that Matrix.multiplyMV applies to each local
        // corner.
        float[] cubeOri = new float[16];
        target.getCenterPose().toMatrix(cubeOri, 0);
        float[] axisAlignBoundingBox = target.getAxisAlignBoundingBox();
        // Entries 0, 1 and 2 are used as half width, half height and half length, so at least six
        // values are required.
        if (axisAlignBoundingBox.length < 6) {
            Log.warn(TAG, "axisAlignBoundingBox length invalid.");
            return new float[0];
        }
        float halfWidth = axisAlignBoundingBox[0];
        float halfLength = axisAlignBoundingBox[2];
        // Builds the +height face first and then the -height face, four corners each.
        float[] yPara = new float[] {1.0f, -1.0f};
        float[] parametersList = new float[CUBE_MAX_DETECT_RESULT_NUM];
        float[] worldPoint = new float[4];
        int returnIdx = 0;
        for (int i = 0; i < yPara.length; i++) {
            // Example: with a half height of 0.2, corners 0 to 3 use y = 0.2 and go to indices 0
            // to 11; corners 4 to 7 use y = -0.2 and go to indices 12 to 23.
            float halfHeightPart = yPara[i] * axisAlignBoundingBox[1];
            // Transform the four box corners at this height into world space.
            Matrix.multiplyMV(worldPoint, 0, cubeOri, 0,
                new float[] {halfWidth, halfHeightPart, -halfLength, 1.0f}, 0);
            // Writes three values starting at returnIdx, so eight corners fill all 24 slots.
            MathUtil.numericalNormalization(returnIdx, worldPoint, parametersList);
            returnIdx += 3;
            Matrix.multiplyMV(worldPoint, 0, cubeOri, 0,
                new float[] {halfWidth, halfHeightPart, halfLength, 1.0f}, 0);
            MathUtil.numericalNormalization(returnIdx, worldPoint, parametersList);
            returnIdx += 3;
            Matrix.multiplyMV(worldPoint, 0, cubeOri, 0,
                new float[] {-halfWidth, halfHeightPart, halfLength, 1.0f}, 0);
            MathUtil.numericalNormalization(returnIdx, worldPoint, parametersList);
            returnIdx += 3;
            Matrix.multiplyMV(worldPoint, 0, cubeOri, 0,
                new float[] {-halfWidth, halfHeightPart, -halfLength, 1.0f}, 0);
            MathUtil.numericalNormalization(returnIdx, worldPoint, parametersList);
            returnIdx += 3;
        }
        return parametersList;
    }

    private void processDetectResult() {
        if (mIsMovingCubePoint) {
            return;
        }
        // Without a fresh full detection, nothing is drawn; the dynamic cube is cleared only after
        // enough empty detections.
        if (!mHasCubeDetected || mCubeDetectorCopy.length == 0) {
            if (mClearDynamicCubeCounter > MAX_CLEAR_DYNAMIC_CUBE_NUM && mHasDrawDynamicCube) {
                clearDynamicCubeWhenNoDetectResult();
                mClearDynamicCubeCounter = 0;
                return;
            }
            // Also covers the zero-length copy left by clearDynamicCubeWhenNoDetectResult.
            mHasCubeDetected = false;
            return;
        }
        ArrayList<Vector3> cubePointsList = new ArrayList<>(8);
        // Corner idx is read from indices idx*3 to idx*3+2 of the flat detection array.
        for (int idx = 0; idx < 8; idx++) {
            cubePointsList.add(new Vector3(mCubeDetectorCopy[idx * 3],
                mCubeDetectorCopy[idx * 3 + 1],
                mCubeDetectorCopy[idx * 3 + 2]));
        }
        sortCubePointInSceneKitOrder(cubePointsList);

        ArControlUtil.logAllPoints("firstdraw", mCubePoints);
        // The list is rebuilt from mCubePoints, so the volume report and the drawn cube both use
        // mCubePoints rather than the raw detector order.
        cubePointsList.clear();
        for (int idx = 0; idx < 8; idx++) {
            cubePointsList.add(mCubePoints[idx]);
        }
        ArrayList<Double> cubeVolumes = SceneKitUtils.getReportVolumeResults(cubePointsList);
        // Entries 0 to 2 of the volume results are passed as the three reported values.
        ReporterWrap.atEndVolumePoint(CollectionUtil.getListDouble(cubeVolumes, 0),
            CollectionUtil.getListDouble(cubeVolumes, 1),
            CollectionUtil.getListDouble(cubeVolumes, 2), getModeName());
        drawDynamicCube();
        // Consumes the detection so the same result is not drawn again on the next pass.
        mHasCubeDetected = false;
    }
}
