/* Stand-in for the 3D scene renderer's mesh component: it holds the material the mesh is drawn with. */
package com.huawei.hms.scene.engine.component;

import com.huawei.hms.scene.engine.res.Material;

public class RenderableComponent {
    private volatile Material mMaterial;

    RenderableComponent(Material material) {
        mMaterial = material;
    }

    public Material getMaterial() {
        return mMaterial;
    }

    public void setMaterial(Material material) {
        mMaterial = material;
    }
}
