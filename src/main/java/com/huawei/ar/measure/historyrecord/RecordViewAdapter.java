/*
 * Shows the measurement records in the swipe list, with each record drawn as either a text row or
 * an image row. getItemViewType chooses the row kind by whether the record has a drawable, and
 * onCreateViewHolder inflates the matching layout. onCreateViewHolder also stores the parent
 * RecordViewSwipe, which onBindViewHolder needs. Each bind registers the delete and display click
 * handlers on that swipe view, then fills the result text, the mode icon and, for image rows, the
 * picture from the record.
 */
package com.huawei.ar.measure.historyrecord;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityNodeInfo;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.huawei.ar.measure.R;
import com.huawei.ar.measure.utils.Log;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 测量记录列表适配器。
 */

public class RecordViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final String TAG = "RecordViewAdapter";

    /**
     * This is the caller's list, not a copy, so getItemCount and every bind read it live, and the
     * caller must notify the adapter after changing it.
     */
    private final ArrayList<HistoryRecord.RecordStructure> mRecordList;

    private final LayoutInflater mRecordInflater;

    // 测量记录列表滑动控制
    private RecordViewSwipe mRecordListsView;

    public RecordViewAdapter(@NonNull Context context,
            @NonNull ArrayList<HistoryRecord.RecordStructure> recordList) {
        mRecordList = recordList;
        mRecordInflater = LayoutInflater.from(context);
    }

    /**
     * If the position is out of range, the holder keeps its current drawable, so a recycled row
     * goes on showing the previous record's picture.
     */
    private void assignImageData(int recordImagePos, RecordImageHolder recordImageHolder) {
        if (recordImageHolder == null) {
            Log.warn(TAG, "assignImageData recordImageHolder is null.");
            return;
        }

        if (recordImagePos < 0 || recordImagePos >= mRecordList.size()) {
            Log.warn(TAG, "assignImageData recordImagePos invalid.");
            return;
        }
        recordImageHolder.recordImage.setImageDrawable(mRecordList.get(recordImagePos).getRecordImage());
    }

    /**
     * Maps the record's "mode" string to 0..3 and then picks the result key and icon from that
     * number. Line mode shows lengthStr as plain text, while area mode and both volume modes parse
     * their string as HTML. An unknown mode only logs an error and leaves the row's earlier text
     * and icon in place. A missing key throws JSONException, which is logged after recordJson has
     * already been replaced.
     */
    private void assignRecordData(int recordIndex, RecordBaseHolder recordHolder) {
        if (recordHolder == null) {
            Log.warn(TAG, "assignRecordData recordHolder is null.");
            return;
        }

        if (recordIndex < 0 || recordIndex >= mRecordList.size()) {
            Log.warn(TAG, "assignRecordData recordIndex invalid.");
            return;
        }
        try {
            JSONObject jsonData = mRecordList.get(recordIndex).getRecordData();
            if (jsonData == null) {
                Log.warn(TAG, "assignRecordData jsonData is null.");
                return;
            }

            recordHolder.recordJson = jsonData;

            int nMeasureMode;
            switch (jsonData.getString("mode")) {
                case "LineMeasureMode":
                    nMeasureMode = 0;
                    break;
                case "AreaMeasureMode":
                    nMeasureMode = 1;
                    break;
                case "ManualVolumeMeasureMode":
                    nMeasureMode = 2;
                    break;
                case "AutoVolumeMeasureMode":
                    nMeasureMode = 3;
                    break;
                default:
                    nMeasureMode = -1;
                    break;
            }

            switch (nMeasureMode) {
                case 0:
                    recordHolder.recordResult.setText(jsonData.getString("lengthStr"));
                    recordHolder.recordMode.setImageResource(R.drawable.ic_history_length);
                    break;
                case 1:
                    recordHolder.recordResult.setText(Html.fromHtml(jsonData.getString("areaStr"), 0));
                    recordHolder.recordMode.setImageResource(R.drawable.ic_history_area);
                    break;
                case 2:
                case 3:
                    recordHolder.recordResult.setText(Html.fromHtml(jsonData.getString("volumeStr"), 0));
                    recordHolder.recordMode.setImageResource(R.drawable.ic_history_volume);
                    break;
                default:
                    Log.error(TAG, "assignRecordData measure mode error.");
                    break;
            }
        } catch (JSONException recordException) {
            Log.error(TAG, "assignRecordData json exception.");
        }
    }

    @Override
    public int getItemCount() {
        return mRecordList.size();
    }

    @Override
    public int getItemViewType(int recordPos) {
        // Out-of-range positions fall back to the text type so that a layout is still chosen.
        if (recordPos < 0 || recordPos >= mRecordList.size()) {
            Log.warn(TAG, "getItemViewType recordPos invalid.");
            return RecordType.RECORD_TYPE_TEXT.getRecordTypeValue();
        }

        // The returned enum value is the view type that RecyclerView later passes to
        // onCreateViewHolder.
        if (mRecordList.get(recordPos).getRecordImage() == null) {
            return RecordType.RECORD_TYPE_TEXT.getRecordTypeValue();
        }
        return RecordType.RECORD_TYPE_IMAGE.getRecordTypeValue();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder recordHolder, int recordPos) {
        if (recordHolder == null || recordPos < 0) {
            Log.warn(TAG, "onBindViewHolder incorrect input data.");
            return;
        }

        // 绑定删除和展示点击事件监听器
        if (recordHolder.itemView instanceof LinearLayout) {
            // Listeners are rebound on each bind, so each one captures the row's current position.
            // This relies on onCreateViewHolder having already stored a RecordViewSwipe parent in
            // mRecordListsView.
            mRecordListsView.listenDelete((LinearLayout) recordHolder.itemView, recordPos);
            mRecordListsView.listenDisplay((LinearLayout) recordHolder.itemView, recordPos);
        }

        // Text rows get only the result and mode icon, while image rows also get the picture.
        if (recordHolder instanceof RecordDataHolder) {
            assignRecordData(recordPos, (RecordDataHolder) recordHolder);
        } else if (recordHolder instanceof RecordImageHolder) {
            assignRecordData(recordPos, (RecordImageHolder) recordHolder);
            assignImageData(recordPos, (RecordImageHolder) recordHolder);
        } else {
            Log.error(TAG, "onBindViewHolder incorrect format.");
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int recordViewType) {
        // The parent passed here is the RecyclerView itself, so when this list is a
        // RecordViewSwipe, the adapter gains access to it for listener registration.
        if (viewGroup instanceof RecordViewSwipe) {
            mRecordListsView = (RecordViewSwipe) viewGroup;
        }

        // Any type other than text, including the image type, inflates the image layout.
        if (recordViewType == RecordType.RECORD_TYPE_TEXT.getRecordTypeValue()) {
            return new RecordDataHolder(mRecordInflater.inflate(R.layout.history_record_item, viewGroup, false));
        } else {
            return new RecordImageHolder(mRecordInflater.inflate(R.layout.history_record_item_image, viewGroup, false));
        }
    }

    /**
     * Its values are what getItemViewType returns and what onCreateViewHolder compares against.
     */
    private enum RecordType {
        RECORD_TYPE_TEXT(0),
        RECORD_TYPE_IMAGE(1);
        private final int recordTypValue;

        RecordType(int recordTypeValue) {
            recordTypValue = recordTypeValue;
        }

        public int getRecordTypeValue() {
            return recordTypValue;
        }
    }

    /**
     * Both row layouts must contain record_mode, record_result, record_hidden and record_present,
     * because every holder looks all of them up.
     */
    class RecordBaseHolder extends RecyclerView.ViewHolder {
        ImageView recordMode;

        TextView recordResult;

        RelativeLayout recordPresent;

        LinearLayout recordHidden;

        JSONObject recordJson;

        RecordBaseHolder(View recordView) {
            super(recordView);
            recordMode = recordView.findViewById(R.id.record_mode);
            recordResult = recordView.findViewById(R.id.record_result);
            recordHidden = recordView.findViewById(R.id.record_hidden);
            recordPresent = recordView.findViewById(R.id.record_present);

            // Talkback开启时，记录view可被点击
            recordPresent.setAccessibilityDelegate(new View.AccessibilityDelegate() {
                @Override
                public void onInitializeAccessibilityNodeInfo(View host, AccessibilityNodeInfo node) {
                    super.onInitializeAccessibilityNodeInfo(host, node);
                    // A clickable node lets accessibility services offer a click action, which
                    // reaches the listener set in listenDisplay.
                    node.setClickable(true);
                }
            });
        }
    }

    class RecordDataHolder extends RecordBaseHolder {
        RecordDataHolder(View recordView) {
            super(recordView);
        }
    }

    /**
     * Adds the picture view, which only the image layout provides.
     */
    class RecordImageHolder extends RecordBaseHolder {
        ImageView recordImage;

        RecordImageHolder(View recordView) {
            super(recordView);
            recordImage = recordView.findViewById(R.id.record_image);
        }
    }
}
