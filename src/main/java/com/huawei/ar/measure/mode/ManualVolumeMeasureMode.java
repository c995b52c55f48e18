/*
 * Lets the user draw a cuboid by tapping while the screen centre points at a surface, with
 * mClickCounter counting taps from 1 to 4. onMeasureClick only records a tap by raising the
 * counter and mHasMeasureClick. Each render pass, measureRendering first applies any revoke, then
 * hit-tests the viewport centre and updates the live preview, and on a pending tap stores the
 * point into mCubePoints with an anchor. After the fourth tap the cube turns solid, and
 * updateSolidCubePosition refreshes it every frame, broadcasting and recording the result once.
 * mWaitMeasureClickProcess links the two sides: a tap waits up to 100 ms for the next hit-test
 * pass to open it.
 */
package com.huawei.ar.measure.mode;

import android.content.Context;
import android.os.ConditionVariable;

import com.huawei.ar.measure.DetectionThread;
import com.huawei.ar.measure.MeasureEventListener;
import com.huawei.ar.measure.layerrender.SceneKitBaseRender;
import com.huawei.ar.measure.layerrender.SceneKitCubeRenderer;
import com.huawei.ar.measure.layerrender.SceneKitRulerPlaneCollider;
import com.huawei.ar.measure.layerrender.SceneKitRulerRenderer;
import com.huawei.ar.measure.layerrender.SceneKitUtils;
import com.huawei.ar.measure.measurestatus.MeasureStatus;
import com.huawei.ar.measure.ui.UiButtonManager;
import com.huawei.ar.measure.ui.UiUtils;
import com.huawei.ar.measure.utils.ArControlUtil;
import com.huawei.ar.measure.utils.CollectionUtil;
import com.huawei.ar.measure.utils.DfxAutoMeasureUtils;
import com.huawei.ar.measure.utils.Log;
import com.huawei.ar.measure.utils.ReporterWrap;
import com.huawei.hiar.ARFrame;
import com.huawei.hiar.ARPlane;
import com.huawei.hiar.ARPose;
import com.huawei.hms.scene.math.Vector3;

import java.util.ArrayList;
import java.util.Optional;

/**
 * 手动测量体积模式
 *
 * <br>给定的点为自定义绘制的cube
 */
public class ManualVolumeMeasureMode extends VolumeMeasureMode {
    private static final String TAG = "ManualVolumeMeasureMode";

    private static final int CLICK_COUNT_NUM_ONE = 1;
    private static final int CLICK_COUNT_NUM_TWO = 2;
    private static final int CLICK_COUNT_NUM_THREE = 3;
    private static final int CLICK_COUNT_NUM_FOUR = 4;

    /**
     * True from the first processed tap until the fourth tap closes the cube.
     */
    private boolean mIsDrawingCube;
    /**
     * Marks a tap that onMeasureClick accepted but processMeasureClick has not consumed yet; while
     * it is set, further taps are ignored.
     */
    private boolean mHasMeasureClick;

    private boolean mIsNeedRevokeMeasure;  // 是否撤销上个点
    /**
     * Set when a tap arrives after the cube is complete; measureRendering turns it into a fresh
     * first tap through processRestartClick.
     */
    private boolean mIsRestartMeasureClick;

    /**
     * Ranges from 0 (no tap) to 4 (cube closed); a value of 1 to 3 is the index of the corner
     * currently being placed.
     */
    private int mClickCounter;

    /**
     * Collider for the detected horizontal plane that the first taps hit-test against; it stays
     * null while no plane has been found.
     */
    private SceneKitPlane mAlgorithmicPlane;

    public ManualVolumeMeasureMode(MeasureEventListener measureEventListener) {
        super(measureEventListener);

        mAlgorithmicPlane = null;
        mClickCounter = 0;

        mIsDrawingCube = false;
        mHasMeasureClick = false;
        mIsRestartMeasureClick = false;

        mIsNeedRevokeMeasure = false;
    }

    public boolean hasMeasureClicking() {
        return mHasMeasureClick;
    }

    @Override
    public boolean hasMeasured() {
        // A single counted tap already counts as measured, even before the cube is closed.
        return mHasDrawSolidCube || (mClickCounter > 0);
    }

