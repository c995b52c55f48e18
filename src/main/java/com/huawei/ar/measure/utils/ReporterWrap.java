/*
 * Turns user actions in the measuring app into analytics events. Each public at… method maps to a
 * fixed event code and either formats a short brace-wrapped message with Locale.ROOT or uses a
 * fixed or empty one, then hands both to the private report. report sends nothing while AppUtil
 * has no context. Otherwise it picks one of three backends: a lazily created
 * AnalyticsReportManager when AppUtil's product check fails, HiViewEx when the EMUI SDK level is
 * 25 or above, and Reporter.e for older levels. Methods that take a String skip reporting
 * altogether when it is null, and atDeleteSingleRecord also skips an empty one.
 */
package com.huawei.ar.measure.utils;

import android.text.TextUtils;

import com.huawei.android.app.HiEventEx;
import com.huawei.android.app.HiViewEx;
import com.huawei.android.os.BuildEx;
import com.huawei.ar.measure.hianalytics.AnalyticsReportManager;
import com.huawei.bd.Reporter;

import java.util.Locale;

/**
 * ReporterWrap
 *
 */
public class ReporterWrap {
    /**
     * Used only as the tag of the verbose log line in report.
     */
    private static final String TAG = "ReporterWrap";
    // 上报时事件ID的基数
    private static final int BASE_EVENT_ID = 990940000;

    /**
     * Passed only to Reporter.e on the branch for older SDK levels.
     */
    private static final int REPORT_PRIORITY = 20;

    /**
     * Each event code is offset by BASE_EVENT_ID on the two newer paths, so MEASURE_ENTRANCE 1
     * goes out as 990940001; on the Reporter.e path the raw code 1 is sent.
     */
    private static final int MEASURE_ENTRANCE = 1;
    private static final int MEASURE_ENTER_MODE = 2;
    private static final int LOCATION_PLAN = 3;

    private static final int DELETE_MEASURE_RESULTS = 4;
    private static final int REVOKE_MEASURE_RESULTS = 5;
    private static final int PICTURE_CAPTURED = 6;
    private static final int ENTER_SETTING = 7;
    private static final int MEASURE_UNIT_SETTING = 8;
    private static final int PRESS_MEASURE_BOX = 9;

    // 长度测量事件
    private static final int ADD_LINE_START_POINT = 10;
    private static final int ADD_LINE_END_POINT = 11;
    /**
     * The codes are not sequential in declaration order, and 20 is unused. Each value is exactly
     * what gets reported, so changing one changes which event is recorded.
     */
    private static final int ADD_SHAPE = 14;
    private static final int COPY_LINE_MEASURE_RESULT = 12;

    private static final int DETECTED_RECTANGLE_SUCCESS = 13;
    private static final int COPY_AREA_MEASURE_RESULT = 15;

    // 体积测量事件
    private static final int ADD_VOLUME_START_POINT = 16;
    private static final int ADD_VOLUME_END_POINT = 17;
    private static final int COPY_VOLUME_MEASURE_RESULT = 18;

    // 身高测量事件
    private static final int ADD_HEIGHT_START_POINT = 19;
    private static final int DETECTED_FACE_SUCCESS = 21;
    private static final int COPY_HEIGHT_MEASURE_RESULT = 22;

    // 测量退出
    private static final int MEASURE_EXIT = 23;

    // 测量结果微调
    private static final int MEASURE_RESULT_ADJUST = 24;

    // 体积测量状态机切换事件
    private static final int VOLUME_MODE_CHANGE = 25;

    // 从其他应用进入智能测量
    private static final int ENTER_MEASURE_FROM_INVOKER = 26;

    // 测量历史界面的点击事件
    private static final int MEASUREMENT_HISTORY_CLICK = 27;

    // 删除测量记录
    private static final int DELETE_SINGLE_RECORD = 28;
    private static final int DELETE_ALL_RECORDS = 29;

    /**
     * Created on the first report that fails the product check and reused for every later one; it
     * is never reset.
     */
    private static AnalyticsReportManager mAnalyticsReportManager;

    private ReporterWrap() {
    }

    /**
     * 从系统主菜单进入测量apk
     */
    public static void atMeasureEntry() {
        // An empty message makes the HiViewEx path build a plain HiEventEx with no JSON payload.
        report(MEASURE_ENTRANCE, "");
    }

    /**
     * 测量模式进入方式
     *
     * @param type 模式进入方式
     */
    public static void atEnterMode(String type) {
        // A null type produces no event and no error.
        if (type == null) {
            return;
        }
        // Locale.ROOT keeps the formatting the same on every device locale; a type of x yields
        // {EnterMode:x}.
        String mesage = String.format(Locale.ROOT, "{EnterMode:%s}", type);
        report(MEASURE_ENTER_MODE, mesage);
    }

