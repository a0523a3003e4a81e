/*
 * Stand-in for the QQ Open SDK (com.tencent.tauth, open_sdk jar, not served): a sign-in/share service, so a plain
 * stand-in that answers through the listener. Sharing hands the content to the installed QQ app with a send intent
 * and answers onComplete; without QQ on the device it answers onError.
 */
package com.tencent.tauth;

public class UiError {
    public int errorCode;
    public String errorMessage;
    public String errorDetail;

    public UiError(int errorCode, String errorMessage, String errorDetail) {
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
        this.errorDetail = errorDetail;
    }

    @Override
    public String toString() {
        return "code:" + errorCode + ", msg:" + errorMessage + ", detail:" + errorDetail;
    }
}