    @Override
    public boolean isMeasuring() {
        // 正在绘制立方体或者正在调整立方体的点
        return mIsDrawingCube || mIsMovingCubePoint;
    }

    @Override
    public String getModeName() {
        return getClass().getSimpleName();
    }

    /**
     * 获取体积模式类型
     *
     * @return 体积模式类型
     */
    @Override
    public UiButtonManager.MeasureModeType getModeType() {
        return UiButtonManager.MeasureModeType.MANUAL_VOLUME_MEASURE_MODE;
    }

    @Override
    public void init(Context context, SceneKitBaseRender baseRender,
        DetectionThread detectionThread) {
        super.init(context, baseRender, detectionThread);
    }

    @Override
    public boolean needDetectionData() {
        return false;
    }

    @Override
    protected void createAlgorithmPlane() {
        // While drawing or adjusting, the plane is frozen so the points already placed keep their
        // reference surface; only the camera-upturned flag is refreshed.
        if (isMeasuring()) {
            mIsCameraUpturned = isCameraUpturned();
            return;
        }
        ARPlane plane = getNearestPlane();
        if (plane == null) {
            // Short gaps in plane detection are tolerated. The counter rises from 0 to 3 over
            // three plane-less frames, and only the fourth consecutive plane-less frame clears the
            // plane and the hit flag.
            boolean isNeedClearAlgorithmPlane = mNoPlaneFrameNum >= 3;
            if (!isNeedClearAlgorithmPlane) {
                mNoPlaneFrameNum++;
                return;
            }

            clearAlgorithmPlane();
            mHasHitPlane = false;
            mNoPlaneFrameNum = 0;
            return;
        }

        mHitArPlane = plane;
        refreshAlgorithmPlane(mHitArPlane);

        mHasHitPlane = true;
        mNoPlaneFrameNum = 0;

        // The centre circle follows the plane only when no cube point is being dragged, so a drag
        // keeps the circle where it is.
        if (!mIsMovingCubePoint) {
            updateCircleRendererPosition(mAlgorithmicPlane.getRulerPlane());
            updateCircleRendererNormal(mAlgorithmicPlane.getRulerPlane());
        }

        // The cube renderer is created lazily once, on the first frame that has a plane, and then
        // reused.
        if (mCubeRenderer == null) {
            mCubeRenderer = new SceneKitCubeRenderer(mBaseRender);
            Log.debug(TAG, "create CubeRenderer");
        }
    }

    @Override
    public boolean checkIsNearCamera() {
        return checkCirclePositionNearCamera();
    }

    private void refreshAlgorithmPlane(ARPlane arPlane) {
        ARPose arPose = arPlane.getCenterPose();

        // 如果当前平面高度与新的平面高度不同，则清除当前平面
        if (mAlgorithmicPlane != null
            && Math.abs(mAlgorithmicPlane.getArPlaneTranslation().y - arPose.ty()) > 1e-05F) {
            clearAlgorithmPlane();
        }

        // This is reached after the clear above, or on first use, so at most one collider is kept
        // in the renderer at a time.
        if (mAlgorithmicPlane == null) {
            Vector3 translation = new Vector3(arPose.tx(), arPose.ty(), arPose.tz());
            SceneKitRulerPlaneCollider rulerPlane = createSceneKitPlane(arPlane);
            mAlgorithmicPlane = new SceneKitPlane(translation, rulerPlane, arPlane);
            mBaseRender.addObject(mAlgorithmicPlane.getRulerPlane());
        }
    }

    private void clearAlgorithmPlane() {
        if (mAlgorithmicPlane != null) {
            mBaseRender.removeObject(mAlgorithmicPlane.getRulerPlane(), true);
            mAlgorithmicPlane = null;
        }
    }

    private void clearRevokeFlag() {
        mIsNeedRevokeMeasure = false;
        // Steps back one tap; at 0 it only resets the flag, so a revoke with no points does
        // nothing.
        if (mClickCounter > 0) {
            mClickCounter--;
        }
    }

