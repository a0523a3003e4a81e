/*
 * Android bitmap helpers that load a drawable resource as a Bitmap, convert between Bitmaps and
 * JPEG bytes, decode bytes with a downsampling factor chosen from the image's sides, and shrink a
 * Bitmap by lowering JPEG quality until its encoded size fits a kilobyte limit. Decoding reads
 * only the bounds first, picks inSampleSize from them, then decodes the pixels. Both size-limited
 * methods recycle the Bitmap passed in, so callers must not use it afterwards.
 */
package com.talnevel.utilslib.tools;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

/**
 * Compressor: 图片压缩工具
 */
public final class UCompressUtil {

    private static final String TAG = "UCompressUtil";

    /**
     * 获取位图
     */
    public static Bitmap getBitmapFromRes(Context context, int drawableId) {
        Drawable drawable = context.getResources().getDrawable(drawableId);
        // The resource must be a bitmap drawable; any other Drawable type fails this cast with
        // ClassCastException.
        return ((BitmapDrawable) drawable).getBitmap();
    }

    /**
     * 获取位图字节流
     */
    public static byte[] getBytesFromRes(Context context, int drawableId) {
        // The bytes are a quality-60 JPEG re-encoding from bitmap2Bytes, not the resource file's
        // original bytes.
        return bitmap2Bytes(getBitmapFromRes(context,drawableId));
    }

    /**
     * 从byte[] 中获取对应的位图
     */
    public static Bitmap decodeSampledBitmapFromByteArray(byte[] data) {
        // Raw height and width of image
        final BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        // With inJustDecodeBounds set, this call only fills outWidth and outHeight, without
        // allocating pixel memory.
        BitmapFactory.decodeByteArray(data, 0, data.length, options);

        // Calculate inSampleSize
        options.inSampleSize = calculateInSampleSizeWithLuBan(options);
        Log.d(TAG, "[decodeSampledBitmapFromByteArray] inSampleSize = " + options.inSampleSize);

        // Decode bitmap with inSampleSize set
        options.inJustDecodeBounds = false;
        // inJustDecodeBounds must be cleared first, or this decode would again return no Bitmap.
        return BitmapFactory.decodeByteArray(data, 0, data.length, options);
    }

    /**
     * Picks the factor from the side ratio (short/long) and the long side; for 3000x2000 the ratio
     * is 0.667 and the long side is under 4990, giving 2.
     */
    private static int calculateInSampleSizeWithLuBan(BitmapFactory.Options options) {
        final int height = options.outHeight;
        final int width = options.outWidth;
        // round odd width and height up to even numbers
        int w = width;
        // Odd sides are rounded up to even, so 1001x751 is treated as 1002x752.
        if ((w % 2) == 1) {
            w++;
        }
        int h = height;
        if ((h % 2) == 1) {
            h++;
        }
        int longSide = Math.max(w,h);
        int shortSide = Math.min(w,h);
        w = longSide;
        h = shortSide;
        float scale = (float) h / w;
        Log.d(TAG, "calculateInSampleSizeWithLuBan: longSide=" + w + " shortSide=" + h + " scale=" + scale);
        if (scale <= 1 && scale > 0.5625) {
            if (w < 1664) {
                return 1;
            }
            else if (w < 4990) {
                return 2;
            }
            else if (w > 4990 && w < 10240) {
                return 4;
            }
            else {
                int multiple = w / 1280;
                return multiple == 0 ? 1 : multiple;
            }
        }
        else if (scale <= 0.5625 && scale > 0.5) {
            int multiple = w / 1280;
            return multiple == 0 ? 1 : multiple;
        }
        else {
            // For narrow images the long side is divided by 1280/ratio; 4000x1000 gives ceil(4000
            // / 5120) = 1.
            return (int) Math.ceil(w / (1280.0 / scale));
        }
    }

