/*
 * When run, shows the owner's mesh icon for true or sets it to GONE for false, so a hidden icon
 * takes no layout space.
 */
package com.huawei.ar.measure.ui;

import android.view.View;

class MeshVisibilityTask implements Runnable {
    final UiButtonManager owner;
    final boolean isVisible;

    MeshVisibilityTask(UiButtonManager target, boolean isMeshVisible) {
        owner = target;
        isVisible = isMeshVisible;
    }

    @Override
    public void run() {
        owner.mMeshIconView.setVisibility(isVisible
            ? View.VISIBLE : View.GONE);
    }
}
