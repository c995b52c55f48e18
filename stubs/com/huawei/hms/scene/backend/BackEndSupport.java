/* Stand-in for the 3D scene renderer's graphics back-end choice. */
package com.huawei.hms.scene.backend;

public enum BackEndSupport {
    OPENGLES
}
