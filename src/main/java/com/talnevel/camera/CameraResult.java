package com.talnevel.camera;

import android.graphics.Bitmap;

/**
 * des：拍照结果
 */
public class CameraResult {

    /**
     * bitmap 格式的图片
     */
    public static Bitmap bitmap;

    /**
     * 字节格式图片
     */
    public static byte[] bytes;

    /**
     * base64 格式的图片
     */
    public static String base64;
}
