/*
 * Runs the automatic human-height mode: each AR frame goes to HeightDetectAlgorithm, and the
 * overrides here turn its output into a head anchor, height renderers and guide tips.
 * measureRendering gets a head point from the algorithm, turns the count of points into an
 * AutoHeightStatus through the debounced setMeasureStatus, and then clears or builds renderers for
 * that status. processUiStatus maps the same status to icons and tips. createAlgorithmPlane
 * rebuilds a camera-facing collider plane at the head and runs any pick test that a short tap left
 * pending. Revoke only stamps a time, and measureRendering performs the clearing while that time
 * is less than one second old. Delayed tips are posted to a private HandlerThread.
 */
package com.huawei.ar.measure.mode;

import android.content.Context;
import android.os.ConditionVariable;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.view.MotionEvent;

import com.huawei.ar.measure.DetectionThread;
import com.huawei.ar.measure.MeasureEventListener;
import com.huawei.ar.measure.R;
import com.huawei.ar.measure.heightdetect.HeightDetectAlgorithm;
import com.huawei.ar.measure.layerrender.SceneKitAutoHeightRenderer;
import com.huawei.ar.measure.layerrender.SceneKitBaseRender;
import com.huawei.ar.measure.layerrender.SceneKitRulerPlaneCollider;
import com.huawei.ar.measure.layerrender.SceneKitRulerRenderer;
import com.huawei.ar.measure.layerrender.SceneKitUtils;
import com.huawei.ar.measure.measurestatus.AutoHeightStatus;
import com.huawei.ar.measure.measurestatus.MeasureStatus;
import com.huawei.ar.measure.ui.UiButtonManager;
import com.huawei.ar.measure.utils.AppUtil;
import com.huawei.ar.measure.utils.Log;
import com.huawei.ar.measure.utils.ReporterWrap;
import com.huawei.hiar.ARAnchor;
import com.huawei.hiar.ARFrame;
import com.huawei.hms.scene.math.Quaternion;
import com.huawei.hms.scene.math.Vector3;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

/**
 * 自动测身高模式类
 */
public class AutoHeightMeasureMode extends MeasureMode {
    /**
     * Also returned as the category name.
     */
    private static final String TAG = "AutoHeightMeasureMode";

    /**
     * Name of the background thread whose looper runs mHandler.
     */
    private static final String AUTO_HEIGHT_MSG_THREAD_NAME = "AutoHeightMeasureMode_Msg_Thread";

    /**
     * Name given to the collider plane that refreshHeightPlane creates.
     */
    private static final String AUTO_HEIGHT_PLANE_NAME = "pAutoHeight";

    /**
     * Handler message code that shows the "face not found" tip; processAutoHeightTips posts it
     * 8000 ms after the floor is first recognised.
     */
    private static final int SHOW_FACE_NOT_FOUND_TIPS = 2001;

    /**
     * Handler message code that hides guide tips; posted SHOW_FLOOR_IDENTIFY_SUCCESS_TIME after
     * the floor-recognised tip.
     */
    private static final int HIDE_GUIDE_MSG = 2000;

    /**
     * 地面识别成功提示的显示持续时间，定义为3000毫秒，约3秒
     */
    private static final int SHOW_FLOOR_IDENTIFY_SUCCESS_TIME = 3000;

    /**
     * 该时间为人没找到时，显示请对准个人提示的起始时间，定义为5000毫秒，约5秒
     */
    private static final int START_SHOW_FACE_NOT_FOUND_TIPS_TIME = 5000;

    /**
     * 检测人身的最大值
     */
    private static final int HEIGHT_DETECT_MAX_SIZE = 3;

    /**
     * Guards mFaceDetectResults. It is reentrant, so clearFaceDetectResult can call
     * setFaceDetectResult while already holding it.
     */
    private final Lock mFaceResultLock = new ReentrantLock();

    /**
     * Recreated by initGuideMsgHandleThread and quit in deInit.
     */
    private HandlerThread mHandlerThread;

    /**
     * Null before init, after deInit, or when the thread gave no looper, so every use checks for
     * null first.
     */
    private Handler mHandler;

    /**
     * Private copy of the latest face detection array, written only under mFaceResultLock.
     */
    private int[] mFaceDetectResults;

    /**
     * The single collider plane through the head point; it is replaced on every refresh in the
     * measured state.
     */
    private volatile SceneKitRulerPlaneCollider mPlaneHeight = null;

    /**
     * Renderers now in the scene. Their list positions are the solid index that
     * showMeasureResultInfo records and heightPickTest looks up.
     */
    private List<SceneKitAutoHeightRenderer> mAutoHeightShowRenderers = Collections.synchronizedList(new ArrayList<>());

