/*
 * Defines render queue priorities as offsets from the engine's LineRenderQueue levels and hands
 * out label box priorities to line and height renderers. Within one queue level, lines, pointers,
 * text boxes and text sit at +1, +2, +3 and +4. An instance keeps a dirty flag:
 * setPriorityDirty(true) has to come before updatePriority, which assigns priorities once and then
 * clears the flag.
 */
package com.huawei.ar.measure.layerrender;

import com.huawei.ar.measure.utils.Log;
import com.huawei.hms.scene.engine.res.LineRenderQueue;

import java.util.ArrayList;

public class SceneKitRenderQueuePriority {

    public static final int FIRST_LAYER_PRIORITY = 1;

    public static final int FOURTH_LAYER_PRIORITY = 4;

    /**
     * Gap between consecutive label box priorities, leaving one free value between neighbours.
     */
    private static final int PRIORITY_STEP = 2;

    public static final int SECOND_LAYER_PRIORITY = 2;

    private static final String TAG = "SceneKitRenderQueuePriority";

    public static final int THIRD_LAYER_PRIORITY = 3;

    public static final int CIRCLE_PRIORITY = LineRenderQueue.PRIORITY_8.getLineRenderQueueValue();

    public static final int BLACK_TEXT_PRIORITY = LineRenderQueue.PRIORITY_8.getLineRenderQueueValue()
            + FOURTH_LAYER_PRIORITY;

    public static final int WHITE_TEXT_BOX_RECT_PRIORITY = LineRenderQueue.PRIORITY_7.getLineRenderQueueValue()
            + THIRD_LAYER_PRIORITY;

    public static final int WHITE_POINTER_PRIORITY = LineRenderQueue.PRIORITY_7.getLineRenderQueueValue()
            + SECOND_LAYER_PRIORITY;

    public static final int WHITE_LINE_PRIORITY = LineRenderQueue.PRIORITY_7.getLineRenderQueueValue()
            + FIRST_LAYER_PRIORITY;

    public static final int WHITE_TEXT_PRIORITY = LineRenderQueue.PRIORITY_1.getLineRenderQueueValue()
            + FOURTH_LAYER_PRIORITY;

    public static final int BLUE_TEXT_BOX_RECT_PRIORITY = LineRenderQueue.PRIORITY_1.getLineRenderQueueValue()
            + THIRD_LAYER_PRIORITY;

    /**
     * One below the PRIORITY_1 queue value, so it sorts beneath every other constant built on that
     * level.
     */
    public static final int CIRCLE_OUTSIDE_RING_PRIORITY = LineRenderQueue.PRIORITY_1.getLineRenderQueueValue()
            - FIRST_LAYER_PRIORITY;

    public static final int BLUE_POINTER_PRIORITY = LineRenderQueue.PRIORITY_1.getLineRenderQueueValue()
            + SECOND_LAYER_PRIORITY;

    public static final int BLUE_LINE_PRIORITY = LineRenderQueue.PRIORITY_1.getLineRenderQueueValue()
            + FIRST_LAYER_PRIORITY;

    public static final int CONCENTRIC_CIRCLE_PRIORITY = LineRenderQueue.PRIORITY_1.getLineRenderQueueValue();

    public static final int SCENE_KIT_MAX_QUEUE_NUM = LineRenderQueue.PRIORITY_MAX.getLineRenderQueueValue();

    private boolean mIsLineDirty = false;

    public void setPriorityDirty(boolean isLineDirty) {
        mIsLineDirty = isLineDirty;
    }

    /**
     * Walks the list in order and gives each SceneKitLineRenderer or SceneKitHeightRenderer
     * BLUE_TEXT_BOX_RECT_PRIORITY + 2 * i, where i counts only those two types. For example, a
     * line, another renderer type and then a height renderer get base and base + 2. A null or
     * empty list logs and leaves the dirty flag set.
     */
    void updatePriority(ArrayList<SceneKitRulerRenderer> renderer) {
        if (renderer == null || renderer.size() == 0) {
            Log.error(TAG, "updatePriority input error");
            return;
        }

        if (!mIsLineDirty) {
            return;
        }

        int i = 0;
        for (SceneKitRulerRenderer line: renderer) {
            if (line instanceof SceneKitLineRenderer) {
                ((SceneKitLineRenderer) line).setTextBoxPriority(BLUE_TEXT_BOX_RECT_PRIORITY
                    + i * PRIORITY_STEP);
                i++;
            }
            if (line instanceof SceneKitHeightRenderer) {
                ((SceneKitHeightRenderer) line).setTextBoxPriority(BLUE_TEXT_BOX_RECT_PRIORITY
                    + i * PRIORITY_STEP);
                i++;
            }
        }
        mIsLineDirty = false;
    }
}
