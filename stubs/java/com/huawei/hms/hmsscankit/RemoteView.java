/*
 * Stand-in for HMS Scan Kit (com.huawei.hms:scan, Huawei repository only): a scanner is a device, so this is a plain
 * stand-in that lets the scan screen run. The code in front of the scanner is the text of the system property
 * "xszs.scan.code"; when it is set, each resume of the view scans it once and hands it to the result callback.
 */
package com.huawei.hms.hmsscankit;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;

import com.huawei.hms.ml.scan.HmsScan;

/** 取景扫码的 View，生命周期由页面手动转给它 */
public class RemoteView extends FrameLayout {
    private final Rect boundingBox;
    private OnResultCallback callback;
    private boolean resumed;
    private final Handler handler = new Handler(Looper.getMainLooper());

    private RemoteView(Activity activity, Rect boundingBox) {
        super(activity);
        this.boundingBox = boundingBox;
        setBackgroundColor(Color.BLACK);
    }

    public void setOnResultCallback(OnResultCallback callback) {
        this.callback = callback;
    }

    public void onCreate(Bundle savedInstanceState) {
    }

    public void onStart() {
    }

    public void onResume() {
        resumed = true;
        final String code = System.getProperty("xszs.scan.code");
        if (code == null || code.isEmpty()) return;
        handler.post(() -> {
            if (resumed && callback != null) {
                callback.onResult(new HmsScan[]{new HmsScan(code, HmsScan.QRCODE_SCAN_TYPE)});
            }
        });
    }

    public void onPause() {
        resumed = false;
    }

    public void onStop() {
    }

    public void onDestroy() {
        callback = null;
    }

    public static class Builder {
        private Activity activity;
        private Rect boundingBox;

        public Builder setContext(Activity activity) {
            this.activity = activity;
            return this;
        }

        public Builder setBoundingBox(Rect rect) {
            this.boundingBox = rect;
            return this;
        }

        public Builder setFormat(int format, int... formats) {
            return this;
        }

        public RemoteView build() {
            return new RemoteView(activity, boundingBox);
        }
    }
}
