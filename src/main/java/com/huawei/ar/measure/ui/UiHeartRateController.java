/*
 * Drives the heart rate and respiratory rate measurement overlay: it binds the overlay views, lays
 * them out for phone or tablet and for each rotation, and turns each AR face health reading into
 * displayed values and tips. Callers call init with the root view and a callback first. On each
 * frame they pick the latest tracked face with checkArFaceDataValid, set status and progress
 * through setFaceStatus and setHeartRateProgress, and pass the face to updateHealth. Those setters
 * and updateHealth all write one shared HeartRateMeasureParam, which updateProgress hands to the
 * UI thread. There the success or failure path updates text and the busy animation timer, keeping
 * the last status and progress so tips change only on transitions.
 */
package com.huawei.ar.measure.ui;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.huawei.ar.measure.R;
import com.huawei.ar.measure.heartratemeasure.bean.HeartRateMeasureParam;
import com.huawei.ar.measure.utils.AppUtil;
import com.huawei.ar.measure.utils.HollowedOutMask;
import com.huawei.ar.measure.utils.Log;
import com.huawei.ar.measure.utils.RoundProgress;
import com.huawei.hiar.ARFace;
import com.huawei.hiar.ARTrackable;
import com.huawei.hiar.common.FaceHealthCheckState;

import java.text.NumberFormat;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Ui controller for heart rate measurement
 */
public class UiHeartRateController {
    private static final String TAG = UiHeartRateController.class.getSimpleName();

    /**
     * Progress at or above this value starts the busy animation timer, which also swaps the tip to
     * the working text.
     */
    private static final int SWITCH_TIP_IN_PROGRESS = 3;

    /**
     * Distance in dp, converted with dip2px, subtracted from the vertically centred top margin in
     * tablet landscape layouts, which lifts tips and results upward.
     */
    private static final int ALL_LAYOUT_AWAY_FROM_MENU = 80;

    /**
     * Progress value that marks one measurement as complete; crossing it from below shows the
     * completion tip once per run.
     */
    private static final int SINGLE_MEASURE_PROGRESS_MAX = 100;

    /**
     * Rate value treated as no reading; updateMeasureValue shows the placeholder text instead of a
     * number for it.
     */
    private static final int HEART_RATE_MEASURE_ZERO_VALUE = 0;

    /**
     * Used as both the initial delay and the period, in milliseconds, of the animation timer.
     */
    private static final int TIMER_INTERVAL_MSEC = 25;

    /**
     * Pixel offset subtracted from the tablet landscape tip translation; it is used raw, not
     * through dip2px.
     */
    private static final int TIP_MARGINTOP_OF_PAD_LAND = 40;

    private static final int PAD_PORT_TIP_HEIGHT = 150;

    private static final int PAD_PORT_MEASURE_RESULT_HEIGHT = 150;

    private static final float TIP_MARGINTOP_OF_PAD_PORT_SCREEN_HEIGHT_PERCENTAGE = 0.08f;

    /**
     * Result box top margin as a fraction of height outside a floating window, e.g. 0.6 of 2000 px
     * gives 1200 px.
     */
    private static final float MEASURE_RESULT_MARGINTOP_OF_SCREEN_HEIGHT_PERCENTAGE = 0.6f;

    private static final float MEASURE_RESULT_TOP_TO_SCREEN_BOTTOM_OF_SCREEN_HEIGHT_PERCENTAGE = 0.22f;

    private static final float MEASURE_RESULT_MARGINTOP_OF_FLOAT_WINDOW = 0.57f;

    private static final float MEASURE_RESULT_WIDTH_OF_SCREEN_WIDTH_PERCENTAGE = 0.67f;

    private static final float MEASURE_RESULT_WIDTH_OF_PAD_LAND_SCREEN_WIDTH_PERCENTAGE = 0.5f;

    private static final float TIP_WIDTH_OF_PAD_LAND_SCREEN_WIDTH_PERCENTAGE = 0.4f;

    private static final float FONT_MAX_MULTIPLE_1 = 1.0f;

    private static final float FONT_MAX_MULTIPLE_1_3 = 1.3f;

    private static final float HALF_OF_LENGTH = 0.5f;

