/*
 * Records and replays measurement sessions for diagnostics, with each part switched on by
 * configuration flags read once when the class loads. While recording, writeTimestamp appends one
 * comma-separated line per frame event to a hit-info file: timestamp, click flag and optional
 * detector values. A header of mode index and first frame timestamp goes in front of those lines
 * whenever a RecordStatus.bin file is waiting in the download folder. During replay,
 * switchModeInReplay picks the recorded mode, and prepareForDfx releases at most one parsed record
 * per frame into shared static state. processDfxAutoMeasureData then feeds that record's click and
 * detector values to the active mode. The writeResultIn methods append measured lengths, areas and
 * volumes in centimetres to a result text file.
 */
package com.huawei.ar.measure.utils;

import android.content.Context;
import android.graphics.Color;
import android.os.ConditionVariable;
import android.view.View;
import android.widget.TextView;

import com.huawei.ar.measure.R;
import com.huawei.ar.measure.layerrender.SceneKitHeightRenderer;
import com.huawei.ar.measure.layerrender.SceneKitLineRenderer;
import com.huawei.ar.measure.layerrender.SceneKitUtils;
import com.huawei.ar.measure.mode.AutoVolumeMeasureMode;
import com.huawei.ar.measure.mode.HeightMeasureMode;
import com.huawei.ar.measure.mode.LineMeasureMode;
import com.huawei.ar.measure.mode.ManualVolumeMeasureMode;
import com.huawei.ar.measure.mode.MeasureMode;
import com.huawei.ar.measure.mode.VolumeMeasureMode;
import com.huawei.hiar.ARCamera;
import com.huawei.hms.scene.math.Vector3;
import com.huawei.uikit.hwbottomnavigationview.widget.HwBottomNavigationView;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * 用于维测回放输出数据
 */
public class DfxAutoMeasureUtils {
    /**
     * Read once during class initialisation, so changing the configuration later has no effect
     * until the process restarts.
     */
    public static final boolean IS_START_REPLAY = "ON".equals(CustomConfigurationUtil.getStartReplayingData());

    public static final boolean IS_ADSORPTION_CORNER_POINT = "ON".equals(CustomConfigurationUtil.getAdsorptionCornerPoint());

    private static final String TAG = DfxAutoMeasureUtils.class.getSimpleName();

    private static final String HIT_INFO_FILE_PATH = CustomConfigurationUtil.getHitInfoFilePath();

    private static final String HIT_DATA_DIRECTORY = CustomConfigurationUtil.getHitDataDirectoryPath();

    private static final SimpleDateFormat DATE_FORMAT = new SimpleDateFormat("yyyyMMddHHmmss", Locale.ENGLISH);

    /**
     * Formatted once at class load, so the bias, hit-info and result files created by one process
     * all share the same time suffix.
     */
    private static final String TIME_STRING = DATE_FORMAT.format(new Date());

    private static final String BIASINFO_FILE_NAME = "BiasInfo_" + TIME_STRING + ".xml";

    private static final String OLD_BIASINFO_FILE_PATH = "shared_prefs/BiasInfo.xml";

    private static final String HIT_INFO_FILE_NAME = "HitTestInfo_" + TIME_STRING + ".bin";

    private static final String REPLAY_TIME_FILE_PATH = "ReplayImageTime.bin";

    private static final String DOWNLOAD_PATH = File.separator + "sdcard" + File.separator + "Download" + File.separator;

    private static final String RESULT_FILE_NAME = "Measure_Result_" + TIME_STRING + ".txt";

    private static final char ENTER_SYMBOL = '\r';

    private static final char LINE_BREAK_SYMBOL = '\n';

    private static final int BUFFER_READ_FAILED_FLAG = -1;

    private static final int BYTE_READ_MAX_LEN = 1024;

    private static final int MAX_STR_LEN = 1024;

    /**
     * One frame at about 30 frames per second, in nanoseconds (33 ms), used to estimate the next
     * frame time when no replay image time is available.
     */
    private static final long ONE_FRAME_DURATION = 33 * 1000000L;

    private static final String FRAME_INFO_FILE_NAME = "RecordStatus.bin";

    private static final boolean IS_START_RECORD = "ON".equals(CustomConfigurationUtil.getStartRecordingData());

    /**
     * 20 ms in nanoseconds; a replay record this far or more ahead of the estimated frame time
     * waits for a later frame.
     */
    private static final long TIMESTAMP_DEVIATION = 20 * 1000000L;

    private static final float TIMESTAMP_TEXT_SIZE = 15.0f;

    private static final String LINE_SEPARATOR = "\r\n";

    private static final int LINE_MEASURE_MODE_INDEX = 0;

    private static final int AREA_MEASURE_MODE_INDEX = 1;

    private static final int VOLUME_MEASURE_MODE_INDEX = 2;

    private static final int HEIGHT_MEASURE_MODE_INDEX = 3;

    private static final int AUTO_VOLUME_MEASURE_MODE_INDEX = 4;

