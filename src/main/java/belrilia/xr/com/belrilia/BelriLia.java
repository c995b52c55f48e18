/*
 * Wraps the native detection calls with logging, a one-time version log for each detector, and a
 * static "running" flag for each detector. While one call of a detector is in progress, another
 * call to it returns an empty array instead of reaching native code. Face detection first copies
 * the "model" assets into the app's files directory and remembers that directory in modelPath. It
 * then parses the comma-separated string that the native call returns into ints. Corner and shape
 * detection treat particular zero entries in the native result as "nothing found". ARRefreshShape
 * resets both the polygon and the face native state.
 */
package belrilia.xr.com.belrilia;

import android.content.Context;
import android.os.SystemClock;
import android.util.Log;

import java.io.File;
import java.util.Arrays;

public class BelriLia{
    private static String TAG = "ARMeasurelib";
    private static boolean isCornerDetectorRunning = false;
    private static boolean isCornerDetectorInit = false;
    /**
     * Volatile so that when a detecting thread clears the flag without holding the lock, other
     * threads see the change on their next check.
     */
    private static volatile boolean isFaceDetectorRunning = false;
    private static boolean isFaceDetectorInit = false;
    private static boolean isShapeDetectorRunning = false;
    private static boolean isShapeDetectorInit = false;
    private static boolean isEdgeDetectorRunning = false;
    private static boolean isEdgeDetectorInit = false;
    private static String VERSION = "BelriLia Version: v2.1.0 2021-08-12";
    /**
     * An empty value means the assets have not been copied yet. It is set before the copy and
     * reset to "" if the copy fails, so the next call tries the copy again.
     */
    private static String modelPath = "";

    private static boolean GetEdgeDetectorStatus(){
        Log.i(TAG, "EdgeDetector Status is "+isEdgeDetectorRunning);
        return isEdgeDetectorRunning;
    }

    private static boolean GetCornerDetectorStatus(){
        Log.i(TAG, "CornerDetector Status is "+isCornerDetectorRunning);
        return isCornerDetectorRunning;
    }

    private static boolean GetShapeDetectorStatus() {
        Log.i(TAG, "ShapeDetector Status is "+isShapeDetectorRunning);
        return isShapeDetectorRunning;
    }

    private static boolean GetFaceDetectorStatus() {
        Log.i(TAG, "FaceDetector Status is "+isFaceDetectorRunning);
        return isFaceDetectorRunning;
    }

    /**
     * The flag is passed by value, so this method cannot mark anything as logged by itself. A
     * caller must store the returned true, or it will log again on the next call.
     */
    private static boolean PrintVersionInfo(boolean isInit) {
        if (!isInit) {
            Log.i(TAG, "BelriLia Version: 2.0.1");
            isInit = true;
        }
        return isInit;
    }

    /**
     * Returns the parsed face result, or an empty array when another face call is in progress, the
     * asset copy fails, or native code reports "null".
     */
    public static int[] ARFaceDetector(Context mContext, byte[] yuv, int width, int height, int threshold) {
        int[] face_head_pos = {};
        Log.i(TAG, "ARFaceDetector Start!!");
        if(isFaceDetectorInit == false) {
            Log.i(TAG, VERSION);
            isFaceDetectorInit = true;
        }
        // Checking and setting the flag inside one lock on the class means that only one of two
        // racing callers can claim the detector.
        synchronized (BelriLia.class) {
            if(isFaceDetectorRunning){
                Log.e(TAG, "ARFaceDetector is running!!!");
                return face_head_pos;
            }
            isFaceDetectorRunning = true;
        }

        if(modelPath.equals("")) {
            String dirPath = mContext.getFilesDir().getAbsolutePath() + File.separator;
            modelPath = dirPath;
            boolean isSuccess = FileUtils.copyFilesFromAssets(mContext, "model", dirPath);
            if (!isSuccess) {
                Log.e(TAG, "copy Files From Assets failed.");
                // The flag is cleared on every normal return path. If it stayed set, every later
                // call would return early.
                isFaceDetectorRunning = false;
                face_head_pos = new int[0];
                modelPath = "";
                return face_head_pos;
            }
        }

        String result = ARDetection.FaceDetcet(modelPath, yuv, height, width, threshold);
        Log.i(TAG, "ARFaceDetector result str is "+result);
        // Native code signals "no face" with the literal text "null", not with a Java null.
        if(result.equals("null")){
            isFaceDetectorRunning = false;
            return new int[0];
        }
        // For example, "12,34,56,78" becomes {12, 34, 56, 78}. A token that is not an integer,
        // such as " 34", makes parseInt throw NumberFormatException.
        String[] strArr = result.split(",");
        face_head_pos = new int[strArr.length];
        for(int i=0; i<strArr.length; i++){
            face_head_pos[i] = Integer.parseInt(strArr[i]);
        }

        Log.i(TAG, "ARFaceDetector head pos array is "+ Arrays.toString(face_head_pos));
        isFaceDetectorRunning = false;
        return face_head_pos;
    }

