/*
 * Builds and drives the main measuring screen: it inflates the layout, routes every icon and
 * result-dialog click through onClick, and turns bottom-tab and second-level menu selections into
 * measure-mode switches that are reported to the MainActivity listener. Layout sizes are read from
 * mLayoutWidth and mLayoutHeight, which setMeasureModeResult stores, so that call and
 * setBitmapMask belong before initMainView, and initMainView before onResume. The controller
 * remembers the current mode, the last volume and height variants and their auto flags (persisted
 * through MeasureModePreferences). It also keeps counters that debounce showing and hiding the
 * plane-scanning guide. A Handler hides timed tips after a delay, and a plane-detected flag gates
 * measuring clicks and tips.
 */
package com.huawei.ar.measure.ui;

import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.huawei.ar.measure.MainActivity;
import com.huawei.ar.measure.MeasureEventListener;
import com.huawei.ar.measure.R;
import com.huawei.ar.measure.SettingActivity;
import com.huawei.ar.measure.heartratemeasure.listener.OnGuideViewButtonClickListener;
import com.huawei.ar.measure.historyrecord.HistoryRecord;
import com.huawei.ar.measure.measurestatus.MeasureStatus;
import com.huawei.ar.measure.mode.AreaMeasureMode;
import com.huawei.ar.measure.mode.AutoHeightMeasureMode;
import com.huawei.ar.measure.mode.AutoVolumeMeasureMode;
import com.huawei.ar.measure.mode.HeartRateMeasureMode;
import com.huawei.ar.measure.mode.HeightMeasureMode;
import com.huawei.ar.measure.mode.LineMeasureMode;
import com.huawei.ar.measure.mode.ManualVolumeMeasureMode;
import com.huawei.ar.measure.mode.MeasureMode;
import com.huawei.ar.measure.mode.VolumeMeasureMode;
import com.huawei.ar.measure.ui.measureguide.MeasureGuide;
import com.huawei.ar.measure.ui.measureguide.guidemanager.AreaGuideManager;
import com.huawei.ar.measure.ui.measureguide.guidemanager.AutoHeightGuideManager;
import com.huawei.ar.measure.ui.measureguide.guidemanager.AutoVolumeGuideManager;
import com.huawei.ar.measure.ui.measureguide.guidemanager.BodyGuideManager;
import com.huawei.ar.measure.ui.measureguide.guidemanager.HeartDeclareManager;
import com.huawei.ar.measure.ui.measureguide.guidemanager.LineGuideManager;
import com.huawei.ar.measure.ui.measureguide.guidemanager.ManualHeightGuideManager;
import com.huawei.ar.measure.ui.measureguide.guidemanager.ManualVolumeGuideManager;
import com.huawei.ar.measure.utils.AppUtil;
import com.huawei.ar.measure.utils.DataBroadcast;
import com.huawei.ar.measure.utils.DfxAutoMeasureUtils;
import com.huawei.ar.measure.utils.DisplayMeasureResult;
import com.huawei.ar.measure.utils.DisplayProcessUtil;
import com.huawei.ar.measure.utils.HwLogger;
import com.huawei.ar.measure.utils.Log;
import com.huawei.ar.measure.utils.MeasureModePreferences;
import com.huawei.ar.measure.utils.ReporterWrap;
import com.huawei.uikit.hwbutton.widget.HwButton;
import com.huawei.uikit.phone.hwbottomnavigationview.widget.HwBottomNavigationView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.NoSuchElementException;

import org.json.JSONObject;

/**
 * Acts as the single click listener for the screen's icons and result buttons, as the
 * MeasureEventListener the measuring modes report back to, and as the guide listener for the
 * health consent agree and cancel buttons.
 */
public class UiController implements View.OnClickListener, MeasureEventListener, OnGuideViewButtonClickListener {
    private static final String TAG = "UiController";

    private View mMainView;

    private View mTopBlackLineMaskView;

    private UiButtonManager mUiButtonManager;

    private UiModeMenuManager mModeMenuManager;

    private CameraDenyView mCameraDenyView;

    private ImageView mHintImageView;

    private BodyGuideManager mBodyGuideManager;

    private HeartDeclareManager mHeartDeclareManager;

    private LineGuideManager mLineGuideManager;

    private AreaGuideManager mAreaGuideManager;

    private AutoVolumeGuideManager mAutoVolumeGuideManager;

    private ManualVolumeGuideManager mManualVolumeGuideManager;

    private AutoHeightGuideManager mAutoHeightGuideManager;

    private ManualHeightGuideManager mManualHeightGuideManager;

    private UiHeartRateController mUiHeartRateController;

    private Context mContext;

    private DisplayMeasureResult mDisplayMeasureResult;

    private DisplayMeasureResult mDisplayHistoryRecordResult;

    /**
     * Set only through setMeasureMode and cleared in onResume; changeToTargetMeasureMode does not
     * assign it. Almost every decision about guides, tips and the auto icon is an instanceof check
     * on this field, so it may still hold the previous mode while a switch is in progress.
     */
    private MeasureMode mCurMeasureMode;

    /**
     * Line, area, volume and heart-rate instances are created lazily and then reused, so switching
     * back to a tab returns the same object and its state; height modes are not cached and are
     * recreated by autoHeightMeasureChange.
     */
    private LineMeasureMode mLineMeasureMode;

    private AreaMeasureMode mAreaMeasureMode;

    private VolumeMeasureMode mVolumeMeasureMode;

    private AutoVolumeMeasureMode mAutoVolumeMeasureMode;

    private HeartRateMeasureMode mHeartRateMeasureMode;

    /**
     * Filled by setLastMeasureMode when the user leaves the volume or height tab, so that
     * returning restores the same manual or auto variant without reading preferences again;
     * onResumeLastMode and onResume null them when the auto variant is no longer supported.
     */
    private MeasureMode mLastVolumeMeasureMode;

    private MeasureMode mLastHeightMeasureMode;

    private TextView mAnimationGuideTipsView;

    private TextView mAutoModeChangeView;

    private TextView mGuideTipsView;

    private ScrollView mScrollView;

    private MainActivity.MeasureStateListener mMeasureStateListener;

    private ClipboardManager mClipboardManager;

    private MaskController mMaskController;

    private VibrationController mVibrationController;

    private ScreenController mScreenController;

    private ScanAnimationController mScanAnimationController;

    private ArrowAnimationController mArrowAnimationController;

    private HwBottomNavigationView mBottomView;

    private RelativeLayout mUserGuideLayout;

    private RelativeLayout mMeasureResultDisplay;

    private RelativeLayout mHistoryRecordDisplay;

    private RelativeLayout mMeasureTipsLayout;

    private View mCoverFootBottomView;

    private ImageView mDeleteView;

    private ImageView mMoreSettingView;

    private ImageView mRevokeImageView;

    private ImageView mRecordImageView;

    private ImageView mMeasureResultMask;

    private ImageView mHistoryRecordMask;

    private View mAlgorithmTopLeft;

    private View mAlgorithmTopRight;

    private View mAlgorithmBottomLeft;

    private View mAlgorithmBottomRight;

    private HistoryRecord mHistoryRecord;

    private BitmapMask mBitmapMask;

    private RelativeLayout mAlgorithmLayout;

    /**
     * Set by onPause and consumed once by showUserGuideLayout, which then delays the scan
     * animation by 1000 ms instead of starting it at once.
     */
    private boolean mIsOnPause;

    /**
     * False while the plane-scanning guide is up (showUserGuideLayout) and true once
     * hideUserGuideLayout runs. While false, the start-point click is ignored, guide tips are not
     * shown, the measure tip is forced hidden and the scan animation may start.
     */
    private boolean mIsDetectedPlane;

    /**
     * Phase last used by the auto-height guide animation; together with mIsAutoHeightAnimationShow
     * it stops showAutoHeightGuideAnimation from restarting an animation that is already showing
     * the same phase.
     */
    private boolean mIsFindFloor = true;

    /**
     * Each counter adds up the counter argument of successive calls and fires only once it reaches
     * 3, then resets. For example, three calls with counter 1 fire on the third call, while one
     * call with counter 3 fires at once.
     */
    private int mShowAnimationGuideTipsCounter = 0;

    private int mCounterOfHideUserGuideLayout = 0;

    private int mCounterOfShowUserGuideLayout = 0;

    /**
     * Mirrors whether the scan animation is running: startScanPlaneGuideAnimation sets it and
     * stopScanPlaneGuideAnimation clears it. While true, most icon clicks are swallowed and
     * setIconByMeasureStatus ignores every status except INIT_PLANE_STATUS.
     */
    private boolean mIsGuideLayoutVisible = false;

    private int mLayoutWidth;

    private int mLayoutHeight;

    /**
     * Lets onResume restore the saved bottom tab and replay mode only on the first resume after
     * creation.
     */
    private boolean mIsFirstSelectMeasureMode = true;

    /**
     * Enables the disclaimer in processDisclaimerTips; message 114 clears it when the disclaimer
     * is dismissed, so it appears only once per session in which it was set.
     */
    private boolean mIsFirstEnterApplication = false;

    private boolean mIsSettingActivityVisible = false;

    /**
     * Current auto or manual choice for volume and height. autoVolumeMeasureChange and
     * autoHeightMeasureChange invert it and persist "1" for auto or "0" for manual.
     */
    private boolean mIsAutoVolumeMeasure = false;

    private boolean mIsAutoHeightMeasure = false;

    /**
     * True from the moment an auto-mode or respiratory tip is shown until message 111 or 115 hides
     * it; showGuideTips returns early meanwhile so guide text does not replace the tip.
     */
    private boolean mIsShowModeChangeTips = false;

    private boolean mIsSupportAutoVolume = true;

    private volatile boolean mIsAutoHeightAnimationShow = false;

    private boolean mIsConfigAutoHeightCatchException = false;

    private boolean mIsSupportHeartRateMode = true;

    private RelativeLayout mLineMeasureResult;

    private RelativeLayout mRadiusMeasureResult;

    private RelativeLayout mVolumeMeasureResult;

    private RelativeLayout mRectAreaMeasureResult;

    private RelativeLayout mCircleAreaMeasureResult;

    private RelativeLayout mHeightMeasureResult;

    /**
     * While true, hideGuideTipsActual leaves the guide text visible. The disclaimer and
     * record-full tips set it and their delayed messages (114 and 116) clear it before hiding,
     * which is what makes those tips stay on screen for their full time.
     */
    private boolean mIsNeedShowGuideTips;

    private int mCurrentMeasureType;

    /**
     * Handler built without a Looper argument, so it binds to the Looper of the thread that
     * constructs UiController. This class posts 111 and 115 after 3000 ms, 114 after 5000 ms and
     * 116 after 3500 ms. 112 and 113 are not posted here; the handler is handed to
     * ArrowAnimationController in showHeightArrowAnimation and hideHeightArrowAnimation.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message message) {
            switch (message.what) {
                // 111 ends the auto-mode tip and 115 the respiratory tip; both use the same text
                // view, so both hide it and clear the flag that holds guide tips back.
                case 111:
                case 115:
                    // 3秒后自动隐藏提示
                    hideAutoModeChangeTips();
                    mIsShowModeChangeTips = false;
                    Log.debug(TAG, "hideVolumeModeChangeTips");
                    break;
                // The payload is used only when it is an Integer, which is passed to the height
                // arrow animation.
                case 112:
                    Object valueObject = message.obj;
                    if (valueObject instanceof Integer
                            && mArrowAnimationController != null) {
                        mArrowAnimationController
                                .startHeightAnimation((Integer) valueObject);
                    }
                    break;
                case 113:
                    if (mArrowAnimationController != null) {
                        mArrowAnimationController.stopHeightAnimation();
                    }
                    break;
                // The need-show flag has to be cleared before hideGuideTipsActual, because that
                // method returns early while the flag is set and the disclaimer would otherwise
                // stay up.
                case 114:
                    mIsFirstEnterApplication = false;
                    setNeedShowGuideTips(false);
                    hideGuideTipsActual();
                    break;
                // Same as 114 for the record-full tip, but without touching the first-enter flag.
                case 116:
                    setNeedShowGuideTips(false);
                    hideGuideTipsActual();
                    break;
                default:
                    Log.debug(TAG, "Invalid message");
            }
        }
    };

    /**
     * Callback of the second-level mode menu. A fresh selection always switches mode; a
     * reselection switches only when isMeasureModeChanged says the current mode belongs to another
     * tab, so tapping height again while an AutoHeightMeasureMode is active does nothing.
     */
    private UiModeMenuManager.SelectedCallback mItemSelectedCallback = new UiModeMenuManager.SelectedCallback() {
        @Override
        public void onBottomNavItemSelected(MenuItem item, int position) {
            if (item == null) {
                return;
            }
            processMeasureModeChange(item.getItemId());
        }

        @Override
        public void onBottomNavItemReselected(MenuItem item, int position) {
            if (item == null) {
                return;
            }
            if (isMeasureModeChanged(item.getItemId())) {
                processMeasureModeChange(item.getItemId());
            }
        }
    };

    /**
     * Forwards a failed respiratory reading from the heart-rate controller to a timed tip.
     */
    private UiHeartRateController.HeartRateMeasureCallback mHeartRateMeasureCallback =
            new UiHeartRateController.HeartRateMeasureCallback() {
                @Override
                public void onRespiratoryInvalid() {
                    processInvalidRespiratoryTips();
                }
            };

