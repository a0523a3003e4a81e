/*
 * Callback contract: onSuccess and onError name the reporting platform, and Diagnostic carries
 * provider codes with text.
 */
package com.talnevel.loclib;

/**
 * 定位结果返回接口
 */
public interface ULocationResultListener {
    void onSuccess(LocationPlatform platform, ULocationResult result);

    void onError(LocationPlatform platform, int code, String msg);

    void Diagnostic(int code, int solution, String message);
}