    private static final String CHARSET_NAME = "UTF-8";

    private static final int CLICK_DATA_INDEX = 1;

    private static final int TIMESTAMP_DATA_INDEX = 0;

    private static final int LIST_INITIAL_CAPACITY = 10;

    private static final String DATA_SEPARATOR = ",";

    public static final String ON = "ON";

    /**
     * A record line needs at least a timestamp field and a click field; any later fields are
     * detector values.
     */
    private static final int MIN_VALID_DATA_COUNT = 2;

    private static final int METER_TO_CM_UNIT_CONVERSION = 100;

    private static final int RECT_MAX_POINT_NUM = 4;

    private static final int CIRCLE_MAX_POINT_NUM = 3;

    private static final int CUBE_MAX_POINT_NUM = 8;

    private static final int NOT_CLICK = 0;

    private static final int CLICKED = 1;

    /**
     * Pending replay records in file order, loaded lazily on the first replay frame and consumed
     * from the head; null until then and again after release.
     */
    private static volatile List<AutoData> sReplayTimestamps;

    /**
     * Record selected for the current frame only; prepareForDfx clears it at the start of every
     * replay frame, so a click or detector result is applied once.
     */
    private static AutoData sAutoData = null;

    /**
     * Set when a volume click is recorded or replayed and cleared after one full volume result is
     * written, so each click produces one set of result lines.
     */
    private static boolean sIsNeedWriteResultToFile = false;

    /**
     * Frame time used on the previous replay frame, either read from the image time file or
     * estimated; zero before the first frame.
     */
    private static long sPreTimestamp = 0L;

    static {
        Log.debug(TAG, "IS_START_REPLAY = " + IS_START_REPLAY);
        Log.debug(TAG, "IS_START_RECORD = " + IS_START_RECORD);
        Log.debug(TAG, "HIT_INFO_FILE_PATH = " + HIT_INFO_FILE_PATH);
        Log.debug(TAG, "HIT_DATA_DIRECTORY = " + HIT_DATA_DIRECTORY);
        Log.debug(TAG, "HIT_INFO_FILE_NAME = " + HIT_INFO_FILE_NAME);
        Log.debug(TAG, "RESULT_FILE_NAME = " + RESULT_FILE_NAME);
        Log.debug(TAG, "IS_ADSORPTION_CORNER_POINT = " + IS_ADSORPTION_CORNER_POINT);
    }

    private DfxAutoMeasureUtils() {
    }

    /**
     * Parses the record lines that follow the mode-index line; the first entry here is the
     * first-frame timestamp header and is skipped. For example, "1050000000,1,5,7" becomes
     * timestamp 1050000000, a click, and detector values [5, 7].
     */
    private static ArrayList<AutoData> calculateTimestamp(String[] timestampInfo) {
        ArrayList<AutoData> replayTimestampList = new ArrayList<>(LIST_INITIAL_CAPACITY);
        // With fewer than two entries there is only the header and no record to parse.
        if (timestampInfo.length < MIN_VALID_DATA_COUNT) {
            return replayTimestampList;
        }
        try {
            for (int index = 1; index < timestampInfo.length; index++) {
                String[] dataSplits = timestampInfo[index].split(DATA_SEPARATOR);
                // Lines with a single field cannot hold both a timestamp and a click flag, so they
                // are logged and dropped instead of stopping the parse.
                if (dataSplits.length < MIN_VALID_DATA_COUNT) {
                    Log.error(TAG, "calculateTimestamp index = " + index + " length less than 2:" + timestampInfo[index]);
                    continue;
                }
                int[] detectorResult;
                // Every field after the click flag is parsed as an int; a line with exactly two
                // fields gets an empty array rather than null, so later clone calls are always
                // possible.
                if (dataSplits.length > MIN_VALID_DATA_COUNT) {
                    detectorResult = new int[dataSplits.length - MIN_VALID_DATA_COUNT];
                    for (int splitIndex = MIN_VALID_DATA_COUNT; splitIndex < dataSplits.length; splitIndex++) {
                        detectorResult[splitIndex - MIN_VALID_DATA_COUNT] = Integer.parseInt(dataSplits[splitIndex]);
                    }
                } else {
                    detectorResult = new int[0];
                }
                long replayTimestamp = Long.parseLong(dataSplits[TIMESTAMP_DATA_INDEX]);
                Log.debug(TAG, "calculateTimestamp index = " + index + " replayTimestamp = " + replayTimestamp);
                // Any non-zero click value counts as a click, matching the 0 and 1 written by
                // spliceData.
                boolean isClick = Integer.parseInt(dataSplits[CLICK_DATA_INDEX]) != NOT_CLICK;
                replayTimestampList.add(new AutoData(replayTimestamp, isClick, detectorResult));
            }
        } catch (NumberFormatException exception) {
            Log.error(TAG, "parse long failed");
        }
        return replayTimestampList;
    }

