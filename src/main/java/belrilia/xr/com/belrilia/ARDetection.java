package belrilia.xr.com.belrilia;

/**
 * Thin static bindings to the "belrilia" native library. Loading runs on first use of the class
 * and throws UnsatisfiedLinkError if the library is missing.
 */
public class ARDetection {
    static {
        System.loadLibrary("belrilia");
    }
    public static native int[] CornerDetect(byte[] image_byte, int len, int width, int threshold);
    public static native int[] DetectPolygon_Perspective(byte[] image_byte, int width, int height, float[] projMtxCame, float[] transMtxCame);
    public static native void RefreshPolygonPos();
    public static native float[] PolygonFilter(float[] detect_pos);
    public static native String FaceDetcet(String model_path, byte[] image_byte, int width, int height, int threshold);
    public static native int[] GetCurentFaceBox();
    public static native int GetCurentFaceNum();
    public static native void RefreshFace();
}
