/* Stand-in for the 3D scene renderer's loadable plugins. */
package com.huawei.hms.scene.engine;

public enum PluginSupport {
    PHYSICS
}
