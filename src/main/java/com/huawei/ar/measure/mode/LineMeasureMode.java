/*
 * Implements a line-measuring mode in which each press of the measure button either starts a new
 * line at the point under the screen-centre circle or fixes the end of the line in progress, and
 * touch drags move a picked endpoint while lines attached to that line's midpoint follow. Each
 * frame, measureRendering consumes corner-detector output, re-poses lines from their AR anchors,
 * and snaps the centre circle to line points or detected corners. It then applies the pending
 * click, revoke and delete flags set by onMeasureClick, revoke and delete. onTouchEvent queues
 * touch events and checkManualAdjust drains them one at a time; a finished drag sets mIsTouchUp,
 * which the next measureRendering completes, and results are saved one frame later. Results leave
 * as a JSON broadcast and as per-line records whose ids link lines to saved images.
 */
package com.huawei.ar.measure.mode;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.ConditionVariable;
import android.util.ArrayMap;
import android.view.MotionEvent;

import com.huawei.ar.measure.DetectionThread;
import com.huawei.ar.measure.MeasureEventListener;
import com.huawei.ar.measure.constant.CommonPara;
import com.huawei.ar.measure.layerrender.SceneKitBaseRender;
import com.huawei.ar.measure.layerrender.SceneKitCircleRenderer;
import com.huawei.ar.measure.layerrender.SceneKitLineRenderer;
import com.huawei.ar.measure.layerrender.SceneKitRulerPlaneCollider;
import com.huawei.ar.measure.layerrender.SceneKitRulerRenderer;
import com.huawei.ar.measure.layerrender.SceneKitUtils;
import com.huawei.ar.measure.measurestatus.MeasureStatus;
import com.huawei.ar.measure.ui.UiButtonManager;
import com.huawei.ar.measure.ui.UiUtils;
import com.huawei.ar.measure.utils.AppUtil;
import com.huawei.ar.measure.utils.ArControlUtil;
import com.huawei.ar.measure.utils.DataBroadcast;
import com.huawei.ar.measure.utils.DfxAutoMeasureUtils;
import com.huawei.ar.measure.utils.Log;
import com.huawei.ar.measure.utils.ReporterWrap;
import com.huawei.hiar.ARAnchor;
import com.huawei.hiar.ARFrame;
import com.huawei.hiar.ARHitResult;
import com.huawei.hiar.ARPlane;
import com.huawei.hiar.ARPoint;
import com.huawei.hiar.ARPose;
import com.huawei.hms.scene.math.Vector2;
import com.huawei.hms.scene.math.Vector3;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.concurrent.ArrayBlockingQueue;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 测量线工具，支持拖拽调整测量线端点，点选测量线并调整导致的测量线分支跟随调整，撤销和删除
 */
public class LineMeasureMode extends MeasureMode {
    /**
     * TAG is also returned by getCategoryName and written as the "mode" value of the broadcast
     * JSON, so changing it changes both outputs.
     */
    private static final String TAG = "LineMeasureMode";

    /**
     * Keys of the per-line record JSON built in addLineResultRecord; the length key matches the
     * literal "lengthStr" used by lineResultBroadcast.
     */
    private static final String MEASURE_MODE_NAME = "mode";
    private static final String LINE_INFORAMATION = "lengthStr";
    private static final String RECORD_UNIQUE_ID = "id";

    /**
     * Pixel offset subtracted from both touch coordinates before picking or hit testing during a
     * drag, so the adjusted point lies up and to the left of the finger. Touches less than this
     * far from the top or left edge skip the feature-point test in getManualAdjustPoint, because
     * the shifted coordinate would be negative.
     */
    private static final int HIT_OFFSET = 70;
    /**
     * When mLines already holds this many lines, createNewLine removes the oldest line before
     * appending the new one, so the list never grows past it.
     */
    private static final int MAX_LINE_NUM = 20;
    /**
     * Capacity of mQueuedSingleTaps; offer fails once two events are waiting, and onTouchEvent
     * returns that failure.
     */
    private static final int MAX_MOTION_EVENT_NUM = 2;
    /**
     * A detector result counts as valid in processDetectResult only when it holds exactly this
     * many ints, read as an x, y screen point.
     */
    private static final int LINE_MAX_DETECT_RESULT_NUM = 2;
    /**
     * Start value of mHasCompletedUpdateLinesCount; see saveManualAdjustmentResult for how it
     * delays saving by one frame.
     */
    private static final int COMPLETED_UPDATE_LINES_COUNT = 1;

    /**
     * Minimum absolute projection, onto the start plane's normal, of the vector from a feature
     * point to the line start, required by checkHitPointToStartPlane.
     */
    private static final float COMPARE_DISTANCE_CM = 0.05f;
    private static final float MAX_ANGLE_VALUE = 180.0f;
    /**
     * Per-axis tolerance in isSamePosition. Positions differing by more than this on any axis are
     * treated as different points.
     */
    private static final float FLOAT_EQUAL_PRECISION = 1e-6f;

    private static final int CORNER_DETECT_RANGE = 48;

    // 点云拾取点相对起点平面法向的夹角范围
    private static final float MIN_PICK_POINT_CLOUD_ANGLE_VALUE = 0.34906587f;
    /**
     * The angle from Vector3.angleBetween is compared against MIN and MAX here, so these two
     * values are in the same unit that call returns.
     */
    private static final float MAX_PICK_POINT_CLOUD_ANGLE_VALUE = 2.792527f;
    private static final float PICK_CORRECTION_VALUE = 0.005f;

    // 调整完成后等待保存结果的帧计数
    private int mHasCompletedUpdateLinesCount;

    // 记录按下时的时间
    private long mStartTime = 0;

    /**
     * Set by onMeasureClick and cleared by processMeasureClick on the next frame that has a pick
     * plane, even when no 3D position was found.
     */
    private boolean mIsMeasureClicking = false;
    /**
     * True while an endpoint drag is active. It gates checkManualAdjust and pauses anchor updates,
     * circle refresh and unfinished-line updates. It is never set when the touch landed on a
     * midpoint.
     */
    private boolean mIsNeedUpdatePickLine = false;
    /**
     * Set by completeAdjustLine when a drag ends. The next measureRendering runs
     * onTouchPickLineComplete, and each new touch event clears the flag first.
     */
    private boolean mIsTouchUp = false;
    /**
     * Delete and revoke requests are only flagged here and carried out inside measureRendering,
     * after that frame's click has been processed.
     */
    private boolean mIsNeedDeleteLines = false;
    private boolean mIsNeedRevokeLines = false;

    /**
     * Together with mHasCompletedUpdateLinesCount, this delays the broadcast and record save after
     * a drag until the frame after onTouchPickLineComplete.
     */
    private boolean mHasCompletedManualAdjustment;
    /**
     * True from createNewLine until the line is finished or removed, and also while
     * updateAdjustingLine moves an endpoint. isMeasuring reports it, and it makes the last line
     * share one anchor for both ends.
     */
    private boolean mHasLineMeasuringOrAdjusting;
    /**
     * Whether a plane (or, while measuring, a scene or feature-point hit) is currently available.
     * It gates corner detection, circle visibility and the UI status.
     */
    private boolean mHasPlaneTemp;

    /**
     * Set when ACTION_DOWN picks a midpoint. An ACTION_UP within 500 ms then shows the picked
     * line's length, and no drag starts.
     */
    private boolean mIsManualPickMiddle;
    private SceneKitLineRenderer mManualPickedLine;

    /**
     * Index in mLines and point type of the line point the centre circle is snapped to; both are
     * -1 when there is no line snap. A snap to a detected corner leaves them at -1.
     */
    private int mAdsorptionPointLineIndex = -1;
    private int mAdsorptionPointType = -1;

    /**
     * Set when a new line starts on a snapped line point. completeLineMeasuring reads it to decide
     * whether earlier lines are kept.
     */
    private boolean mIsStartPointConnectOtherLine = false;
    /**
     * Midpoint picked by getPickPointOfLines during the current drag step. It takes precedence
     * over any other picked line point in getManualAdjustPoint.
     */
    private Vector3 mPickedMiddlePoint = null;

