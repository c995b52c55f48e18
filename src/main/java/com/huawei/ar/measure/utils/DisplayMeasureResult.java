/*
 * Shows AR measurement results in overlay layouts and builds text for copying them. Callers first
 * hand over the result layouts, text views, mask image and screen size through the setters. Each
 * display method then checks its input, stores the value strings and a numeric result type in
 * fields, fills the layout's text views and animates the layout in from the touch position.
 * setMeasureResultDisappearType animates a layout out by type code, and
 * setMeasureResultDisplayType reads the stored strings back to build the copy text. Two boolean
 * flags track whether a result is showing and whether a hide animation is still running.
 */
package com.huawei.ar.measure.utils;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.text.Html;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.accessibility.AccessibilityEvent;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.huawei.ar.measure.R;
import com.huawei.ar.measure.ui.UiUtils;

import java.util.ArrayList;
import java.util.Locale;

/**
 * DisplayMeasureResult
 */
public class DisplayMeasureResult {
    private static final String TAG = "DisplayMeasureResult";

    /**
     * HTML line break used to join the separate label and value lines of the rectangle, circle and
     * volume copy text.
     */
    private static final String LINE_BREAK_TAG = "<br>";

    /**
     * Divisor that turns the layout width and height into centre coordinates in setLayoutAppear.
     */
    private static final int HALF_VALUE = 2;

    /**
     * Result type codes. Each display path stores one in mCurrentMeasureType, and the same codes
     * choose the layout to hide, the copy text to build and the view to focus; the switch
     * statements need them to be distinct.
     */
    private static final int LINE_MODE_LENGTH = 10;

    private static final int AREA_MODE_LENGTH = 21;

    private static final int AREA_MODE_RECT_AREA = 20;

    private static final int AREA_MODE_CIRCLE_AREA = 22;

    private static final int AREA_MODE_RADIUS = 23;

    private static final int VOLUME_MODE_VOLUME = 30;

    private static final int VOLUME_MODE_LENGTH = 31;

    private static final int HEIGHT_MODE_LENGTH = 40;

    /**
     * Length in milliseconds of every appear and disappear animation.
     */
    private static final int ANIMATOR_DURATION = 500;

    /**
     * ObjectAnimator turns a property name into a setter name, so this name reaches View.setAlpha.
     */
    private static final String PROPERTY_NAME_ALPHA = "Alpha";

    /**
     * Format string from resources, filled with a label and a value for each line of the copied
     * text; it is loaded once in the constructor.
     */
    private String mClipboardFormat;

    /**
     * Layout shared by line, area side and volume edge length results; its value text view is
     * mMeasureResultDisplay.
     */
    private RelativeLayout mMeasureResult;

    private TextView mMeasureResultDisplay;

    private RelativeLayout mHeightMeasureResult;

    private RelativeLayout mVolumeMeasureResult;

    private RelativeLayout mRectAreaMeasureResult;

    private RelativeLayout mCircleAreaMeasureResult;

    private RelativeLayout mRadiusMeasureResult;

    private TextView mRadiusMeasureResultDisplay;

    /**
     * Type code of the most recently shown result; it is read by the focus step after the appear
     * animation and returned by getCurrentMeasureType.
     */
    private int mCurrentMeasureType;

    /**
     * Screen size used as the reference point for where the appear animation starts;
     * resetMeasureResultSize, setMeasureResult and setRadiusMeasureResult all write it, and the
     * last call wins.
     */
    private int mLayoutWidth;

    private int mLayoutHeight;

    /**
     * Mask image faded in and out together with each result layout; setMeasureResultDisplay and
     * setRadiusMeasureResultDisplay both assign it, so the later call wins.
     */
    private ImageView mMeasureResultMask;

    /**
     * Value strings kept from the last display call in each mode, so setMeasureResultDisplayType
     * can build the copy text later; hiding a result does not clear them.
     */
    private String mLineModeLength;

    private String mHeightModeLength;

    private String mVolumeModeVolume;

    private String mVolumeModeDimension;

    private String mAreaModeDimension;

    private String mAreaModeDiagonal;

    private String mAreaModeRadius;

    /**
     * Area and perimeter are shared by the rectangle and circle displays, and the radius by the
     * circle and radius-only displays, so each field holds whatever ran last.
     */
    private String mAreaModeArea;

    private String mAreaModePerimeter;

    /**
     * Last side or edge length shown through displayAreaModeLengthResult; both the area length and
     * volume length copy text read it.
     */
    private String mAreaAndVolumeModeLength;

    /**
     * True when no hide animation is running. It is cleared when one starts and set again when it
     * ends, so a second hide request in that time skips the animation.
     */
    private boolean mIsEndMeasureResultAnimationTag;

