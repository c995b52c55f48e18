/*
 * Keeps a capped in-memory list of measurement records, each a JSON object plus an optional
 * Drawable image, and shows them in a swipeable list inside a panel found in the main view.
 * Records arrive through saveRecordData, and their images arrive later through saveRecordImage,
 * which matches on the record's "id" field. showHistoryRecordView sorts the list by descending id,
 * sizes the panel for the last rotation and reveals it. Tapping a row replays its stored result
 * through DisplayMeasureResult according to the "mode" field. Swipe-delete and the delete-all
 * dialog remove records and report through the HistoryRecordCallback, which those paths and the
 * full-list path call directly.
 */
package com.huawei.ar.measure.historyrecord;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.View;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeInfo;
import android.widget.Button;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.huawei.ar.measure.R;
import com.huawei.ar.measure.utils.AppUtil;
import com.huawei.ar.measure.utils.DisplayMeasureResult;
import com.huawei.ar.measure.utils.Log;
import com.huawei.ar.measure.utils.ReporterWrap;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Tag of measurement result and display of historical measurement records
 */
public class HistoryRecord {
    private static final String TAG = "HistoryRecord";
    /**
     * Initial capacity only; the list can grow until MAXIMUM_HISTORY_RECORD is reached.
     */
    private static final int INIT_HISTORY_RECORD = 10;
    /**
     * Checked in saveRecordData: once 128 records are held, each further record is refused and the
     * callback shows a toast instead.
     */
    private static final int MAXIMUM_HISTORY_RECORD = 128;
    /**
     * Halving divisor: portrait tablet margins get half of the 25% width share on each side, and
     * the non-portrait panel width is half of screenHeight.
     */
    private static final int HALF_SCREEN_SPACE = 2;
    /**
     * Portrait tablet side margin is screenWidth * 0.25 / 2, so a 1600 px wide screen gives 200 px
     * on each side.
     */
    private static final double MINIMUM_PORTRAIT_RECORD_PERCENTAGE = 0.25;
    /**
     * On tablets the delete-all dialog is this fraction of screen width, for example 1600 * 0.42 =
     * 672 px.
     */
    private static final double TABLE_PORTRAIT_DELETE_ALL_PERCENTAGE = 0.42;
    /**
     * Internal keys used only inside displayHistoryRecord to pick a formatter and display call
     * after the mode string has been mapped.
     */
    private static final int AREA_MODE_RECT_AREA = 20;
    private static final int AREA_MODE_CIRCLE_AREA = 22;
    private static final int LINE_MODE_LENGTH = 10;
    private static final int VOLUME_MODE_VOLUME = 30;
    /**
     * Compared against the record's "areaType" value to choose the circle or rectangle display.
     */
    private static final String RECT_NAME = "Rect";
    private static final String CIRCLE_NAME = "Circle";
    /**
     * JSON keys read from every record with getString, which throws JSONException when a key is
     * absent.
     */
    private static final String AREA_PERIMETER = "perimeter";
    private static final String AREA_TYPE = "areaType";
    private static final String CIRCLE_RADIUS = "radius";
    private static final String HEIGHT_INFORMATION = "height";
    private static final String LENGTH_INFORMATION = "length";
    private static final String MEASURE_MODE_NAME = "mode";
    /**
     * Parsed as an int to sort records, to match images to records and to identify the record
     * passed to the delete callback.
     */
    private static final String RECORD_UNIQUE_ID = "id";
    private static final String RECT_DIAGONAL = "diagonal";
    private static final String WIDTH_INFORMATION = "width";
    /**
     * Handed to RecordViewAdapter in initHistoryView; each add, remove or clear here is followed
     * by notifyDataSetChanged so the list view redraws.
     */
    private ArrayList<RecordStructure> mHistoryRecords;
    /**
     * Updated by adjustOrientation; adjustHistoryRecordSize treats only ROTATION_0 as portrait and
     * every other rotation as landscape.
     */
    private int mOrientation = Surface.ROTATION_0;
    private final Context mContext;
    private final View mMainView;
    private final DisplayMeasureResult mDisplayHistoryRecord;
    private RelativeLayout mRecordHistoryView;
    private View mDeleteAllDialog;
    private RecordViewSwipe mRecordListsView;
    private RecordViewAdapter mAdapter;
    /**
     * Assigned only through setHistoryRecordCallback, which ignores null.
     */
    private HistoryRecordCallback mHistoryRecordCallback = null;