    private void processClickCubePoint() {
        // 立方体是手动测量模式，需要判断手动测量的点击标记
        boolean isMoveOrStartMeasure = (mClickCounter == 0 || mIsMovingCubePoint);
        // Counter 3 with no pending tap means the third tap has already built the base rectangle,
        // so the height preview must hit the vertical face in mCubePlanes[1].
        boolean isMeasuredOrGetPointBeforeClick = (mClickCounter == 3 && !mHasMeasureClick);
        boolean isMeasuring = (isMoveOrStartMeasure || mHasDrawSolidCube);

        if (isMeasuring) {
            mWaitMeasureClickProcess.open();
            return;
        }

        // 已点击了内部测量并且还未计算获得点,测量点为斜面
        SceneKitRulerPlaneCollider planeCollider = null;
        // The taps for the height, including the pending fourth tap, are tested against the
        // vertical face. Earlier taps use the horizontal plane, and planeCollider stays null if
        // neither exists.
        if (isMeasuredOrGetPointBeforeClick || (mClickCounter == 4)) {
            planeCollider = mCubePlanes[1];
        } else if (mAlgorithmicPlane != null) {
            planeCollider = mAlgorithmicPlane.getRulerPlane();
        }
        // The hit test runs at the viewport centre, the point the user aims with the circle, not
        // at the touch position.
        Optional<?> hitResultOptional =
            getHitResultOfSceneKitPlane(planeCollider, mGlViewportWidth / 2.0f, mGlViewportHeight / 2.0f);

        // On a miss the gate is still opened, so a waiting onMeasureClick is released and the
        // pending tap is kept for a later frame.
        SceneKitRulerRenderer.HitResult hitResult = (SceneKitRulerRenderer.HitResult) hitResultOptional.orElse(null);
        if (hitResult == null) {
            Log.debug(TAG, "Center hit failed!");

            // 已开启自定义绘制立方体但没有命中平面
            if (mIsDrawingCube && mHasHitPlane) {
                mHasHitPlane = false;
            }
            mWaitMeasureClickProcess.open();
            return;
        }

        // 统一 立方体结果中心点测量和手动测量的法向到射线检测的法向
        updateCircleRendererNormal(hitResult.getHitNormal());
        updateCircleRendererPosition(hitResult.getHitPoint());

        // 已开启自定义绘制立方体且有命中平面
        if (mIsDrawingCube && !mHasHitPlane) {
            mHasHitPlane = true;
        }

        // This runs every frame, not only on taps, which produces a rubber-band preview that
        // follows the centre hit.
        updateCubeByHitPoint(hitResult.getHitPoint());
        mWaitMeasureClickProcess.open();
    }

    private void updateCubeByHitPoint(Vector3 hitPoint) {
        ArrayList<Vector3> arrayPoints = new ArrayList<>(8);
        switch (mClickCounter) {
            // After the first tap the preview is a line from the fixed corner 3 to the current hit
            // point; later frames skip processMeasureClick because the tap flag is already
            // cleared.
            case CLICK_COUNT_NUM_ONE:
                
                // 点击第一个点
                processMeasureClick(mClickCounter, hitPoint);
                arrayPoints.add(mCubePoints[3]);
                arrayPoints.add(hitPoint);

                mCubeRenderer.setSolid(false);
                mBaseRender.addObject(mCubeRenderer);
                mCubeRenderer.update(arrayPoints);
                break;
            // This previews the base rectangle: corners 3 and 2 are fixed, and the other edge is
            // shifted by the hit point's perpendicular distance from the line through them.
            case CLICK_COUNT_NUM_TWO:
                // 第三个点 落在与第四个点一轴线
                processMeasureClick(mClickCounter, hitPoint);
                ArrayList<Vector3> thirdRectPoint = calcRectPoint(mCubePoints[3], mCubePoints[2], hitPoint);
                arrayPoints.add(CollectionUtil.getListPoint(thirdRectPoint, 0));
                arrayPoints.add(CollectionUtil.getListPoint(thirdRectPoint, 1));
                arrayPoints.add(mCubePoints[2]);
                arrayPoints.add(mCubePoints[3]);
                mCubeRenderer.update(arrayPoints);
                break;
            // processMeasureClick runs first, so on the tap frame mCubePoints[0..3] are already
            // the sorted base corners when they are read below.
            case CLICK_COUNT_NUM_THREE:

                // 第四个点 建立正方体面
                processMeasureClick(mClickCounter, hitPoint);
                for (int i = 0; i < 4; i++) {
                    arrayPoints.add(mCubePoints[i]);
                }
                // The eight preview vertices are the base followed by the top face, which is the
                // base moved by the hit point's offset from edge 0–1.
                ArrayList<Vector3> fourthRectPoint = calcUpRectPoint(hitPoint);

                for (int j = 0; j < 4; j++) {
                    arrayPoints.add(fourthRectPoint.get(j));
                }
                mCubeRenderer.update(arrayPoints);
                break;
            // This branch runs only once, because the next frame sees mHasDrawSolidCube and stops
            // before the hit test.
            case CLICK_COUNT_NUM_FOUR:

                // 第五个点，闭合正方体
                processMeasureClick(mClickCounter, hitPoint);

                // Setting the broadcast and record flags here makes updateSolidCubePosition report
                // this result exactly once.
                mCubeRenderer.setSolid(true);
                mHasDrawSolidCube = true;
                mIsNeedBroadcast = true;
                mIsNeedRecord = true;
                ArControlUtil.logAllPoints("FirstDraw", mCubePoints);
                break;
            default:
                break;
        }
    }