    public static int[] GetARFaceBox() {
        Log.i(TAG, "GetARFaceBox Start!!");
        int[] face_head_pos = ARDetection.GetCurentFaceBox();
        Log.i(TAG, "GetARFaceBox head pos array is "+ Arrays.toString(face_head_pos));
        return face_head_pos;
    }

    /**
     * Accepts a count of at most three, so zero faces also counts as valid.
     */
    public static boolean CheckARFaceNumValid() {
        Log.i(TAG, "GetARFaceDetectorFaceNum Start!!");
        int face_num = ARDetection.GetCurentFaceNum();
        Log.i(TAG, "GetARFaceDetectorFaceNum, face num is "+Integer.toString(face_num));

        if(face_num<=3) return true;
        else return false;
    }

    /**
     * Clears native state for both detectors, so it affects later shape filtering and face box
     * queries together.
     */
    public static void ARRefreshShape() {
        Log.i(TAG, "ARRefreshShape Start!!");
        ARDetection.RefreshPolygonPos();
        ARDetection.RefreshFace();
    }

    public static float[] ARShapeFilter(float[] shape_pos) {
        Log.i(TAG, "ARShapeFilter Start!!");
        float[] result =  ARDetection.PolygonFilter(shape_pos);
        Log.i(TAG, "ARShapeFilter result = "+ Arrays.toString(result));
        return result;
    }

    /**
     * 利用NDK处理YUV
     *
     */
    public static int[] CornerDetector(byte[] yuv, int width, int height, int thrshold){
        Log.i(TAG, "CornerDetector Start!!");
        if(isCornerDetectorInit == false) {
            Log.i(TAG, VERSION);
            isCornerDetectorInit = true;
        }
        if(isCornerDetectorRunning){
            // 若上一个线程未结束，则当前线程直接return
            Log.e(TAG, "CornerDetector is running!!!");
            return new int[0];
        }
        isCornerDetectorRunning = true;
        long totalBegin = SystemClock.uptimeMillis();
        int[] corner_arr;
        corner_arr = ARDetection.CornerDetect(yuv, height, width, thrshold);
        long totalEnd = SystemClock.uptimeMillis();
        // When both of the first two entries are zero, the call reports "no corner" and returns an
        // empty array. Otherwise it returns the whole native array, but logs only its first two
        // entries.
        if(corner_arr[0]==0 && corner_arr[1]==0) {
            isCornerDetectorRunning = false;
            corner_arr = new int[0];
            Log.i(TAG, "CornerDetector Total time: " + (totalEnd - totalBegin));
            Log.i(TAG, "NO Corner has detected!!! Result length is " + corner_arr.length);
            return corner_arr;
        }
        isCornerDetectorRunning = false;
        Log.i(TAG, "CornerDetector Total time: " + (totalEnd - totalBegin));
        Log.i(TAG, "CornerDetector result = "+corner_arr[0]+","+corner_arr[1]);
        return corner_arr;
    }

    public static int[] ShapeDetector_Perspective(byte[] yuv, int width, int height, float[] fProjMatrixCame, float[] fTransMatrixCame) {
        Log.i(TAG, "ShapeDetector Perspective Start!!");
        if(isShapeDetectorInit == false) {
            Log.i(TAG, VERSION);
            isShapeDetectorInit = true;
        }
        if(isShapeDetectorRunning){
            // 若上一个线程未结束，则当前线程直接return
            Log.e(TAG, "ShapeDetector Perspective is running!!!");
            return new int[0];
        }
        isShapeDetectorRunning = true;
        long totalBegin = SystemClock.uptimeMillis();
        int[] shape_arr = new int[0];
        shape_arr = ARDetection.DetectPolygon_Perspective(yuv, height, width, fProjMatrixCame, fTransMatrixCame);
        // Only the second entry decides the case. Zero there means no shape was found, whatever
        // the other entries hold.
        if(shape_arr[1]==0) {
            isShapeDetectorRunning = false;
            long totalEnd = SystemClock.uptimeMillis();
            Log.i(TAG, "ShapeDetector Perspective Total time: " + (totalEnd - totalBegin));
            Log.i(TAG, "NO Rectangle has detected!!! Result length is " + 0);
            return new int[0];
        }
        isShapeDetectorRunning = false;
        long totalEnd = SystemClock.uptimeMillis();
        Log.i(TAG, "ShapeDetector Perspective Total time: " + (totalEnd - totalBegin));
        Log.i(TAG, "ShapeDetector Perspective result = "+Arrays.toString(shape_arr));
        return shape_arr;
    }
}