    /**
     * Set true when an appear animation starts, and set false by setMeasureResultDisappearType for
     * any type code.
     */
    private boolean mIsDisplayResultVisible;

    /**
     * construction function
     */
    public DisplayMeasureResult() {
        super();
        // The copy format is read through the application context here, so AppUtil must already
        // have a context when this object is created.
        mClipboardFormat = AppUtil.getContext().getResources().getString(R.string.Copy_measure_results);
        // Starts true so the first hide request can animate; no result counts as shown until an
        // appear animation starts.
        mIsEndMeasureResultAnimationTag = true;
        mIsDisplayResultVisible = false;
    }

    /**
     * 重置测量结果控件大小
     *
     * @param layoutWidth  屏幕宽度
     * @param layoutHeight 屏幕高度
     */
    public void resetMeasureResultSize(int layoutWidth, int layoutHeight) {
        // Only the reference size for the appear animation changes; the layouts themselves are not
        // resized here.
        mLayoutWidth = layoutWidth;
        mLayoutHeight = layoutHeight;
    }

    /**
     * 获取当前测量结果显示的模式
     *
     * @return 线段长度或面积（矩形、圆）或体积（长方体）
     */
    public int getCurrentMeasureType() {
        return mCurrentMeasureType;
    }

    /**
     * 获取是否显示测量结果标志
     *
     * @return 测量结果是否显示标志
     */
    public boolean getIsResultDisplayed() {
        return mIsDisplayResultVisible;
    }

    /**
     * setMeasureResult
     *
     * @param measureResult
     * @param ScreenWidth
     * @param ScreenHeight
     */
    public void setMeasureResult(RelativeLayout measureResult, int ScreenWidth, int ScreenHeight) {
        // Must run before the line, area length and volume length display paths, which write into
        // and animate this layout.
        mMeasureResult = measureResult;
        mLayoutWidth = ScreenWidth;
        mLayoutHeight = ScreenHeight;
    }

    /**
     * setMeasureResultDisplay
     *
     * @param measureResultDisplay
     * @param measureResultMask
     */
    public void setMeasureResultDisplay(TextView measureResultDisplay, ImageView measureResultMask) {
        // The text view stored here is the one the shared length layout paths write their value
        // into.
        mMeasureResultDisplay = measureResultDisplay;
        mMeasureResultMask = measureResultMask;
    }

    /**
     * 设置高度测量模式下的测量结果展示view
     *
     * @param measureResult 测量结果view
     */
    public void setHeightMeasureResult(RelativeLayout measureResult) {
        mHeightMeasureResult = measureResult;
    }

    /**
     * 设置体积测量模式下的测量结果展示view
     *
     * @param measureResult 测量结果view
     */
    public void setVolumeMeasureResult(RelativeLayout measureResult) {
        mVolumeMeasureResult = measureResult;
    }

    /**
     * 设置面积测量模式矩形下的测量结果view
     *
     * @param measureResult 测量结果view
     */
    public void setRectAreaMeasureResult(RelativeLayout measureResult) {
        mRectAreaMeasureResult = measureResult;
    }

    /**
     * 设置面积测量模式圆下的测量结果view
     *
     * @param measureResult 测量结果view
     */
    public void setCircleAreaMeasureResult(RelativeLayout measureResult) {
        mCircleAreaMeasureResult = measureResult;
    }

    /**
     * setRadiusMeasureResult
     *
     * @param measureResult
     * @param ScreenWidth
     * @param ScreenHeight
     */
    public void setRadiusMeasureResult(RelativeLayout measureResult, int ScreenWidth, int ScreenHeight) {
        mRadiusMeasureResult = measureResult;
        mLayoutWidth = ScreenWidth;
        mLayoutHeight = ScreenHeight;
    }

    /**
     * setRadiusMeasureResultDisplay
     *
     * @param measureResultDisplay
     * @param measureResultMask
     */
    public void setRadiusMeasureResultDisplay(TextView measureResultDisplay, ImageView measureResultMask) {
        mRadiusMeasureResultDisplay = measureResultDisplay;
        mMeasureResultMask = measureResultMask;
    }

    /**
     * displayLineModeResult
     *
     * @param event
     * @param lineLength
     */
    public void displayLineModeResult(MotionEvent event, String lineLength) {
        // An empty length or a null event logs a warning and leaves all state unchanged; the event
        // is needed because the appear animation starts from its raw touch position.
        if (TextUtils.isEmpty(lineLength)) {
            Log.warn(TAG, "displayLineModeResult lineLength is empty");
            return;
        }
        if (event == null) {
            Log.warn(TAG, "displayLineModeResult event null");
            return;
        }
        // The type is recorded before the animation starts, so the focus step and the copy text
        // refer to this line result.
        mCurrentMeasureType = LINE_MODE_LENGTH;
        mLineModeLength = lineLength;
        mMeasureResultDisplay.setText(lineLength);
        onStartAppearAnimationEnd(event, true, mMeasureResult);
    }