    /**
     * Only stores the context and listener and creates the mode menu manager; no views exist until
     * initMainView runs.
     */
    public UiController(Context context, MainActivity.MeasureStateListener measureStateListener) {
        mContext = context;
        mMeasureStateListener = measureStateListener;
        initModeMenuManager();
    }

    /**
     * Toggles the height variant and returns a new mode object on each call. With auto height
     * unsupported the result is always manual. Otherwise, with mIsAutoHeightMeasure false, it
     * returns an AutoHeightMeasureMode, sets the flag true, persists "1" and lights the auto icon;
     * a second call returns a manual HeightMeasureMode and persists "0".
     */
    private MeasureMode autoHeightMeasureChange() {
        MeasureMode localHeightMeasureMode;
        Log.debug(TAG, "autoHeightMeasureChange mIsAutoHeightMeasure:" + mIsAutoHeightMeasure +
                " mIsSupportAutoHeight:" + isSupportAutoHeight());
        if (mIsAutoHeightMeasure || !isSupportAutoHeight()) {
            localHeightMeasureMode = new HeightMeasureMode(this);
            mIsAutoHeightMeasure = false;
            MeasureModePreferences.recordMeasureModeType(
                    "persist_never_restore_height_measure_mode_type",
                    "0");
        } else {
            localHeightMeasureMode = new AutoHeightMeasureMode(this);
            mIsAutoHeightMeasure = true;
            MeasureModePreferences.recordMeasureModeType(
                    "persist_never_restore_height_measure_mode_type",
                    "1");
        }
        mUiButtonManager.setAutoIconStatus(mIsAutoHeightMeasure);
        return localHeightMeasureMode;
    }

    /**
     * Same toggle as for height, but it reuses the cached manual or auto instance, creating each
     * one lazily. When auto volume is unsupported, the manual instance is returned and "0"
     * persisted whatever the flag was.
     */
    private MeasureMode autoVolumeMeasureChange() {
        MeasureMode localMeasureMode;
        if (mIsAutoVolumeMeasure || !mIsSupportAutoVolume) {
            if (mVolumeMeasureMode == null) {
                mVolumeMeasureMode = new ManualVolumeMeasureMode(this);
            }
            localMeasureMode = mVolumeMeasureMode;
            mIsAutoVolumeMeasure = false;
            MeasureModePreferences.recordMeasureModeType(
                    "persist_never_restore_volume_measure_mode_type",
                    "0");
        } else {
            if (mAutoVolumeMeasureMode == null) {
                mAutoVolumeMeasureMode = new AutoVolumeMeasureMode(this);
            }
            localMeasureMode = mAutoVolumeMeasureMode;
            mIsAutoVolumeMeasure = true;
            MeasureModePreferences.recordMeasureModeType(
                    "persist_never_restore_volume_measure_mode_type",
                    "1");
        }
        mUiButtonManager.setAutoIconStatus(mIsAutoVolumeMeasure);
        return localMeasureMode;
    }

    /**
     * The listener is told first, then the shared result display is attached to the target; the
     * target must not be null. mCurMeasureMode is not changed here.
     */
    private void changeToTargetMeasureMode(MeasureMode targetMeasurementMode) {
        if (mMeasureStateListener != null) {
            mMeasureStateListener.onMeasureModeChanged(targetMeasurementMode);
        }
        targetMeasurementMode.setDisplayMeasureResult(
                mDisplayMeasureResult);
    }

