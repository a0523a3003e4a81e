/*
 * Stand-in for HMS Scan Kit (com.huawei.hms:scan, Huawei repository only): a scanner is a device, so this is a plain
 * stand-in that lets the scan screen run. The code in front of the scanner is the text of the system property
 * "xszs.scan.code"; when it is set, each resume of the view scans it once and hands it to the result callback.
 */
package com.huawei.hms.hmsscankit;

import com.huawei.hms.ml.scan.HmsScan;

public interface OnResultCallback {
    void onResult(HmsScan[] result);
}
