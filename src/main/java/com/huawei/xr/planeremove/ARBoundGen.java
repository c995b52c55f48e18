/*
 * Builds a bounding box around a scanned mesh in native code. The ground plane is removed from the
 * mesh first, then the box is picked, then the plane height is read. arCalMeshBound makes these
 * calls in that order and leaves the height step out if either earlier step fails. Static state,
 * shared by all callers, holds the previous vertex count, used to flag a changed mesh, and a queue
 * of up to five recent plane heights. The average of that queue is written into the box in place
 * of the latest raw height.
 */
package com.huawei.xr.planeremove;

import android.util.Log;

import java.util.concurrent.BlockingDeque;
import java.util.concurrent.LinkedBlockingDeque;

public class ARBoundGen {
    static {
        System.loadLibrary("native-lib");
    }

    private static String VERSION = "ARBoundGen Version: 1.0.13 2019-04-11 16:02:25";
    private static String TAG = "ARBoundGen";
    private static boolean isARCalMeshBoundInit = false;
    private static BlockingDeque<Float> heightQueue = new LinkedBlockingDeque<>();
    private final static int MAX_QUEUE_SIZE = 5;
    private static int lastMeshVerticesCount = 0;

    private static native int removeMeshPlane(float[] meshVertices, float[] groundCenter, int[] meshIndices, float[] groundNormal, float fProjDistance, boolean isPlaneMiss);
    private static native int getGenBoundStatus();
    private static native int[] getMeshIndices();
    private static native float[] getMeshVertices();
    private static native float getPlaneHeight();
    private static native int pickAndGetMeshBoundingBox(float[] boundBoxVertices, float[] rotationMatrix, float[] translationMatrix, int randomCount, int planeNum, boolean isMeshChange, boolean isPlaneMiss);

    public static float[] arCalMeshBound(float[] meshVertices, float[] groundCenter, int[] meshIndices, float[] groundNormal,
                                   float[] rotationMatrix, float[] translationMatrix, boolean isPlaneMiss) {
        if (!isARCalMeshBoundInit) {
            Log.i(TAG, VERSION);
            isARCalMeshBoundInit = true;
        }
        long start = System.currentTimeMillis();
        boolean meshChangeFlag = false;
        // Vertices are read as x, y, z triples. For example, 300 floats give 100 vertices; if the
        // previous call also had 100, the mesh counts as unchanged.
        if (lastMeshVerticesCount != (meshVertices.length / 3)) {
            lastMeshVerticesCount = meshVertices.length / 3;
            meshChangeFlag = true;
            Log.i(TAG, "Mesh change!!!!");
        } else {
            Log.i(TAG, "Mesh not change!!!!");
        }
        // A result of -1 ends the call with an empty array, before the box step runs and before
        // the height queue is touched.
        int result = arRemoveMeshPlane(meshVertices, groundCenter, meshIndices, groundNormal, 0.02f, isPlaneMiss);
        if (result == -1) {
            float[] boundVertices = new float[0];
            return boundVertices;
        }
        // Room for 8 vertices with 3 coordinates each. 90 and 16 are passed as randomCount and
        // planeNum.
        float[] boundBoxVertices = new float[24];
        int status = pickAndGetMeshBoundingBox(boundBoxVertices, rotationMatrix, translationMatrix, 90, 16, meshChangeFlag, isPlaneMiss);

        if (status == GlobalValueDef.GEN_BOUND_ERROR) {
            return new float[0];
        }
        // A newly generated box starts a fresh height history, so heights from the previous box
        // are not averaged into it.
        if (status == GlobalValueDef.GEN_BOUND_SUCCESS_NEW) {
            heightQueue.clear();
        }

        float planeHeight = getPlaneHeight();
        Log.i(TAG, "Get Plane Height: " + planeHeight);
        // Drops the oldest height before adding, so the average covers at most the last five
        // heights. For example, heights 1.0 and 1.2 give 1.1.
        if (heightQueue.size() >= MAX_QUEUE_SIZE) {
            heightQueue.remove();
        }
        heightQueue.add(planeHeight);

        Object[] heightArr = heightQueue.toArray();
        float heightSum = 0.f;
        if (heightArr.length > 0) {
            for (int i = 0; i < heightArr.length; ++i) {
                float heightValue = Float.parseFloat(heightArr[i].toString());
                heightSum += heightValue;
            }
            planeHeight = heightSum / heightArr.length;
        }

        Log.i(TAG, "Average Plane Height: " + planeHeight);
        // Indices 1, 4, 7 and 10 are the second coordinate of each of the first four vertices.
        // They all receive the averaged height.
        boundBoxVertices[10] = planeHeight;
        boundBoxVertices[1] = planeHeight;
        boundBoxVertices[4] = planeHeight;
        boundBoxVertices[7] = planeHeight;
        long end = System.currentTimeMillis();
        Log.i(TAG, "arCalMeshBound, coss = " + (end - start));
        return boundBoxVertices;
    }

    private static int arRemoveMeshPlane(float[] meshVertices, float[] groundCenter, int[] meshIndices, float[] groundNormal, float fProjDistance, boolean isPlaneMiss) {
        Log.i(TAG, "arRemoveMeshPlane Start!!!!");
        int result = removeMeshPlane(meshVertices, groundCenter, meshIndices, groundNormal, fProjDistance, isPlaneMiss);
        return result;
    }
}
