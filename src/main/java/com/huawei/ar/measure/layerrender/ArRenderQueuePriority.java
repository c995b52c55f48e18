package com.huawei.ar.measure.layerrender;

import com.huawei.ar.measure.utils.Log;
import com.huawei.igraphicskit.IGFXObject;

import java.util.ArrayList;

/**
 * Render queue priorities for the nodes drawn by the layer renderer.
 *
 */
public class ArRenderQueuePriority {
    /**
     * Priority of the circle.
     */
    public static final int CIRCLE_PRIORITY = IGFXObject.IGFXIGFXRenderQueue.IGRAPHICS_PRIORITY_8.swigValue();
    private static final String TAG = "ArRenderQueuePriority";

    /**
     * First layer priority.
     */
    public static final int FIRST_LAYER_PRIORITY = 1;

    /**
     * Second layer priority.
     */
    public static final int SECOND_LAYER_PRIORITY = 2;

    /**
     * Third layer priority.
     */
    public static final int THIRD_LAYER_PRIORITY = 3;

    /**
     * The increment between text box priorities of consecutive lines.
     */
    private static final int PRIORITY_STEP = 2;

    /**
     * Starts false, so updatePriority leaves the text boxes untouched until setPriorityDirty(true)
     * has been called.
     */
    private boolean mIsLineDirty = false;

    /**
     * Fourth layer priority.
     */
    public static final int FOURTH_LAYER_PRIORITY = 4;

    /**
     * Priority of the black text.
     */
    public static final int BLACK_TEXT_PRIORITY = IGFXObject.IGFXIGFXRenderQueue.IGRAPHICS_PRIORITY_8.swigValue()
            + PRIORITY_STEP + 2;

    /**
     * Priority of the blue text box; each further line's text box is raised by PRIORITY_STEP.
     */
    public static final int BLUE_TEXT_BOX_RECT_PRIORITY = IGFXObject.IGFXIGFXRenderQueue.IGRAPHICS_PRIORITY_1.swigValue()
            + PRIORITY_STEP + 1;

    /**
     * Maximum render queue number of the graphics kit.
     */
    public static final int GRAPHICS_KIT_MAX_QUEUE_NUM = IGFXObject.IGFXIGFXRenderQueue.IGRAPHICS_PRIORITY_MAX.swigValue();

    /**
     * Priority of the white text box.
     */
    public static final int WHITE_TEXT_BOX_RECT_PRIORITY = IGFXObject.IGFXIGFXRenderQueue.IGRAPHICS_PRIORITY_7.swigValue()
            + PRIORITY_STEP + 1;

    /**
     * Priority of the white line.
     */
    public static final int WHITE_LINE_PRIORITY = IGFXObject.IGFXIGFXRenderQueue.IGRAPHICS_PRIORITY_7.swigValue()
            + PRIORITY_STEP - 1;

    /**
     * Priority of the outside ring of the circle.
     */
    public static final int CIRCLE_OUTSIDE_RING_PRIORITY = IGFXObject.IGFXIGFXRenderQueue.IGRAPHICS_PRIORITY_1.swigValue()
            - 1;

    /**
     * Priority of the white text.
     */
    public static final int WHITE_TEXT_PRIORITY = IGFXObject.IGFXIGFXRenderQueue.IGRAPHICS_PRIORITY_1.swigValue()
            + PRIORITY_STEP + 2;

    /**
     * Priority of the white pointer.
     */
    public static final int WHITE_POINTER_PRIORITY = IGFXObject.IGFXIGFXRenderQueue.IGRAPHICS_PRIORITY_7.swigValue()
            + PRIORITY_STEP;

    /**
     * Priority of the concentric circle.
     */
    public static final int CONCENTRIC_CIRCLE_PRIORITY = IGFXObject.IGFXIGFXRenderQueue.IGRAPHICS_PRIORITY_1.swigValue();

    /**
     * Priority of the blue line.
     */
    public static final int BLUE_LINE_PRIORITY = IGFXObject.IGFXIGFXRenderQueue.IGRAPHICS_PRIORITY_1.swigValue()
            + PRIORITY_STEP - 1;

    /**
     * Priority of the blue pointer.
     */
    public static final int BLUE_POINTER_PRIORITY = IGFXObject.IGFXIGFXRenderQueue.IGRAPHICS_PRIORITY_1.swigValue()
            + PRIORITY_STEP;

    /**
     * Set whether the priority state is dirty.
     *
     * @param isDirty Whether the priority state is dirty.
     */
    public void setPriorityDirty(boolean isDirty) {
        // This only marks the state; the priorities are reassigned on the next updatePriority call
        // that gets a non-empty list.
        mIsLineDirty = isDirty;
    }

    /**
     * Update the text box priorities of the line and height renderers in the list.
     *
     * @param list ArrayList Ruler Renderer list.
     */
    void updatePriority(ArrayList<ArRulerRenderer> list) {
        // A null or empty list returns before the dirty flag is read, so a pending update stays
        // pending for the next call.
        if (list == null || list.size() == 0) {
            Log.error(TAG, "updatePriority input error");
            return;
        }
        // Priorities are recomputed once per setPriorityDirty(true), not on every call.
        if (!mIsLineDirty) {
            return;
        }
        // Line and height renderers share one counter in list order, so each gets its own text box
        // priority. Other renderer types are skipped without using a slot.
        int lineId = 0;
        for (ArRulerRenderer renderer : list) {
            if (renderer instanceof ArLineRenderer) {
                ((ArLineRenderer) renderer).setTextBoxPriority(BLUE_TEXT_BOX_RECT_PRIORITY + lineId * PRIORITY_STEP);
                lineId++;
            }
            if (renderer instanceof ArHeightRenderer) {
                ((ArHeightRenderer) renderer).setTextBoxPriority(BLUE_TEXT_BOX_RECT_PRIORITY + lineId * PRIORITY_STEP);
                lineId++;
            }
        }
        // The flag is cleared only after the whole list has been processed.
        mIsLineDirty = false;
    }
}
