package com.huawei.ar.measure.layerrender;

import android.content.Context;
import android.opengl.GLES20;

import com.huawei.ar.measure.utils.FileUtil;
import com.huawei.ar.measure.utils.Log;

import java.io.BufferedReader;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Optional;

/**
 * Shader utility class.<br>
 */
public class ShaderHelper {
    // default shader ID
    private static final int DEFAULT_SHADER_ID = -1;

    private static final int MAX_STR_LEN = 10000;

    private static final int EXPECTED_BUFFER_DATA = 1024;

    // log tag
    private static final String TAG = "ShaderUtil";

    private ShaderHelper() {
    }

    /**
     * Converts a raw text file, saved as a resource, into an OpenGL ES shader.<br>
     *
     * @param tag Module name.
     * @param context Context.
     * @param type Type of the shader which the method will create.
     * @param filename Shader file name.
     * @return Shader ID, or -1 if the context is null.
     */
    static int loadGlShader(String tag, Context context, int type, int filename) {
        if (context == null) {
            return DEFAULT_SHADER_ID;
        }
        String code = null;
        Optional<String> optionalValue = readRawTextFile(context, filename);
        if (optionalValue.isPresent()) {
            code = optionalValue.get();
        } else {
            Log.error(tag, "No shader code");
        }
        // A zero shader from glCreateShader and a failed compile both reach the throw below, so
        // this method returns either a nonzero shader or -1 for a null context.
        int shader = GLES20.glCreateShader(type);
        GLES20.glShaderSource(shader, code);
        GLES20.glCompileShader(shader);
        // Get the compilation status.
        final int[] compileStatus = new int[1];
        GLES20.glGetShaderiv(shader, GLES20.GL_COMPILE_STATUS, compileStatus, 0);

        // If the compilation failed, delete the shader.
        if (compileStatus[0] == 0) {
            // The info log is read before glDeleteShader, while the shader object still exists.
            Log.error(tag, "Error compiling shader: " + GLES20.glGetShaderInfoLog(shader));
            GLES20.glDeleteShader(shader);
            shader = 0;
        }
        if (shader == 0) {
            throw new ArRenderRuntimeException("Error creating shader.");
        }
        return shader;
    }

    /**
     * Converts a raw shader file into a string.<br>
     *
     * @param context Context.
     * @param resId Raw resource ID of the shader file.
     * @return Shader source code, or empty if reading failed.
     */
    private static Optional<String> readRawTextFile(Context context, int resId) {
        InputStream inputStream = context.getResources().openRawResource(resId);
        BufferedReader reader = null;
        Optional<String> resultOptional = Optional.empty();
        try {
            reader = new BufferedReader(new InputStreamReader(inputStream, "UTF-8"));
            StringBuilder sb = new StringBuilder(EXPECTED_BUFFER_DATA);
            String line;
            while ((line = reader.readLine()) != null) {
                // The limit is checked before each append, so the result can pass MAX_STR_LEN by
                // one line. For example, 9,990 chars plus a 50-char line gives 10,040 plus a
                // separator.
                if (sb.length() >= MAX_STR_LEN) {
                    // This unchecked exception is not caught by the IOException handler and leaves
                    // the method, but the finally block still closes both streams.
                    throw new ArRenderRuntimeException("input too long");
                }
                sb.append(line);
                // readLine strips line terminators, so a separator is added back to keep the lines
                // of the shader source apart.
                sb.append(System.lineSeparator());
            }
            resultOptional = Optional.of(sb.toString());
        } catch (IOException e) {
            Log.verbose(TAG, "read File has IOE problems");
        } finally {
            // The raw stream is also closed on its own, which covers the case where the reader was
            // never created.
            FileUtil.closeSilently(reader);
            FileUtil.closeSilently(inputStream);
        }
        return resultOptional;
    }

    /**
     * Checks to see if an OpenGL ES error has occurred, and throw out an exception if so.<br>
     *
     * @param tag Module name.
     * @param label Label.
     */
    static void checkGlError(String tag, String label) {
        int error;
        int lastError = 0;
        // glGetError returns one flag per call, so the loop drains them all and later checks see
        // no stale errors. Every flag is logged, but only the last is thrown.
        while ((error = GLES20.glGetError()) != GLES20.GL_NO_ERROR) {
            Log.error(tag, label + ": glError " + error);
            lastError = error;
        }
        if (lastError != 0) {
            throw new ArRenderRuntimeException(label + ": glError " + lastError);
        }
    }
}
