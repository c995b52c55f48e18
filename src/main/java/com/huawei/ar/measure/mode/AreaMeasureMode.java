/*
 * Runs area measurement with one rectangle shape and one circle shape on AR planes. In
 * checkImageDetect, every tracked ARTarget from the session is offered to both shapes, and each
 * shape accepts only targets of its own shape type as a detector result. measureRendering turns
 * that result into a dashed dynamic outline whose corners are held by ARAnchors. A measure click
 * only sets a flag; the next measureRendering pass turns the dynamic outline into a solid shape
 * with its own anchors, area info, a broadcast and a saved JSON record, and clears the other
 * shape's solid. Touches on a solid shape are stored and replayed by checkManualAdjust to drag
 * vertices or edges along the picked plane. processUiStatus derives guide tips, aiming-circle
 * visibility and the icon state from the two shapes' flags.
 */
package com.huawei.ar.measure.mode;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.ConditionVariable;
import android.view.MotionEvent;

import com.huawei.ar.measure.DetectionThread;
import com.huawei.ar.measure.MeasureEventListener;
import com.huawei.ar.measure.R;
import com.huawei.ar.measure.areameasure.BaseShape;
import com.huawei.ar.measure.areameasure.Circle;
import com.huawei.ar.measure.areameasure.Rect;
import com.huawei.ar.measure.layerrender.SceneKitBaseRender;
import com.huawei.ar.measure.layerrender.SceneKitRulerPlaneCollider;
import com.huawei.ar.measure.layerrender.SceneKitRulerRenderer;
import com.huawei.ar.measure.measurestatus.MeasureStatus;
import com.huawei.ar.measure.ui.UiButtonManager;
import com.huawei.ar.measure.utils.ArControlUtil;
import com.huawei.ar.measure.utils.CollectionUtil;
import com.huawei.ar.measure.utils.DataBroadcast;
import com.huawei.ar.measure.utils.DfxAutoMeasureUtils;
import com.huawei.ar.measure.utils.Log;
import com.huawei.ar.measure.utils.ReporterWrap;
import com.huawei.hiar.ARAnchor;
import com.huawei.hiar.ARFrame;
import com.huawei.hiar.ARPlane;
import com.huawei.hiar.ARPose;
import com.huawei.hiar.ARTarget;
import com.huawei.hiar.ARTrackable;
import com.huawei.hms.scene.math.Vector2;
import com.huawei.hms.scene.math.Vector3;

import java.util.ArrayList;
import java.util.Collection;

import org.json.JSONException;
import org.json.JSONObject;

public class AreaMeasureMode extends MeasureMode {
    private static final String TAG = "AreaMeasureMode";

    private static final String RECT_NAME = "Rect";

    private static final String CIRCLE_NAME = "Circle";

    private static final String MEASURE_MODE_NAME = "mode";

    private static final String AREA_TYPE = "areaType";

    private static final String RECT_PERIMETER = "perimeter";

    private static final String RECT_DIAGONAL = "diagonal";

    private static final String HEIGHT_INFORMATION = "height";

    private static final String CIRCLE_RADIUS = "radius";

    private static final String WIDTH_INFORMATION = "width";

    private static final String AREA_INFORMATION = "areaStr";

    private static final String RECORD_UNIQUE_ID = "id";

    // 检测失败次数超过该值时清除动态框
    private static final int MAX_CLEAR_DYNAMIC_SHAPE_NUM = 8;

    /**
     * Both shapes are created lazily by createAlgorithmPlane. Methods that run before that check
     * for null, and the rest use the shapes directly.
     */
    private BaseShape mRect = null;

    private BaseShape mCircle = null;

    /**
     * Set by delete() and consumed, then reset, at the end of the next measureRendering pass,
     * which clears both shapes completely.
     */
    private boolean mIsNeedClearRes = false;

    /**
     * Set by revoke() and consumed in measureRendering, where only the solid shapes are cleared;
     * dynamic outlines stay.
     */
    private boolean mIsNeedRevoke = false;

    /**
     * True between an ACTION_DOWN and the following ACTION_UP in onTouchEvent; the UP handler
     * always resets it.
     */
    private boolean mIsClick;

    /**
     * Camera pose captured at the start of checkImageDetect. checkShapeInvalid compares it with
     * the current pose to reject a detection made while the camera moved.
     */
    private ARPose mCameraPoseBeforeImageDetect;

    /**
     * Millisecond timestamps of the last DOWN and UP, used only to tell a short tap from a drag.
     */
    private long mStartTime = 0;

    private long mEndTime = 0;

    // 进入面积测量模式的时间点
    private long mEnterAreaModeTime = 0;

    /**
     * Scene plane that matches the nearest AR plane, used to hit-test the screen centre. It is
     * refreshed only while no shape is being adjusted and keeps its last value when the plane is
     * lost.
     */
    private SceneKitRulerPlaneCollider mPickPlane = null;

    public AreaMeasureMode(MeasureEventListener measureEventListener) {
        super(measureEventListener);
    }

    public AreaMeasureMode() {
    }

    /**
     * Records when the mode was entered; processDynamicShape reports the elapsed milliseconds on
     * the first dynamic outline.
     */
    @Override
    public void init(Context context, SceneKitBaseRender renderer, DetectionThread detectionThread) {
        super.init(context, renderer, detectionThread);
        mEnterAreaModeTime = System.currentTimeMillis();
    }

    /**
     * Only raises a flag. The solid shapes disappear on the next measureRendering pass, after that
     * pass's solid processing.
     */
    @Override
    public void revoke() {
        mIsNeedRevoke = true;
    }

    /**
     * Unlike delete(), clears anchors, renders and planes immediately rather than through a flag.
     */
    @Override
    public void deInit(ConditionVariable conditionVariable) {
        super.deInit(conditionVariable);
        clearAllSceneKitRes();
        clearSceneKitPlanes();
        Log.debug(TAG, "deInit out >>");
    }

    /**
     * Deferred like revoke; measureRendering later runs clearAllSceneKitRes, which also drops
     * dynamic outlines and detector results.
     */
    @Override
    public void delete() {
        mIsNeedClearRes = true;
    }

