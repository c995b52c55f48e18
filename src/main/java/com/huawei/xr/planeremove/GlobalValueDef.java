/*
 * Status codes from the native bounding-box step: failure, a newly generated box, or a kept valid
 * box.
 */
package com.huawei.xr.planeremove;

public class GlobalValueDef {
    // 生成包围盒的状态
    // 生成失败，返回空值，不绘制包围盒
    public static final int GEN_BOUND_ERROR = 0;
    /// 新生成的包围盒
    public static final int GEN_BOUND_SUCCESS_NEW = 1;
    /// 生成包围盒，且合法，不需要更新包围盒了
    public static final int GEN_BOUND_SUCCESS_KEEP = 2;
}
