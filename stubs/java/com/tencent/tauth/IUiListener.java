/*
 * Stand-in for the QQ Open SDK (com.tencent.tauth, open_sdk jar, not served): a sign-in/share service, so a plain
 * stand-in that answers through the listener. Sharing hands the content to the installed QQ app with a send intent
 * and answers onComplete; without QQ on the device it answers onError.
 */
package com.tencent.tauth;

public interface IUiListener {
    void onComplete(Object response);

    void onError(UiError error);

    void onCancel();
}