    @Override
    protected void clearSceneKitRes() {
        super.clearSceneKitRes();

        // The counter and flags are reset after the base class clears its resources, returning the
        // mode to the no-tap state.
        mClickCounter = 0;
        mHasMeasureClick = false;
        mIsDrawingCube = false;
    }

    private void processRevokePoint() {
        // The flag is set by revoke and consumed here at the start of a render pass, so the
        // removal happens on the render side.
        if (!mIsNeedRevokeMeasure) {
            return;
        }

        // Each case removes what the current tap created. At 1, corner 3 and the preview line are
        // removed; at 2, corner 2; at 3, the two derived base corners and the vertical face.
        switch (mClickCounter) {
            case CLICK_COUNT_NUM_ONE:

                // 移除测量开始的那个点
                mBaseRender.removeObject(mCubeRenderer, false);
                mIsDrawingCube = false;

                deletePointAnchor(3);

                break;
            case CLICK_COUNT_NUM_TWO:

                // 移除testpoint2
                deletePointAnchor(2);
                break;
            case CLICK_COUNT_NUM_THREE:

                deletePointAnchor(0);
                deletePointAnchor(1);
                deleteSceneKitPlaneByType(1);
                break;
            default:
                break;
        }

        // Lowering the counter makes the next hit test preview the previous step again. For
        // example, a revoke at 2 leaves 1, and the line from corner 3 reappears.
        clearRevokeFlag();
    }

    @Override
    public void measureRendering() {
        // The revoke is applied before the click so the hit test uses the decremented counter, and
        // the clear and restart run after it.
        processRevokePoint();
        processClickCubePoint();

        if (mIsNeedClearRes) {
            clearSceneKitRes();
            mIsNeedClearRes = false;
        }

        if (mHasDrawSolidCube) {
            updateSolidCubePosition();
        }

        // The restart runs last, so the new first tap is handled by processClickCubePoint on the
        // following frame.
        if (mIsRestartMeasureClick) {
            processRestartClick();
        }
    }

    private void updateSolidCubePosition() {
        ArrayList<Vector3> cubeVertices = getAllCubePoints();

        // 立方体移动时，需要渲染实时变化，取消一次面移动结束之后才能更新立方体
        if (mIsMovingCubePoint) {
            mCubeRenderer.update(cubeVertices);
            return;
        }

        mCubeInfo = calcCubeInfo(cubeVertices);
        ArrayList<String> cubeInfo = CollectionUtil.castArrayList(mCubeInfo.clone(), String.class);
        // An empty measurement list skips the frame and leaves the previous rendering unchanged.
        if (cubeInfo.size() == 0) {
            return;
        }

        // A value of -1 means no label is hidden; otherwise that measurement's label is blanked in
        // the copy, leaving mCubeInfo untouched.
        int index = getHideInfoType();
        if (index != -1) {
            cubeInfo.set(index, "");
        }

        // 检查锚点跟踪状态是否正常
        boolean isTrack = checkAnchorsTrackingStatus(mRenderAnchors);
        if (!isTrack) {
            for (int i = 0; i < 8; i++) {
                ArControlUtil.logIfAnchorChanged("VolumeMode Anchor[" + i + "]", mRenderAnchors[i], mCubePoints[i]);
            }
            mBaseRender.removeObject(mCubeRenderer, false);
            clearPointAnchor();
            mHasDrawSolidCube = false;
            Log.debug(TAG, "anchor not tracking, so delete sceneKit cube render");
        } else {
            // The renderer is re-added and set solid on each tracked frame, so a cube that was
            // removed can reappear.
            refreshSceneKitSolidPoint();
            mBaseRender.addObject(mCubeRenderer);
            mCubeRenderer.update(cubeVertices, cubeInfo);
            mCubeRenderer.setSolid(true);
            if (mIsNeedBroadcast) {
                volumeResultBroadcast();
                mIsNeedBroadcast = false;
            }
            if (mIsNeedRecord) {
                addVolumeResultRecord();
                mIsNeedRecord = false;
            }
            setCubePointColor();
            DfxAutoMeasureUtils.writeResultInVolumeMeasureMode(cubeVertices);
        }
    }

