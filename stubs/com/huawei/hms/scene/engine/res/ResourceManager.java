/* Stand-in for the 3D scene renderer's resource manager: it loads bundles from assets and makes textures and line buffers. */
package com.huawei.hms.scene.engine.res;

import android.content.res.AssetManager;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;

public class ResourceManager {
    public ResourceManager() {
    }

    /**
     * Reads the named asset. The second argument is not used by this stand-in. A missing or
     * unreadable asset throws, as the app cannot draw without it.
     */
    public AssetBundle loadBundleFromAssets(String fileName, String subPath, AssetManager assets) {
        try (InputStream input = assets.open(fileName)) {
            return new AssetBundle(fileName, input);
        } catch (IOException e) {
            throw new UncheckedIOException("cannot load bundle " + fileName, e);
        }
    }

    /**
     * Every entity built from the bundle stays valid; the bundle needs no release.
     */
    public void destroyBundle(AssetBundle bundle) {
    }

    /**
     * Resources are plain objects here, so there is nothing left to collect.
     */
    public void gc() {
    }

    public LineBuffer createLineBuffer(String name) {
        return new LineBuffer();
    }

    public void destroyLineBuffer(LineBuffer lineBuffer) {
        if (lineBuffer != null) {
            lineBuffer.clearPoints();
        }
    }

    public Texture createTexture(String name) {
        return new Texture(name);
    }

    /**
     * Deletes the texture's GL name, if it has one; needs the GL context current to take effect.
     */
    public void destroyTexture(Texture texture) {
        if (texture != null) {
            texture.release();
        }
    }

    /**
     * Materials hold no GL objects here, so there is nothing to release.
     */
    public void destroyMaterial(Material material) {
    }
}
