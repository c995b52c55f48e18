/*
 * Hosts the AR measuring screen: it creates and configures an AR Engine session, renders camera
 * frames as the GLSurfaceView renderer and hands each usable frame to the current MeasureMode.
 * onResume builds or resumes the session through createArSession. onDrawFrame runs on the GL
 * thread and pulls frames through drawFrameFromSession. onPause pauses the session and may tear
 * the mode and session down. The UI and GL threads share mCurMeasureMode, the volatile
 * mIsModeChanging and mIsSessionChanging flags, and mWaitGlInitCondition, which the GL thread
 * opens after a frame so blocked main-thread work can go on.
 */
package com.huawei.ar.measure;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.icu.util.LocaleData;
import android.icu.util.ULocale;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.os.ConditionVariable;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.huawei.ar.measure.constant.ConfigParameter;
import com.huawei.ar.measure.function.HwGlobalScreenshot;
import com.huawei.ar.measure.function.ImageSaveTask;
import com.huawei.ar.measure.historyrecord.HistoryImageTask;
import com.huawei.ar.measure.historyrecord.HistoryRecord;
import com.huawei.ar.measure.layerrender.BackgroundRenderer;
import com.huawei.ar.measure.layerrender.BitmapRender;
import com.huawei.ar.measure.layerrender.PlaneRenderer;
import com.huawei.ar.measure.layerrender.PointCloudRenderer;
import com.huawei.ar.measure.layerrender.SceneKitBaseRender;
import com.huawei.ar.measure.layerrender.SceneKitUtils;
import com.huawei.ar.measure.measurestatus.MeasureStatus;
import com.huawei.ar.measure.mode.AreaMeasureMode;
import com.huawei.ar.measure.mode.AutoHeightMeasureMode;
import com.huawei.ar.measure.mode.AutoVolumeMeasureMode;
import com.huawei.ar.measure.mode.HeartRateMeasureMode;
import com.huawei.ar.measure.mode.HeightMeasureMode;
import com.huawei.ar.measure.mode.MeasureMode;
import com.huawei.ar.measure.ui.BitmapMask;
import com.huawei.ar.measure.ui.OrientationController;
import com.huawei.ar.measure.ui.UiController;
import com.huawei.ar.measure.ui.UiHeartRateController;
import com.huawei.ar.measure.utils.AppUtil;
import com.huawei.ar.measure.utils.ArControlUtil;
import com.huawei.ar.measure.utils.DataBroadcast;
import com.huawei.ar.measure.utils.DfxAutoMeasureUtils;
import com.huawei.ar.measure.utils.DisplayProcessUtil;
import com.huawei.ar.measure.utils.Log;
import com.huawei.ar.measure.utils.MathUtil;
import com.huawei.ar.measure.utils.PlaySoundUtils;
import com.huawei.ar.measure.utils.PreferencesUtil;
import com.huawei.ar.measure.utils.PromptDialogUtil;
import com.huawei.ar.measure.utils.ReporterWrap;
import com.huawei.ar.measure.utils.StorageUtil;
import com.huawei.hiar.ARCamera;
import com.huawei.hiar.ARConfigBase;
import com.huawei.hiar.AREnginesApk;
import com.huawei.hiar.ARFace;
import com.huawei.hiar.ARFaceTrackingConfig;
import com.huawei.hiar.ARFrame;
import com.huawei.hiar.ARPlane;
import com.huawei.hiar.ARPointCloud;
import com.huawei.hiar.ARPose;
import com.huawei.hiar.ARSession;
import com.huawei.hiar.ARTrackable;
import com.huawei.hiar.exceptions.ARCameraNotAvailableException;
import com.huawei.hiar.exceptions.ARFatalException;
import com.huawei.hiar.exceptions.ARMissingGlContextException;
import com.huawei.hiar.exceptions.ARSessionNotPausedException;
import com.huawei.hiar.exceptions.ARSessionPausedException;
import com.huawei.hiar.exceptions.ARUnSupportedConfigurationException;
import com.huawei.hiar.exceptions.ARUnavailableClientSdkTooOldException;
import com.huawei.hiar.exceptions.ARUnavailableConnectServerTimeOutException;
import com.huawei.hiar.exceptions.ARUnavailableDeviceNotCompatibleException;
import com.huawei.hiar.exceptions.ARUnavailableServiceApkTooOldException;
import com.huawei.hiar.exceptions.ARUnavailableServiceNotInstalledException;
import com.huawei.hiar.exceptions.ARUnavailableUserDeclinedInstallationException;
import com.huawei.hiar.listener.FaceHealthCheckStateEvent;
import com.huawei.hiar.listener.FaceHealthServiceListener;

import java.io.IOException;
import java.nio.FloatBuffer;
import java.nio.IntBuffer;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.EventObject;
import java.util.List;
import java.util.Optional;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.FutureTask;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * AR测量Activity
 */
public class MainActivity extends PermissionActivityBase implements GLSurfaceView.Renderer {
    /**
     * Activity日志tag
     */
    private static final String TAG = "MainActivity";

    private static final int BYTE_SIZE = 8;
    private static final int SHORT_SIZE = 16;
    /**
     * Initial capacity for the lists built in drawPickPlane and isNeedToRestartSession; ArrayList
     * grows past it, so it only sizes the first allocation.
     */
    private static final int COUNT = 1;
    /**
     * Added to the rounded device orientation when the activity is locked to landscape, then
     * wrapped with ORIENTATION_ANGLE_360, so 270 becomes (270 + 90) % 360 = 0.
     */
    private static final int ORIENTATION_ANGLE_90 = 90;
    /**
     * Smallest circular angle, in degrees, between a new sensor reading and mOrientationRotation
     * that isOrientationChanged accepts as a real change.
     */
    private static final int MAX_ORIENTATION_CHANGE_ANGLE = 70;
    private static final int ORIENTATION_ANGLE_360 = 360;
    /**
     * Index into the point cloud's float buffer whose value checkFrameValid treats as the
     * confidence of the cloud.
     */
    private static final int POINT_CONFIDENCE_POSITION = 3;
    /**
     * Threshold for that confidence after it is scaled by 1000 and rounded; values at or below it
     * reject the frame, so 0.8 (800) fails and 0.801 (801) passes.
     */
    private static final int MIN_ARPLANE_CONFIDENCE = 800;

//  绘制背景的OpenGL SDK版本
    private static final int OPENGL_VERSION = 3;

    /**
     * Frames processHideMask waits before hiding the preview mask once the current mode has a
     * measurement; the next constant applies when it has none.
     */
    private static final int MASK_VIEW_PERSISTENT_FRAME_WITH_MEASURED = 10;
    private static final int MASK_VIEW_PERSISTENT_FRAME_WITHOUT_MEASURED = 2;
    /**
     * Passed to UiController.showPreviewMask both in onPause and on mode switches that restart the
     * session.
     */
    private static final int NORMAL_PREVIEW_MASK_SHOWN_TIME = 500;
    /**
     * Milliseconds between onResume and onPause below which onPause skips the exit report.
     */
    private static final long EXIT_MEASURE_FILTER_TIME = 1500L;

    /**
     * Work-queue capacity of the single-thread pool that startImageTask creates for each captured
     * picture.
     */
    private static final int IMAGE_BLOCKING_QUEUE = 10;
    private static final int IMAGE_THREAD_NUM = 1;
    /**
     * 存储图片的子线程超时时间
     */
    private static final long IMAGE_THREAD_ALIVE_TIME = 2;
    /**
     * 在surfaceCreated 设置默认的clear color
     */
    private static final float OPENGL_CLEAR_COLOR = 0.1f;
    /**
     * 两次更新FPS显示的最小时间差
     */
    private static final float FPS_UPDATE_INTERVAL = 0.5f;
    /**
     * 触屏事件queue
     */
    private static final int MOTION_EVENT_QUEUE_CAPACITY = 2;
    /**
     * 重建Session事件
     */
    private static final int NEED_RESTART_SESSION = 105;

    /**
     * 拍照等待时间
     */
    private static final int TAKE_PICTURE_DELAY_TIME_MS = 3000;
    /**
     * 检测图像宽度
     */
    private static final int DEFAULT_WIDTH = 480;
    /**
     * GL管理类
     */
    private SceneKitBaseRender mBaseRender = null;
    /**
     * 底片效果渲染类
     */
    private BitmapRender mBitmapRender = new BitmapRender();
    /**
     * AREngine Session用于管理AREngine系统状态，并执行AR计算
     */
    private ARSession mArSession;
    /**
     * 界面数据渲染视图对象
     */
    private GLSurfaceView mGlSurfaceView;
    /**
     * 背景渲染对象
     */
    private BackgroundRenderer mBackgroundRenderer = new BackgroundRenderer();
    /**
     * 尝试创建AREngine实例时使用
     */
    private boolean mIsInstallRequested;
    /**
     * OpeGl线程等待的锁
     */
    private ConditionVariable mWaitGlInitCondition = new ConditionVariable(false);
    /**
     * 一个阻塞队列，用于屏幕检测场景的测量点击事件处理
     */
    private ArrayBlockingQueue<MotionEvent> mQueuedSingleTaps = new ArrayBlockingQueue<>(MOTION_EVENT_QUEUE_CAPACITY);
    /**
     * AREngine 显示和检测处理
     */
    private DisplayRotationHelper mDisplayRotationHelper;
    /**
     * Ui管理类
     */
    private UiController mUiController;

    /**
     * Watches device orientation and calls mOrientationChangedListener; it is resumed, paused and
     * destroyed along with the activity.
     */
    private OrientationController mOrientationController;
    /**
     * 平面渲染类
     */
    private PlaneRenderer mPlaneRenderer = new PlaneRenderer();
    /**
     * 平面渲染器，内容是被射线命中的平面
     */
    private PlaneRenderer mPickPlaneRenderer = new PlaneRenderer();
    /**
     * 特征点渲染类
     */
    private PointCloudRenderer mPointCloudRenderer = new PointCloudRenderer();

    /**
     * Screenshot helper built in initGlobalScreenshot; ImageSaveTask receives it, and its gallery
     * flag makes isNeedClearMeasureResult keep the measurement across onPause.
     */
    private HwGlobalScreenshot mHwGlobalScreenshot;

    /**
     * Turns raw touches on the GL view into single taps, which onSingleTap queues.
     */
    private GestureDetector mGestureDetector;
    /**
     * 显示FPS的控件
     */
    private TextView mFpsTextView;

    /**
     * Frames counted since the last FPS update; calculateFps resets it each time it publishes a
     * new rate.
     */
    private int mFrames = 0;

    /**
     * 该属性用于计算FPS时记录上次时间值
     */
    private long mLastInterval;
    /**
     * 该属性用于显示FPS
     */
    private float mFps;

    /**
     * 触屏事件检测线程，主要处理三维点查找
     */
    private DetectionThread mDetectionThread;

    /**
     * 快照标志位
     */
    private boolean mIsNeedTakePicture = false;

    /**
     * GL surface size from onSurfaceChanged; picture capture, mask bitmaps, detection scaling and
     * mode drawing all read it, and a width of zero before the first call makes
     * drawFrameFromSession stop right after updating the session.
     */
    private int mGlViewportWidth = 0;

    private int mGlViewportHeight = 0;

