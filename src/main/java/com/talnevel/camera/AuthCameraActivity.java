/*
 * Runs a camera screen that captures one photo, can crop it to an on-screen frame, compresses it,
 * and hands it back through the static fields of CameraResult. onCreate reads the intent extras
 * and binds the views. The MaskView frame is laid out only once the shutter button has been
 * measured. Tapping take_picture calls CameraView.takePicture, and its onPictureTaken callback
 * rotates, crops and compresses the image before MaskView switches to show mode. Retry or the back
 * key return to preview, and confirm publishes the result and finishes with RESULT_OK. The frame
 * fields maskX and maskY are shared between the preview layout and the crop step, so the layout
 * must run before a picture is cropped.
 */
package com.talnevel.camera;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Build;
import android.os.Build.VERSION_CODES;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.google.android.cameraview.CameraView;
import com.google.android.cameraview.Size;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity;
import com.talnevel.utilslib.image.compress.RxCompress;
import com.talnevel.utilslib.tools.UEncodeUtils;
import com.talnevel.utilslib.tools.UImageUtils;
import com.talnevel.utilslib.widget.common.ULoadingDialog;
import com.talnevel.zxing.R;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

public class AuthCameraActivity extends RxAppCompatActivity implements ActivityCompat.OnRequestPermissionsResultCallback, View.OnClickListener {

    /**
     * Intent extra keys read in onCreate. The fab color also tints the mask's frame line, and
     * compress_size is the limit passed to RxCompress.
     */
    public static final String INTENT_TOP_MSG = "top_msg";
    public static final String INTENT_LEFT_MSG = "left_msg";
    public static final String INTENT_RIGHT_MSG = "right_msg";
    public static final String INTENT_USE_MASK = "use_mask";
    public static final String INTENT_SWITCH_CAMERA = "switch_camera";
    public static final String INTENT_FAB_COLOR = "fab_color";
    public static final String INTENT_COMPRESS_MAX_SIZE = "compress_size";

    private CameraView cameraView;
    private MaskView maskView;
    private ImageView ivSwitch;
    private ImageView ivBackVertical;
    private ImageView ivBackHorizontal;
    private TextView tvTop;
    private TextView tvLeft;
    private TextView tvRight;
    private TextView tvBottom;
    private FloatingActionButton fabConfirm;
    private FloatingActionButton fabRetry;
    private ImageView floatingActionButton;

    private String topMsg;
    private String leftMsg;
    private String rightMsg;
    private boolean useMask;
    private boolean switchCamera;
    private int fabColor;
    /**
     * Size limit given to RxCompress.toBytes; onCreate replaces it with the
     * INTENT_COMPRESS_MAX_SIZE extra, whose default is also 80.
     */
    private int compressMaxSize = 80;

    /**
     * Holds the last successfully compressed capture; these values are copied to CameraResult only
     * when confirm is tapped while mBitmap is non-null.
     */
    private byte[] compressBytes;
    private Bitmap mBitmap;

    private static final int REQUEST_CAMERA_PERMISSION = 1;
    private static final String FRAGMENT_PERMISSION = "permission";
    private static final String TAG = "MainActivity";

    /**
     * Frame geometry in pixels, recomputed by setMaskViewPreView. maskX and maskY are the frame's
     * top-left offset in view coordinates and are later scaled to picture pixels for cropping.
     * marginBottom is not assigned anywhere in this class, so it stays 0.
     */
    private int width = 0;
    private int height = 0;
    private int maskWidth = 0;
    private int maskHeight = 0;
    private int marginBottom = 0;
    /**
     * Tracks whether the screen shows the live camera (MODE_PREVIEW or MODE_NONE) or a captured
     * image (MODE_SHOW); onKeyDown and fabAnimation branch on it.
     */
    private int maskMode = 0;
    private int maskX = 0;
    private int maskY = 0;