    @Override
    protected void checkImageDetect(ARFrame arFrame) {
    }

    @Override
    public void processCircleRendererVisible(boolean isCenterHit) {
        // The aiming circle is hidden during a drag, when no plane is hit, or when the centre
        // already hits an object.
        if (mIsMovingCubePoint || !mHasHitPlane || isCenterHit) {
            setCircleRendererVisible(false);
        } else {
            setCircleRendererVisible(true);
        }
    }

    @Override
    protected float getCenterHitPositionY() {
        final ArrayList<SceneKitRulerRenderer.HitResult> hitResults =
            mBaseRender.hitTestList(mGlViewportWidth / 2.0f, mGlViewportHeight / 2.0f);
        int size = hitResults.size();
        for (int i  = 0; i < size; i++) {
            if (hitResults.get(i).checkIsHit()) {
                return hitResults.get(i).getHitPoint().y;
            }
        }
        
        // Float.MAX_VALUE is returned when nothing at the centre reports a hit.
        return Float.MAX_VALUE;
    }

    @Override
    public void processMeasureTipStatus(boolean isCenterHit) {
        if (!getCircleRendererVisible() || isCenterHit) {
            mMeasureEventListener.updateMeasureTipStatus(false, this);
            return;
        }

        // The click counter is passed on so the tip can match the next corner to be placed.
        mMeasureEventListener.updateMeasureTipStatus(true, this, mClickCounter);
    }

    @Override
    public void processUiToast(boolean isCenterHit) {
        // 点击“画框类测量按钮”后，算法出现結果时，UI需给出“点击屏幕绘制边框”文案提示
        if (mIsMovingCubePoint) {
            mMeasureEventListener.hideGuideTips();
        } else {
            UiUtils.setGuideTips(mContext, mMeasureEventListener, mHasHitPlane, isCenterHit);
        }
    }

    @Override
    public void processUiIconStatus(boolean isCenterHit) {
        // The checks run in priority order: drag, then no tap, then drawing, then a finished cube;
        // any other state only logs.
        if (mIsMovingCubePoint) {
            mMeasureEventListener.setIconByMeasureStatus(MeasureStatus.ADJUSTING_STATUS);
        } else if (mClickCounter == 0) {
            if (mHasHitPlane && !isCenterHit) {
                mMeasureEventListener.setIconByMeasureStatus(MeasureStatus.PREPARED_MEASURE_STATUS);
            } else {
                mMeasureEventListener.setIconByMeasureStatus(MeasureStatus.PREPARED_WITHOUT_MEASURE_STATUS);
            }
        } else if (mIsDrawingCube) {
            if (mHasHitPlane && !isCenterHit) {
                mMeasureEventListener.setIconByMeasureStatus(MeasureStatus.MEASURING_STATUS);
            } else {
                mMeasureEventListener.setIconByMeasureStatus(MeasureStatus.MEASURING_WITHOUT_PLANE_STATUS);
            }
        } else if (mHasDrawSolidCube) {
            if (mHasHitPlane && !isCenterHit) {
                mMeasureEventListener.setIconByMeasureStatus(MeasureStatus.SOLID_MEASURE_STATUS);
            } else {
                mMeasureEventListener.setIconByMeasureStatus(MeasureStatus.SOLID_WITHOUT_PLANE_STATUS);
            }
        }   else {
            Log.debug(TAG, "other IconStatus");
        }
    }