    /**
     * Phone tip height as a fraction of screen height, e.g. 2400 px times 0.12 gives 288 px.
     */
    private static final float TIP_PERCENTAGE_OF_SCREEN_HEIGHT = 0.12f;

    private static final String HEART_RATE_MEASURE_DEFAULT_VALUE = "--";

    private RelativeLayout mHeartRateMeasureLayout;

    private TextView mHeartRateValueView;

    private TextView mRespiratoryRateValueView;

    private TextView mHeartRateTitle;

    private TextView mRespiratoryRateTitle;

    private TextView mHeartRateUnit;

    private TextView mRespiratoryRateUnit;

    private RoundProgress mHeartRateMeasureAnimation;

    private TextView mHeartRateMeasureTips;

    private HollowedOutMask mHeartRateHollowedOutMask;

    /**
     * Last rotation in degrees passed to setRotation; the layout code handles 0, 90 and 270.
     */
    private int mCurRotation;

    /**
     * Result box height in px; set only on tablets in initView and stays 0 on phones.
     */
    private int mMeasureResultHeight;

    private int mTipHeight;

    /**
     * Timer and task are created together by startHeartMeasureTimer and cleared together by
     * stopHeartMeasureTimer; either being non-null means the animation is running.
     */
    private Timer mHeartRateTimer;

    private TimerTask mHeartRateTimerTask;

    /**
     * Single shared object filled by setFaceStatus, setHeartRateProgress and updateHealth, and
     * read on the UI thread by updateProgress.
     */
    private HeartRateMeasureParam mHeartRateParam = new HeartRateMeasureParam();

    private LinearLayout mMeasureResultLayout;

    private boolean mIsFoldOpenedInInit = false;

    /**
     * Set true by the first nonzero heart or respiratory rate in a success state, and false again
     * when a success state is lost, so the measuring tip shows once per run.
     */
    private boolean mIsMeasurementValueValid = false;

    /**
     * Progress from the previous success frame, so the completion tip fires only on the frame
     * where progress first reaches the maximum.
     */
    private int mLastProgress = 0;

    /**
     * face status state
     */
    private FaceHealthCheckState mLastDetectStatus = FaceHealthCheckState.DETECT_FAILED;

    /**
     * Window type from setCurWindowType; only initView reads it, to choose the floating window
     * margin.
     */
    private int mWindowType = 0;

    private HeartRateMeasureCallback mHeartRateMeasureCallback;

    /**
     * Formats rates using the default locale's number format.
     */
    private NumberFormat mNumberFormat = NumberFormat.getInstance();

    private int getCurWindowType() {
        return mWindowType;
    }

