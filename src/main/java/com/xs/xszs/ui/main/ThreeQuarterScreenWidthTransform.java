/*
 * Glide bitmap transformation that caps an image's width at three quarters of the device screen
 * width. A wider bitmap is redrawn into a pooled or newly allocated bitmap, scaled uniformly by
 * the width ratio; a narrower or equal one is returned as it is. The requested outWidth and
 * outHeight are not used, and the disk cache key comes from the class name.
 */
package com.xs.xszs.ui.main;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.TransformationUtils;
import com.xs.xszs.base.App;
import com.xs.xszs.util.ScreenUtil;

import java.nio.charset.Charset;
import java.security.MessageDigest;

public class ThreeQuarterScreenWidthTransform extends BitmapTransformation {

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap bitmap, int outWidth, int outHeight) {


        // Shrink bitmaps wider than 3/4 of the screen, keeping the aspect ratio
        if(bitmap.getWidth() > ScreenUtil.getScreenWidth(App.instance)*3/4){


            // Uses integer arithmetic, multiplying before dividing. For example, a 1080px screen
            // gives new_width 810, and a 1200x900 bitmap gets new_height 900*810/1200 = 607 after
            // truncation.
            int new_width=ScreenUtil.getScreenWidth(App.instance)*3/4;
            int new_height=bitmap.getHeight()*new_width/bitmap.getWidth();



                Bitmap.Config safeConfig = getSafeConfig( bitmap);

                Bitmap toReuse = pool.get(new_width, new_height, safeConfig);
                if (toReuse == null) {
                    toReuse = Bitmap.createBitmap(new_width, new_height, safeConfig);
                }

                TransformationUtils.setAlpha(bitmap, toReuse);

               Canvas canvas=new Canvas(toReuse);
               Matrix matrix=new Matrix();

               // The same width-based factor scales both axes, so the drawn height can exceed
               // new_height by less than one pixel, and that part is clipped.
               float scaleW=new_width*1.0f/bitmap.getWidth();

               matrix.setScale(scaleW,scaleW);
               canvas.drawBitmap(bitmap, matrix, new Paint(Paint.FILTER_BITMAP_FLAG | Paint.DITHER_FLAG));

                return toReuse;





        }else {
            // Bitmaps that already fit are passed through without copying or pooling.
            return bitmap;

        }


    }

    private static Bitmap.Config getSafeConfig(Bitmap bitmap) {
        return bitmap.getConfig() != null ? bitmap.getConfig() : Bitmap.Config.ARGB_8888;
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        // Only the class name goes into the key, so every instance contributes the same bytes
        // whatever the screen size.
        messageDigest.update(ThreeQuarterScreenWidthTransform.class.getName().getBytes(Charset.forName("UTF-8")));
    }
}
