/*
 * Swaps the owner's mesh icon between the highlighted and normal drawable when run, then records
 * the chosen state in the owner's mIsMeshIconEnable flag.
 */
package com.huawei.ar.measure.ui;

import com.huawei.ar.measure.R;

class MeshIconStatusTask implements Runnable {
    final UiButtonManager owner;
    final boolean isMeshIconStatus;

    MeshIconStatusTask(UiButtonManager target, boolean isstatus) {
        owner = target;
        isMeshIconStatus = isstatus;
    }

    @Override
    public void run() {
        int resource = isMeshIconStatus
            ? R.drawable.ic_mesh_highlight_en : R.drawable.ic_mesh_en;
        owner.mMeshIconView.setImageResource(resource);
        owner.mIsMeshIconEnable = isMeshIconStatus;
    }
}