    private void processMeasureClick(int clickCount, Vector3 clickPoint) {
        // Consumes a tap at most once. Render frames without a pending tap return here, leaving
        // stored points untouched, and the flag is cleared at the end.
        if (!mHasMeasureClick) {
            return;
        }

        switch (clickCount) {
            case CLICK_COUNT_NUM_ONE:

                // 点击第一个点
                mCubePoints[3] = clickPoint;
                createPointAnchor(clickPoint, 3);
                ReporterWrap.atStartVolumePoint();
                mIsDrawingCube = true;
                break;
            case CLICK_COUNT_NUM_TWO:

                // 第三个点 落在与第四个点一轴线
                mCubePoints[2] = clickPoint;
                createPointAnchor(clickPoint, 2);
                ReporterWrap.atStartVolumePoint();
                break;
            case CLICK_COUNT_NUM_THREE:

                // 第四个点 建立正方体面 当前平面和algorithmPlane 垂直
                ArrayList<Vector3> thirdPointRectList = getRectPointsByThreePoints(clickPoint);
                ArControlUtil.logAllPoints("thirdPoint", thirdPointRectList);
                sortRectPointTypeInSceneKitOrder(thirdPointRectList, 0);
                ArControlUtil.logAllPoints("afterOrder", mCubePoints);
                for (int i = 0; i < 4; i++) {
                    createPointAnchor(mCubePoints[i], i);
                }
                // The vertical face built on the base becomes the hit surface for the fourth tap.
                mCubePlanes[1] = createSceneKitPlaneByType(1);
                ReporterWrap.atStartVolumePoint();
                break;
            case CLICK_COUNT_NUM_FOUR:

                // 第五个点，闭合正方体
                ArrayList<Vector3> cubePoints = new ArrayList<>(8);
                ArrayList<Vector3> listCubePoints = calcUpRectPoint(clickPoint);
                for (int i = 0; i < 4; i++) {
                    cubePoints.add(mCubePoints[i]);
                }
                cubePoints.addAll(listCubePoints);
                // The final corner order comes from the sort, which runs before anchors and planes
                // are refreshed so they are built from the sorted corners.
                sortCubePointInSceneKitOrder(cubePoints);
                refreshAnchorAndSceneKitPlane();
                mIsDrawingCube = false;

                ArrayList<Double> signalValues = SceneKitUtils.getReportVolumeResults(cubePoints);
                ReporterWrap.atEndVolumePoint(CollectionUtil.getListDouble(signalValues, 0),
                    CollectionUtil.getListDouble(signalValues, 1), CollectionUtil.getListDouble(signalValues, 2),
                    getModeName());
                break;
            default:
                break;
        }
        // Clearing the flag here lets onMeasureClick accept the next tap.
        mHasMeasureClick = false;
    }

    private void processRestartClick() {
        clearSceneKitRes();
        mIsRestartMeasureClick = false;

        // The restart tap counts as the first corner of a new cube, so the counter jumps straight
        // to 1 with the tap pending.
        mClickCounter = 1;
        mHasMeasureClick = true;
    }

    @Override
    public void onMeasureClick() {
        // A tap is dropped while the previous one is still pending, so one render pass handles at
        // most one tap.
        if (mHasMeasureClick) {
            Log.debug(TAG, "onMeasureClick last is still process " + mClickCounter);
            return;
        }
        // The tap waits until the next processClickCubePoint opens the gate, or until 100 ms pass,
        // so it is counted after that hit-test pass.
        mWaitMeasureClickProcess.close();
        mWaitMeasureClickProcess.block(100L);

        // Taps beyond the fourth do not raise the counter; they ask for a restart instead.
        if (mClickCounter >= CLICK_COUNT_NUM_FOUR) {
            mIsRestartMeasureClick = true;
        } else {
            mClickCounter++;
            Log.debug(TAG, "onMeasureClick mClickCounter is " + mClickCounter);
            mHasMeasureClick = true;
        }
    }

