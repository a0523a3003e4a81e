/*
 * Resolves the app's own files directory and makes sure a directory path exists.
 */
package com.talnevel.utilslib.tools;

import android.content.Context;

import java.io.File;

/**
 * 文件工具
 */
public class UFileUtil {

    /**
     * 应用的外部存储目录（没有外部存储时用内部文件目录）
     */
    public static String getAppExternalDirectory(Context context) {
        File dir = context.getExternalFilesDir(null);
        // getExternalFilesDir returns null when shared storage is unavailable, so the internal
        // files directory is used instead.
        if (dir == null) {
            dir = context.getFilesDir();
        }
        return dir.getAbsolutePath();
    }

    /**
     * 目录是否存在，不存在时创建
     */
    public static boolean isDir(String path) {
        File dir = new File(path);
        // Returns true if the path is already a directory or was just created with its missing
        // parents. Returns false if creation fails, for example when a plain file already has that
        // name.
        return dir.isDirectory() || dir.mkdirs();
    }
}
