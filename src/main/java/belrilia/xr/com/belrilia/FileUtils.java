package belrilia.xr.com.belrilia;

import android.content.Context;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Copies model files out of the assets so the native detectors can open them by path.
 */
public class FileUtils {
    private static String TAG = "ARMeasurelib";
    private static final int BUFFER_SIZE = 8192;

    /**
     * Copy an asset file, or an asset folder with everything below it, to destPath. A folder's
     * entries land directly in destPath, e.g. "model/a.bin" becomes destPath/a.bin.
     *
     * @return false if anything could not be copied
     */
    public static boolean copyFilesFromAssets(Context context, String assetPath, String destPath) {
        try {
            String[] names = context.getAssets().list(assetPath);
            if (names != null && names.length > 0) {
                File dir = new File(destPath);
                if (!dir.isDirectory() && !dir.mkdirs()) {
                    Log.e(TAG, "create dir failed: " + destPath);
                    return false;
                }
                for (String name : names) {
                    if (!copyFilesFromAssets(context, assetPath + "/" + name, new File(dir, name).getPath())) {
                        return false;
                    }
                }
                return true;
            }
            // An empty listing is a file, or nothing, in which case open fails.
            try (InputStream in = context.getAssets().open(assetPath);
                 OutputStream out = new FileOutputStream(destPath)) {
                byte[] buffer = new byte[BUFFER_SIZE];
                int count;
                while ((count = in.read(buffer)) != -1) {
                    out.write(buffer, 0, count);
                }
            }
            return true;
        } catch (IOException e) {
            Log.e(TAG, "copy asset failed: " + assetPath);
            return false;
        }
    }
}