    /**
     * Refreshes scene planes, creates the shapes on first use and tracks whether a plane lies
     * under the view ray. A short run of frames without a plane is tolerated before mHasHitPlane
     * drops.
     */
    @Override
    protected void createAlgorithmPlane() {
        // 更新PlaneList
        refreshSceneKitPlanes();

        if (null == mRect) {
            mRect = new Rect(mBaseRender, mCamera);
        }

        if (null == mCircle) {
            mCircle = new Circle(mBaseRender);
        }

        ARPlane plane = getNearestPlane();

        // 判断目前射线获取的平面是否为空，为空则不更新平面
        if (null == plane) {
            // 3帧没平面认为真的没有平面
            if (mNoPlaneFrameNum < 3) {
                // Counts up to 3 missed frames. On frames 1 to 3 the counter becomes 1, 2 and 3,
                // and on the fourth consecutive miss the plane is declared lost and the counter
                // resets to 0. A single hit at any point resets it below.
                mNoPlaneFrameNum++;
            } else {
                mHasHitPlane = false;
                mNoPlaneFrameNum = 0;
            }
            return;
        }

        // 获取到平面，更新平面状态
        mHasHitPlane = true;
        mHitArPlane = plane;
        mNoPlaneFrameNum = 0;
        // UI气泡在手动调整时不刷新
        if (!mCircle.isMovingPoint() && !mRect.isMovingPoint()) {
            // 更新UI状态
            updateCircleRendererNormal(plane);
            updateCircleRendererPosition(plane);
            setCircleRendererVisible(true);
            // orElse(null) leaves mPickPlane null when no scene plane matches, and
            // checkCenterPointInShape then answers false.
            mPickPlane = getSceneKitPlaneByArPlane(plane).orElse(null);
        }
    }

    // 固化面积框
    @Override
    public void onMeasureClick() {
        // Neither call solidifies anything here. They only mark shapes that currently show a
        // dynamic outline, and a shape without one is skipped.
        addSolidShape(mCircle);
        addSolidShape(mRect);
    }

    // 判断是否需要进行图像探测
    @Override
    public boolean needDetectionData() {
        // Detection in this mode comes from ARTarget trackables of the session, so the byte-array
        // detection paths stay empty.
        return false;
    }

    @Override
    protected void processUiStatus() {
        // processUiToast shows the "move farther away" tip when this is true, and dynamic outlines
        // are dropped while it holds.
        boolean isCircleBaseArShow = checkCirclePositionNearCamera();
        if (isCircleBaseArShow || !mHasHitPlane) {
            if (mRect.hasDrawDynamicShape()) {
                clearDynamicShapeWhenNoDetectResult(mRect);
            }
            if (mCircle.hasDrawDynamicShape()) {
                clearDynamicShapeWhenNoDetectResult(mCircle);
            }
        }

        // 更新瞄准圈状态
        if ((mCircle.isMovingPoint() || mRect.isMovingPoint()) || !mHasHitPlane) {
            setCircleRendererVisible(false);
        } else {
            setCircleRendererVisible(!isCircleBaseArShow);
        }

        // 更新测量状态(包括按钮变化处理）
        if ((mRect.hasDrawDynamicShape() || mCircle.hasDrawDynamicShape()) && !isCircleBaseArShow) {
            // When both outlines exist the circle's tip type wins. Normally only one exists,
            // because drawing one outline for the first time clears the other.
            BaseShape shape = mCircle.hasDrawDynamicShape() ? mCircle : mRect;
            int tipType = shape.getTipType();
            mMeasureEventListener.updateMeasureTipStatus(true, this, tipType);
        } else {
            mMeasureEventListener.updateMeasureTipStatus(false, this);
        }

        // 更新界面提示信息
        processUiToast(isCircleBaseArShow);

        // 更新界面状态
        processUiIconStatus(isCircleBaseArShow);
    }

    @Override
    protected void checkImageDetect(ARFrame frame) {
        // Skips work until a frame and session exist, and while a vertex or edge is being dragged,
        // so detection cannot change a shape under the user's finger.
        if ((null == frame) || (null == mArSession)) {
            return;
        }

        if (mCircle.isMovingPoint() || mRect.isMovingPoint()) {
            return;
        }

        // The pose is stored before any result is computed, so camera motion during the
        // computation is caught by checkShapeInvalid.
        mCameraPoseBeforeImageDetect = mCamera.getPose();
        Collection<ARTarget> targetSet = mArSession.getAllTrackables(ARTarget.class);
        for (ARTarget trackable : targetSet) {
            if ((null == trackable) || (ARTrackable.TrackingState.TRACKING != trackable.getTrackingState())
                || (ARTarget.TargetShapeType.TARGET_SHAPE_INVALID == trackable.getShapeType())) {
                continue;
            }
            // Each trackable goes to both shapes. A circle target matches only mCircle and counts
            // as one failure for mRect, which raises the rect's clear counter.
            getDetectResult(trackable, mCircle);
            getDetectResult(trackable, mRect);
        }
    }

    @Override
    protected void checkImageDetect(byte[] data, int width, int height) {
    }

    // 手动调整一体化处理方法
    @Override
    protected void checkManualAdjust() {
        // An X of Integer.MAX_VALUE is treated as no recorded touch. Touches are also discarded
        // when no solid shape exists, because only solid shapes can be adjusted.
        if ((mClickTapsX == Integer.MAX_VALUE)
            || (!mRect.hasDrawSolidShape() && !mCircle.hasDrawSolidShape())) {
            clearMotionEvent();
            return;
        }

        // 处理action
        Log.debug(TAG, "checkManualAdjust: X:" + mClickTapsX + " Y:" + mClickTapsY + " Type:" + mClickTapsAction);
        // Both shapes get the same event. processManualAdjust returns at once for a shape with no
        // solid drawn, so only the solid one reacts.
        processManualAdjust(mCircle, mRect);
        processManualAdjust(mRect, mCircle);
    }

    /**
     * Runs the per-pass pipeline in a fixed order: consume detector results, draw or refresh
     * dynamic outlines, solidify and refresh solid shapes, apply pending revoke or delete, then
     * refresh on-screen solid positions. Because revoke and delete are applied after
     * processSolidShape, a solid created in this same pass is removed as well.
     */
    @Override
    protected void measureRendering() {
        // 获取image结果盒子
        processDetectResult(mRect);
        processDetectResult(mCircle);

        // image结果盒子转换为动态框
        if (!mRect.isHitPointsInvalid() && !mRect.isMovingPoint()) {
            processDynamicShape(mRect, mCircle);
        }
        if (!mCircle.isHitPointsInvalid() && !mCircle.isMovingPoint()) {
            processDynamicShape(mCircle, mRect);
        }

        // 处理面积固态化
        if (!mRect.isMovingPoint()) {
            processSolidShape(mRect, mCircle);
        }
        if (!mCircle.isMovingPoint()) {
            processSolidShape(mCircle, mRect);
        }
        if (mIsNeedRevoke) {
            clearSolidShape(mCircle);
            clearSolidShape(mRect);
            mIsNeedRevoke = false;
        }

        if (mIsNeedClearRes) {
            clearAllSceneKitRes();
            mIsNeedClearRes = false;
        }
        // 更新实例信息
        if (mRect.hasDrawSolidShape()) {
            updateSolidShapePosition(mRect);
        }
        if (mCircle.hasDrawSolidShape()) {
            updateSolidShapePosition(mCircle);
        }
    }

