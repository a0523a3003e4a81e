/*
 * Serializable settings for the scan screen, built with the nested Builder. The Builder writes
 * straight into a single ScanConfig and build returns that same object, so changing the Builder
 * after build also changes the config already handed out. Defaults are ALL_MODE, zero for every
 * color and for the laser resource, no beep, and null prompt text. A color of 0 is fully
 * transparent, so the code that applies the config decides whether 0 means "not set".
 */
package com.talnevel.zxing.client.android;

import java.io.Serializable;

/**
 * 扫码界面的配置：扫码类型、取景框颜色、扫描线、提示文字、是否提示音。经 Intent 的 "scan_config" 传给 {@link BaseCaptureActivity}
 */
public class ScanConfig implements Serializable {

    /**
     * Intent extra key that BaseCaptureActivity.onCreate reads the config from.
     */
    public static final String KEY_SCAN_CONFIG = "scan_config";

    /**
     * 扫码类型
     */
    public enum ScanType {
        /** 二维码和条码 */
        ALL_MODE,
        /** 只扫二维码 */
        QR_CODE_MODE,
        /** 只扫条码 */
        ONE_D_MODE
    }

    private ScanType scanType = ScanType.ALL_MODE;
    private int cornerColor;
    private int maskColor;
    private int resultColor;
    private int laserColor;
    /**
     * Drawable resource for an image laser line. ViewfinderView.setLaserResId treats 0 as having
     * no image.
     */
    private int laserResId;
    private boolean playBeep;
    private String promptText;

    public ScanType getScanType() {
        return scanType;
    }

    public int getCornerColor() {
        return cornerColor;
    }

    public int getMaskColor() {
        return maskColor;
    }

    public int getResultColor() {
        return resultColor;
    }

    public int getLaserColor() {
        return laserColor;
    }

    public int getLaserResId() {
        return laserResId;
    }

    public boolean isPlayBeep() {
        return playBeep;
    }

    public String getPromptText() {
        return promptText;
    }

    public static class Builder {
        /**
         * One config per builder; every setter returns the builder so calls can be chained.
         */
        private final ScanConfig config = new ScanConfig();

        public Builder setScanType(ScanType scanType) {
            config.scanType = scanType;
            return this;
        }

        public Builder setCornerColor(int cornerColor) {
            config.cornerColor = cornerColor;
            return this;
        }

        public Builder setMaskColor(int maskColor) {
            config.maskColor = maskColor;
            return this;
        }

        public Builder setResultColor(int resultColor) {
            config.resultColor = resultColor;
            return this;
        }

        public Builder setLaserColor(int laserColor) {
            config.laserColor = laserColor;
            return this;
        }

        public Builder setLaserResId(int laserResId) {
            config.laserResId = laserResId;
            return this;
        }

        public Builder setPlayBeep(boolean playBeep) {
            config.playBeep = playBeep;
            return this;
        }

        public Builder setPromptText(String promptText) {
            config.promptText = promptText;
            return this;
        }

        public ScanConfig build() {
            return config;
        }
    }
}