    /**
     * Collider of the nearest AR plane, set by createAlgorithmPlane. It is the hit-test surface
     * for the centre position and for detected corners, and it becomes the start plane of new
     * lines.
     */
    private SceneKitRulerPlaneCollider mPickPlane = null;
    /**
     * Lines in creation order. When a measurement is in progress, the last entry is the unfinished
     * line, and several methods rely on that ordering.
     */
    private ArrayList<SceneKitLineRenderer> mLines = new ArrayList<>(MAX_LINE_NUM);
    private ArrayBlockingQueue<MotionEvent> mQueuedSingleTaps = new ArrayBlockingQueue<>(MAX_MOTION_EVENT_NUM);

    /**
     * Static, so the running guard in cornerDetector is shared by every instance of this mode.
     */
    private static boolean isCornerDetectorInit;
    private static boolean isCornerDetectorRunning;

    /**
     * Detector state: mEdgeAdsorptionResult holds the latest raw screen point, and
     * processDetectResult turns it into mEdgePointResult, a hit on mPickPlane, while setting
     * mIsDetectedEdgePointSuccess.
     */
    private boolean mIsDetectedEdgePointSuccess;
    private int[] mEdgeAdsorptionResult;
    private SceneKitRulerRenderer.HitResult mEdgePointResult;

    static {
        // Loaded once when the class initialises. The native cornerDetect below needs it, and a
        // missing library makes class loading throw UnsatisfiedLinkError.
        System.loadLibrary("corner_detect");
    }

    public LineMeasureMode (MeasureEventListener listener) {
        super(listener);
    }

    @Override
    public void init(Context context, SceneKitBaseRender renderer, DetectionThread modeDetection) {
        // Clears the drag and measuring flags so a re-initialised mode does not resume an old
        // adjustment.
        super.init(context, renderer, modeDetection);
        mIsNeedUpdatePickLine = false;
        mHasLineMeasuringOrAdjusting = false;
    }

    @Override
    public void deInit(ConditionVariable sync) {
        // Drops queued touch events, removes all lines with their anchors, resets snapping, and
        // removes the scene planes.
        super.deInit(sync);
        mQueuedSingleTaps.clear();
        clearSceneKitRes();
        clearSceneKitPlanes();
        Log.debug(TAG, "deInit out >>");
    }

    @Override
    public UiButtonManager.MeasureModeType getModeType() {
        return UiButtonManager.MeasureModeType.LINE_MEASURE_MODE;
    }

    @Override
    public boolean isMeasuring() {
        return mHasLineMeasuringOrAdjusting;
    }

    @Override
    public boolean hasMeasured() {
        return mLines.size() > 0;
    }

