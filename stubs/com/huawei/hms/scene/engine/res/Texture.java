/*
 * Stand-in for the 3D scene renderer's texture: it holds its description and data, and once
 * committed owns a real texture name in the current GL context. Nothing is uploaded or drawn.
 */
package com.huawei.hms.scene.engine.res;

import android.opengl.GLES20;

import com.huawei.hms.scene.backend.BasicType;
import com.huawei.hms.scene.backend.Extent3D;
import com.huawei.hms.scene.backend.ImageUsage;
import com.huawei.hms.scene.backend.TextureType;

public class Texture {
    private final String mName;
    private Extent3D mExtent;
    private TextureType mType;
    private BasicType mFormat;
    private ImageUsage mUsage;
    private Buffer mData;
    private int mGlId = 0;

    Texture(String name) {
        mName = name;
    }

    public void setUp(Extent3D extent, TextureType type, BasicType format, ImageUsage usage) {
        mExtent = extent;
        mType = type;
        mFormat = format;
        mUsage = usage;
    }

    public void setData(Buffer data) {
        mData = data;
    }

    /**
     * Creates the GL texture name; must run with the GL context current.
     */
    public void commit() {
        if (mGlId == 0) {
            int[] ids = new int[1];
            GLES20.glGenTextures(1, ids, 0);
            mGlId = ids[0];
        }
    }

    /**
     * Nothing is drawn, so there is no upload to queue.
     */
    public void submit() {
    }

    int getGlId() {
        return mGlId;
    }

    void release() {
        if (mGlId != 0) {
            GLES20.glDeleteTextures(1, new int[]{mGlId}, 0);
            mGlId = 0;
        }
        mData = null;
    }
}