    /**
     * Null is ignored and close failures are only logged, so callers can close several streams in
     * a finally block without one failure skipping the rest.
     */
    static void closeSilently(Closeable closeObject) {
        if (closeObject == null) {
            return;
        }
        try {
            closeObject.close();
        } catch (IOException exception) {
            Log.error(TAG, "closeSilently close failed!");
        }
    }

    /**
     * 拷贝BiasInfo文件
     *
     * @param context 用于获取应用数据目录来拼接文件路径
     */
    public static void copyBiasInfoFile(Context context) {
        // Only runs while recording; copies the app's shared_prefs/BiasInfo.xml into the hit data
        // directory under a time-stamped name, replacing any file of that name. A missing source
        // file is not an error.
        if (!IS_START_RECORD || context == null) {
            Log.debug(TAG, "Video record switch is closed or something wrong");
            return;
        }
        Log.debug(TAG, "Record switch is open!");

        File resourceFile = new File(context.getDataDir(), OLD_BIASINFO_FILE_PATH);
        String finalDestinationPath = HIT_DATA_DIRECTORY + File.separator + BIASINFO_FILE_NAME;
        if (!resourceFile.exists()) {
            return;
        } else {
            Log.debug(TAG, "The copy path exists.");
        }
        FileInputStream fileInputStream = null;
        FileOutputStream fileOutputStream = null;
        int byteRead;
        try {
            fileInputStream = new FileInputStream(resourceFile);
            fileOutputStream = new FileOutputStream(finalDestinationPath);
            Log.debug(TAG, "Start copy BiasInfo file.");
            byte[] buffer = new byte[BYTE_READ_MAX_LEN];
            // Copies in chunks of up to 1024 bytes until read reports end of stream; a failed read
            // leaves a partly written copy.
            while ((byteRead = fileInputStream.read(buffer)) != BUFFER_READ_FAILED_FLAG) {
                fileOutputStream.write(buffer, 0, byteRead);
            }
            Log.debug(TAG, "Finished copy BiasInfo file");
        } catch (IOException exception) {
            Log.error(TAG, "copyBiasInfoFile write data failed!");
        } finally {
            closeSilently(fileInputStream);
            closeSilently(fileOutputStream);
        }
    }

    /**
     * Returns 0 when no record was selected for this frame.
     */
    private static long getAutoDataTimestamp() {
        if (sAutoData == null) {
            return 0L;
        }
        return sAutoData.getTimestamp();
    }

    /**
     * Returns an empty array when no record was selected, so callers can clone the result without
     * a null check.
     */
    private static int[] getDetectorResultInReplay() {
        if (sAutoData == null) {
            return new int[0];
        }
        return sAutoData.getDetectorResult();
    }

    /**
     * Parses the first line of the file as a long; a missing file, an empty file or an unparsable
     * first line all yield 0.
     */
    private static long getFirstDateFromFile(String filePath) {
        List<String> firstLine = readInfoFiles(filePath);
        if (firstLine.size() > 0) {
            try {
                return Long.parseLong(firstLine.get(0));
            } catch (NumberFormatException exception) {
                Log.error(TAG, "parse long failed");
            }
        }
        return 0L;
    }

    /**
     * Reads the first line of the frame status file and then deletes the file, so the header built
     * from it is written once per file the recorder drops in. Returns an empty string when the
     * file is absent or empty.
     */
    private static String getFirstTimestamp() {
        String frameInfoFile = DOWNLOAD_PATH + FRAME_INFO_FILE_NAME;
        File fileFrameInfo = new File(frameInfoFile);
        String firstTimestamp = "";
        if (fileFrameInfo.exists()) {
            List<String> frameInfoList = readInfoFiles(frameInfoFile);
            boolean isDeleted = fileFrameInfo.delete();
            Log.debug(TAG, "delete frameInfoFile :" + isDeleted);
            if (frameInfoList.size() > 0) {
                firstTimestamp = frameInfoList.get(0);
                Log.debug(TAG, "firstTimestamp = " + firstTimestamp);
            }
        } else {
            Log.error(TAG, "frameInfoFile not exists");
        }
        return firstTimestamp;
    }

    /**
     * The mode index is the first line of the replay file; when that file is missing or unreadable
     * this yields 0, the line mode index.
     */
    private static int getModeIndex() {
        return (int) getFirstDateFromFile(HIT_INFO_FILE_PATH);
    }

    /**
     * Drops the first line (the mode index) and passes the rest to calculateTimestamp, which drops
     * the first-timestamp header in turn.
     */
    private static List<AutoData> getTimestampInfoList() {
        ArrayList<AutoData> replayTimestampList = new ArrayList<>(LIST_INITIAL_CAPACITY);
        List<String> timestampList = readInfoFiles(HIT_INFO_FILE_PATH);
        int dataCount = timestampList.size();
        final int dataIndex = 1;
        // With only the mode-index line, or no lines at all, there are no records to replay.
        if (dataCount <= dataIndex) {
            return replayTimestampList;
        }

        String tempTimestamp;
        String[] tempTimestampArray = new String[dataCount - dataIndex];
        for (int i = dataIndex; i < dataCount; i++) {
            tempTimestamp = timestampList.get(i);
            Log.debug(TAG, "getTimestampInfoList index = " + i + " timestamp = " + tempTimestamp);
            tempTimestampArray[i - dataIndex] = tempTimestamp;
        }

        return calculateTimestamp(tempTimestampArray);
    }

