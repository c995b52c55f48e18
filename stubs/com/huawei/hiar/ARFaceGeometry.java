/* Stand-in for the AR engine's face mesh: vertices as x, y, z triplets in the face's own frame. */
package com.huawei.hiar;

import java.nio.FloatBuffer;

public class ARFaceGeometry {
    private final float[] mVertices;

    ARFaceGeometry(float[] vertices) {
        mVertices = vertices;
    }

    public FloatBuffer getVertices() {
        return FloatBuffer.wrap(mVertices).asReadOnlyBuffer();
    }
}
