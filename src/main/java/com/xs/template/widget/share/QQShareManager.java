/*
 * Sends image and web page shares through the Tencent QQ SDK. Each supported method fills a Bundle
 * with string keys and numeric values and hands it to doShareToQQ, which calls shareToQQ with the
 * activity given at construction and the one listener built in the constructor. The other
 * interface methods return false and send nothing.
 */
package com.xs.template.widget.share;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;

import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

public class QQShareManager implements IShare {
    private static final String TAG = "QQShareManager";
    private Activity activity;
    private Tencent tencent;
    private IUiListener uiListener;

    public QQShareManager(Activity activity, String appId) {
        this.activity = activity;
        // The SDK instance is created with the application context, while the activity itself is
        // kept to start each share.
        tencent = Tencent.createInstance(appId, activity.getApplicationContext());
        // One listener serves every share request; each callback only writes a debug log entry.
        uiListener = new IUiListener() {

            @Override
            public void onComplete(Object o) {
                Log.d(TAG, "onComplete: ");
            }

            @Override
            public void onError(UiError uiError) {
                Log.d(TAG, "onError: ");
            }

            @Override
            public void onCancel() {
                Log.d(TAG, "onCancel: ");
            }
        };
    }

    /**
     * Returns the same listener object that every share request is started with.
     */
    public IUiListener getUiListener() {
        return uiListener;
    }

    @Override
    public boolean shareImage(String filePath, Bitmap bitmap, String title, String desc, SharePlatform platform, ShareResultListener listener) {
        Bundle share = new Bundle();
        // The image is passed only by its absolute local path.
        share.putString("imageLocalUrl", filePath);
        share.putInt("req_type", 5);
        // QQ 隐藏空间入口，其它平台自动打开空间
        share.putInt("cflag", platform == SharePlatform.QQ ? 2 : 1);
        doShareToQQ(share);
        return true;
    }

    @Override
    public boolean shareImage(Bitmap bitmap, String title, String desc, SharePlatform platform, ShareResultListener listener) {
        return false;
    }

    @Override
    public boolean shareImage(byte[] imgData, String title, String desc, SharePlatform platform, ShareResultListener listener) {
        return false;
    }

    @Override
    public boolean shareText(String content, String title, String desc, SharePlatform platform, ShareResultListener listener) {
        return false;
    }

    @Override
    public boolean shareWebPage(String url, String title, String desc, SharePlatform platform, ShareResultListener listener) {
        final Bundle share = new Bundle();
        //分享的标题。
        share.putString("title", title);
        //这条分享消息被好友点击后的跳转URL。
        share.putString("targetUrl", url);
        //分享的消息摘要。
        share.putString("summary", desc);
        share.putInt("req_type", 5);
        // Same choice as for images: QQ gives 2, and every other platform, including WECHAT and
        // ALBUM, gives 1.
        share.putInt("cflag", platform == SharePlatform.QQ ? 2 : 1);
        doShareToQQ(share);
        // Returns true once the bundle is handed over, even when doShareToQQ skipped it because
        // tencent was null.
        return true;
    }

    @Override
    public boolean saveAlbum(String filePath, String title, String desc, SharePlatform platform) {
        return false;
    }

    @Override
    public boolean shareFile(String filePath, String title, String desc, SharePlatform platform, ShareResultListener listener) {
        return false;
    }

    private void doShareToQQ(Bundle share) {
        // When tencent is null the share is dropped with no callback and no log entry.
        if (tencent != null) {
            tencent.shareToQQ(activity, share, uiListener);
        }
    }
}
