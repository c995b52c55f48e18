package com.huawei.ar.measure.utils.filepolicy;

/**
 * FilePolicyInfo, include the policy info of file protection.
 */
public class FilePolicyInfo {
    /**
     * policy name of file protection
     */
    private String mLabelName;

    /**
     * policy value of file protection
     */
    private String mLabelValue;

    /**
     * policy flag of file protection
     */
    private int mFlag;

    /**
     * non-public alternative constructor
     * @param labelName file protection policy name
     * @param labelValue file protection policy value
     * @param flag file protection policy flag
     */
    FilePolicyInfo(String labelName, String labelValue, int flag) {
        // The constructor is package-private, so only classes in this package create instances;
        // code elsewhere only receives them and may change them through the public setters.
        mLabelName = labelName;
        mLabelValue = labelValue;
        mFlag = flag;
    }

    /**
     * get file protection policy flag
     * @return file protect policy flag
     */
    public int getFlag() {
        return mFlag;
    }

    /**
     * get file protection policy name
     * @return file protect policy name
     */
    public String getLabelName() {
        return mLabelName;
    }

    /**
     * get file protection policy value
     * @return file protect policy value
     */
    public String getLabelValue() {
        return mLabelValue;
    }

    /**
     * set file protection policy flag
     * @param flag file protection policy flag
     */
    public void setFlag(int flag) {
        // Instances are mutable. FileRiskLevelProtectStrategy.setFilePolicy rewrites the flag
        // through this setter, so a caller's object can change after it is passed in.
        mFlag = flag;
    }

    /**
     * set file protection policy name
     * @param labelName file protection policy name
     */
    public void setLabelName(String labelName) {
        mLabelName = labelName;
    }

    /**
     * set file protection policy value
     * @param labelValue file protection policy value
     */
    public void setLabelValue(String labelValue) {
        mLabelValue = labelValue;
    }

    /**
     * get file policy info
     */
    @Override
    public String toString() {
        // The text contains the label name, the label value and the flag, so logging an instance
        // writes all three out.
        return "FilePolicyInfo { " + "mLabelName = "
                + mLabelName + ", " + "mLabelValue = "
                + mLabelValue + ", " + "mFlag = "
                + mFlag + " }";
    }
}
