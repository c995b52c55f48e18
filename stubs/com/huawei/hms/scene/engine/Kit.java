/*
 * Stand-in for the 3D scene renderer's engine instance: it owns the resource manager, the loaded
 * plugins, the scenes and the image renderers. It creates no GL context of its own, so the
 * caller's context stays current.
 */
package com.huawei.hms.scene.engine;

import com.huawei.hms.scene.backend.BackEndSupport;
import com.huawei.hms.scene.engine.res.ResourceManager;

import java.util.EnumSet;
import java.util.Set;

public class Kit {
    private final ResourceManager mResourceManager = new ResourceManager();
    private final Set<PluginSupport> mPlugins = EnumSet.noneOf(PluginSupport.class);

    private Kit() {
    }

    /**
     * Only the OpenGL ES back end exists here; the flag changes nothing in this stand-in.
     */
    public static Kit create(BackEndSupport backEnd, boolean isOffscreen) {
        return new Kit();
    }

    public static void destroy(Kit kit) {
        if (kit != null) {
            synchronized (kit.mPlugins) {
                kit.mPlugins.clear();
            }
        }
    }

    public void loadPlugin(PluginSupport plugin) {
        synchronized (mPlugins) {
            mPlugins.add(plugin);
        }
    }

    public void unloadPlugin(PluginSupport plugin) {
        synchronized (mPlugins) {
            mPlugins.remove(plugin);
        }
    }

    boolean hasPlugin(PluginSupport plugin) {
        synchronized (mPlugins) {
            return mPlugins.contains(plugin);
        }
    }

    public ResourceManager getResourceManager() {
        return mResourceManager;
    }

    public Renderer createImageRenderer(int width, int height) {
        return new Renderer(width, height);
    }

    public Scene createScene() {
        return new Scene(this);
    }

    /**
     * Destroys every entity left in the scene, so its colliders leave the physics world.
     */
    public void destroyScene(Scene scene) {
        if (scene != null) {
            scene.clear();
        }
    }

    /**
     * The output texture belongs to the GL context and is deleted by the caller, so nothing is
     * left to release here.
     */
    public void destroyRender(Renderer renderer) {
    }
}
