package com.huawei.ar.measure.serviceterm;

/**
 * One row of the permission notice: the permission name and what it is used for.
 */
public class PermissionItem {
    private final String mTitle;

    private final String mDescription;

    /**
     * Permission item
     *
     * @param title permission name
     * @param description what the permission is used for
     */
    public PermissionItem(String title, String description) {
        mTitle = title;
        mDescription = description;
    }

    public String getTitle() {
        return mTitle;
    }

    public String getDescription() {
        return mDescription;
    }
}
