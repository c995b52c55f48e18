/* Stand-in for the 3D scene renderer's PBR view of a material: it reads and writes the wrapped material's values. */
package com.huawei.hms.scene.engine.res;

import com.huawei.hms.scene.math.Vector4;

public class IPbrMaterial {
    private Material mMaterial;

    public IPbrMaterial(Material material) {
        mMaterial = material;
    }

    /**
     * Releases this view only; the material itself stays.
     */
    public void delete() {
        mMaterial = null;
    }

    public void setBaseColorFactor(Vector4 color) {
        mMaterial.mBaseColorFactor = new Vector4(color.x, color.y, color.z, color.w);
    }

    public void setMetallicFactor(float metallic) {
        mMaterial.mMetallicFactor = metallic;
    }

    public void setRoughnessFactor(float roughness) {
        mMaterial.mRoughnessFactor = roughness;
    }

    public void setBaseColorTexture(SamplerGroup samplerGroup) {
        mMaterial.mBaseColorTexture = samplerGroup;
    }

    public SamplerGroup getBaseColorTexture() {
        return mMaterial.mBaseColorTexture;
    }
}