    /**
     * The list must exist before initHistoryView gives it to the adapter, and the views must be
     * looked up before the listeners and accessibility delegates are attached to them, so these
     * steps run in this order.
     */
    public HistoryRecord(Context context, View mainView, DisplayMeasureResult displayMeasureResult) {
        mContext = context;
        mMainView = mainView;
        mDisplayHistoryRecord = displayMeasureResult;
        mHistoryRecords = new ArrayList<>(INIT_HISTORY_RECORD);
        initHistoryView();
        initHistoryClickListener();
        initHistoryDescription();
    }

    /**
     * Tablets get a centred dialog of fixed width; phones get a full-width sheet pinned to the
     * bottom edge with height wrapping its content.
     */
    private void adjustDeleteAllDialogSize(int screenWidth) {
        int dialogWidth = (int) (screenWidth * TABLE_PORTRAIT_DELETE_ALL_PERCENTAGE);
        RelativeLayout.LayoutParams layoutParams = null;
        if (AppUtil.isTablet()) {
            layoutParams = new RelativeLayout.LayoutParams(
                    dialogWidth, RelativeLayout.LayoutParams.WRAP_CONTENT);
            layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        } else {
            layoutParams = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        }
        mDeleteAllDialog.setLayoutParams(layoutParams);
    }