    private static boolean isClickInReplay() {
        if (sAutoData == null) {
            return false;
        }
        return sAutoData.isClick();
    }

    /**
     * 回放之前的数据准备
     * @param camera ARCamera
     * @param timestamp 当前帧的时间戳
     * @param timestampTextView 显示时间戳的TextView
     */
    public static void prepareForDfx(ARCamera camera, long timestamp, TextView timestampTextView) {
        // Recording only shows the frame timestamp on screen; all remaining steps run only during
        // replay with a camera present.
        if (IS_START_RECORD && timestampTextView != null) {
            showTimestampTextView(timestampTextView, String.valueOf(timestamp));
        }

        if (!IS_START_REPLAY || camera == null) {
            return;
        }
        camera.getPose();
        // Cleared before matching so a frame with no matching record replays no click or detector
        // result.
        sAutoData = null;
        // Loaded once and kept until release, so records are consumed across frames rather than
        // re-read each frame.
        if (sReplayTimestamps == null) {
            sReplayTimestamps = getTimestampInfoList();
        }
        // When every record has been consumed, the previous frame time is left as it was.
        if (sReplayTimestamps.size() <= 0) {
            return;
        }

        // Frame time supplied by the replay image time file; 0 when the file is absent, which
        // switches to the estimate below.
        long timestampInImageTimeInfo = getFirstDateFromFile(DOWNLOAD_PATH + REPLAY_TIME_FILE_PATH);
        AutoData autoData = sReplayTimestamps.get(0);
        long recordTimestampReplay = autoData.getTimestamp();

        boolean isUseReplayData = false;
        // With no replay image time, the frame time is estimated as the previous time plus one
        // frame. The head record is used once it is less than 20 ms ahead of that estimate, so a
        // record left behind, such as a second record sharing one timestamp, is used on the next
        // frame. For example, a previous time of 1,000,000,000 ns gives an estimate of
        // 1,033,000,000 ns. A record at 1,050,000,000 ns is 17 ms ahead and is used. On the first
        // frame the previous time is 0, so the estimate is 33 ms.
        if (timestampInImageTimeInfo == 0L) {
            timestampInImageTimeInfo = sPreTimestamp + ONE_FRAME_DURATION;
            isUseReplayData = recordTimestampReplay - timestampInImageTimeInfo < TIMESTAMP_DEVIATION;
        } else {
            // With a real frame time, the head record is used once that time has reached or passed
            // the recorded timestamp.
            isUseReplayData = timestampInImageTimeInfo - recordTimestampReplay >= 0L;
        }

        if (isUseReplayData) {
            Log.debug(TAG, "replayTimestamp = " + timestampInImageTimeInfo);
            Log.debug(TAG, "has timestamp = " + autoData.getTimestamp());
            sAutoData = autoData;
            // Only the head record is consumed, so at most one record is applied per frame even
            // when several are already due.
            sReplayTimestamps.remove(0);
        }
        // Stored whether or not a record was used, so the estimate for the next frame advances by
        // one frame every call.
        sPreTimestamp = timestampInImageTimeInfo;
    }

    /**
     * 在下一帧处理点击发生时的任务
     *
     * @param condition 等待条件
     */
    public static void processClickOnNextFrame(ConditionVariable condition) {
        // Only used while recording; it pauses the caller until another thread opens the condition
        // or 100 ms pass.
        if (!IS_START_RECORD) {
            return;
        }
        if (condition == null) {
            Log.warn(TAG, "GlInitCondition input null");
            return;
        }

        // close resets the condition first, so block waits for a new open call instead of
        // returning at once on an earlier one.
        condition.close();
        condition.block(100L);
    }

    /**
     * Runs on replay frames after prepareForDfx has chosen this frame's record, and forwards it to
     * the handler for the mode's type.
     */
    public static void processDfxAutoMeasureData(MeasureMode measureMode) {
        if (!IS_START_REPLAY || (measureMode == null)) {
            return;
        }
        if (measureMode instanceof LineMeasureMode) {
            processLineMeasureData((LineMeasureMode) measureMode);
        } else if (measureMode instanceof VolumeMeasureMode) {
            processVolumeMeasureData((VolumeMeasureMode) measureMode);
        } else if (measureMode instanceof HeightMeasureMode) {
            processHeightMeasureData((HeightMeasureMode) measureMode);
        }
    }

