/*
 * Drives the bottom button bar of the measure screen: the init methods look up views in a parent
 * layout and cache them in fields, and the setters later change their enabled state, drawables,
 * visibility and accessibility. Most setters first return early when the cached view is null.
 * Several also return early when a cached enable flag already matches the request. Otherwise they
 * post the view change through AppUtil.runOnUiThread and update the flag inside that runnable. The
 * init methods must therefore run before the setters do any work. The mode stored by
 * setCurMeasureMode steers visibility: a HeartRateMeasureMode hides the action buttons, the auto
 * icon and the add tip, and the history icon is shown only in modes that
 * AppUtil.isPhysicalMeasureMode accepts.
 */
package com.huawei.ar.measure.ui;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.huawei.ar.measure.R;
import com.huawei.ar.measure.mode.HeartRateMeasureMode;
import com.huawei.ar.measure.mode.MeasureMode;
import com.huawei.ar.measure.utils.AppUtil;
import com.huawei.ar.measure.utils.Log;
import com.huawei.uikit.phone.hwbubblelayout.widget.HwBubbleLayout;

import java.util.ArrayList;
import java.util.Optional;

/**
 * ui button layout manager
 * 管理底部按键布局UI相关操作
 */
public class UiButtonManager {
    private static final String TAG = UiButtonManager.class.getSimpleName();

    public static final float MDELETEVIEW_FALSE = 0.4f;

    // 添加平面底部提示语
    private static final int ADD_BOTTOM_PLANE_TIP = 2;

    // 添加立方体提示语
    private static final int ADD_CUBE_TIP = 3;

    // 添加圆提示语
    private static final int ADD_CIRCLE = 4;

    /**
     * Only the initial capacity hint for the list built in initButtonView, which adds seven views;
     * an ArrayList grows past this when needed.
     */
    private static final int MAX_BUTTON_NUMBER = 6;

    /**
     * bit mask
     */
    public static final int SETTING_BUTTON = 1;
    /**
     * Each flag is a distinct power of two, so flags combine with |. setButtonStatus reads only
     * the START_MEASURE, DELETE, REVOKE and TAKE_PICTURE bits.
     */
    public static final int START_MEASURE_BUTTON = 1 << 1;
    public static final int DELETE_BUTTON = 1 << 2;
    public static final int REVOKE_BUTTON = 1 << 3;
    public static final int TAKE_PICTURE_BUTTON = 1 << 4;

    /**
     * Alpha applied to the outer revoke and take-picture views while they are disabled;
     * NONE_TRANSPARENT restores full opacity when they are enabled again.
     */
    private static final float VIEW_DISABLE_ALPHA = 0.3f;
    private static final float NONE_TRANSPARENT = 1.0f;

    private ImageView mStartMeasureView;

    private ImageView mSettingView;

    private ImageView mDeleteView;

    private ImageView mRevokeView;

    private ImageView mRevokeViewOut;

    private ImageView mTakePictureView;

    private ImageView mTakePictureViewOut;

    private ImageView mHistoryRecordView;

    private ImageView mAutoMeasureImageView;

    @SuppressWarnings("PMD.SingularField")
    private ImageView mHintImageView;

    /**
     * Package-private so that MeshIconStatusTask and MeshVisibilityTask can change it directly; it
     * is assigned in initButtonView.
     */
    ImageView mMeshIconView;

    private LinearLayout mBackIconLayout;

    private TextView mAddMeasureTips;

    private HwBubbleLayout mHwBubbleLayout;

    /**
     * The cached enable flags start true (auto starts false). A first request for the same value
     * is therefore skipped without touching the view; for example, setDeleteIconStatus(true) right
     * after init leaves the delete icon unchanged.
     */
    private boolean mIsDeleteIconEnable = true;

    private boolean mIsRevokeIconEnable = true;

    private boolean mIsTakePictureIconEnable = true;

    private boolean mIsRecordIconEnable = true;

    private boolean mIsAutoIconEnable = false;

    /**
     * Package-private because MeshIconStatusTask writes it; getMeshIconStatus returns it.
     */
    boolean mIsMeshIconEnable = true;

    private Context mContext;