    /**
     * Last rounded orientation in degrees; -1 means no reading yet, which makes
     * isOrientationChanged accept the first one.
     */
    private int mOrientationRotation = -1;

    /**
     * True when the configuration was landscape in onCreate; setRequestedOrientation then locks
     * the activity to that orientation and the orientation listener adds 90 degrees.
     */
    private boolean mIsLandscape = true;

    /**
     * Re-armed after each successful session creation so checkTrackingPlane reports the time to
     * the first tracked plane once per session.
     */
    private boolean mIsFirstDetectedPlane = true;

    /**
     * Wall-clock time of the last successful createSession, zeroed while creation runs;
     * checkTrackingPlane subtracts it to report how long plane detection took.
     */
    private long mCreateSessionTime;

    /**
     * Counter that throttles getDetectRgbaData to one frame in every INTERVAL_FRAME_DETECTED + 1
     * while the mode asks for detection data.
     */
    private int mDetectedFrameNum = 0;

    /**
     * 当前测量模式
     */
    private MeasureMode mCurMeasureMode;

    /**
     * 用于会话切换
     */
    private MeasureMode mPausedMeasureMode;

    /**
     * 用于会话切换
     */
    private MeasureMode mTargetMeasureMode;

    /**
     * Size for device
     */
    private DisplayMetrics mDisplayMetrics;

    /**
     * Callback object given to UiController so UI actions reach this activity; onCreate builds it
     * before initUiControllers needs it.
     */
    private MeasureStateListener mMeasureStateListener;

    /**
     * Whether the frame found a usable plane; onDrawFrame clears it after checkScreenOnStatus has
     * read it, so that check sees the value left by the previous frame.
     */
    private boolean mHasArPlane = false;

