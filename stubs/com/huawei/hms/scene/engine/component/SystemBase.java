/* Stand-in for the 3D scene renderer's base type of per-scene systems. */
package com.huawei.hms.scene.engine.component;

public class SystemBase {
}