    /**
     * Null until setCurMeasureMode is called. Null is never an instance of HeartRateMeasureMode,
     * so a null mode takes the non-heart-rate branches.
     */
    private MeasureMode mCurMeasureMode;

    /**
     * 创建UI按键管理，负责管理底部按键布局UI的显示
     *
     * @param context 上下文
     */
    public UiButtonManager(Context context) {
        this.mContext = context;
    }

    private void setDeleteIconStatus(final boolean isEnable) {
        if (mDeleteView == null) {
            return;
        }
        if (mIsDeleteIconEnable == isEnable) {
            return;
        }
        AppUtil.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (isEnable) {
                    mDeleteView.setEnabled(true);
                    mDeleteView.setImageResource(R.drawable.ic_measure_delete_click);
                    setDeleteViewAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_YES);
                } else {
                    mDeleteView.setEnabled(false);
                    mDeleteView.setImageResource(R.drawable.ic_measure_delete_unclick);
                    setDeleteViewAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
                }
                // The flag changes only when the posted runnable executes. A second call made
                // before then still compares against the old value.
                mIsDeleteIconEnable = isEnable;
            }
        });
    }

    private void setRevokeIconStatus(final boolean isEnable) {
        // The inner and outer revoke views are always changed together, so both must have been
        // found by initButtonView.
        if (mRevokeView == null || mRevokeViewOut == null) {
            return;
        }
        if (mIsRevokeIconEnable == isEnable) {
            return;
        }

        AppUtil.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (isEnable) {
                    mRevokeView.setEnabled(true);
                    mRevokeViewOut.setEnabled(true);
                    mRevokeView.setImageResource(R.drawable.ic_measure_back_click_bitmap);
                    // The inner view swaps its drawable, while the outer view is only dimmed or
                    // restored through alpha.
                    mRevokeViewOut.setAlpha(NONE_TRANSPARENT);
                    setRevokeViewAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_YES);
                } else {
                    mRevokeView.setEnabled(false);
                    mRevokeViewOut.setEnabled(false);
                    mRevokeView.setImageResource(R.drawable.ic_measure_back_unclick_bitmap);
                    mRevokeViewOut.setAlpha(VIEW_DISABLE_ALPHA);
                    setRevokeViewAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
                }
                mIsRevokeIconEnable = isEnable;
            }
        });
    }

    /**
     * Unlike the other icon setters, there is no cached flag here, so every call posts a UI update
     * even when the state is unchanged.
     */
    private void setStartMeasureIconStatus(final boolean isEnable) {
        if (mStartMeasureView == null) {
            return;
        }

        AppUtil.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (isEnable) {
                    mStartMeasureView.setEnabled(true);
                    mStartMeasureView.setImageResource(R.drawable.ic_measure_add);
                    setStartViewAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_YES);
                } else {
                    mStartMeasureView.setEnabled(false);
                    mStartMeasureView.setImageResource(R.drawable.ic_measure_add_unclick);
                    setStartViewAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
                }
            }
        });
    }

    private void setTakePictureIconStatus(final boolean isEnable) {
        if (mTakePictureView == null || mTakePictureViewOut == null) {
            return;
        }
        if (mIsTakePictureIconEnable == isEnable) {
            return;
        }
        AppUtil.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (isEnable) {
                    mTakePictureView.setEnabled(true);
                    mTakePictureViewOut.setEnabled(true);
                    mTakePictureView.setImageResource(R.drawable.ic_measure_screenshot_click);
                    mTakePictureViewOut.setAlpha(NONE_TRANSPARENT);
                    setPictureViewAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_YES);
                } else {
                    mTakePictureView.setEnabled(false);
                    mTakePictureViewOut.setEnabled(false);
                    mTakePictureView.setImageResource(R.drawable.ic_measure_screenshot_unclick);
                    mTakePictureViewOut.setAlpha(VIEW_DISABLE_ALPHA);
                    setPictureViewAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
                }
                mIsTakePictureIconEnable = isEnable;
            }
        });
    }

    /**
     * 获取Mesh图标的状态
     *
     * @return true可用，false不可用
     */
    boolean getMeshIconStatus() {
        return this.mIsMeshIconEnable;
    }

    /**
     * 初始化自动测量图标View
     *
     * @param parent 父布局
     * @return 自动测量图标view
     */
    ImageView initAutoMeasureIcon(View parent) {
        mAutoMeasureImageView = parent.findViewById(R.id.measure_auto_icon);
        return mAutoMeasureImageView;
    }

    /**
     * 初始化返回按钮布局
     *
     * @param parent 父布局
     * @return 返回按钮布局
     */
    LinearLayout initBackIconLayout(View parent) {
        mBackIconLayout = parent.findViewById(R.id.back_to_invoker);
        return mBackIconLayout;
    }

    /**
     * 初始化底部图标View
     *
     * @param parent 父布局
     * @return 底部图标视图列表
     */
    ArrayList<ImageView> initButtonView(View parent) {
        ArrayList<ImageView> uiViews = new ArrayList<ImageView>(MAX_BUTTON_NUMBER);
        // A null parent yields an empty list and leaves every view field null, so the later
        // setters all return early.
        if (parent == null) {
            return uiViews;
        }
        mStartMeasureView = parent.findViewById(R.id.iv_start_point);
        uiViews.add(mStartMeasureView);
        mSettingView = parent.findViewById(R.id.more);
        uiViews.add(mSettingView);
        mHistoryRecordView = parent.findViewById(R.id.record);
        // History, delete, revoke and take-picture views start GONE. setClickButtonVisible and
        // setRecordIconVisibility reveal them once a mode allows it.
        mHistoryRecordView.setVisibility(View.GONE);
        uiViews.add(mHistoryRecordView);
        mDeleteView = parent.findViewById(R.id.delete);
        mDeleteView.setVisibility(View.GONE);
        uiViews.add(mDeleteView);
        mRevokeView = parent.findViewById(R.id.iv_revoke);
        mRevokeView.setVisibility(View.GONE);
        uiViews.add(mRevokeView);
        // The outer revoke and take-picture views are cached for enable and alpha changes but are
        // not added to the returned list.
        mRevokeViewOut = parent.findViewById(R.id.iv_revoke_out);
        mRevokeViewOut.setVisibility(View.GONE);

        mTakePictureView = parent.findViewById(R.id.iv_take_picture);
        mTakePictureView.setVisibility(View.GONE);
        uiViews.add(mTakePictureView);
        mTakePictureViewOut = parent.findViewById(R.id.iv_take_picture_out);
        mTakePictureViewOut.setVisibility(View.GONE);

        mMeshIconView = parent.findViewById(R.id.mesh_icon);
        setMeshIconStatus(false);
        uiViews.add(mMeshIconView);

        return uiViews;
    }

    /**
     * 初始化注意事项图片
     *
     * @param rootView 全局
     * @return ImageView 图标声明的视图
     */
    public Optional<ImageView> initHintImage(View rootView) {
        if (rootView == null) {
            return Optional.empty();
        }

        mHintImageView = rootView.findViewById(R.id.i_hint_image);
        // findViewById returns null when the id is absent from rootView, hence ofNullable rather
        // than of.
        return Optional.ofNullable(mHintImageView);
    }

    /**
     * 初始化测量提示文本框
     *
     * @param parent 父布局
     * @param measureTipsWidth 测量提示文本宽度
     */
    void initMeasureTips(View parent, int measureTipsWidth) {
        // Must run before setMeasureTipStatus, which uses mAddMeasureTips, mHwBubbleLayout and
        // mStartMeasureView without null checks.
        mAddMeasureTips = parent.findViewById(R.id.tv_add_measure_tips);
        mAddMeasureTips.setMaxWidth(measureTipsWidth);
        mHwBubbleLayout = parent.findViewById(R.id.bubble_layout_popup_add_measure_tips);
        // The bubble is drawn with a centred arrow and without a shadow.
        mHwBubbleLayout.setArrowPositionCenter(true);
        mHwBubbleLayout.setShadowEnabled(false);
    }

    /**
     * 设置自动测量图标显示状态
     *
     * @param isAutoVolumeMeasure true显示开启图标，false显示关闭图标
     */
    public void setAutoIconStatus(boolean isAutoVolumeMeasure) {
        if (mAutoMeasureImageView == null) {
            return;
        }
        if (mIsAutoIconEnable == isAutoVolumeMeasure) {
            return;
        }
        AppUtil.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mAutoMeasureImageView.setImageResource(isAutoVolumeMeasure
                    ? R.drawable.ic_measure_auto_on : R.drawable.ic_measure_auto_off);
                mIsAutoIconEnable = isAutoVolumeMeasure;
            }
        });
    }

    /**
     * 设置自动测量图标显示状态
     *
     * @param isVisible 自动图标是否可见
     */
    void setAutoIconVisibility(boolean isVisible) {
        if (mAutoMeasureImageView == null) {
            return;
        }
        setMeshVisibility(isVisible);
        AppUtil.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Heart-rate mode forces the auto icon to GONE even when isVisible is true. The
                // mode is read when the runnable runs, not when the method is called.
                if (isVisible && !(mCurMeasureMode instanceof HeartRateMeasureMode)) {
                    mAutoMeasureImageView.setVisibility(View.VISIBLE);
                } else {
                    mAutoMeasureImageView.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * 显示主界面返回按钮
     *
     * @param isVisible true：可见  false：不可见
     */
    public void setBackButtonVisibility(boolean isVisible) {
        if (mBackIconLayout == null) {
            return;
        }
        AppUtil.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mBackIconLayout.setVisibility(isVisible ? View.VISIBLE : View.GONE);
            }
        });
    }

    /**
     * 设置按键状态
     *
     * @param buttonState 允许点击的按键状态
     */
    public void setButtonStatus(int buttonState) {
        // Each bit is decoded on its own, and a cleared bit disables its button. For example,
        // buttonState 6 (2|4) enables start and delete but disables revoke and take-picture.
        setStartMeasureIconStatus((buttonState & START_MEASURE_BUTTON) != 0);
        setDeleteIconStatus((buttonState & DELETE_BUTTON) != 0);
        setRevokeIconStatus((buttonState & REVOKE_BUTTON) != 0);
        setTakePictureIconStatus((buttonState & TAKE_PICTURE_BUTTON) != 0);
    }

    /**
     * 控制按钮可见性
     *
     * @param isEnable true表示按钮可见，否则不可见
     */
    public void setClickButtonVisible(boolean isEnable) {
        AppUtil.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Both branches null-check every view inside the runnable, so this method is
                // harmless before initButtonView; heart-rate mode always takes the GONE branch.
                if (isEnable && !(mCurMeasureMode instanceof HeartRateMeasureMode)) {
                    if (mDeleteView != null) {
                        mDeleteView.setVisibility(View.VISIBLE);
                    }
                    if (mRevokeView != null) {
                        mRevokeView.setVisibility(View.VISIBLE);
                    }
                    if (mRevokeViewOut != null) {
                        mRevokeViewOut.setVisibility(View.VISIBLE);
                    }
                    if (mTakePictureView != null) {
                        mTakePictureView.setVisibility(View.VISIBLE);
                    }
                    if (mTakePictureViewOut != null) {
                        mTakePictureViewOut.setVisibility(View.VISIBLE);
                    }
                    if (mStartMeasureView != null) {
                        mStartMeasureView.setVisibility(View.VISIBLE);
                    }
                } else {
                    if (mDeleteView != null) {
                        mDeleteView.setVisibility(View.GONE);
                    }
                    if (mRevokeView != null) {
                        mRevokeView.setVisibility(View.GONE);
                    }
                    if (mRevokeViewOut != null) {
                        mRevokeViewOut.setVisibility(View.GONE);
                    }
                    if (mTakePictureView != null) {
                        mTakePictureView.setVisibility(View.GONE);
                    }
                    if (mTakePictureViewOut != null) {
                        mTakePictureViewOut.setVisibility(View.GONE);
                    }
                    if (mStartMeasureView != null) {
                        mStartMeasureView.setVisibility(View.GONE);
                    }
                }
                // The history icon's visibility depends only on the current mode, not on isEnable.
                // It is refreshed here on the UI thread in both branches.
                setRecordIconVisibility();
            }
        });
    }

    /**
     * 设置当前测量模式
     *
     * @param measureMode 测量模式
     */
    public void setCurMeasureMode(MeasureMode measureMode) {
        this.mCurMeasureMode = measureMode;
    }

    /**
     * 设置注意事项图片显示状态
     *
     * @param isVisible true显示，false不显示
     */
    public void setHintImageVisibility(boolean isVisible) {
        AppUtil.runOnUiThread(() -> {
            // The null check runs inside the runnable, so it sees whatever initHintImage has
            // stored by the time the UI thread executes it.
            if (mHintImageView == null) {
                return;
            }
            mHintImageView.setVisibility(isVisible ? View.VISIBLE : View.GONE);
        });
    }

    /**
     * 设置底部加号上方提示文案
     *
     * @param needShowTip 控制提示文本显示隐藏
     * @param measureMode 当前测量模式
     * @param addSelectedType 需要显示文案的时候的提示类型
     */
    public void setMeasureTipStatus(boolean needShowTip, MeasureModeType measureMode, int addSelectedType) {
        AppUtil.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The tip text is chosen from the mode and addSelectedType. For manual volume, 2
                // gives the add-bottom text, 3 the add-cube text and anything else the add-point
                // text. For area, 4 gives the add-circle text and anything else add-rectangle.
                // Auto volume always gives add-cube, and every other mode gives add-point.
                if (needShowTip && !(mCurMeasureMode instanceof HeartRateMeasureMode)) {
                    int resourceId = 0;
                    if (measureMode == MeasureModeType.MANUAL_VOLUME_MEASURE_MODE) {
                        if (addSelectedType == ADD_BOTTOM_PLANE_TIP) {
                            resourceId = R.string.toast_measure_volumn_AddBottom;
                        } else if (addSelectedType == ADD_CUBE_TIP) {
                            resourceId = R.string.toast_measure_volumn_AddCube;
                        } else {
                            resourceId = R.string.toast_measure_volumn_AddPoint;
                        }
                    } else if (measureMode == MeasureModeType.AREA_MEASURE_MODE) {
                        if (addSelectedType == ADD_CIRCLE) {
                            resourceId = R.string.text_add_circle;
                        } else {
                            resourceId = R.string.text_addarectangle;
                        }
                    } else if (measureMode == MeasureModeType.AUTO_VOLUME_MEASURE_MODE) {
                        resourceId = R.string.toast_measure_volumn_AddCube;
                    } else {
                        resourceId = R.string.text_addapoint;
                    }
                    mAddMeasureTips.setText(resourceId);
                    mAddMeasureTips.setGravity(Gravity.CENTER);
                    // The same string is set as the start button's content description, so a
                    // screen reader announces the action the tip describes.
                    String contentDescription = mContext.getResources().getString(resourceId);
                    mStartMeasureView.setContentDescription(contentDescription);
                    // The tip and bubble are shown together, and only when the tip is currently
                    // GONE; an INVISIBLE tip keeps its visibility while its text still updates.
                    if (mAddMeasureTips.getVisibility() == View.GONE) {
                        UiUtils.setLayoutVisibility(mHwBubbleLayout, View.VISIBLE);
                        mAddMeasureTips.setVisibility(View.VISIBLE);
                    }
                } else {
                    // Hides the tip and bubble only when the tip is VISIBLE, so repeated hide
                    // calls do nothing.
                    if (mAddMeasureTips.getVisibility() == View.VISIBLE) {
                        mAddMeasureTips.setVisibility(View.GONE);
                        UiUtils.setLayoutVisibility(mHwBubbleLayout, View.GONE);
                    }
                }
            }
        });
    }

    private void setMeshVisibility(boolean isVisible) {
    }

    /**
     * 设置Mesh图标状态
     *
     * @param isMeshIconStatus true表示图标高亮，false图标不高亮
     */
    void setMeshIconStatus(boolean isMeshIconStatus) {
    }

    /**
     * 设置测量历史记录状态
     *
     * @param isEnable true表示可点击，false表示不可以点击
     */
    public void setRecordIconStatus(boolean isEnable) {
        if (mHistoryRecordView == null) {
            return;
        }
        if (mIsRecordIconEnable == isEnable) {
            return;
        }
        AppUtil.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mHistoryRecordView.setEnabled(isEnable);
                mHistoryRecordView.setImageResource(isEnable
                    ? R.drawable.ic_public_history_click : R.drawable.ic_public_history_unclick);
                // Called directly rather than posted, because this code already runs on the UI
                // thread inside the runnable.
                setRecordIconVisibility();
                mIsRecordIconEnable = isEnable;
            }
        });
    }

    /**
     * 设置测量历史记录按钮可见性
     */
    public void setRecordIconVisibility() {
        // Does not post to the UI thread itself; the callers shown here invoke it from inside
        // their posted runnables.
        if (mHistoryRecordView == null) {
            Log.warn(TAG, "setRecordIconVisible mHistoryRecordView is null");
            return;
        }
        // Visibility follows only AppUtil.isPhysicalMeasureMode(mCurMeasureMode); the enabled
        // state is set separately by setRecordIconStatus.
        if (AppUtil.isPhysicalMeasureMode(mCurMeasureMode)) {
            mHistoryRecordView.setVisibility(View.VISIBLE);
        } else {
            mHistoryRecordView.setVisibility(View.GONE);
        }
    }

    /**
     * 设置设置按钮的可见性
     *
     * @param isVisible true:可见 false:不可见
     */
    public void setSettingButtonVisibility(boolean isVisible) {
        if (mSettingView == null) {
            return;
        }
        AppUtil.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mSettingView.setVisibility(isVisible ? View.VISIBLE : View.GONE);
            }
        });
    }

    /**
     * enum of measure mode type
     */
    public enum MeasureModeType {
        /**
         * 线测量模式
         */
        LINE_MEASURE_MODE,
        /**
         * 面测量模式
         */
        AREA_MEASURE_MODE,
        /**
         * 手动体积测量模式
         */
        MANUAL_VOLUME_MEASURE_MODE,
        /**
         * 体积测量模式
         */
        AUTO_VOLUME_MEASURE_MODE,
        /**
         *  人体身高测量模式
         */
        HEIGHT_MEASURE_MODE,
        /**
         *  高度测量模式
         */
        AUTO_HEIGHT_MEASURE_MODE,
        /**
         * enum HEART_RATE_MODE
         */
        HEART_RATE_MODE;
    }

    /**
     * The accessibility helpers change a view's importance only while AppUtil reports
     * screen-reader mode. Otherwise the view keeps its previous importance even as its enabled
     * state changes.
     */
    private void setPictureViewAccessibility(int mode) {
        if (!AppUtil.isInScreenReadMode()) {
            return;
        }
        Log.debug(TAG, "set PictureView Accessibility isInScreenReadMode");
        if (mTakePictureView == null) {
            Log.warn(TAG, "setAccessibility PictureView null");
            return;
        }
        mTakePictureView.setImportantForAccessibility(mode);
    }

    private void setRevokeViewAccessibility(int mode) {
        if (!AppUtil.isInScreenReadMode()) {
            return;
        }
        Log.debug(TAG, "set RevokeView Accessibility isInScreenReadMode");
        if (mRevokeView == null) {
            Log.warn(TAG, "setAccessibility RevokeView null");
            return;
        }
        mRevokeView.setImportantForAccessibility(mode);
    }

    private void setDeleteViewAccessibility(int mode) {
        if (!AppUtil.isInScreenReadMode()) {
            return;
        }
        Log.debug(TAG, "set DeleteView Accessibility isInScreenReadMode");
        if (mDeleteView == null) {
            Log.warn(TAG, "setAccessibility DeleteView null");
            return;
        }
        mDeleteView.setImportantForAccessibility(mode);
    }

    private void setStartViewAccessibility(int mode) {
        if (!AppUtil.isInScreenReadMode()) {
            return;
        }
        Log.debug(TAG, "set startView Accessibility isInScreenReadMode");
        if (mStartMeasureView == null) {
            Log.warn(TAG, "setAccessibility StartMeasureView null");
            return;
        }
        mStartMeasureView.setImportantForAccessibility(mode);
    }

    /**
     * 获取 测量tip的textview，供其它函数访问 如accessibility
     *
     * @return mAddMeasureTips
     */
    public TextView getMeasureTipsView() {
        // Returns null until initMeasureTips has run.
        return mAddMeasureTips;
    }
}