    /**
     * displayHeightModeResult
     *
     * @param event
     * @param heightLength
     */
    public void displayHeightModeResult(MotionEvent event, String heightLength) {
        if (TextUtils.isEmpty(heightLength)) {
            Log.warn(TAG, "displayHeightModeResult lineLength empty");
            return;
        }
        if (event == null) {
            Log.warn(TAG, "displayHeightModeResult event null");
            return;
        }
        mCurrentMeasureType = HEIGHT_MODE_LENGTH;
        // The value view is looked up inside the height layout on each call, so
        // setHeightMeasureResult must have run first.
        TextView heightDisplay = mHeightMeasureResult.findViewById(R.id.measure_result_height_display);
        mHeightModeLength = heightLength;
        heightDisplay.setText(heightLength);
        onStartAppearAnimationEnd(event, true, mHeightMeasureResult);
    }

    /**
     * displayVolumeModeVolumeResult
     *
     * @param event
     * @param volume
     * @param length
     * @param width
     * @param height
     */
    private void displayVolumeModeVolumeResult(MotionEvent event,
                                               String volume, String length, String width, String height) {
        // An empty volume returns without logging and leaves the previous type and strings in
        // place; the edge strings are not checked.
        if (TextUtils.isEmpty(volume)) {
            return;
        }
        mCurrentMeasureType = VOLUME_MODE_VOLUME;
        mVolumeModeVolume = volume;
        // Fills the resource pattern with length, width and height in that order using
        // Locale.ROOT; the same text is formatted again below for the view.
        mVolumeModeDimension = String.format(Locale.ROOT, AppUtil.getContext().getResources().
                        getString(R.string.button_measure_vilume_m3), length, width, height);
        TextView volumeDisplay = mVolumeMeasureResult.findViewById(R.id.measure_result_volume_display);
        TextView lengthWidthHeightDisplay = mVolumeMeasureResult.
                findViewById(R.id.measure_result_volume_length_width_height);
        // The volume string is parsed as HTML in legacy mode, so markup inside it is rendered
        // instead of shown as text.
        volumeDisplay.setText(Html.fromHtml(volume, Html.FROM_HTML_MODE_LEGACY));
        lengthWidthHeightDisplay.setText(String.format(Locale.ROOT, AppUtil.getContext().
                getResources().getString(R.string.button_measure_vilume_m3), length, width, height));
        onStartAppearAnimationEnd(event, true, mVolumeMeasureResult);
    }

    /**
     * setVolumeModeResult
     *
     * @param event
     * @param currentPickPointType
     * @param volumeLengthInfo
     * @param pickPointTypeList
     */
    public void setVolumeModeResult(MotionEvent event, int currentPickPointType,
                                    ArrayList<String> volumeLengthInfo, ArrayList<Integer> pickPointTypeList) {
        // Requires exactly four strings (length, width, height, volume) and exactly three pick
        // point types; any other size, a null list or a null event returns silently.
        if (volumeLengthInfo == null || volumeLengthInfo.size() != 4
                || pickPointTypeList == null || pickPointTypeList.size() != 3
                || event == null) {
            return;
        }
        String volumeLength = CollectionUtil.getListString(volumeLengthInfo, 0);
        String volumeWidth = CollectionUtil.getListString(volumeLengthInfo, 1);
        String volumeHeight = CollectionUtil.getListString(volumeLengthInfo, 2);
        String volume = CollectionUtil.getListString(volumeLengthInfo, 3);
        // The pick point type is compared with the three list entries in order, so the first match
        // wins if entries repeat. The literal 20 is tested only after all three miss, and it
        // selects the full volume view.
        if (currentPickPointType == CollectionUtil.getListInt(pickPointTypeList, 0)) {
            Log.debug(TAG, "display measure result VolumeMode length " + volumeLength);
            // The type is set here because displayAreaModeLengthResult does not set it;
            // VOLUME_MODE_LENGTH makes the copy text use the shared length string and makes the
            // hide call target mMeasureResult.
            mCurrentMeasureType = VOLUME_MODE_LENGTH;
            displayAreaModeLengthResult(event, volumeLength);
        } else if (currentPickPointType == CollectionUtil.getListInt(pickPointTypeList, 1)) {
            Log.debug(TAG, "display measure result VolumeMode width " + volumeWidth);
            mCurrentMeasureType = VOLUME_MODE_LENGTH;
            displayAreaModeLengthResult(event, volumeWidth);
        } else if (currentPickPointType == CollectionUtil.getListInt(pickPointTypeList, 2)) {
            Log.debug(TAG, "display measure result VolumeMode height " + volumeHeight);
            mCurrentMeasureType = VOLUME_MODE_LENGTH;
            displayAreaModeLengthResult(event, volumeHeight);
        } else if (currentPickPointType == 20) {
            Log.debug(TAG, "display measure result VolumeMode volume " + volume);
            displayVolumeModeVolumeResult(event, volume, volumeLength, volumeWidth, volumeHeight);
        } else {
            Log.debug(TAG, "volume result set wrong");
        }
    }

