/*
 * Downloads an image from a URL on a background thread, writes it as a JPEG into the app cache,
 * and stores the URL under the "ad_path" preference once the save succeeds. downloadImg puts the
 * context and URL in static fields, and both the runnable and saveFile read those fields, so a
 * later call overwrites what an earlier one set. The preference is cleared before the thread
 * starts, so it holds a URL only after saveFile returns without throwing. A handler message then
 * logs the outcome.
 */
package com.xs.xszs.util;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.xs.template.utils.KLog;
import com.xs.template.utils.SpHelper;
import com.xs.xszs.base.App;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

public class DownloadSaveImg {
    //打印的类容
    private static String mSaveMessage = "失败";
    private static final String TAG = "PictureActivity";
    private static Bitmap mBitmap;
    private static String  filePath;
    public static  void downloadImg(Context contextView,String  url){
        context = contextView;
        filePath = url;
        // Cleared before downloading so that a failed attempt leaves no path pointing at an image
        // that was never written.
        SpHelper.INSTANCE.saveValue("ad_path","");
        new Thread(saveFileRunnable).start();
    }
    //下载线程结束后打印保存结果
    private static final Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg)
        {
            KLog.d(TAG,mSaveMessage);
        }
    };

    private static Runnable saveFileRunnable = new Runnable() {

        @Override
        public void run() {
            try {
                if (!TextUtils.isEmpty(filePath)) {
                    InputStream is = new URL(filePath).openStream();
                    //这里下载的是bitmap形式，当然也可以download成其他形式
                    mBitmap = BitmapFactory.decodeStream(is);
                    is.close();
                }
                saveFile(mBitmap);
                mSaveMessage = "图片保存成功！";
                SpHelper.INSTANCE.saveValue("ad_path",filePath);
            } catch (IOException e) {
                mSaveMessage = "图片保存失败！";
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Sent on the success and failure paths alike, so each run logs its outcome once.
            messageHandler.sendMessage(messageHandler.obtainMessage());
        }
    };

    public static void saveFile(Bitmap mBitmap) throws IOException {
        // 首先保存图片
        File cacheDir = App.instance.getCacheDir();
        File appDir = new File(cacheDir.getPath());
        if (!appDir.exists()) {
            appDir.mkdir();
        }
        // The file name is fixed, so each download replaces the same ad.jpg.
        String fileName = "ad" + ".jpg";
        File file = new File(appDir+"/"+fileName);
        if (file.exists()){
            file.delete();
        }
        FileOutputStream outputStream = new FileOutputStream(file);
        BufferedOutputStream bos = new BufferedOutputStream(outputStream);
        mBitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos);
        bos.flush();
        bos.close();
        // 最后通知图库更新
        Intent intentBc = new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE");
        Uri uri = Uri.fromFile(file);
        intentBc.setData(uri);
        // Relies on the static context set by downloadImg, so saveFile needs downloadImg to have
        // run first.
        context.sendBroadcast(intentBc);
    }

    private static Context context;
}