    /**
     * bitmap -> byte[]
     */
    public static byte[] bitmap2Bytes(Bitmap bitmap) {
        // A null Bitmap yields null instead of an exception.
        if (bitmap == null) return null;
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 60, baos);
        return baos.toByteArray();
    }

    /**
     * byte[] -> bitmap
     */
    public static Bitmap bytes2Bitmap(byte[] data) {
        // An empty array returns null rather than attempting a decode.
        return (data.length != 0) ? BitmapFactory.decodeByteArray(data, 0, data.length) : null;
    }

    /**
     * 按图片大小压缩,返回指定size大小的压缩图片
     *
     * @param size 单位 kb
     */
    public static Bitmap compressBitmapSize2Bitmap(Bitmap bitmap, int size) {
        Bitmap targetBmp = null;
        // Create a stream to save the image in byte format
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        // this options controls the quality of image
        int options = 100;
        bitmap.compress(Bitmap.CompressFormat.JPEG, options, stream);
        try {
            // Integer division truncates, so a size of 100 accepts up to 103423 bytes.
            while (stream.toByteArray().length / 1024 > size) {
                // Loop till image size is below given size
                stream.reset();//重置stream即清空stream
                // Each pass encodes at the current quality and only then lowers it, so the first
                // pass repeats quality 100. When the loop ends by size, the logged options value
                // is 10 below the quality of the kept bytes. The lowest quality tried is 10, after
                // which the loop stops even if the result is still too large.
                bitmap.compress(Bitmap.CompressFormat.JPEG, options, stream);
                if (options > 10) {
                    options -= 10;//每次都减少10
                }
                else {
                    break;
                }
            }
            byte[] imageByte = stream.toByteArray();
            Log.d(TAG, "compressBitmapSize2Bitmap: options = " + options + " size=" + imageByte.length);
            // The result is a new Bitmap decoded from the compressed JPEG, not the input object.
            targetBmp = BitmapFactory.decodeByteArray(imageByte, 0, imageByte.length);
        } catch (OutOfMemoryError error) {
            //出现OOM ，再次压缩
            options = Math.max(options - 30, 0);
            stream.reset();
            bitmap.compress(Bitmap.CompressFormat.JPEG, options, stream);
            while (stream.toByteArray().length / 1024 > size) {
                // Loop till image size is below given size
                stream.reset();//重置stream即清空stream
                bitmap.compress(Bitmap.CompressFormat.JPEG, options, stream);
                if (options > 10) {
                    options -= 10;//每次都减少10
                }
                else {
                    break;
                }
            }
            byte[] imageByte = stream.toByteArray();
            Log.d(TAG, "compressBitmapSize2Bitmap: options = " + options + " size=" + imageByte.length);
            targetBmp = BitmapFactory.decodeByteArray(imageByte, 0, imageByte.length);
        } finally {
            if (!bitmap.isRecycled()) {
                // The input is recycled on every path, including success, so the caller gives up
                // ownership of it.
                bitmap.recycle();
            }
            try {
                stream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return targetBmp;
    }

    /**
     * 按图片大小压缩,返回指定size大小的压缩图片 byte[]
     */
    public static byte[] compressBitmapSize2Bytes(Bitmap bitmap, int size) {
        // Create a stream to save the image in byte format
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        // this options controls the quality of image
        int options = 100;
        bitmap.compress(Bitmap.CompressFormat.JPEG, options, stream);
        byte[] imageByte = null;
        try {
            // This is the same quality-stepping search as compressBitmapSize2Bitmap, but it
            // returns the encoded JPEG bytes without decoding them.
            while (stream.toByteArray().length / 1024 > size) {
                // Loop till image size is below given size
                stream.reset();//重置stream即清空stream
                bitmap.compress(Bitmap.CompressFormat.JPEG, options, stream);
                if (options > 10) {
                    options -= 10;//每次都减少10
                }
                else {
                    break;
                }
            }
            Log.d(TAG, "compressBitmapSize2Bytes: options = " + options);
            imageByte = stream.toByteArray();
        } catch (OutOfMemoryError error) {
            //出现OOM ，再次压缩
            options = Math.max(options - 30, 0);
            stream.reset();
            bitmap.compress(Bitmap.CompressFormat.JPEG, options, stream);
            while (stream.toByteArray().length / 1024 > size) {
                // Loop till image size is below given size
                stream.reset();//重置stream即清空stream
                bitmap.compress(Bitmap.CompressFormat.JPEG, options, stream);
                if (options > 10) {
                    options -= 10;//每次都减少10
                }
                else {
                    break;
                }
            }
            Log.d(TAG, "compressBitmapSize2Bytes: options = " + options);
            imageByte = stream.toByteArray();
        } finally {
            if (!bitmap.isRecycled()) {
                // As in the Bitmap variant, the caller's Bitmap is recycled even when compression
                // succeeds.
                bitmap.recycle();
            }
            try {
                stream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return imageByte;
    }
}
