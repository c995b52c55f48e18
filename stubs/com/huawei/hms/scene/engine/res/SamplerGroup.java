/* Stand-in for the 3D scene renderer's sampled texture: a texture with its filter and wrap modes. */
package com.huawei.hms.scene.engine.res;

import com.huawei.hms.scene.backend.MagFilter;
import com.huawei.hms.scene.backend.MinFilter;
import com.huawei.hms.scene.backend.WrapMode;

public class SamplerGroup {
    private final Texture mTexture;
    private final MinFilter mMinFilter;
    private final MagFilter mMagFilter;
    private final WrapMode[] mWrapModes;

    public SamplerGroup(Texture texture, MinFilter minFilter, MagFilter magFilter, WrapMode wrapS, WrapMode wrapT,
            WrapMode wrapR) {
        mTexture = texture;
        mMinFilter = minFilter;
        mMagFilter = magFilter;
        mWrapModes = new WrapMode[]{wrapS, wrapT, wrapR};
    }

    /**
     * The GL name of the texture in the current context, or 0 before the texture is committed.
     */
    public long getGLTexId() {
        return mTexture.getGlId();
    }
}