    /**
     * Replays the click before applying the recorded face result for the same frame.
     */
    private static void processHeightMeasureData(HeightMeasureMode heightMeasureMode) {
        if (isClickInReplay()) {
            heightMeasureMode.onMeasureClick();
        }
        final int[] detectorResult = getDetectorResultInReplay();
        // Cloned so the mode cannot change the array held by the replay record.
        heightMeasureMode.setFaceResultForDfx(detectorResult.clone());
    }

    /**
     * Replays the click first, then applies the recorded edge adsorption values; with no record
     * this frame an empty array is passed.
     */
    private static void processLineMeasureData(LineMeasureMode lineMeasureMode) {
        if (isClickInReplay()) {
            Log.debug(TAG, "on measure click in replay timestamp = " + getAutoDataTimestamp());
            lineMeasureMode.onMeasureClick();
        }
        final int[] detectorResult = getDetectorResultInReplay();
        lineMeasureMode.setEdgeAdsorptionResult(detectorResult.clone());
    }

    /**
     * A replayed click arms sIsNeedWriteResultToFile so the next full cube passed to
     * writeResultInVolumeMeasureMode is written out.
     */
    private static void processVolumeMeasureData(VolumeMeasureMode volumeMeasureMode) {
        if (isClickInReplay()) {
            sIsNeedWriteResultToFile = true;
            volumeMeasureMode.onMeasureClick();
        }
    }

    /**
     * Splits a UTF-8 file into lines, reading one character at a time. A missing or unreadable
     * file yields the lines read so far, or an empty list.
     */
    private static List<String> readInfoFiles(String path) {
        ArrayList<String> hitTestInfoList = new ArrayList<>(LIST_INITIAL_CAPACITY);
        FileInputStream fileInputStream = null;
        BufferedReader bufferedReader = null;

        StringBuilder stringBuilder;
        try {
            fileInputStream = new FileInputStream(path);
            bufferedReader = new BufferedReader(new InputStreamReader(fileInputStream, CHARSET_NAME));
            stringBuilder = new StringBuilder(MAX_STR_LEN);
            while (true) {
                int byteRead = bufferedReader.read();
                // At end of file a trailing line without a newline is still kept, but an empty
                // remainder adds nothing.
                if (byteRead == BUFFER_READ_FAILED_FLAG) {
                    if (stringBuilder.length() > 0) {
                        hitTestInfoList.add(stringBuilder.toString());
                        stringBuilder.delete(0, stringBuilder.length());
                    }
                    break;
                }
                char readChar = (char) byteRead;
                // Carriage returns are dropped, so both "\r\n" and "\n" line endings give the same
                // lines.
                if (readChar == ENTER_SYMBOL) {
                    continue;
                }
                // Each newline ends a line, so a blank line becomes an empty string in the list.
                if (readChar == LINE_BREAK_SYMBOL) {
                    hitTestInfoList.add(stringBuilder.toString());
                    stringBuilder.delete(0, stringBuilder.length());
                    continue;
                }
                stringBuilder.append(readChar);
                // A line reaching 1024 characters stops reading the whole file, and that
                // unfinished line is not added.
                if (stringBuilder.length() >= MAX_STR_LEN) {
                    Log.error(TAG, "line string too long");
                    break;
                }
            }
        } catch (IOException exception) {
            Log.error(TAG, "readInfoFiles buffer read failed!");
        } finally {
            closeSilently(bufferedReader);
            closeSilently(fileInputStream);
        }
        return hitTestInfoList;
    }

    /**
     * Resets all replay and result state, so the next replay session reloads the record file and
     * starts its time estimate from zero.
     */
    public static void release() {
        sReplayTimestamps = null;
        sAutoData = null;
        sIsNeedWriteResultToFile = false;
        sPreTimestamp = 0L;
    }

    /**
     * Posts the update through AppUtil.runOnUiThread because the view is styled and updated from a
     * frame callback.
     */
    private static void showTimestampTextView(TextView timestampTextView, String timestampString) {
        AppUtil.runOnUiThread(
            new Runnable() {
                @Override
                public void run() {
                    if (timestampTextView == null) {
                        return;
                    }
                    timestampTextView.setTextColor(Color.RED);
                    timestampTextView.setTextSize(TIMESTAMP_TEXT_SIZE);
                    if (timestampString != null) {
                        timestampTextView.setText("Timestamp:" + timestampString);
                    } else {
                        timestampTextView.setText("");
                    }
                }
            });
    }

    /**
     * Builds one record line, for example (1000, true, [3, 4]) gives "1000,1,3,4"; a null detector
     * array gives only "1000,1".
     */
    private static String spliceData(long timestamp, boolean isClick, int[] detectorResult) {
        StringBuilder stringBuilder = new StringBuilder(MAX_STR_LEN);
        stringBuilder.append(timestamp).append(DATA_SEPARATOR).append(isClick ? CLICKED : NOT_CLICK);
        if (detectorResult != null) {
            for (int pointResult : detectorResult) {
                stringBuilder.append(DATA_SEPARATOR).append(pointResult);
            }
        }
        return stringBuilder.toString();
    }