    /**
     * displayHistoryVolumeModeVolumeResult
     *
     * @param event
     * @param volumeLengthInfo
     */
    public void displayHistoryVolumeModeVolumeResult(MotionEvent event, ArrayList<String> volumeLengthInfo) {
        // Unlike setVolumeModeResult, the history list puts the volume first and the length, width
        // and height after it, so the indexes below differ.
        if (volumeLengthInfo == null || volumeLengthInfo.size() != 4) {
            Log.warn(TAG, "displayHistoryVolumeModeVolumeResult volumeInfo is incorrect");
            return;
        }

        if (event == null) {
            Log.warn(TAG, "displayHistoryVolumeModeVolumeResult event null");
            return;
        }
        String volume = CollectionUtil.getListString(volumeLengthInfo, 0);
        String volumeLength = CollectionUtil.getListString(volumeLengthInfo, 1);
        String volumeWidth = CollectionUtil.getListString(volumeLengthInfo, 2);
        String volumeHeight = CollectionUtil.getListString(volumeLengthInfo, 3);
        // No pick point type is involved here; the full volume view is shown directly.
        displayVolumeModeVolumeResult(event, volume, volumeLength, volumeWidth, volumeHeight);
    }

    /**
     * setRectAreaModeResult
     *
     * @param event
     * @param currentPickPointType
     * @param rectInfo
     */
    public void setRectAreaModeResult(MotionEvent event, int currentPickPointType, ArrayList<String> rectInfo) {
        // Five strings are required although only the first three are read here, because the area
        // branch passes the whole list on and reads all five.
        if (rectInfo == null || rectInfo.size() != 5 || event == null) {
            return;
        }
        String rectLength = CollectionUtil.getListString(rectInfo, 0);
        String rectWidth = CollectionUtil.getListString(rectInfo, 1);
        String rectArea = CollectionUtil.getListString(rectInfo, 2);

        // Pick point types 4 and 5 show a single side in the shared length layout, and 6 shows the
        // full rectangle view; any other value only logs.
        if (currentPickPointType == 4) {
            Log.debug(TAG, "display rectangle measure result AreaMode width " + rectLength);
            mCurrentMeasureType = AREA_MODE_LENGTH;
            displayAreaModeLengthResult(event, rectLength);
        } else if (currentPickPointType == 5) {
            Log.debug(TAG, "display rectangle measure result AreaMode height " + rectWidth);
            mCurrentMeasureType = AREA_MODE_LENGTH;
            displayAreaModeLengthResult(event, rectWidth);
        } else if (currentPickPointType == 6) {
            Log.debug(TAG, "display rectangle measure result AreaMode area " + rectArea);
            displayAreaModeRectAreaResult(event, rectInfo);
        } else {
            Log.debug(TAG, "setRectAreaModeResult unknown pickPointType:" + currentPickPointType);
        }
    }

    /**
     * displayAreaModeLengthResult
     *
     * @param event
     * @param areaModeLength
     */
    private void displayAreaModeLengthResult(MotionEvent event, String areaModeLength) {
        // Empty input returns before anything is stored. Callers set mCurrentMeasureType
        // beforehand, which is how one layout serves both area and volume modes.
        if (TextUtils.isEmpty(areaModeLength)) {
            return;
        }
        // One field holds the length for both modes, so a later call from either mode replaces it.
        mAreaAndVolumeModeLength = areaModeLength;
        mMeasureResultDisplay.setText(areaModeLength);
        onStartAppearAnimationEnd(event, true, mMeasureResult);
    }