    @Override
    public String getCategoryName() {
        return TAG;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public String getModeName() {
        return getClass().getSimpleName();
    }

    @Override
    public boolean getDetectStatus() {
        return false;
    }

    public boolean isMeasureClicking() {
        return mIsMeasureClicking;
    }

    /**
     * Corner detection is requested only when the base class allows it, the camera is not moving
     * fast, the circle is not already snapped, and the IS_ADSORPTION_CORNER_POINT switch is on.
     */
    @Override
    public boolean needDetectionData() {
        if (!super.needDetectionData()) {
            return false;
        }
        // 快速移动暂停检测
        if (mCameraMovingState == CameraMovingState.MOVING_FAST) {
            return false;
        }
        // 定位线的吸附状态为true时跳过图像检测
        if (mArCircleRenderer != null && mArCircleRenderer.getPointAdsorptionStatus()) {
            return false;
        }
        // 触发开关
        return DfxAutoMeasureUtils.IS_ADSORPTION_CORNER_POINT;
    }

    @Override
    public void onMeasureClick() {
        mIsMeasureClicking = true;
        if (mMeasureEventListener != null) {
            mMeasureEventListener.invokeVibration(false);
        }
    }

    @Override
    public void delete() {
        mIsNeedDeleteLines = true;
    }

    @Override
    public void revoke() {
        mIsNeedRevokeLines = true;
    }

    /**
     * Removes the newest line, whether finished or in progress, together with its anchors. If the
     * circle was snapped to that line, the snap is cleared so the index does not point past the
     * list. Measuring stops even when no line was removed.
     */
    private void revokeLines() {
        if (mBaseRender != null) {
            if (mLines.size() > 0) {
                SceneKitLineRenderer line = mLines.get(mLines.size() - 1);
                mBaseRender.removeObject(line, true);
                line.delAllPointsAnchor();
                if (mAdsorptionPointLineIndex == mLines.size() - 1) {
                    mAdsorptionPointLineIndex = -1;
                    mAdsorptionPointType = -1;
                    mArCircleRenderer.setPointAdsorptionStatus(false);
                }
                mIsStartPointConnectOtherLine = false;
                mLines.remove(mLines.size() - 1);
            }
        }
        mHasLineMeasuringOrAdjusting = false;
    }

    /**
     * Removes every line from the renderer and deletes its anchors before the list is cleared;
     * this does nothing when the list is empty or there is no base renderer.
     */
    private void clearLines() {
        int linesSum = mLines.size();
        if ((linesSum <= 0) || (mBaseRender == null)) {
            return;
        }
        for (int i = 0; i < linesSum; ++i) {
            SceneKitLineRenderer line = mLines.get(i);
            mBaseRender.removeObject(line, true);
            line.delAllPointsAnchor();
        }
        mLines.clear();
    }

    /**
     * Full reset used by delete and deInit: lines, start-link flag, snap index and type, circle
     * snap and scale (0.5, the unsnapped size), and the measuring flag.
     */
    private void clearSceneKitRes() {
        clearLines();
        mIsStartPointConnectOtherLine = false;
        mAdsorptionPointLineIndex = -1;
        mAdsorptionPointType = -1;
        if (mArCircleRenderer != null) {
            mArCircleRenderer.setPointAdsorptionStatus(false);
            mArCircleRenderer.setCenterPointerScale(0.5f);
        }
        mHasLineMeasuringOrAdjusting = false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Touches are ignored, and reported as handled, when there are no lines or the mode is
        // inactive, so dragging needs at least one existing line.
        if ((mLines.size() == 0) || !mIsModeActive) {
            return true;
        }
        if (event == null) {
            return true;
        }
        mIsTouchUp = false;
        switch (event.getAction()) {
            case MotionEvent.ACTION_CANCEL:
                completeAdjustLine();
                break;
            case MotionEvent.ACTION_DOWN:
                // MODE里面自己计算, 手指移动会发送Move命令
                mQueuedSingleTaps.clear();
                manualPickLine(event.getX(), event.getY());
                mStartTime = System.currentTimeMillis();
                break;
            case MotionEvent.ACTION_UP:
                // A tap counts only when it ends within 500 ms on a midpoint of a line that has
                // not been deleted. For example, down at 1000 ms and up at 1300 ms on a midpoint
                // shows that line's length; up at 1600 ms does not.
                boolean valid = System.currentTimeMillis() - mStartTime < 500L && mIsManualPickMiddle
                        && mManualPickedLine != null && !mManualPickedLine.isDelete();
                if (valid) {
                    mDisplayMeasureResult.displayLineModeResult(event, SceneKitUtils.getDistanceInfo(mManualPickedLine.getStartPosition(),
                            mManualPickedLine.getEndPosition()));
                    ReporterWrap.atShowMeasureResult();
                }
                completeAdjustLine();
                break;
            default:
                break;
        }
        // Every event reaches the queue, including ACTION_MOVE, which falls through to default.
        // Events are dropped while two are already waiting, and false is returned in that case.
        return mQueuedSingleTaps.offer(event);
    }

    /**
     * 如果选中中点顶点，则记录该线（仅中点顶点）
     * 找到点击的线，更改测量线状态
     */
    private void manualPickLine(float eventX, float eventY) {
        int linesSum = mLines.size();
        mIsManualPickMiddle = false;
        mIsNeedUpdatePickLine = false;
        if (linesSum == 0) {
            return;
        }
        boolean isNeedUpdate = false;
        for (int i = 0; i < linesSum; ++i) {
            SceneKitRulerRenderer.PickResult pickResult = mLines.get(i).pick(eventX, eventY);
            boolean isPicked = pickResult.checkIsPicked();
            int pickType = pickResult.getPickType();
            if (isPicked && mHasLineMeasuringOrAdjusting && pickType != CommonPara.POINT_MIDDLE) {
                return;
            }
            if (isPicked) {
                mLines.get(i).setTouchPickStatus(true);
                mLines.get(i).setTouchPickType(pickType);
                if (pickType == CommonPara.POINT_MIDDLE) {
                    mIsManualPickMiddle = true;
                    mManualPickedLine = mLines.get(i);
                    mIsNeedUpdatePickLine = false;
                }
                isNeedUpdate = true;
            } else {
                // Unpicked lines get type -1, but their touch pick status is left unchanged here;
                // onTouchPickLineComplete clears every status after the drag.
                mLines.get(i).setTouchPickType(-1);
            }
        }
        mIsNeedUpdatePickLine = isNeedUpdate && !mIsManualPickMiddle;
    }

    /**
     * Moves the picked end of a line to toPoint and relabels it with the distance from the other,
     * fixed end. Pick type 0 moves the start and keeps the end fixed, pick type 1 does the
     * opposite, and any other type leaves the line untouched.
     */
    private void updateAdjustingLine(SceneKitLineRenderer renderer, Vector3 toPoint) {
        Vector3 oppositePosition;
        if (renderer.getTouchPickType() == 0) {
            oppositePosition = renderer.getEndPosition();
        } else if (renderer.getTouchPickType() == 1) {
            oppositePosition = renderer.getStartPosition();
        } else {
            return;
        }
        mHasLineMeasuringOrAdjusting = true;
        String distanceInfo = SceneKitUtils.getDistanceInfo(oppositePosition, toPoint);
        renderer.update(renderer.getTouchPickType(), toPoint, distanceInfo);
    }

    /**
     * Replaces both end anchors with new ones at the line's current positions, so the tracking in
     * updateLinesByAnchors starts from where the drag left the line.
     */
    private void refreshLinePointsAnchor(SceneKitLineRenderer renderer) {
        renderer.delAllPointsAnchor();
        ARAnchor startPointAnchor = createAnchorByPoint(renderer.getStartPosition()).orElse(null);
        renderer.setPointAnchor(startPointAnchor, CommonPara.POINT_START);
        ARAnchor endPointAnchor = createAnchorByPoint(renderer.getEndPosition()).orElse(null);
        renderer.setPointAnchor(endPointAnchor, CommonPara.POINT_END);
    }

    /**
     * 端点调整完成后，重新关联中点与该端点重合的线
     */
    private void refreshMiddleLines(SceneKitLineRenderer renderer) {
        if (!renderer.getTouchPickStatus()) {
            return;
        }
        Vector3 touchPoint = null;
        if (renderer.getTouchPickType() == 0) {
            touchPoint = renderer.getStartPosition();
        } else if (renderer.getTouchPickType() == 1) {
            touchPoint = renderer.getEndPosition();
        } else {
            Log.debug(TAG, "PickType not start or end");
        }
        if (touchPoint == null) {
            return;
        }
        int linesSum = mLines.size();
        for (int index = 0; index < linesSum; index++) {
            SceneKitLineRenderer line = mLines.get(index);
            if (!isSamePosition(renderer.getMiddlePosition(), line.getStartPosition())
                && !isSamePosition(renderer.getMiddlePosition(), line.getEndPosition())
                && isSamePosition(line.getMiddlePosition(), touchPoint)) {
                line.setMiddlePickLine(renderer, renderer.getTouchPickType());
            }
        }
    }

    /**
     * Null on either side means different positions. For example, (1,2,3) and (1,2,3.0000005)
     * match, while (1,2,3) and (1,2,3.01) do not.
     */
    private boolean isSamePosition(Vector3 point1, Vector3 point2) {
        if ((point1 == null) || (point2 == null)) {
            return false;
        }
        if (Math.abs(point1.x - point2.x) > FLOAT_EQUAL_PRECISION) {
            return false;
        }
        if (Math.abs(point1.y - point2.y) > FLOAT_EQUAL_PRECISION) {
            return false;
        }
        if (Math.abs(point1.z - point2.z) > FLOAT_EQUAL_PRECISION) {
            return false;
        }
        return true;
    }

    /**
     * Runs once after a drag ends. Midpoint links must be refreshed before the touch pick status
     * is cleared, because refreshMiddleLines returns early for unpicked lines. Every line is then
     * re-anchored, all lines become solid again, and the save countdown starts.
     */
    private void onTouchPickLineComplete() {
        mIsTouchUp = false;
        int linesSum = mLines.size();
        for (int index = 0; index < linesSum; index++) {
            SceneKitLineRenderer line = mLines.get(index);
            refreshMiddleLines(line);
            line.setTouchPickStatus(false);
            refreshLinePointsAnchor(line);
        }
        mHasLineMeasuringOrAdjusting = false;
        setAllLineSolidStatus(true);
        mHasCompletedManualAdjustment = true;
        mHasCompletedUpdateLinesCount = COMPLETED_UPDATE_LINES_COUNT;
    }

    private void setAllLineSolidStatus(boolean isSolid) {
        int linesSum = mLines.size();
        for (int index = 0; index < linesSum; index++) {
            mLines.get(index).setSolid(isSolid);
        }
    }

    /**
     * 线框调整结束
     */
    private void completeAdjustLine() {
        if (mIsNeedUpdatePickLine) {
            if (mMeasureEventListener != null) {
                mMeasureEventListener.invokeVibration(false);
            }
            mIsNeedUpdatePickLine = false;
            mIsTouchUp = true;
            ReporterWrap.atAdjustMeasureResult(getModeName());
        }
    }

    /**
     * Returns the plane stored with the picked endpoint, start for pick type 0 and end for 1. It
     * is empty for other types, when no plane is stored, or when the stored plane is no longer a
     * valid collider.
     */
    private Optional<SceneKitRulerPlaneCollider> getManualAdjustPlane(SceneKitLineRenderer renderer) {
        SceneKitRulerPlaneCollider plane = null;
        if (renderer.getTouchPickType() == 0) {
            plane = renderer.getStartPointPlane();
        } else if (renderer.getTouchPickType() == 1) {
            plane = renderer.getEndPointPlane();
        }
        if (plane != null && !plane.isRulerPlaneColliderValid()) {
            return Optional.empty();
        }
        return Optional.ofNullable(plane);
    }

    /**
     * Hit tests the offset touch point on pickedPlane when updateNewPlane is set, and on
     * mPickPlane otherwise. It is empty when neither plane is available or the hit test misses.
     */
    private Optional<Vector3> getHitPointOfPlane(SceneKitRulerPlaneCollider pickedPlane, boolean updateNewPlane, MotionEvent event) {
        Optional<Vector3> pickPoint = Optional.empty();
        if ((mPickPlane == null) && !updateNewPlane) {
            return pickPoint;
        }
        if (!updateNewPlane) {
            pickedPlane = mPickPlane;
        }
        SceneKitRulerRenderer.HitResult hitResult = pickedPlane.hitTest(event.getX() - HIT_OFFSET, event.getY() - HIT_OFFSET);
        if (hitResult.checkIsHit()) {
            pickPoint = Optional.ofNullable(hitResult.getHitPoint());
        }
        return pickPoint;
    }

    /**
     * Picks this line at the offset touch point. A midpoint hit also hides that line's label and
     * stores the point in mPickedMiddlePoint, so getManualAdjustPoint prefers it.
     */
    private Optional<Vector3> getPickPointOfLines(SceneKitLineRenderer renderer, MotionEvent event) {
        Optional<Vector3> pickPoint = Optional.empty();
        SceneKitRulerRenderer.PickResult pickResult = renderer.pick(event.getX() - HIT_OFFSET, event.getY() - HIT_OFFSET);
        boolean isPicked = pickResult.checkIsPicked();
        int pickType = pickResult.getPickType();
        if (isPicked) {
            pickPoint = Optional.ofNullable(pickResult.getPickPoint());
            if (pickType == CommonPara.POINT_MIDDLE) {
                renderer.setHideLabelStatus(true);
                mPickedMiddlePoint = pickPoint.orElse(null);
            }
        }
        return pickPoint;
    }

    /**
     * Returns the pose translation of the first feature-point (ARPoint) hit in the order
     * mFrame.hitTest lists them, skipping hits without a pose; plane hits are ignored.
     */
    private Optional<Vector3> getHitPointOfArPoint(float eventX, float eventY) {
        List<ARHitResult> hitResultList = mFrame.hitTest(eventX, eventY);
        for (ARHitResult hitResult : hitResultList) {
            if (hitResult.getTrackable() instanceof ARPoint) {
                ARPose arPose = hitResult.getHitPose();
                if (arPose == null) {
                    continue;
                }
                return Optional.of(new Vector3(arPose.tx(), arPose.ty(), arPose.tz()));
            }
        }
        return Optional.empty();
    }

    /**
     * 手动调整线框示例初始化拾取位置，需要判断该拾取点属于端点还是线上
     */
    private Optional<Vector3> getManualAdjustPoint(MotionEvent event) {
        SceneKitRulerPlaneCollider tempPlane = null;
        Vector3 linePoint = null;
        boolean updateNewPlane = false;
        int linesSum = mLines.size();
        mPickedMiddlePoint = null;
        for (int i = 0; i < linesSum; ++i) {
            SceneKitLineRenderer measuredRenderer = mLines.get(i);
            measuredRenderer.setHasUpdatedMiddlePickLine(false);
            measuredRenderer.setHideLabelStatus(false);
            if (!measuredRenderer.getTouchPickStatus()) {
                linePoint = getPickPointOfLines(measuredRenderer, event).orElse(linePoint);
                continue;
            }
            if (updateNewPlane) {
                continue;
            }
            // 更新线
            tempPlane = getManualAdjustPlane(measuredRenderer).orElse(null);
            if (tempPlane != null) {
                updateNewPlane = true;
            }
        }
        Vector3 newHitPoint;
        if (linePoint == null) {
            newHitPoint = getHitPointOfPlane(tempPlane, updateNewPlane, event).orElse(null);
            // Near the top or left edge, the offset coordinates for the feature-point test would
            // be negative, so only the plane hit is used.
            if (event.getX() < HIT_OFFSET || event.getY() < HIT_OFFSET) {
                return Optional.ofNullable(newHitPoint);
            }
            Vector3 hitPointOfArPoint = getHitPointOfArPoint(event.getX() - HIT_OFFSET, event.getY() - HIT_OFFSET).orElse(null);
            if (isChooseArPoint(hitPointOfArPoint, newHitPoint)) {
                newHitPoint = hitPointOfArPoint;
            }
        } else {
            newHitPoint = linePoint;
            if (mPickedMiddlePoint != null) {
                newHitPoint = mPickedMiddlePoint;
            }
        }
        return Optional.ofNullable(newHitPoint);
    }

    /**
     * Moves each line attached to this line's midpoint: its attached start or end is set to the
     * midpoint and its label recomputed, then the call recurses into that line's own followers.
     * For example, if B's start sits on A's midpoint and C's end on B's midpoint, dragging A moves
     * B, which moves C. The updated flag stops a line from being processed twice within one drag
     * step.
     */
    private void updateMiddlePickLine(SceneKitLineRenderer renderer) {
        ArrayMap<SceneKitLineRenderer, Integer> linesMap = renderer.getMiddlePickLineMap();
        if (linesMap.size() == 0) {
            return;
        }
        if (renderer.isUpdatedMiddlePickLine()) {
            return;
        }
        renderer.setHasUpdatedMiddlePickLine(true);
        for (Map.Entry<SceneKitLineRenderer, Integer> nextLine : linesMap.entrySet()) {
            SceneKitLineRenderer line = nextLine.getKey();
            int pickType = nextLine.getValue();
            switch (pickType) {
                case CommonPara.POINT_START:
                    String distance = SceneKitUtils.getDistanceInfo(renderer.getMiddlePosition(), line.getEndPosition());
                    line.update(renderer.getMiddlePosition(), line.getEndPosition(), distance);
                    break;
                case CommonPara.POINT_END:
                    distance = SceneKitUtils.getDistanceInfo(line.getStartPosition(), renderer.getMiddlePosition());
                    line.update(line.getStartPosition(), renderer.getMiddlePosition(), distance);
                    break;
                default:
                    break;
            }
            updateMiddlePickLine(line);
        }
    }

    @Override
    public void do2dImageDetect(byte[] image, int width, int height) {
        // 有平面时才检测角点
        long begin = System.currentTimeMillis();
        int[] cornerPoint = new int[0];
        if (mHasPlaneTemp) {
            cornerPoint = cornerDetector(image, width, height);
            if (!mIsModeActive) {
                Log.debug(TAG, "do2DImageDetect failed! isModeActive is false");
                return;
            }
        }
        Log.info(TAG, "CornerDetector cost = " + (System.currentTimeMillis() - begin));
        float dark = (float) mGlViewportWidth / (float) width;
        mEdgeAdsorptionResult = AppUtil.transformAlgorithmResult(cornerPoint, dark);
    }

    /**
     * The native signature takes height before width; cornerDetector passes them in that order.
     */
    private static native int[] cornerDetect(byte[] image, int height, int width);

    /**
     * The static running flag makes a call that overlaps another one return an empty result
     * instead of entering native code twice. A native result whose first two values are both 0 is
     * treated as no corner and becomes an empty array.
     */
    private static int[] cornerDetector(byte[] image, int width, int height) {
        if (!isCornerDetectorInit) {
            isCornerDetectorInit = true;
        }
        if (isCornerDetectorRunning) {
            return new int[0];
        }
        isCornerDetectorRunning = true;
        int[] ret = cornerDetect(image, height, width);
        isCornerDetectorRunning = false;
        if ((ret[0] == 0) && (ret[1] == 0)) {
            ret = new int[0];
        }
        return ret;
    }

    /**
     * Assigns mPickPlane to every unfinished line: as the start plane when the touch pick type is
     * 0, and as the end plane otherwise. During a drag all lines are unfinished, because
     * checkManualAdjust marks them non-solid.
     */
    private void refreshPlaneOfMeasuringLineRenderer(SceneKitRulerPlaneCollider newPlane) {
        if (newPlane == null) {
            Log.debug(TAG, "newPlane is null");
            return;
        }
        int linesSum = mLines.size();
        for (int index = 0; index < linesSum; index++) {
            SceneKitLineRenderer line = mLines.get(index);
            if (!line.getSolid()) {
                if (line.getTouchPickType() == 0) {
                    line.setStartPointPlane(mPickPlane);
                } else {
                    line.setEndPointPlane(mPickPlane);
                }
            }
        }
    }

    /**
     * Converts the 2D aim point (screen centre, or a detected corner) into a 3D point by hitting
     * both the feature points and mPickPlane, then keeps one through isChooseArPoint. Callers must
     * ensure mPickPlane is non-null.
     */
    private Vector3 choose3dPosition() {
        int[] dataXY = choose2dPosition();
        Vector3 hitPointByArPoint = getHitPointOfArPoint(dataXY[0], dataXY[1]).orElse(null);
        SceneKitRulerRenderer.HitResult hitResult = mPickPlane.hitTest(dataXY[0], dataXY[1]);
        Vector3 hitPointByScenekit = null;
        if (hitResult.checkIsHit() && hitResult.getHitPoint() != null) {
            hitPointByScenekit = hitResult.getHitPoint();
        }
        if (isChooseArPoint(hitPointByArPoint, hitPointByScenekit)) {
            return hitPointByArPoint;
        }
        return hitPointByScenekit;
    }

    /**
     * A feature point is used only while measuring. Any feature-point hit also sets mHasPlaneTemp.
     * It wins outright when the plane was missed; otherwise it must be nearer to the camera than
     * the plane hit and pass checkHitPointToStartPlane.
     */
    private boolean isChooseArPoint(Vector3 pointArPoint, Vector3 pointScenekit) {
        if (!isMeasuring()) {
            return false;
        }
        if (pointArPoint == null) {
            return false;
        }
        mHasPlaneTemp = true;
        if (pointScenekit == null) {
            return true;
        }
        Vector3 cameraTranslation = new Vector3(mCameraPose.tx(), mCameraPose.ty(), mCameraPose.tz());
        double distancePoint = SceneKitUtils.calcDistance(cameraTranslation, pointArPoint);
        double distancePlane = SceneKitUtils.calcDistance(cameraTranslation, pointScenekit);
        Log.debug(TAG, "distancePoint" + distancePoint + "distancePlane" + distancePlane);
        return distancePoint < distancePlane && checkHitPointToStartPlane(pointArPoint);
    }

    /**
     * Accepts a point only for an unfinished last line, when the vector from the point to the line
     * start is nearly parallel to the start plane's normal and its projection on the normal
     * exceeds COMPARE_DISTANCE_CM. With the start at the origin and normal (0,1,0), point
     * (0,0.3,0) gives a vector (0,-0.3,0) at angle pi with projection 0.3, so it is accepted.
     * Point (0.3,0,0) gives angle pi/2, so it is rejected.
     */
    private boolean checkHitPointToStartPlane(Vector3 point) {
        int linesSize = mLines.size();
        if (linesSize == 0) {
            return false;
        }
        SceneKitLineRenderer currentLine = mLines.get(mLines.size() - 1);
        if (currentLine.getSolid()) {
            return false;
        }
        Vector3 startPlaneNormal = currentLine.getStartPointPlane().getNormalVector();
        Vector3 startPoint = currentLine.getStartPosition();
        if (startPlaneNormal == null || startPoint == null) {
            Log.error(TAG, "checkHit normal or start point null");
            return false;
        }
        Vector3 vector = new Vector3(startPoint);
        vector.subtract(point);
        float normalAndVectorAngle = vector.angleBetween(startPlaneNormal);
        float dis = Math.abs(vector.dot(startPlaneNormal));
        Log.debug(TAG, "angle is " + normalAndVectorAngle + " length:" + dis);
        return ((normalAndVectorAngle < MIN_PICK_POINT_CLOUD_ANGLE_VALUE)
            || (normalAndVectorAngle > MAX_PICK_POINT_CLOUD_ANGLE_VALUE))
            && (dis > COMPARE_DISTANCE_CM);
    }

    /**
     * Defaults to the viewport centre, for example (540, 1170) for a 1080x2340 viewport. It
     * switches to the stored detector point only when detection succeeded and the array holds at
     * least two values.
     */
    private int[] choose2dPosition() {
        int[] dataxy = new int[2];
        dataxy[0] = mGlViewportWidth / 2;
        dataxy[1] = mGlViewportHeight / 2;
        if (!mIsDetectedEdgePointSuccess) {
            return dataxy;
        }
        if (mEdgeAdsorptionResult == null) {
            return dataxy;
        }
        if (mEdgeAdsorptionResult.length > LINE_MAX_DETECT_RESULT_NUM - 1) {
            dataxy = mEdgeAdsorptionResult;
        }
        return dataxy;
    }

    /**
     * 处理算法结果，如果算法返回的数据满足条件，那么进行结果的赋值操作
     */
    private void processDetectResult() {
        boolean isValidDetectResult = mEdgeAdsorptionResult != null && mEdgeAdsorptionResult.length == LINE_MAX_DETECT_RESULT_NUM && mPickPlane != null;
        if (!isValidDetectResult) {
            clearDetectResult();
            return;
        }
        // copy算法结果数据
        int[] tmpData = mEdgeAdsorptionResult.clone();
        mIsDetectedEdgePointSuccess = true;
        if (ArControlUtil.IS_SHOW_EDGE_POINT && mMeasureEventListener != null) {
            mMeasureEventListener.showAlgorithmView(tmpData);
        }
        if (tmpData.length == LINE_MAX_DETECT_RESULT_NUM) {
            mEdgePointResult = mPickPlane.hitTest(tmpData[0], tmpData[1]);
        }
        mEdgeAdsorptionResult = new int[0];
    }

    /**
     * 清除缓存的算法结果数据
     */
    private void clearDetectResult() {
        mIsDetectedEdgePointSuccess = false;
        mEdgePointResult = null;
    }

    /**
     * Starts a zero-length line whose start is anchored at the aimed point, or at the snap point
     * when the circle is snapped. A snap to a midpoint registers the new start as a follower of
     * that line. The snap index is read before the oldest line may be dropped at MAX_LINE_NUM, so
     * it still matches mLines. The line stays non-solid and becomes the last entry.
     */
    private void createNewLine(Vector3 dstPose) {
        SceneKitLineRenderer line = new SceneKitLineRenderer(mBaseRender, true);
        mBaseRender.addObject(line);
        Vector3 endPoint = dstPose;
        if ((mArCircleRenderer != null) && mArCircleRenderer.getPointAdsorptionStatus()) {
            if (mAdsorptionPointType == CommonPara.POINT_MIDDLE) {
                mLines.get(mAdsorptionPointLineIndex).setMiddlePickLine(line, CommonPara.POINT_START);
            }
            endPoint = mArCircleRenderer.getAdsorptionPoint();
            if (mAdsorptionPointLineIndex != -1) {
                mIsStartPointConnectOtherLine = true;
            }
            mArCircleRenderer.setPointAdsorptionStatus(false);
        }
        ARAnchor pickAnchor = createAnchorByPoint(endPoint).orElse(null);
        line.setPointAnchor(pickAnchor, CommonPara.POINT_START);
        line.update(endPoint, endPoint, SceneKitUtils.getDistanceInfo(endPoint, endPoint));
        line.setStartPointPlane(mPickPlane);
        if (mLines.size() == MAX_LINE_NUM) {
            mBaseRender.removeObject(mLines.get(0), true);
            mLines.get(0).delAllPointsAnchor();
            mLines.remove(0);
        }
        line.setSolid(false);
        mHasLineMeasuringOrAdjusting = true;
        mLines.add(line);
        ReporterWrap.atStartLinePoint(mLines.size());
    }

    /**
     * 更新屏幕中心定位圆的位置
     */
    private void refreshCircleCenter(Vector3 dstPos) {
        if (mIsNeedUpdatePickLine || mIsTouchUp) {
            return;
        }
        if (dstPos == null) {
            return;
        }
        if (mArCircleRenderer != null) {
            if (mArCircleRenderer.getPointAdsorptionStatus()) {
                mArCircleRenderer.update(dstPos, mArCircleRenderer.getAdsorptionPoint());
            } else {
                mArCircleRenderer.update(dstPos, dstPos);
            }
        }
    }

    private Optional<Vector3> getLinePointByType(SceneKitLineRenderer renderer, int pointType) {
        Vector3 point = null;
        switch (pointType) {
            case CommonPara.POINT_START:
                point = renderer.getStartPosition();
                break;
            case CommonPara.POINT_END:
                point = renderer.getEndPosition();
                break;
            case CommonPara.POINT_MIDDLE:
                point = renderer.getMiddlePosition();
                break;
            default:
                break;
        }
        return Optional.ofNullable(point);
    }

    /**
     * Picks each finished line at the screen centre. The first line in list order with a hit
     * supplies the snap point and index. A hit on the start of the line being measured releases
     * the snap instead, so a line cannot snap onto its own start. Index and type are reset first,
     * so -1 afterwards tells the caller that no line point was found.
     */
    private void checkCirCleCenterAdsorptionStatus() {
        int linesSum = mLines.size();
        if (linesSum == 0) {
            return;
        }
        mAdsorptionPointLineIndex = -1;
        mAdsorptionPointType = -1;
        Vector3 hitPoint = null;
        for (int i = 0; i < linesSum; i++) {
            SceneKitLineRenderer renderer = mLines.get(i);
            if (!renderer.getSolid()) {
                continue;
            }
            renderer.setHideLabelStatus(false);
            SceneKitRulerRenderer.PickResult pickResult = renderer.pick(mGlViewportWidth / 2.0f, mGlViewportHeight / 2.0f);
            if (!pickResult.checkIsPicked()) {
                continue;
            }
            int pickType = pickResult.getPickType();
            if (pickType == CommonPara.POINT_MIDDLE) {
                renderer.setHideLabelStatus(true);
            }
            // 拾取点与正在测量线的起点重合时，取消吸附
            Vector3 point = getLinePointByType(renderer, pickType).orElse(null);
            if (mHasLineMeasuringOrAdjusting && isMeasuringLineStartPoint(point)) {
                mArCircleRenderer.setPointAdsorptionStatus(false);
            } else if (point != null && mAdsorptionPointLineIndex == -1) {
                mAdsorptionPointLineIndex = i;
                mAdsorptionPointType = pickType;
                hitPoint = point;
            }
        }
        if (hitPoint == null) {
            return;
        }
        setCircleRendererAdsorptionPoint(hitPoint);
    }

    /**
     * Snapping enlarges the circle to scale 0.8; the unsnapped paths restore 0.5. A vibration
     * accompanies each snap.
     */
    private void setCircleRendererAdsorptionPoint(Vector3 point) {
        if (point == null) {
            return;
        }
        mArCircleRenderer.setCenterPointerScale(0.8f);
        mArCircleRenderer.setPointAdsorptionStatus(true);
        mArCircleRenderer.setAdsorptionPoint(point);
        if (mMeasureEventListener != null) {
            mMeasureEventListener.invokeVibration(true);
        }
    }

    /**
     * Compares against the last line's start even if that line is finished; callers pair this with
     * mHasLineMeasuringOrAdjusting.
     */
    private boolean isMeasuringLineStartPoint(Vector3 point) {
        int linesSize = mLines.size();
        if (linesSize == 0) {
            return false;
        }
        SceneKitLineRenderer currentLine = mLines.get(linesSize - 1);
        return isSamePosition(currentLine.getStartPosition(), point);
    }

    /**
     * 测量线吸取算法检测结果
     */
    private void checkAdsorptionStatusByEdgeDetection() {
        Vector3 hitPoint;
        if (mIsDetectedEdgePointSuccess && mEdgePointResult != null
            && (hitPoint = mEdgePointResult.getHitPoint()) != null) {
            if (mHasLineMeasuringOrAdjusting && isMeasuringLineStartPoint(hitPoint)) {
                mArCircleRenderer.setPointAdsorptionStatus(false);
                return;
            }
            setCircleRendererAdsorptionPoint(hitPoint);
            clearDetectResult();
        } else {
            mArCircleRenderer.setPointAdsorptionStatus(false);
            mArCircleRenderer.setCenterPointerScale(0.5f);
        }
    }

    /**
     * When unsnapped, line points are tried first and detected corners only if no line point
     * matched. When snapped, moving the aim too far from the snap point releases it through the
     * edge-detection check, which may snap again to a new corner. Otherwise a line snap is
     * refreshed from the line's current point, so it follows anchor movement.
     */
    private void updateCircleCenterAdsorptionStatus() {
        if ((mArCircleRenderer == null) || !getCircleRendererVisible()) {
            return;
        }
        if (!mArCircleRenderer.getPointAdsorptionStatus()) {
            checkCirCleCenterAdsorptionStatus();
            if (mAdsorptionPointLineIndex == -1) {
                checkAdsorptionStatusByEdgeDetection();
            }
            return;
        }
        double d = mBaseRender.getPickDistToPoint(mGlViewportWidth / 2.0f, mGlViewportHeight / 2.0f,
            mArCircleRenderer.getAdsorptionPoint());
        // 屏幕中心偏离吸附点超过阈值时取消吸附
        if (d > 0.02499999850988388) {
            Log.debug(TAG, "centerDistance: " + d + " vs " + 0.02f);
            if (mMeasureEventListener != null) {
                mMeasureEventListener.invokeVibration(false);
            }
            checkAdsorptionStatusByEdgeDetection();
            return;
        }
        if ((mAdsorptionPointLineIndex == -1) || (mAdsorptionPointLineIndex >= mLines.size())) {
            return;
        }
        Vector3 point = getLinePointByType(mLines.get(mAdsorptionPointLineIndex), mAdsorptionPointType).orElse(null);
        if (point == null) {
            return;
        }
        mArCircleRenderer.setAdsorptionPoint(point);
    }

    /**
     * Returns the live list, not a copy.
     */
    private List<SceneKitLineRenderer> getMeasuredLines() {
        return mLines;
    }

    /**
     * 根据锚点位置更新测量线
     */
    private void updateLineByTrackingAnchors(SceneKitLineRenderer line, ARAnchor startPointAnchor, ARAnchor endPointAnchor) {
        mBaseRender.addObject(line);
        ARPose anchorPose = startPointAnchor.getPose();
        Vector3 startPos = new Vector3(anchorPose.tx(), anchorPose.ty(), anchorPose.tz());
        ArControlUtil.logIfAnchorChanged("start Anchor", startPointAnchor, line.getStartPosition());
        Vector3 endPos;
        if (!startPointAnchor.equals(endPointAnchor)) {
            anchorPose = endPointAnchor.getPose();
            endPos = new Vector3(anchorPose.tx(), anchorPose.ty(), anchorPose.tz());
            ArControlUtil.logIfAnchorChanged("end Anchor", endPointAnchor, line.getEndPosition());
            line.setSolid(true);
        } else {
            endPos = line.getEndPosition();
        }
        String distance = SceneKitUtils.getDistanceInfo(startPos, endPos);
        line.update(startPos, endPos, distance);
    }

    /**
     * 根据锚点更新所有测量线，锚点未跟踪时删除对应的线
     */
    private void updateLinesByAnchors() {
        if (mIsNeedUpdatePickLine || mIsTouchUp) {
            return;
        }
        int linesSum = mLines.size();
        if (linesSum == 0) {
            return;
        }
        for (int i = 0; i < linesSum; i++) {
            SceneKitLineRenderer line = mLines.get(i);
            // 获取或添加起点
            ARAnchor startPointAnchor = line.getPointAnchor(0).orElse(null);
            if (startPointAnchor == null) {
                line.setPointAnchor(createAnchorByPoint(line.getStartPosition()).orElse(null), CommonPara.POINT_START);
            }
            // 获取或添加终点
            boolean needStartAnchor = i == linesSum - 1 && mHasLineMeasuringOrAdjusting;
            ARAnchor endPointAnchor;
            if (needStartAnchor) {
                endPointAnchor = startPointAnchor;
            } else {
                endPointAnchor = line.getPointAnchor(1).orElse(null);
                if (endPointAnchor == null) {
                    line.setPointAnchor(createAnchorByPoint(line.getEndPosition()).orElse(null), CommonPara.POINT_END);
                }
            }
            if ((startPointAnchor == null) || (endPointAnchor == null)) {
                continue;
            }
            boolean isStartAndEndTracking = checkAnchorTrackingStatus(startPointAnchor) && checkAnchorTrackingStatus(endPointAnchor);
            if (isStartAndEndTracking) {
                updateLineByTrackingAnchors(line, startPointAnchor, endPointAnchor);
            } else {
                if (startPointAnchor == endPointAnchor) {
                    // 正在测量的线起点与终点共用锚点
                    Log.debug(TAG, "updateLinesByAnchors: need del measuring line.");
                    removeMeasuringLine(line);
                    return;
                } else {
                    mBaseRender.removeObject(line, false);
                    line.delAllPointsAnchor();
                    // A snap to this line or a later one no longer matches its index, so it is cleared.
                    if (mAdsorptionPointLineIndex >= i) {
                        mAdsorptionPointLineIndex = -1;
                        mAdsorptionPointType = -1;
                        mArCircleRenderer.setPointAdsorptionStatus(false);
                    }
                    // Stepping i and linesSum back keeps the loop on the line that shifted into
                    // this index.
                    mLines.remove(line);
                    i--;
                    linesSum--;
                }
            }
        }
    }

    /**
     * Removes the line and its anchors and ends measuring; callers pass the unfinished last line.
     */
    private void removeMeasuringLine(SceneKitLineRenderer line) {
        line.delAllPointsAnchor();
        mBaseRender.removeObject(line, true);
        mLines.remove(line);
        mHasLineMeasuringOrAdjusting = false;
    }

    /**
     * 更新测量线的数字标签，测量线点选隐藏中点的标签
     */
    private void updateLinesLabelStatus() {
        int linesSum = mLines.size();
        for (int i = 0; i < linesSum; i++) {
            SceneKitLineRenderer line = mLines.get(i);
            if (!line.getVisible()) {
                continue;
            }
            String ret = "";
            if (!line.isHideLabel() || mIsNeedTakePicture) {
                ret = SceneKitUtils.getDistanceInfo(line.getStartPosition(), line.getEndPosition());
            }
            line.update(line.getStartPosition(), line.getEndPosition(), ret);
        }
    }

    private void completeLineMeasuring() {
        int linesSum = mLines.size();
        if (linesSum == 0) {
            return;
        }
        SceneKitLineRenderer line = mLines.get(linesSum - 1);
        if (line.getSolid()) {
            return;
        }
        Vector3 position = new Vector3(line.getEndPosition());
        ARAnchor pickAnchor = createAnchorByPoint(position).orElse(null);
        line.setPointAnchor(pickAnchor, CommonPara.POINT_END);
        line.setSolid(true);
        double telemeter = SceneKitUtils.calcDistance(line.getStartPosition(), line.getEndPosition());
        ReporterWrap.atEndLinePoint(linesSum, telemeter);
        DfxAutoMeasureUtils.writeResultInLineMeasureMode(line);
        mHasLineMeasuringOrAdjusting = false;
        boolean adsorptionOtherLine = false;
        if (mArCircleRenderer.getPointAdsorptionStatus()) {
            for (int i = 0; i < linesSum; i++) {
                SceneKitLineRenderer tempLine = mLines.get(i);
                if (!tempLine.getSolid()) {
                    continue;
                }
                position = getLinePointByType(tempLine, 2).orElse(null);
                if (isSamePosition(position, line.getEndPosition())) {
                    tempLine.setMiddlePickLine(line, CommonPara.POINT_END);
                }
            }
        }
        adsorptionOtherLine = (mAdsorptionPointLineIndex != -1) | mIsStartPointConnectOtherLine;
        // 重置连测量线状态为普通点
        mIsStartPointConnectOtherLine = false;
        if (linesSum <= 1 || adsorptionOtherLine) {
            lineResultBroadcast();
            addLineResultRecord(mLines.size() - 1);
            return;
        }
        SceneKitLineRenderer lastMeasureLine = mLines.get(linesSum - 1);
        for (int i = 0; i < linesSum - 1; i++) {
            mBaseRender.removeObject(mLines.get(i), true);
            mLines.get(i).delAllPointsAnchor();
        }
        mLines.clear();
        mLines.add(lastMeasureLine);
        lineResultBroadcast();
        addLineResultRecord(mLines.size() - 1);
    }

    /**
     * A click is consumed even when no 3D position is available, so it is not retried on a later
     * frame. Otherwise it alternates between starting and finishing a line based on
     * mHasLineMeasuringOrAdjusting.
     */
    private void processMeasureClick(Vector3 position) {
        if (!mIsMeasureClicking) {
            return;
        }
        mIsMeasureClicking = false;
        if (position == null) {
            return;
        }
        if (!mHasLineMeasuringOrAdjusting) {
            createNewLine(position);
        } else {
            completeLineMeasuring();
        }
    }

    /**
     * 测量过程中更新未完成的线
     */
    private void updateNoSolidLines(Vector3 dstPos) {
        if (mIsNeedUpdatePickLine || mIsTouchUp) {
            return;
        }
        if (mArCircleRenderer == null) {
            return;
        }
        int linesSum = mLines.size();
        for (int i = 0; i < linesSum; i++) {
            SceneKitLineRenderer line = mLines.get(i);
            if (line.getSolid() || !line.getVisible()) {
                continue;
            }
            Vector3 point = dstPos;
            if (!mArCircleRenderer.getPointAdsorptionStatus()) {
                if (point == null) {
                    return;
                }
            } else {
                point = mArCircleRenderer.getAdsorptionPoint();
            }
            Vector3 startPosition = line.getStartPosition();
            String distance = SceneKitUtils.getDistanceInfo(startPosition, point);
            line.update(startPosition, point, distance);
        }
    }

    /**
     * The counter is 1 in the frame where onTouchPickLineComplete ran, and drops to 0 in this same
     * call. In the next frame, 0 triggers the broadcast and saves a record for every line, then
     * stops. Any other value just ends the countdown.
     */
    private void saveManualAdjustmentResult() {
        if (!mHasCompletedManualAdjustment) {
            return;
        }
        if (mHasCompletedUpdateLinesCount == COMPLETED_UPDATE_LINES_COUNT) {
            mHasCompletedUpdateLinesCount--;
        } else if (mHasCompletedUpdateLinesCount == 0) {
            // 拖拽完毕发送广播
            mHasCompletedManualAdjustment = false;
            lineResultBroadcast();
            addLineAllResultRecord();
        } else {
            mHasCompletedManualAdjustment = false;
            Log.warn(TAG, "measureRendering mHasCompletedUpdateLinesCount invalid, mHasCompletedUpdateLinesCount: "
                + mHasCompletedUpdateLinesCount);
        }
    }

    /**
     * True if any scene object hit-tested at the screen centre reports a hit.
     */
    private boolean isHitSceneKitPlane() {
        ArrayList<SceneKitRulerRenderer.HitResult> hitResultList = mBaseRender
            .hitTestList(mGlViewportWidth / 2.0f, mGlViewportHeight / 2.0f);
        int hitNum = hitResultList.size();
        for (int i = 0; i < hitNum; ++i) {
            if (hitResultList.get(i).checkIsHit()) {
                return true;
            }
        }
        return false;
    }

    /**
     * 刷新SceneKit平面
     */
    @Override
    protected void createAlgorithmPlane() {
        refreshSceneKitPlanes();
        ARPlane newPlane = getNearestPlane();
        if (newPlane == null) {
            if (isMeasuring()) {
                mHasPlaneTemp = isHitSceneKitPlane();
                return;
            }
            if (mNoPlaneFrameNum < 3) {
                mNoPlaneFrameNum += 1;
                return;
            }
            mHasPlaneTemp = false;
            mNoPlaneFrameNum = 0;
            return;
        }
        mHasPlaneTemp = true;
        mHitArPlane = newPlane;
        // 用最近平面更新定位圆的法向
        updateCircleRendererNormal(newPlane);
        setCircleRendererVisible(true);
        SceneKitRulerPlaneCollider newPlaneRenderer = getSceneKitPlaneByArPlane(newPlane).orElse(null);
        mPickPlane = newPlaneRenderer;
        mNoPlaneFrameNum = 0;
        if (isMeasuring()) {
            refreshPlaneOfMeasuringLineRenderer(mPickPlane);
        }
    }

    @Override
    protected void measureRendering() {
        processDetectResult();
        // 根据锚点更新测量线
        updateLinesByAnchors();
        // 屏幕中心圆点吸附状态
        updateCircleCenterAdsorptionStatus();
        Vector3 dstPos = null;
        if (mPickPlane != null) {
            dstPos = choose3dPosition();
            // 未完成测量线的渲染
            updateNoSolidLines(dstPos);
            // 处理测量点击
            processMeasureClick(dstPos);
        }
        // 撤销
        if (mIsNeedRevokeLines) {
            revokeLines();
            mIsNeedRevokeLines = false;
        }
        // 清屏
        if (mIsNeedDeleteLines) {
            clearSceneKitRes();
            mIsNeedDeleteLines = false;
        }
        // 手动调整结束，更新与中点相连的线
        if (mIsTouchUp) {
            onTouchPickLineComplete();
        }
        // 调整结束后的下一帧保存结果
        saveManualAdjustmentResult();
        refreshCircleCenter(dstPos);
        // 更新测量线的数字标签
        updateLinesLabelStatus();
    }

    /**
     * {@inheritDoc}
     * 拖动调整测量线端点时实时更新受影响的线
     */
    @Override
    protected void checkManualAdjust() {
        if (!mIsNeedUpdatePickLine) {
            return;
        }
        MotionEvent event = mQueuedSingleTaps.poll();
        if (event == null) {
            return;
        }
        // 调整过程中，隐藏中心圆点
        setCircleRendererVisible(false);
        // 调整过程中，暂停吸附计算
        mArCircleRenderer.setPointAdsorptionStatus(false);
        // 调整过程中，不参与总的测量线刷新，使用updateMiddlePickLine()只更新受影响的线
        setAllLineSolidStatus(false);
        Vector3 newHitPoint = getManualAdjustPoint(event).orElse(null);
        if (newHitPoint == null) {
            return;
        }
        int linesSum = mLines.size();
        for (int i = 0; i < linesSum; i++) {
            SceneKitLineRenderer line = mLines.get(i);
            if (!line.getTouchPickStatus()) {
                continue;
            }
            updateAdjustingLine(line, newHitPoint);
            // 更新与中点相连的线
            updateMiddlePickLine(line);
        }
    }

    @Override
    protected void checkImageDetect(ARFrame frame) {
    }

    /**
     * A frame is forwarded only when the detection thread reports its previous frame complete;
     * otherwise it is dropped.
     */
    @Override
    protected void checkImageDetect(byte[] imageData, int imageWidth, int imageHeight) {
        if (mDetectionThread != null && mDetectionThread.isDetectedComplete()) {
            mDetectionThread.frameDetect(imageData, imageWidth, imageHeight);
        }
    }

    @Override
    protected void processUiStatus() {
        if (mMeasureEventListener == null) {
            return;
        }
        boolean tips = checkCirclePositionNearCamera();

        updateTipUiStatus(tips);
        updatePlaneUiStatus(tips);
        updateMeasureAndUiStatus(tips);
    }

    /**
     * The circle is shown only when no drag is active, a plane is present, and tips is false. The
     * measure tip is hidden whenever the circle is hidden, and also while a line is being measured
     * or adjusted.
     */
    private void updateTipUiStatus(boolean tips) {
        if (!mIsNeedUpdatePickLine && mHasPlaneTemp && !tips) {
            setCircleRendererVisible(true);
        } else {
            setCircleRendererVisible(false);
            mMeasureEventListener.updateMeasureTipStatus(false, this);
        }
        if (mHasLineMeasuringOrAdjusting) {
            mMeasureEventListener.updateMeasureTipStatus(false, this);
        }
    }

    private void updatePlaneUiStatus(boolean tips) {
        UiUtils.setGuideTips(mContext, mMeasureEventListener, mHasPlaneTemp, tips);
    }

    /**
     * Priority ladder for the icon: a drag shows the adjusting state; no plane or tips chooses
     * among the without-plane states by line count and measuring; otherwise the prepared, solid
     * and measuring states. The measure tip is shown in the prepared and solid states.
     */
    private void updateMeasureAndUiStatus(boolean tips) {
        if (mIsNeedUpdatePickLine) {
            mMeasureEventListener.setIconByMeasureStatus(MeasureStatus.ADJUSTING_STATUS);
        } else if (!mHasPlaneTemp || tips) {
            if (mLines.size() == 0) {
                mMeasureEventListener.setIconByMeasureStatus(MeasureStatus.PREPARED_WITHOUT_MEASURE_STATUS);
            } else if (!mHasLineMeasuringOrAdjusting) {
                mMeasureEventListener.setIconByMeasureStatus(MeasureStatus.SOLID_WITHOUT_PLANE_STATUS);
            } else {
                mMeasureEventListener.setIconByMeasureStatus(MeasureStatus.MEASURING_WITHOUT_PLANE_STATUS);
            }
        } else if (mLines.size() == 0) {
            mMeasureEventListener.setIconByMeasureStatus(MeasureStatus.PREPARED_MEASURE_STATUS);
            mMeasureEventListener.updateMeasureTipStatus(true, this);
        } else if (!mHasLineMeasuringOrAdjusting) {
            mMeasureEventListener.setIconByMeasureStatus(MeasureStatus.SOLID_MEASURE_STATUS);
            mMeasureEventListener.updateMeasureTipStatus(true, this);
        } else {
            mMeasureEventListener.setIconByMeasureStatus(MeasureStatus.MEASURING_STATUS);
        }
    }

    /**
     * Sends nothing when no invoking app is registered. Line ids are 1-based list positions. If
     * building the JSON fails, the object built so far is still sent.
     */
    private void lineResultBroadcast() {
        if (DataBroadcast.getInvokerApk() == null) {
            return;
        }
        JSONObject obj = new JSONObject();
        try {
            obj.put("mode", TAG);
            int linesSum = mLines.size();
            obj.put("lineNum", linesSum);
            JSONArray lineListarray = new JSONArray();
            int index;
            int lineId;
            for (index = 0; index < linesSum; ++index) {
                JSONObject tag = new JSONObject();
                lineId = index + 1;
                tag.put("lineId", lineId);
                tag.put("lengthStr", mLines.get(index).getLength());
                lineListarray.put(tag);
            }
            obj.put("lineList", lineListarray);
        } catch (JSONException e) {
            Log.error(TAG, "lineResultBroadcast exception");
        }
        DataBroadcast.sendMeasureResultBroadcast(obj.toString());
    }

    /**
     * Re-saves every line after a drag, and each line receives a new record id through
     * addLineResultRecord.
     */
    private void addLineAllResultRecord() {
        if (mLines.isEmpty()) {
            Log.warn(TAG, "addLineAllResultRecord mLines is empty.");
            return;
        }
        int linesNum = mLines.size();
        for (int i = 0; i < linesNum; i++) {
            addLineResultRecord(i);
        }
    }

    /**
     * Assigns a fresh record id to the line before saving, so its images and deletions map to the
     * newest record. A negative index, which callers produce for an empty list, is rejected;
     * otherwise the index must be inside mLines.
     */
    private void addLineResultRecord(int index) {
        if (index < 0) {
            Log.warn(TAG, "addLineAllResultRecord lineIndex invalid");
            return;
        }
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put(MEASURE_MODE_NAME, getModeName());
            mLines.get(index).setSolidRenderId(getRecordUniqueId());
            // 存储记录唯一ID
            jsonObject.put(RECORD_UNIQUE_ID, mLines.get(index).getSolidRenderId());
            jsonObject.put(LINE_INFORAMATION, mLines.get(index).getLength());
            mMeasureEventListener.saveMeasureRecord(jsonObject);
        } catch (JSONException e) {
            Log.error(TAG, "addLineResultRecord json exception");
        }
    }