    /**
     * 控制模式切换BottomNavigationBar
     *
     * @param activityContent  当前Activity返回的View概念上为整个窗口的界面参数
     * @param hasDepthAbility  是否支持mesh能力
     */
    public static void switchModeInReplay(View activityContent, boolean hasDepthAbility) {
        // Mode indexes are recorded positions; line, area and volume are passed to the geometry
        // menu as item positions.
        if (!IS_START_REPLAY || activityContent == null) {
            return;
        }

        // Without the geometry navigation view in this layout, no mode is switched.
        HwBottomNavigationView bottomNavigationView = activityContent.findViewById(R.id.button_geometry_measure);
        int modeIndex;

        if (bottomNavigationView == null) {
            return;
        }
        modeIndex = getModeIndex();
        // A recorded auto volume session selects the volume item; lacking depth ability is only
        // logged and does not stop the switch.
        if (modeIndex == AUTO_VOLUME_MEASURE_MODE_INDEX) {
            if (!hasDepthAbility) {
                Log.error(TAG, "is not support mesh");
            }
            bottomNavigationView.setItemChecked(VOLUME_MEASURE_MODE_INDEX);
        } else if (modeIndex == VOLUME_MEASURE_MODE_INDEX) {
            bottomNavigationView.setItemChecked(VOLUME_MEASURE_MODE_INDEX);
             // 支持mesh能力时才自动体积测量
            if (hasDepthAbility) {
                final int autoMeasureIconId = R.id.measure_auto_icon;
                View autoMeasureIcon = activityContent.findViewById(autoMeasureIconId);
                if (autoMeasureIcon != null) {
                    autoMeasureIcon.performClick();
                }
            }
        } else {
            bottomNavigationView.setItemChecked(modeIndex);
        }
    }

    /**
     * Appends the data plus a CRLF in UTF-8, opening and closing the file on every call; write
     * failures are logged and the line is lost.
     */
    private static void writeDataToFile(String filePath, String data) {
        BufferedWriter bufferedWriter = null;
        OutputStream writer = null;
        try {
            writer = new FileOutputStream(filePath, true);
            bufferedWriter = new BufferedWriter(new OutputStreamWriter(writer, CHARSET_NAME));
            bufferedWriter.write(data + LINE_SEPARATOR);
        } catch (IOException exception) {
            Log.error(TAG, "writeDataToFile write data failed!");
        } finally {
            closeSilently(bufferedWriter);
            closeSilently(writer);
        }
    }

    /**
     * 输出面积测量结果
     * @param TGPositionList 标注点的世界坐标点集
     */
    public static void writeResultInAreaMeasureMode(ArrayList<Vector3> TGPositionList) {
        // Runs while either replay or recording is on; lengths are converted from metres to
        // centimetres before writing.
        if (!IS_START_REPLAY && !IS_START_RECORD) {
            return;
        }
        if (TGPositionList == null) {
            return;
        }
        // Four points are treated as a rectangle: sides from point 0 to 1 and point 0 to 3. For
        // example, 0.5 m and 0.2 m write 50, 20 and an area of 1000 cm².
        if (TGPositionList.size() == RECT_MAX_POINT_NUM) {
            double distance1 = SceneKitUtils.calcDistance(CollectionUtil.getListPoint(TGPositionList, 0),
                CollectionUtil.getListPoint(TGPositionList, 1)) * METER_TO_CM_UNIT_CONVERSION;
            double distance2 = SceneKitUtils.calcDistance(CollectionUtil.getListPoint(TGPositionList, 0),
                CollectionUtil.getListPoint(TGPositionList, 3)) * METER_TO_CM_UNIT_CONVERSION;
            writeResultToFile(String.valueOf(distance1));
            writeResultToFile(String.valueOf(distance2));
            writeResultToFile(String.valueOf(distance1 * distance2));
        }
        // Three points are treated as a circle with radius from point 0 to 1. For example, 0.1 m
        // writes 10 and an area of about 314.16 cm². Any other point count writes nothing.
        if (TGPositionList.size() == CIRCLE_MAX_POINT_NUM) {
            double distance = SceneKitUtils.calcDistance(CollectionUtil.getListPoint(TGPositionList, 0),
                CollectionUtil.getListPoint(TGPositionList, 1)) * METER_TO_CM_UNIT_CONVERSION;
            writeResultToFile(String.valueOf(distance));
            writeResultToFile(String.valueOf(distance * distance * Math.PI));
        }
    }

    /**
     * 写入高度测量结果到文件
     * @param heightTGRenderer 高度测量渲染类
     */
    public static void writeResultInHeightMeasureMode(SceneKitHeightRenderer heightTGRenderer) {
        // Writes the distance from head point to foot point in centimetres, for example 1.75 m
        // writes 175.0.
        if (!IS_START_REPLAY && !IS_START_RECORD) {
            return;
        }
        if (heightTGRenderer == null) {
            return;
        }

        double distance = SceneKitUtils.calcDistance(heightTGRenderer.getHeadPoint(), heightTGRenderer.getFootPoint())
            * METER_TO_CM_UNIT_CONVERSION;
        writeResultToFile(String.valueOf(distance));
    }

