package com.xs.template.widget.share;

import android.graphics.Bitmap;

/**
 * Each call returns false when the implementation does not handle that content type or platform.
 */
public interface IShare {
    /**
     * 分享图片
     *
     * @param filePath 文件路径，绝对路径
     * @param bitmap 图片数据
     * @param platform 分享平台
     * @param listener 分享结果监听
     */
    boolean shareImage(String filePath, Bitmap bitmap, String title, String desc, SharePlatform platform, ShareResultListener listener);

    /**
     * 分享图片
     *
     * @param bitmap 图片数据
     * @param platform 分享平台
     * @param listener 分享结果监听
     */
    boolean shareImage(Bitmap bitmap, String title, String desc, SharePlatform platform, ShareResultListener listener);

    /**
     * 分享图片
     *
     * @param imgData 图片数据
     * @param platform 分享平台
     * @param listener 分享结果监听
     */
    boolean shareImage(byte[] imgData, String title, String desc, SharePlatform platform, ShareResultListener listener);

    /**
     * 分享文本
     *
     * @param content  文本内容
     */
    boolean shareText(String content, String title, String desc, SharePlatform platform, ShareResultListener listener);

    /**
     * 分享网页
     *
     * @param url      网址
     */
    boolean shareWebPage(String url, String title, String desc, SharePlatform platform, ShareResultListener listener);

    /**
     * 保存到相册
     *
     * @param filePath 文件路径，绝对路径
     */
    boolean saveAlbum(String filePath, String title, String desc, SharePlatform platform);

    /**
     * 分享文件
     *
     * @param filePath 文件路径，绝对路径
     */
    boolean shareFile(String filePath, String title, String desc, SharePlatform platform, ShareResultListener listener);

}