    /**
     * 自动测身高模式测量状态
     */
    private AutoHeightStatus mMeasureStatus = AutoHeightStatus.TYPE_NO_AR_PLANE;

    /**
     * Status before the last change applied by setMeasureStatus; processAutoHeightTips compares it
     * with mMeasureStatus to spot the first floor recognition.
     */
    private AutoHeightStatus mPreMeasureStatus = AutoHeightStatus.TYPE_NO_AR_PLANE;

    /**
     * World-space head points for the current frame; getFaceDetectResult fills it with at most one
     * entry.
     */
    private ArrayList<Vector3> mFacePoints = new ArrayList<>(3);

    /**
     * 身高模型数组，最多显示3个人
     */
    private SceneKitAutoHeightRenderer[] mHeightDetectArray = new SceneKitAutoHeightRenderer[3];

    /**
     * Consecutive measured frames without too many people; it is reset whenever the limit is
     * exceeded.
     */
    private int mPersonOutMaxFrameNum = 0;

    // 点击事件的开始时间
    private long mStartTime = 0;

    // 点击事件的结束时间
    private long mEndTime = 0;

    /**
     * Supplies the head centre, computed height, face count and distance or orientation flags read
     * on each frame.
     */
    private HeightDetectAlgorithm mHeightDetectAlgorithm = new HeightDetectAlgorithm();

    /**
     * True while the floor-recognised message sequence is pending; it stops no-face frames from
     * cancelling those delayed messages.
     */
    private boolean isProcessHandlerMsg = false;

    /**
     * Created once at the head centre and reused until cleared, so head positions follow the
     * anchor's tracked pose instead of per-frame estimates.
     */
    private ARAnchor mFaceAnchor = null;

    // 帧计数，配合mMeasureStatus，当且仅当达到某一状态累积帧数后才放行
    private volatile int mFrameCount = 0;

    // 撤销状态前的开始时间
    private volatile long mRevokeStartTime = -1;

    // 身高测量结果
    private volatile float mHeightResult = 0.0f;

    // 记录触发的MotionEvent事件
    private volatile MotionEvent mMotionEvent = null;

    // 出发的模型点的类型
    private volatile int mPickPointType = -1;

    // 触发的模型
    private volatile int mSolidIndex = -1;

    // 是否正在处理上次撤销请求
    private boolean mIsProcessingRevoke = false;

    // 当前触摸是否为点击
    private boolean mIsClick;

    /**
     * 构造函数
     *
     * @param measureEventListener MeasureEventListener
     */
    public AutoHeightMeasureMode(MeasureEventListener measureEventListener) {
        super(measureEventListener);
    }

    /**
     * Detaching and nulling lets the next getFaceDetectResult anchor a fresh point at the current
     * head centre.
     */
    private void clearFaceAnchor() {
        if (mFaceAnchor != null) {
            mFaceAnchor.detach();
            mFaceAnchor = null;
            Log.debug(TAG, "clearFaceAnchor end");
        }
    }

    /**
     * Empties the head points and resets the stored detection array to empty under the lock; an
     * array that is already empty is left alone.
     */
    private void clearFaceDetectResult() {
        mFacePoints.clear();

        mFaceResultLock.lock();
        try {
            if (mFaceDetectResults != null && mFaceDetectResults.length != 0) {
                setFaceDetectResult(new int[0]);
            }
        } finally {
            mFaceResultLock.unlock();
        }
    }

    /**
     * Removing the renderers and clearing the anchor together means the next detected face gets
     * new renderers at a newly anchored point.
     */
    private void clearHeightLines() {
        // 先清除线环
        for (int i = 0; i < mHeightDetectArray.length; i++) {
            if (mHeightDetectArray[i] != null) {
                mBaseRender.removeObject(mHeightDetectArray[i], true);
                mHeightDetectArray[i] = null;
            }
        }

        mAutoHeightShowRenderers.clear();

        clearFaceAnchor();
    }

