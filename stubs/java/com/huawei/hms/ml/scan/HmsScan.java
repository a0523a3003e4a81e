/*
 * Stand-in for HMS Scan Kit (com.huawei.hms:scan, Huawei repository only): a scanner is a device, so this is a plain
 * stand-in that lets the scan screen run. The code in front of the scanner is the text of the system property
 * "xszs.scan.code"; when it is set, each resume of the view scans it once and hands it to the result callback.
 */
package com.huawei.hms.ml.scan;

/** 一次扫码结果 */
public class HmsScan {
    public static final int QRCODE_SCAN_TYPE = 1;
    public static final int ALL_SCAN_TYPE = 0;

    /** 码里的原始文字 */
    public String originalValue;
    public int scanType;

    public HmsScan(String originalValue, int scanType) {
        this.originalValue = originalValue;
        this.scanType = scanType;
    }
}