    private CameraView.Callback mCallback = new CameraView.Callback() {

        @Override
        public void onCameraError(@NonNull CameraView cameraView) {
            Log.e("MainActivity", "onCameraError");
        }

        @Override
        public void onCameraOpened(CameraView cameraView) {
            Log.d(TAG, "onCameraOpened");

        }

        @Override
        public void onCameraClosed(CameraView cameraView) {
            Log.d(TAG, "onCameraClosed");
        }

        @Override
        public void onPictureTaken(CameraView cameraView, final byte[] data) {
            Log.d(TAG, "onPictureTaken " + data.length);
            // An empty capture only shows a toast and stops here; nothing is decoded or
            // compressed.
            if (data.length <= 0) {
                Toast.makeText(cameraView.getContext(), "拍照失败", Toast.LENGTH_SHORT).show();
                return;
            }
            Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);

            int bitWidth = bitmap.getWidth();
            int bitHeight = bitmap.getHeight();
            // A landscape-shaped decode, such as 4000x3000, is rotated 90 degrees to 3000x4000, so
            // width is the short side like the portrait frame.
            if (bitWidth > bitHeight) {
                //横向图片旋转90度为竖向
                Matrix matrix = new Matrix();
                matrix.setRotate(90);
                bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
                bitWidth = bitmap.getWidth();
                bitHeight = bitmap.getHeight();
            }

            Log.d(TAG, "onPictureTaken: bitWidth=" + bitWidth + "  bitHeight=" + bitHeight);

            // Cropping happens only in mask mode; with MODE_NONE the whole rotated bitmap goes
            // straight to compression.
            if (maskMode == MaskView.MODE_PREVIEW) {

                Size pictureSize = cameraView.getPictureSize();
                Size previewSize = cameraView.getPreviewSize();
                Log.d(TAG, "onCameraOpened: picture size--->  width=" + pictureSize.getWidth() + " height=" + pictureSize.getHeight());
                Log.d(TAG, "onCameraOpened: preview size--->  width=" + previewSize.getWidth() + " height=" + previewSize.getHeight());


                if (pictureSize != null && previewSize != null){
                    //按图片宽度计算裁剪框尺寸
                    maskWidth = bitWidth / 4 * 3;
                    maskHeight = (int) (maskWidth * 1.6);
                    Log.d(TAG, "onPictureTaken: maskWidth=" + maskWidth + " maskHeight=" + maskHeight);

                    if (bitWidth > 0 && bitHeight > 0 && maskWidth > 0 && maskHeight > 0) {

                        // Picture and preview sizes are turned to portrait orientation (short side
                        // as width) to match the rotated bitmap.
                        int realWidth = pictureSize.getWidth();
                        int realHeight = pictureSize.getHeight();
                        if (pictureSize.getWidth() > pictureSize.getHeight()) {
                            realWidth = pictureSize.getHeight();
                            realHeight = pictureSize.getWidth();
                        }

                        int previewWidth = previewSize.getWidth();
                        int previewHeight = previewSize.getHeight();
                        if (previewSize.getWidth() > previewSize.getHeight()) {
                            previewWidth = previewSize.getHeight();
                            previewHeight = previewSize.getWidth();
                        }


                        // Scales the frame offset from preview to picture pixels, multiplying
                        // before dividing to keep integer precision. With maskX 135, realWidth
                        // 3000 and previewWidth 1080, w = 135*3000/1080 = 375.
                        int w = maskX * realWidth / previewWidth;
                        int h = maskY * realHeight / previewHeight;
                        Log.d(TAG, "onPictureTaken: h=" + h + " w=" + w);

                        // Crops only when both offsets are positive and the frame fits inside the
                        // bitmap; otherwise the full bitmap is kept. The cut starts at (w, h) and
                        // is 90 pixels narrower and 130 pixels shorter than the frame.
                        if (w > 0 && h > 0 && maskWidth + w < bitmap.getWidth()
                                && maskHeight + h < bitmap.getHeight()) {
                            bitmap = Bitmap.createBitmap(bitmap, w, h, maskWidth - 90, maskHeight - 130);
                        }
                    }

                }
            }

            // JPEG-encodes the bitmap, then compresses it on an IO thread and delivers the result
            // on the main thread. bindToLifecycle ties the subscription to the activity lifecycle.
            byte[] bitmap2Bytes = UImageUtils.bitmap2Bytes(bitmap, Bitmap.CompressFormat.JPEG);
            RxCompress.get()
                    .toBytes(bitmap2Bytes, compressMaxSize)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .compose(AuthCameraActivity.this.bindToLifecycle())
                    .subscribe(new Consumer<byte[]>() {
                        @Override
                        public void accept(@io.reactivex.annotations.NonNull byte[] bytes) throws Exception {

                            // On success the compressed bytes are decoded again for display, and
                            // the mask switches to show mode. Every path through both consumers
                            // closes the loading dialog opened by the shutter tap.
                            if (bytes != null && bytes.length > 0) {
                                compressBytes = bytes;
                                mBitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
                                setMaskViewShow(mBitmap);
                            } else {
                                Toast.makeText(AuthCameraActivity.this, "压缩图片失败", Toast.LENGTH_SHORT).show();
                            }
                            dismissLoadingDialog();

                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(@io.reactivex.annotations.NonNull Throwable throwable) throws Exception {
                            Toast.makeText(AuthCameraActivity.this, "压缩图片失败", Toast.LENGTH_SHORT).show();
                            dismissLoadingDialog();
                        }
                    });

        }
    };