    /**
     * displayAreaModeRectAreaResult
     *
     * @param event
     * @param rectInfo
     */
    public void displayAreaModeRectAreaResult(MotionEvent event, ArrayList<String> rectInfo) {
        // The list order is length, width, area, diagonal, perimeter, and the size must be exactly
        // five.
        if (rectInfo == null || rectInfo.size() != 5) {
            Log.warn(TAG, "displayAreaModeRectAreaResult rectInfo is incorrect");
            return;
        }

        if (event == null) {
            Log.warn(TAG, "displayAreaModeRectAreaResult event null");
            return;
        }
        String rectLength = CollectionUtil.getListString(rectInfo, 0);
        String rectArea = CollectionUtil.getListString(rectInfo, 2);
        String rectWidth = CollectionUtil.getListString(rectInfo, 1);
        mAreaModeArea = rectArea;
        // The dimension text fills the area pattern with length and then width using
        // Locale.ENGLISH; it is kept for the copy text and formatted again below for the view.
        mAreaModeDimension = String.format(Locale.ENGLISH, AppUtil.getContext().getResources().
                getString(R.string.button_measure_area_m2),  rectLength, rectWidth);
        String rectPerimeter = CollectionUtil.getListString(rectInfo, 4);
        String rectDiagonal = CollectionUtil.getListString(rectInfo, 3);
        mAreaModePerimeter = rectPerimeter;
        mAreaModeDiagonal = rectDiagonal;
        mCurrentMeasureType = AREA_MODE_RECT_AREA;
        TextView areaDisplay = mRectAreaMeasureResult.findViewById(R.id.measure_result_area_rect_display);
        TextView areaRectangleDisplay = mRectAreaMeasureResult.
                findViewById(R.id.measure_result_area_length_and_width);
        // Only the area string is parsed as HTML; the diagonal and perimeter are set as plain
        // text.
        areaDisplay.setText(Html.fromHtml(rectArea, Html.FROM_HTML_MODE_LEGACY));
        areaRectangleDisplay.setText(String.format(Locale.ENGLISH, AppUtil.getContext().getResources().
                getString(R.string.button_measure_area_m2), rectLength, rectWidth));
        TextView diagonalDisplay = mRectAreaMeasureResult.findViewById(R.id.measure_result_area_diagonal_display);
        TextView perimeterRectDisplay = mRectAreaMeasureResult.
                findViewById(R.id.measure_result_area_rect_perimeter_display);
        diagonalDisplay.setText(rectDiagonal);
        perimeterRectDisplay.setText(rectPerimeter);
        onStartAppearAnimationEnd(event, true, mRectAreaMeasureResult);
    }

    /**
     * setCircleAreaModeResult
     *
     * @param event
     * @param currentPickPointType
     * @param circleInfo
     */
    public void setCircleAreaModeResult(MotionEvent event, int currentPickPointType, ArrayList<String> circleInfo) {
        // The list order is radius, area, perimeter. Type 7 shows the radius alone in its own
        // layout, 8 shows the full circle view, and any other value only logs.
        if (circleInfo == null || circleInfo.size() != 3 || event == null) {
            return;
        }
        String circleRadius = CollectionUtil.getListString(circleInfo, 0);
        String circleArea = CollectionUtil.getListString(circleInfo, 1);

        if (currentPickPointType == 7) {
            // The type is set here because displayAreaModeRadiusResult does not set it.
            mCurrentMeasureType = AREA_MODE_RADIUS;
            Log.debug(TAG, "display circle measure result AreaMode radius " + circleRadius);
            displayAreaModeRadiusResult(event, circleRadius);
        } else if (currentPickPointType == 8) {
            Log.debug(TAG, "display circle measure result AreaMode area " + circleArea);
            displayAreaModeCircleAreaResult(event, circleInfo);
        } else {
            Log.debug(TAG, "setCircleAreaModeResult unknown pickPointType:" + currentPickPointType);
        }
    }

    /**
     * Shows a radius in the radius layout, which has its own text view; an empty string returns
     * before the radius is stored.
     */
    private void displayAreaModeRadiusResult(MotionEvent event, String areaModeRadius) {
        if (TextUtils.isEmpty(areaModeRadius)) {
            return;
        }
        mAreaModeRadius = areaModeRadius;
        mRadiusMeasureResultDisplay.setText(areaModeRadius);
        onStartAppearAnimationEnd(event, true, mRadiusMeasureResult);
    }

    /**
     * displayAreaModeCircleAreaResult
     *
     * @param event
     * @param circleInfo
     */
    public void displayAreaModeCircleAreaResult(MotionEvent event, ArrayList<String> circleInfo) {
        if (circleInfo == null || circleInfo.size() != 3) {
            Log.warn(TAG, "displayAreaModeCircleAreaResult circleInfo is incorrect");
            return;
        }

        if (event == null) {
            Log.warn(TAG, "displayAreaModeCircleAreaResult event null");
            return;
        }
        String circleRadius = CollectionUtil.getListString(circleInfo, 0);
        String circleArea = CollectionUtil.getListString(circleInfo, 1);
        String circlePerimeter = CollectionUtil.getListString(circleInfo, 2);
        // Area, radius and perimeter all go into fields shared with other displays, so copying
        // after this call gives the circle values.
        mAreaModeArea = circleArea;
        mAreaModeRadius = circleRadius;
        mAreaModePerimeter = circlePerimeter;
        mCurrentMeasureType = AREA_MODE_CIRCLE_AREA;
        TextView areaCircleDisplay = mCircleAreaMeasureResult.findViewById(R.id.measure_result_area_circle_display);
        areaCircleDisplay.setText(Html.fromHtml(circleArea, Html.FROM_HTML_MODE_LEGACY));
        TextView radiusDisplay = mCircleAreaMeasureResult.findViewById(R.id.measure_result_area_radius_display);
        TextView perimeterDisplay = mCircleAreaMeasureResult.
                findViewById(R.id.measure_result_area_circle_perimeter_display);
        radiusDisplay.setText(circleRadius);
        perimeterDisplay.setText(circlePerimeter);
        onStartAppearAnimationEnd(event, true, mCircleAreaMeasureResult);
    }