    /**
     * Returns a copy so callers cannot change the stored array; null becomes an empty array.
     */
    public int[] getEdgeAdsorptionResult() {
        int[] result = mEdgeAdsorptionResult != null ? mEdgeAdsorptionResult.clone() : new int[0];
        return result;
    }

    /**
     * Stores a copy, and only of exactly two values; anything else leaves the previous result in
     * place.
     */
    public void setEdgeAdsorptionResult(int[] edgeAdsorptionResult) {
        if (edgeAdsorptionResult != null && edgeAdsorptionResult.length == 2) {
            mEdgeAdsorptionResult = edgeAdsorptionResult.clone();
        }
    }

    @Override
    public void saveMeasureModeRecordImage(Bitmap bitmap) {
        List<SceneKitLineRenderer> lines = getMeasuredLines();
        if (lines == null) {
            Log.warn(TAG, "saveLineModeRecord renderers == null");
            return;
        }
        for (int i = 0; i < lines.size(); i++) {
            SceneKitLineRenderer render = lines.get(i);
            if (render == null) {
                Log.warn(TAG, "saveLineModeRecord renderer == null || mBaseRender == null");
                continue;
            }
            Vector2 pos = mBaseRender.convertWorldPointToScreen(render.getTextPosition());
            int resultId = render.getSolidRenderId();
            int offsetTop = getImageTop(pos);
            if (offsetTop != -1) {
                Drawable drawable = roundScaledDrawable(offsetTop, bitmap);
                mMeasureEventListener.saveRecordImage(drawable, resultId);
            }
        }
    }

    @Override
    public void setRecordAllDelete() {
        int linesNum = mLines.size();
        for (int i = 0; i < linesNum; i++) {
            mLines.get(i).setRecordDeletedState();
        }
    }

    @Override
    public void setRecordDelete(int uniqueID) {
        if (uniqueID == 0 || mLines == null) {
            return;
        }
        int linesNum = mLines.size();
        for (int i = 0; i < linesNum; i++) {
            SceneKitLineRenderer renderer = mLines.get(i);
            if (renderer.getSolidRenderId() == uniqueID) {
                renderer.setRecordDeletedState();
            }
        }
    }
}