    /**
     * Created on first use by showLoadingDialog and reused afterwards.
     */
    private ULoadingDialog loadingDialog = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lib_camera_activity);
        Window window = getWindow();
        // 保持屏幕常亮
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // 设置顶部状态栏透明
        if (Build.VERSION.SDK_INT >= VERSION_CODES.KITKAT) {
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }

        cameraView = (CameraView) findViewById(R.id.camera);
        maskView = (MaskView) findViewById(R.id.maskView);
        ivSwitch = (ImageView) findViewById(R.id.ivSwitchCamera);
        ivBackVertical = (ImageView) findViewById(R.id.ivBackVertical);
        ivBackHorizontal = (ImageView) findViewById(R.id.ivBackHorizontal);
        tvTop = (TextView) findViewById(R.id.tv_top);
        tvLeft = (TextView) findViewById(R.id.tv_left);
        tvRight = (TextView) findViewById(R.id.tv_right);
        tvBottom = (TextView) findViewById(R.id.tv_bottom);
        ivSwitch.setOnClickListener(this);
        ivBackVertical.setOnClickListener(this);
        ivBackHorizontal.setOnClickListener(this);

        // Defaults when an extra is absent: mask on, switch-camera icon hidden, fab color from the
        // c2192E6 resource, and size limit 80.
        if (getIntent() != null) {
            Intent intent = getIntent();

            topMsg = intent.getStringExtra(INTENT_TOP_MSG);
            leftMsg = intent.getStringExtra(INTENT_LEFT_MSG);
            rightMsg = intent.getStringExtra(INTENT_RIGHT_MSG);
            useMask = intent.getBooleanExtra(INTENT_USE_MASK, true);
            switchCamera = intent.getBooleanExtra(INTENT_SWITCH_CAMERA, false);
            fabColor = intent.getIntExtra(INTENT_FAB_COLOR, ContextCompat.getColor(this, R.color.c2192E6));
            compressMaxSize = intent.getIntExtra(INTENT_COMPRESS_MAX_SIZE, 80);

        }

        if (cameraView != null) {
            cameraView.addCallback(mCallback);
        }

        // initFab must come after fabColor is read because it tints the shutter. initView then
        // picks maskMode from useMask.
        initFab();

        initView();

    }

    @Override
    protected void onResume() {
        super.onResume();

        // The camera starts only if permission is already granted. Otherwise a rationale dialog or
        // a direct request is shown, and onRequestPermissionsResult itself does not start the
        // camera.
        if (ContextCompat.checkSelfPermission(AuthCameraActivity.this, Manifest.permission.CAMERA)
                == PackageManager.PERMISSION_GRANTED) {
            try {
                cameraView.start();
            } catch (Exception e) {
                Log.e("MainActivity", "start camera fail", e);
            }
        } else if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.CAMERA)) {
            ConfirmationDialogFragment
                    .newInstance(R.string.camera_permission_confirmation,
                            new String[]{Manifest.permission.CAMERA},
                            REQUEST_CAMERA_PERMISSION,
                            R.string.camera_permission_not_granted)
                    .show(getSupportFragmentManager(), FRAGMENT_PERMISSION);
        } else {
            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.CAMERA},
                    REQUEST_CAMERA_PERMISSION);
        }
    }

    @Override
    protected void onPause() {
        try {
            // Stops the camera whenever the activity pauses; failures are logged rather than
            // thrown.
            cameraView.stop();
        } catch (Exception e) {
            Log.e("MainActivity", "stop camera fail", e);
        }
        super.onPause();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        if (requestCode == REQUEST_CAMERA_PERMISSION) {
            // Both arrays empty is ignored, as happens when the request is cancelled.
            if (permissions.length == 0 && grantResults.length == 0) {
                return;
            }
            // Only CAMERA is requested, so any other count of results is treated as an error and
            // throws.
            if (permissions.length != 1 || grantResults.length != 1) {
                throw new RuntimeException("Error on requesting camera permission.");
            }
            if (grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                Toast.makeText(AuthCameraActivity.this, R.string.camera_permission_not_granted,
                        Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        // Capture is asynchronous: the loading dialog opens, and the shutter is hidden and
        // disabled until retry or the back key restores it.
        if (id == R.id.take_picture) {
            if (cameraView != null) {
                cameraView.takePicture();
                showLoadingDialog();
                floatingActionButton.setVisibility(View.INVISIBLE);
                floatingActionButton.setEnabled(false);
            }
        } else if (id == R.id.fab_confirm) {
            // If no capture has succeeded, the activity still finishes with RESULT_OK but leaves
            // CameraResult's static fields as they were.
            if (mBitmap != null) {
                CameraResult.bitmap = mBitmap;
                CameraResult.bytes = compressBytes;
                CameraResult.base64 = UEncodeUtils.base64Encode2String(compressBytes);
            }
            setResult(RESULT_OK);
            finish();
        } else if (id == R.id.fab_retry) {
            // Same return-to-preview steps as the back key in show mode.
            setMaskViewPreView(marginBottom);
            fabAnimation(maskMode);
            floatingActionButton.setEnabled(true);
            floatingActionButton.setVisibility(View.VISIBLE);
        } else if (id == R.id.ivSwitchCamera) {
            switchCamera();
        } else if (id == R.id.ivBackVertical || id == R.id.ivBackHorizontal) {
            finish();
        }
    }

    /**
     * Tints the shutter and wires the three buttons. Measured sizes are read in a posted Runnable,
     * which runs after layout so getWidth and getHeight are no longer zero.
     */
    private void initFab() {
        floatingActionButton = (ImageView) findViewById(R.id.take_picture);
        floatingActionButton.setBackgroundTintList(ColorStateList.valueOf(fabColor));
        fabRetry = (FloatingActionButton) findViewById(R.id.fab_retry);
        fabConfirm = (FloatingActionButton) findViewById(R.id.fab_confirm);

        if (floatingActionButton != null && fabConfirm != null && fabRetry != null) {
            floatingActionButton.setOnClickListener(this);
            fabConfirm.setOnClickListener(this);
            fabRetry.setOnClickListener(this);

            floatingActionButton.post(new Runnable() {
                @Override
                public void run() {
                    Log.d(TAG, "fab width=" + floatingActionButton.getWidth() + " height=" + floatingActionButton.getHeight());
                    // Lays out the frame and moves confirm and retry down by their own heights.
                    // fabAnimation later moves them by plus or minus one height, so this starting
                    // offset is what makes those moves line up.
                    setMaskViewPreView(marginBottom);
                    fabConfirm.setTranslationY(fabConfirm.getHeight());
                    fabRetry.setTranslationY(fabRetry.getHeight());
                    // An empty topMsg selects the sideways layout: the buttons and the horizontal
                    // back icon are rotated 90 degrees.
                    if (TextUtils.isEmpty(topMsg)) {
                        floatingActionButton.setRotation(90);
                        fabConfirm.setRotation(90);
                        fabRetry.setRotation(90);
                        ivBackVertical.setVisibility(View.GONE);
                        ivBackHorizontal.setVisibility(View.VISIBLE);
                        ivBackHorizontal.setRotation(90);
                    } else {
                        ivBackVertical.setVisibility(View.VISIBLE);
                        ivBackHorizontal.setVisibility(View.GONE);
                    }
                }
            });
        }
    }

    /**
     * A fabColor of 0 keeps MaskView's default frame color; empty messages keep the layout's text.
     */
    private void initView() {
        if (fabColor != 0) {
            maskView.setCornerLineColor(fabColor);
        }
        if (!TextUtils.isEmpty(topMsg)) {
            tvTop.setText(topMsg);
        }
        if (!TextUtils.isEmpty(leftMsg)) {
            tvLeft.setText(leftMsg);
        }
        if (!TextUtils.isEmpty(rightMsg)) {
            tvRight.setText(rightMsg);
        }
        if (useMask) {
            maskMode = MaskView.MODE_PREVIEW;
        } else {
            maskMode = MaskView.MODE_NONE;
        }

        ivSwitch.setVisibility(switchCamera ? View.VISIBLE : View.GONE);
    }

    /**
     * Recomputes the frame from the view size. For example, with width 1080, height 1920 and
     * margin 0, the frame is 810 x 1296 at maskX 135, maskY 312. Math.abs keeps the offsets
     * non-negative if the frame is larger than the view.
     */
    private void setMaskViewPreView(int marginBottom) {

        if (useMask) {
            maskMode = MaskView.MODE_PREVIEW;
        } else {
            maskMode = MaskView.MODE_NONE;
        }

        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);

        //高度取相机预览控件高度，宽度取屏幕宽度
        height = cameraView.getHeight();
        width = dm.widthPixels;
        Log.d(TAG, "run: width = " + width + " height=" + height);

        maskWidth = width / 4 * 3;
        maskHeight = (int) (maskWidth * 1.6);

        //显示框距离顶部距离 = （屏幕高度 - 显示框高度 - marginBottom） /2
        maskY = Math.abs((height - maskHeight - marginBottom) / 2);
        maskX = Math.abs((width - maskWidth) / 2);

        maskView.setSize(width, height, maskWidth, maskHeight, marginBottom, maskMode, null);

        // Restores the preview prompts that setMaskViewShow replaced or hid.
        if (TextUtils.isEmpty(topMsg)) {
            tvLeft.setText(leftMsg);
        } else {
            tvTop.setText(topMsg);
            tvBottom.setText("");
            ivSwitch.setVisibility(View.VISIBLE);
        }
        tvRight.setVisibility(View.VISIBLE);

    }

    /**
     * Passes the bitmap's own size as the frame size, so MaskView centers the image. It also swaps
     * the prompt text and hides the right-hand hint.
     */
    private void setMaskViewShow(Bitmap bitmap) {
        maskMode = MaskView.MODE_SHOW;

        maskView.setSize(width, height, bitmap.getWidth(), bitmap.getHeight(), marginBottom, maskMode, bitmap);

        fabAnimation(maskMode);

        if (TextUtils.isEmpty(topMsg)) {
            tvLeft.setText("请确认图片清晰可识别");
        } else {
            tvTop.setVisibility(View.GONE);
            tvBottom.setText("请确认图片清晰可识别");
            ivSwitch.setVisibility(View.GONE);
        }
        tvRight.setVisibility(View.GONE);

    }

    /**
     * Toggles between back and front; any facing other than back becomes back.
     */
    private void switchCamera() {
        if (cameraView != null) {
            int facing = cameraView.getFacing();
            cameraView.setFacing(
                    facing == CameraView.FACING_BACK ?
                            CameraView.FACING_FRONT : CameraView.FACING_BACK);
        }
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // In show mode, Back returns to preview and the event is consumed; in any other mode it is
        // handled normally, which leaves the screen.
        if (keyCode == KeyEvent.KEYCODE_BACK && maskMode == MaskView.MODE_SHOW) {
            setMaskViewPreView(marginBottom);
            fabAnimation(maskMode);
            floatingActionButton.setEnabled(true);
            floatingActionButton.setVisibility(View.VISIBLE);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Moves the buttons by relative offsets of one height over 200 ms. Preview mode lifts the
     * shutter and lowers retry and confirm, and show mode does the reverse. Each call undoes the
     * opposite one, so positions stay right only while calls alternate between modes.
     */
    private void fabAnimation(int maskMode) {
        if (maskMode == MaskView.MODE_PREVIEW || maskMode == MaskView.MODE_NONE) {
            floatingActionButton.animate().translationYBy(-floatingActionButton.getHeight()).setDuration(200).start();
            fabRetry.animate().translationYBy(fabRetry.getHeight()).setDuration(200).start();
            fabConfirm.animate().translationYBy(fabConfirm.getHeight()).setDuration(200).start();
        } else {
            floatingActionButton.animate().translationYBy(floatingActionButton.getHeight()).setDuration(200).start();
            fabRetry.animate().translationYBy(-fabRetry.getHeight()).setDuration(200).start();
            fabConfirm.animate().translationYBy(-fabConfirm.getHeight()).setDuration(200).start();
        }
    }

    /**
     * 显示正在加载对话框
     */
    private void showLoadingDialog() {
        if (isFinishing()) {        //Activity正在结束，不再显示加载弹框
            return;
        }
        // Created once with an empty message and reused; isShowing avoids a second show while a
        // capture is in progress.
        if (loadingDialog == null) {
            loadingDialog = new ULoadingDialog(this, "", R.anim.anim_loading_dialog, true);
        }
        if (!loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }

    /**
     * 取消正在显示的loading对话框
     */
    private void dismissLoadingDialog() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

}
