/*
 * Integer codes selecting a file protection type; ECE and the default both use 0.
 */
package com.huawei.ar.measure.constant;

/**
 * 类文件描述: 文件常量
 */
public class FileConstants {
    /**
     * 默认保护类型
     */
    public static final int PROTECT_TYPE_DEFAULT = 0;

    /**
     * SECE保护类型
     */
    public static final int PROTECT_TYPE_SECE = 1;

    /**
     * ECE保护类型
     */
    public static final int PROTECT_TYPE_ECE = 0;

    /**
     * Private, so the class cannot be instantiated.
     */
    private FileConstants() {
    }
}