    /**
     * 输出直线测量结果
     * @param lineRenderer 直线渲染类
     */
    public static void writeResultInLineMeasureMode(SceneKitLineRenderer lineRenderer) {
        // Writes the length between the start and end positions in centimetres.
        if (!IS_START_REPLAY && !IS_START_RECORD) {
            return;
        }
        if (lineRenderer == null) {
            return;
        }
        double distance = SceneKitUtils.calcDistance(lineRenderer.getStartPosition(),
            lineRenderer.getEndPosition()) * METER_TO_CM_UNIT_CONVERSION;
        writeResultToFile(String.valueOf(distance));

    }

    /**
     * 输出体积测量结果
     * @param TGPositionList 标注点的世界坐标点集
     */
    public static void writeResultInVolumeMeasureMode(ArrayList<Vector3> TGPositionList) {
        // Writes nothing unless a volume click has armed the flag and at least eight cube points
        // exist.
        if (!IS_START_REPLAY && !IS_START_RECORD) {
            return;
        }
        if (!sIsNeedWriteResultToFile) {
            return;
        }
        if (TGPositionList == null) {
            return;
        }
        if (TGPositionList.size() < CUBE_MAX_POINT_NUM) {
            return;
        }
        // Cleared before writing so the same click produces only one set of result lines, even if
        // later frames pass the cube again.
        sIsNeedWriteResultToFile = false;

        // Edges are measured from point 0 to points 1, 3 and 4. For example, 0.3, 0.2 and 0.4 m
        // write 30, 20, 40 and a volume of 24000 cm³.
        double width = SceneKitUtils.calcDistance(CollectionUtil.getListPoint(TGPositionList, 0),
            CollectionUtil.getListPoint(TGPositionList, 1)) * METER_TO_CM_UNIT_CONVERSION;
        double height = SceneKitUtils.calcDistance(CollectionUtil.getListPoint(TGPositionList, 0),
            CollectionUtil.getListPoint(TGPositionList, 3)) * METER_TO_CM_UNIT_CONVERSION;
        double length = SceneKitUtils.calcDistance(CollectionUtil.getListPoint(TGPositionList, 0),
            CollectionUtil.getListPoint(TGPositionList, 4)) * METER_TO_CM_UNIT_CONVERSION;
        writeResultToFile(String.valueOf(width));
        writeResultToFile(String.valueOf(height));
        writeResultToFile(String.valueOf(length));
        writeResultToFile(String.valueOf(width * length * height));
    }

    /**
     * Results go to a time-stamped text file in the download folder; if the file can neither be
     * found nor created, the value is dropped.
     */
    private static void writeResultToFile(String data) {
        String resultFilePath = DOWNLOAD_PATH + RESULT_FILE_NAME;
        File resultFile = new File(resultFilePath);
        try {
            if (!resultFile.exists()) {
                boolean createSuccess = resultFile.createNewFile();
                if (!createSuccess) {
                    Log.error(TAG, "createNewFile timestamp file failed");
                    return;
                }
            }
        } catch (IOException exception) {
            Log.error(TAG, "writeResultToFile create file failed!");
            return;
        }

        Log.debug(TAG, "writeResultToFile result = " + data);
        writeDataToFile(resultFilePath, data);
    }

    /**
     * 写入对应模式的时间戳数据到文件
     *
     * @param measureMode 测量模式
     * @param timestamp 当前帧的时间戳
     */
    public static void writeTimestamp(MeasureMode measureMode, long timestamp) {
        // Only runs while recording; it picks the writer that matches the mode's concrete type and
        // ignores other modes.
        if (!IS_START_RECORD) {
            return;
        }

        if (measureMode == null) {
            return;
        }

        if (measureMode instanceof LineMeasureMode) {
            writeTimestampInLineMeasureMode((LineMeasureMode) measureMode, timestamp);
        } else if (measureMode instanceof AutoVolumeMeasureMode) {
            writeTimestampInAutoVolumeMeasureMode((AutoVolumeMeasureMode) measureMode, timestamp);
        } else if (measureMode instanceof ManualVolumeMeasureMode) {
            writeTimestampInManualVolumeMeasureMode((ManualVolumeMeasureMode) measureMode, timestamp);
        } else if (measureMode instanceof HeightMeasureMode) {
            writeTimestampInHeightMeasureMode((HeightMeasureMode) measureMode, timestamp);
        }
    }

    /**
     * A recorded auto volume measurement arms the result flag and writes a click record with no
     * detector values.
     */
    private static void writeTimestampInAutoVolumeMeasureMode(AutoVolumeMeasureMode autoVolumeMeasureMode,
        long timestamp) {
        if (autoVolumeMeasureMode.isNeedSolidCube()) {
            sIsNeedWriteResultToFile = true;
            String result = spliceData(timestamp, true, new int[0]);
            writeTimestampToFile(result, AUTO_VOLUME_MEASURE_MODE_INDEX);
        }
    }