    /**
     * Picks the tablet or phone overlay root and looks up every child inside that root, so the
     * other methods operate on whichever variant is active. Width and height are the main activity
     * size in px. It ends with setRotation(0) so the tablet portrait layout and the circle are
     * applied at once.
     */
    private void initView(View view, int width, int height) {
        if (AppUtil.isTablet()) {
            mHeartRateMeasureLayout = view.findViewById(R.id.heart_rate_measure_pad);
        } else {
            mHeartRateMeasureLayout = view.findViewById(R.id.heart_rate_measure);
        }
        mHeartRateValueView = mHeartRateMeasureLayout.findViewById(R.id.heart_rate_value);
        mRespiratoryRateValueView = mHeartRateMeasureLayout.findViewById(R.id.respiratory_value);
        mHeartRateMeasureAnimation = mHeartRateMeasureLayout.findViewById(
            R.id.heart_rate_measure_animation);
        mHeartRateMeasureTips = mHeartRateMeasureLayout.findViewById(R.id.heart_rate_measure_tips);
        mHeartRateHollowedOutMask = mHeartRateMeasureLayout.findViewById(
            R.id.heart_rate_measure_hollowedout_mask);
        mHeartRateTitle = mHeartRateMeasureLayout.findViewById(R.id.heart_rate_title);
        mRespiratoryRateTitle = mHeartRateMeasureLayout.findViewById(R.id.respiratory_rate_title);
        mHeartRateUnit = mHeartRateMeasureLayout.findViewById(R.id.heart_rate_unit);
        mRespiratoryRateUnit = mHeartRateMeasureLayout.findViewById(R.id.respiratory_rate_unit);

        // Start with the face guidance tip, aligned to the bottom centre of its box.
        mHeartRateMeasureTips.setText(R.string.text_health_face_tips);
        mHeartRateMeasureTips.setGravity(Gravity.BOTTOM | Gravity.CENTER);

        resetMeasureResultTextSize(FONT_MAX_MULTIPLE_1);

        // Tablets pass multiple 1.0 to resetTextViewSize and get a fixed tip height; phones pass
        // 1.3 and size the tip by screen height.
        if (AppUtil.isTablet()) {
            AppUtil.resetTextViewSize(AppUtil.getContext(), mHeartRateMeasureTips, FONT_MAX_MULTIPLE_1);
            mTipHeight = PAD_PORT_TIP_HEIGHT;
        } else {
            AppUtil.resetTextViewSize(AppUtil.getContext(), mHeartRateMeasureTips, FONT_MAX_MULTIPLE_1_3);
            mTipHeight = (int) (height * TIP_PERCENTAGE_OF_SCREEN_HEIGHT);
        }

        // The layout params must be set back on the view for the new height to take effect.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mHeartRateMeasureTips.getLayoutParams();
        layoutParams.height = mTipHeight;
        mHeartRateMeasureTips.setLayoutParams(layoutParams);

        // 测量结果信息框
        mMeasureResultLayout = mHeartRateMeasureLayout.findViewById(R.id.heart_rate_measure_result_layout);
        LinearLayout.LayoutParams measureResultLayoutParam = (LinearLayout.LayoutParams) mMeasureResultLayout.getLayoutParams();
        // Two thirds of screen width, e.g. 1080 gives 723 px; only tablets apply it here, together
        // with a fixed 150 dp height.
        int measureResultWidth = (int) (width * MEASURE_RESULT_WIDTH_OF_SCREEN_WIDTH_PERCENTAGE);
        if (AppUtil.isTablet()) {
            mMeasureResultHeight = AppUtil.dip2px(PAD_PORT_MEASURE_RESULT_HEIGHT);
            measureResultLayoutParam.width = measureResultWidth;
            measureResultLayoutParam.height = mMeasureResultHeight;
        }
        // Top margin depends on window type: 0.57 of height in a floating window, 0.6 otherwise,
        // e.g. 2000 px gives 1140 or 1200.
        int measureResultTopMargin = AppUtil.isFloatWindowDisplay(getCurWindowType())
                ? (int) (height * MEASURE_RESULT_MARGINTOP_OF_FLOAT_WINDOW)
                : (int) (height * MEASURE_RESULT_MARGINTOP_OF_SCREEN_HEIGHT_PERCENTAGE);
        measureResultLayoutParam.topMargin = measureResultTopMargin;
        mMeasureResultLayout.setLayoutParams(measureResultLayoutParam);

        setRotation(0);
    }

    private boolean isFailedLightState(FaceHealthCheckState state) {
        return state == FaceHealthCheckState.LIGHT_TOO_DARK
                || state == FaceHealthCheckState.LIGHT_NOT_UNIFORM;
    }

    /**
     * Decides whether to fall back to the face guidance tip: only when the previous status was
     * success or a light failure and the new one is neither. E.g. DETECT_SUCCESS to DETECT_FAILED
     * gives true; DETECT_FAILED to DETECT_FAILED, or LIGHT_TOO_DARK to DETECT_SUCCESS, gives
     * false.
     */
    private boolean isShowFailedStateTips(FaceHealthCheckState detectStatus) {
        boolean isShow = true;
        if (!(isSuccessMeasureState(mLastDetectStatus) || isFailedLightState(mLastDetectStatus))) {
            isShow = false;
        } else if (isSuccessMeasureState(detectStatus)) {
            isShow = false;
        } else if (isFailedLightState(detectStatus)) {
            isShow = false;
        } else {
            isShow = true;
        }

        return isShow;
    }

