/*
 * Stand-in for the QQ Open SDK (com.tencent.tauth, open_sdk jar, not served): a sign-in/share service, so a plain
 * stand-in that answers through the listener. Sharing hands the content to the installed QQ app with a send intent
 * and answers onComplete; without QQ on the device it answers onError.
 */
package com.tencent.tauth;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import java.io.File;

public class Tencent {
    private static final String QQ_PACKAGE = "com.tencent.mobileqq";
    private final String appId;
    private final Context context;

    private Tencent(String appId, Context context) {
        this.appId = appId;
        this.context = context;
    }

    public static Tencent createInstance(String appId, Context context) {
        return new Tencent(appId, context);
    }

    public String getAppId() {
        return appId;
    }

    /** 分享到 QQ：有 QQ 就交给它，结果经 listener 回来 */
    public void shareToQQ(Activity activity, Bundle params, IUiListener listener) {
        Intent send = new Intent(Intent.ACTION_SEND).setPackage(QQ_PACKAGE);
        String image = params.getString("imageLocalUrl");
        if (image != null) {
            send.setType("image/*").putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(image)));
        } else {
            send.setType("text/plain");
            send.putExtra(Intent.EXTRA_SUBJECT, params.getString("title"));
            send.putExtra(Intent.EXTRA_TEXT, params.getString("summary") + " " + params.getString("targetUrl"));
        }
        Handler main = new Handler(Looper.getMainLooper());
        try {
            if (send.resolveActivity(activity.getPackageManager()) == null) {
                throw new ActivityNotFoundException(QQ_PACKAGE);
            }
            activity.startActivity(send);
            main.post(() -> listener.onComplete(null));
        } catch (ActivityNotFoundException e) {
            main.post(() -> listener.onError(new UiError(-6, "没有安装QQ", e.getMessage())));
        }
    }
}