    /**
     * The counter is reset at once on the calling thread, so the next showAnimationGuideTips needs
     * a full count of 3 again; only the view change is posted to the UI thread.
     */
    private void hideAnimationGuideTips() {
        mShowAnimationGuideTipsCounter = 0;
        AppUtil.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mAnimationGuideTipsView != null) {
                    mAnimationGuideTipsView.setVisibility(View.GONE);
                }
            }
        });
    }

    private void hideAutoModeChangeTips() {
        AppUtil.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mAutoModeChangeView != null) {
                    mAutoModeChangeView.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * Hides both guides of an auto/manual pair. Nothing happens when the button manager or either
     * guide is null, which covers calls made before initMainView created the guides.
     */
    private void hideGuide(MeasureGuide measureGuide, MeasureGuide otherManager) {
        if (mUiButtonManager == null || measureGuide == null || otherManager == null) {
            Log.warn(TAG, "hideGuide mUiButtonManager null");
            return;
        }

        measureGuide.hideGuide();
        otherManager.hideGuide();
    }

    private void hideGuideView(MeasureGuide measureGuide) {
        if (mUiButtonManager == null || measureGuide == null) {
            Log.warn(TAG, "hideGuideView mUiButtonManager null");
            return;
        }

        measureGuide.hideGuide();
    }

    private void hideMeshViewXy(View view) {
        view.setVisibility(View.GONE);
    }

    /**
     * mIsDetectedPlane is set before the UI-thread work so that clicks and tips are ungated at
     * once. The scan animation is stopped only when its image is not already GONE, and the stop
     * also clears mIsGuideLayoutVisible.
     */
    private void hideUserGuideLayout() {
        Log.debug(TAG, "hideUserGuideLayout.");
        mIsDetectedPlane = true;
        AppUtil.runOnUiThread(() -> {
            hideAnimationGuideTips();
            if (mScanAnimationController == null) {
                return;
            }
            if (mScanAnimationController.getScanImageView() != null
                    && mScanAnimationController.getScanImageView().getVisibility() != View.GONE) {
                // 停止扫描动画
                stopScanPlaneGuideAnimation();
            }
        });
    }

    /**
     * Passes the rotation to the history record so it can lay its contents out for the new angle.
     */
    private void historyRecordViewRotation(int degree) {
        mHistoryRecord.adjustOrientation(degree);
    }

    /**
     * Each guide manager is built around the shared hint image view, so a single icon in the top
     * bar reopens whichever guide belongs to the current mode.
     */
    private void initAreaGuide(int windowType, int layoutHeight) {
        mAreaGuideManager = new AreaGuideManager(mHintImageView);
        initGuideView(mAreaGuideManager, windowType, layoutHeight);
    }

    private void initAutoHeightGuide(int windowType, int layoutHeight) {
        mAutoHeightGuideManager = new AutoHeightGuideManager(mHintImageView);
        initGuideView(mAutoHeightGuideManager, windowType, layoutHeight);
    }

    /**
     * The tip may use at most 75% of the layout width, for example 810 px of 1080.
     */
    private void initAutoModeChangedView() {
        mAutoModeChangeView = mMainView.findViewById(R.id.tv_auto_change_tips);
        // 添加文字阴影
        UiUtils.setTipsViewShadow(mContext, mAutoModeChangeView);
        mAutoModeChangeView.setMaxWidth((int) (mLayoutWidth * 0.75F));
        mAutoModeChangeView.setVisibility(View.GONE);
    }

    private void initAutoVolumeGuide(int windowType, int layoutHeight) {
        mAutoVolumeGuideManager = new AutoVolumeGuideManager(mHintImageView);
        initGuideView(mAutoVolumeGuideManager, windowType, layoutHeight);
    }

    private void initBodyMeasureGuide(int windowType, int layoutHeight) {
        mBodyGuideManager = new BodyGuideManager(mContext, this);
        initGuideView(mBodyGuideManager, windowType, layoutHeight);
    }

    /**
     * Restores the checked bottom tab from preferences. A user selection persists the tab position
     * before switching. The global layout listener runs once, because resetBottomView removes it,
     * and degree 0 means no translation is applied.
     */
    private void initBottomView() {
        mCoverFootBottomView = mMainView.findViewById(R.id.cover_foot_bottom_view);
        mBottomView = mMainView.findViewById(R.id.foot_bottom_view);
        if (mBottomView == null) {
            Log.warn(TAG, "initBottomView id invalid.");
            return;
        }

        int index = MeasureModePreferences.getItemIndex("persist_never_restore_bottom_item_index");
        mBottomView.setItemChecked(index);
        mBottomView.setBottomNavListener(new HwBottomNavigationView.BottomNavListener() {
            @Override
            public void onBottomNavItemUnselected(MenuItem item, int position) {

            }

            @Override
            public void onBottomNavItemSelected(MenuItem item, int position) {
                if (item == null) {
                    return;
                }
                MeasureModePreferences.recordItemIndex(
                        "persist_never_restore_bottom_item_index", position);
                processBottomModeChange(item.getItemId());
            }

            @Override
            public void onBottomNavItemReselected(MenuItem item, int position) {

            }
        });

        mBottomView.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        onBottomViewGlobalLayout(this, 0);
                    }
                });
    }

    /**
     * Every button image the manager returns, plus the auto icon and the back layout, is routed to
     * onClick. The measure tip text is capped at 75% of the layout width.
     */
    private void initButtonView() {
        mUiButtonManager = new UiButtonManager(mContext);
        ArrayList<ImageView> viewList = mUiButtonManager.initButtonView(mMainView);
        for (ImageView imageView : viewList) {
            imageView.setOnClickListener(this);
        }
        mUiButtonManager.initMeasureTips(mMainView, (int) (mLayoutWidth * 0.75F));
        mUiButtonManager.initAutoMeasureIcon(mMainView).setOnClickListener(this);
        mUiButtonManager.initBackIconLayout(mMainView).setOnClickListener(this);
    }

    /**
     * Builds the guide's drawables and view and starts it hidden, then sizes its mask. If the
     * guide throws NoSuchElementException, the error is logged and the remaining steps for that
     * guide are skipped.
     */
    private void initGuideView(MeasureGuide guide, int windowType, int layoutHeight) {
        try {
            guide.initTipDrawable();
            guide.initGuideView(mMainView, mLayoutHeight);
            guide.getView().setVisibility(View.GONE);
            resetDeclareHeight(windowType, layoutHeight, guide);
        } catch (NoSuchElementException e) {
            Log.error(TAG, "initGuideView can't get element!");
        }
    }

    /**
     * The heart-rate declaration is built around the shared hint image view, like the measurement
     * guides.
     */
    private void initHeartRateDeclare(int windowType, int layoutHeight) {
        mHeartDeclareManager = new HeartDeclareManager(mHintImageView);
        initGuideView(mHeartDeclareManager, windowType, layoutHeight);
    }

    /**
     * Binds a second DisplayMeasureResult to the same child ids inside the history dialog, so
     * history entries reuse the live result layouts. No height layout is bound here, and the
     * history mask is what dismisses this dialog.
     */
    private void initHistoryRecordDisplayResource() {
        mHistoryRecordMask = mMainView.findViewById(R.id.history_record_display_mask);
        mHistoryRecordMask.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
        mHistoryRecordMask.setOnClickListener(this);
        mHistoryRecordDisplay = mMainView.findViewById(R.id.history_record_display_dialog);
        mDisplayHistoryRecordResult = new DisplayMeasureResult();
        RelativeLayout lineResult = mHistoryRecordDisplay
                .findViewById(R.id.measure_result_layout);
        RelativeLayout
                radiusMeasureResult = mHistoryRecordDisplay.findViewById(R.id.measure_result_radius_layout);
        TextView lineResultDisplay = mHistoryRecordDisplay
                .findViewById(R.id.measure_result_display);
        TextView
                radiusResultDisplay = mHistoryRecordDisplay.findViewById(R.id.radius_measure_result_display);
        RelativeLayout
                rectAreaMeasureResult = mHistoryRecordDisplay.findViewById(R.id.measure_result_area_rect_layout);
        RelativeLayout
                circleAreaMeasureResult = mHistoryRecordDisplay
                .findViewById(R.id.measure_result_area_circle_layout);
        RelativeLayout volumeMeasureResult = mHistoryRecordDisplay
                .findViewById(R.id.measure_result_layout_volume);
        mDisplayHistoryRecordResult.setMeasureResult(lineResult,
                mLayoutWidth, mLayoutHeight);
        mDisplayHistoryRecordResult.setMeasureResultDisplay(
                lineResultDisplay, mHistoryRecordMask);
        mDisplayHistoryRecordResult.setRadiusMeasureResultDisplay(
                radiusResultDisplay, mHistoryRecordMask);
        mDisplayHistoryRecordResult.setRectAreaMeasureResult(
                rectAreaMeasureResult);
        mDisplayHistoryRecordResult.setRadiusMeasureResult(
                radiusMeasureResult, mLayoutWidth, mLayoutHeight);
        mDisplayHistoryRecordResult.setCircleAreaMeasureResult(
                circleAreaMeasureResult);
        mDisplayHistoryRecordResult.setVolumeMeasureResult(
                volumeMeasureResult);

        initMeasureResultButton(mHistoryRecordDisplay);
    }

    /**
     * The line guide is built around the shared hint image view, like the other guides.
     */
    private void initLineGuide(int windowType, int layoutHeight) {
        mLineGuideManager = new LineGuideManager(mHintImageView);
        initGuideView(mLineGuideManager, windowType, layoutHeight);
    }

    private void initManualHeightGuide(int windowType, int layoutHeight) {
        mManualHeightGuideManager = new ManualHeightGuideManager(mHintImageView);
        initGuideView(mManualHeightGuideManager, windowType, layoutHeight);
    }

    private void initManualVolumeGuide(int windowType, int layoutHeight) {
        mManualVolumeGuideManager = new ManualVolumeGuideManager(mHintImageView);
        initGuideView(mManualVolumeGuideManager, windowType, layoutHeight);
    }

    /**
     * Tab index 0, or any index while the health consent is not agreed, selects geometry. Index 1
     * selects healthy. With index 1 and no consent both calls run: geometry is selected first,
     * then the healthy call shows the body guide and returns without selecting healthy.
     */
    private void initMeasureModeByItemIndex() {
        int itemIndex = MeasureModePreferences
                .getItemIndex("persist_never_restore_bottom_item_index");
        if (itemIndex == 0 || !DisplayProcessUtil.isTipsStatusAgree()) {
            processBottomModeChange(R.id.measure_geometry);
        }
        if (itemIndex == 1) {
            processBottomModeChange(R.id.measure_healthy);
        }
    }

    /**
     * Every id in MEASURE_RESULT_BUTTON_IDS must exist in the layout, since the lookup result is
     * used without a null check; each button gets the functional blue text and routes to onClick.
     */
    private void initMeasureResultButton(RelativeLayout layout) {
        for (int btnId : UiConstants.MEASURE_RESULT_BUTTON_IDS) {
            HwButton button = layout.findViewById(btnId);
            button.setTextColor(AppUtil.getFunctionalBlue());
            button.setOnClickListener(this);
        }
    }

    /**
     * Collects the live result layouts and gives them to a new DisplayMeasureResult. The arrow
     * controller is created here because resetArrowAnimationView and the height arrow calls depend
     * on it, and the result mask closes the dialog through onClick.
     */
    private void initMeasureResultDisplayResource() {
        mMeasureResultMask = mMainView.findViewById(R.id.measure_result_mask);
        mMeasureResultMask.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
        mMeasureResultMask.setOnClickListener(this);
        mMeasureResultDisplay = mMainView.findViewById(R.id.measure_result_display_dialog);
        mLineMeasureResult = mMeasureResultDisplay.findViewById(R.id.measure_result_layout);
        mRadiusMeasureResult = mMeasureResultDisplay.findViewById(R.id.measure_result_radius_layout);
        TextView lineResultDisplay = mMeasureResultDisplay.findViewById(R.id.measure_result_display);
        TextView
                radiusResultDisplay = mMeasureResultDisplay.findViewById(R.id.radius_measure_result_display);
        mRectAreaMeasureResult = mMeasureResultDisplay.findViewById(R.id.measure_result_area_rect_layout);
        mCircleAreaMeasureResult = mMeasureResultDisplay
                .findViewById(R.id.measure_result_area_circle_layout);

        mVolumeMeasureResult = mMeasureResultDisplay
                .findViewById(R.id.measure_result_layout_volume);
        mHeightMeasureResult = mMeasureResultDisplay
                .findViewById(R.id.measure_result_layout_height);
        mArrowAnimationController = new ArrowAnimationController(mMainView);
        mDisplayMeasureResult = new DisplayMeasureResult();
        mDisplayMeasureResult.setMeasureResult(mLineMeasureResult,
                mLayoutWidth, mLayoutHeight);
        mDisplayMeasureResult.setMeasureResultDisplay(
                lineResultDisplay, mMeasureResultMask);
        mDisplayMeasureResult.setRadiusMeasureResultDisplay(
                radiusResultDisplay, mMeasureResultMask);
        mDisplayMeasureResult.setRectAreaMeasureResult(mRectAreaMeasureResult);
        mDisplayMeasureResult.setRadiusMeasureResult(mRadiusMeasureResult,
                mLayoutWidth, mLayoutHeight);
        mDisplayMeasureResult.setCircleAreaMeasureResult(
                mCircleAreaMeasureResult);
        mDisplayMeasureResult.setVolumeMeasureResult(mVolumeMeasureResult);
        mDisplayMeasureResult.setHeightMeasureResult(mHeightMeasureResult);

        initMeasureResultButton(mMeasureResultDisplay);
    }

    /**
     * Each display is built before it is resized, because resetDisplaySize works on the dialog and
     * DisplayMeasureResult these init calls create.
     */
    private void initMeasureResultResource(int windowType, int layoutWidth, int layoutHeight) {
        initMeasureResultDisplayResource();
        resetMeasureResultSize(windowType, layoutWidth, layoutHeight);
        initHistoryRecordDisplayResource();
        resetHistoryRecordSize(windowType, layoutWidth, layoutHeight);
    }

    /**
     * Registered in the constructor so menu selections reach processMeasureModeChange.
     */
    private void initModeMenuManager() {
        mModeMenuManager = new UiModeMenuManager(mContext);
        mModeMenuManager.registerItemSelectedCallback(mItemSelectedCallback);
    }

    /**
     * Needs the history DisplayMeasureResult, so it must run after initMeasureResultResource.
     */
    private void initRecordView() {
        mHistoryRecord = new HistoryRecord(mContext, mMainView, mDisplayHistoryRecordResult);
    }

    /**
     * Takes the bottom view height measured at init time, which may still be 0 before layout;
     * resetSecondLevelMenuLocation sets the margin again from the laid-out height when the bottom
     * view's global layout fires.
     */
    private void initSecondLevelMenu(int bottomViewHeight) {
        mModeMenuManager.setMainView(mMainView);
        mModeMenuManager.initSecondLevelMenuView(bottomViewHeight);
        mModeMenuManager.initGeometrySecondLevelMenu();
        mModeMenuManager.initHealthySecondLevelMenu();
    }

    /**
     * Only tablets get the extra side margins on the tab bar.
     */
    private void initTabBarElement() {
        RelativeLayout tabbar = mMainView.findViewById(R.id.rl_tabbar_layout);
        if (AppUtil.isTablet() && tabbar != null) {
            int marginPadding = mContext.getResources().getDimensionPixelSize(R.dimen.tablet_margin);
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) tabbar.getLayoutParams();
            params.rightMargin = marginPadding;
            params.leftMargin = marginPadding;
            tabbar.setLayoutParams(params);
        }
    }

    /**
     * The hint image comes from the button manager and starts hidden; it appears only when
     * updateGuide makes it visible for a mode that has a guide.
     */
    private void initTopBarElement() {
        mDeleteView = mMainView.findViewById(R.id.delete);
        mHintImageView = (ImageView) mUiButtonManager.initHintImage(mMainView).get();
        mHintImageView.setVisibility(View.GONE);
        mHintImageView.setOnClickListener(this);
        mMoreSettingView = mMainView.findViewById(R.id.more);
        mRecordImageView = mMainView.findViewById(R.id.record);
    }

    /**
     * Positions the scrolling tip area. In a normal window with a 1080 x 2340 layout: top about
     * 1170 + 240 = 1410, bottom 561, sides 180 px. In a float window: top 1170, bottom 702. The
     * scan image is 60% of the width, 648 px.
     */
    private void initUserGuide(int windowType) {
        mUserGuideLayout = mMainView.findViewById(R.id.user_guide);
        mMeasureTipsLayout = mUserGuideLayout.findViewById(R.id.measure_tips_layout);
        mGuideTipsView = mUserGuideLayout.findViewById(R.id.tv_measure_tips);
        // 添加文字阴影
        UiUtils.setTipsViewShadow(mContext, mGuideTipsView);
        mAnimationGuideTipsView = mUserGuideLayout.findViewById(R.id.tv_measure_tips_2);
        mScrollView = mUserGuideLayout.findViewById(R.id.user_guide_scroll_view);

        mScanAnimationController = new ScanAnimationController(mUserGuideLayout);
        mScanAnimationController.setScanViewWidth(
                (int) (mLayoutWidth * 0.6F));
        mGuideTipsView.setMaxWidth((int) (mLayoutWidth * 0.75F));
        mAnimationGuideTipsView.setWidth((int) (mLayoutWidth * 0.75F));
        int marginTop;
        int marginBottom;
        if (AppUtil.isFloatWindowDisplay(windowType)) {
            marginBottom = (int) (mLayoutHeight * 0.3F);
            marginTop = mLayoutHeight / 2;
        } else {
            marginBottom = (int) (mLayoutHeight * 0.24F);
            marginTop = (int) (mLayoutHeight / 2.0F + mLayoutWidth * 0.22222222F);
        }
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.setMargins((int) (mLayoutWidth * 0.16666667F),
                marginTop,
                (int) (mLayoutWidth * 0.16666667F),
                marginBottom);
        mScrollView.setLayoutParams(params);
    }

    /**
     * Returns true for an unknown id, so callers treat it as a change. Height counts as unchanged
     * for either height variant, and volume for any VolumeMeasureMode.
     */
    private boolean isMeasureModeChanged(int itemId) {
        boolean isChanged = true;
        switch (itemId) {
            case R.id.measure_line:
                isChanged = !(mCurMeasureMode instanceof LineMeasureMode);
                break;
            case R.id.measure_area:
                isChanged = !(mCurMeasureMode instanceof AreaMeasureMode);
                break;
            case R.id.measure_height:
                isChanged = !(mCurMeasureMode instanceof HeightMeasureMode)
                        && !(mCurMeasureMode instanceof AutoHeightMeasureMode);
                break;
            case R.id.measure_volume:
                isChanged = !(mCurMeasureMode instanceof VolumeMeasureMode);
                break;
            case R.id.measure_heart_rate:
                isChanged = !(mCurMeasureMode instanceof HeartRateMeasureMode);
                break;
            default:
                Log.warn(TAG, "isMeasureModeChanged itemId invalid");
        }

        return isChanged;
    }

    /**
     * Auto height needs the phone check to pass and no configuration exception to have been
     * reported through setIsConfigAutoHeightCatchException.
     */
    private boolean isSupportAutoHeight() {
        return !mIsConfigAutoHeightCatchException && AppUtil.arEngineFaceAlgorithmPhoneCheck();
    }

    /**
     * Reuses the remembered height mode when there is one; otherwise it rebuilds from the saved
     * preference. Because autoHeightMeasureChange inverts the flag, a saved "0" sets the flag true
     * first so the toggle lands on manual, while "1" with the flag false lands on auto. The tip is
     * shown in both paths.
     */
    private MeasureMode measureModeChangeToHeight() {
        MeasureMode mHeightMeasureMode = mLastHeightMeasureMode;
        if (mLastHeightMeasureMode == null) {
            String lastModeType = MeasureModePreferences
                    .getMeasureModeType("persist_never_restore_height_measure_mode_type");
            Log.debug(TAG, "lastModeType(R.id.measure_height): " + lastModeType);
            if (lastModeType.equals("0")) {
                mIsAutoHeightMeasure = true;
            }
            mHeightMeasureMode = autoHeightMeasureChange();
        }

        processFirstEntryChangesTips(mIsAutoHeightMeasure, R.id.measure_height);
        return mHeightMeasureMode;
    }

    /**
     * Same restore as for height: the remembered volume mode wins; otherwise a saved "0" pre-sets
     * the flag so the toggle yields the manual instance. The preference value must be non-null, as
     * equals is called on it.
     */
    private MeasureMode measureModeChangeToVolume() {
        MeasureMode mCurrentMeasureMode = mLastVolumeMeasureMode;
        if (mLastVolumeMeasureMode == null) {
            String lastModeType = MeasureModePreferences
                    .getMeasureModeType(
                            "persist_never_restore_volume_measure_mode_type");
            Log.debug(TAG, "lastModeType(R.id.measure_volume): " + lastModeType);
            if (lastModeType.equals("0")) {
                mIsAutoVolumeMeasure = true;
            }
            mCurrentMeasureMode = autoVolumeMeasureChange();
        }

        processFirstEntryChangesTips(mIsAutoVolumeMeasure, R.id.measure_volume);
        return mCurrentMeasureMode;
    }

    /**
     * Acts only when this display currently shows a result. onClick calls it for both displays, so
     * whichever dialog is open gets closed.
     */
    private void measureResultCopyCancle(DisplayMeasureResult displayMeasureResult) {
        if (displayMeasureResult.getIsResultDisplayed()) {
            mCurrentMeasureType = displayMeasureResult.getCurrentMeasureType();
            displayMeasureResult.setMeasureResultDisappearType(mCurrentMeasureType);
        }
    }

    /**
     * Copies the text that setMeasureResultDisplayType returns, with HTML markup turned into plain
     * styled text and no clip label, then closes the result. The dialog closes even when no
     * clipboard service was found.
     */
    private void measureResultCopyConfirm(DisplayMeasureResult displayMeasureResult) {
        if (displayMeasureResult.getIsResultDisplayed()) {
            mCurrentMeasureType = displayMeasureResult.getCurrentMeasureType();
            if (mClipboardManager != null) {
                String copyText = displayMeasureResult.setMeasureResultDisplayType(
                        mCurrentMeasureType);
                mClipboardManager.setPrimaryClip(ClipData.newPlainText(null, Html.fromHtml(copyText, Html.FROM_HTML_MODE_LEGACY)));
            }
            displayMeasureResult.setMeasureResultDisappearType(mCurrentMeasureType);
        }
    }

    /**
     * Runs after the bottom view's layout: it sizes the cover and translates the bar, then moves
     * the second-level menu and the arrow animation by the bar's new thickness.
     */
    private void onBottomViewGlobalLayout(ViewTreeObserver.OnGlobalLayoutListener layoutListener, int degree) {
        resetBottomView(layoutListener, degree);
        resetSecondLevelMenuLocation();
        resetArrowAnimationView();
    }

    /**
     * Drops a remembered auto variant whose support has since been turned off, so the next return
     * to that tab rebuilds from preferences and falls back to manual.
     */
    private void onResumeLastMode() {
        if (mLastVolumeMeasureMode instanceof AutoVolumeMeasureMode && !mIsSupportAutoVolume) {
            mLastVolumeMeasureMode = null;
        }
        if (mLastHeightMeasureMode instanceof AutoHeightMeasureMode && !isSupportAutoHeight()) {
            mLastHeightMeasureMode = null;
        }
    }

    /**
     * Ignored unless a height mode is active. Otherwise it toggles the variant, shows the on or
     * off tip, swaps the auto and manual guide, and switches to the new mode object.
     */
    private void processAutoHeightModeIconClick() {
        Log.debug(TAG, "processAutoHeightModeIconClick mCurMeasureMode:" + mCurMeasureMode);
        if (!(mCurMeasureMode instanceof HeightMeasureMode) && !(mCurMeasureMode instanceof AutoHeightMeasureMode)) {
            return;
        }
        MeasureMode measureMode = autoHeightMeasureChange();
        processAutoModeChangesTips(mIsAutoHeightMeasure);
        updateGuide(mAutoHeightGuideManager, mManualHeightGuideManager, mIsAutoHeightMeasure);
        changeToTargetMeasureMode(measureMode);
    }

    /**
     * The auto icon is requested for volume, and for height only when auto height is supported;
     * any other tab hides the icon and the pending auto tip. setMeasureAutoIconVisibility makes
     * the final decision from the current mode.
     */
    private void processAutoMeasureUi(int itemId) {
        Log.debug(TAG, "processAutoMeasureUi itemId:" + itemId +
                " isSupportAutoHeight:" + isSupportAutoHeight());
        if ((itemId == R.id.measure_height && isSupportAutoHeight())
                || itemId == R.id.measure_volume) {
            setMeasureAutoIconVisibility(true);
        } else {
            setMeasureAutoIconVisibility(false);
            hideAutoModeChangeTips();
        }
    }

    /**
     * Pending 111 messages are removed before posting a new one, so repeated toggles restart the
     * 3-second timer; two toggles 2 s apart leave the tip up until 3 s after the second toggle.
     */
    private void processAutoModeChangesTips(boolean autoMode) {
        showAutoModeChangeTips(autoMode
                ? mContext.getResources().getString(R.string.text_automeasure_on)
                : mContext.getResources().getString(R.string.text_automeasure_off));
        mIsShowModeChangeTips = true;
        handler.removeMessages(111);
        handler.sendEmptyMessageDelayed(
                111, 3000L);
    }

    /**
     * Ignored unless a volume mode is active; after switching, the new mode's name is reported.
     */
    private void processAutoVolumeModeIconClick() {
        if (!(mCurMeasureMode instanceof VolumeMeasureMode)) {
            return;
        }
        MeasureMode measureMode = autoVolumeMeasureChange();
        processAutoModeChangesTips(mIsAutoVolumeMeasure);
        updateGuide(mAutoVolumeGuideManager, mManualVolumeGuideManager, mIsAutoVolumeMeasure);
        changeToTargetMeasureMode(measureMode);
        ReporterWrap.atChangeVolumeMode(measureMode.getModeName());
    }

    /**
     * Shows the menu for the chosen tab first. Geometry hides the health guides and selects
     * geometry. Healthy without consent only shows the body guide and returns; setOnAgreeClicked
     * calls this method again once the user agrees.
     */
    private void processBottomModeChange(int itemId) {
        mModeMenuManager.displayModeMenu(itemId);
        switch (itemId) {
            case R.id.measure_geometry:
                Log.debug(TAG, "processBottomModeChange(R.id.measure_geometry)");
                if (mHeartDeclareManager != null && mBodyGuideManager != null) {
                    mHeartDeclareManager.hideGuide();
                    mBodyGuideManager.hideGuide();
                }
                mModeMenuManager.processGeometrySelected();
                break;
            case R.id.measure_healthy:
                Log.debug(TAG, "processBottomModeChange(R.id.measure_healthy)");
                if (!DisplayProcessUtil.isTipsStatusAgree()) {
                    mBodyGuideManager.showGuide();
                    Log.debug(TAG, "!DisplayProcessUtil.isTipsStatusAgree() return");
                    return;
                }
                mModeMenuManager.processHealthySelected();
                break;
            default:
                Log.warn(TAG, "processBottomTabsModeChange itemId invalid.");
        }
    }

    /**
     * Hides any pending tip first, then shows the auto on or off tip only when the tab's auto
     * variant is supported.
     */
    private void processFirstEntryChangesTips(boolean isAutoMeasureMode, int itemId) {
        hideAutoModeChangeTips();
        if (itemId == R.id.measure_height && !isSupportAutoHeight()) {
            return;
        }
        if (itemId == R.id.measure_volume && !mIsSupportAutoVolume) {
            return;
        }
        processAutoModeChangesTips(isAutoMeasureMode);
    }

    /**
     * When the user leaves the height tab, both height guide views are hidden; nothing is done
     * when auto height is unsupported.
     */
    private void processHeightMeasureUi(int itemId) {
        if (!isSupportAutoHeight()) {
            return;
        }
        if (itemId != R.id.measure_height) {
            mAutoHeightGuideManager.getView().setVisibility(View.GONE);
            mManualHeightGuideManager.getView().setVisibility(View.GONE);
        }
    }

    /**
     * Ignored unless the scan guide is visible. Calls accumulate until the total reaches 3; the
     * guide is then hidden and both counters reset, so stale counts from the show side do not
     * carry over.
     */
    private void processHideUserGuideLayout(int counter) {
        if (!mIsGuideLayoutVisible) {
            return;
        }
        mCounterOfHideUserGuideLayout += counter;
        if (mCounterOfHideUserGuideLayout < 3) {
            return;
        }

        hideUserGuideLayout();
        mCounterOfHideUserGuideLayout = 0;
        mCounterOfShowUserGuideLayout = 0;
    }

    /**
     * Reopens the guide of the current mode. For volume and height the auto flag picks between the
     * auto and manual guide.
     */
    private void processHintImageIconClick() {
        if (mLineGuideManager != null && (mCurMeasureMode instanceof LineMeasureMode)) {
            mLineGuideManager.updateGuideView(true);
        }
        if (mAreaGuideManager != null && (mCurMeasureMode instanceof AreaMeasureMode)) {
            mAreaGuideManager.updateGuideView(true);
        }
        if (mCurMeasureMode instanceof VolumeMeasureMode) {
            if (mIsAutoVolumeMeasure) {
                mAutoVolumeGuideManager.updateGuideView(true);
            } else {
                mManualVolumeGuideManager.updateGuideView(true);
            }
        }
        if (mHeartDeclareManager != null && (mCurMeasureMode instanceof HeartRateMeasureMode)) {
            mHeartDeclareManager.updateGuideView(true);
        }
        if ((mCurMeasureMode instanceof HeightMeasureMode) || (mCurMeasureMode instanceof AutoHeightMeasureMode)) {
            if (mIsAutoHeightMeasure) {
                mAutoHeightGuideManager.updateGuideView(true);
            } else {
                mManualHeightGuideManager.updateGuideView(true);
            }
        }
    }

    /**
     * The height arrow animation stops on an auto icon tap even if the click is then blocked.
     * Clicks are dropped while the preview mask is visible, or while the scan guide is visible
     * unless the id is in the allowed set; for example, the start-point icon is ignored during
     * scanning.
     */
    private void processIconClick(int viewId) {
        boolean isClickWhenGuiding = viewId == R.id.more
                || viewId == R.id.mesh_icon
                || viewId == R.id.measure_auto_icon
                || viewId == R.id.i_hint_image;
        isClickWhenGuiding = isClickWhenGuiding || viewId == R.id.camera_deny_setting
                || viewId == R.id.back_to_invoker
                || viewId == R.id.record;

        if (viewId == R.id.measure_auto_icon && mArrowAnimationController != null) {
            mArrowAnimationController.stopHeightAnimation();
        }

        if ((mMaskController != null && mMaskController.getIsMaskViewVisible())
                || (mIsGuideLayoutVisible && !isClickWhenGuiding)) {
            return;
        }

        processIconClickById(viewId);
    }

    /**
     * Dispatches an allowed click by view id. Ids not listed, such as the result dialog buttons,
     * fall through here and are handled afterwards in onClick.
     */
    private void processIconClickById(int viewId) {
        switch (viewId) {
            case R.id.camera_deny_setting:
            case R.id.more:
                processSettingIconClick();
                break;
            case R.id.mesh_icon:
                processMeshIconClick();
                break;
            case R.id.measure_auto_icon:
                // Both handlers run on every auto icon tap; each returns at once unless its own
                // mode type is active.
                processAutoVolumeModeIconClick();
                processAutoHeightModeIconClick();
                break;
            case R.id.iv_take_picture:
                processTakePictureIconClick();
                break;
            case R.id.i_hint_image:
                processHintImageIconClick();
                break;
            case R.id.iv_start_point:
                // A measuring tap is ignored until a plane has been detected; the press animation
                // plays only when the tap is accepted.
                if (mMeasureStateListener != null && mIsDetectedPlane) {
                    scaleAnimation(R.id.iv_start_point, 0.9f);
                    mMeasureStateListener.onMeasureClick();
                }
                break;
            case R.id.iv_revoke:
                if (mMeasureStateListener != null) {
                    scaleAnimation(R.id.iv_revoke, 0.8f);
                    scaleAnimation(R.id.iv_revoke_out, 0.9f);
                    mMeasureStateListener.revoke();
                }
                break;
            case R.id.record:
                processRecordClick();
                break;
            case R.id.delete:
                if (mMeasureStateListener != null) {
                    mMeasureStateListener.delete();
                }
                break;
            case R.id.back_to_invoker:
                if (mMeasureStateListener != null) {
                    mMeasureStateListener.backToInvokerApk();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Picks the landscape or portrait text from the heart-rate controller's orientation and hides
     * it after 3 s through message 115, restarting the timer on repeat failures.
     */
    private void processInvalidRespiratoryTips() {
        if (mUiHeartRateController == null) {
            return;
        }

        String tipsString;
        if (mUiHeartRateController.isLandscape()) {
            tipsString = mContext.getResources().getString(R.string.landscape_respiratory_failed_description);
        } else {
            tipsString = mContext.getResources().getString(R.string.portrait_respiratory_failed_description);
        }
        showAutoModeChangeTips(tipsString);
        mIsShowModeChangeTips = true;
        handler.removeMessages(115);
        handler.sendEmptyMessageDelayed(
                115,
                3000L);
    }

    /**
     * Shows the guide whose item id matches the selected tab and hides every other one.
     */
    private void processMeasureGuide(int itemId, MeasureGuide measureGuide) {
        if (itemId == measureGuide.getItemId()) {
            updateGuide(measureGuide);
        } else {
            hideGuideView(measureGuide);
        }
    }

    /**
     * The current mode must be remembered before it is replaced, so setLastMeasureMode runs first.
     * Unknown ids keep the cached line mode. After the switch the volume, height and auto-icon UI
     * is adjusted, only the guides of the selected tab are shown, and any open result dialog is
     * closed.
     */
    private void processMeasureModeChange(int itemId) {
        setLastMeasureMode(itemId);
        MeasureMode localMeasurementMode = mLineMeasureMode;
        switch (itemId) {
            case R.id.measure_line:
                if (mLineMeasureMode == null) {
                    mLineMeasureMode = new LineMeasureMode(this);
                }
                localMeasurementMode = mLineMeasureMode;
                break;
            case R.id.measure_area:
                if (mAreaMeasureMode == null) {
                    mAreaMeasureMode = new AreaMeasureMode(this);
                }
                localMeasurementMode = mAreaMeasureMode;
                break;
            case R.id.measure_height:
                localMeasurementMode = measureModeChangeToHeight();
                break;
            case R.id.measure_volume:
                localMeasurementMode = measureModeChangeToVolume();
                break;
            case R.id.measure_heart_rate:
                if (mHeartRateMeasureMode == null) {
                    mHeartRateMeasureMode = new HeartRateMeasureMode(this);
                }
                localMeasurementMode = mHeartRateMeasureMode;
                break;
            default:
                break;
        }
        changeToTargetMeasureMode(localMeasurementMode);
        processVolumeMeasureUi(itemId);
        processHeightMeasureUi(itemId);
        processAutoMeasureUi(itemId);
        mUiButtonManager.setRecordIconVisibility();

        processMeasureGuide(itemId, mLineGuideManager);
        processMeasureGuide(itemId, mAreaGuideManager);
        processMeasureGuide(itemId, mHeartDeclareManager);
        processMeasureGuide(itemId, mAutoHeightGuideManager, mManualHeightGuideManager, mIsAutoHeightMeasure);
        processMeasureGuide(itemId, mAutoVolumeGuideManager, mManualVolumeGuideManager, mIsAutoVolumeMeasure);
        setMeasureResultLayoutGone();
    }

    /**
     * XOR with true negates the stored state, so the button and the current mode receive the same
     * toggled value; a mode must already be active.
     */
    private void processMeshIconClick() {
        boolean meshIconStatus = mUiButtonManager.getMeshIconStatus();
        mUiButtonManager.setMeshIconStatus(meshIconStatus ^ true);
        mCurMeasureMode.setMeshIconStatus(meshIconStatus ^ true);
    }

    /**
     * Opens the history only when it holds at least one record, and logs the open.
     */
    private void processRecordClick() {
        if (mContext == null || mHistoryRecord == null) {
            Log.warn(TAG, "processRecordClick fail.");
            return;
        }

        if (!isHistoryRecordEmpty()) {
            mHistoryRecord.showHistoryRecordView();
            ReporterWrap.atMeasurementHistoryClick();
        }
    }

    /**
     * Stops the heart-rate timer before leaving, and marks the setting activity visible before
     * starting it; onResume clears the mark on return.
     */
    private void processSettingIconClick() {
        if (mContext == null) {
            return;
        }
        if (mCurMeasureMode instanceof HeartRateMeasureMode && mUiHeartRateController != null) {
            mUiHeartRateController.stopHeartMeasureTimer();
        }

        // 点击 settings 次数上报
        ReporterWrap.atEnterSetting();
        Class<SettingActivity> cls = SettingActivity.class;
        Intent intent = new Intent(mContext, cls);
        setSettingActivityVisible(true);
        mContext.startActivity(intent);
    }

    /**
     * Mirror of processHideUserGuideLayout: ignored while visible, fires at a total of 3, shows
     * the guide with its tips at once and resets both counters.
     */
    private void processShowUserGuideLayout(int counter) {
        if (mIsGuideLayoutVisible) {
            return;
        }

        mCounterOfShowUserGuideLayout += counter;
        if (mCounterOfShowUserGuideLayout < 3) {
            return;
        }
        showUserGuideLayout();
        showAnimationGuideTipsImmediately();
        mCounterOfShowUserGuideLayout = 0;
        mCounterOfHideUserGuideLayout = 0;
    }

    /**
     * Plays the press animation on the inner and outer icons, then lets the listener run its
     * checks before a picture is taken.
     */
    private void processTakePictureIconClick() {
        if (mMeasureStateListener != null) {
            scaleAnimation(R.id.iv_take_picture, 0.8f);
            scaleAnimation(R.id.iv_take_picture_out, 0.9f);
            mMeasureStateListener.checkBeforeTakePicture();
        }
    }

    /**
     * Resets the mesh icon on any tab change while auto volume is supported, and hides both volume
     * guide views when leaving the volume tab.
     */
    private void processVolumeMeasureUi(int itemId) {
        if (!mIsSupportAutoVolume) {
            return;
        }
        if (itemId == R.id.measure_volume) {
            mUiButtonManager.setMeshIconStatus(false);
        } else {
            mUiButtonManager.setMeshIconStatus(false);
            mAutoVolumeGuideManager.getView().setVisibility(View.GONE);
            mManualVolumeGuideManager.getView().setVisibility(View.GONE);
        }
    }

    /**
     * The back button is shown only when DataBroadcast reports a calling app.
     */
    private void resetBackIconImage() {
        boolean invokerExist = DataBroadcast.getInvokerApk() != null;
        mUiButtonManager.setBackButtonVisibility(invokerExist);
    }

    /**
     * Removes the listener that called it, so each registration runs once. The cover takes the
     * bar's thickness. In 90 or 270 degree layouts the bar is shifted to the centre; with main
     * width 1080 and bar 200 wide by 1080 high, x and y are both 440. RTL negates x, and a zero
     * offset means layout is not ready, so nothing moves.
     */
    private void resetBottomView(ViewTreeObserver.OnGlobalLayoutListener globalLayoutListener, int degree) {
        if (mBottomView == null || mCoverFootBottomView == null) {
            Log.warn(TAG, "onBottomViewGlobalLayout view invalid.");
            return;
        }

        mBottomView.getViewTreeObserver().removeOnGlobalLayoutListener(globalLayoutListener);
        ViewGroup.LayoutParams layoutParams = mCoverFootBottomView.getLayoutParams();
        layoutParams.height = getBottomViewHeight();
        mCoverFootBottomView.setLayoutParams(layoutParams);

        float x =
                ((mMainView.getWidth() / 2f) - (mBottomView.getWidth() / 2f));
        float y =
                ((mBottomView.getHeight() / 2f) - (mBottomView.getWidth() / 2f));

        if (AppUtil.isRtl()) {
            x = -x;
        }

        if (degree == 90 || degree == 270) {
            if (x == 0 || y == 0) {
                Log.info(TAG, "translationX: " + x + ", translationY: " + y);
                return;
            }
            mBottomView.setTranslationX(x);
            mBottomView.setTranslationY(y);
        }
    }

    /**
     * Float windows let the mask fill its parent; otherwise it is 55% of the layout height, for
     * example 1287 px of 2340.
     */
    private void resetDeclareHeight(int windowType, int layoutHeight, MeasureGuide measureGuide) {
        if (measureGuide == null) {
            return;
        }
        View mask = measureGuide.getMaskView(mMainView);
        if (mask == null) {
            return;
        }
        ViewGroup.LayoutParams lp = mask.getLayoutParams();

        if (AppUtil.isFloatWindowDisplay(windowType)) {
            lp.height = ViewGroup.LayoutParams.MATCH_PARENT;
        } else {
            lp.height = (int) (layoutHeight * 0.55F);
        }
        mask.setLayoutParams(lp);
    }

    /**
     * Pads the dialog vertically by 25% of the height in a float window and 32% otherwise (748 px
     * of 2340), then lets DisplayMeasureResult resize its own views.
     */
    private void resetDisplaySize(RelativeLayout measureResult, DisplayMeasureResult
            displayMeasureResult, int windowType, int layoutWidth, int layoutHeight) {
        if (measureResult != null) {
            int top;
            int bottom;
            int left = 0;
            int right = 0;
            if (AppUtil.isFloatWindowDisplay(windowType)) {
                top = (int) (layoutHeight * 0.25F);
                bottom = (int) (layoutHeight * 0.25F);
            } else {
                top = (int) (layoutHeight * 0.32F);
                bottom = (int) (layoutHeight * 0.32F);
            }
            measureResult.setPadding(left, top, right, bottom);
        }
        if (displayMeasureResult != null) {
            displayMeasureResult.resetMeasureResultSize(layoutWidth, layoutHeight);
        }
    }


    /**
     * Press feedback: both axes go 1, scale, 1 over 300 ms on the UI thread. The id is looked up
     * in the main view each time.
     */
    private void scaleAnimation(int viewId, float scale) {
        AppUtil.runOnUiThread(() -> {
            ImageView imageView = mMainView.findViewById(viewId);
            ObjectAnimator imageAnimationX =
                    ObjectAnimator.ofFloat(imageView, "scaleX", 1, scale, 1);
            ObjectAnimator imageAnimationY =
                    ObjectAnimator.ofFloat(imageView, "scaleY", 1, scale, 1);
            imageAnimationX.setDuration(300);
            imageAnimationX.start();
            imageAnimationY.setDuration(300);
            imageAnimationY.start();
        });
    }

    /**
     * Rotates the auto icon with the other controls; skipped before the main view exists.
     */
    private void setAutoIconRotation(int rotation) {
        if (mMainView == null) {
            Log.warn(TAG, "setAutoIconRotation mMainView invalid.");
            return;
        }
        ImageView autoImageView = mMainView.findViewById(R.id.measure_auto_icon);
        if (autoImageView == null) {
            Log.warn(TAG, "setAutoIconRotation autoImageView invalid");
            return;
        }
        autoImageView.setRotation(rotation);
    }

    /**
     * Orientation 1 is vertical, and the bar's height then becomes the main view width. Earlier
     * translations are cleared, and a new one-shot layout listener recomputes the translation for
     * this rotation once the bar is laid out again.
     */
    private void setBottomViewByType(int orientation, int rotation) {
        if (mBottomView == null || mMainView == null) {
            Log.warn(TAG, "setBottomViewByOrientation mBottomView or mMainView null");
            return;
        }
        Log.debug(TAG, "setBottomViewByType orientation:" + orientation + " rotation:" + rotation);
        ViewGroup.LayoutParams layoutParams = mBottomView.getLayoutParams();
        if (orientation == 1) {
            layoutParams.height = mMainView.getWidth();
        }
        mBottomView.setTranslationX(0);
        mBottomView.setTranslationY(0);
        mBottomView.setGravity(Gravity.CENTER);
        mBottomView.setRotation(rotation);
        mBottomView.setLayoutParams(layoutParams);
        mBottomView.setOrientation(orientation);
        mBottomView.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        onBottomViewGlobalLayout(this, rotation);
                    }
                });
    }

    /**
     * Counter-rotates every control, dialog and guide so they stay upright for the user. The
     * history layout also receives the angle so its content can adapt.
     */
    private void setElementRotation(int rotation) {
        if (mScreenController != null) {
            mScreenController.setOrientationRotation(rotation);
        }
        if (mRevokeImageView != null) {
            mRevokeImageView.setRotation(rotation);
        }
        if (mDeleteView != null) {
            mDeleteView.setRotation(rotation);
        }
        if (mRecordImageView != null) {
            mRecordImageView.setRotation(rotation);
        }
        if (mMoreSettingView != null) {
            mMoreSettingView.setRotation(rotation);
        }
        if (mUserGuideLayout != null) {
            mUserGuideLayout.setRotation(rotation);
        }
        if (mMeasureResultDisplay != null) {
            mMeasureResultDisplay.setRotation(rotation);
        }
        if (mHistoryRecordDisplay != null) {
            mHistoryRecordDisplay.setRotation(rotation);
        }
        if (mCameraDenyView != null) {
            mCameraDenyView.setCameraViewRotation(rotation);
        }
        if (mUiHeartRateController != null) {
            mUiHeartRateController.setRotation(rotation);
        }
        View historyRecordLayout = mMainView.findViewById(R.id.history_record_layout);
        if (historyRecordLayout != null) {
            historyRecordViewRotation(rotation);
            historyRecordLayout.setRotation(rotation);
        }
        View deleteAllDialog = mMainView.findViewById(R.id.history_delete_all_dialog);
        if (deleteAllDialog != null) {
            deleteAllDialog.setRotation(rotation);
        }
        setAutoIconRotation(rotation);
        setGuideMaskRotation(rotation);
    }

    /**
     * Rotates each guide's mask and hint icon, plus the shared hint image.
     */
    private void setGuideMaskRotation(int rotation) {
        setGuideMaskRotation(mLineGuideManager, rotation);
        setGuideMaskRotation(mAreaGuideManager, rotation);
        setGuideMaskRotation(mManualVolumeGuideManager, rotation);
        setGuideMaskRotation(mAutoVolumeGuideManager, rotation);
        setGuideMaskRotation(mHeartDeclareManager, rotation);
        setGuideMaskRotation(mBodyGuideManager, rotation);
        setGuideMaskRotation(mAutoHeightGuideManager, rotation);
        setGuideMaskRotation(mManualHeightGuideManager, rotation);
        if (mHintImageView != null) {
            mHintImageView.setRotation(rotation);
        }
    }

    /**
     * Only a departure from the volume or height tab is recorded; switching within the same tab
     * keeps the previous memory.
     */
    private void setLastMeasureMode(int itemId) {
        if (itemId != R.id.measure_volume && mCurMeasureMode instanceof VolumeMeasureMode) {
            mLastVolumeMeasureMode = mCurMeasureMode;
        }
        if (itemId != R.id.measure_height && (mCurMeasureMode instanceof HeightMeasureMode
                || mCurMeasureMode instanceof AutoHeightMeasureMode)) {
            mLastHeightMeasureMode = mCurMeasureMode;
        }
    }

    /**
     * The icon is visible only for a height mode with auto height supported or a volume mode with
     * auto volume supported, and its lit state follows that mode's auto flag; in every other case
     * it is hidden whatever isAuto says.
     */
    private void setMeasureAutoIconVisibility(boolean isAuto) {
        if ((mCurMeasureMode instanceof HeightMeasureMode || mCurMeasureMode instanceof AutoHeightMeasureMode) && isSupportAutoHeight()) {
            // 显示AutoIcon，并根据测量模式改变图标状态
            mUiButtonManager.setAutoIconVisibility(isAuto);
            mUiButtonManager.setAutoIconStatus(mIsAutoHeightMeasure);
        } else if (mCurMeasureMode instanceof VolumeMeasureMode && mIsSupportAutoVolume) {
            // 显示AutoIcon，并根据测量模式改变图标状态
            mUiButtonManager.setAutoIconVisibility(isAuto);
            mUiButtonManager.setAutoIconStatus(mIsAutoVolumeMeasure);
        } else {
            mUiButtonManager.setAutoIconVisibility(false);
        }
    }

    /**
     * Closes both result dialogs by hiding every live result layout and both masks.
     */
    private void setMeasureResultLayoutGone() {
        ArrayList<RelativeLayout> layouts = new ArrayList<>(Arrays.asList(
                mLineMeasureResult,
                mRadiusMeasureResult,
                mVolumeMeasureResult,
                mRectAreaMeasureResult,
                mCircleAreaMeasureResult,
                mHeightMeasureResult));
        for (RelativeLayout layout : layouts) {
            UiUtils.setLayoutVisibility(layout, View.GONE);
        }
        if (mMeasureResultMask.getVisibility() != View.GONE) {
            mMeasureResultMask.setVisibility(View.GONE);
        }
        if (mHistoryRecordMask.getVisibility() != View.GONE) {
            mHistoryRecordMask.setVisibility(View.GONE);
        }
    }

    /**
     * Places the marker 16 px up and left of the reported point and makes it visible.
     */
    private void setMeshViewXy(View view, float x, float y) {
        view.setVisibility(View.VISIBLE);
        view.setX(x - 16.0F);
        view.setY(y - 16.0F);
    }

    private void setSettingActivityVisible(boolean status) {
        mIsSettingActivityVisible = status;
    }

    /**
     * Heart-rate mode never shows these tips. Other calls accumulate counter and show guideTips
     * only when the total reaches 3, then reset; a call with counter 3 shows at once.
     */
    private void showAnimationGuideTips(final String guideTips, int counter) {
        if (mCurMeasureMode instanceof HeartRateMeasureMode) {
            hideAnimationGuideTips();
            return;
        }

        mShowAnimationGuideTipsCounter += counter;
        if (mShowAnimationGuideTipsCounter < 3) {
            return;
        }
        mShowAnimationGuideTipsCounter = 0;

        AppUtil.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mAnimationGuideTipsView != null) {
                    mAnimationGuideTipsView.setText(guideTips);
                    mAnimationGuideTipsView.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    /**
     * Picks the text by mode; any mode not listed, including manual volume, line and area, gets
     * the find-bottom text. The count of 3 makes it show immediately.
     */
    private void showAnimationGuideTipsImmediately() {
        String animationGuideTips;
        if (mCurMeasureMode instanceof AutoVolumeMeasureMode) {
            animationGuideTips = mContext.getResources().getString(R.string.text_auto_findtop);
        } else if (mCurMeasureMode instanceof HeightMeasureMode) {
            animationGuideTips = mContext.getResources().getString(R.string.text_pointasurface_height);
        } else if (mCurMeasureMode instanceof AutoHeightMeasureMode) {
            animationGuideTips = mContext.getResources().getString(R.string.text_auto_height_find_floor);
        } else {
            animationGuideTips = mContext.getResources().getString(R.string.toast_measure_volumn_FindBottom);
        }
        showAnimationGuideTips(animationGuideTips, 3);
    }

    /**
     * Returns early when the same phase is already animating and visible. Moving from floor search
     * to the next phase first triggers the disclaimer on the first session entry.
     */
    private void showAutoHeightGuideAnimation(boolean isFindFloor) {
        if (mScanAnimationController == null) {
            return;
        }
        Log.debug(TAG, "showAutoHeightGuideAnimation isAnimationShow:" + mIsAutoHeightAnimationShow
                + " isVisibility:" + mScanAnimationController.getScanImageView().getVisibility()
                + " flag:" + (isFindFloor == mIsFindFloor));
        if (mIsAutoHeightAnimationShow
                && mScanAnimationController.getScanImageView().getVisibility() == View.VISIBLE
                && mIsFindFloor == isFindFloor) {
            return;
        }
        if (!isFindFloor) {
            processDisclaimerTips();
        }

        mIsFindFloor = isFindFloor;
        startAutoHeightGuideAnimation(isFindFloor);
        mIsAutoHeightAnimationShow = true;
    }

    /**
     * The text is set and shown on the UI thread; the caller schedules its hiding.
     */
    private void showAutoModeChangeTips(final String modeChangeTips) {
        AppUtil.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mAutoModeChangeView != null) {
                    mAutoModeChangeView.setText(modeChangeTips);
                    mAutoModeChangeView.setGravity(Gravity.CENTER);
                    mAutoModeChangeView.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    private void showDisclaimerTips(String string) {
        showGuideTipsActual(string);
    }

    /**
     * Marks the plane as lost and resets the buttons to the initial status. If the scan image is
     * not yet visible, it starts the animation, delayed 1000 ms right after a pause, and clears
     * the measure tip and guide text.
     */
    private void showUserGuideLayout() {
        Log.debug(TAG, "showUserGuideLayout.");
        mIsDetectedPlane = false;
        setIconByMeasureStatus(MeasureStatus.INIT_PLANE_STATUS);
        AppUtil.runOnUiThread(() -> {
            if (mScanAnimationController == null) {
                return;
            }
            if (mScanAnimationController.getScanImageView() != null
                    && mScanAnimationController.getScanImageView().getVisibility() != View.VISIBLE) {
                long delay = mIsOnPause ? 1000 : 0;
                handler.postDelayed(() -> startScanPlaneGuideAnimation(), delay);
                mIsOnPause = false;
                updateMeasureTipStatus(false, null);
                hideGuideTipsActual();
            }
        });
    }

    /**
     * The find-floor phase hides the guide text so only the animated tip remains.
     */
    private void startAutoHeightGuideAnimation(boolean isFindFloor) {
        String autoHeightGuideTips;
        if (isFindFloor) {
            autoHeightGuideTips =
                    mContext.getResources().getString(R.string.text_auto_height_move_up_to_find_face);
        } else {
            autoHeightGuideTips = mContext.getResources().getString(R.string.text_auto_height_find_floor);
            hideGuideTips();
        }
        showAnimationGuideTips(autoHeightGuideTips, 3);
        if (mScanAnimationController == null) {
            return;
        }
        mScanAnimationController.startAutoHeightScanPlaneAnimation(isFindFloor, mCurMeasureMode);
    }

    /**
     * Makes the hint icon visible and shows the guide without forcing it, as a tab switch does.
     */
    private void updateGuide(MeasureGuide measureGuide) {
        if (mUiButtonManager == null || measureGuide == null) {
            Log.warn(TAG, "updateGuide mUiButtonManager null");
            return;
        }
        mUiButtonManager.setHintImageVisibility(true);
        measureGuide.updateGuideView(false);
    }

    /**
     * Gives the bar's thickness across its direction: height when horizontal, width when vertical,
     * and 0 before the bar exists.
     */
    public int getBottomViewHeight() {
        if (mBottomView == null) {
            return 0;
        }

        return mBottomView.getOrientation() ==
                LinearLayout.HORIZONTAL ? mBottomView.getHeight() : mBottomView.getWidth();
    }

    public HistoryRecord getHistoryRecord() {
        return mHistoryRecord;
    }

    public boolean getScreenStatus() {
        return mScreenController.getScreenAlwaysOn();
    }

    public boolean getSettingActivityVisible() {
        return mIsSettingActivityVisible;
    }

    public UiButtonManager getUiButtonManager() {
        return mUiButtonManager;
    }

    public HeartDeclareManager getUiHeartDeclareManager() {
        return mHeartDeclareManager;
    }

    public UiHeartRateController getUiHeartRateController() {
        return mUiHeartRateController;
    }

    /**
     * Hides every guide that has been created; nulls are skipped, so it is safe before
     * initMainView.
     */
    public void hideAllGuide() {
        MeasureGuide[] guides = new MeasureGuide[]{
                mLineGuideManager,
                mAreaGuideManager,
                mAutoVolumeGuideManager,
                mManualVolumeGuideManager,
                mBodyGuideManager,
                mAutoHeightGuideManager,
                mManualHeightGuideManager,
                mHeartDeclareManager,
        };
        for (MeasureGuide guide : guides) {
            if (guide != null) {
                guide.hideGuide();
            }
        }
    }

    /**
     * Passing 3 hides a visible scan guide at once; the show counter is reset so auto-height hints
     * start counting from zero.
     */
    @Override
    public void hideAutoHeightGuideAnimation() {
        Log.debug(TAG, "hideAutoHeightGuideAnimation mIsAutoHeightAnimationShow:"
                + mIsAutoHeightAnimationShow);
        processHideUserGuideLayout(3);
        stopScanPlaneGuideAnimation();
        hideAnimationGuideTips();
        mIsAutoHeightAnimationShow = false;
        mCounterOfShowUserGuideLayout = 0;
    }

    /**
     * Guide text is only hidden here once a plane has been detected; use hideGuideTipsActual to
     * hide it unconditionally.
     */
    @Override
    public void hideGuideTips() {
        if (!mIsDetectedPlane) {
            return;
        }
        hideGuideTipsActual();
    }

    /**
     * The check runs on the UI thread, so a need-show flag set before the post still keeps the
     * text.
     */
    @Override
    public void hideGuideTipsActual() {
        AppUtil.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mIsNeedShowGuideTips) {
                    return;
                }
                if (mGuideTipsView != null) {
                    mGuideTipsView.setVisibility(View.GONE);
                }
            }
        });
    }

    @Override
    public void hideHeightArrowAnimation() {
        if (mArrowAnimationController != null) {
            mArrowAnimationController.hideHeightArrowAnimation(handler);
        }
    }

    public void hidePreviewMask() {
        if (mMaskController != null) {
            mMaskController.hidePreviewMask();
        }
    }

    /**
     * Clears the measuring UI that heart-rate mode does not use: auto icon, measure button,
     * measure tip, guide tips and height arrows.
     */
    public void hideViewOnHeartRateMode() {
        mUiButtonManager.setAutoIconVisibility(false);
        mUiButtonManager.setClickButtonVisible(false);
        if (mCurMeasureMode != null) {
            mUiButtonManager.setMeasureTipStatus(false, mCurMeasureMode.getModeType(),
                    0);
        }
        hideAnimationGuideTips();
        hideGuideTipsActual();
        if (mArrowAnimationController != null) {
            mArrowAnimationController.stopHeightAnimation();
            mArrowAnimationController.setArrowAnimationViewVisibility(View.GONE);
        }
    }

    /**
     * Call order matters. The button manager comes first because later steps use it; the bottom
     * view precedes the second-level menu, which needs its height; the top bar creates the hint
     * image the guides are built on; and the result displays precede the history record, which
     * takes the history display.
     */
    public View initMainView(int windowType, int layoutWidth, int layoutHeight) {
        mMainView = View.inflate(mContext, R.layout.activity_main, null);
        mMaskController = new MaskController(mMainView);
        mMaskController.setBitmapMask(mBitmapMask);

        if (mContext.getSystemService(Context.CLIPBOARD_SERVICE) instanceof ClipboardManager) {
            mClipboardManager =
                    (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
        }
        mVibrationController = new VibrationController(mContext);
        mCameraDenyView = new CameraDenyView(mContext, mMainView, this);

        initButtonView();
        initBottomView();
        initSecondLevelMenu(getBottomViewHeight());
        initTopBarElement();
        initTabBarElement();
        initMeasureResultResource(windowType, layoutWidth, layoutHeight);
        initUserGuide(windowType);
        initLineGuide(windowType, layoutHeight);
        initAreaGuide(windowType, layoutHeight);
        initAutoVolumeGuide(windowType, layoutHeight);
        initManualVolumeGuide(windowType, layoutHeight);
        initBodyMeasureGuide(windowType, layoutHeight);
        initHeartRateDeclare(windowType, layoutHeight);
        initAutoHeightGuide(windowType, layoutHeight);
        initManualHeightGuide(windowType, layoutHeight);
        initAutoModeChangedView();
        initRecordView();
        mScreenController = new ScreenController(mContext);
        mRevokeImageView = mMainView.findViewById(R.id.iv_revoke);
        mTopBlackLineMaskView = mMainView.findViewById(R.id.view_mask);
        mUiHeartRateController = new UiHeartRateController();
        mUiHeartRateController.init(mMainView, mHeartRateMeasureCallback);
        return mMainView;
    }

    /**
     * Does nothing before initMainView creates the controller.
     */
    @Override
    public void invokeVibration(boolean isIncludeSoundEffect) {
        if (mVibrationController != null) {
            mVibrationController.invokeVibration(isIncludeSoundEffect);
        }
    }

    /**
     * Requires initMainView to have created the history record.
     */
    @Override
    public boolean isHistoryRecordEmpty() {
        return mHistoryRecord.isRecordListEmpty();
    }

    public boolean isPreviewMaskVisible() {
        if (mMaskController != null) {
            return mMaskController.getIsMaskViewVisible();
        }
        return false;
    }

    public boolean isUserGuideLayoutVisible() {
        return mIsGuideLayoutVisible;
    }

    public void onBackPressed() {
        mScreenController.onBackPressed();
    }

    /**
     * Every click first passes through the icon gate and dispatcher; result dialog ids then either
     * close the open result or copy it, applied to both the live and the history display.
     */
    @Override
    public void onClick(View view) {
        if (view == null) {
            return;
        }
        processIconClick(view.getId());
        switch (view.getId()) {
            case R.id.measure_result_cancel:
            case R.id.measure_result_mask:
            case R.id.measure_result_radius_cancel:
            case R.id.measure_result_area_rect_cancel:
            case R.id.measure_result_area_circle_cancel:
            case R.id.measure_result_volume_cancel:
            case R.id.measure_result_height_cancel:
            case R.id.history_record_display_mask:
                measureResultCopyCancle(mDisplayMeasureResult);
                measureResultCopyCancle(mDisplayHistoryRecordResult);
                break;
            case R.id.measure_result_copy:
            case R.id.measure_result_radius_copy:
            case R.id.measure_result_area_rect_copy:
            case R.id.measure_result_area_circle_copy:
            case R.id.measure_result_volume_copy:
            case R.id.measure_result_height_copy:
                measureResultCopyConfirm(mDisplayMeasureResult);
                measureResultCopyConfirm(mDisplayHistoryRecordResult);
                break;
            default:
                break;
        }
    }

    /**
     * Removing all callbacks and messages stops pending delayed hides and posted animation starts
     * from running after destroy.
     */
    public void onDestroy() {
        if (mScreenController != null) {
            mScreenController.onDestroy();
        }
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }

        if (mUiHeartRateController != null) {
            mUiHeartRateController.destroyMaskBitmap();
        }
    }

    /**
     * Elements rotate opposite to the device, so 90 becomes 270 and 270 becomes 90. In landscape
     * the tip layout is shifted down by half the difference between guide height and main width;
     * with 2340 and 1080 that is 630 px. Other angles, such as 180, change nothing.
     */
    @Override
    public void onOrientationChanged(int degree) {
        if (mUserGuideLayout == null || mMainView == null) {
            return;
        }
        float y = (mUserGuideLayout.getHeight() - mMainView.getWidth()) / 2f;
        mMeasureTipsLayout =
                mUserGuideLayout.findViewById(R.id.measure_tips_layout);
        switch (degree) {
            case 0:
                if (mMeasureTipsLayout != null) {
                    mMeasureTipsLayout.setTranslationX(0);
                    mMeasureTipsLayout.setTranslationY(0);
                }
                setElementRotation(0);
                setBottomViewByType(0, degree);
                break;
            case 90:
                if (mMeasureTipsLayout != null) {
                    mMeasureTipsLayout.setTranslationX(0);
                    mMeasureTipsLayout.setTranslationY(y);
                }
                setElementRotation(270);
                setBottomViewByType(1, 270);
                break;
            case 270:
                if (mMeasureTipsLayout != null) {
                    mMeasureTipsLayout.setTranslationX(0);
                    mMeasureTipsLayout.setTranslationY(y);
                }
                setElementRotation(90);
                setBottomViewByType(1, 90);
                break;
            default:
                break;
        }
    }

    /**
     * mIsOnPause makes the next scan-guide start wait 1000 ms.
     */
    public void onPause() {
        stopScanPlaneGuideAnimation();
        mIsOnPause = true;
        if (mScreenController != null) {
            mScreenController.onDetach();
        }

        if (mCurMeasureMode instanceof HeartRateMeasureMode && mUiHeartRateController != null) {
            mUiHeartRateController.stopHeartMeasureTimer();
        }
    }

    /**
     * On the first resume the saved tab and replay mode are applied. On each resume, if the
     * current auto variant lost support, both the current and remembered modes are cleared and the
     * tab is switched again, which falls back to the manual variant.
     */
    public void onResume() {
        if (mMainView == null) {
            return;
        }
        resetBackIconImage();
        if (mModeMenuManager != null) {
            mModeMenuManager.resetHealthyIcon(mIsSupportHeartRateMode);
        }
        if (mIsFirstSelectMeasureMode) {
            initMeasureModeByItemIndex();
            DfxAutoMeasureUtils.switchModeInReplay(mMainView, mIsSupportAutoVolume);
            mIsFirstSelectMeasureMode = false;
        }
        mScreenController.onAttach();
        setSettingActivityVisible(false);
        HwBottomNavigationView bottomView = mMainView.findViewById(R.id.foot_bottom_view);
        if (bottomView == null) {
            return;
        }
        onResumeLastMode();
        if (mCurMeasureMode instanceof AutoVolumeMeasureMode && !mIsSupportAutoVolume) {
            mLastVolumeMeasureMode = null;
            mCurMeasureMode = null;
            processMeasureModeChange(R.id.measure_volume);
        }
        if (mCurMeasureMode instanceof AutoHeightMeasureMode && !isSupportAutoHeight()) {
            mLastHeightMeasureMode = null;
            mCurMeasureMode = null;
            processMeasureModeChange(R.id.measure_height);
        }
    }

    /**
     * Shown only while the first-enter flag is set; message 114 hides it after 5 s and clears that
     * flag.
     */
    public void processDisclaimerTips() {
        Log.debug(TAG, "processDisclaimerTips: " + mIsFirstEnterApplication);
        if (mIsFirstEnterApplication) {
            setNeedShowGuideTips(true);
            showDisclaimerTips(AppUtil.getContext().getResources().getString(R.string.text_disclaimer));
            handler.sendEmptyMessageDelayed(114, 5000L);
        }
    }

    /**
     * Held on screen for 3.5 s, after which message 116 clears the need-show flag and hides it.
     */
    public void processRecordFullTips() {
        Log.info(TAG, "processRecordFullTips");
        setNeedShowGuideTips(true);
        showDisclaimerTips(AppUtil.getContext().getResources().getString(R.string.toast_history_record_full));
        handler.sendEmptyMessageDelayed(116, 3500L);
    }

    /**
     * Padding is the bar thickness plus 72 dp for the last result and 16 dp margins on both sides;
     * at density 3 with a 200 px bar that is 200 + 216 + 96 = 512 px.
     */
    public void resetArrowAnimationView() {
        if (mArrowAnimationController != null) {
            int lastLineResultSize = AppUtil.dip2px(72.0F);
            int lastLayoutMargin = AppUtil.dip2px(16.0F) * 2;
            int padding = getBottomViewHeight() + lastLineResultSize + lastLayoutMargin;
            mArrowAnimationController.resetArrowAnimationView(padding);
        }
    }

    /**
     * On phones only, a new one-shot layout listener resizes the cover and repositions dependent
     * views after the next layout.
     */
    public void resetCoverFootBottomViewHeight() {
        if (!AppUtil.isTablet()) {
            if (mBottomView != null) {
                ViewTreeObserver viewTreeObserver = mBottomView.getViewTreeObserver();
                if (viewTreeObserver == null) {
                    return;
                }
                viewTreeObserver.addOnGlobalLayoutListener(
                        new ViewTreeObserver.OnGlobalLayoutListener() {
                            @Override
                            public void onGlobalLayout() {
                                onBottomViewGlobalLayout(this, 0);
                            }
                        });

            }

        }
    }

    /**
     * Recomputes the mask height of every guide for a new window type or size.
     */
    public void resetDeclareView(int windowType, int layoutHeight) {
        resetDeclareHeight(windowType, layoutHeight, mBodyGuideManager);
        resetDeclareHeight(windowType, layoutHeight, mHeartDeclareManager);
        resetDeclareHeight(windowType, layoutHeight, mLineGuideManager);
        resetDeclareHeight(windowType, layoutHeight, mAreaGuideManager);
        resetDeclareHeight(windowType, layoutHeight, mManualVolumeGuideManager);
        resetDeclareHeight(windowType, layoutHeight, mAutoVolumeGuideManager);
        resetDeclareHeight(windowType, layoutHeight, mManualHeightGuideManager);
        resetDeclareHeight(windowType, layoutHeight, mAutoHeightGuideManager);
    }

    public void resetHeartLayout(int windowType, int layoutWidth, int layoutHeight) {
        if (mUiHeartRateController == null) {
            return;
        }
        mUiHeartRateController.resetLayout(windowType, layoutWidth, layoutHeight);
    }

    public void resetHistoryRecordSize(int windowType, int layoutWidth, int layoutHeight) {
        resetDisplaySize(mHistoryRecordDisplay, mDisplayHistoryRecordResult,
                windowType, layoutWidth, layoutHeight);
    }

    public void resetHistoryRecordView() {
        mHistoryRecord.adjustHistoryViewSize();
    }

    /**
     * Scales tip and button text for large font settings; the back text and result buttons are
     * only handled once the main view exists.
     */
    public void resetHugeFontTextSize() {
        AppUtil.resetTextViewSize(mContext, mAnimationGuideTipsView, 1.45F);
        AppUtil.resetTextViewSize(mContext, mAutoModeChangeView, 1.75F);
        AppUtil.resetTextViewSize(mContext, mUiButtonManager.getMeasureTipsView(), 1.75F);
        AppUtil.resetTextViewSize(mContext, mGuideTipsView, 1.75F);
        if (mMainView == null) {
            Log.warn(TAG, "resetHugeFontTextSize: mMainView null.");
            return;
        }

        TextView backIconText = mMainView.findViewById(R.id.back_icon_text);
        AppUtil.resetTextViewSize(mContext, backIconText, 1.0F);
        for (int btnId : UiConstants.MEASURE_RESULT_BUTTON_IDS) {
            HwButton button = mMainView.findViewById(btnId);
            AppUtil.resetTextViewSize(mContext, button, 1.75F);
        }

    }

    /**
     * Repeats the tip sizing from initUserGuide using the stored layout size, so
     * setMeasureModeResult should be called first.
     */
    public void resetMeasureGuide(int windowType) {
        if (mAnimationGuideTipsView != null) {
            mAnimationGuideTipsView.setWidth(
                    (int) (mLayoutWidth * 0.75F));
        }

        if (mGuideTipsView != null) {
            mGuideTipsView.setMaxWidth(
                    (int) (mLayoutWidth * 0.75F));
        }
        if (mScrollView != null) {
            int marginTop;
            int marginBottom;
            if (AppUtil.isFloatWindowDisplay(windowType)) {
                marginBottom = (int) (mLayoutHeight * 0.3F);
                marginTop = mLayoutHeight / 2;
            } else {
                marginBottom = (int) (mLayoutHeight * 0.24F);
                marginTop = (int) (mLayoutHeight / 2.0F + mLayoutWidth * 0.22222222F);
            }
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.setMargins((int) (mLayoutWidth * 0.16666667F),
                    marginTop,
                    (int) (mLayoutWidth * 0.16666667F),
                    marginBottom);
            mScrollView.setLayoutParams(params);
        }
    }

    /**
     * Repeats the result dialog padding for a new window type or size.
     */
    public void resetMeasureResultSize(int windowType, int layoutWidth, int layoutHeight) {
        resetDisplaySize(mMeasureResultDisplay, mDisplayMeasureResult,
                windowType, layoutWidth, layoutHeight);
    }

    /**
     * Keeps the scan image at 60% of the new width.
     */
    public void resetScanWidth(int layoutWidth) {
        if (mScanAnimationController == null) {
            return;
        }
        mScanAnimationController.setScanViewWidth(
                (int) (layoutWidth * 0.6F));
    }

    /**
     * Moves the second-level menu to sit just above the bar's current thickness.
     */
    public void resetSecondLevelMenuLocation() {
        int bottomViewHeight = getBottomViewHeight();
        mModeMenuManager.resetSecondMenuMargin(bottomViewHeight);
    }

    /**
     * The emptiness check runs before saving, so the record icon is enabled only on the first
     * record added.
     */
    @Override
    public void saveMeasureRecord(JSONObject measureResult) {
        boolean recordListStatus = isHistoryRecordEmpty();
        mHistoryRecord.saveRecordData(measureResult);
        if (recordListStatus) {
            updateRecordIconStatus(true);
        }
    }

    @Override
    public void saveRecordImage(Drawable image, int index) {
        mHistoryRecord.saveRecordImage(image, index);
    }

    /**
     * A visible scan guide is hidden at once; then counts accumulate, and the auto-height guide
     * for the given phase starts once the total reaches 3.
     */
    @Override
    public void setAutoHeightUserGuideLayout(boolean findFloor, int counter) {
        processHideUserGuideLayout(3);
        mCounterOfShowUserGuideLayout += counter;
        if (mCounterOfShowUserGuideLayout < 3) {
            return;
        }

        mCounterOfShowUserGuideLayout = 0;
        showAutoHeightGuideAnimation(findFloor);
    }

    public void setBitmapMask(BitmapMask bitmapMask) {
        mBitmapMask = bitmapMask;
    }

    public void setFirstEnterApplication(boolean status) {
        mIsFirstEnterApplication = status;
    }

    /**
     * Only applies while a screen reader mode is active.
     */
    public void setHintImageAccessibility(int accessibility) {
        if (mHintImageView == null) {
            Log.warn(TAG, "setAccessibility hintImageView null");
            return;
        }
        if (!AppUtil.isInScreenReadMode()) {
            return;
        }
        Log.debug(TAG, "setAccessibility isInScreenReadMode");
        mHintImageView.setImportantForAccessibility(accessibility);
    }

    /**
     * Any status other than initial plane or adjusting shows the measuring buttons. While the scan
     * guide is visible, only the initial plane status goes on to update icons. Each status maps to
     * an integer for setButtonStatus, and the record icon is enabled unless adjusting or the
     * history is empty.
     */
    @Override
    public void setIconByMeasureStatus(MeasureStatus measureStatus) {
        Log.debug(TAG, "setIconByMeasureStatus measureStatus:" + measureStatus);
        if (measureStatus != MeasureStatus.INIT_PLANE_STATUS
                && measureStatus != MeasureStatus.ADJUSTING_STATUS) {
            mUiButtonManager.setSettingButtonVisibility(true);
            mUiButtonManager.setClickButtonVisible(true);
            setMeasureAutoIconVisibility(true);
        }
        if (mIsGuideLayoutVisible && measureStatus != MeasureStatus.INIT_PLANE_STATUS) {
            return;
        }
        int status;
        switch (measureStatus) {
            case INIT_PLANE_STATUS:
                status = 1;
                mUiButtonManager.setSettingButtonVisibility(true);
                setMeasureAutoIconVisibility(true);
                mUiButtonManager.setClickButtonVisible(false);
                break;
            case PREPARED_MEASURE_STATUS:
                status = 3;
                break;
            case MEASURING_STATUS:
                status = 15;
                break;
            case ADJUSTING_STATUS:
                // 调用时已设置 setClickButtonVisible 为 false，会隐藏测量按钮
                status = 1;
                mUiButtonManager.setClickButtonVisible(false);
                mUiButtonManager.setSettingButtonVisibility(false);
                setMeasureAutoIconVisibility(false);
                break;
            case MEASURING_WITHOUT_PLANE_STATUS:
                status = 13;
                break;
            case SOLID_MEASURE_STATUS:
                status = 31;
                break;
            case SOLID_WITHOUT_PLANE_STATUS:
                status = 29;
                break;
            default:
                status = 1;
                break;
        }
        mUiButtonManager.setButtonStatus(status);
        boolean isAdjusting = measureStatus == MeasureStatus.ADJUSTING_STATUS;
        updateRecordIconStatus(!isAdjusting && !isHistoryRecordEmpty());
    }

    public void setIsConfigAutoHeightCatchException(boolean isException) {
        mIsConfigAutoHeightCatchException = isException;
    }

    public void setIsSupportHeartRateMode(boolean isSupport) {
        mIsSupportHeartRateMode = isSupport;
    }

    /**
     * Keeps the button manager's mode in step with the controller's.
     */
    public void setMeasureMode(MeasureMode measureMode) {
        mCurMeasureMode = measureMode;
        if (mUiButtonManager != null) {
            mUiButtonManager.setCurMeasureMode(measureMode);
        }
    }

    /**
     * Stored sizes drive all later layout math, so this should precede initMainView and the reset
     * methods.
     */
    public void setMeasureModeResult(int layoutWidth, int layoutHeight) {
        mLayoutWidth = layoutWidth;
        mLayoutHeight = layoutHeight;
    }

    public void setNeedShowGuideTips(boolean needShow) {
        mIsNeedShowGuideTips = needShow;
    }

    /**
     * Re-enters the healthy tab after consent is given, so the healthy menu is now selected.
     */
    @Override
    public void setOnAgreeClicked() {
        processBottomModeChange(R.id.measure_healthy);
    }

    /**
     * Returns the bottom bar to the first tab when consent is refused.
     */
    @Override
    public void setOnCancelClicked() {
        mBottomView.setItemChecked(0);
    }

    /**
     * True keeps the screen on; false lets the screen controller keep it on only for a while.
     */
    public void setScreenStatus(boolean screenAlwaysOnStatus) {
        HwLogger.debug(TAG, () -> "setScreenStatus: " + screenAlwaysOnStatus);
        if (screenAlwaysOnStatus) {
            mScreenController.keepScreenOn();
        } else {
            mScreenController.keepScreenOnAwhile();
        }
    }

    public void setSupportAutoVolumeStatus(boolean status) {
        mIsSupportAutoVolume = status;
    }

    public void setTopBlackLineMaskViewVisible(int windowType) {
        if (mTopBlackLineMaskView == null) {
            return;
        }
        if (AppUtil.isFloatWindowDisplay(windowType)) {
            mTopBlackLineMaskView.setVisibility(View.GONE);
        } else {
            mTopBlackLineMaskView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Routes to the show or hide debounce; counter adds to that side's running total.
     */
    public void setUserGuideLayoutStatus(boolean status, int counter) {
        if (status) {
            processShowUserGuideLayout(counter);
        } else {
            processHideUserGuideLayout(counter);
        }
    }

    /**
     * Does nothing before initMainView creates the heart-rate controller.
     */
    public void setWindowType(int windowType) {
        if (mUiHeartRateController == null) {
            Log.warn(TAG, "setWindowType: mUiHeartRateController = null");
            return;
        }
        mUiHeartRateController.setCurWindowType(windowType);
    }

    /**
     * Views are looked up once, on the calling thread. The array holds x,y pairs, so 6 values give
     * 3 vertices: top-left, top-right and bottom-right are placed and bottom-left is hidden. An
     * odd trailing value is ignored, and 0 or more than 4 vertices hide the layout.
     */
    @Override
    public void showAlgorithmView(final int[] algorithmResult) {
        if (mAlgorithmLayout == null) {
            mAlgorithmLayout = mMainView.findViewById(R.id.algorithm_layout);
            mAlgorithmTopLeft = mAlgorithmLayout.findViewById(R.id.top_left);
            mAlgorithmTopRight = mAlgorithmLayout.findViewById(R.id.top_right);
            mAlgorithmBottomLeft = mAlgorithmLayout.findViewById(R.id.bottom_left);
            mAlgorithmBottomRight = mAlgorithmLayout.findViewById(R.id.bottom_right);
        }
        AppUtil.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                final int index = 2;
                final int vertexNumberMin = 1;
                final int vertexNumberMid = 2;
                final int vertexNumberHalf = 3;
                final int vertexNumberMax = 4;

                int vertexNumber;
                vertexNumber = algorithmResult.length / index;
                if (vertexNumber == 0 || vertexNumber > vertexNumberMax) {
                    UiUtils.setLayoutVisibility(mAlgorithmLayout, View.GONE);
                    return;
                }
                UiUtils.setLayoutVisibility(mAlgorithmLayout, View.VISIBLE);
                if (vertexNumber >= vertexNumberMin) {
                    setMeshViewXy(mAlgorithmTopLeft, algorithmResult[0], algorithmResult[1]);
                    hideMeshViewXy(mAlgorithmTopRight);
                    hideMeshViewXy(mAlgorithmBottomRight);
                    hideMeshViewXy(mAlgorithmBottomLeft);
                }
                if (vertexNumber >= vertexNumberMid) {
                    setMeshViewXy(mAlgorithmTopRight, algorithmResult[2], algorithmResult[3]);
                    hideMeshViewXy(mAlgorithmBottomRight);
                    hideMeshViewXy(mAlgorithmBottomLeft);
                }
                if (vertexNumber >= vertexNumberHalf) {
                    setMeshViewXy(mAlgorithmBottomRight, algorithmResult[4], algorithmResult[5]);
                    hideMeshViewXy(mAlgorithmBottomLeft);
                }
                if (vertexNumber == vertexNumberMax) {
                    setMeshViewXy(mAlgorithmBottomLeft, algorithmResult[6], algorithmResult[7]);
                }
            }
        });
    }

    /**
     * Suppressed until a plane is detected and while a mode-change tip is pending.
     */
    @Override
    public void showGuideTips(String string) {
        if (!mIsDetectedPlane || mIsShowModeChangeTips) {
            return;
        }
        showGuideTipsActual(string);
    }

    /**
     * Hides any auto-mode tip first; in heart-rate mode the guide text is hidden instead of shown.
     */
    @Override
    public void showGuideTipsActual(final String guideTips) {
        hideAutoModeChangeTips();
        AppUtil.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mCurMeasureMode instanceof HeartRateMeasureMode) {
                    if (mGuideTipsView != null) {
                        mGuideTipsView.setVisibility(View.GONE);
                    }
                    return;
                }
                if (mGuideTipsView != null) {
                    mGuideTipsView.setText(guideTips);
                    mGuideTipsView.setGravity(Gravity.CENTER);
                    mGuideTipsView.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    /**
     * Only during the scan guide. The two named confidence codes pick special texts; anything else
     * picks a per-mode hint. The count of 1 means three such calls are needed before a tip
     * appears.
     */
    public void showGuideTipsByConfidenceLevel(int confidence) {
        if (!mIsGuideLayoutVisible) {
            return;
        }
        final int typicalFeatures = 701;

        final int textMoveFartherAway = 705;

        String animationGuideTips;
        if (confidence == typicalFeatures) {
            animationGuideTips =
                    mContext.getResources().getString(R.string.toast_measure_height_slowdownthephone);
        } else if (confidence == textMoveFartherAway) {
            animationGuideTips = mContext.getResources().getString(R.string.text_movefartheraway);
        } else {
            if (mCurMeasureMode instanceof HeightMeasureMode) {
                animationGuideTips = mContext.getResources().getString(R.string.text_pointasurface_height);
            } else {
                animationGuideTips = mContext.getResources().getString(R.string.toast_measure_volumn_FindBottom);
            }
        }
        showAnimationGuideTips(animationGuideTips, 1);
    }

    @Override
    public void showHeightArrowAnimation(int heightCatchType) {
        if (mArrowAnimationController != null) {
            mArrowAnimationController.showHeightArrowAnimation(heightCatchType, handler);
        }
    }

    public void showPreviewMask(int[] resultColor, int width, int height, int imageRotation) {
        if (mMaskController != null) {
            mMaskController.showPreviewMask(resultColor, width, height, imageRotation);
        }
    }

    /**
     * Shows the mode's scan tip right away, but only while the scan guide is up.
     */
    public void showTipsImmediately() {
        if (mIsGuideLayoutVisible) {
            showAnimationGuideTipsImmediately();
        }
    }

    /**
     * Does nothing once a plane is detected; the visible flag is set only when a scan controller
     * exists.
     */
    public void startScanPlaneGuideAnimation() {
        Log.debug(TAG, "startGuideAnimation mIsDetectedPlane:" + mIsDetectedPlane);
        if (mIsDetectedPlane) {
            return;
        }
        if (mScanAnimationController != null) {
            mScanAnimationController.startScanPlaneAnimation(mCurMeasureMode);
            mIsGuideLayoutVisible = true;
        }
    }

    /**
     * Clears the visible flag, which lets blocked icons respond again.
     */
    public void stopScanPlaneGuideAnimation() {
        if (mScanAnimationController != null) {
            mScanAnimationController.stopScanPlaneAnimation();
            mIsGuideLayoutVisible = false;
        }
    }

    /**
     * Requires the heart-rate controller from initMainView; entering heart rate also hides the
     * measuring UI it does not use.
     */
    public void switchModeWithHeartRate(MeasureMode measureMode) {
        if (measureMode instanceof HeartRateMeasureMode) {
            hideViewOnHeartRateMode();
            mUiHeartRateController.switchToHeartRateMode();
        } else {
            mUiHeartRateController.switchToOtherFromHeartRateMode();
        }
    }

    @Override
    public void updateMeasureTipStatus(boolean isShow, MeasureMode measureMode) {
        updateMeasureTipStatus(isShow, measureMode, 0);
    }

    @Override
    public void updateRecordIconStatus(boolean isRecordNotEmpty) {
        mUiButtonManager.setRecordIconStatus(isRecordNotEmpty);
    }

    /**
     * A null mode falls back to the line mode type, and the tip is forced hidden until a plane is
     * detected.
     */
    @Override
    public void updateMeasureTipStatus(boolean isShow, MeasureMode measureMode, int modeResourceId) {
        UiButtonManager.MeasureModeType measureModeType;
        if (measureMode == null) {
            Log.debug(TAG, "updateMeasureTipStatus measureMode is null!");
            measureModeType = UiButtonManager.MeasureModeType.LINE_MEASURE_MODE;
        } else {
            measureModeType = measureMode.getModeType();
        }
        if (!mIsDetectedPlane) {
            isShow = false;
        }
        mUiButtonManager.setMeasureTipStatus(isShow, measureModeType, modeResourceId);
    }

    /**
     * Pair version for auto and manual guides: the matching tab shows the variant the flag
     * selects, and every other tab hides both.
     */
    private void processMeasureGuide(int itemId, MeasureGuide measureGuide,
                                     MeasureGuide measureGuide1, boolean isAutoMeasureMode) {
        if (itemId == measureGuide.getItemId()) {
            updateGuide(measureGuide, measureGuide1, isAutoMeasureMode);
        } else {
            hideGuide(measureGuide, measureGuide1);
        }
    }

    /**
     * Hint icon becomes visible; the first guide is the auto variant and the second the manual
     * one.
     */
    private void updateGuide(MeasureGuide measureGuide, MeasureGuide measureGuide1,
                             boolean isAutoMeasureMode) {
        if (mUiButtonManager == null || measureGuide == null || measureGuide1 == null) {
            Log.warn(TAG, "updateGuide mUiButtonManager null");
            return;
        }
        mUiButtonManager.setHintImageVisibility(true);
        if (isAutoMeasureMode) {
            measureGuide.updateGuideView(false);
        } else {
            measureGuide1.updateGuideView(false);
        }
    }

    /**
     * The mask is looked up twice, against the main view; the hint icon inside the guide view is
     * rotated as well.
     */
    private void setGuideMaskRotation(MeasureGuide measureGuide, int rotation) {
        if (measureGuide == null) {
            return;
        }
        if (measureGuide.getMaskView(mMainView) != null) {
            measureGuide.getMaskView(mMainView).setRotation(rotation);
        }
        ImageView hintImageView = measureGuide.getView().findViewById(R.id.i_hint_image);
        if (hintImageView != null) {
            hintImageView.setRotation(rotation);
        }
    }
}