    /**
     * 光线异常的提示只展示一次，后面再次出现异常，状态虽有切换，但是不换提示
     */
    private boolean isShowLightFailedStateTips(FaceHealthCheckState detectStatus) {
        // True only on a move from a non-light status into a light failure, e.g. DETECT_SUCCESS to
        // LIGHT_TOO_DARK, but not LIGHT_TOO_DARK to LIGHT_NOT_UNIFORM.
        return !isFailedLightState(mLastDetectStatus) && isFailedLightState(detectStatus);
    }

    private boolean isSuccessMeasureState(FaceHealthCheckState detectStatus) {
        return detectStatus == FaceHealthCheckState.DETECT_SUCCESS
                || detectStatus == FaceHealthCheckState.FACE_WITH_EXPRESSION;
    }

    /**
     * Returns early when no application context is available; otherwise applies the same multiple
     * to all six result text views.
     */
    private void resetMeasureResultTextSize(float multiple) {
        Context context = AppUtil.getContext();
        if (context == null) {
            return;
        }
        AppUtil.resetTextViewSize(context, mHeartRateValueView, multiple);
        AppUtil.resetTextViewSize(context, mRespiratoryRateValueView, multiple);
        AppUtil.resetTextViewSize(context, mHeartRateTitle, multiple);
        AppUtil.resetTextViewSize(context, mRespiratoryRateTitle, multiple);
        AppUtil.resetTextViewSize(context, mHeartRateUnit, multiple);
        AppUtil.resetTextViewSize(context, mRespiratoryRateUnit, multiple);
    }

    /**
     * Portrait clears the translation, spans the full width and sits 8% down, e.g. 2000 px height
     * gives 160 px. In landscape the view is rotated, so its width is taken from height; it is
     * centred vertically and shifted sideways, right for 90 and left for 270. Any other rotation
     * keeps the previous params but still applies the rotation.
     */
    private void resetMeasureTipLayout(int rotation, int width, int height) {
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mHeartRateMeasureTips.getLayoutParams();

        if (rotation == 0) {
            mHeartRateMeasureTips.setTranslationX(0.0f);
            params.width = width;
            params.topMargin = (int) (height * TIP_MARGINTOP_OF_PAD_PORT_SCREEN_HEIGHT_PERCENTAGE);
        } else if (rotation == 90) {
            params.width = (int) (height * TIP_WIDTH_OF_PAD_LAND_SCREEN_WIDTH_PERCENTAGE);
            // E.g. height 2000 and tip height 150: (1850 * 0.5) = 925 px, minus 80 dp in px.
            params.topMargin = (int) (((height - mTipHeight) * HALF_OF_LENGTH) - AppUtil.dip2px(ALL_LAYOUT_AWAY_FROM_MENU));
            // E.g. width 1600 and tip height 150: (1450 * 0.5) - 40 = 685 px.
            float translationX = (float) ((width - mTipHeight) * HALF_OF_LENGTH - TIP_MARGINTOP_OF_PAD_LAND);
            mHeartRateMeasureTips.setTranslationX(translationX);
        } else if (rotation == 270) {
            params.width = (int) (height * TIP_WIDTH_OF_PAD_LAND_SCREEN_WIDTH_PERCENTAGE);
            params.topMargin = (int) (((height - mTipHeight) * HALF_OF_LENGTH) - AppUtil.dip2px(ALL_LAYOUT_AWAY_FROM_MENU));
            float translationX = (float) ((width - mTipHeight) * HALF_OF_LENGTH - TIP_MARGINTOP_OF_PAD_LAND);
            mHeartRateMeasureTips.setTranslationX(-translationX);
        }
        mHeartRateMeasureTips.setLayoutParams(params);

        mHeartRateMeasureTips.setRotation(rotation);
    }

