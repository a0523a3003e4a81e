/*
 * Wraps one android.hardware.Camera behind synchronized methods: openDriver opens it and binds the
 * preview surface, startPreview starts frames, requestPreviewFrame asks for one frame per call,
 * and stopPreview and closeDriver undo these in reverse. The previewing flag makes start and stop
 * idempotent and gates frame requests, so out-of-order calls are ignored and never reach the
 * camera.
 */
package com.talnevel.zxing.client.android.camera;

import android.hardware.Camera;
import android.view.SurfaceHolder;

import java.io.IOException;

/**
 * 扫码用的相机：打开、预览、取一帧预览画面、关闭
 */
@SuppressWarnings("deprecation")
public class CameraManager {

    private Camera camera;
    private boolean previewing;

    public synchronized boolean isOpen() {
        return camera != null;
    }

    /**
     * 打开后置相机并把预览输出到 holder
     */
    public synchronized void openDriver(SurfaceHolder holder) throws IOException {
        // An already open camera is reused, so a second call only rebinds the surface.
        if (camera == null) {
            camera = Camera.open();
            if (camera == null) {
                throw new IOException("no camera");
            }
        }
        camera.setPreviewDisplay(holder);
    }

    public synchronized void startPreview() {
        if (camera != null && !previewing) {
            camera.startPreview();
            previewing = true;
        }
    }

    public synchronized void stopPreview() {
        if (camera != null && previewing) {
            // Clearing the one-shot callback keeps a pending frame request from firing after
            // preview stops.
            camera.setOneShotPreviewCallback(null);
            camera.stopPreview();
            previewing = false;
        }
    }

    public synchronized void closeDriver() {
        stopPreview();
        if (camera != null) {
            camera.release();
            camera = null;
        }
    }

    /**
     * 请求下一帧预览画面（NV21），交给 callback
     */
    public synchronized void requestPreviewFrame(Camera.PreviewCallback callback) {
        if (camera != null && previewing) {
            camera.setOneShotPreviewCallback(callback);
        }
    }
}
