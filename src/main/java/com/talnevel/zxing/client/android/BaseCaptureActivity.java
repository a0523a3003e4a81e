/*
 * Base scanner screen that connects a CameraManager preview to a zxing reader running on one
 * background thread. onResume opens the camera once the preview surface exists, either at once or
 * from surfaceCreated, and requestFrame asks for one preview frame. onPreviewFrame hands that
 * frame to the decode executor, and the result is posted back to the main thread. A miss there
 * requests the next frame; a hit stops decoding, may beep, and calls handleDecode. The decoding
 * flag gates this loop. onPause clears it and shuts down the camera and executor, and
 * restartPreviewAfterDelay starts the loop again after a result.
 */
package com.talnevel.zxing.client.android;

import android.hardware.Camera;
import android.media.AudioManager;
import android.media.ToneGenerator;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.talnevel.zxing.client.android.camera.CameraManager;

import java.io.IOException;
import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 扫码页面的基类：打开相机预览，逐帧用 zxing 识别，识别出结果交给 {@link #handleDecode(String)}。
 * 子类给出预览的 SurfaceView 和取景框，配置经 Intent 的 "scan_config"（{@link ScanConfig}）传入。
 */
@SuppressWarnings("deprecation")
public abstract class BaseCaptureActivity extends AppCompatActivity implements SurfaceHolder.Callback, Camera.PreviewCallback {

    private static final String TAG = "BaseCaptureActivity";

    private ScanConfig scanConfig;
    private CameraManager cameraManager;

    /**
     * Decode results and delayed restarts both run through this main-looper handler, so the
     * decoding flag and the subclass callbacks are used on the UI thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * A new executor is created in every onResume, because onPause shuts the previous one down and
     * a shut-down executor accepts no more tasks.
     */
    private ExecutorService decodeExecutor;
    /**
     * The reader is used only inside decode on the executor's single thread, so two frames are
     * never decoded at the same time.
     */
    private final MultiFormatReader reader = new MultiFormatReader();
    /**
     * Records whether the preview surface currently exists. After a pause that kept the surface,
     * surfaceCreated does not fire again, so onResume must open the camera itself.
     */
    private boolean hasSurface;
    /**
     * True while a frame has been requested and its result is still wanted; false after a hit and
     * after onPause.
     */
    private boolean decoding;

    public abstract ViewfinderView getViewfinderView();

    public abstract SurfaceView getSurfaceView();

    /**
     * Called in every onResume with the subclass's view, before the camera opens; this is where
     * ScanConfig colors can be applied.
     */
    public abstract void initViewfinderView(ViewfinderView viewfinderView);

    /**
     * 识别结果
     */
    public abstract void handleDecode(String result);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A missing extra falls back to a default config: all code types, no beep, and zero
        // colors.
        scanConfig = (ScanConfig) getIntent().getSerializableExtra(ScanConfig.KEY_SCAN_CONFIG);
        if (scanConfig == null) {
            scanConfig = new ScanConfig.Builder().build();
        }
        // Decode hints are set once here, so the scan type cannot change while the activity is
        // alive.
        reader.setHints(decodeHints(scanConfig.getScanType()));
        cameraManager = new CameraManager();
    }

    public ScanConfig getScanConfig() {
        return scanConfig;
    }

    public CameraManager getCameraManager() {
        return cameraManager;
    }

    @Override
    protected void onResume() {
        super.onResume();
        decodeExecutor = Executors.newSingleThreadExecutor();
        initViewfinderView(getViewfinderView());
        SurfaceHolder holder = getSurfaceView().getHolder();
        // With the surface already present the camera opens now. Otherwise opening waits for
        // surfaceCreated.
        if (hasSurface) {
            initCamera(holder);
        } else {
            holder.addCallback(this);
        }
    }

    @Override
    protected void onPause() {
        // Pending restarts and posted decode results are dropped so none of them run against a
        // closed camera.
        handler.removeCallbacksAndMessages(null);
        cameraManager.closeDriver();
        // shutdownNow does not wait for a decode that is already running. If its result is still
        // posted, the decoding flag cleared on the next line makes the main thread ignore it.
        decodeExecutor.shutdownNow();
        decoding = false;
        // When no surface was ever created, the callback registered in onResume is removed here.
        if (!hasSurface) {
            getSurfaceView().getHolder().removeCallback(this);
        }
        super.onPause();
    }

    private void initCamera(SurfaceHolder holder) {
        if (cameraManager.isOpen()) {
            return;
        }
        try {
            cameraManager.openDriver(holder);
            cameraManager.startPreview();
            requestFrame();
        } catch (IOException | RuntimeException e) {
            Log.w(TAG, "open camera fail", e);
        }
    }

    private void requestFrame() {
        // The flag is set before the request so that onPreviewFrame accepts the frame.
        decoding = true;
        cameraManager.requestPreviewFrame(this);
    }

    /**
     * 过一段时间再开始识别（上一结果处理后继续扫）
     */
    public void restartPreviewAfterDelay(long delayMS) {
        // The delayed task clears the result image from the viewfinder and asks for a new frame.
        // onPause removes it if it has not run yet.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                getViewfinderView().drawViewfinder();
                requestFrame();
            }
        }, delayMS);
    }

    @Override
    public void onPreviewFrame(final byte[] data, Camera camera) {
        // Frames that arrive after a hit or after a pause are ignored.
        if (!decoding || data == null || camera == null) {
            return;
        }
        // The preview size is read on this thread and captured as plain ints, so the background
        // task never touches the Camera object.
        Camera.Size size = camera.getParameters().getPreviewSize();
        final int width = size.width;
        final int height = size.height;
        // The next frame is requested only after this frame's result has been handled on the main
        // thread.
        decodeExecutor.execute(new Runnable() {
            @Override
            public void run() {
                final String text = decode(data, width, height);
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Checked again on the main thread, because a pause or another hit may
                        // have cleared the flag while this frame was being decoded.
                        if (!decoding) {
                            return;
                        }
                        if (text == null) {
                            requestFrame();
                            return;
                        }
                        // Cleared before handleDecode, so later frames are ignored until
                        // restartPreviewAfterDelay requests one again.
                        decoding = false;
                        if (scanConfig.isPlayBeep()) {
                            playBeep();
                        }
                        handleDecode(text);
                    }
                });
            }
        });
    }

    /**
     * 识别一帧 NV21 画面，识别不出返回 null
     */
    private String decode(byte[] data, int width, int height) {
        try {
            // The whole frame is scanned, not just the viewfinder rectangle, and only its
            // luminance plane is read: for a 1280x720 NV21 frame that is the first 921600 bytes.
            // The final false means the image is not mirrored.
            PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, width, height, 0, 0, width, height, false);
            Result result = reader.decodeWithState(new BinaryBitmap(new HybridBinarizer(source)));
            return result.getText();
        } catch (ReaderException | IllegalArgumentException e) {
            return null;
        } finally {
            // reset clears the state that decodeWithState keeps between calls, so each frame
            // starts fresh, including after a miss.
            reader.reset();
        }
    }

    /**
     * QR_CODE_MODE gives only QR_CODE. ONE_D_MODE gives the six one-dimensional formats. ALL_MODE,
     * and also a null type, passes both tests and gives all seven.
     */
    private static Map<DecodeHintType, Object> decodeHints(ScanConfig.ScanType scanType) {
        List<BarcodeFormat> formats = new ArrayList<>();
        if (scanType != ScanConfig.ScanType.ONE_D_MODE) {
            formats.add(BarcodeFormat.QR_CODE);
        }
        if (scanType != ScanConfig.ScanType.QR_CODE_MODE) {
            formats.add(BarcodeFormat.CODE_128);
            formats.add(BarcodeFormat.CODE_39);
            formats.add(BarcodeFormat.EAN_13);
            formats.add(BarcodeFormat.EAN_8);
            formats.add(BarcodeFormat.UPC_A);
            formats.add(BarcodeFormat.ITF);
        }
        Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
        hints.put(DecodeHintType.POSSIBLE_FORMATS, formats);
        // UTF-8 is the character set used to read byte-encoded text in a code that declares none.
        hints.put(DecodeHintType.CHARACTER_SET, "UTF-8");
        return hints;
    }

    private void playBeep() {
        try {
            // The tone plays at volume 80 out of 100 on the music stream for 150 ms. The
            // constructor throws a RuntimeException when audio cannot be set up, and then the beep
            // is only logged and skipped.
            ToneGenerator tone = new ToneGenerator(AudioManager.STREAM_MUSIC, 80);
            tone.startTone(ToneGenerator.TONE_PROP_BEEP, 150);
        } catch (RuntimeException e) {
            Log.w(TAG, "beep fail", e);
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // Only the first creation opens the camera; hasSurface stays true until surfaceDestroyed.
        if (!hasSurface) {
            hasSurface = true;
            initCamera(holder);
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Only the flag is cleared here; the camera itself is closed in onPause.
        hasSurface = false;
    }
}
