/*
 * Prefixes for persisted setting keys; ConstantValue builds keys from PERSIST_NEVER_RESTORE.
 */
package com.huawei.ar.measure.constant;

/**
 * 类文件描述:持久化
 */
public class PersistType {
    public static final String PERSIST_FOREVER = "persist_forever";
    public static final String PERSIST_NEVER_RESTORE = "persist_never_restore";

    private PersistType() {
    }
}