    /**
     * Mirrors the tip layout for the result box. In landscape the shift is half the result height
     * plus 28% of width, e.g. 450 px and 2560 px give 225 + 716.8 = 941.8. The sign is negative
     * for 90 and positive for 270, opposite to the tip.
     */
    private void setMeasureResultRotation(int rotation, int width, int height) {
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mMeasureResultLayout.getLayoutParams();
        if (rotation == 0) {
            mMeasureResultLayout.setTranslationX(0.0f);
            params.width = (int) (width * MEASURE_RESULT_WIDTH_OF_SCREEN_WIDTH_PERCENTAGE);
            params.topMargin = (int) (height * MEASURE_RESULT_MARGINTOP_OF_SCREEN_HEIGHT_PERCENTAGE);
        } else if (rotation == 90) {
            params.width = (int) (height * MEASURE_RESULT_WIDTH_OF_PAD_LAND_SCREEN_WIDTH_PERCENTAGE);
            params.topMargin = (int) (((height - mMeasureResultHeight) * HALF_OF_LENGTH) - AppUtil.dip2px(
                ALL_LAYOUT_AWAY_FROM_MENU));
            float translationX = (float) (mMeasureResultHeight * HALF_OF_LENGTH + width * 0.28f);
            mMeasureResultLayout.setTranslationX(-translationX);
        } else if (rotation == 270) {
            params.width = (int) (height * MEASURE_RESULT_WIDTH_OF_PAD_LAND_SCREEN_WIDTH_PERCENTAGE);
            params.topMargin = (int) (((height - mMeasureResultHeight) * HALF_OF_LENGTH) - AppUtil.dip2px(
                ALL_LAYOUT_AWAY_FROM_MENU));
            float translationX = (float) (mMeasureResultHeight * HALF_OF_LENGTH + width * 0.28f);
            mMeasureResultLayout.setTranslationX(translationX);
        }
        mMeasureResultLayout.setLayoutParams(params);

        mMeasureResultLayout.setRotation(rotation);
    }