    /**
     * setMeasureResultDisappearType
     *
     * @param type
     */
    public void setMeasureResultDisappearType(int type) {
        // Maps a type code to the layout that shows it, and all three length types hide
        // mMeasureResult. Unknown codes hide nothing but still clear the visible flag below.
        switch (type) {
            case AREA_MODE_LENGTH:
                onStartAnimationEnd(true, mMeasureResult);
                break;
            case LINE_MODE_LENGTH:
                onStartAnimationEnd(true, mMeasureResult);
                break;
            case AREA_MODE_RECT_AREA:
                onStartAnimationEnd(true, mRectAreaMeasureResult);
                break;
            case AREA_MODE_CIRCLE_AREA:
                onStartAnimationEnd(true, mCircleAreaMeasureResult);
                break;
            case AREA_MODE_RADIUS:
                onStartAnimationEnd(true, mRadiusMeasureResult);
                break;
            case HEIGHT_MODE_LENGTH:
                onStartAnimationEnd(true, mHeightMeasureResult);
                break;
            case VOLUME_MODE_LENGTH:
                onStartAnimationEnd(true, mMeasureResult);
                break;
            case VOLUME_MODE_VOLUME:
                onStartAnimationEnd(true, mVolumeMeasureResult);
                break;
            default:
                break;
        }
        // Cleared at once instead of when the hide animation ends, so getIsResultDisplayed reports
        // false while the layout is still fading.
        mIsDisplayResultVisible = false;
    }

    /**
     * setMeasureResultDisplayType
     *
     * @param type
     * @return String
     */
    public String setMeasureResultDisplayType(int type) {
        // Returned unchanged for any type code not listed below.
        String displayResult = "No data";
        switch (type) {
            case LINE_MODE_LENGTH:
                // Each single-value case fills the copy format with a localized label and the
                // cached value, then calls the matching ReporterWrap method; the value is whatever
                // the last display in that mode stored.
                displayResult = String.format(Locale.ROOT, mClipboardFormat,
                        AppUtil.getContext().getResources().getString(R.string.icongrid_measure_straightline),
                        mLineModeLength);
                ReporterWrap.atCopyLineMeasureResult();
                break;
            case HEIGHT_MODE_LENGTH:
                displayResult = String.format(Locale.ROOT, mClipboardFormat,
                        AppUtil.getContext().getResources().getString(R.string.icongrid_measure_height),
                        mHeightModeLength);
                ReporterWrap.atCopyHeightMeasureResult();
                break;
            // Area and volume lengths share the straight-line label and the same cached length
            // field.
            case VOLUME_MODE_LENGTH:
                displayResult = String.format(Locale.ROOT, mClipboardFormat,
                        AppUtil.getContext().getResources().getString(R.string.icongrid_measure_straightline),
                        mAreaAndVolumeModeLength);
                ReporterWrap.atCopyLineMeasureResult();
                break;
            case VOLUME_MODE_VOLUME:
                ReporterWrap.atCopyVolumeMeasureResult();
                displayResult = formatVolumeMeasureResult();
                break;
            case AREA_MODE_LENGTH:
                displayResult = String.format(Locale.ROOT, mClipboardFormat,
                        AppUtil.getContext().getResources().getString(R.string.icongrid_measure_straightline),
                        mAreaAndVolumeModeLength);
                ReporterWrap.atCopyLineMeasureResult();
                break;
            case AREA_MODE_RECT_AREA:
                ReporterWrap.atCopyAreaMeasureResult();
                displayResult = formatRectAreaMeasureResult();
                break;
            case AREA_MODE_CIRCLE_AREA:
                ReporterWrap.atCopyAreaMeasureResult();
                displayResult = formatCircleAreaMeasureResult();
                break;
            case AREA_MODE_RADIUS:
                displayResult = String.format(Locale.ROOT, mClipboardFormat,
                        AppUtil.getContext().getResources().getString(R.string.radius),
                        mAreaModeRadius);
                ReporterWrap.atCopyLineMeasureResult();
                break;
            default:
                break;
        }
        return displayResult;
    }