    /**
     * A click and a face result in the same frame produce two records with one timestamp; replay
     * consumes them on consecutive frames.
     */
    private static void writeTimestampInHeightMeasureMode(HeightMeasureMode heightMeasureMode, long timestamp) {
        if (heightMeasureMode.isMeasureClicking()) {
            String result = spliceData(timestamp, true, new int[0]);
            writeTimestampToFile(result, HEIGHT_MEASURE_MODE_INDEX);
        }

        // Face results are written as a separate non-click record, and only when there is at least
        // one value.
        final int[] detectorResult = heightMeasureMode.getFaceResultForDfx();
        if (detectorResult != null && detectorResult.length > 0) {
            String result = spliceData(timestamp, false, detectorResult);
            writeTimestampToFile(result, HEIGHT_MEASURE_MODE_INDEX);
        }
    }

    /**
     * Edge adsorption values are written as a non-click record only when no click is happening; on
     * a click they travel in the click record instead.
     */
    private static void writeTimestampInLineMeasureMode(LineMeasureMode lineMeasureMode, long timestamp) {
        final int[] detectorResult = lineMeasureMode.getEdgeAdsorptionResult();
        boolean isClicking = lineMeasureMode.isMeasureClicking();
        if (detectorResult != null && detectorResult.length > 0 && !isClicking) {
            Log.debug(TAG, "edgeAdsorptionResult = " + Arrays.toString(detectorResult));
            String result = spliceData(timestamp, false, detectorResult);
            writeTimestampToFile(result, LINE_MEASURE_MODE_INDEX);
        }
        // The click record carries the current adsorption values, possibly none, so replay
        // restores both in one frame.
        if (isClicking) {
            String result = spliceData(timestamp, true, detectorResult);
            writeTimestampToFile(result, LINE_MEASURE_MODE_INDEX);
        }
    }

    /**
     * A manual volume click arms the result flag and writes a click record with no detector
     * values.
     */
    private static void writeTimestampInManualVolumeMeasureMode(ManualVolumeMeasureMode manualVolumeMeasureMode,
        long timestamp) {
        if (manualVolumeMeasureMode.hasMeasureClicking()) {
            sIsNeedWriteResultToFile = true;
            String result = spliceData(timestamp, true, new int[0]);
            writeTimestampToFile(result, VOLUME_MEASURE_MODE_INDEX);
        }
    }

    /**
     * Creates the data directory and file on first use, writes the header when a frame status file
     * is waiting, then appends the record. The mode type is written only as part of that header.
     */
    private static void writeTimestampToFile(String writeData, int modeType) {
        Log.debug(TAG, "writeTimestampToFile writeData = " + writeData);

        String infoFilePath = HIT_DATA_DIRECTORY + File.separator + HIT_INFO_FILE_NAME;
        File fileInfo = new File(infoFilePath);
        // If the directory or file cannot be created, the record is dropped.
        if (!fileInfo.exists()) {
            try {
                File infoDirectory = new File(HIT_DATA_DIRECTORY);
                if (!infoDirectory.exists()) {
                    boolean mkdirSuccess = infoDirectory.mkdirs();
                    if (!mkdirSuccess) {
                        Log.error(TAG, "mkdirs infoDirectory failed");
                        return;
                    }
                }

                boolean createSuccess = fileInfo.createNewFile();
                if (!createSuccess) {
                    Log.error(TAG, "createNewFile timestamp file failed");
                    return;
                }
            } catch (IOException exception) {
                Log.error(TAG, "writeTimestampToFile create file failed!");
                return;
            }
        }

        // The header is written in front of the record only when the status file gave a timestamp,
        // which keeps the mode index and first timestamp as the first two lines that replay skips.
        String firstTimestamp = getFirstTimestamp();
        if (!StorageUtil.isEmptyString(firstTimestamp)) {
            writeDataToFile(infoFilePath, String.valueOf(modeType));
            writeDataToFile(infoFilePath, firstTimestamp);
        }
        writeDataToFile(infoFilePath, writeData);
    }

    /**
     * One parsed replay record: frame timestamp, whether a measure click happened, and detector
     * values, which can be empty but are never null when built by calculateTimestamp.
     */
    private static class AutoData {
        private long mTimestamp;

        private boolean mIsClick;

        private int[] mDetectorResult;

        AutoData(long timestamp, boolean isClick, int[] detectorResult) {
            mTimestamp = timestamp;
            mIsClick = isClick;
            mDetectorResult = detectorResult;
        }

        /**
         * Returns a copy so callers cannot change the values stored in the record.
         */
        public int[] getDetectorResult() {
            return mDetectorResult.clone();
        }

        public long getTimestamp() {
            return mTimestamp;
        }

        public boolean isClick() {
            return mIsClick;
        }
    }
}
