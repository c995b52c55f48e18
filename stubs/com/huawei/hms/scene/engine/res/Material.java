/* Stand-in for the 3D scene renderer's material: it holds its render state and PBR values and draws nothing. */
package com.huawei.hms.scene.engine.res;

import com.huawei.hms.scene.math.Vector4;

public class Material {
    volatile boolean mIsDepthWriteEnabled = true;
    volatile Vector4 mBaseColorFactor = new Vector4(1.0f, 1.0f, 1.0f, 1.0f);
    volatile float mMetallicFactor = 1.0f;
    volatile float mRoughnessFactor = 1.0f;
    volatile SamplerGroup mBaseColorTexture = null;

    public Material() {
    }

    public void setDepthWriteEnable(boolean isEnabled) {
        mIsDepthWriteEnabled = isEnabled;
    }
}