    /**
     * 定位平面的情况
     *
     * @param time 定位时间
     */
    public static void atLocationPlane(long time) {
        // A time of 1500 yields {Measure:LocationPlane,Time:1500}.
        String mesage = String.format(Locale.ROOT, "{Measure:LocationPlane,Time:%d}", time);
        report(LOCATION_PLAN, mesage);
    }

    /**
     * 点击撤销菜单删除删除测量结果
     */
    public static void atDeleteMeasureResults() {
        report(DELETE_MEASURE_RESULTS, "");
    }

    /**
     * 点击撤回菜单恢复被删除的测量结果
     */
    public static void atRevokeMeasureResults() {
        report(REVOKE_MEASURE_RESULTS, "");
    }

    /**
     * 拍摄快照的情况
     */
    public static void atPictureCaptured() {
        report(PICTURE_CAPTURED, "");
    }

    /**
     * 进入设置选项的情况
     */
    public static void atEnterSetting() {
        report(ENTER_SETTING, "");
    }

    /**
     * 退出测量时上报使用时长
     *
     * @param enterTime 开始时间
     * @param exitTime  结束时间
     * @param durTime   使用时长
     */
    public static void atMeasureExit(long enterTime, long exitTime, long durTime) {
        // durTime is reported as given and is not derived from enterTime and exitTime.
        String mesage = String.format(Locale.ROOT, "{EnterTime:%d,EndTime:%d,Duration:%d}",
                enterTime, exitTime, durTime);
        report(MEASURE_EXIT, mesage);
    }

    /**
     * 测量结果微调
     *
     * @param modeType  计算结果的方式
     */
    public static void atAdjustMeasureResult(String modeType) {
        // The null checks here and in the next three methods drop the event rather than report the
        // text "null".
        if (modeType == null) {
            return;
        }
        String mesage = String.format(Locale.ROOT, "{MeasureMode:%s}", modeType);
        report(MEASURE_RESULT_ADJUST, mesage);
    }

    /**
     * 体积测量过程中 状态切换， 方式
     *
     * @param enterMode 切换方式
     */
    public static void atChangeVolumeMode(String enterMode) {
        if (enterMode == null) {
            return;
        }
        String mesage = String.format(Locale.ROOT, "{EnterMode:%s}", enterMode);
        report(VOLUME_MODE_CHANGE, mesage);
    }

    /**
     * 从其他应用进入智能测量
     *
     * @param packageName 应用package
     */
    public static void atEnterMeasureFromInvoker(String packageName) {
        if (packageName == null) {
            return;
        }
        String mesage = String.format(Locale.ROOT, "{PackageName:%s}", packageName);
        report(ENTER_MEASURE_FROM_INVOKER, mesage);
    }

    /**
     * 点击单位切换选项的情况
     *
     * @param type 选择单位
     */
    public static void atMeasureUnitSetting(String type) {
        if (type == null) {
            return;
        }
        String mesage = String.format(Locale.ROOT, "{MeasureSetting:Unit,Type:%s}", type);
        report(MEASURE_UNIT_SETTING, mesage);
    }

    /**
     * 点击测量框进行测量的情况
     */
    public static void atShowMeasureResult() {
        report(PRESS_MEASURE_BOX, "");
    }

    /**
     * 长度测量添加起始点
     *
     * @param pointsNum 点的数量
     */
    public static void atStartLinePoint(int pointsNum) {
        String mesage = String.format(Locale.ROOT, "{MeasureMode:Length,Num:%d}", pointsNum);
        report(ADD_LINE_START_POINT, mesage);
    }

    /**
     * 长度测量添加终点
     *
     * @param pointsNum    点的数量
     * @param measureValue 测量值
     */
    public static void atEndLinePoint(int pointsNum, double measureValue) {
        // %s on a double prints Double.toString, so 1.5 appears as Length:1.5 with no fixed number
        // of decimals.
        String mesage = String.format(Locale.ROOT, "{MeasureMode:Length,Num:%d,Length:%s}",
                pointsNum, measureValue);
        report(ADD_LINE_END_POINT, mesage);
    }

    /**
     * 长度测量画形状
     */
    public static void atAddShape() {
        report(ADD_SHAPE, "");
    }

    /**
     * 面积测量识别表面成功
     *
     * @param time 识别时间
     */
    public static void atDetectedArea(long time) {
        String mesage = String.format(Locale.ROOT, "{MeasureMode:Area,Time:%d}", time);
        report(DETECTED_RECTANGLE_SUCCESS, mesage);
    }

    /**
     * 复制测量结果的情况
     */
    public static void atCopyLineMeasureResult() {
        // The message is a constant, so nothing is formatted for this and the other copy events.
        report(COPY_LINE_MEASURE_RESULT, "{MeasureMode:Length,Type:Copy}");
    }