    /**
     * 处理重建Session的消息
     */
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        // Runs on the main looper, since the Handler is built on the thread that creates the
        // activity. While restartSession reconfigures or rebuilds the session, mIsSessionChanging
        // makes the GL thread draw the saved background bitmap instead of live frames; afterwards
        // mDisplayRotationHelper is told the default display changed.
        @Override
        public void handleMessage(Message msg) {
            if (msg == null) {
                return;
            }
            if (msg.what == NEED_RESTART_SESSION) {
                Object obj = msg.obj;
                // Only messages that carry a MeasureMode trigger a restart; others with this code
                // are ignored.
                if (obj instanceof MeasureMode) {
                    MeasureMode measureMode = (MeasureMode) obj;
                    mIsSessionChanging = true;
                    Log.debug(TAG, "Time track: isSessionChanging set true");
                    restartSession(measureMode);
                    mDisplayRotationHelper.onDisplayChanged(Display.DEFAULT_DISPLAY);
                    mIsSessionChanging = false;
                    Log.debug(TAG, "restartSession end <<");
                }
            }
        }
    };

    /**
     * Each of these three flags lets its checkIsSupport method probe the engine only during the
     * first configSession of this activity instance.
     */
    private boolean mIsFirstConfigAutoVolumeSession = true;

    private boolean mIsFirstConfigAutoHeightSession = true;

    private boolean mIsFirstConfigHeartRateSession = true;

    /**
     * Last non-empty background snapshot from BackgroundRenderer; it becomes the preview mask on
     * pause and on mode switches, and onDrawFrame draws it while the session changes. It starts
     * empty, which suppresses that drawing.
     */
    private int[] mBackgroundBitmapData = new int[0];

    /**
     * Built in onCreate and shared with UiController; onDrawFrame uses it to turn
     * mBackgroundBitmapData into a Bitmap for the session-change mask.
     */
    private BitmapMask mBitmapMask = null;

    /**
     * Set by onMeasureModeChanged for the length of a switch; volatile because the GL thread reads
     * it in drawFrameFromSession and getDetectRgbaData to skip mode work.
     */
    private volatile boolean mIsModeChanging = false;

    /**
     * True while the main looper runs restartSession; volatile so the GL thread sees the change
     * and draws the mask.
     */
    private volatile boolean mIsSessionChanging = false;

    /**
     * Time of the last onPause; onPause subtracts mEntryMeasureTime from it to get the stay length
     * it reports.
     */
    private long mExitMeasureTime;

    private long mEntryMeasureTime;

    /**
     * Timestamped frames counted by processHideMask since the preview mask was last shown or
     * hidden.
     */
    private int mHideMaskViewCounter = 0;

    /**
     * Mode that was current at the last onPause; onResume checks it with
     * checkBodyMeasureModeValidity even when onPause cleared mCurMeasureMode.
     */
    private MeasureMode mMeasureModeAfterPause;

    /**
     * Receives history-record deletions; onResume registers it with HistoryRecord, and it keeps
     * the record icon and the current mode's drawn results in line with the list.
     */
    private HistoryRecord.HistoryRecordCallback mHistoryRecordCallback = new HistoryRecord.HistoryRecordCallback() {
        @Override
        public void deleteAllRecordsPostProcess() {
            // Without a mode there is nothing to clear, and the icon is left as it is.
            if (mCurMeasureMode == null) {
                Log.warn(TAG, "deleteAllRecord mCurMeasureMode is null.");
                return;
            }
            mUiController.updateRecordIconStatus(false);
            mCurMeasureMode.setRecordAllDelete();
        }

        @Override
        public void deleteSingleRecordPostProcess(String modeName, int layerId) {
            if (mCurMeasureMode == null || modeName == null) {
                Log.warn(TAG, "deleteSingleRecord data error.");
                return;
            }
            // The icon is cleared only once the last record is gone.
            if (mUiController.isHistoryRecordEmpty()) {
                mUiController.updateRecordIconStatus(false);
            }
            // A record from another mode only leaves the list; the current mode drops a layer only
            // when the record was made in it.
            String curModeName = mCurMeasureMode.getModeName();
            if (curModeName.equals(modeName)) {
                mCurMeasureMode.setRecordDelete(layerId);
            }
        }

        @Override
        public void showRecordFullToast() {
            if (mUiController == null) {
                Log.warn(TAG, "showRecordFullToast mUiController is null");
                return;
            }
            mUiController.processRecordFullTips();
        }
    };

    private OrientationController.OrientationChangedListener mOrientationChangedListener =
            new OrientationController.OrientationChangedListener() {
        // Ignores small sensor jitter, rounds the angle with StorageUtil.roundOrientation and,
        // only when the rounded value differs from the stored one, stores it and sends the display
        // angle to the mode and, on tablets, to the UI.
        @Override
        public void onOrientationChanged(int orientation) {
            if (!isOrientationChanged(orientation)) {
                return;
            }
            int newOrientation = StorageUtil.roundOrientation(orientation);
            // A large swing that rounds to the same step is dropped here, so listeners only see
            // real changes.
            if (newOrientation == mOrientationRotation) {
                return;
            }
            mOrientationRotation = newOrientation;
            // mOrientationRotation keeps the unshifted value; only the copy sent out gets the
            // landscape offset.
            int degrees = mOrientationRotation;

            // 横屏时角度需要旋转90度
            if (mIsLandscape) {
                degrees = (degrees + ORIENTATION_ANGLE_90) % ORIENTATION_ANGLE_360;
            }

            if (AppUtil.isTablet()) {
                mUiController.onOrientationChanged(degrees);
            }
            if (mCurMeasureMode != null) {
                mCurMeasureMode.onOrientationChanged(degrees);
            }
            Log.debug(TAG, "onOrientationChanged: " + degrees);
        }
    };
    
    /**
     * Returns 0 when a session was created and configured, otherwise the string resource of a
     * message; on a non-zero result any half-built session is stopped and a prompt is shown whose
     * confirm button finishes the activity.
     */
    private int createSession(int measureType) {
        // Default message; it stays for the engine-not-ready path, an incompatible device, a
        // declined install, a server timeout and any other exception, and only the three install
        // or version errors swap in a more specific string.
        int resId = R.string.text_close_tips;
        try {
            if (arEngineAbilityCheck()) {
                mArSession = new ARSession(AppUtil.getContext());
                configSession(measureType);
                // Reached only when configSession threw nothing, so 0 means both construction and
                // configuration worked.
                resId = 0;
            } else {
                Log.debug(TAG, "AREngine not ready, close measure");
                AppUtil.finishActivity(this);
            }
        } catch (ARUnavailableServiceNotInstalledException e) {
            Log.error(TAG, "Creating arSession err " + e.getClass().getSimpleName());
            resId = R.string.text_engine_exist_check;
        } catch (ARUnavailableServiceApkTooOldException e) {
            Log.error(TAG, "Creating arSession err " + e.getClass().getSimpleName());
            resId = R.string.text_engine_version_warn;
        } catch (ARUnavailableClientSdkTooOldException e) {
            Log.error(TAG, "Creating arSession err " + e.getClass().getSimpleName());
            resId = R.string.text_app_version_warn;
        } catch (ARUnavailableDeviceNotCompatibleException e) {
            Log.error(TAG, "Creating arSession err " + e.getClass().getSimpleName());
        } catch (ARUnavailableUserDeclinedInstallationException | ARUnavailableConnectServerTimeOutException e) {
            Log.error(TAG, "Creating arSession err " + e.getClass().getSimpleName());
            AppUtil.finishActivity(this);
        } catch (Exception e) {
            Log.error(TAG, "Creating arSession err " + e.getClass().getSimpleName());
        }

        if (resId > 0) {
            // Stopping here keeps a partly configured session from staying alive behind the
            // prompt.
            if (mArSession != null) {
                AppUtil.stopArSession(mArSession);
                mArSession = null;
            }
            showSessionPromptDialog(resId);
        }
        return resId;
    }

    /**
     * Reports whether the AR Engine service is ready. The first time it is missing, the app-market
     * activity starts and mIsInstallRequested is set; on a later call with the service still
     * missing, the method returns false without starting that activity again. The last line reads
     * readiness again instead of returning isInstalled.
     */
    private boolean arEngineAbilityCheck() {
        boolean isInstalled = AREnginesApk.isAREngineApkReady(this);
        if (!isInstalled && mIsInstallRequested) {
            // Indicates that AR Engine has not been installed.
            Log.debug(TAG, "not Install AR Engine Apk");
            return false;
        }

        Log.debug(TAG, "Is Install AR Engine Apk: " + isInstalled);
        if (!isInstalled) {
            startActivity(new Intent(this, ConnectAppMarketActivity.class));
            mIsInstallRequested = true;
        }
        return AREnginesApk.isAREngineApkReady(this);
    }

    /**
     * Counts this frame and, once more than 0.5 s has passed since the last update, sets mFps to
     * frames divided by elapsed seconds; otherwise it returns the previous rate. For example, 15
     * frames over 600 ms give 15 / 0.6 = 25.
     */
    private float calculateFps() {
        mFrames++;
        long timeStamp = System.currentTimeMillis();
        long timeInterval = timeStamp - mLastInterval;
        // This holds elapsed seconds, not a rate, and is compared with FPS_UPDATE_INTERVAL.
        float currentFps = timeInterval / 1000.0f;
        if (currentFps > FPS_UPDATE_INTERVAL) {
            mFps = mFrames / (currentFps);
            mFrames = 0;
            mLastInterval = timeStamp;
        }
        return mFps;
    }

    /**
     * Auto-height check: the frame is valid unless the camera lost tracking. checkFrameValid calls
     * it only when mCurMeasureMode is an AutoHeightMeasureMode, which is what lets the cast below
     * succeed.
     */
    private boolean checkAutoHeightFrameValid(ARFrame arFrame) {
        boolean isStateInvalid = true;
        ARCamera arCamera = arFrame.getCamera();
        if (arCamera == null) {
            return false;
        }
        // With tracking paused, the mode's tips are hidden and the UI goes back to its initial
        // plane-search state.
        if (arCamera.getTrackingState() == ARTrackable.TrackingState.PAUSED) {
            AutoHeightMeasureMode autoHeightMeasureMode = (AutoHeightMeasureMode) mCurMeasureMode;
            autoHeightMeasureMode.hideAutoHeightModeTips();
            if (mUiController == null) {
                Log.debug(TAG, "checkAutoHeightFrameValid camera pause and mUiController null");
                return false;
            }
            mUiController.setIconByMeasureStatus(MeasureStatus.INIT_PLANE_STATUS);
            mUiController.setAutoHeightUserGuideLayout(false, 1);
            mUiController.updateMeasureTipStatus(false, mCurMeasureMode);
            Log.debug(TAG, "checkAutoHeightFrameValid getTrackingState failed!");
            isStateInvalid = false;
        } else {
            // Once a measurement exists, the preview mask is dropped as soon as tracking is back.
            if (hasMeasured()) {
                Log.debug(TAG, "Time track : hidePreviewMask");
                if (mUiController != null) {
                    mUiController.hidePreviewMask();
                }
            }
        }
        return isStateInvalid;
    }

    /**
     * Auto-volume check: the frame is valid whenever tracking is not paused, and then mHasArPlane
     * is set without looking at planes, so checkScreenOnStatus treats such frames as having a
     * plane.
     */
    private boolean checkAutoVolumeFrameValid(ARFrame arFrame) {
        boolean isStateInvalid = true;
        ARCamera arCamera = arFrame.getCamera();
        if (arCamera == null) {
            return false;
        }
        if (arCamera.getTrackingState() == ARTrackable.TrackingState.PAUSED) {
            Log.warn(TAG, "track failed! state:" + arCamera.getTrackingState());
            // Shows the user guide while tracking is paused; the second argument is passed as in
            // the other guide calls.
            mUiController.setUserGuideLayoutStatus(true, 1);
            isStateInvalid = false;
        } else {
            // has detected plane
            mUiController.setUserGuideLayoutStatus(false, 1);
            if (hasMeasured()) {
                Log.debug(TAG, "Time track: auto hidePreviewMask");
                mUiController.hidePreviewMask();
            }
            mHasArPlane = true;
        }
        return isStateInvalid;
    }

    /**
     * Decides whether the mode may use this frame. Heart-rate mode does not need world tracking
     * and always passes; the two auto modes use their own checks; every other mode needs active
     * tracking, point-cloud confidence above the threshold and a tracked plane. On false,
     * drawFrameFromSession hides the height arrow and ends the frame.
     */
    private boolean checkFrameValid(ARFrame arFrame) {
        if (arFrame == null) {
            return false;
        }
        // 检测当前检测帧是否成功获得平面
        if (mCurMeasureMode instanceof HeartRateMeasureMode) {
            return true;
        }
        if (mCurMeasureMode instanceof AutoHeightMeasureMode) {
            return checkAutoHeightFrameValid(arFrame);
        }
        if (mCurMeasureMode instanceof AutoVolumeMeasureMode) {
            return checkAutoVolumeFrameValid(arFrame);
        }
        boolean isValid = true;
        ARCamera arCamera = arFrame.getCamera();
        if (arCamera == null) {
            return false;
        }
        if (arCamera.getTrackingState() == ARTrackable.TrackingState.PAUSED) {
            mUiController.setUserGuideLayoutStatus(true, 1);
            isValid = false;
            Log.debug(TAG, "checkFrameValid getTrackingState failed!");
            return isValid;
        }
        // The point cloud has to be released on each path, including the early return inside the
        // try, which is why release sits in finally.
        ARPointCloud arPointCloud = arFrame.acquirePointCloud();
        try {
            FloatBuffer points = arPointCloud.getPoints();
            // A buffer shorter than this skips the confidence test and goes straight to the plane
            // check.
            if (points.limit() >= POINT_CONFIDENCE_POSITION) {
                double pointConfidence = points.get(POINT_CONFIDENCE_POSITION);
                if (!checkPointConfidenceLevel(pointConfidence)) {
                    return false;
                }
            }
        } finally {
            arPointCloud.release();
        }
        // Sets mHasArPlane again when a tracked plane exists; onDrawFrame cleared it at the start
        // of the frame.
        checkTrackingPlane();
        if (!mHasArPlane) {
            mUiController.setUserGuideLayoutStatus(true, 1);
            Log.debug(TAG, "checkFrameValid hasArPlane is false !");
            return false;
        } else {
            mUiController.setUserGuideLayoutStatus(false, 1);
        }
        // Hides the pause or switch mask early once the frame is usable and a measurement exists.
        if (hasMeasured()) {
            Log.debug(TAG, "Time track: hidePreviewMask");
            mUiController.hidePreviewMask();
        }
        return isValid;
    }

    /**
     * Scales the confidence by 1000, rounds it to an int and accepts it only above
     * MIN_ARPLANE_CONFIDENCE; on rejection the UI picks a guide tip from the scaled level. For
     * example, 0.8004 gives round(800.4) = 800, which fails.
     */
    private boolean checkPointConfidenceLevel(double pointConfidence) {
        boolean isValid = true;
        double pointConfidenceLevel = pointConfidence * 1000;
        int confidenceLevel = (int) Math.round(pointConfidenceLevel);
        Log.debug(TAG, "checkPointConfidenceLevel:" + pointConfidence + " tag:" + confidenceLevel);
        if (confidenceLevel <= MIN_ARPLANE_CONFIDENCE) {
            isValid = false;
            if (mUiController != null) {
                mUiController.showGuideTipsByConfidenceLevel(confidenceLevel);
            }
        }
        return isValid;
    }

    /**
     * Once per activity, asks AppUtil whether the new session supports heart-rate measuring and
     * passes the answer to the UI.
     */
    private void checkIsSupportHeartRate() {
        if (!mIsFirstConfigHeartRateSession) {
            return;
        }
        mIsFirstConfigHeartRateSession = false;
        if (mUiController != null) {
            mUiController.setIsSupportHeartRateMode(AppUtil.isSupportHeartRate(mArSession));
        }
    }

    /**
     * Once per activity, tries the auto-height configuration on the new session; if the engine
     * rejects it the UI is told. The configure calls later in configSession replace this
     * configuration when they run.
     */
    private void checkIsSupportAutoHeight() {
        if (!mIsFirstConfigAutoHeightSession) {
            return;
        }
        mIsFirstConfigAutoHeightSession = false;
        Optional<? extends ARConfigBase> autoHeightConfig = AppUtil.getAutoHeightConfig(mArSession);
        ARConfigBase config = autoHeightConfig.orElse(null);
        if (config == null) {
            return;
        }
        try {
            mArSession.configure(config);
        } catch (ARUnSupportedConfigurationException exception) {
            Log.debug(TAG, "configAutoHeightSession ARUnSupportedConfigurationException set auto height status false");
            if (mUiController == null) {
                Log.debug(TAG, "checkIsSupportAutoHeight mUiController is null");
                return;
            }
            mUiController.setIsConfigAutoHeightCatchException(true);
        }
    }

    /**
     * Once per activity, asks for depth on the base configuration, applies it and reads the enable
     * items back; depth counts as supported only when the ENABLE_DEPTH bit is still set after
     * configure. If the value read back lacks that bit, the mask test gives false and auto volume
     * is marked unsupported.
     */
    private void checkIsSupportAutoVolume() {
        if (!mIsFirstConfigAutoVolumeSession) {
            return;
        }
        mIsFirstConfigAutoVolumeSession = false;
        Optional<? extends ARConfigBase> baseConfig = AppUtil.getBaseConfig(mArSession);
        ARConfigBase config = baseConfig.orElse(null);
        if (config == null) {
            return;
        }
        config.setEnableItem(ARConfigBase.ENABLE_DEPTH);
        try {
            mArSession.configure(config);
            long isSupportOpenDepth = config.getEnableItem();
            boolean isSetDepth = (isSupportOpenDepth & ARConfigBase.ENABLE_DEPTH) == ARConfigBase.ENABLE_DEPTH;
            Log.info(TAG, "checkIsSupportAutoVolume isSupportDepth: " + isSetDepth
                    + ", item is: " + isSupportOpenDepth);
            if (mUiController != null) {
                mUiController.setSupportAutoVolumeStatus(isSetDepth);
            }
        } catch (ARUnSupportedConfigurationException e) {
            Log.debug(TAG, "checkIsSupportAutoVolume ARUnSupportedConfigurationException");
            if (mUiController != null) {
                mUiController.setSupportAutoVolumeStatus(false);
            }
        }
    }

    /**
     * Drives the UI screen status, which the comment in onDrawFrame ties to keeping the screen on.
     * It turns it on when a plane is known, the camera moves and it is off; otherwise the status
     * follows isMeasuring. Each branch calls setScreenStatus only when the value would change.
     */
    private void checkScreenOnStatus() {
        if (mCurMeasureMode == null) {
            return;
        }
        if (mHasArPlane
                && mCurMeasureMode.getCameraMovingState() != MeasureMode.CameraMovingState.NO_MOVING
                && !mUiController.getScreenStatus()) {
            mUiController.setScreenStatus(true);
            return;
        }
        if (mCurMeasureMode.isMeasuring()) {
            if (!mUiController.getScreenStatus()) {
                mUiController.setScreenStatus(true);
            }
        } else {
            if (mUiController.getScreenStatus()) {
                mUiController.setScreenStatus(false);
            }
        }
    }

    /**
     * Walks the session's planes, skips those of unknown facing and sets mHasArPlane at the first
     * tracked one. The first such plane after a session was created is reported with the
     * milliseconds since creation.
     */
    private void checkTrackingPlane() {
        Collection<ARPlane> allPlanes = mArSession.getAllTrackables(ARPlane.class);
        for (ARPlane plane : allPlanes) {
            if (plane.getType() == ARPlane.PlaneType.UNKNOWN_FACING) {
                continue;
            }
            if (plane.getTrackingState() == ARTrackable.TrackingState.TRACKING) {
                mHasArPlane = true;
                if (mIsFirstDetectedPlane) {
                    ReporterWrap.atLocationPlane(System.currentTimeMillis() - mCreateSessionTime);
                    mIsFirstDetectedPlane = false;
                }
                break;
            }
        }
    }

    /**
     * Tears down measuring state: the current mode is deinitialised and parked in
     * mPausedMeasureMode so createArSession can init it again on resume, the session is stopped
     * and dropped so a new one is built, and DfxAutoMeasureUtils is released.
     */
    private void clearBelriLiaResult() {
        if (mCurMeasureMode != null) {
            // deInit receives the shared condition that the GL thread opens after each frame.
            mCurMeasureMode.deInit(mWaitGlInitCondition);
            mPausedMeasureMode = mCurMeasureMode;
            mCurMeasureMode = null;
        }
        if (mArSession != null) {
            AppUtil.stopArSession(mArSession);
            mArSession = null;
        }
        DfxAutoMeasureUtils.release();
    }

    /**
     * Applies the face-tracking configuration and only then attaches the health listener; without
     * a config, neither happens and the session keeps its earlier configuration.
     */
    private void configHeartRateSession() {
        Optional<ARFaceTrackingConfig> heartRateConfig = AppUtil.getHeartRateConfig(mArSession);
        ARFaceTrackingConfig arFaceTrackingConfig = heartRateConfig.orElse(null);
        if (arFaceTrackingConfig == null) {
            Log.warn(TAG, "configHeartRateSession config is null");
            return;
        }
        mArSession.configure(arFaceTrackingConfig);
        setHealthServiceListener();
    }

    /**
     * Configures the session for a measure type. The one-time probes run first because they call
     * configure themselves and must not override the final configuration. Type 103 (heart rate)
     * takes the face-tracking path; other types get a config from getConfigByMeasureType with
     * depth and auto focus on. Exceptions from configure propagate to createSession or
     * restartSession.
     */
    private void configSession(int measureType) {
        if (mArSession == null) {
            return;
        }
        Log.debug(TAG, "configSession start measureType:" + measureType
                + " mIsFirstConfigAutoHeightSession:" + mIsFirstConfigAutoHeightSession);

        checkIsSupportHeartRate();
        checkIsSupportAutoHeight();
        checkIsSupportAutoVolume();

        // 心率测量类型
        if (measureType == 103) {
            Log.debug(TAG, "config heart rate session start.");
            configHeartRateSession();
            return;
        }
        ARConfigBase config = getConfigByMeasureType(measureType);
        if (config == null) {
            Log.debug(TAG, "configSession config is null");
            return;
        }
        config.setEnableItem(ARConfigBase.ENABLE_DEPTH);
        config.setFocusMode(ARConfigBase.FocusMode.AUTO_FOCUS);

        mArSession.configure(config);
    }

    /**
     * Type 104 selects the manual-height configuration, 102 the auto-height one, and any other
     * value, including 0 when no mode is known, the base configuration.
     */
    private ARConfigBase getConfigByMeasureType(int measureType) {
        if (measureType == 104) {
            return AppUtil.getManualHeightConfig(mArSession).orElse(null);
        }
        if (measureType == 102) {
            return AppUtil.getAutoHeightConfig(mArSession).orElse(null);
        }
        return AppUtil.getBaseConfig(mArSession).orElse(null);
    }

    /**
     * Resume path: makes sure a session exists for the paused or current mode type, resumes it,
     * resumes the GL view and rotation helper and inits the parked mode. It returns before
     * touching the views when no session could be made or the consent prompt is shown; that
     * prompt's accept action calls this method again.
     */
    private void createArSession() {
        if (!tryCreateSession(getPausedAndCurMeasureType())) {
            return;
        }
        if (mArSession != null) {
            try {
                setArSessionResumed();
            } catch (ARCameraNotAvailableException e) {
                Log.error(TAG, "create session Camera inValid!");
            }
        }
        mGlSurfaceView.onResume();
        mDisplayRotationHelper.onResume();
        // A parked mode exists only after clearBelriLiaResult; when a different mode was requested
        // since, through onMeasureModeChanged, that requested mode is used.
        if (mPausedMeasureMode != null) {
            if (mPausedMeasureMode != mTargetMeasureMode) {
                mPausedMeasureMode = mTargetMeasureMode;
            }
            initMeasureMode(mPausedMeasureMode);
            mPausedMeasureMode = null;
        }
        // Sends the stored orientation so the mode matches it without waiting for a new sensor
        // callback.
        if (mCurMeasureMode != null) {
            mCurMeasureMode.onOrientationChanged(mOrientationRotation);
        }
        // Restarts the FPS window so time spent paused does not count toward the first rate.
        mLastInterval = System.currentTimeMillis();
        if (mUiController != null) {
            mUiController.onResume();
        }
        if (mHwGlobalScreenshot != null) {
            mHwGlobalScreenshot.setGotoGalleyFlag(false);
        }
    }

    /**
     * Picks the type for a new session: the current mode's type if there is one, else the parked
     * mode's, else 0. For example, no current mode and a parked mode of type 102 give 102.
     */
    private int getPausedAndCurMeasureType() {
        int curType = mCurMeasureMode == null ? 0 : mCurMeasureMode.getMeasureType();
        int pausedType = mPausedMeasureMode == null ? 0 : mPausedMeasureMode.getMeasureType();
        if (curType == pausedType) {
            return curType;
        }
        return curType == 0 ? pausedType : curType;
    }

    private boolean hasMeasured() {
        if (mCurMeasureMode != null) {
            return mCurMeasureMode.hasMeasured();
        }
        return false;
    }

    /**
     * Registers the thermal callback only on products AppUtil reports as supported; onDestroy
     * unregisters it under the same check.
     */
    private void initAwareThermalCallback() {
        if (AppUtil.isHuaweiProduct()) {
            Log.debug(TAG, "support initAwareThermal");
            AwareThermalCallback.getInstance().registerThermalCallback(this);
        }
    }

    /**
     * onDown must return true for the detector to keep following the gesture and report the tap on
     * release; each single tap then goes to onSingleTap.
     */
    private void initGestureDetector() {
        mGestureDetector = new GestureDetector(this, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                onSingleTap(e);
                return true;
            }
        });
    }

    /**
     * Creates the screenshot helper with the window manager and mDisplayMetrics, so
     * setDisplayMetrics, run from initUiControllers, has to come first.
     */
    private void initGlobalScreenshot() {
        WindowManager.LayoutParams mWindowLayoutParams = new WindowManager.LayoutParams();
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams(WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.WRAP_CONTENT, -1, 17302144, PixelFormat.TRANSLUCENT);
        lp.gravity = Gravity.START | Gravity.TOP;
        lp.setTitle("ScreenshotAnimation");
        WindowManager mWindowManager = getWindowManager();
        mHwGlobalScreenshot = new HwGlobalScreenshot(this, mWindowManager,
                mWindowLayoutParams, mDisplayMetrics);
    }

    /**
     * Makes a mode current and wires it into the scene renderer, the detection thread and the UI,
     * in that order, then applies the stored orientation. Heart-rate mode skips the plane-scan
     * guide and tips, matching checkFrameValid, which does not look for planes in that mode.
     */
    private void initMeasureMode(MeasureMode measureMode) {
        mCurMeasureMode = measureMode;
        mCurMeasureMode.init(this, mBaseRender, mDetectionThread);
        ReporterWrap.atEnterMode(measureMode.getCategoryName());
        mDetectionThread.setCurrentMode(measureMode);
        mUiController.setMeasureMode(measureMode);
        if (!(measureMode instanceof HeartRateMeasureMode)) {
            mUiController.startScanPlaneGuideAnimation();
            mUiController.showTipsImmediately();
        }
        mUiController.processDisclaimerTips();
        mUiController.switchModeWithHeartRate(measureMode);
        mCurMeasureMode.onOrientationChanged(mOrientationRotation);
    }

    /**
     * GLSurfaceView requires the EGL version and config chooser before setRenderer and the render
     * mode after it. The EGL context is kept across pause; the config asks for 8-bit RGBA, a
     * 16-bit depth buffer and no stencil.
     */
    private void initSurfaceView() {
        mGlSurfaceView.setPreserveEGLContextOnPause(true);

        // 使用opengl es 3.0
        mGlSurfaceView.setEGLContextClientVersion(OPENGL_VERSION);
        mGlSurfaceView.setEGLConfigChooser(8, 8, 8, 8, 16, 0); // Alpha used for plane blending.
        // 配置glsurfaceview绘制
        mGlSurfaceView.setRenderer(this);
        mGlSurfaceView.setRenderMode(GLSurfaceView.RENDERMODE_CONTINUOUSLY);
    }

    /**
     * Creates the UI controller with the state listener and mask, attaches the orientation
     * listener and sets the display metrics that initGlobalScreenshot and the layout code read
     * later.
     */
    private void initUiControllers(int windowType) {
        mUiController = new UiController(this, mMeasureStateListener);
        mUiController.setWindowType(windowType);
        mUiController.setBitmapMask(mBitmapMask);
        mOrientationController = new OrientationController(this);
        mOrientationController.addOrientationListener(mOrientationChangedListener);
        setDisplayMetrics(windowType);
    }

    /**
     * True for auto-volume, auto-height and area modes; passed as the last argument to the mode's
     * onDrawFrame.
     */
    private boolean isCheckFrame() {
        boolean isAutoVolumeMeasureMode = mCurMeasureMode instanceof AutoVolumeMeasureMode;
        boolean isAutoHeightMeasureMode = mCurMeasureMode instanceof AutoHeightMeasureMode;
        boolean isAreaMeasureMode = mCurMeasureMode instanceof AreaMeasureMode;
        return isAutoVolumeMeasureMode || isAutoHeightMeasureMode || isAreaMeasureMode;
    }

    /**
     * The measurement survives a pause only when the user went to settings, to the gallery from a
     * screenshot, or to a storage permission request; any other pause tears the mode and session
     * down.
     */
    private boolean isNeedClearMeasureResult() {
        boolean settingActivityVisible = false;
        if (mUiController != null) {
            settingActivityVisible = mUiController.getSettingActivityVisible();
        }
        boolean isGalleyExist = false;
        if (mHwGlobalScreenshot != null) {
            isGalleyExist = mHwGlobalScreenshot.isGotoGalley();
        }
        Log.debug(TAG, "clearResult set status:" + settingActivityVisible + " galley:" + isGalleyExist);
        return !(settingActivityVisible | isGalleyExist | isGotoGetCommonPermission);
    }

    /**
     * Compares the new reading with the stored one around the circle, takes the shorter of the two
     * arcs and accepts it only from 70 degrees on. For a stored 0, a reading of 350 gives min(350,
     * 10) = 10 and is rejected, while 80 is accepted.
     */
    private boolean isOrientationChanged(int orientation) {
        boolean result = true;
        if (mOrientationRotation != -1) {
            final int changeAngle = 360 - Math.abs(orientation - mOrientationRotation);
            final int minChangeAngle = MathUtil.min(Math.abs(orientation - mOrientationRotation), changeAngle);
            if (minChangeAngle < MAX_ORIENTATION_CHANGE_ANGLE) {
                result = false;
            }
        }
        return result;
    }

    /**
     * Hands taps to mQueuedSingleTaps; offer never blocks, so the UI thread does not wait on a
     * full queue.
     */
    private void onSingleTap(MotionEvent e) {
        // Queue tap if there is space. Tap is lost if queue is full.
        boolean offerResult = mQueuedSingleTaps.offer(e);
        if (!offerResult) {
            Log.debug(TAG, "offerResult is false");
        }
    }

    /**
     * Inflates the main layout through UiController with the window size, then picks the GL view,
     * the FPS label and the camera-deny view out of it.
     */
    private void processMainView(int windowType) {
        if (mUiController != null) {
            WindowManager mWindowManager = getWindowManager();
            DisplayMetrics displayMetrics = new DisplayMetrics();
            mWindowManager.getDefaultDisplay().getMetrics(displayMetrics);
            int mDisplayHeight = displayMetrics.heightPixels;
            int mDisplayWidth = displayMetrics.widthPixels;
            View contentView = mUiController.initMainView(windowType, mDisplayWidth, mDisplayHeight);
            setContentView(contentView);
            mGlSurfaceView = contentView.findViewById(R.id.surfaceview);
            mFpsTextView = contentView.findViewById(R.id.fpsTextView);
            mCameraDenyTipsView = contentView.findViewById(R.id.camera_deny_layout_view);
        }
    }

    /**
     * Debug drawing: feature points are drawn with the camera's view and projection matrices (near
     * 0.1, far 100), the point cloud is released once drawn, and then all planes are drawn with
     * the display-oriented camera pose.
     */
    private void processPlanePointCloudShow(ARFrame arFrame, ARCamera arCamera) {
        float[] projectionMatrix = new float[16];
        // 获取相机矩阵信息
        arCamera.getProjectionMatrix(projectionMatrix, 0, 0.1f, 100.0f);
        // 获取视图矩阵
        float[] viewMatrix = new float[16];
        arCamera.getViewMatrix(viewMatrix, 0);

        ARPointCloud pointCloud = arFrame.acquirePointCloud();
        // 根据特征点信息更新特征点渲染类
        mPointCloudRenderer.update(pointCloud);
        // 渲染特征点
        mPointCloudRenderer.draw(viewMatrix, projectionMatrix);
        pointCloud.release();
        // 检测平面渲染
        ARPose camera2World = arCamera.getDisplayOrientedPose();
        // 获取当前帧检测的平面。
        Collection<ARPlane> allPlanes = mArSession.getAllTrackables(ARPlane.class);
        mPlaneRenderer.drawPlanes(allPlanes, camera2World, projectionMatrix, true);
    }

    /**
     * Runs on the main looper for switches that need reconfiguration. It first tries to
     * reconfigure the running session; when the engine refuses because the session is not paused,
     * it stops the session, creates one for the type and resumes it. Fatal or unexpected errors
     * finish the activity.
     */
    private void restartSession(MeasureMode measureMode) {
        // Close then block waits up to 3000 / 30 = 100 ms for onDrawFrame to open the condition;
        // since mIsSessionChanging is already set, that frame has drawn the mask before the
        // session changes.
        mWaitGlInitCondition.close();
        mWaitGlInitCondition.block(TAKE_PICTURE_DELAY_TIME_MS / 30);
        // Parks the mode so tryCreateSession and a later createArSession find its type if the
        // session has to be created again.
        mPausedMeasureMode = measureMode;
        boolean isSupportQuickSwitch = true;
        int measureType = measureMode.getMeasureType();
        try {
            Log.debug(TAG, "Time track: configSession start!" + measureType);
            configSession(measureType);
            Log.debug(TAG, "Time track: configSession end!" + measureType);
        } catch (ARSessionNotPausedException exception) {
            Log.warn(TAG, "Server not support quick switch between different measure modes!");
            isSupportQuickSwitch = false;
        } catch (ARFatalException exception) {
            Log.error(TAG, "AREngine Server ARFatalException");
            AppUtil.finishActivity(this);
        } catch (Exception exception) {
            Log.error(TAG, "AREngine Server error Exception: " + exception.getClass().getSimpleName());
            AppUtil.finishActivity(this);
        }
        Log.debug(TAG, "restartSession isSupportQuickSwitch: " + isSupportQuickSwitch);
        // Either the session was reconfigured in place or the activity is finishing, so no rebuild
        // follows.
        if (isSupportQuickSwitch) {
            return;
        }

        if (mArSession != null) {
            Log.debug(TAG, " Time track: arSession.stop start !");
            AppUtil.stopArSession(mArSession);
            mArSession = null;
            Log.debug(TAG, " Time track: arSession.stop end !");
        }

        Log.debug(TAG, " Time track: tryCreateSession start !");
        boolean isReady = tryCreateSession(measureType);
        if (!isReady) {
            Log.error(TAG, " create session error!" + measureType);
            return;
        }
        Log.debug(TAG, " Time track: tryCreateSession end !");

        Log.debug(TAG, " Time track: arSession.resume start !");
        if (mArSession != null) {
            try {
                setArSessionResumed();
            } catch (ARCameraNotAvailableException e) {
                Log.error(TAG, "create mesh session Camera inValid!");
            }
        }
        Log.debug(TAG, " Time track: arSession.resume end !");
    }

    /**
     * Resumes the session except for heart-rate mode on an opened foldable while the tips status
     * is not agreed; in that case the session stays paused.
     */
    private void setArSessionResumed() {
        boolean isStatusAgree = DisplayProcessUtil.isTipsStatusAgree();
        boolean isFoldOpened = AppUtil.isFoldOpened();
        if (mCurMeasureMode instanceof HeartRateMeasureMode
                && isFoldOpened && !isStatusAgree) {
            Log.info(TAG, "setArSessionResumed return");
            return;
        }
        mArSession.resume();
    }

    /**
     * Reads the app-window size, stores it in AppUtil and resizes the UI parts for the window
     * type, then fills mDisplayMetrics with the real display size, which the screenshot helper and
     * the image-save task receive.
     */
    private void setDisplayMetrics(int windowType) {
        WindowManager mWindowManager = getWindowManager();
        DisplayMetrics metrics = new DisplayMetrics();
        mWindowManager.getDefaultDisplay().getMetrics(metrics);
        int displayWidth = metrics.widthPixels;
        int displayHeight = metrics.heightPixels;
        Log.info(TAG, "setDisplayMetrics window w=" + displayWidth + " h=" + displayHeight);
        AppUtil.setMainActivitySize(displayWidth, displayHeight);
        if (mUiController != null) {
            mUiController.resetDeclareView(windowType, displayHeight);
            mUiController.setMeasureModeResult(displayWidth, displayHeight);
            mUiController.resetHeartLayout(mOrientationRotation, windowType, displayHeight);
            mUiController.resetMeasureResultSize(windowType, displayWidth, displayHeight);
            mUiController.resetHistoryRecordSize(windowType, displayWidth, displayHeight);
            mUiController.resetScanWidth(displayWidth);
            mUiController.setTopBlackLineMaskViewVisible(windowType);
        }
        mWindowManager.getDefaultDisplay().getRealMetrics(mDisplayMetrics = new DisplayMetrics());

        AppUtil.showMultiWindowMask(this, windowType, displayWidth, displayHeight);
    }

    /**
     * Forwards engine face-health state and progress to the heart-rate UI. Both callbacks check
     * the current mode and controllers when an event arrives, so events after a switch away from
     * heart rate are dropped.
     */
    private void setHealthServiceListener() {
        if (mArSession == null) {
            Log.warn(TAG, "setHealthServiceListener session null");
            return;
        }
        // 添加人脸状态回调处理
        mArSession.addServiceListener(new FaceHealthServiceListener() {
            @Override
            public void handleEvent(EventObject eventObject) {
                if (!(mCurMeasureMode instanceof HeartRateMeasureMode)) {
                    return;
                }
                if (mUiController == null) {
                    return;
                }
                UiHeartRateController uiHeartRateController = mUiController.getUiHeartRateController();
                if (eventObject instanceof FaceHealthCheckStateEvent && uiHeartRateController != null) {
                    FaceHealthCheckStateEvent healthCheckEvent = (FaceHealthCheckStateEvent) eventObject;
                    uiHeartRateController.setFaceStatus(healthCheckEvent.getFaceHealthCheckState());
                }
            }

            @Override
            public void handleProcessProgressEvent(int progress) {
                if (!(mCurMeasureMode instanceof HeartRateMeasureMode)) {
                    return;
                }
                if (mUiController == null) {
                    return;
                }
                UiHeartRateController uiHeartRateController = mUiController.getUiHeartRateController();
                if (uiHeartRateController != null) {
                    uiHeartRateController.setHeartRateProgress(progress);
                }
            }
        });
    }

    /**
     * 设置测量单位
     */
    private void setMeasureUnit() {
        // The stored value "2", also the default, means no unit chosen yet: it is resolved from
        // the locale's measurement system to "1" for US and "0" otherwise and written back, so
        // later launches keep that choice even if the locale changes.
        String unitType = PreferencesUtil.readString("persist_never_restore", "persist_never_restore_unit_value",
                "2");
        LocaleData.MeasurementSystem measurementSystem = LocaleData
                .getMeasurementSystem(ULocale.forLocale(getResources().getConfiguration().getLocales().get(0)));
        if ("2".equals(unitType)) {
            if (LocaleData.MeasurementSystem.US.equals(measurementSystem)) {
                unitType = "1";
                PreferencesUtil.writeString("persist_never_restore_unit_value", "1");
            } else {
                unitType = "0";
                PreferencesUtil.writeString("persist_never_restore_unit_value", "0");
            }
        }
        // The unit goes to the scene utilities first; the mode then refreshes its shown values.
        SceneKitUtils.setUnitValues(unitType);
        if (mCurMeasureMode != null) {
            mCurMeasureMode.updateMeasureUnit();
        }
    }

    /**
     * Locks the activity to the orientation it started in and records it in mIsLandscape for the
     * orientation offset.
     */
    private void setRequestedOrientation() {
        mIsLandscape = getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
        Log.info(TAG, "setRequestedOrientation :" + mIsLandscape);
        if (!mIsLandscape) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
    }

    /**
     * The first-enter flag defaults to "1" and is written as "0" here, so the UI hears about a
     * first entry only while the stored flag is still "1".
     */
    private void setShowDisclaimer() {
        String firstEnter = PreferencesUtil.readString("persist_never_restore",
                "persist_never_restore_first_enter_value", "1");
        if ("1".equals(firstEnter)) {
            PreferencesUtil.writeString("persist_never_restore_first_enter_value", "0");
            mUiController.setFirstEnterApplication(true);
        }
    }

    /**
     * Posts to the UI thread because onDrawFrame calls it on the GL thread; a null text clears the
     * label.
     */
    private void showFpsTextView(final String text) {
        this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (text != null) {
                    mFpsTextView.setText("FPS:" + text);
                } else {
                    mFpsTextView.setText("");
                }
            }
        });
    }

    /**
     * Shows the compatibility-check prompt; accepting stores the consent that checkArEngineReady
     * reads and retries createArSession, while declining finishes the activity.
     */
    private void showNetworkPromptDialog() {
        Runnable listener = () -> {
            PreferencesUtil.writeString("key_user_net_confirm", "1");
            createArSession();
        };

        PromptDialogUtil.showPromptDialog(this, new PromptDialogUtil.ResIdWrap(R.string.text_tips_allow,
                R.string.text_tips_not_allow, R.string.text_compatibility_check),
                new PromptDialogUtil.RunnableWrap(listener, () -> AppUtil.finishActivity(this)), null);
    }

    /**
     * One-button prompt with the given message; confirming finishes the activity.
     */
    private void showSessionPromptDialog(int resId) {
        Runnable listener = () -> AppUtil.finishActivity(MainActivity.this);

        PromptDialogUtil.showPromptDialog(this, new PromptDialogUtil.ResIdWrap(R.string.text_tips_got_it, resId),
                new PromptDialogUtil.RunnableWrap(listener), null);
    }

    /**
     * 开启存储图片存储图片的异步任务
     */
    private void startImageTask(int[] data) {
        // 构造存储图片的入参
        ImageSaveTask task = new ImageSaveTask(this, data, mGlViewportWidth, mGlViewportHeight);
        // Besides the raw pixels and viewport size, ImageSaveTask gets the bottom bar height, the
        // screenshot helper and the real display metrics.
        task.initImageSaveTask(mUiController.getBottomViewHeight(), mHwGlobalScreenshot, mDisplayMetrics);
        task.execute();

        // The same pixel array goes to the history task as well.
        HistoryImageTask historyTask = new HistoryImageTask(data, mGlViewportWidth, mGlViewportHeight);
        historyTask.initTask(mCurMeasureMode, mBaseRender);
        FutureTask<?> futurnTask = new FutureTask<>(historyTask);

        // A new one-thread pool per picture; shutdown right after execute lets the queued task
        // finish and then lets the thread end.
        ThreadPoolExecutor executor = new ThreadPoolExecutor(IMAGE_THREAD_NUM, IMAGE_THREAD_NUM,
                IMAGE_THREAD_ALIVE_TIME, TimeUnit.SECONDS, new ArrayBlockingQueue<>(IMAGE_BLOCKING_QUEUE));
        executor.execute(futurnTask);
        executor.shutdown();
    }

    /**
     * Returns true when a session already exists or was just created. It returns false when the
     * consent prompt was shown or createSession reported a message. On success it stamps the
     * creation time and re-arms the first-plane report.
     */
    private boolean tryCreateSession(int measureType) {
        if (mArSession != null) {
            return true;
        }
        if (checkArEngineReady()) {
            return false;
        }
        mCreateSessionTime = 0L;
        int errCode = createSession(measureType);
        if (errCode > 0) {
            return false;
        }
        mCreateSessionTime = System.currentTimeMillis();
        Log.debug(TAG, "createSession success time:" + mCreateSessionTime);
        mIsFirstDetectedPlane = true;
        return true;
    }

    /**
     * Picks a valid face from the session's tracked faces, updates the heart-rate UI with it,
     * which may be null, and marks the mode as measuring only when a face exists and the UI is in
     * its detecting state.
     */
    private void updateHeartRateInfo() {
        if (mUiController == null) {
            return;
        }
        UiHeartRateController uiHeartRateController = mUiController.getUiHeartRateController();
        if (uiHeartRateController != null) {
            Collection<ARFace> allTrackables = mArSession.getAllTrackables(ARFace.class);
            ARFace face = uiHeartRateController.checkArFaceDataValid(allTrackables);
            uiHeartRateController.updateHealth(face);
            if (mCurMeasureMode instanceof HeartRateMeasureMode) {
                HeartRateMeasureMode heartRateMode = (HeartRateMeasureMode) mCurMeasureMode;
                heartRateMode.setHeartRateMeasuringFlag(face != null && uiHeartRateController.isStatusDetecting());
            }
        }
    }

    /**
     * On resume, for height, auto-height and heart-rate modes only, cancels through the UI when
     * the tips status is not agreed and DisplayProcessUtil reports action type 50. A null mode or
     * no session leaves things as they are.
     */
    private void checkBodyMeasureModeValidity(MeasureMode measureMode, int actionType) {
        if (measureMode == null || mArSession == null) {
            return;
        }

        Log.info(TAG, "measureMode = " + measureMode.getModeType() + " | actionType = " + actionType);
        boolean isBodyMeasureMode = measureMode instanceof HeightMeasureMode
                || measureMode instanceof AutoHeightMeasureMode
                || measureMode instanceof HeartRateMeasureMode;

        if (!isBodyMeasureMode) {
            return;
        }

        if (!DisplayProcessUtil.isTipsStatusAgree() && actionType == 50) {
            mUiController.setOnCancelClicked();
        }
    }

    /**
     * Returns true only when the engine is not ready and no network consent is stored, after
     * showing the consent prompt; tryCreateSession then stops. It returns false, letting creation
     * go on, when the engine is ready or consent was given.
     */
    private boolean checkArEngineReady() {
        String userNetConfirm = PreferencesUtil.readString("persist_forever", "key_user_net_confirm", "0");
        boolean isAREngineApkReady = AREnginesApk.isAREngineApkReady(this);
        if (!isAREngineApkReady && "0".equals(userNetConfirm)) {
            showNetworkPromptDialog();
            return true;
        }

        return false;
    }

    /**
     * The UI controller handles back first, then the exit controller decides about leaving.
     */
    @Override
    public void onBackPressed() {
        mUiController.onBackPressed();
        mExitController.onActivityBackPressed(this);
    }

    /**
     * Handles size and layout changes in place: the metrics are read again, UI parts are
     * repositioned and the screenshot helper gets the new real metrics.
     */
    @Override
    public void onConfigurationChanged(Configuration configuration) {
        super.onConfigurationChanged(configuration);
        int windowType = AppUtil.getWindowType(this);
        setDisplayMetrics(windowType);
        if (mUiController != null) {
            mUiController.resetMeasureGuide(windowType);
            mUiController.resetCoverFootBottomViewHeight();
            mUiController.resetSecondLevelMenuLocation();
            mUiController.resetArrowAnimationView();
            mUiController.resetHistoryRecordView();
            UiHeartRateController controller = mUiController.getUiHeartRateController();
            if (controller != null) {
                controller.resetCircleLayout();
            }
        }
        if (mHwGlobalScreenshot != null && mDisplayMetrics != null) {
            mHwGlobalScreenshot.setGlobalScreenshot(mDisplayMetrics);
        }
    }

    /**
     * Order matters here: the detection thread and state listener exist before the UI controller,
     * the UI controller before the screenshot helper and main view, and the main view before the
     * GL view gets its touch listener and renderer. mBaseRender is built last; onDrawFrame only
     * uses it once onResume has made a session.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Log.begin(TAG, "onCreate>> this:" + this);
        super.onCreate(savedInstanceState);

        setRequestedOrientation();

        DataBroadcast.initContext(this);

        // 初始化特征点检测线程
        mDetectionThread = new DetectionThread();
        // Started here and released in onDestroy; modes receive it in initMeasureMode.
        mDetectionThread.start();

        mMeasureStateListener = new MeasureStateListener();
        mBitmapMask = new BitmapMask(this);

        int windowType = AppUtil.getWindowType(this);
        initUiControllers(windowType);

        initGlobalScreenshot();

        initAwareThermalCallback();

        ReporterWrap.atMeasureEntry();
        // 绑定ui
        processMainView(windowType);

        // 创建显示旋转相关的辅助类
        mDisplayRotationHelper = new DisplayRotationHelper(/* context= */ this);

        // 创建GestureDetector类可以探测滑动等触屏事件
        // Set up tap listener.
        initGestureDetector();
        // While the preview mask or user guide shows, every event except up and cancel is
        // consumed, so no gesture starts under the guide but one already running can end.
        // Otherwise the mode may consume the event, and what remains goes to the tap detector.
        mGlSurfaceView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (v == null || event == null) {
                    return false;
                }
                boolean isGuideShow = false;
                if (mUiController != null
                        && (mUiController.isPreviewMaskVisible() || mUiController.isUserGuideLayoutVisible())) {
                    isGuideShow = true;
                }
                if (isGuideShow && event.getAction() != MotionEvent.ACTION_CANCEL
                        && event.getAction() != MotionEvent.ACTION_UP) {
                    return true;
                }
                if (mCurMeasureMode != null && mCurMeasureMode.onTouchEvent(event)) {
                    return true;
                }
                return mGestureDetector.onTouchEvent(event);
            }
        });

        // 设置渲染模式为GLSurfaceView.RENDERMODE_CONTINUOUSLY为自动渲染;GLSurfaceView.RENDERMODE_WHEN_DIRTY为按需渲染
        initSurfaceView();
        mUiController.resetHugeFontTextSize();

        // Reset so arEngineAbilityCheck opens the app-market page again on the first check of this
        // instance.
        mIsInstallRequested = false;
        DfxAutoMeasureUtils.copyBiasInfoFile(this);
        mBaseRender = new SceneKitBaseRender(getApplicationContext(), getAssets());

        setShowDisclaimer();
        Log.end(TAG, "onCreate<<");
    }

    /**
     * Releases what onCreate built. Removing all callbacks and messages from mHandler drops a
     * pending restartSession and the delayed tip-hiding runnable from takePicture.
     */
    @Override
    protected void onDestroy() {
        Log.begin(TAG, "onDestroy this:" + this);
        mExitController.cancelExitToast();
        PromptDialogUtil.cancelPromptDialog();
        if (AppUtil.isHuaweiProduct()) {
            Log.debug(TAG, "support unRegisterThermalCallback");
            AwareThermalCallback.getInstance().unRegisterThermalCallback();
        }
        DataBroadcast.deInitContext();
        DataBroadcast.cleanInvokerApk();
        mOrientationController.onDestroy();
        dismissDialog();
        AppUtil.stopListenRemoteLogState();
        if (mDetectionThread != null) {
            mDetectionThread.release();
            mDetectionThread = null;
        }

        if (mHwGlobalScreenshot != null) {
            mHwGlobalScreenshot.release();
            mHwGlobalScreenshot = null;
        }
        if (mBaseRender != null) {
            mBaseRender.release();
            mBaseRender = null;
        }
        if (mUiController != null) {
            mUiController.onDestroy();
        }
        // 清除当前未执行的任务
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
        }

        // Auto-height tips are hidden here because the mode is not deinitialised in onDestroy.
        if (mCurMeasureMode instanceof AutoHeightMeasureMode) {
            AutoHeightMeasureMode autoHeightMeasureMode = (AutoHeightMeasureMode) mCurMeasureMode;
            autoHeightMeasureMode.hideAutoHeightModeTips();
        }

        if (mUiController != null) {
            mUiController.hideAllGuide();
        }

        Log.end(TAG, "onDestroy");
        super.onDestroy();
    }

    /**
     * Runs on the GL thread for each frame. It updates the screen status from the previous frame's
     * plane flag, clears that flag, and then returns with no session, draws the saved mask during
     * a session change, or draws from the session. Each of these paths opens mWaitGlInitCondition,
     * which releases restartSession and takePicture waiting on it.
     */
    @Override
    public void onDrawFrame(GL10 gl) {

        // Debug label with the FPS and a minute-second-millisecond time stamp, shown only in
        // plane-showing builds.
        if (ArControlUtil.IS_SHOW_PLANE) {
            Date nowTime = new Date();
            SimpleDateFormat sdf = new SimpleDateFormat("mm-ss SSS");
            String time = sdf.format(nowTime);
            showFpsTextView(String.valueOf(calculateFps()) + " " + time);
        }

        // 控制屏幕常亮状态
        checkScreenOnStatus();
        // Cleared for this frame; checkFrameValid sets it again when it finds a plane.
        mHasArPlane = false;
        if (mArSession == null) {
            mWaitGlInitCondition.open();
            Log.error(TAG, "arSession is null or isModeChanging is true = " + mIsModeChanging);
            return;
        }

        // Scene renderer resources are created on the GL thread on the first frame that has a
        // session.
        if (!mBaseRender.getBaseRenderSceneInitialized()) {
            mBaseRender.createOnGlThread();
        }
        // 清空当前画刷
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT);
        // 会话切换，显示contextMask
        if (mIsSessionChanging && mBackgroundBitmapData.length != 0) {
            // Draws the last background snapshot at viewport size instead of a live frame, so the
            // user sees a still image while the main looper swaps the session.
            Optional<Bitmap> bitmapFromIntBuffer = mBitmapMask.getBitmapFromIntBuffer(mBackgroundBitmapData,
                    mGlViewportWidth, mGlViewportHeight);
            if (bitmapFromIntBuffer.isPresent()) {
                mBitmapRender.draw(bitmapFromIntBuffer.get());
            }
            Log.debug(TAG, "Time track: draw mask bitmap");
            // 唤醒被业务使用的线程。进行其他操作
            mWaitGlInitCondition.open();
            return;
        }
        try {
            // Rotation changes are applied and the camera texture is named before update(), so the
            // frame uses the current display geometry and texture.
            mDisplayRotationHelper.updateSessionIfNeeded(mArSession);
            mArSession.setCameraTextureName(mBackgroundRenderer.getTextureId());
            drawFrameFromSession();
        } catch (ARSessionPausedException | ARCameraNotAvailableException | ARMissingGlContextException e) {
            // These engine and GL errors, like any other exception below, only skip this frame;
            // the finally block still opens the condition.
            Log.error(TAG, "Exception on the OpenGL thread:", e);
        } catch (Exception e) {
            Log.error(TAG, "AREngine Server error Exception: " + e.getClass().getSimpleName());
        } finally {
            // 唤醒被业务使用的线程。进行其他操作
            mWaitGlInitCondition.open();
        }
    }

    /**
     * Lets the mode draw: first the hit-plane highlight if enabled, then the frame parameters
     * including whether a picture is pending, then the mode's own drawing with the detection data,
     * and last the capture, so the picture holds what the mode just drew.
     */
    private void measureModeDrawFrame(ARFrame arFrame, byte[] rgba, int detectWidth, int detectHeight) {
        if (ArControlUtil.IS_RENDER_ENGINE && mCurMeasureMode != null) {
            if (ArControlUtil.IS_SHOW_CENTER_PLANE) {
                drawPickPlane(arFrame.getCamera());
            }

            mCurMeasureMode.updateDrawFramePara(mGlViewportWidth, mGlViewportHeight, mArSession, arFrame,
                    mIsNeedTakePicture);
            mCurMeasureMode.onDrawFrame(rgba, detectWidth, detectHeight, isCheckFrame());
            doTakePicture();
        }
    }

    /**
     * Highlights the plane the mode's ray hit: it is excluded from the general plane renderer and
     * drawn alone by mPickPlaneRenderer. While a picture is pending the exclusion still applies
     * but the highlight is not drawn.
     */
    private void drawPickPlane(ARCamera arCamera) {
        ARPlane pickPlane = mCurMeasureMode.getHitArPlane();
        if (pickPlane == null) {
            return;
        }
        if (pickPlane.getTrackingState() == ARTrackable.TrackingState.TRACKING) {
            mPlaneRenderer.setExceptArPlane(pickPlane);
            if (mIsNeedTakePicture) {
                return;
            }
            List<ARPlane> pickList = new ArrayList<>(COUNT);
            pickList.add(pickPlane);
            Collection<ARPlane> planePickList = Collections.unmodifiableList(pickList);
            float[] projectionMatrix = new float[16];
            arCamera.getProjectionMatrix(projectionMatrix, 0, 0.1f, 100.0f);
            mPickPlaneRenderer.drawPlanes(planePickList, arCamera.getDisplayOrientedPose(), projectionMatrix, false);
        }
    }

    /**
     * Returns resized RGBA bytes of the camera frame for detection only when shape detection is
     * on, no mode switch is running, the mode wants data and the counter passed the interval;
     * otherwise an empty array. The counter advances only for modes that want data, because &&
     * stops before the increment.
     */
    private byte[] getDetectRgbaData(ARFrame arFrame, int width, int height) {
        byte[] rgba = new byte[0];
        if (ArControlUtil.IS_SHAPE_DETECT && !mIsModeChanging) {
            if (mCurMeasureMode != null && mCurMeasureMode.needDetectionData()
                    && ++mDetectedFrameNum > ConfigParameter.INTERVAL_FRAME_DETECTED) {
                mDetectedFrameNum = 0;
                return mBackgroundRenderer.getResizeRgba(arFrame, mGlViewportWidth, mGlViewportHeight, width, height);
            }
        } else {
            Log.debug(TAG, "isModeChanging " + mIsModeChanging);
        }
        return rgba;
    }

    /**
     * Runs on the GL thread just after the mode drew and reads the whole viewport as RGBA, one int
     * per pixel; a 1080 x 2340 viewport needs 2,527,200 ints. The flag is cleared afterwards, so
     * each request captures one frame.
     */
    private void doTakePicture() {
        if (!mIsNeedTakePicture) {
            return;
        }
        Log.info(TAG, "doTakePicture glReadPixels enter>>>>> ");

        long startTimeStamp = System.currentTimeMillis();
        // storage pixels data
        int pixelsSize = mGlViewportWidth * mGlViewportHeight;
        int[] pixelsData = new int[pixelsSize];
        final IntBuffer pixels = IntBuffer.wrap(pixelsData);
        pixels.position(0);
        final int type = 5121;
        GLES20.glReadPixels(0, 0, mGlViewportWidth, mGlViewportHeight, GLES20.GL_RGBA, type, pixels);
        Log.info(TAG, "glReadPixels, cost = " + (System.currentTimeMillis() - startTimeStamp));
        // 开启图片存储异步任务
        startImageTask(pixelsData);
        mIsNeedTakePicture = false;
        Log.info(TAG, "doTakePicture glReadPixels exit>>>>> ");
    }

    /**
     * Per-frame work once a session exists: update the session, gather detection data and a
     * background snapshot, draw the camera background, then stop for an uninitialised scene, a
     * mode switch or SLAM-only builds. Valid frames go to heart-rate handling or to plane drawing
     * and the mode. Detection keeps the viewport aspect at width 480: 1080 x 2340 gives 480 x 2340
     * / 1080 = 1040.
     */
    private void drawFrameFromSession() {
        int detectWidth = DEFAULT_WIDTH;
        int detectHeight = (int) (detectWidth * 1.0f * mGlViewportHeight / mGlViewportWidth);
        byte[] detectRgba = new byte[0];
        // 调用AREngine更新当前帧
        ARFrame arFrame = mArSession.update();
        // Without a surface size the session still advances, but nothing is drawn.
        if (mGlViewportWidth == 0) {
            return;
        }

        // 检测线程需要的数据
        if (!(mCurMeasureMode instanceof AutoVolumeMeasureMode)) {
            detectRgba = getDetectRgbaData(arFrame, detectWidth, detectHeight);
        }

        // 预览模式下，需要抠取背景
        int[] newBitmapData = mBackgroundRenderer.getViewBitmapData(arFrame, mGlViewportWidth, mGlViewportHeight);
        // Empty results keep the previous snapshot, so the mask shows the last non-empty capture.
        if (newBitmapData.length != 0) {
            mBackgroundBitmapData = newBitmapData;
        }
        // 获取当前相机
        ARCamera arCamera = arFrame.getCamera();
        DfxAutoMeasureUtils.prepareForDfx(arCamera, arFrame.getTimestampNs(), mFpsTextView);
        // 绘制背景，放入AREngine更新后的数据帧
        mBackgroundRenderer.draw(arFrame);
        // 底片模式需要用到
        mBitmapRender.prepareDraw(arFrame);
        // 未获取base render对象，直接返回
        if (!mBaseRender.getBaseRenderSceneInitialized()) {
            return;
        }
        if (mIsModeChanging) {
            Log.debug(TAG, "Time track :isModeChanging is true so return");
            return;
        }

        // Frames with a zero timestamp do not count toward hiding the mask.
        if (arFrame.getTimestampNs() != 0L) {
            processHideMask();
        }
        if (ArControlUtil.IS_JUST_SLAM_AND_BACKGROUND_DRAW) {
            return;
        }
        // 检测当前检测帧是否成功获得平面
        if (!checkFrameValid(arFrame)) {
            hideArrowAnimation();
            return;
        }

        if (mCurMeasureMode instanceof HeartRateMeasureMode) {
            updateHeartRateInfo();
            return;
        }

        // 是否显示特征点和检测平面，true为显示，false为不显示
        if (ArControlUtil.IS_SHOW_PLANE && !mIsNeedTakePicture) {
            // Skipped while a picture is pending, so the saved image shows no plane grid or
            // feature points.
            processPlanePointCloudShow(arFrame, arCamera);
        }

        measureModeDrawFrame(arFrame, detectRgba, detectWidth, detectHeight);
    }

    /**
     * Hides the height arrow only when the current mode is a HeightMeasureMode; called when a
     * frame is rejected.
     */
    private void hideArrowAnimation() {
        if (mCurMeasureMode != null && mCurMeasureMode instanceof HeightMeasureMode) {
            mUiController.hideHeightArrowAnimation();
        }
    }

    /**
     * Hides the preview mask after more than 2 timestamped frames, or more than 10 once a
     * measurement exists. From 0 the mask is hidden on the fourth frame (3 > 2); the counter then
     * restarts at 1, so later hides come every third frame. onPause and mode switches reset it to
     * 0 when they show the mask.
     */
    private void processHideMask() {
        int distanceInterval = MASK_VIEW_PERSISTENT_FRAME_WITHOUT_MEASURED;
        if (hasMeasured()) {
            distanceInterval = MASK_VIEW_PERSISTENT_FRAME_WITH_MEASURED;
        }
        if (mHideMaskViewCounter > distanceInterval) {
            mUiController.hidePreviewMask();
            mHideMaskViewCounter = 0;
        }
        mHideMaskViewCounter++;
    }

    /**
     * Passes the new window type to the UI controller.
     */
    @Override
    public void onMultiWindowModeChanged(boolean inMultiWindowMode, Configuration configuration) {
        super.onMultiWindowModeChanged(inMultiWindowMode, configuration);
        if (mUiController != null) {
            int windowType = AppUtil.getWindowType(this);
            mUiController.setWindowType(windowType);
        } else {
            Log.warn(TAG, "onMultiWindowModeChanged mUiController = null");
        }
    }

    /**
     * Remembers the mode, quiets the UI, pauses the GL view before the session and shows the last
     * background as a mask. Unless the user left for settings, the gallery or a permission
     * request, the mode and session are torn down. Stays shorter than 1500 ms are not reported.
     */
    @Override
    protected void onPause() {
        Log.begin(TAG, "onPause>> this:" + this);
        super.onPause();
        PromptDialogUtil.cancelPromptDialog();
        PlaySoundUtils.releaseCaptureSound();
        mMeasureModeAfterPause = mCurMeasureMode;
        if (mUiController != null) {
            mUiController.setUserGuideLayoutStatus(false, 3);
            mUiController.hideAutoHeightGuideAnimation();
            mUiController.onPause();
        }
        if (mHwGlobalScreenshot != null) {
            mHwGlobalScreenshot.removeScreenShotAnimation();
        }
        // Auto-height mode revokes once when the activity pauses.
        if (mCurMeasureMode instanceof AutoHeightMeasureMode) {
            ((AutoHeightMeasureMode) mCurMeasureMode).doRevokeOnce();
        }

        mOrientationController.onPause();
        if (mArSession != null) {
            mDisplayRotationHelper.onPause();
            Log.debug(TAG, "onPause>> mGlSurfaceView start.");
            // GLSurfaceView.onPause waits for the GL thread to pause, so onDrawFrame no longer
            // uses the session while it is paused below.
            mGlSurfaceView.onPause();
            Log.debug(TAG, "onPause>> mGlSurfaceView end.");

            try {
                Log.info(TAG, "onPause>> session pause start.");
                mArSession.pause();
                Log.info(TAG, "onPause>> session pause end.");

            } catch (ARFatalException e) {
                // A fatal error leaves the session unusable; dropping the reference makes the next
                // resume create a new one.
                Log.warn(TAG, "onPause ARFatalException.");
                mArSession = null;
            }
        }

        // 设置mask，并进行模糊处理显示到屏幕上
        if (mUiController != null) {
            mHideMaskViewCounter = 0;
            mUiController.showPreviewMask(mBackgroundBitmapData, mGlViewportWidth, mGlViewportHeight,
                    NORMAL_PREVIEW_MASK_SHOWN_TIME);
        }

        if (isNeedClearMeasureResult()) {
            clearBelriLiaResult();
        }
        mExitMeasureTime = System.currentTimeMillis();
        long measureInterval = mExitMeasureTime - mEntryMeasureTime;
        if (measureInterval >= EXIT_MEASURE_FILTER_TIME) {
            ReporterWrap.atMeasureExit(mEntryMeasureTime, mExitMeasureTime, measureInterval);
        }
        Log.end(TAG, "onPause<< this:" + this);
    }

    /**
     * Checks permissions first; without the core permission the camera-denied state stays and no
     * session is made. With it, the unit, display metrics and history callback are refreshed
     * before createArSession, and the mode seen at the last pause is checked against the tips
     * status.
     */
    @Override
    protected void onResume() {
        Log.begin(TAG, "onResume>>");
        super.onResume();

        mEntryMeasureTime = System.currentTimeMillis();
        if (isNeedApply) {
            checkCorePermission();
            isNeedApply = false;
        }
        mOrientationController.onResume();
        // 没有核心权限时直接返回
        if (!hasCorePermission()) {
            Log.debug(TAG, "onResume !hasCorePermission");
            mUiController.setHintImageAccessibility(2);
            return;
        }
        mUiController.setHintImageAccessibility(1);
        setCameraDenyTextViewVisibility(View.GONE);
        mUiController.updateRecordIconStatus(false);
        hasPermissionListChange();

        // 支持热敏的话进行热敏弹窗显示处理
        if (AppUtil.isHuaweiProduct()) {
            Log.debug(TAG, "support checkThermalPromptDialogOnResume");
            AwareThermalCallback.getInstance().checkThermalPromptDialogOnResume();
        }

        setMeasureUnit();
        int windowType = AppUtil.getWindowType(this);
        setDisplayMetrics(windowType);

        HistoryRecord historyRecord = mUiController.getHistoryRecord();
        if (historyRecord != null) {
            historyRecord.setHistoryRecordCallback(mHistoryRecordCallback);
        }
        createArSession();
        checkBodyMeasureModeValidity(mMeasureModeAfterPause, DisplayProcessUtil.getActionType());
        Log.end(TAG, "onResume<<");
    }

    /**
     * Called on the GL thread with the new size; the stored size drives capture buffers, mask
     * bitmaps and detection scaling, and the scene renderer saves the GL context after resizing.
     */
    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height) {
        Log.info(TAG, "onSurfaceChanged width:height = " + width + ":" + height);
        // 画布大小变化时改变长宽
        mGlViewportWidth = width;
        mGlViewportHeight = height;
        GLES20.glViewport(0, 0, width, height);
        mDisplayRotationHelper.onSurfaceChanged(width, height);
        // 通知base render surface 改变
        if (mBaseRender != null) {
            mBaseRender.onSurfaceChanged(width, height);
            mBaseRender.saveGlContext();
        }
    }

    /**
     * Creates all GL resources on the GL thread. A plane texture that cannot be read is logged and
     * skipped, so the rest of setup still runs.
     */
    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
        Log.info(TAG, "onSurfaceCreated >>");
        GLES20.glClearColor(OPENGL_CLEAR_COLOR, OPENGL_CLEAR_COLOR, OPENGL_CLEAR_COLOR, 1.0f);

        // 初始化背景渲染。
        mBackgroundRenderer.createOnGlThread(/* context= */this);
        mBitmapRender.createOnGlThread(this);
        // 初始化平面渲染类
        try {
            mPlaneRenderer.createOnGlThread(/* context= */this, "trigrid.png");
        } catch (IOException e) {
            Log.error(TAG, "Failed to read plane texture");
        }
        try {
            mPickPlaneRenderer.createOnGlThread(/* context= */this, "trigrid.png");
        } catch (IOException e) {
            Log.error(TAG, "Failed to read pickPlaneRenderer texture");
        }
        // 初始化特征点渲染类
        mPointCloudRenderer.createOnGlThread(/* context= */this);
        // 通知不同mode render重建GL capture环境
        if (mBaseRender != null) {
            mBaseRender.saveGlContext();
        }

        Log.info(TAG, "onSurfaceCreated <<");
    }

    /**
     * Any interaction while no measurement runs sets the screen status off; checkScreenOnStatus
     * may turn it on again on a later frame.
     */
    @Override
    public void onUserInteraction() {
        super.onUserInteraction();
        if (mCurMeasureMode != null && !mCurMeasureMode.isMeasuring()) {
            mUiController.setScreenStatus(false);
        }
    }

    /**
     * Reapplies the immersive full-screen flags each time the window gets focus back.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) {
            getWindow()
                    .getDecorView()
                    .setSystemUiVisibility(
                            View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                                    | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
        }
    }

    /**
     * Listen measure status from other components.
     */
    public class MeasureStateListener {
        /**
         * True when the target or the current mode is exactly one of the height, auto-height or
         * heart-rate classes; matching uses getClass, so subclasses do not count. With no current
         * mode only the target is checked.
         */
        private boolean isNeedToRestartSession(MeasureMode measureMode) {
            List<Class> group = new ArrayList<>(COUNT);
            // 切换到或切换出以下模式时需要重新执行config动作
            group.add(AutoHeightMeasureMode.class);
            group.add(HeartRateMeasureMode.class);
            group.add(HeightMeasureMode.class);
            if (mCurMeasureMode == null) {
                return group.contains(measureMode.getClass());
            }
            return group.contains(measureMode.getClass()) || group.contains(mCurMeasureMode.getClass());
        }

        /**
         * send msg
         */
        private void sendMessageByMeasureMode(MeasureMode measureMode) {
            // Removing pending restarts first keeps only the newest mode, so quick successive
            // switches restart the session once.
            mHandler.removeMessages(NEED_RESTART_SESSION);
            Message message = Message.obtain(null, NEED_RESTART_SESSION, 0, 0, measureMode);
            mHandler.sendMessage(message);
        }

        public void backToInvokerApk() {
            AppUtil.finishActivity(MainActivity.this);
        }

        /**
         * 保存前判断是否有存储权限，有则直接保存图片
         */
        public void checkBeforeTakePicture() {
            if (!hasCommonPermission()) {
                // Marks the pause caused by the permission request, so isNeedClearMeasureResult
                // keeps the measurement.
                isGotoGetCommonPermission = true;
                checkCommonPermission();
            } else {
                takePicture();
            }
        }

        /**
         * 清除测量数据
         */
        public void delete() {
            if (mCurMeasureMode == null) {
                return;
            }
            mCurMeasureMode.delete();
            ReporterWrap.atDeleteMeasureResults();
        }

        /**
         * The DFX helper gets the shared condition before the mode handles the click.
         */
        public void onMeasureClick() {
            if (mCurMeasureMode != null) {
                DfxAutoMeasureUtils.processClickOnNextFrame(mWaitGlInitCondition);
                mCurMeasureMode.onMeasureClick();
            }
        }

        /**
         * Switches modes: mIsModeChanging stops the GL thread's mode drawing and detection, the
         * old mode is deinitialised and the new one initialised. Switches that involve height or
         * heart-rate modes also show the mask and post a session restart, which mHandler runs
         * later on the main looper.
         */
        public void onMeasureModeChanged(MeasureMode measureMode) {
            if (measureMode == null) {
                Log.warn(TAG, "onMeasureModeChanged,measureMode == null return");
                return;
            }
            Log.debug(TAG, "onMeasureModeChanged,measureMode = " + measureMode.getModeType());
            mIsModeChanging = true;
            // Recorded so createArSession uses this mode if the activity pauses before the restart
            // runs.
            mTargetMeasureMode = measureMode;
            Log.debug(TAG, " Time track: onMeasureModeChanged start ! mCurMeasureMode:"
                    + String.valueOf(mCurMeasureMode));
            if (mCurMeasureMode != null) {
                Log.debug(TAG, "deinit " + mCurMeasureMode.getModeName() + ",init " + measureMode.getModeName());
                mCurMeasureMode.deInit(mWaitGlInitCondition);
            }
            Log.debug(TAG, " Time track: curMeasureMode.deInit end!");
            mUiController.stopScanPlaneGuideAnimation();
            // 部分模式切换时需要重建session
            if (!isNeedToRestartSession(measureMode)) {
                // A switch that needs no restart cancels any restart posted by an earlier switch.
                mHandler.removeMessages(NEED_RESTART_SESSION);
                initMeasureMode(measureMode);
            } else {
                mUiController.showPreviewMask(mBackgroundBitmapData, mGlViewportWidth, mGlViewportHeight,
                        NORMAL_PREVIEW_MASK_SHOWN_TIME);
                mHideMaskViewCounter = 0;

                Log.debug(TAG, "sendmsg enter>>");
                sendMessageByMeasureMode(measureMode);
                Log.debug(TAG, " Time track: initMeasureMode start!");
                initMeasureMode(measureMode);
                Log.debug(TAG, " Time track: initMeasureMode end!");
            }
            mIsModeChanging = false;
        }

        /**
         * Undo goes to the mode and is reported; without a mode nothing happens.
         */
        public void revoke() {
            if (mCurMeasureMode != null) {
                mCurMeasureMode.revoke();
                ReporterWrap.atRevokeMeasureResults();
            }
        }

        /**
         * With too little internal storage, a tip shows for 3000 ms and nothing is captured.
         * Otherwise it waits for a frame, sets the flag that doTakePicture reads on the GL thread
         * and plays the capture sound, loading it first when needed.
         */
        public void takePicture() {
            if (!StorageUtil.isInternalStorageHasEnoughStorageSpace()) {
                mUiController.setNeedShowGuideTips(true);
                mUiController.showGuideTips(AppUtil.getContext().getResources()
                        .getString(R.string.toast_phone_not_enough_space));
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mUiController.setNeedShowGuideTips(false);
                        mUiController.hideGuideTips();
                    }
                }, TAKE_PICTURE_DELAY_TIME_MS);
                return;
            }
            // Close then block waits up to 100 ms for the GL thread to open the condition after
            // its current frame, so the flag is set between frames.
            mWaitGlInitCondition.close();
            mWaitGlInitCondition.block(TAKE_PICTURE_DELAY_TIME_MS / 30);
            mIsNeedTakePicture = true;
            if (!PlaySoundUtils.getHasLoadCaptureSound()) {
                PlaySoundUtils.loadSound();
                PlaySoundUtils.playStart();
            } else {
                PlaySoundUtils.playStart();
            }
            ReporterWrap.atPictureCaptured();
        }
    }
}
