package com.huawei.ar.measure.utils;

/**
 * Small math helpers.
 */
public class MathUtil {
    /**
     * Floats closer to zero than this count as zero.
     */
    private static final float FLOAT_EQUAL_PRECISION = 1e-6f;

    /**
     * Index of w in a homogeneous x, y, z, w vector.
     */
    private static final int HOMOGENEOUS_W_INDEX = 3;

    private MathUtil() {
    }

    public static int min(int first, int second) {
        return Math.min(first, second);
    }

    public static boolean isFloatEqualZero(float value) {
        return Math.abs(value) < FLOAT_EQUAL_PRECISION;
    }

    /**
     * Divide x, y and z of a homogeneous vector by its w and write them to result from offset on.
     * For example, (2, 4, 6, 2) at offset 3 writes 1, 2, 3 to result[3..5]. A w of zero leaves x,
     * y and z undivided.
     *
     * @param offset first index written in result
     * @param homogeneous x, y, z, w
     * @param result flat list of x, y, z triples
     */
    public static void numericalNormalization(int offset, float[] homogeneous, float[] result) {
        float w = homogeneous[HOMOGENEOUS_W_INDEX];
        float scale = isFloatEqualZero(w) ? 1.0f : 1.0f / w;
        for (int i = 0; i < HOMOGENEOUS_W_INDEX; i++) {
            result[offset + i] = homogeneous[i] * scale;
        }
    }
}