    /**
     * The guard returns if either field is set, so repeated success frames never start extra
     * timers. Every 25 ms the task posts to the UI thread to keep the busy animation visible.
     */
    private void startHeartMeasureTimer() {
        if (mHeartRateTimer != null || mHeartRateTimerTask != null) {
            return;
        }
        mHeartRateMeasureTips.setText(R.string.text_health_work);
        mHeartRateTimer = new Timer();
        mHeartRateTimerTask = new TimerTask() {
            @Override
            public void run() {
                AppUtil.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // stopHeartMeasureTimer may run between posting and execution; this check
                        // keeps a late post from showing the animation again after it was hidden.
                        if (mHeartRateTimer == null) {
                            return;
                        }
                        mHeartRateMeasureAnimation.setAnimationVisible(true);
                    }
                });
            }
        };
        mHeartRateTimer.schedule(mHeartRateTimerTask, TIMER_INTERVAL_MSEC, TIMER_INTERVAL_MSEC);
    }

    /**
     * Acts only when the status changes. Leaving a success state stops the animation, resets the
     * shown values to the placeholder, and clears the validity flag and progress so the next
     * success run shows its tips again. The two tip checks exclude each other: one needs a new
     * light failure, the other a new non-light status.
     */
    private void updateMeasureStateFailed(FaceHealthCheckState detectStatus) {
        if (detectStatus == mLastDetectStatus) {
            return;
        }

        if (isSuccessMeasureState(mLastDetectStatus)) {
            stopHeartMeasureTimer();
            updateMeasureValue(HEART_RATE_MEASURE_ZERO_VALUE, HEART_RATE_MEASURE_ZERO_VALUE);
            mIsMeasurementValueValid = false;
            mLastProgress = 0;
        }
        if (isShowLightFailedStateTips(detectStatus)) {
            mHeartRateMeasureTips.setText(R.string.text_health_face_light);
        }
        if (isShowFailedStateTips(detectStatus)) {
            mHeartRateMeasureTips.setText(R.string.text_health_face_tips);
        }
    }

    /**
     * Applies a success frame in a fixed order: animation from progress 3, completion tip on the
     * first frame at 100 or more, measuring tip on the first nonzero rate, then the values. A
     * frame that does both tips ends with the measuring text because it is set last.
     */
    private void updateMeasureStateSuccess(final HeartRateMeasureParam param) {
        int progress = param.getProgress();
        int heartRate = param.getHeartRate();
        int respiratoryRate = param.getRespiratoryRate();  // 当前获取的呼吸率
        if (progress >= SWITCH_TIP_IN_PROGRESS) {
            startHeartMeasureTimer();
        }
        if (progress >= SINGLE_MEASURE_PROGRESS_MAX && (mLastProgress < SINGLE_MEASURE_PROGRESS_MAX)) {
            mHeartRateMeasureTips.setText(R.string.continuous_heart_rate_measurement_presented);
            // 监测到，没有呼吸率；
            if (mHeartRateMeasureCallback != null && respiratoryRate <= 0) {
                mHeartRateMeasureCallback.onRespiratoryInvalid();
            }
        }

        if ((heartRate > 0 || respiratoryRate > 0) && !mIsMeasurementValueValid) {
            mHeartRateMeasureTips.setText(R.string.continuous_heart_rate_measurement);
            mIsMeasurementValueValid = true;
        }
        updateMeasureValue(heartRate, respiratoryRate);
        mLastProgress = progress;
    }

    /**
     * Zero shows the placeholder; any other value, including a negative one, is formatted, e.g. 72
     * becomes "72".
     */
    private void updateMeasureValue(int heartRate, int respiratoryRate) {
        if (heartRate != HEART_RATE_MEASURE_ZERO_VALUE) {
            mHeartRateValueView.setText(mNumberFormat.format(heartRate));
        } else {
            mHeartRateValueView.setText(HEART_RATE_MEASURE_DEFAULT_VALUE);
        }

        if (respiratoryRate != HEART_RATE_MEASURE_ZERO_VALUE) {
            mRespiratoryRateValueView.setText(mNumberFormat.format(respiratoryRate));
        } else {
            mRespiratoryRateValueView.setText(HEART_RATE_MEASURE_DEFAULT_VALUE);
        }
    }

    /**
     * Null input is only logged. The param is read inside the UI-thread runnable, so it sees the
     * shared object's values at run time, not at posting time.
     */
    private void updateProgress(final HeartRateMeasureParam param) {
        if (param == null) {
            Log.warn(TAG, "updateProgress param is null.");
            return;
        }
        AppUtil.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                FaceHealthCheckState detectStatus = param.getDetectStatus();
                if (isSuccessMeasureState(detectStatus)) {
                    updateMeasureStateSuccess(param);
                } else {
                    updateMeasureStateFailed(detectStatus);
                }
                // Updated after either branch because both compare against the previous status.
                mLastDetectStatus = detectStatus;
            }
        });
    }

    /**
     * check ar Face data valid.
     *
     * @param arFaceData ar Face data collection.
     * @return Face data.
     */
    public ARFace checkArFaceDataValid(Collection<ARFace> arFaceData) {
        // Walks the whole collection and keeps its last element as the latest face. An empty
        // collection, a null last element, or a face not in TRACKING state gives null with a
        // warning.
        if (arFaceData == null) {
            Log.warn(TAG, "arFaceData null");
            return null;
        }

        Iterator<ARFace> iterator = arFaceData.iterator();
        ARFace latestFace = null;
        while (iterator.hasNext()) {
            latestFace = iterator.next();
        }

        if (latestFace == null) {
            Log.warn(TAG, "no valid FaceAR data");
            return null;
        }

        if (latestFace.getTrackingState() != ARTrackable.TrackingState.TRACKING) {
            Log.warn(TAG, "faceAR state is not tracking" + latestFace.getTrackingState());
            return null;
        }
        return latestFace;
    }

    /**
     * destroyMaskBitmap
     */
    public void destroyMaskBitmap() {
        if (mHeartRateHollowedOutMask != null) {
            mHeartRateHollowedOutMask.destroyMaskBitmap();
        }
    }

    /**
     * 初始化
     *
     * @param view view
     * @param callBack callBack
     * @return whether the initialization succeeded
     */
    public boolean init(View view, HeartRateMeasureCallback callBack) {
        // Returns false without touching state when either argument is null. Layout uses the main
        // activity size at this moment, and the fold state is recorded for switchToHeartRateMode.
        if (view == null || callBack == null) {
            return false;
        }
        mHeartRateMeasureCallback = callBack;
        initView(view, AppUtil.getMainActivityWidth(), AppUtil.getMainActivityHeight());
        mIsFoldOpenedInInit = AppUtil.isFoldOpened();
        return true;
    }

    /**
     * isLandscape
     *
     * @return isLandscape
     */
    public boolean isLandscape() {
        // Only 90 and 270 count; 180 and any other value read as not landscape.
        return mCurRotation == 90 || mCurRotation == 270;
    }

    /**
     * isStatusDetecting
     *
     * @return isStatusDetecting
     */
    public boolean isStatusDetecting() {
        // Reads the status last set by setFaceStatus, not the one last applied on the UI thread.
        if (mHeartRateParam == null) {
            return false;
        }
        FaceHealthCheckState detectStatus = mHeartRateParam.getDetectStatus();
        return (detectStatus == FaceHealthCheckState.DETECT_SUCCESS
                || detectStatus == FaceHealthCheckState.FACE_WITH_EXPRESSION);
    }

    /**
     * reset Circle Layout when rotation change.
     */
    public void resetCircleLayout() {
        // Phones always pass 0 so the mask and progress ring stay upright; tablets pass the
        // current rotation. postInvalidate requests a redraw and may be called from a non-UI
        // thread.
        int rot = 0;
        if (AppUtil.isTablet()) {
            rot = mCurRotation;
        }

        mHeartRateHollowedOutMask.init(rot);
        mHeartRateHollowedOutMask.postInvalidate();
        mHeartRateMeasureAnimation.setProgressParas(rot);
    }

    /**
     * reset layout
     *
     * @param rotation rotation
     * @param windowType windowType
     * @param height height
     */
    public void resetLayout(int rotation, int windowType, int height) {
        // Margins are updated before the circle mask and ring are rebuilt.
        resetMeasureResult(rotation, windowType, height);
        resetCircleLayout();
    }

    /**
     * resetMeasureResult when rotation change.
     *
     * @param rotation windows Rotation.
     * @param windowType window type.
     * @param height screen height.
     */
    public void resetMeasureResult(int rotation, int windowType, int height) {
        // Does nothing before initView has bound the layout. The window-type margin is set first;
        // on tablets rotations 0, 90 and 270 then overwrite it, so a tablet at 0 uses 0.6 even in
        // a floating window. Only the top margin changes here, not width, translation or rotation.
        if (mMeasureResultLayout == null) {
            return;
        }

        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mMeasureResultLayout.getLayoutParams();

        if (AppUtil.isFloatWindowDisplay(windowType)) {
            params.topMargin = (int) (height * MEASURE_RESULT_MARGINTOP_OF_FLOAT_WINDOW);
        } else {
            params.topMargin = (int) (height * MEASURE_RESULT_MARGINTOP_OF_SCREEN_HEIGHT_PERCENTAGE);
        }
        if (AppUtil.isTablet()) {
            if (rotation == 0) {
                params.topMargin = (int) (height 
                    * MEASURE_RESULT_MARGINTOP_OF_SCREEN_HEIGHT_PERCENTAGE);
            } else if (rotation == 90) {
                params.topMargin = (int) (((height - mMeasureResultHeight) * HALF_OF_LENGTH) 
                    - AppUtil.dip2px(ALL_LAYOUT_AWAY_FROM_MENU));
            } else if (rotation == 270) {
                params.topMargin = (int) (((height - mMeasureResultHeight) * HALF_OF_LENGTH)
                    - AppUtil.dip2px(ALL_LAYOUT_AWAY_FROM_MENU));
            }
        }
        mMeasureResultLayout.setLayoutParams(params);
    }

    /**
     * setCurWindowType
     *
     * @param windowType windowType
     */
    public void setCurWindowType(int windowType) {
        // Only initView reads this, so a value set after init changes no layout in this class.
        mWindowType = windowType;
    }

    /**
     * Written on the caller's thread; it reaches the UI only when updateHealth next posts an
     * update.
     */
    public void setFaceStatus(FaceHealthCheckState faceStatus) {
        mHeartRateParam.setDetectStatus(faceStatus);
    }

    /**
     * setHeartRateProgress
     *
     * @param progress progress
     */
    public void setHeartRateProgress(int progress) {
        mHeartRateParam.setProgress(progress);
    }

    /**
     * setRotation
     *
     * @param rotation rotation
     */
    public void setRotation(int rotation) {
        // The rotation is stored before the early returns. Phones only refresh the circle; tablets
        // also reposition results and tips, unless the views are not bound yet.
        mCurRotation = rotation;
        if (!AppUtil.isTablet()) {
            resetCircleLayout();
            return;
        }

        if (mHeartRateMeasureLayout == null || mHeartRateHollowedOutMask == null
                || mHeartRateMeasureTips == null) {
            return;
        }

        // Sizes come from the current main activity size, not the size seen at init.
        int width = AppUtil.getMainActivityWidth();
        int height = AppUtil.getMainActivityHeight();

        setMeasureResultRotation(mCurRotation, width, height);
        resetMeasureTipLayout(mCurRotation, width, height);
        resetCircleLayout();
    }

    /**
     * stopHeartMeasureTimer
     */
    public void stopHeartMeasureTimer() {
        // Can be called when nothing is running. Both fields are nulled so startHeartMeasureTimer
        // can start again, and the animation is hidden every time.
        if (mHeartRateTimer != null) {
            mHeartRateTimer.cancel();
            mHeartRateTimer = null;
        }
        if (mHeartRateTimerTask != null) {
            mHeartRateTimerTask.cancel();
            mHeartRateTimerTask = null;
        }
        mHeartRateMeasureAnimation.setAnimationVisible(false);
    }

    /**
     * switchToHeartRateMode
     */
    public void switchToHeartRateMode() {
        UiUtils.setLayoutVisibility(mHeartRateMeasureLayout, View.VISIBLE);
        // The circle is rebuilt only on foldable devices that were open at init.
        if (AppUtil.isFoldDispProduct() && mIsFoldOpenedInInit) {
            // 初始处于展开模式下的折叠屏产品，需要重新设置圆环大小。
            resetCircleLayout();
        }
    }

    /**
     * switchToOtherFromHeartRateMode
     */
    public void switchToOtherFromHeartRateMode() {
        // Hiding the overlay also stops the timer, so no animation posts continue while it is
        // gone.
        UiUtils.setLayoutVisibility(mHeartRateMeasureLayout, View.GONE);
        stopHeartMeasureTimer();
    }

    /**
     * updateHealth
     *
     * @param latestFace latestFace
     */
    public void updateHealth(ARFace latestFace) {
        // Only heart rate and breath rate entries are used. Each value goes through its string
        // form to a double and is truncated, e.g. 72.8 becomes 72; a parse failure logs an error
        // and skips that entry. A rate missing from this frame keeps its previous value in the
        // shared param.
        if (latestFace == null) {
            Log.warn(TAG, "updateHealth: latestFace null");
            return;
        }
        HashMap<ARFace.HealthParameter, Float> latestHealthParameter = latestFace.getHealthParameters();

        if (latestHealthParameter == null || latestHealthParameter.isEmpty()) {
            Log.warn(TAG, "no valid face parameters");
            return;
        }

        // update measurements values
        Float latestHeartRate;
        for (Map.Entry<ARFace.HealthParameter, Float> entry : latestHealthParameter.entrySet()) {
            if (entry == null) {
                continue;
            }
            latestHeartRate = (Float) entry.getValue();
            String realValue = latestHeartRate.toString();
            try {
                if (entry.getKey() == ARFace.HealthParameter.PARAMETER_HEART_RATE) {
                    Double value = Double.valueOf(realValue);
                    mHeartRateParam.setHeartRate(value.intValue());
                }
                if (entry.getKey() == ARFace.HealthParameter.PARAMETER_BREATH_RATE) {
                    Double value = Double.valueOf(realValue);
                    mHeartRateParam.setRespiratoryRate(value.intValue());
                }
            } catch (NumberFormatException e) {
                Log.error(TAG, "updateHealth value invalid");
            }
        }
        Log.debug(TAG, "mFaceStatus: " + mHeartRateParam.getDetectStatus()
                + ", mProgress: " + mHeartRateParam.getProgress());

        // Posts the update even when neither rate was present, so status and progress changes
        // still reach the UI.
        updateProgress(mHeartRateParam);
    }

    /**
     * HeartRateMeasureCallback
     */
    public interface HeartRateMeasureCallback {
        /**
         * onRespiratoryInvalid
         */
        void onRespiratoryInvalid();
    }
}