    @Override
    public void revoke() {
        // At 4 the whole cube is cleared, because a revoke there discards the closed cube;
        // otherwise only the last point is revoked.
        if (mClickCounter == CLICK_COUNT_NUM_FOUR) {

            // 用撤销方法去删除第五个点击的点，不执行点击创建的正方体
            mIsNeedClearRes = true;
        } else {
            mIsNeedRevokeMeasure = true;
        }
    }

    @Override
    public boolean getDetectStatus() {
        return false;
    }

    @Override
    public void deInit(ConditionVariable detectFinishedFlag) {
        super.deInit(detectFinishedFlag);

        // The base class is shut down first, then this mode's own plane collider is removed from
        // the renderer.
        clearAlgorithmPlane();
        Log.debug(TAG, "deInit out >>");
    }

    private ArrayList<Vector3> getRectPointsByThreePoints(Vector3 thirdPoint) {
        ArrayList<Vector3> arrayPoints = new ArrayList<>(4);
        // The two corners that calcRectPoint shifts from corners 3 and 2 come first, then corners
        // 2 and 3, giving a loop in which adjacent entries share an edge.
        ArrayList<Vector3> rectPoints = calcRectPoint(mCubePoints[3], mCubePoints[2], thirdPoint);
        arrayPoints.addAll(rectPoints);
        arrayPoints.add(mCubePoints[2]);
        arrayPoints.add(mCubePoints[3]);
        return arrayPoints;
    }

    /**
     * Builds the top face: corners 0 and 1 are moved by the tap's perpendicular offset from edge
     * 0–1, and corners 2 and 3 get the same offset by adding their difference from 1 and 0.
     */
    private ArrayList<Vector3> calcUpRectPoint(Vector3 point) {
        ArrayList<Vector3> arrayPoints = new ArrayList<>(4);
        ArrayList<Vector3> firstRectPoint = calcRectPoint(mCubePoints[0], mCubePoints[1], point);
        arrayPoints.add(CollectionUtil.getListPoint(firstRectPoint, 0));
        arrayPoints.add(CollectionUtil.getListPoint(firstRectPoint, 1));
        // Corner 2 minus corner 1, plus shifted corner 1, gives corner 2 plus the same offset.
        Vector3 poinTwo = new Vector3(mCubePoints[2]);
        poinTwo.subtract(mCubePoints[1]);
        poinTwo.add(CollectionUtil.getListPoint(firstRectPoint, 1));
        arrayPoints.add(poinTwo);
        Vector3 poinThree = new Vector3(mCubePoints[3]);
        poinThree.subtract(mCubePoints[0]);
        poinThree.add(firstRectPoint.get(0));
        arrayPoints.add(poinThree);
        return arrayPoints;
    }

    /**
     * Returns the first two points each moved by the component of the third point that is
     * perpendicular to the line through them. For example, with first (1,0,0), second (0,0,0) and
     * click (0.5,0,2), the projection is (0.5,0,0) and the offset is (0,0,2), which gives (1,0,2)
     * and (0,0,2).
     */
    private ArrayList<Vector3> calcRectPoint(Vector3 mCubeInfo, Vector3 vector3, Vector3 clickPoint) {
        Vector3 lineNormal = new Vector3(clickPoint);
        lineNormal.subtract(vector3);
        Vector3 cubeVector = new Vector3(mCubeInfo);
        cubeVector.subtract(vector3);
        // Two coincident points define no line, so an empty list is returned.
        if (cubeVector.length() == 0) {
            Log.debug(TAG, "calcRectPoint divider zero");
            return new ArrayList<>(3);
        }
        // The length is divided out before normalising, which turns the dot product into the
        // signed projection length along the line.
        float dotValue = cubeVector.dot(lineNormal) / cubeVector.length();
        cubeVector.normalizeVector3();
        cubeVector.multiply(dotValue);
        // The click vector minus its projection along the line is the perpendicular offset shared
        // by both returned corners.
        Vector3 subLength = new Vector3(lineNormal);
        subLength.subtract(cubeVector);
        ArrayList<Vector3> arrayPoints = new ArrayList<>(3);
        Vector3 poinOne = new Vector3(mCubeInfo);
        poinOne.add(subLength);
        arrayPoints.add(poinOne);
        Vector3 poinFour = new Vector3(vector3);
        poinFour.add(subLength);
        arrayPoints.add(poinFour);
        return arrayPoints;
    }
}
