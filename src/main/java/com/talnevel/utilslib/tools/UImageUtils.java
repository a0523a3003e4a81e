/*
 * Compresses bitmaps at quality 100, either into a byte array or into a file. When save is given a
 * directory path, it names the file through pictureFile. save reports failure by returning false
 * instead of throwing.
 */
package com.talnevel.utilslib.tools;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * 图片工具
 */
public class UImageUtils {

    /**
     * A null bitmap gives null, not an empty array. PNG is lossless and ignores the quality value.
     */
    public static byte[] bitmap2Bytes(Bitmap bitmap, Bitmap.CompressFormat format) {
        if (bitmap == null) {
            return null;
        }
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bitmap.compress(format, 100, baos);
        return baos.toByteArray();
    }

    /**
     * 图片在目录 directory 中的文件：picture 加格式的扩展名
     */
    public static String pictureFile(String directory, Bitmap.CompressFormat format) {
        // Any format other than JPEG or PNG gets ".webp", so every WEBP variant maps to the same
        // extension.
        String extension = format == Bitmap.CompressFormat.JPEG ? ".jpg" : format == Bitmap.CompressFormat.PNG ? ".png" : ".webp";
        return new File(directory, "picture" + extension).getPath();
    }

    /**
     * 保存图片到文件；filePath 以分隔符结尾时是目录，图片存为其中的 {@link #pictureFile}
     *
     * @return 是否保存成功
     */
    public static boolean save(Bitmap src, String filePath, Bitmap.CompressFormat format) {
        if (src == null || src.isRecycled() || filePath == null) {
            return false;
        }
        // A path ending in the separator counts as a directory: "/data/pics/" with PNG becomes
        // "/data/pics/picture.png", and each later save to that directory overwrites the same
        // file.
        File file = new File(filePath.endsWith(File.separator) ? pictureFile(filePath, format) : filePath);
        File parent = file.getParentFile();
        // Missing parent directories are created first; the save fails only if they cannot be
        // created.
        if (parent != null && !parent.isDirectory() && !parent.mkdirs()) {
            return false;
        }
        OutputStream os = null;
        try {
            os = new FileOutputStream(file);
            // The return value is compress's own success flag. A FileNotFoundException from
            // opening the file is caught below as an IOException.
            return src.compress(format, 100, os);
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        } finally {
            // The stream is closed in finally so the file handle is released on every path. A
            // failure on close is ignored because the result has already been decided.
            if (os != null) {
                try {
                    os.close();
                } catch (IOException ignored) {
                }
            }
        }
    }
}
