/*
 * One bank or branch entry of the select list, of which CitySelectView shows bankName. Being
 * Serializable, it can be passed in Intent extras.
 */
package com.xs.widget.model;

import java.io.Serializable;

/**
 * 选择列表的一项（银行 / 支行）
 */
public class DataModel implements Serializable {
    private String bankName;
    private String bankNo;
    private String bankCode;
    private String parentBankNo;
    /**
     * The only mutable field; the constructor does not set it, so it stays null until setExtra.
     */
    private String extra;

    public DataModel(String bankName, String bankNo, String bankCode, String parentBankNo) {
        this.bankName = bankName;
        this.bankNo = bankNo;
        this.bankCode = bankCode;
        this.parentBankNo = parentBankNo;
    }

    public String getBankName() {
        return bankName;
    }

    public String getBankNo() {
        return bankNo;
    }

    public String getBankCode() {
        return bankCode;
    }

    public String getParentBankNo() {
        return parentBankNo;
    }

    public String getExtra() {
        return extra;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }
}
