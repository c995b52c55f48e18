package com.huawei.ar.measure.heartratemeasure.listener;

/**
 * guideview interface
 *
 */
public interface OnGuideViewButtonClickListener {
    /**
     * click cancel button
     */
    void setOnCancelClicked();

    /**
     * click agree button
     */
    void setOnAgreeClicked();
}
