package com.huawei.ar.measure.utils;

/***
 * Integer flags describes camera entry type.
 */
public class EntryType {
    /**
     * Camera entry for the third party photo mode only.
     */
    public static final int CAMERA_ENTRY_PHOTO_3RD = 2;

    /**
     * Camera entry for the third party photo and video mode.
     */
    public static final int CAMERA_ENTRY_PHOTO_VIDEO_3RD = 4;

    /**
     * Camera entry for the third party video mode only.
     */
    public static final int CAMERA_ENTRY_VIDEO_3RD = 1;

    /**
     * Camera entry from calling card second title.
     */
    public static final int CAMERA_ENTRY_CALLING_CARD_3RD = 8;

    /**
     * Camera entry from the third party various modes(photo,video,calling card).
     */
    public static final int CAMERA_ENTRY_3RD = CAMERA_ENTRY_PHOTO_3RD | CAMERA_ENTRY_VIDEO_3RD
                                               | CAMERA_ENTRY_CALLING_CARD_3RD | CAMERA_ENTRY_PHOTO_VIDEO_3RD;

    /**
     * Camera entry for the main camera.
     */
    public static final int CAMERA_ENTRY_MAIN = 0x30;

    /**
     * Camera entry for the main camera normal mode.
     */
    public static final int CAMERA_ENTRY_MAIN_NORMAL = 0x10;

    /**
     * Camera entry from lockscreen camera to secure mode.
     */
    public static final int CAMERA_ENTRY_MAIN_SECURE = 0x20;

    /**
     * The third-party entries use bits 1, 2, 4 and 8, so CAMERA_ENTRY_3RD is 0x0F. The main
     * entries use 0x10 and 0x20, giving CAMERA_ENTRY_MAIN 0x30. The groups do not overlap, so
     * either group can be tested with a bitwise AND.
     */
    private EntryType() {
    }
}