    /**
     * Consumes the tap that showMeasureResultInfo stored, hit-tests it against the chosen
     * renderer, and shows the height when the pick type is 0.
     */
    private void doPickHitTest() {
        final MotionEvent motionEvent = getMotionEvent();
        Log.debug(TAG, "doPickHitTest motionEvent:" + motionEvent);
        if (motionEvent == null) {
            return;
        }

        int solidIndex = getSolidIndex();
        int pickPointType = heightPickTest(motionEvent.getX(), motionEvent.getY(), solidIndex);
        // The pending tap is cleared before the result is checked, so each tap is tested once even
        // when the pick misses.
        setMotionEventAndSolid(null, -1);

        Log.debug(TAG, "showMeasureResultInfo end pickPointType:" + pickPointType);

        if (pickPointType == 0) {
            // mHeightResult is read when the runnable runs on the UI thread, so it shows the
            // latest computed height.
            AppUtil.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // 更新高度值,并在屏幕上显示高度值
                    mDisplayMeasureResult
                            .displayHeightModeResult(motionEvent, SceneKitUtils.getHeightDistanceInfo(mHeightResult));
                    ReporterWrap.atShowMeasureResult();
                }
            });
        }
    }

    /**
     * Returns at most one point: the head anchor's current position, or an empty list when no
     * anchor could be created.
     */
    private ArrayList<Vector3> getFaceDetectResult() {
        ArrayList<Vector3> vector3s = new ArrayList<>(HEIGHT_DETECT_MAX_SIZE);
        if (mHeightDetectAlgorithm == null) {
            return vector3s;
        }
        if (mFaceAnchor == null) {
            // Components 0, 1 and 2 of the head centre form the anchor position; an empty result
            // from createAnchorByPoint leaves the anchor null.
            mFaceAnchor = (ARAnchor) createAnchorByPoint(new Vector3(mHeightDetectAlgorithm.getHeadCenterPoint()[0], mHeightDetectAlgorithm.getHeadCenterPoint()[1], mHeightDetectAlgorithm.getHeadCenterPoint()[2])).orElse(null);
        }
        if (mFaceAnchor == null) {
            Log.error(TAG, "getFaceDetectResult mFaceAnchor null");
            return vector3s;
        }
        vector3s.add(new Vector3(mFaceAnchor.getPose().tx(), mFaceAnchor.getPose().ty(), mFaceAnchor.getPose().tz()));
        return vector3s;
    }

    /**
     * Synchronized on this, the same monitor as setMotionEventAndSolid, so a half-written update
     * is never seen.
     */
    private synchronized MotionEvent getMotionEvent() {
        return mMotionEvent;
    }

    private synchronized int getSolidIndex() {
        return mSolidIndex;
    }

    /**
     * Returns -1 when the index is past the shown list, the renderer is null, the scene ray
     * misses, or the renderer reports no pick. Otherwise it returns the renderer's pick type.
     * Example: index 1 with one renderer shown gives -1.
     */
    private int heightPickTest(float xPos, float yPos, int index) {
        int pickPointType = -1;
        if (mAutoHeightShowRenderers == null || (mAutoHeightShowRenderers.size()) <= index) {
            Log.debug(TAG, "heightPickTest error!!" + mAutoHeightShowRenderers);
            return pickPointType;
        }
        if (mAutoHeightShowRenderers.get(index) == null) {
            Log.debug(TAG, "heightPickTest error!!" + mAutoHeightShowRenderers);
            return pickPointType;
        }
        SceneKitRulerRenderer.HitResult hitResult = mBaseRender.hitTest(xPos, yPos);
        if (hitResult.checkIsHit()) {
            SceneKitRulerRenderer.PickResult pickResult = mAutoHeightShowRenderers.get(index).pick(hitResult.getHitPoint());
            Log.debug(TAG, "heightPickTest pickResult:" + pickResult.checkIsPicked());
            if (pickResult.checkIsPicked()) {
                pickPointType = pickResult.getPickType();
            }
        }
        return pickPointType;
    }

    /**
     * Quits any earlier thread before starting a new one. If the new thread has no looper, no new
     * handler is created and mHandler keeps its old value.
     */
    private void initGuideMsgHandleThread() {
        if (mHandlerThread != null) {
            mHandlerThread.quit();
            mHandlerThread = null;
        }
        mHandlerThread = new HandlerThread(AUTO_HEIGHT_MSG_THREAD_NAME);
        mHandlerThread.start();
        if (mHandlerThread.getLooper() == null) {
            Log.warn(TAG, "initGuideMsgHandleThread looper null");
            return;
        }
        mHandler = new Handler(mHandlerThread.getLooper()) {
            @Override
            public void handleMessage(Message msg) {
                // Runs on the background thread and calls the listener from there.
                switch (msg.what) {
                    case HIDE_GUIDE_MSG:
                        mMeasureEventListener.hideGuideTipsActual();
                        break;
                    case SHOW_FACE_NOT_FOUND_TIPS:
                        mMeasureEventListener
                                .showGuideTipsActual(mContext.getResources().getString(R.string.text_auto_height_not_find_face));
                        // Clearing the flag lets later no-face frames take over tip handling in
                        // updateTipsByAutoHeightAlgorithm.
                        isProcessHandlerMsg = false;
                        break;
                    default:
                        break;
                }
            }
        };
    }

    private boolean isOutMeasureMaxPeople(int faceNum) {
        // Three people are allowed; four or more exceed the limit.
        return faceNum > HEIGHT_DETECT_MAX_SIZE;
    }

    /**
     * 撤销过程，禁止调用measureRendering方法和创建Renderer显示对象
     *
     * @return 是否处于撤销过程，是true
     */
    private boolean isProcessingRevoke() {
        // -1 means no revoke is pending. Example: a revoke at t=10000 gives true until t=11000.
        // The first call after that resets the time to -1 and returns false.
        if (mRevokeStartTime == -1) {
            return false;
        }
        if (new Date().getTime() - mRevokeStartTime <= 1000) {
            return true;
        }
        mRevokeStartTime = -1;
        return false;
    }

    /**
     * Chooses the guide tip from the status change. It hides tips in the initial states, shows the
     * floor-success tip once when the floor is first found, and otherwise uses the algorithm's
     * flags.
     */
    private void processAutoHeightTips() {
        Log.debug(TAG, "processAutoHeightTips mMeasureStatus:" + mMeasureStatus + " mPreMeasureStatus:" + mPreMeasureStatus);
        // && binds tighter than ||, so this means both statuses are NO_AR_PLANE, or the current
        // status is NO_AR_FLOOR_PLANE.
        if (mMeasureStatus == AutoHeightStatus.TYPE_NO_AR_PLANE && mPreMeasureStatus == AutoHeightStatus.TYPE_NO_AR_PLANE ||
            mMeasureStatus == AutoHeightStatus.TYPE_NO_AR_FLOOR_PLANE) {
            Log.debug(TAG, "processAutoHeightTips init state");
            hideAutoHeightModeTips();
            return;
        }
        // Older messages are cancelled first. The success tip is hidden after 3000 ms and the
        // face-not-found tip appears after 8000 ms.
        if ((mPreMeasureStatus == AutoHeightStatus.TYPE_NO_AR_PLANE || mPreMeasureStatus == AutoHeightStatus.TYPE_NO_AR_FLOOR_PLANE) && mMeasureStatus == AutoHeightStatus.TYPE_NO_FACE) {
            Log.debug(TAG, "processAutoHeightTips first find floor");
            mMeasureEventListener
                    .showGuideTipsActual(mContext.getResources().getString(R.string.text_auto_height_floor_recognition_succeeded));
            if (mHandler != null) {
                mHandler.removeCallbacksAndMessages(null);
                mHandler.sendEmptyMessageDelayed(HIDE_GUIDE_MSG, SHOW_FLOOR_IDENTIFY_SUCCESS_TIME);
                mHandler.sendEmptyMessageDelayed(SHOW_FACE_NOT_FOUND_TIPS, 8000L);
            }
            // Keeps updateTipsByAutoHeightAlgorithm from cancelling these two delayed messages
            // during the no-face frames in between.
            isProcessHandlerMsg = true;
        } else {
            updateTipsByAutoHeightAlgorithm();
        }
    }

    /**
     * Takes every slot out of the list and the scene, then reuses or creates slots for each face
     * and adds them back in order. faceNum is mFacePoints.size(), so get(i) stays in range.
     */
    private void processMeasuringWithFace(int faceNum) {
        if (faceNum == 0) {
            Log.debug(TAG, "faceNum is 0, state:" + mMeasureStatus.toString());
            return;
        }
        for (int i = 0; i < mHeightDetectArray.length; i++) {
            mAutoHeightShowRenderers.remove(mHeightDetectArray[i]);
            if (mHeightDetectArray[i] != null) {

                mBaseRender.removeObject(mHeightDetectArray[i], false);
            }
        }

        for (int i = 0; i < faceNum; i++) {
            if (mHeightDetectArray[i+0] == null) {
                mHeightDetectArray[i+0] = new SceneKitAutoHeightRenderer(mBaseRender);
            }
            Vector3 headPoint = mFacePoints.get(i+0);
            mHeightDetectArray[i+0].setSolid(true);
            mHeightDetectArray[i+0].updateHeadPoint(headPoint);

            // Turns the renderer to the current camera pose.
            mHeightDetectArray[i+0].updateCameraRotation(mCameraPose);
            // 身高数值需要更新
            updateHeightRenderer(mHeightDetectArray[i+0]);

            // Adding in slot order keeps list positions the same as array indexes, which the pick
            // test relies on.
            mAutoHeightShowRenderers.add(mHeightDetectArray[i]);
            mBaseRender.addObject(mHeightDetectArray[i]);
        }
    }

    /**
     * With too many people it shows the limit tip and resets the counter. Otherwise the tip is
     * hidden on the fourth in-limit frame: the counter goes 1, 2, 3, then hides and returns to 0,
     * and this repeats every fourth frame.
     */
    private void processMeasuringWithMeasured(int faceNum) {
        if (isOutMeasureMaxPeople(faceNum)) {
            // 测量时，重置帧计数
            mPersonOutMaxFrameNum = 0;
            mMeasureEventListener.showGuideTipsActual(String
                    .format(Locale.ROOT, mContext.getResources().getString(R.string.toast_measure_morethan3person),
                            HEIGHT_DETECT_MAX_SIZE));
        } else {
            if (mPersonOutMaxFrameNum == 3) {
                // 清除超过出错提示
                mPersonOutMaxFrameNum = 0;
                mMeasureEventListener.hideGuideTipsActual();
            } else {
                mPersonOutMaxFrameNum++;
            }
        }
    }

    /**
     * After updating tips, the icon and guide layout both depend on whether the AR session has
     * found a floor.
     */
    private void processUiStatusOfNoFace() {
        processAutoHeightTips();
        if (AppUtil.isFindFloor(mArSession, mCamera)) {
            mMeasureEventListener.setIconByMeasureStatus(MeasureStatus.PREPARED_WITHOUT_MEASURE_STATUS);
        } else {
            mMeasureEventListener.setIconByMeasureStatus(MeasureStatus.INIT_PLANE_STATUS);
        }
        mMeasureEventListener
                .setAutoHeightUserGuideLayout(AppUtil.isFindFloor(mArSession, mCamera), 1);
    }

    /**
     * Only in the measured state with a head anchor. It builds a collider plane through the head
     * point, facing along the camera's view direction, after removing the old plane so only one
     * exists.
     */
    private void refreshHeightPlane() {
        if (mMeasureStatus != AutoHeightStatus.TYPE_HAS_MEASURED) {
            return;
        }
        if (mFaceAnchor == null) {
            Log.debug(TAG, "refreshHeightPlane mFaceAnchor is null");
            return;
        }
        Vector3 vector3 = new Vector3(mFaceAnchor.getPose().tx(), mFaceAnchor.getPose().ty(),  mFaceAnchor.getPose().tz());
        /**
         * 创建虚拟平面
         */
        Quaternion quaternion = new Quaternion(mCameraPose.qw(), mCameraPose.qx(), mCameraPose.qy(), mCameraPose.qz());
        // -Z is forward in camera space, so rotating it by the camera orientation gives the world
        // view direction used as the plane normal.
        Vector3 dir = quaternion.rotate(new Vector3(0f, 0f, -1f));
        removeHeightAlgorithmPlane();
        mPlaneHeight = new SceneKitRulerPlaneCollider(mBaseRender, vector3, dir);
        mPlaneHeight.setName(AUTO_HEIGHT_PLANE_NAME);
        mBaseRender.addObject(mPlaneHeight);
    }

    private void removeHeightAlgorithmPlane() {
        if (mPlaneHeight != null) {
            mBaseRender.removeObject(mPlaneHeight, true);
            mPlaneHeight = null;
        }
    }

    /**
     * Stores a clone so later changes to the caller's array do not affect it; null is ignored and
     * keeps the previous value.
     */
    private void setFaceDetectResult(int[] faceDetectResults) {
        mFaceResultLock.lock();
        try {
            if (faceDetectResults != null) {
                mFaceDetectResults = faceDetectResults.clone();
            }
        } finally {
            mFaceResultLock.unlock();
        }
    }

    /**
     * 是否需要更新自动测身高的状态,由于找人时模式方便还未成功/多个人可能会闪烁，进行强制需要每 5帧才变换一次状态
     *
     * @param status 状态
     * @param frame 帧
     */
    private synchronized void setMeasureStatus(AutoHeightStatus status, int frame) {
        // Debounce: weights add up and the status changes only once the total reaches 5. Weight 5
        // applies at once, while weight 1 needs five calls. The status passed on the crossing call
        // wins, and a change to the same status still overwrites mPreMeasureStatus.
        mFrameCount += frame;
        if (mFrameCount < 5) {
            return;
        }
        mFrameCount = 0;
        mPreMeasureStatus = mMeasureStatus;
        mMeasureStatus = status;
        Log.debug(TAG, "setMeasureStatus mMeasureStatus: " + mMeasureStatus + " mPreMeasureStatus:" + mPreMeasureStatus);
    }

    /**
     * Stores the tap and renderer index together under this object's monitor.
     */
    private synchronized void setMotionEventAndSolid(MotionEvent motionEvent, int solidIndex) {
        Log.debug(TAG, "setMotionEventAndSolid:" + motionEvent);
        mMotionEvent = motionEvent;
        mSolidIndex = solidIndex;
    }

    /**
     * On ACTION_UP in the measured state it records the tap with the index of the last solid
     * renderer, or 0 if none is solid. Nothing is recorded when the list is empty; doPickHitTest
     * later uses the record.
     */
    private void showMeasureResultInfo(final MotionEvent event) {
        if (mDisplayMeasureResult != null) {
            if (event.getAction() == MotionEvent.ACTION_UP) {
                // 模型是否选中，默认0
                int solidIndex = 0;
                if (mMeasureStatus == AutoHeightStatus.TYPE_HAS_MEASURED) {
                    final int size = mAutoHeightShowRenderers.size();
                    for (int i = 0; i < size; i++) {
                        if (mAutoHeightShowRenderers.get(i).getSolid()) {
                            solidIndex = i;
                        }
                        setMotionEventAndSolid(event, solidIndex);
                    }
                }
            }
        }
    }

    /**
     * With faces outside the measured state, HAS_FACE applies at once. In the measured state a
     * mismatch between renderer and face counts also drops back to HAS_FACE so renderers get
     * rebuilt. With no faces, a floor or no-floor status applies after five frames.
     */
    private void upStatusByFaceDetectNum(int faceNum) {
        int size = mAutoHeightShowRenderers.size();
        Log.debug(TAG, "FaceDetectResult Renderer Num:" + size);
        if (faceNum != 0) {
            if (mMeasureStatus != AutoHeightStatus.TYPE_HAS_MEASURED) {
                setMeasureStatus(AutoHeightStatus.TYPE_HAS_FACE, 5);
            } else {
                // Resetting keeps weight from earlier no-face frames from adding to later ones
                // while a face is still present.
                mFrameCount = 0;
            }
            // 在测量过程中保证每个人都有一个模型
            if (size != faceNum &&
                    mAutoHeightShowRenderers.size() <= HEIGHT_DETECT_MAX_SIZE) {
                setMeasureStatus(AutoHeightStatus.TYPE_HAS_FACE, 5);
            }
        } else {
            if (AppUtil.isFindFloor(mArSession, mCamera)) {
                setMeasureStatus(AutoHeightStatus.TYPE_NO_FACE, 1);
            } else {
                setMeasureStatus(AutoHeightStatus.TYPE_NO_AR_FLOOR_PLANE, 1);
            }
        }
    }

    /**
     * mHeightResult is kept for the tap display and for updateMeasureUnit.
     */
    private void updateHeightRenderer(SceneKitAutoHeightRenderer autoHeightRenderer) {
        mHeightResult = mHeightDetectAlgorithm.getAutoCalcHumanHeight();
        autoHeightRenderer.updateHeightText(SceneKitUtils.getHeightDistanceInfo(mHeightResult));
    }

    /**
     * Shows one tip by priority: no face (skipped while the floor-success messages are pending),
     * too far, too near, then not facing or misaligned. Each branch cancels pending delayed tips
     * so they cannot overwrite it.
     */
    private void updateTipsByAutoHeightAlgorithm() {
        if (mHandler == null) {
            Log.warn(TAG, "updateTipsByAutoHeightAlgorithm mHandler is null, not process");
        } else {
            if (mHeightDetectAlgorithm.getFaceDetectedNum() == 0) {
                Log.debug(TAG, "processAutoHeightTips getIsFacingCamera isProcessHandlerMsg:" + isProcessHandlerMsg + " num:" + mHeightDetectAlgorithm.getFaceDetectedNum());
                if (isProcessHandlerMsg) {
                    return;
                }
                mHandler.removeCallbacksAndMessages(null);
                isProcessHandlerMsg = false;
                mMeasureEventListener.showGuideTipsActual(mContext.getResources().getString(R.string.text_auto_height_not_find_face));
            } else if (mHeightDetectAlgorithm.getIsFace2CameraFar()) {
                isProcessHandlerMsg = false;
                mHandler.removeCallbacksAndMessages(null);
                Log.debug(TAG, "processAutoHeightTips getIsFace2CameraFar");
                mMeasureEventListener.showGuideTipsActual(mContext.getResources().getString(R.string.text_auto_height_move_closer));
            } else if (mHeightDetectAlgorithm.getIsFace2CameraNear()) {
                isProcessHandlerMsg = false;
                mHandler.removeCallbacksAndMessages(null);
                Log.debug(TAG, "processAutoHeightTips getIsFace2CameraNear");
                mMeasureEventListener.showGuideTipsActual(mContext.getResources().getString(R.string.text_movefartheraway));
            } else if (mHeightDetectAlgorithm.getFaceDetectedNum() > 0 && (mHeightDetectAlgorithm.getIsCamera2FaceOverLook() || mHeightDetectAlgorithm.getIsMisalignedCamera())) {
                isProcessHandlerMsg = false;
                mHandler.removeCallbacksAndMessages(null);
                Log.debug(TAG, "processAutoHeightTips face not facing camera");
                mMeasureEventListener.showGuideTipsActual(mContext.getResources().getString(R.string.text_auto_height_face_confronting));
            } else {
                Log.debug(TAG, "updateTipsByAutoHeightAlgorithm other case");
            }
        }
    }

    @Override
    protected void checkImageDetect(byte[] nv21, int width, int height) {
    }

    @Override
    protected void checkImageDetect(ARFrame frame) {
        if (frame == null) {
            return;
        }
        mHeightDetectAlgorithm.calcHumanHeight(mArSession, frame, frame.getCamera());
    }

    @Override
    protected void checkManualAdjust() {
    }

    @Override
    protected void createAlgorithmPlane() {
        refreshHeightPlane();
        doPickHitTest();
    }

    @Override
    public void deInit(ConditionVariable variable) {
        super.deInit(variable);
        clearHeightLines();
        removeHeightAlgorithmPlane();
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
            mHandler = null;
        }
        if (mHandlerThread != null) {
            mHandlerThread.quit();
            mHandlerThread = null;
        }
        clearFaceAnchor();
        // In HAS_FACE this weight-5 call reapplies HAS_FACE, which sets mPreMeasureStatus to
        // HAS_FACE and zeroes the frame counter.
        if (mMeasureStatus == AutoHeightStatus.TYPE_HAS_FACE) {
            setMeasureStatus(AutoHeightStatus.TYPE_HAS_FACE, 5);
        }
        mHeightDetectAlgorithm.reset();
        mMeasureEventListener.hideAutoHeightGuideAnimation();
        mMeasureEventListener.hideGuideTipsActual();
        Log.debug(TAG, "deInit out >>");
    }

    @Override
    public void delete() {
        revoke();
    }

    @Override
    public void do2dImageDetect(byte[] nv21, int width, int height) {
    }

    /**
     * 执行撤销操作
     */
    public void doRevokeOnce() {
        if (mIsProcessingRevoke) {
            return;
        }
        // 在撤销过程中不进行测量结果处理
        setMeasureStatus(AutoHeightStatus.TYPE_NO_FACE, 5);
        // 清除人脸检测数据，避免残影
        mHeightDetectAlgorithm.reset();
        // 清除身高测量辅助提示
        clearHeightLines();

        mIsProcessingRevoke = true;
        Log.debug(TAG, "doRevokeOnce");
    }

    @Override
    public String getCategoryName() {
        return TAG;
    }

    @Override
    public boolean getDetectStatus() {
        return mMeasureStatus == AutoHeightStatus.TYPE_HAS_FACE;
    }

    @Override
    public int getMeasureType() {
        return 102;
    }

    @Override
    public String getModeName() {
        return this.getClass().getSimpleName();
    }

    @Override
    public UiButtonManager.MeasureModeType getModeType() {
        return UiButtonManager.MeasureModeType.AUTO_HEIGHT_MEASURE_MODE;
    }

    @Override
    public boolean hasMeasured() {
        Log.debug(TAG, "hasMeasured mMeasureStatus:" + mMeasureStatus);

        return mMeasureStatus == AutoHeightStatus.TYPE_HAS_MEASURED || mMeasureStatus == AutoHeightStatus.TYPE_HAS_FACE;
    }

    /**
     * 隐藏自动测量模式提示信息
     */
    public void hideAutoHeightModeTips() {
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
        }
        if (mMeasureEventListener != null) {
            mMeasureEventListener.hideGuideTipsActual();
        }
    }

    @Override
    public void init(Context context, SceneKitBaseRender baseRender, DetectionThread detectionThread) {
        super.init(context, baseRender, detectionThread);
        setMeasureStatus(AutoHeightStatus.TYPE_NO_AR_PLANE, 5);
        Log.debug(TAG, "init start " + mHeightDetectAlgorithm + " mode:" + this);
        initGuideMsgHandleThread();
        // 重置相关算法参数
        mHeightDetectAlgorithm.reset();
        mMeasureEventListener.setIconByMeasureStatus(MeasureStatus.INIT_PLANE_STATUS);
    }

    @Override
    public boolean isMeasuring() {
        return mMeasureStatus == AutoHeightStatus.TYPE_HAS_FACE || mMeasureStatus == AutoHeightStatus.TYPE_HAS_MEASURED;
    }

    @Override
    protected void measureRendering() {
        if (isProcessingRevoke()) {
            doRevokeOnce();
            return;
        }
        mIsProcessingRevoke = false;

        // Inactive or not measured: stored detection results are dropped.
        if (!mIsModeActive || mMeasureStatus != AutoHeightStatus.TYPE_HAS_MEASURED) {
            // 清除人脸检测结果
            clearFaceDetectResult();
        }
        // Without valid height data the point list is empty, so the count of 0 below drives the
        // no-face statuses.
        if (mHeightDetectAlgorithm.getIsHeightDataValid()) {
            mFacePoints = getFaceDetectResult();
        } else {
            mFacePoints.clear();
        }

        int size = mFacePoints.size();
        // 根据人脸算法的检测结果更新成一个状态
        upStatusByFaceDetectNum(size);

        switch (mMeasureStatus) {
            case TYPE_NO_AR_PLANE:
            case TYPE_NO_AR_FLOOR_PLANE:
            case TYPE_NO_FACE:
                // 在寻找人的迭代中要清除指示线
                clearHeightLines();
                break;

            case TYPE_HAS_FACE:
                // 在找到时: 渲染人体辅助线
                processMeasuringWithFace(size);
                // Weight 5 promotes the status to HAS_MEASURED at once, so renderers are built on
                // one frame and then locked.
                setMeasureStatus(AutoHeightStatus.TYPE_HAS_MEASURED, 5);
                break;

            case TYPE_HAS_MEASURED:
                // 处理锁定状态时数据的变化
                processMeasuringWithMeasured(size);
                break;
            default:
                break;
        }
    }

    @Override
    public boolean needDetectionData() {
        return false;
    }

    @Override
    public void onMeasureClick() {
        // Only vibrates; measuring itself is driven by frames.
        mMeasureEventListener.invokeVibration(false);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event == null) {
            return false;
        }
        Log.debug(TAG, "onTouchEvent mMeasureStatus:" + mMeasureStatus + " mIsModeActive:" + mIsModeActive);
        if (mMeasureStatus == AutoHeightStatus.TYPE_HAS_MEASURED && mIsModeActive) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    mStartTime = System.currentTimeMillis();
                    mIsClick = true;
                    break;
                case MotionEvent.ACTION_UP:
                    mEndTime = System.currentTimeMillis();
                    // Example: down at 1000 ms and up at 1400 ms gives 400 ms, which is under 500,
                    // so it is a tap.
                    if (((mEndTime - mStartTime) < 500) && mIsClick) {
                        Log.debug(TAG,
                                "display measure result AutoHeightMode endTime - startTime: " +
                                        (mEndTime - mStartTime));
                        showMeasureResultInfo(event);
                    }
                    mIsClick = false;
                    break;
                default:
                    break;
            }

            restoreMotionEvent(event);
        }
        return true;
    }

    @Override
    protected void processUiStatus() {

        setCircleRendererVisible(false);

        mMeasureEventListener.updateMeasureTipStatus(false, this);
        if (isProcessingRevoke()) {
            mMeasureEventListener.setIconByMeasureStatus(MeasureStatus.PREPARED_WITHOUT_MEASURE_STATUS);
            return;
        }

        switch (mMeasureStatus) {
            case TYPE_NO_AR_FLOOR_PLANE:
            case TYPE_NO_FACE:
                processUiStatusOfNoFace();
                break;
            case TYPE_HAS_FACE:
                break;
            case TYPE_HAS_MEASURED:
                // The measured state locks every renderer as solid, cancels delayed tips, hides
                // guides and shows the solid icon.
                for (SceneKitAutoHeightRenderer autoHeightRenderer : mAutoHeightShowRenderers) {
                    autoHeightRenderer.setSolid(true);
                }
                if (mHandler != null) {
                    mHandler.removeCallbacksAndMessages(null);
                }
                mMeasureEventListener.hideAutoHeightGuideAnimation();
                mMeasureEventListener.hideGuideTipsActual();
                mMeasureEventListener.setIconByMeasureStatus(MeasureStatus.SOLID_WITHOUT_PLANE_STATUS);
                break;
            default:
                break;
        }

    }

    @Override
    public void revoke() {
        // 记录撤销开始时间
        mRevokeStartTime = new Date().getTime();
        Log.debug(TAG, "revoke");
    }

    @Override
    public void updateMeasureUnit() {
        if (mMeasureStatus != AutoHeightStatus.TYPE_HAS_MEASURED) {
            return;
        }
        for (int i = 0; i < mHeightDetectArray.length; i++) {
            if (mHeightDetectArray[i] != null) {
                mHeightDetectArray[i].updateHeightText(SceneKitUtils.getHeightDistanceInfo(mHeightResult));
            }
        }
    }
}