    @Override
    public void do2dImageDetect(byte[] data, int width, int height) {
    }

    @Override
    public String getCategoryName() {
        return TAG;
    }

    @Override
    public boolean getDetectStatus() {
        return false;
    }

    @Override
    public String getModeName() {
        return this.getClass().getSimpleName();
    }

    @Override
    public UiButtonManager.MeasureModeType getModeType() {
        return UiButtonManager.MeasureModeType.AREA_MEASURE_MODE;
    }

    /**
     * True while any outline, dynamic or solid, is visible. False before createAlgorithmPlane has
     * built the shapes.
     */
    @Override
    public boolean hasMeasured() {
        if (null == mCircle || null == mRect) {
            return false;
        }
        // 动态的虚线框或者固化后的面积方框
        return mRect.hasDrawSolidShape() || mRect.hasDrawDynamicShape() ||
            mCircle.hasDrawDynamicShape() || mCircle.hasDrawSolidShape();
    }

    /**
     * Unlike hasMeasured, a solid shape alone does not count; only a drag or a visible dynamic
     * outline does.
     */
    @Override
    public boolean isMeasuring() {
        if (null == mCircle || null == mRect) {
            return false;
        }
        // 正在调整或者正在识别或得固态平面
        return mRect.isMovingPoint() || mRect.hasDrawDynamicShape() ||
            mCircle.hasDrawDynamicShape() || mCircle.isMovingPoint();
    }

    // 记录实时测量时点击的结果
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (null == mCircle || null == mRect) {
            return true;
        }
        if (!mRect.hasDrawSolidShape() &&
            !mCircle.hasDrawSolidShape()) {
            return true;
        }

