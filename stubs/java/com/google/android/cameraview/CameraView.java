/*
 * Stand-in for google/cameraview (the modified library module com.google.android.cameraview, never published): a
 * camera is a device, so this is a plain stand-in that lets the screens run. It opens and closes at once, and
 * takePicture() hands the callback a JPEG: the file named by the system property "xszs.camera.picture" when set
 * (the scene in front of the camera), otherwise a plain grey picture of the picture size.
 */
package com.google.android.cameraview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

public class CameraView extends FrameLayout {
    public static final int FACING_BACK = 0;
    public static final int FACING_FRONT = 1;

    /** 相机事件 */
    public abstract static class Callback {
        public void onCameraOpened(CameraView cameraView) {
        }

        public void onCameraClosed(CameraView cameraView) {
        }

        public void onPictureTaken(CameraView cameraView, byte[] data) {
        }

        public void onCameraError(CameraView cameraView) {
        }
    }

    private static final Size PICTURE_SIZE = new Size(1920, 1080);
    private final List<Callback> callbacks = new ArrayList<>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private int facing = FACING_BACK;
    private boolean opened;

    public CameraView(Context context) {
        this(context, null);
    }

    public CameraView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CameraView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setBackgroundColor(Color.BLACK);
    }

    public void addCallback(Callback callback) {
        callbacks.add(callback);
    }

    public void removeCallback(Callback callback) {
        callbacks.remove(callback);
    }

    public void start() {
        // No camera is opened or previewed: start() and stop() only flip the flag and call the
        // callbacks right away. The library opens the device camera and shows its preview.
        if (opened) return;
        opened = true;
        for (Callback c : new ArrayList<>(callbacks)) c.onCameraOpened(this);
    }

    public void stop() {
        if (!opened) return;
        opened = false;
        for (Callback c : new ArrayList<>(callbacks)) c.onCameraClosed(this);
    }

    public boolean isCameraOpened() {
        return opened;
    }

    public int getFacing() {
        return facing;
    }

    public void setFacing(int facing) {
        // Facing is only stored and changes nothing here, not even the picture. The library
        // reopens the camera on the chosen side.
        this.facing = facing;
    }

    public Size getPictureSize() {
        // This is always 1920×1080 whatever the device or aspect ratio, while the library reports
        // a size picked from the camera's supported sizes.
        return PICTURE_SIZE;
    }

    public Size getPreviewSize() {
        return PICTURE_SIZE;
    }

    /** 拍照：照片随后交给 onPictureTaken，相机没打开时报 onCameraError */
    public void takePicture() {
        handler.post(() -> {
            if (!opened) {
                for (Callback c : new ArrayList<>(callbacks)) c.onCameraError(this);
                return;
            }
            byte[] data = picture();
            for (Callback c : new ArrayList<>(callbacks)) c.onPictureTaken(this, data);
        });
    }

    private static byte[] picture() {
        String path = System.getProperty("xszs.camera.picture");
        if (path != null && new File(path).canRead()) {
            try {
                return Files.readAllBytes(new File(path).toPath());
            } catch (IOException ignored) {
                // 读不到就拍一张空白的
            }
        }
        Bitmap bitmap = Bitmap.createBitmap(PICTURE_SIZE.getWidth(), PICTURE_SIZE.getHeight(), Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.GRAY);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        bitmap.recycle();
        return out.toByteArray();
    }
}
