package com.huawei.ar.measure.permission;

/**
 * Judge if the permission setting has been personally decided.
 */
public interface RequestPermission {
    /**
     * Get the setting status of the permission.
     *
     * @param permission The permission to be obtained.
     * @return If personally setting the permission.
     */
    boolean shouldShowRequestPermission(String permission);
}