    /**
     * Joins four label and value lines with the line break tag: area, side lengths, diagonal and
     * perimeter, in that order.
     */
    private String formatRectAreaMeasureResult() {
        return String.format(Locale.ROOT, mClipboardFormat, AppUtil.getContext().getResources().
                getString(R.string.icongrid_measure_area), mAreaModeArea) + LINE_BREAK_TAG
                + String.format(Locale.ROOT, mClipboardFormat,
                        AppUtil.getContext().getResources().getString(R.string.popup_measure_idelength),
                        mAreaModeDimension) + LINE_BREAK_TAG
                + String.format(Locale.ROOT, mClipboardFormat,
                        AppUtil.getContext().getResources().getString(R.string.popup_measure_area_diagonal),
                        mAreaModeDiagonal) + LINE_BREAK_TAG
                + String.format(Locale.ROOT, mClipboardFormat,
                        AppUtil.getContext().getResources().getString(R.string.popup_measure_area_perimeter),
                        mAreaModePerimeter);

    }

    /**
     * Joins three lines in order: area, radius and perimeter.
     */
    private String formatCircleAreaMeasureResult() {
        return String.format(Locale.ROOT, mClipboardFormat,
                AppUtil.getContext().getResources().getString(R.string.icongrid_measure_area),
                mAreaModeArea) + LINE_BREAK_TAG
                + String.format(Locale.ROOT, mClipboardFormat,
                        AppUtil.getContext().getResources().getString(
                                R.string.radius),mAreaModeRadius) + LINE_BREAK_TAG
                + String.format(Locale.ROOT, mClipboardFormat,
                        AppUtil.getContext().getResources().getString(
                                R.string.popup_measure_area_perimeter), mAreaModePerimeter);
    }

    /**
     * Joins two lines: the volume and the length, width and height text.
     */
    private String formatVolumeMeasureResult() {
        return String.format(Locale.ROOT, mClipboardFormat,
                AppUtil.getContext().getResources().getString(R.string.icongrid_measure_volume),
                mVolumeModeVolume) + LINE_BREAK_TAG
                + String.format(Locale.ROOT, mClipboardFormat,
                        AppUtil.getContext().getResources().getString(R.string.popup_measure_idelength),
                        mVolumeModeDimension);
    }

