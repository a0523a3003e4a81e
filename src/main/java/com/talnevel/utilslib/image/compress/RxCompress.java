/*
 * Wraps image decoding, compression and Base64 encoding in RxJava Observables that take raw image
 * bytes and emit a Bitmap, a byte array or a Base64 string. Each method starts from
 * Observable.just(input) and does its work inside flatMap. Nothing is decoded until subscription,
 * and the work runs on the subscribing thread unless a scheduler is applied. The size-limited
 * variants chain onto the plain toBitmap and toBytes streams and add a UCompressUtil compression
 * step. Failures arrive as onError, and ImageCompressException marks null results from decoding or
 * encoding.
 */
package com.talnevel.utilslib.image.compress;

import android.graphics.Bitmap;
import android.util.Base64;

import com.talnevel.utilslib.exception.ImageCompressException;
import com.talnevel.utilslib.tools.UCompressUtil;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Function;

public class RxCompress {

    /**
     * Returns the one shared instance; the JVM initializes the holder class on first access, so
     * the instance is created lazily and only once.
     */
    public static RxCompress get() {
        return InnerCompress.innerCompress;
    }

    static class InnerCompress {
        public static final RxCompress innerCompress = new RxCompress();
    }

    /**
     * Private so that get() is the only way to obtain an instance.
     */
    private RxCompress() {
    }

    /*****************************************************************
     ***************************input ------>>>> bitmap************
     *****************************************************************/
    public Observable<Bitmap> toBitmap(byte[] input) {
        return Observable.just(input).flatMap(new Function<byte[], ObservableSource<Bitmap>>() {
            @Override
            public ObservableSource<Bitmap> apply(byte[] bytes) throws Exception {
                // RxJava 2's just rejects null, so a null decode result ends this stream with a
                // NullPointerException instead of an ImageCompressException.
                return Observable.just(UCompressUtil.decodeSampledBitmapFromByteArray(bytes));
            }
        });
    }


    /*****************************************************************
     ***************************input ------>>>> compress bitmap******
     *****************************************************************/
    public Observable<Bitmap> toBitmap(byte[] input, final int maxSize) {
        // Decodes through toBitmap(byte[]) first, then hands the decoded Bitmap and maxSize to
        // compressBitmapSize2Bitmap as a second step.
        return toBitmap(input).flatMap(new Function<Bitmap, ObservableSource<Bitmap>>() {
            @Override
            public ObservableSource<Bitmap> apply(Bitmap bitmap) throws Exception {
                return Observable.just(UCompressUtil.compressBitmapSize2Bitmap(bitmap, maxSize));
            }
        });
    }


    /*****************************************************************
     ***************************input ------>>>> bytes****************
     *****************************************************************/
    public Observable<byte[]> toBytes(byte[] input) {
        return Observable.just(input).flatMap(new Function<byte[], ObservableSource<byte[]>>() {
            @Override
            public ObservableSource<byte[]> apply(byte[] bytes) throws Exception {
                Bitmap bitmap = UCompressUtil.decodeSampledBitmapFromByteArray(bytes);
                // A failed decode is reported with its own message before any encoding is
                // attempted.
                if (bitmap == null) {
                    throw new ImageCompressException("decode bitmap return null");
                }
                byte[] result = UCompressUtil.bitmap2Bytes(bitmap);

                // Encoding must come before recycle, because a recycled Bitmap's pixels can no
                // longer be read; recycling before the result check frees pixel memory even when
                // encoding failed.
                if (!bitmap.isRecycled()) {
                    bitmap.recycle();
                }
                if (result == null) {
                    throw new ImageCompressException("bitmap2bytes return null");
                }
                return Observable.just(result);
            }
        });
    }


    /*****************************************************************
     ***************************input ------>>>> compress bytes*******
     *****************************************************************/
    public Observable<byte[]> toBytes(byte[] input, final int maxSize) {
        // Reuses toBitmap(byte[]) for decoding; compressBitmapSize2Bytes then turns the Bitmap
        // straight into the size-limited byte output.
        return toBitmap(input).flatMap(new Function<Bitmap, ObservableSource<byte[]>>() {
            @Override
            public ObservableSource<byte[]> apply(Bitmap bitmap) throws Exception {
                return Observable.just(UCompressUtil.compressBitmapSize2Bytes(bitmap, maxSize));
            }
        });
    }


    /*****************************************************************
     ***************************input ------>>>> base64***************
     *****************************************************************/
    public Observable<String> toBase64Str(byte[] input) {
        return Observable.just(input).flatMap(new Function<byte[], ObservableSource<String>>() {
            @Override
            public ObservableSource<String> apply(byte[] bytes) throws Exception {
                Bitmap bitmap = UCompressUtil.decodeSampledBitmapFromByteArray(bytes);
                if (bitmap == null) {
                    throw new ImageCompressException("decode bitmap return null");
                }
                byte[] byteArray = UCompressUtil.bitmap2Bytes(bitmap);
                // Same order as in toBytes: the pixels are read first, then released whether or
                // not bitmap2Bytes produced a result.
                if (!bitmap.isRecycled()) {
                    bitmap.recycle();
                }
                if (byteArray == null) {
                    throw new ImageCompressException("bitmap2bytes return null");
                }
                // Base64 encoding runs only after the Bitmap is released, so just the encoded byte
                // array is held while the string is built.
                String result = byteToBase64(byteArray);
                if (result == null) {
                    throw new ImageCompressException("bytes2base64 return null");
                }
                return Observable.just(result);
            }
        });
    }


    /*****************************************************************
     ***************************input ------>>>> compress base64******
     *****************************************************************/
    public Observable<String> toBase64Str(byte[] input, final int maxSize) {
        // Builds on toBytes(input, maxSize), so a decode or compression error ends the stream
        // before any Base64 encoding runs.
        return toBytes(input, maxSize).flatMap(new Function<byte[], ObservableSource<String>>() {
            @Override
            public ObservableSource<String> apply(byte[] bytes) throws Exception {
                return Observable.just(byteToBase64(bytes));
            }
        });
    }


    public static String byteToBase64(byte[] imgbyte) {
        // NO_WRAP leaves out line breaks, so even a large image becomes one continuous string with
        // no newlines.
        return Base64.encodeToString(imgbyte, Base64.NO_WRAP);
    }
}