        if (!mIsModeActive || null == event) {
            return true;
        }
        Log.debug(TAG, "onTouchEvent: Type:" + event.getAction());
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // 按下
                mStartTime = System.currentTimeMillis();
                mIsClick = true;
                break;
            case MotionEvent.ACTION_UP:
                // 抬起
                mEndTime = System.currentTimeMillis();
                // Example: DOWN at 1000 ms and UP at 1300 ms gives 300, which is below 500, so the
                // result popup is shown. An UP at 1700 ms gives 700 and is treated as the end of a
                // drag.
                if ((mEndTime - mStartTime) < 500 && mIsClick) {
                    // 当点击时间小于500毫秒时，不认为是拖动，执行点击动作
                    Log.debug(TAG, "display measure result AreaMeasureMode endTime - startTime: "
                        + (mEndTime - mStartTime));
                    showMeasureResultInfo(event, mRect);
                    showMeasureResultInfo(event, mCircle);
                    mIsClick = false;
                } else {
                    mIsClick = false;
                }
                break;
            default:
                // 其他情况
                Log.debug(TAG, "onTouchEvent default action");
                break;
        }

        // 对该事件进行记录
        restoreMotionEvent(event);
        return true;
    }

    /**
     * Marks the solid render of each drawn solid shape as deleted. Renders stay on screen;
     * showMeasureResultInfo later checks isDelete to suppress popups.
     */
    @Override
    public void setRecordAllDelete() {
        if (mRect instanceof Rect) {
            // 设置为删除标志
            if (mRect.hasDrawSolidShape()) {
                ((Rect) mRect).getSolidRender().setRecordDeletedState();
            }
        }

        if (mCircle instanceof Circle) {
            // 设置为删除标志
            if (mCircle.hasDrawSolidShape()) {
                ((Circle) mCircle).getSolidRender().setRecordDeletedState();
            }
        }
    }

    @Override
    public void setRecordDelete(int recordId) {
        // An id of 0 is ignored. Any other id is passed to whichever shapes exist, and matching it
        // against a shape's record is up to the shape.
        if (recordId == 0) {
            return;
        }

        if (mRect instanceof Rect) {
            mRect.setAreaRecordDelete(recordId);
        }

        if (mCircle instanceof Circle) {
            mCircle.setAreaRecordDelete(recordId);
        }
    }

    /**
     * Detaches every non-null anchor and then empties the list it was given. A null slot, left
     * when anchor creation failed, is skipped.
     */
    private void clearPointAnchor(ArrayList<ARAnchor> pointAnchor) {
        int anchorCount = pointAnchor.size();
        for (int i = 0; i < anchorCount; ++i) {
            ARAnchor pressurePointAnchor = pointAnchor.get(i);
            if (pressurePointAnchor != null) {
                pressurePointAnchor.detach();
            }
        }
        pointAnchor.clear();
    }

    /**
     * Anchors are detached first, so the later clearDynamicShape and clearSolidShape calls find
     * empty lists. Detector and drag state are reset too, so the shape starts fresh on the next
     * detection.
     */
    private void clearShapeSceneKitRes(BaseShape shape) {
        // 形状为空时，不处理资源清除，直接返回
        if (null == shape) {
            return;
        }
        clearPointAnchor(shape.getSolidAnchors());
        clearPointAnchor(shape.getDynamicAnchors());
        // 清除动态
        clearDynamicShape(shape);
        // 清除固态
        clearSolidShape(shape);

        // 清除Detector结果
        shape.setDetectorResult(new float[0]);
        shape.setIsDetectorRight(false);
        shape.setIsMovingPoint(false);
        shape.setMovingPlane(null);
    }

    private void clearAllSceneKitRes() {
        clearShapeSceneKitRes(mRect);
        clearShapeSceneKitRes(mCircle);
    }

    // 添加固实面积虚线框
    private void addSolidShape(BaseShape shape) {
        if (null == shape) {
            return;
        }

        // 没有画虚线框,直接返回,不固化
        if (!shape.hasDrawDynamicShape()) {
            return;
        }

        // 暂存一下固化时的状态，用于后续撤销和删除
        if (shape.hasDrawDynamicShape()) {
            shape.getSolidRender().setRecordSolidState();
        }

        // 满足条件，固态化action
        if (!shape.isSolidFlag() && shape.hasDrawDynamicShape()) {
            shape.setIsSolidFlag(true);
            shape.setIsNeedBroadcast(true);
            shape.setIsNeedRecord(true);
            Log.debug(TAG, "onMeasureClick set SolidFlag true");
        }
    }

    /**
     * Never returns null: when mRect is not a Rect, null included, a fresh empty Rect is returned,
     * and the circle helper below does the same.
     */
    private Rect getMeasuredRect() {
        if (mRect instanceof Rect) {
            return (Rect) mRect;
        } else {
            return new Rect(mBaseRender, mCamera);
        }
    }

    private Circle getMeasuredCircle() {
        if (mCircle instanceof Circle) {
            return (Circle) mCircle;
        } else {
            return new Circle(mBaseRender);
        }
    }

    /**
     * Info indices differ by type. Rect uses 0 width, 1 height, 2 area, 3 diagonal and 4
     * perimeter; circle uses 0 radius, 1 area and 2 perimeter. A JSONException still saves the
     * partly filled object.
     */
    private void addAreaResultRecord(BaseShape shape) {
        JSONObject areaResultRecord = new JSONObject();
        try {
            areaResultRecord.put(MEASURE_MODE_NAME, getModeName());
            // The id must already be set; processSolidShape assigns it just before calling this.
            areaResultRecord.put(RECORD_UNIQUE_ID, shape.getSolidRender().getSolidRenderId());
            if (shape instanceof Rect) {
                areaResultRecord.put(AREA_TYPE, RECT_NAME);
                areaResultRecord.put(WIDTH_INFORMATION,
                    CollectionUtil.getListString(shape.getSolidShapeInfo(), 0));
                areaResultRecord.put(HEIGHT_INFORMATION,
                    CollectionUtil.getListString(shape.getSolidShapeInfo(), 1));
                areaResultRecord.put(AREA_INFORMATION,
                    CollectionUtil.getListString(shape.getSolidShapeInfo(), 2));
                areaResultRecord.put(RECT_PERIMETER,
                    CollectionUtil.getListString(shape.getSolidShapeInfo(), 4));
                areaResultRecord.put(RECT_DIAGONAL,
                    CollectionUtil.getListString(shape.getSolidShapeInfo(), 3));
            }
            if (shape instanceof Circle) {
                areaResultRecord.put(AREA_TYPE, CIRCLE_NAME);
                areaResultRecord.put(CIRCLE_RADIUS,
                    CollectionUtil.getListString(shape.getSolidShapeInfo(), 0));
                areaResultRecord.put(AREA_INFORMATION,
                    CollectionUtil.getListString(shape.getSolidShapeInfo(), 1));
                areaResultRecord.put(RECT_PERIMETER,
                    CollectionUtil.getListString(shape.getSolidShapeInfo(), 2));
            }
        } catch (JSONException e) {
            Log.warn(TAG, "addAreaResultRecord json Exception");
        }

        mMeasureEventListener.saveMeasureRecord(areaResultRecord);
    }

    @Override
    public void saveMeasureModeRecordImage(Bitmap measureBitmap) {
        // Prefers the circle when it has solid points and otherwise uses the rect, so the image
        // centre and the record id always come from the same shape.
        Rect lastHitRectShape = getMeasuredRect();
        Circle lastHitCircleShape = getMeasuredCircle();
        if ((null == lastHitRectShape) || (null == lastHitCircleShape) || (null == mBaseRender)) {
            Log.error(TAG, "saveAreaModeRecord rectShape == null || circleShape == null || mBaseRender == null");
            return;
        }

        Vector2 centerPointV2;
        ArrayList<Vector3> lastHitCirclePoints = lastHitCircleShape.getSolidPoints();
        // 如果圆形固态点不为空，则用圆形计算中心点坐标，否则用矩形计算
        if (0 != lastHitCirclePoints.size()) {
            centerPointV2 = lastHitCircleShape.getCenterPointV2(mBaseRender);
        } else {
            centerPointV2 = lastHitRectShape.getCenterPointV2(mBaseRender);
        }

        // 获取uniqueId
        int uniqueId = 0;
        if (0 != lastHitCirclePoints.size()) {
            uniqueId = lastHitCircleShape.getSolidRender().getSolidRenderId();
        } else {
            uniqueId = lastHitRectShape.getSolidRender().getSolidRenderId();
        }

        if (null == centerPointV2) {
            Log.error(TAG, "saveAreaModeRecord centerPointV2 == null");
            return;
        }

        // A top of -1 from getImageTop aborts without saving the image.
        int top = getImageTop(centerPointV2);
        if (top == -1) {
            return;
        }

        // 处理bitmap图片
        Drawable measuredDrawable = roundScaledDrawable(top, measureBitmap);
        mMeasureEventListener.saveRecordImage(measuredDrawable, uniqueId);
    }

    /**
     * Turns one trackable into a detector result for one shape. A type mismatch counts as a
     * failure; a screen centre already inside this shape's solid is ignored without counting. The
     * result is stored only when checkShapeInvalid passes afterwards.
     */
    private void getDetectResult(ARTarget trackable, BaseShape shape) {
        // 判断检测方框形状是否一致
        if (trackable.getShapeType() != shape.getTargetShapeType()) {
            Log.debug(TAG, "getDetectResult failed!");
            shape.setClearDynamicShapeCounter(shape.getClearDynamicShapeCounter() + 1);
            return;
        }
        // 检查是否画在固态里面
        if (shape.hasDrawSolidShape() && checkCenterPointInShape(shape.getSolidPoints(), shape)) {
            Log.debug(TAG, "getDetectResult failed! center in solid");
            return;
        }

        // 计算出最新的检测结果
        float[] detectorResult = shape.getDetectResult(trackable);

        // 等待计算完，判断是否正确
        if (checkShapeInvalid()) {
            return;
        }

        // 获取检测结果
        shape.setDetectorResult(detectorResult.clone());
        shape.setIsDetectorRight(true);
        shape.setClearDynamicShapeCounter(0);
    }

    /**
     * Consumes at most one fresh result per call and clears isDetectorRight, so the same result is
     * never applied twice.
     */
    private void processDetectResult(BaseShape shape) {
        if (!shape.isDetectorRight()) {
            // 检测失败次数超过上限时，擦除动态图像
            if ((shape.getClearDynamicShapeCounter() > MAX_CLEAR_DYNAMIC_SHAPE_NUM)
                && shape.hasDrawDynamicShape()) {
                clearDynamicShapeWhenNoDetectResult(shape);
                shape.setClearDynamicShapeCounter(0);
                return;
            }
            if (shape.hasDrawDynamicShape() && checkCenterPointInShape(shape.getDynamicPoints(), shape)) {
                Log.debug(TAG, "processDetectResult CenterPointInShape true! >>");
                return;
            }

            clearDynamicShapeWhenNoDetectResult(shape);
            return;
        }

        float[] resultArray = shape.getDetectorResult();
        // An empty array, as set by the clear paths, resets the state without touching existing
        // points.
        if (0 == resultArray.length) {
            shape.setIsDetectorRight(false);
            shape.setDetectorResult(new float[0]);
            return;
        }

        // 开始把新的点添加到动态点列表中
        for (int i = 0; i < shape.getMaxPointNum(); i++) {
            Vector3 newCoord = new Vector3(resultArray[3 * i], resultArray[3 * i + 1], resultArray[3 * i + 2]);

            // Once the list is full, a point and its anchor are replaced only when it moved more
            // than 0.001 on some axis. Until then points and anchors are appended in step, index
            // by index.
            if (shape.getDynamicPoints().size() >= shape.getMaxPointNum()) {
                // 如果重合就没有必要重复设置
                if (checkPointMoving(shape.getDynamicPoints().get(i), newCoord)) {
                    shape.getDynamicPoints().set(i, newCoord);
                    createPointAnchor(shape.getDynamicAnchors(), i, newCoord);
                }
            } else {
                shape.getDynamicPoints().add(newCoord);
                createPointAnchor(shape.getDynamicAnchors(), i, newCoord);
            }
        }
        shape.setIsDetectorRight(false);
    }

    private boolean checkShapeInvalid() {
        // Checks run in order: inactive mode, then camera motion since
        // mCameraPoseBeforeImageDetect, then loss of the plane. The first that applies rejects the
        // result.
        if (!mIsModeActive) {
            Log.debug(TAG, "getDetectResult failed! isModeActive is false");
            return true;
        }

        // 相机移动距离阈值0.005，旋转角度阈值约2.5度（弧度）
        if (checkCameraMoving(0.005,
            0.04363323129985824, mCameraPoseBeforeImageDetect, mCamera.getPose())) {
            Log.debug(TAG, "getDetectResult failed! checkCameraMoving failed!");
            return true;
        }

        if (!mHasHitPlane) {
            Log.debug(TAG, "getDetectResult failed! hasHitPlane is false");
            return true;
        }
        return false;
    }

    // 检查屏幕中心点是否在方框之内, true表示在里面
    private boolean checkCenterPointInShape(ArrayList<Vector3> shape, BaseShape baseShape) {
        if (mPickPlane == null) {
            return false;
        }
        SceneKitRulerRenderer.HitResult hitResult =
            mPickPlane.hitTest(mGlViewportWidth / 2.0f, mGlViewportHeight / 2.0f);
        boolean isHit = hitResult.checkIsHit();
        // 看点是否落到固态的方形里面
        if (isHit && baseShape.isPointInShape(shape, hitResult.getHitPoint())) {
            Log.debug(TAG, "checkCenterPointInShape failed! Center is inside rect!");
            return true;
        }
        return false;
    }

    /**
     * Unlike clearDynamicShape, also clears points and the detector result even when no outline is
     * drawn, so stale detector data cannot be drawn later.
     */
    private void clearDynamicShapeWhenNoDetectResult(BaseShape shape) {
        clearDynamicShape(shape);
        shape.getDynamicPoints().clear();
        shape.setDetectorResult(new float[0]);
        shape.setIsDetectorRight(false);
        Log.debug(TAG, "clearDynamicShapeWhenNoDetectResult clear point! >>");
    }

    private void clearDynamicShape(BaseShape shape) {
        // Does nothing when no outline is drawn. Points and anchors are then left alone.
        if (!shape.hasDrawDynamicShape()) {
            return;
        }
        shape.getDynamicPoints().clear();
        clearPointAnchor(shape.getDynamicAnchors());

        Log.debug(TAG, "clearDynamicShape");
        hideDynamicShape(shape);
    }

    private void clearSolidShape(BaseShape shape) {
        // Does nothing when no solid shape is drawn; otherwise points, anchors, the drawn flag and
        // the render are cleared together.
        if (!shape.hasDrawSolidShape()) {
            return;
        }
        shape.getSolidPoints().clear();
        clearPointAnchor(shape.getSolidAnchors());

        Log.debug(TAG, "clearSolidShape");
        // 隐藏固态框
        shape.setHasDrawSolidShape(false);
        mBaseRender.removeObject(shape.getSolidRender(), false);
    }

    private void hideDynamicShape(BaseShape shape) {
        // 隐藏动态框
        shape.setHasDrawDynamicShape(false);
        mBaseRender.removeObject(shape.getDynamicRender(), false);
    }

    /**
     * Per-axis tolerance check. Example: src (0, 0, 0) and dst (0.0005, 0, 0.002) give true,
     * because z differs by 0.002, which exceeds 0.001.
     */
    private boolean checkPointMoving(Vector3 src, Vector3 dst) {
        // 判定点是否移动的精度值
        final float PRECISION = 0.001f;
        if (Math.abs(src.x - dst.x) > PRECISION || Math.abs(src.y - dst.y) > PRECISION
            || Math.abs(src.z - dst.z) > PRECISION) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Replaces the anchor at anchorIndex after detaching the old one, or appends when the list is
     * shorter. Callers fill indices in order from 0. A failed creation stores null, and later
     * loops then try again.
     */
    private void createPointAnchor(ArrayList<ARAnchor> pointAnchors, int anchorIndex, Vector3 point) {
        if (pointAnchors.size() > anchorIndex) {
            if (pointAnchors.get(anchorIndex) != null) {
                pointAnchors.get(anchorIndex).detach();
            }
            pointAnchors.set(anchorIndex, createAnchorByPoint(point).orElse(null));
        } else {
            pointAnchors.add(createAnchorByPoint(point).orElse(null));
        }
    }

    /**
     * If the outline matches the solid shape only the points are cleared; the render stays. The
     * first draw adds the render, clears the other shape's outline and reports detection time.
     * Then each point is read from its anchor pose.
     */
    private void processDynamicShape(BaseShape dstShape, BaseShape anotherShp) {
        // 如果动态框与固态框重合，动态框清空
        if (dstShape.isDynamicShapeEqualSolidShape()) {
            dstShape.getDynamicPoints().clear();
            return;
        }

        // 首次绘制动态框
        if (!dstShape.hasDrawDynamicShape()) {
            ArControlUtil.logAllPoints("FirstDraw", dstShape.getDynamicPoints());
            mBaseRender.addObject(dstShape.getDynamicRender());
            clearDynamicShape(anotherShp);
            dstShape.setHasDrawDynamicShape(true);
            ReporterWrap.atDetectedArea(System.currentTimeMillis() - mEnterAreaModeTime);
        }
        // Relies on the anchor and point lists holding getMaxPointNum entries, as filled by
        // processDetectResult. A null anchor is recreated and keeps its old point for this pass.
        for (int i = 0; i < dstShape.getMaxPointNum(); i++) {
            ARAnchor anchor = dstShape.getDynamicAnchors().get(i);
            // 防止Anchor不存在
            if (null == anchor) {
                createPointAnchor(dstShape.getDynamicAnchors(), i, dstShape.getDynamicPoints().get(i));
                continue;
            }
            dstShape.getDynamicPoints().set(i, new Vector3(anchor.getPose().tx(),
                anchor.getPose().ty(), anchor.getPose().tz()));
        }
        dstShape.getDynamicRender().update(dstShape.getDynamicPoints(), null);
    }

    /**
     * isFirstSolidShape is true only on the pass that solidified the shape, and processUiToast
     * uses it. An invalid point set returns early with the solid flag still set, so solidifying is
     * retried next pass.
     */
    private void processSolidShape(BaseShape dstShape, BaseShape anotherShape) {
        dstShape.setIsFirstSolidShape(false);
        if (dstShape.isSolidFlag() && dstShape.hasDrawDynamicShape()) {
            dstShape.setPoints(CollectionUtil.castArrayList(dstShape.getDynamicPoints().clone(), Vector3.class));
            if (dstShape.isPointsInvalid()) {
                return;
            }

            // 固态流程开始, 在画面上添加新的四边形Render
            mBaseRender.addObject(dstShape.getSolidRender());
            dstShape.setHasDrawSolidShape(true);

            // 将inSolid的点创建为anchor
            for (int i = 0; i < dstShape.getMaxPointNum(); i++) {
                createPointAnchor(dstShape.getSolidAnchors(), i, dstShape.getSolidPoints().get(i));
            }

            // update the edge rendered shape
            dstShape.getSolidRender().setSolid(true);
            dstShape.setIsSolidFlag(false);
            dstShape.setIsFirstSolidShape(true);
            clearDynamicShape(dstShape);
            // Clears the other shape's solid shape, not this one's.
            clearSolidShape(anotherShape);
            ReporterWrap.atAddShape();
            DfxAutoMeasureUtils.writeResultInAreaMeasureMode(dstShape.getSolidPoints());
        }
        // Runs every pass for a drawn solid shape. If any anchor has stopped tracking the render
        // is dropped; otherwise points come from the anchors and area info is recomputed.
        if (dstShape.hasDrawSolidShape()) {
            // 如果Anchor不是Tracking状态，就删除Render渲染
            if (!checkAnchorsTrackingStatus(dstShape.getSolidAnchors())) {
                processAnchorStatusChange(dstShape);
                return;
            }

            // 刷新新的SceneKitPoint列表
            mBaseRender.addObject(dstShape.getSolidRender());
            refreshSceneKitSolidShapePoint(dstShape);
            dstShape.setSolidShapeInfo(dstShape.calcAreaInfo(dstShape.getSolidPoints()));
            dstShape.getSolidRender().update(dstShape.getSolidPoints(),
                dstShape.getSolidShapeInfo());
            dstShape.getSolidRender().setSolid(true);
            // Broadcast and record each fire once per solidify or finished drag, because their
            // flags are reset right after use.
            if (dstShape.getIsNeedBroadcast()) {
                areaResultBroadcast(dstShape);
                dstShape.setIsNeedBroadcast(false);
            }

            if (dstShape.getIsNeedRecord()) {
                // 保存solid的id
                dstShape.getSolidRender().setSolidRenderId(getRecordUniqueId());
                addAreaResultRecord(dstShape);
                dstShape.setIsNeedRecord(false);
            }
        }
    }

    /**
     * Sends nothing unless DataBroadcast reports an invoker and the info list has exactly
     * getMaxInfoStringNum entries. The fields are a subset of the saved record.
     */
    private void areaResultBroadcast(BaseShape shape) {
        // 判断广播是否建立
        if (null == DataBroadcast.getInvokerApk()) {
            return;
        }
        if (shape.getSolidShapeInfo().size() != shape.getMaxInfoStringNum()) {
            Log.error(TAG, "areaResultBroadcast: SolidShapeInfo err");
            return;
        }
        JSONObject extInfoObj = new JSONObject();
        try {
            extInfoObj.put("mode", "AreaMeasureMode");

            if (shape instanceof Rect) {
                extInfoObj.put("areaType", "Rectangular");
                extInfoObj.put("width", CollectionUtil.getListString(shape.getSolidShapeInfo(), 0));
                extInfoObj.put("height", CollectionUtil.getListString(shape.getSolidShapeInfo(), 1));
                extInfoObj.put("areaStr", CollectionUtil.getListString(shape.getSolidShapeInfo(), 2));
            }

            if (shape instanceof Circle) {
                extInfoObj.put("areaType", "Circle");
                extInfoObj.put("radius", CollectionUtil.getListString(shape.getSolidShapeInfo(), 0));
                extInfoObj.put("areaStr", CollectionUtil.getListString(shape.getSolidShapeInfo(), 1));
            }
        } catch (JSONException e) {
            Log.error(TAG, "areaResultBroadcast exception");
        }
        DataBroadcast.sendMeasureResultBroadcast(extInfoObj.toString());
    }

    /**
     * With valid anchors and points, logs each anchor against its point, then removes the render
     * and clears the points and the drawn flag. The anchors stay attached. Otherwise only logs, so
     * the check repeats next pass.
     */
    private void processAnchorStatusChange(BaseShape shape) {
        if (!shape.isAnchorsInvalid() && !shape.isPointsInvalid()) {
            for (int idx = 0; idx < shape.getMaxPointNum(); idx++) {
                String tag = "Area AnchorChanged[" + idx + "]";
                ArControlUtil.logIfAnchorChanged(tag, shape.getSolidAnchors().get(idx),
                    shape.getSolidPoints().get(idx));
            }
            mBaseRender.removeObject(shape.getSolidRender(), false);
            shape.getSolidPoints().clear();
            shape.setHasDrawSolidShape(false);
            Log.debug(TAG, "anchor not tracking, so delete solid area render");
        } else {
            Log.debug(TAG, "anchor or SceneKit point list clear");
        }
    }

    /**
     * Copies anchor poses into the solid points. A null anchor is recreated from the stored point
     * and keeps that point for this pass.
     */
    private void refreshSceneKitSolidShapePoint(BaseShape shape) {
        // 用锚点位置刷新固态点
        if (shape.isPointsInvalid() || shape.isAnchorsInvalid()) {
            return;
        }
        for (int i = 0; i < shape.getMaxPointNum(); i++) {
            ARAnchor anchor = shape.getSolidAnchors().get(i);
            if (null != anchor) {
                ARPose arPose = anchor.getPose();
                shape.getSolidPoints().set(i, new Vector3(arPose.tx(), arPose.ty(), arPose.tz()));
            } else {
                createPointAnchor(shape.getSolidAnchors(), i, shape.getSolidPoints().get(i));
            }
        }
    }

    private void showMeasureResultInfo(MotionEvent event, BaseShape shape) {
        // Shows a popup only on ACTION_UP over a drawn solid shape with complete info. A render
        // marked deleted gets no popup, yet the report below still runs.
        if (!shape.hasDrawSolidShape() || mDisplayMeasureResult == null
            || event.getAction() != MotionEvent.ACTION_UP
            || shape.getSolidShapeInfo().size() != shape.getMaxInfoStringNum()) {
            return;
        }

        // 确定方框被点中的类型(边或顶点)
        int pickType = areaPointPick(shape, event.getX(), event.getY());
        Log.debug(TAG, "AreaPointPick picktype :" + pickType);
        if (pickType == -1) {
            return;
        }
        if (shape instanceof Rect && !shape.getSolidRender().isDelete()) {
            mDisplayMeasureResult.setRectAreaModeResult(event, pickType, shape.getSolidShapeInfo());
        }
        if (shape instanceof Circle && !shape.getSolidRender().isDelete()) {
            mDisplayMeasureResult.setCircleAreaModeResult(event, pickType, shape.getSolidShapeInfo());
        }

        // 上报显示测量结果
        ReporterWrap.atShowMeasureResult();
    }

    /**
     * While dragging, draws the stored solid points without info text. Otherwise it reads the
     * anchor poses, recomputes the info and blanks the entry that the screen centre points at.
     */
    private void updateSolidShapePosition(BaseShape shape) {
        ArrayList<Vector3> displayPoints = new ArrayList<Vector3>(shape.getMaxPointNum());
        for (int i = 0; i < shape.getMaxPointNum(); i++) {
            if (!shape.isMovingPoint() && shape.getSolidAnchors().get(i) != null) {
                Vector3 displayPoint = new Vector3(
                    shape.getSolidAnchors().get(i).getPose().tx(),
                    shape.getSolidAnchors().get(i).getPose().ty(),
                    shape.getSolidAnchors().get(i).getPose().tz());
                displayPoints.add(displayPoint);
            } else {
                displayPoints.add(new Vector3(shape.getSolidPoints().get(i)));
            }
        }
        if (shape.isMovingPoint()) {
            shape.getSolidRender().update(displayPoints, null);
        } else {
            shape.setSolidShapeInfo(shape.calcAreaInfo(displayPoints));
            ArrayList<String> showSolidShapeInfo =
                    CollectionUtil.castArrayList(shape.getSolidShapeInfo().clone(), String.class);
            int hidePosition = pickHideShapeInfoType(shape);
            if (hidePosition != -1) {
                showSolidShapeInfo.set(hidePosition, "");
            }
            shape.getSolidRender().update(displayPoints, showSolidShapeInfo);
        }
    }

    // 判断点击位置选中的形状部位
    private int areaPointPick(BaseShape shape, float x, float y) {
        ArrayList<SceneKitRulerRenderer.HitResult> arrayList = mBaseRender.hitTestList(x, y);
        int count = arrayList.size();
        for (int i = 0; i < count; i++) {
            // 优先去点中固态的点
            if (arrayList.get(i).checkIsHit()) {
                // 判断是否点中方形的边和顶点
                SceneKitRulerRenderer.PickResult pickResult =
                    shape.getSolidRender().pick(arrayList.get(i).getHitPoint());
                Log.debug(TAG, "hit check is " + pickResult.checkIsPicked());
                // 可以点中边或者顶点
                if (pickResult.checkIsPicked()) {
                    shape.setMovingPlane(getSceneKitPlaneByName(
                        arrayList.get(i).getHitObjName()).orElse(null));
                    return pickResult.getPickType();
                }
            }
        }
        return -1;
    }

    /**
     * Returns -1 when the aiming circle is hidden or a picture is pending. Otherwise maps the
     * centre pick to the index of the info entry to hide.
     */
    private int pickHideShapeInfoType(BaseShape shape) {
        // 点击屏幕中心
        if (!getCircleRendererVisible() || mIsNeedTakePicture) {
            return -1;
        }
        int pickResult = areaPointPick(shape, mGlViewportWidth / 2.0f, mGlViewportHeight / 2.0f);
        int hidePosition = shape.getPickType(pickResult);

        return hidePosition;
    }

    /**
     * DOWN starts a drag and clears the other shape's dynamic outline. UP and CANCEL finish it,
     * and MOVE recalculates points where the touch ray meets the plane picked at DOWN.
     */
    private void processManualAdjust(BaseShape shape, BaseShape anotherShape) {
        if (!shape.hasDrawSolidShape()) {
            return;
        }
        if (mClickTapsAction == MotionEvent.ACTION_DOWN) {
            processEnterManualAdjust(shape);
            clearDynamicShape(anotherShape);
        } else if (mClickTapsAction == MotionEvent.ACTION_UP || mClickTapsAction == MotionEvent.ACTION_CANCEL) {
            processLeaveManualAdjust(shape);
        } else if (mClickTapsAction == MotionEvent.ACTION_MOVE) {
            // 拖动过程中调整点的位置
            // 没有移动点，就不进行点调整
            if (!shape.isMovingPoint() || null == shape.getMovingPlane()) {
                return;
            }

            // 获取射线与被点中的平面的交点
            SceneKitRulerRenderer.HitResult hitresult = shape.getMovingPlane().hitTest(mClickTapsX, mClickTapsY);
            boolean hit = hitresult.checkIsHit();
            if (hit) {
                shape.calcAreaPointAfterMoving(shape.getAreaPickType(), hitresult.getHitPoint());
            } else {
                return;
            }
        } else {
            Log.debug(TAG, "checkManualAdjust other action");
        }
    }

    // 检查手动调整状态，如果调整完毕，清理track flag标记
    private void processLeaveManualAdjust(BaseShape shape) {
        if (!shape.isMovingPoint()) {
            // 清空本次事件
            clearMotionEvent();
            return;
        }
        ReporterWrap.atAdjustMeasureResult(getModeName());

        if (null == shape.getMovingPlane()) {
            // 消除所有标志位
            clearMovingFlag(shape);

            // 清空本次事件
            clearMotionEvent();
            return;
        }

        // 软件计算更新点，根据当前拖动点所在平面计算交点为锚点位置
        SceneKitRulerRenderer.HitResult hitresult = shape.getMovingPlane().hitTest(mClickTapsX, mClickTapsY);
        boolean hit = hitresult.checkIsHit();
        if (!hit) {
            String contex = "checkManualAdjust up hit failed!";
            ArControlUtil.logVector3Point(contex, hitresult.getHitPoint());

            // 消除所有标志位
            clearMovingFlag(shape);

            // 清空本次事件
            clearMotionEvent();
            return;
        }
        shape.calcAreaPointAfterMoving(shape.getAreaPickType(), hitresult.getHitPoint());

        // 所有点处理完毕后在更新锚点
        for (int i = 0; i < shape.getMaxPointNum(); i++) {
            createPointAnchor(shape.getSolidAnchors(), i, shape.getSolidPoints().get(i));
        }

        // 消除所有标志位
        clearMovingFlag(shape);

        // 清空本次事件
        clearMotionEvent();

        // 对修改的结果进行标记，进行广播和记录
        shape.setIsNeedBroadcast(true);
        shape.setIsNeedRecord(true);

        Log.debug(TAG, "checkManualAdjust clear Moving flag!");
    }

    // 检查手动调整状态
    private void processEnterManualAdjust(BaseShape shape) {
        // A second DOWN during a drag is discarded, so the current drag keeps its pick type and
        // plane.
        if (shape.isMovingPoint()) {
            Log.debug(TAG, "is moving shape action down");
            // 清空调整事件
            clearMotionEvent();
            return;
        }

        // 即将开始调整
        int pickType = areaPointPick(shape, mClickTapsX, mClickTapsY);
        shape.setAreaPickType(pickType);
        // With no valid pick the shape stays static; only the event is cleared.
        if (shape.isAreaPickTypeValid()) {
            shape.setIsMovingPoint(true);
            // 关闭solid状态，改变绘制方式
            shape.getSolidRender().setSolid(false);
            // 隐藏动态框
            if (shape.hasDrawDynamicShape()) {
                hideDynamicShape(shape);
            }
        }

        // 清空调整事件
        clearMotionEvent();
    }

    // 清除移动标志
    private void clearMovingFlag(BaseShape shape) {
        shape.setAreaPickType(-1);
        shape.setMovingPlane(null);
        shape.getSolidRender().setSolid(true);
        shape.setIsMovingPoint(false);
    }

    /**
     * Chooses one tip by priority: a drag hides tips, then no plane, then too close, then nothing
     * detected. On the pass that solidifies a shape the nothing-detected tip is held back.
     */
    private void processUiToast(boolean isCircleBaseArShow) {
        if (mRect.isMovingPoint() || mCircle.isMovingPoint()) {
            mMeasureEventListener.hideGuideTips();
            return;
        }

        boolean dynamicShape =
            mRect.hasDrawDynamicShape() || mCircle.hasDrawDynamicShape();
        boolean centerInSolid = checkCenterPointInShape(mRect.getSolidPoints(), mRect)
            || checkCenterPointInShape(mCircle.getSolidPoints(), mCircle);
        boolean isFirstSolid = mRect.isFirstSolidShape() || mCircle.isFirstSolidShape();
        // 判断是否找到底板平面
        if (!mHasHitPlane) {
            mMeasureEventListener.showGuideTips(mContext.getResources()
                    .getString(R.string.toast_measure_volumn_FindBottom));
        } else if (isCircleBaseArShow) {
            mMeasureEventListener.showGuideTips(mContext.getResources()
                    .getString(R.string.text_movefartheraway));
        } else if (!dynamicShape && !centerInSolid && !isFirstSolid) {
            mMeasureEventListener.showGuideTips(mContext.getResources()
                    .getString(R.string.toast_measure_area_FindObject));
        } else {
            mMeasureEventListener.hideGuideTips();
        }
    }

    /**
     * Maps dynamic and solid presence, the drag state and nearness to the camera onto one icon
     * status. A drag always wins, and nearness turns a dynamic outline into the prepared or
     * solid-without-plane state.
     */
    private void processUiIconStatus(boolean isCircleBaseArShow) {
        boolean hasDynamicShape =
            mCircle.hasDrawDynamicShape() || mRect.hasDrawDynamicShape();
        boolean hasSolidShape =
            mCircle.hasDrawSolidShape() || mRect.hasDrawSolidShape();

        // 预备状态
        boolean preparedStatus = !hasDynamicShape && !hasSolidShape;
        // 未放置状态
        boolean handStatus = !hasDynamicShape && hasSolidShape;

        // 判断是否正在调整
        if (mRect.isMovingPoint() || mCircle.isMovingPoint()) {
            mMeasureEventListener.setIconByMeasureStatus(MeasureStatus.ADJUSTING_STATUS);
        } else if (preparedStatus || (hasDynamicShape && !hasSolidShape && isCircleBaseArShow)) {
            mMeasureEventListener.setIconByMeasureStatus(MeasureStatus.PREPARED_WITHOUT_MEASURE_STATUS);
        } else if (hasDynamicShape && hasSolidShape && !isCircleBaseArShow) {
            mMeasureEventListener.setIconByMeasureStatus(MeasureStatus.MEASURING_STATUS);
        } else if (hasDynamicShape && !hasSolidShape && !isCircleBaseArShow) {
            mMeasureEventListener.setIconByMeasureStatus(MeasureStatus.PREPARED_MEASURE_STATUS);
        } else if (handStatus || (hasDynamicShape && hasSolidShape && isCircleBaseArShow)) {
            mMeasureEventListener.setIconByMeasureStatus(MeasureStatus.SOLID_WITHOUT_PLANE_STATUS);
        } else {
            Log.debug(TAG, "process Icon Status other");
        }
    }
}