    /**
     * 面积测量复制测量结果
     */
    public static void atCopyAreaMeasureResult() {
        report(COPY_AREA_MEASURE_RESULT, "{MeasureMode:Area,Type:Copy}");
    }

    /**
     * 体积测量开始测量
     */
    public static void atStartVolumePoint() {
        report(ADD_VOLUME_START_POINT, "{MeasureMode:Volume,Type:Idelength}");
    }

    /**
     * 体积测量结束测量
     *
     * @param length    长
     * @param width     宽
     * @param height    高
     * @param enterMode 进入方式
     */
    public static void atEndVolumePoint(double length, double width, double height,
                                        String enterMode) {
        // A null enterMode drops the whole event, including the three dimensions.
        if (enterMode == null) {
            return;
        }
        // 1.0, 2.0, 3.0 and mode m give
        // {MeasureMode:Volume,Length:1.0,Width:2.0,Height:3.0,EnterMode:m}.
        String message = String.format(Locale.ROOT,
                "{MeasureMode:Volume,Length:%s,Width:%s,Height:%s,EnterMode:%s}",
                length, width, height, enterMode);
        report(ADD_VOLUME_END_POINT, message);
    }

    /**
     * 体积测量复制测量结果
     */
    public static void atCopyVolumeMeasureResult() {
        report(COPY_VOLUME_MEASURE_RESULT, "{MeasureMode:Volume,Type:Copy}");
    }

    /**
     * 身高测量添加起始点
     *
     * @param pointsNum 点的数量
     */
    public static void atStartHeightPoint(int pointsNum) {
        String mesage = String.format(Locale.ROOT, "{MeasureMode:Length,Num:%d}", pointsNum);
        report(ADD_HEIGHT_START_POINT, mesage);
    }

    /**
     * 身高测量，识别人脸成功
     *
     * @param num 人脸总数
     */
    public static void atDetectedFace(int num) {
        String message = String.format(Locale.ROOT, "{MeasureMode:Height,Num:%d,Type:Face}", num);
        report(DETECTED_FACE_SUCCESS, message);
    }

    /**
     * 身高测量复制测量结果
     */
    public static void atCopyHeightMeasureResult() {
        report(COPY_HEIGHT_MEASURE_RESULT, "{MeasureMode:Height,Type:Copy}");
    }

    /**
     * 从点击智能测量历史界面
     */
    public static void atMeasurementHistoryClick() {
        report(MEASUREMENT_HISTORY_CLICK, "");
    }

    /**
     * 删除单个记录的情况
     *
     * @param msg 测量模式
     */
    public static void atDeleteSingleRecord(String msg) {
        // TextUtils.isEmpty rejects both null and "", unlike the plain null checks in the other
        // methods.
        if (TextUtils.isEmpty(msg)) {
            return;
        }
        String message = String.format(Locale.ROOT, "{MeasureMode:%s}", msg);
        report(DELETE_SINGLE_RECORD, message);
    }

    /**
     * 删除全部记录的情况
     *
     * @param num 记录总数
     */
    public static void atDeleteAllRecords(int num) {
        // A count of zero or below is not reported.
        if (num <= 0) {
            return;
        }
        String message = String.format(Locale.ROOT, "{RecordNumber:%d}", num);
        report(DELETE_ALL_RECORDS, message);
    }

    /**
     * Returns whether the event was handed to a backend, but every public caller ignores the
     * result.
     */
    private static boolean report(int eventID, String eventMsg) {
        // Checked before logging, so no event is even logged while the application context is
        // unset.
        if (AppUtil.getContext() == null) {
            return false;
        }
        Log.verbose(TAG, "report eventID:" + eventID + " eventMsg:" + eventMsg);
        if (!AppUtil.isHuaweiProduct()) {
            if (mAnalyticsReportManager == null) {
                mAnalyticsReportManager = new AnalyticsReportManager(AppUtil.getContext());
            }
            // Only the offset code is sent on this path; eventMsg is dropped.
            mAnalyticsReportManager.reportEventId(eventID + BASE_EVENT_ID);
            return true;
        }
        if (BuildEx.VERSION.EMUI_SDK_INT >= 25) {
            // An empty message creates a bare event; any other message is parsed by
            // HiViewEx.byJson under the same offset code.
            HiEventEx event = TextUtils.isEmpty(eventMsg) ? new HiEventEx(eventID + BASE_EVENT_ID) :
                    HiViewEx.byJson(eventID + BASE_EVENT_ID, eventMsg);
            // Application info from the context is attached to the event before it is sent.
            HiViewEx.report(event.putAppInfo(AppUtil.getContext()));
            return true;
        } else {
            // This path passes the code without BASE_EVENT_ID and returns Reporter.e's result,
            // while the other two paths always return true.
            return Reporter.e(AppUtil.getContext(), eventID, eventMsg, REPORT_PRIORITY);
        }
    }
}