    /**
     * Portrait uses full width and the given height, with side margins only on tablets. Any other
     * rotation uses width screenHeight / 2 and height screenWidth, centred; for example arguments
     * 1080 and 2340 give a 1170 x 1080 panel.
     */
    private void adjustHistoryRecordSize(int screenWidth, int screenHeight) {
        int spacing = (int) (screenWidth * MINIMUM_PORTRAIT_RECORD_PERCENTAGE / HALF_SCREEN_SPACE);
        RelativeLayout.LayoutParams layoutParams = null;
        if (mOrientation == Surface.ROTATION_0) {
            layoutParams = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT, screenHeight);
            layoutParams.bottomMargin = 0;
            if (AppUtil.isTablet()) {
                layoutParams.setMargins(spacing, 0, spacing, 0);
            } else {
                layoutParams.setMargins(0, 0, 0, 0);
            }
        } else {
            layoutParams = new RelativeLayout.LayoutParams(screenHeight / HALF_SCREEN_SPACE, screenWidth);
            layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        }
        mRecordHistoryView.setLayoutParams(layoutParams);
    }

    /**
     * The swipe menu is closed only when records exist.
     */
    private void closeHistoryDeleteMenu() {
        if (!isRecordListEmpty()) {
            mRecordListsView.closeMenuNow();
        }
    }

    /**
     * The count is reported before clearing so that it reflects the number removed. The list is
     * then emptied and the adapter refreshed, the callback is told, and both the panel and the
     * dialog are hidden.
     */
    private void confirmDeleteAllRecord() {
        ReporterWrap.atDeleteAllRecords(mHistoryRecords.size());
        mHistoryRecords.clear();
        mAdapter.notifyDataSetChanged();
        mHistoryRecordCallback.deleteAllRecordsPostProcess();
        updateHistoryRecordVisible(false);
        updateDeleteAllDialogVisible(false);
    }

    /**
     * Runs after the item has already left the list; the removed record's "mode" and "id" are read
     * so the callback can act on the matching measurement. If either field is missing or the id is
     * not numeric, the error is logged and no callback or report happens.
     */
    private void deleteHistoryRecord(RecordStructure recordItem) {
        JSONObject jsonData = recordItem.getRecordData();
        if (jsonData == null) {
            Log.warn(TAG, "deleteHistoryRecord jsonData is null.");
            return;
        }
        try {
            String mode = jsonData.getString(MEASURE_MODE_NAME);
            int id = Integer.parseInt(jsonData.getString(RECORD_UNIQUE_ID));
            mHistoryRecordCallback.deleteSingleRecordPostProcess(mode, id);
            ReporterWrap.atDeleteSingleRecord(mode);
        } catch (JSONException error) {
            Log.error(TAG, "deleteHistoryRecord json exception.");
        } catch (NumberFormatException error) {
            Log.error(TAG, "deleteHistoryRecord NumberFormatException exception.");
        }
    }

    /**
     * Dispatch happens in two steps: the "mode" string maps to an internal key, and the key picks
     * a formatter and display method. Both volume mode names share one path. For area records,
     * "areaType" chooses circle or rectangle, and any other value shows nothing. An unknown mode
     * name leaves -1 and only logs a warning. A missing "mode" or "areaType" key ends in the catch
     * block.
     */
    private void displayHistoryRecord(JSONObject recordJson, MotionEvent event) {
        if (recordJson == null) {
            Log.warn(TAG, "displayHistoryRecord recordJson is null.");
            return;
        }
        try {
            // Stays -1 when the mode name matches no case, so the second switch falls through to
            // its default branch.
            int measureMode = -1;
            String nameMode = recordJson.getString(MEASURE_MODE_NAME);
            switch (nameMode) {
                case "ManualVolumeMeasureMode":
                    measureMode = VOLUME_MODE_VOLUME;
                    break;
                case "AutoVolumeMeasureMode":
                    measureMode = VOLUME_MODE_VOLUME;
                    break;
                case "LineMeasureMode":
                    measureMode = LINE_MODE_LENGTH;
                    break;
                case "AreaMeasureMode":
                    measureMode = AREA_MODE_RECT_AREA;
                    break;
                default:
                    break;
            }
            ArrayList<String> resultList = null;
            switch (measureMode) {
                case VOLUME_MODE_VOLUME:
                    resultList = getVolumeDisplay(recordJson);
                    mDisplayHistoryRecord.displayHistoryVolumeModeVolumeResult(event, resultList);
                    break;
                case LINE_MODE_LENGTH:
                    String lineLengthStr = getLineDisplay(recordJson);
                    mDisplayHistoryRecord.displayLineModeResult(event, lineLengthStr);
                    break;
                case AREA_MODE_RECT_AREA:
                    if (CIRCLE_NAME.equals(recordJson.getString(AREA_TYPE))) {
                        resultList = getCircleDisplay(recordJson);
                        mDisplayHistoryRecord.displayAreaModeCircleAreaResult(event, resultList);
                    }
                    if (RECT_NAME.equals(recordJson.getString(AREA_TYPE))) {
                        resultList = getRectangularDisplay(recordJson);
                        mDisplayHistoryRecord.displayAreaModeRectAreaResult(event, resultList);
                    }
                    break;
                default:
                    Log.warn(TAG, "updateDisplay measureMode error.");
            }
        } catch (JSONException error) {
            Log.error(TAG, "updateDisplay OnTouchListener json exception.");
        }
    }

    /**
     * Fills the list in the order radius, area, perimeter, and passes it on in that order. If a
     * key is missing, the list keeps only the values read before it.
     */
    private ArrayList<String> getCircleDisplay(JSONObject recordJson) {
        ArrayList<String> resultList = new ArrayList<>();
        try {
            resultList.add(recordJson.getString(CIRCLE_RADIUS));
            resultList.add(recordJson.getString("areaStr"));
            resultList.add(recordJson.getString(AREA_PERIMETER));
        } catch (JSONException error) {
            Log.error(TAG, "getCircleDisplay json exception.");
        }
        return resultList;
    }

    /**
     * Returns an empty string when "lengthStr" is absent, so the display call still runs with no
     * text.
     */
    private String getLineDisplay(JSONObject recordJson) {
        String lineMeasureStr = "";
        try {
            lineMeasureStr = recordJson.getString("lengthStr");
        } catch (JSONException error) {
            Log.error(TAG, "getLineDisplay json exception.");
        }
        return lineMeasureStr;
    }

    /**
     * Returns null for any index outside 0..size-1; for example, with 3 records an index of 3 or
     * -1 yields null and a warning.
     */
    private RecordStructure getRecordByIndex(int recordIndex) {
        if (recordIndex < 0 || recordIndex > (mHistoryRecords.size() - 1)) {
            Log.warn(TAG, "getRecordByIndex recordIndex invalid.");
            return null;
        }
        return mHistoryRecords.get(recordIndex);
    }

    /**
     * Order is width, height, area, diagonal, perimeter. A missing key truncates the list at that
     * point.
     */
    private ArrayList<String> getRectangularDisplay(JSONObject recordJson) {
        ArrayList<String> resultList = new ArrayList<>();
        try {
            resultList.add(recordJson.getString(WIDTH_INFORMATION));
            resultList.add(recordJson.getString(HEIGHT_INFORMATION));
            resultList.add(recordJson.getString("areaStr"));
            resultList.add(recordJson.getString(RECT_DIAGONAL));
            resultList.add(recordJson.getString(AREA_PERIMETER));
        } catch (JSONException error) {
            Log.error(TAG, "getRectangularDisplay json exception.");
        }
        return resultList;
    }

    /**
     * Order is volume, length, width, height, matching the preset capacity of 4.
     */
    private ArrayList<String> getVolumeDisplay(JSONObject recordJson) {
        ArrayList<String> resultList = new ArrayList<>(4);
        try {
            resultList.add(recordJson.getString("volumeStr"));
            resultList.add(recordJson.getString(LENGTH_INFORMATION));
            resultList.add(recordJson.getString(WIDTH_INFORMATION));
            resultList.add(recordJson.getString(HEIGHT_INFORMATION));
        } catch (JSONException error) {
            Log.error(TAG, "getVolumeDisplay json exception.");
        }
        return resultList;
    }

    /**
     * The delete-all button opens the dialog and moves accessibility focus to its statement text.
     * Cancel and a tap on the dialog's mask close it, while clear runs confirmDeleteAllRecord.
     */
    private void initDeleteAllDialogClickListener() {
        View detailDescription = mMainView.findViewById(R.id.delete_all_dialog_statement);
        View mask = mMainView.findViewById(R.id.history_delete_all_dialog_mask);
        mMainView.findViewById(R.id.delete_all_record).setOnClickListener((view) -> {
            updateDeleteAllDialogVisible(true);
            detailDescription.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_FOCUSED);
        });
        mDeleteAllDialog.findViewById(R.id.delete_all_dialog_cancle).setOnClickListener((view) -> {
            updateDeleteAllDialogVisible(false);
        });
        mDeleteAllDialog.findViewById(R.id.delete_all_dialog_clear).setOnClickListener((view) -> {
            confirmDeleteAllRecord();
        });
        mask.setOnClickListener((view) -> {
            updateDeleteAllDialogVisible(false);
        });
    }

    /**
     * Makes accessibility services announce the view as a Button, whatever its real class is.
     */
    private void initHistoryButtonDescription(View view) {
        view.setAccessibilityDelegate(new View.AccessibilityDelegate() {
            @Override
            public void onInitializeAccessibilityNodeInfo(View view, AccessibilityNodeInfo info) {
                super.onInitializeAccessibilityNodeInfo(view, info);
                info.setClassName(Button.class.getName());
            }
        });
    }

    /**
     * A tap on the mask or on the cancel button hides the panel. The row listener resolves indices
     * through getRecordByIndex, so stale or out-of-range indices are ignored.
     */
    private void initHistoryClickListener() {
        View mask = mMainView.findViewById(R.id.history_record_mask);
        View historyButton = mMainView.findViewById(R.id.cancel_record_view);
        mask.setOnClickListener((view) -> {
            updateHistoryRecordVisible(false);
        });
        historyButton.setOnClickListener((view) -> {
            updateHistoryRecordVisible(false);
        });

        mRecordListsView.setItemClickListener(new RecordViewSwipe.OnRecordClickListener() {
            @Override
            public void onRecordDeleteClick(int recordIndex, String tag) {
                RecordStructure recordItem = getRecordByIndex(recordIndex);
                if (recordItem == null) {
                    return;
                }
                // The entry is removed by index first, while recordItem still holds it, so
                // deleteHistoryRecord can read its JSON afterwards.
                mHistoryRecords.remove(recordIndex);
                deleteHistoryRecord(recordItem);
                mAdapter.notifyDataSetChanged();

                // Removing the last record also hides the panel, so an empty list is never left on
                // screen.
                if (mHistoryRecords.isEmpty()){
                    updateHistoryRecordVisible(false);
                }
            }

            @Override
            public void onRecordDisplayClick(int recordIndex, MotionEvent event) {
                RecordStructure recordItem = getRecordByIndex(recordIndex);
                if (recordItem == null) {
                    return;
                }
                JSONObject recordJson = recordItem.getRecordData();
                // Passes the touch event so DisplayMeasureResult can use it together with the
                // stored result.
                displayHistoryRecord(recordJson, event);
            }
        });
        initDeleteAllDialogClickListener();
    }

    /**
     * Scroll events from the record list are dropped before reaching accessibility services. The
     * title loses its click action, and the delete-all button is described as a button.
     */
    private void initHistoryDescription() {
        mRecordListsView.setAccessibilityDelegate(new View.AccessibilityDelegate() {
            @Override
            public void sendAccessibilityEvent(View host, int eventType) {
                if (eventType == AccessibilityEvent.TYPE_VIEW_SCROLLED) {
                    return;
                }
                super.sendAccessibilityEvent(host, eventType);
            }
        });
        View title = mMainView.findViewById(R.id.measure_record_text);
        title.setAccessibilityDelegate(new View.AccessibilityDelegate() {
            @Override
            public void onInitializeAccessibilityNodeInfo(View v, AccessibilityNodeInfo info) {
                super.onInitializeAccessibilityNodeInfo(v, info);
                info.setClickable(false);
                info.removeAction(AccessibilityNodeInfo.AccessibilityAction.ACTION_CLICK);
            }
        });
        initHistoryButtonDescription(mMainView.findViewById(R.id.delete_all_record));
    }

    /**
     * All views come from mMainView by id. The list view is assigned to a RecordViewSwipe field,
     * so that id must refer to that type. Items are laid out vertically by a LinearLayoutManager.
     */
    private void initHistoryView() {
        mRecordHistoryView = mMainView.findViewById(R.id.history_record_layout);
        mDeleteAllDialog = mMainView.findViewById(R.id.history_delete_all_dialog);
        mRecordListsView = mMainView.findViewById(R.id.record_item_lists);
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
        mRecordListsView.setLayoutManager(layoutManager);
        mAdapter = new RecordViewAdapter(mContext, mHistoryRecords);
        mRecordListsView.setAdapter(mAdapter);
    }

    /**
     * Sorts by descending numeric id, so ids 3, 7, 5 become 7, 5, 3. When parsing fails, that
     * comparison is logged and any id not yet parsed counts as 0.
     */
    private void sortRecordList() {
        mHistoryRecords.sort((RecordStructure a, RecordStructure b) -> {
            int aIDFrontEnd = 0;
            int bIDFrontEnd = 0;
            try {
                aIDFrontEnd = Integer.parseInt(a.getRecordData().getString(RECORD_UNIQUE_ID));
                bIDFrontEnd = Integer.parseInt(b.getRecordData().getString(RECORD_UNIQUE_ID));
            } catch (JSONException error) {
                Log.error(TAG, "sortRecordList json exception.");
            } catch (NumberFormatException error) {
                Log.error(TAG, "sortRecordList number format exception.");
            }
            return bIDFrontEnd - aIDFrontEnd;
        });
    }

    /**
     * The dialog and its mask always share one visibility; GONE also removes them from layout.
     */
    private void updateDeleteAllDialogVisible(boolean isVisible) {
        int dialogVisibility = isVisible ? View.VISIBLE : View.GONE;
        mDeleteAllDialog.setVisibility(dialogVisibility);
        View mask = mMainView.findViewById(R.id.history_delete_all_dialog_mask);
        mask.setVisibility(dialogVisibility);
    }

    /**
     * Any open swipe menu on a row is closed first, then the panel and its mask take the same
     * visibility.
     */
    private void updateHistoryRecordVisible(boolean isVisible) {
        closeHistoryDeleteMenu();
        int visibility = isVisible ? View.VISIBLE : View.GONE;
        mRecordHistoryView.setVisibility(visibility);
        View mask = mMainView.findViewById(R.id.history_record_mask);
        mask.setVisibility(visibility);
    }

    /**
     * Adjust the view size of the record screen
     */
    public void adjustHistoryViewSize() {
        // Screen size is read through AppUtil's own context rather than mContext. Width feeds both
        // the panel and the dialog, and height feeds only the panel.
        int screenWidth = AppUtil.getScreenWidth(AppUtil.getContext());
        adjustHistoryRecordSize(screenWidth, AppUtil.getScreenHeight(AppUtil.getContext(), true));
        adjustDeleteAllDialogSize(screenWidth);
    }

    /**
     * Adjust the View Size According to the Screen Rotation Direction
     *
     * @param orientation Screen Rotation Direction
     */
    public void adjustOrientation(int orientation) {
        // The rotation is stored before resizing because adjustHistoryRecordSize reads
        // mOrientation.
        mOrientation = orientation;
        adjustHistoryViewSize();
    }

    /**
     * Obtains a result callback.
     *
     * @return callback instance
     */
    public HistoryRecordCallback getMeasureResultCallback() {
        // Returns null until setHistoryRecordCallback has been given a non-null instance.
        return mHistoryRecordCallback;
    }

    /**
     * Check history record is empty or not
     *
     * @return mHistoryRecords is empty
     */
    public boolean isRecordListEmpty() {
        return mHistoryRecords.isEmpty();
    }

    /**
     * Save History View Record Data.
     *
     * @param recordObj measurement result
     */
    public void saveRecordData(JSONObject recordObj) {
        // A null record is ignored. When the cap is reached, the record is dropped and the
        // callback toast is shown. New records are appended unsorted, and order is restored by
        // sortRecordList on show or on image save.
        if (recordObj == null) {
            Log.warn(TAG, "saveRecordData recordObj is null.");
            return;
        }
        if (mHistoryRecords.size() >= MAXIMUM_HISTORY_RECORD) {
            Log.warn(TAG, "mHistoryRecords is full.");
            mHistoryRecordCallback.showRecordFullToast();
            return;
        }
        RecordStructure recordItem = new RecordStructure(recordObj);
        mHistoryRecords.add(recordItem);
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Save History View Record Images.
     *
     * @param backgroundImage background Drawable
     * @param recordId record id
     */
    public void saveRecordImage(Drawable backgroundImage, int recordId) {
        if ((backgroundImage == null) || (mHistoryRecords == null)) {
            Log.warn(TAG, "saveRecordImage input data is null.");
        }
        // The list is sorted before the search, then scanned linearly for the record whose "id"
        // equals recordId. The image is set only if the record has none yet, so the first image
        // saved for an id stays. The loop stops at the first match, and an unreadable id ends the
        // whole scan in a catch block.
        sortRecordList();
        try {
            for (int i = 0; i < mHistoryRecords.size(); i++) {
                RecordStructure recordItem = getRecordByIndex(i);
                int recordID = Integer.parseInt(recordItem.getRecordData().getString(RECORD_UNIQUE_ID));
                Drawable recordImage = recordItem.getRecordImage();
                if (recordID != recordId) {
                    continue;
                }
                if (recordImage == null) {
                    recordItem.setRecordImage(backgroundImage);
                    mAdapter.notifyDataSetChanged();
                }
                break;
            }
        } catch (JSONException error) {
            Log.error(TAG, "saveRecordImage json exception.");
        } catch (NumberFormatException error) {
            Log.error(TAG, "saveRecordImage NumberFormatException exception.");
        }
    }

    /**
     * Sets the measurement result callback instance.
     *
     * @param historyRecordCallback historyRecordCallback
     */
    public void setHistoryRecordCallback(HistoryRecordCallback historyRecordCallback) {
        // A null argument is logged and ignored, so the previous callback stays in place.
        if (historyRecordCallback == null) {
            Log.warn(TAG, "setHistoryRecordCallback historyRecordCallback is null.");
            return;
        }
        mHistoryRecordCallback = historyRecordCallback;
    }

    /**
     * Open the history page of measurement results.
     */
    public void showHistoryRecordView() {
        // Sorting and resizing happen before the panel becomes visible, so it opens newest first
        // and sized for the last stored rotation.
        if (mHistoryRecords == null) {
            Log.warn(TAG, "showHistoryRecordView mHistoryRecords is null.");
            return;
        }
        sortRecordList();
        adjustHistoryViewSize();
        updateHistoryRecordVisible(true);
        // Moves accessibility focus to the panel title once it is shown.
        mMainView.findViewById(R.id.measure_record_text).sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_FOCUSED);
    }

    /**
     * Callback for measured result management.
     */
    public interface HistoryRecordCallback {
        /**
         * Callback for deleting all records.
         */
        void deleteAllRecordsPostProcess();

        /**
         * Callback for deleting a single record.
         */
        void deleteSingleRecordPostProcess(String measureMode, int id);

        /**
         * Callback for showing the record is full.
         */
        void showRecordFullToast();
    }

    /**
     * Structure of history record view data.
     */
    public static class RecordStructure {
        /**
         * Holds the record's JSON by reference; the image starts null and is filled by
         * saveRecordImage when a matching id arrives.
         */
        private JSONObject mRecordData;
        private Drawable mRecordImage = null;

        public RecordStructure(JSONObject recordData) {
            mRecordData = recordData;
        }

        public JSONObject getRecordData() {
            return mRecordData;
        }

        public Drawable getRecordImage() {
            return mRecordImage;
        }

        public void setRecordData(JSONObject recordData) {
            mRecordData = recordData;
        }

        public void setRecordImage(Drawable recordImage) {
            mRecordImage = recordImage;
        }
    }
}