    /**
     * Every caller shown passes true, so the animated branch runs; the else branch only shows the
     * layout, with no mask, flag or focus change.
     */
    private void onStartAppearAnimationEnd(MotionEvent event,
                                           boolean isAnimate, final RelativeLayout appearAnimationLayout) {
        if (isAnimate) {
            AnimatorSet animatorSet = setLayoutAppear(event, appearAnimationLayout);
            // The layout and mask are made visible when the animation starts, because they begin
            // at zero scale or alpha; the visible flag is set at that point too.
            animatorSet.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationStart(final Animator animation) {
                    mMeasureResultMask.setVisibility(View.VISIBLE);
                    UiUtils.setLayoutVisibility(appearAnimationLayout, View.VISIBLE);
                    super.onAnimationStart(animation);
                    mIsDisplayResultVisible = true;
                }

                @Override
                public void onAnimationEnd(final Animator animation) {
                    super.onAnimationEnd(animation);
                    // The accessibility focus event is sent only after the layout has fully
                    // appeared.
                    setMeasureResultViewFocus();
                }
            });
            animatorSet.start();
        } else {
            UiUtils.setLayoutVisibility(appearAnimationLayout, View.VISIBLE);
        }
    }

    private void onStartAnimationEnd(boolean isAnimate, final RelativeLayout animationLayout) {
        // While a hide animation runs the tag is false, so another hide request goes to the else
        // branch and hides its layout at once without fading the mask.
        if (isAnimate && mIsEndMeasureResultAnimationTag) {
            AnimatorSet animatorSet = setLayoutDisappear(animationLayout);
            animatorSet.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationStart(final Animator animation) {
                    super.onAnimationStart(animation);
                    mIsEndMeasureResultAnimationTag = false;
                }

                @Override
                public void onAnimationEnd(final Animator animation) {
                    // The mask and layout become GONE only after they have faded; the tag is then
                    // restored so later hides animate again.
                    mMeasureResultMask.setVisibility(View.GONE);
                    UiUtils.setLayoutVisibility(animationLayout, View.GONE);
                    super.onAnimationEnd(animation);
                    mIsEndMeasureResultAnimationTag = true;
                }
            });
            animatorSet.start();
        } else {
            UiUtils.setLayoutVisibility(animationLayout, View.GONE);
        }
    }

    private AnimatorSet setLayoutAppear(MotionEvent event, RelativeLayout appearAnimationLayout) {
        // The layout starts offset by the distance of the touch point from the screen centre and
        // slides back to its own position while it scales and fades in. For example, with a 1080
        // by 2340 size and a touch at raw (900, 600), the start offset is 900 − 540 = 360 on x and
        // 600 − 1170 = −570 on y.
        float currentEventX = event.getRawX();
        float currentEventY = event.getRawY();
        double translationX = currentEventX - (double) mLayoutWidth / HALF_VALUE;
        double translationY = currentEventY - (double) mLayoutHeight / HALF_VALUE;
        ObjectAnimator translationXBy = ObjectAnimator.ofFloat(appearAnimationLayout,
                "translationX", (float) translationX, 0);
        ObjectAnimator translationYBy = ObjectAnimator.ofFloat(appearAnimationLayout,
                "translationY", (float) translationY, 0);
        ObjectAnimator animationXBy = ObjectAnimator.ofFloat(appearAnimationLayout,
                "ScaleX", 0, 1);
        ObjectAnimator animationYBy = ObjectAnimator.ofFloat(appearAnimationLayout,
                "ScaleY", 0, 1);
        ObjectAnimator alphaMeasure = ObjectAnimator.ofFloat(appearAnimationLayout,
                PROPERTY_NAME_ALPHA, 0, 1);
        ObjectAnimator alphaMask = ObjectAnimator.ofFloat(mMeasureResultMask, PROPERTY_NAME_ALPHA, 0, 1);
        AnimatorSet animatorSet = new AnimatorSet();
        // All six animators play together, and the 500 ms duration set on the set applies to each
        // of them.
        animatorSet.play(translationXBy).with(translationYBy).with(animationXBy)
                .with(animationYBy).with(alphaMeasure).with(alphaMask);
        animatorSet.setDuration(ANIMATOR_DURATION);
        return animatorSet;
    }

    private AnimatorSet setLayoutDisappear(RelativeLayout animationLayout) {
        // Hiding only scales and fades; there is no movement back toward the touch point.
        ObjectAnimator animationX = ObjectAnimator.
                ofFloat(animationLayout, "ScaleX", 1, 0);
        ObjectAnimator animationY = ObjectAnimator.
                ofFloat(animationLayout, "ScaleY", 1, 0);
        ObjectAnimator alpha = ObjectAnimator.
                ofFloat(animationLayout, PROPERTY_NAME_ALPHA, 1, 0);
        // Durations are set on each animator here instead of on the set, which gives the same 500
        // ms.
        animationX.setDuration(ANIMATOR_DURATION);
        animationY.setDuration(ANIMATOR_DURATION);
        alpha.setDuration(ANIMATOR_DURATION);
        ObjectAnimator alphaMask = ObjectAnimator.ofFloat(mMeasureResultMask, PROPERTY_NAME_ALPHA, 1, 0);
        alphaMask.setDuration(ANIMATOR_DURATION);
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.play(animationX).with(animationY).with(alpha).with(alphaMask);
        return animatorSet;
    }

    private void setMeasureResultViewFocus() {
        // Runs only in screen reader mode. It sends a focus event to the main value view of the
        // current type, so accessibility services receive that view.
        if (!AppUtil.isInScreenReadMode()) {
            return;
        }
        switch (mCurrentMeasureType) {
            case AREA_MODE_LENGTH:
                mMeasureResultDisplay.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_FOCUSED);
                break;
            case LINE_MODE_LENGTH:
                mMeasureResultDisplay.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_FOCUSED);
                break;
            case AREA_MODE_RECT_AREA:
                mRectAreaMeasureResult.findViewById(R.id.measure_result_area_rect_display).
                        sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_FOCUSED);
                break;
            case AREA_MODE_CIRCLE_AREA:
                mCircleAreaMeasureResult.findViewById(R.id.measure_result_area_circle_display).
                        sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_FOCUSED);
                break;
            case AREA_MODE_RADIUS:
                mRadiusMeasureResultDisplay.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_FOCUSED);
                break;
            case HEIGHT_MODE_LENGTH:
                mHeightMeasureResult.findViewById(R.id.measure_result_height_display).
                        sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_FOCUSED);
                break;
            case VOLUME_MODE_LENGTH:
                mMeasureResultDisplay.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_FOCUSED);
                break;
            case VOLUME_MODE_VOLUME:
                mVolumeMeasureResult.findViewById(R.id.measure_result_volume_display).
                        sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_FOCUSED);
                break;
            default:
                // Logs the unmatched code, and no view receives a focus event.
                Log.warn(TAG, "setMeasureResultViewFocus mCurrentMeasureType error, mCurrentMeasureType is "
                    + mCurrentMeasureType);
                break;
        }
    }
}
