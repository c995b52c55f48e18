package com.huawei.ar.measure;

import android.graphics.drawable.Drawable;

import com.huawei.ar.measure.measurestatus.MeasureStatus;
import com.huawei.ar.measure.mode.MeasureMode;

import org.json.JSONObject;

/**
 * MeasureEventListener
 */
public interface MeasureEventListener {
    /**
     * hideGuideTipsActual
     */
    void hideGuideTipsActual();

    /**
     * setAutoHeightUserGuideLayout
     *
     * @param showUserGuide showUserGuide
     * @param deviceHeightOffset deviceHeightOffset
     */
    void setAutoHeightUserGuideLayout(boolean showUserGuide, int deviceHeightOffset);

    /**
     * showHeightArrowAnimation
     *
     * @param flag flag
     */
    void showHeightArrowAnimation(int flag);

    /**
     * hideHeightArrowAnimation
     */
    void hideHeightArrowAnimation();

    /**
     * hideAutoHeightGuideAnimation
     */
    void hideAutoHeightGuideAnimation();

    /**
     * showGuideTipsActual
     *
     * @param str str
     */
    void showGuideTipsActual(String str);

    /**
     * showGuideTips
     *
     * @param str str
     */
    void showGuideTips(String str);

    /**
     * hideGuideTips
     */
    void hideGuideTips();

    /**
     * updateMeasureTipStatus
     *
     * @param status status
     * @param measureMode measureMode
     * @param typeTipStringRes typeTipStringRes
     */
    void updateMeasureTipStatus(boolean status, MeasureMode measureMode, int typeTipStringRes);

    /**
     * updateMeasureTipStatus
     *
     * @param status status
     * @param measureMode measureMode
     */
    void updateMeasureTipStatus(boolean status, MeasureMode measureMode);

    /**
     * showAlgorithmView
     *
     * @param mvpMatrix mvpMatrix
     */
    void showAlgorithmView(int[] mvpMatrix);

    /**
     * onOrientationChanged
     *
     * @param orientationFlag orientationFlag
     */
    void onOrientationChanged(int orientationFlag);

    /**
     * updateRecordIconStatus
     *
     * @param isSuccess isSuccess
     */
    void updateRecordIconStatus(boolean isSuccess);

    /**
     * save measure record
     *
     * @param recordMeasureData record
     */
    void saveMeasureRecord(JSONObject recordMeasureData);

    /**
     * save record image
     * @param recordThumb 缩略图
     * @param index 记录的个数序号
     */
    void saveRecordImage(Drawable recordThumb, int index);

    /**
     * invoke vibration
     *
     * @param isShortVibration is a short vibration
     */
    void invokeVibration(boolean isShortVibration);

    /**
     * set icon by measure status
     *
     * @param currentMeasureStatus current measure status
     */
    void setIconByMeasureStatus(MeasureStatus currentMeasureStatus);

    /**
     * is history record list empty
     *
     * @return empty or not
     */
    boolean isHistoryRecordEmpty();
}
