/*
 * A framed upload tile that shows either a tinted tap mask with a tip icon and text, or the chosen
 * photo with a result badge, depending on one stored mode. Construction reads the styled
 * attributes, inflates the child layout into this frame, wires the mask and photo to this view's
 * click handler, and applies the standard mode. Callers then drive it by calling setBitmap and
 * setUploadMode. Taps on the mask or photo are forwarded to the registered OnTakePhotoListener,
 * with this whole view passed as the argument.
 */
package com.talnevel.utilslib.widget.common;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.IntDef;
import androidx.core.content.ContextCompat;

import com.talnevel.utilslib.R;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 鉴权图片上传控件
 *
 * @see #currentModel
 * @see #setUploadMode(int)
 */
public class AuthUploadView extends FrameLayout implements View.OnClickListener {

    /**
     * Callback for a tap on the mask or photo; onClick passes the AuthUploadView itself, not the
     * tapped child.
     */
    public interface OnTakePhotoListener {
        void call(View v);
    }

    /**
     * 标准模式，未上传图片
     *
     * @see #currentModel
     * @see #setUploadMode(int)
     */
    public static final int UPLOAD_MODE_STANDARD = 0;

    /**
     * 成功模式，上传图片成功
     *
     * @see #currentModel
     * @see #setUploadMode(int)
     */
    public static final int UPLOAD_MODE_COMPLETE = 1;

    /**
     * 冻结模式，提交图片之后
     *
     * @see #currentModel
     * @see #setUploadMode(int)
     */
    public static final int UPLOAD_MODE_FREEZE = 2;

    /**
     * 成功模式，显示图片及成功标记
     *
     * @see #currentModel
     * @see #setUploadMode(int)
     */
    public static final int UPLOAD_MODE_SUCCESS = 3;

    /**
     * 失败模式，显示图片及失败标记
     *
     * @see #currentModel
     * @see #setUploadMode(int)
     */
    public static final int UPLOAD_MODE_FAIL = 4;

    private Context context;

    /**
     * 当前的状态
     * {@link #UPLOAD_MODE_STANDARD},{@link #UPLOAD_MODE_COMPLETE},{@link #UPLOAD_MODE_FREEZE},
     * {@link #UPLOAD_MODE_SUCCESS},{@link #UPLOAD_MODE_FAIL}
     */
    private int currentModel = UPLOAD_MODE_STANDARD;


    /**
     * 遮罩部分背景色
     */
    private int authBackground;
    /**
     * 提交按钮的样式
     */
    private int authTipButton;
    /**
     * 提交按钮文字
     */
    private String authTipText;
    /**
     * 完成背景
     */
    private int authCompleteBg;

    /**
     * Can be null; onClick then ignores taps.
     */
    private OnTakePhotoListener listener;

    /**
     * Child views from the inflated layout, looked up once in initView and reused by
     * setUploadMode.
     */
    private ImageView ivUtilsPhoto;
    private LinearLayout llUtilsMask;
    private ImageView ivUtilsAuthTip;
    private TextView tvUtilsAuthTip;
    private ImageView ivUtilsComplete;

    public AuthUploadView(Context context) {
        super(context);
        initView(context, null);
    }

    public AuthUploadView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);
    }

    /**
     * Each constructor calls this. With null attrs, every attribute falls back to its default, and
     * the tip text is null, so the tip label shows nothing.
     */
    private void initView(Context context, AttributeSet attrs) {
        this.context = context;

        // Attributes missing from the XML fall back to the library's color and drawable resources
        // given as defaults below.
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.AuthUploadView);
        authBackground = ta.getColor(R.styleable.AuthUploadView_authBackground,
                ContextCompat.getColor(context, R.color.utils_auth_image_upload_bg));
        authTipButton = ta.getResourceId(R.styleable.AuthUploadView_authTipButton, R.drawable.utils_btn_auth_upload_add);
        authTipText = ta.getString(R.styleable.AuthUploadView_authTipText);
        authCompleteBg = ta.getResourceId(R.styleable.AuthUploadView_authCompleteBg, R.drawable.utils_pic_auth_suc);
        // The TypedArray is released once all values are copied into fields, and it is not touched
        // again.
        ta.recycle();

        // Attaching to this FrameLayout must happen before the findViewById calls below, or they
        // would return null.
        LayoutInflater.from(context).inflate(R.layout.widget_auth_image_upload, this, true);

        ivUtilsPhoto = (ImageView) findViewById(R.id.iv_utils_photo);
        llUtilsMask = (LinearLayout) findViewById(R.id.ll_utils_mask);
        ivUtilsAuthTip = (ImageView) findViewById(R.id.iv_utils_auth_tip);
        tvUtilsAuthTip = (TextView) findViewById(R.id.tv_utils_auth_tip);
        ivUtilsComplete = (ImageView) findViewById(R.id.iv_utils_complete);

        llUtilsMask.setBackgroundColor(authBackground);
        ivUtilsAuthTip.setBackgroundResource(authTipButton);
        tvUtilsAuthTip.setText(authTipText);

        // Registering listeners also makes both views clickable; setUploadMode later turns the
        // mask's clickability off in the complete mode.
        llUtilsMask.setOnClickListener(this);
        ivUtilsPhoto.setOnClickListener(this);

        // Applies UPLOAD_MODE_STANDARD, so a new view shows only the mask.
        setUploadMode(currentModel);
    }

    public OnTakePhotoListener getTakePhotoListener() {
        return listener;
    }

    public void setTakePhotoListener(OnTakePhotoListener listener) {
        this.listener = listener;
    }

    /**
     * 设置显示的图片
     */
    public void setBitmap(Bitmap bitmap) {
        // Only sets the image; the photo stays hidden unless the mode is success or fail.
        ivUtilsPhoto.setImageBitmap(bitmap);
    }

    /**
     * 返回当前状态。
     * 有以下几种{@link #UPLOAD_MODE_STANDARD},{@link #UPLOAD_MODE_COMPLETE},{@link #UPLOAD_MODE_FREEZE},
     * {@link #UPLOAD_MODE_SUCCESS},{@link #UPLOAD_MODE_FAIL}
     *
     * @see UploadMode
     */
    public int getCurrentModel() {
        return currentModel;
    }

    /**
     * 设置状态。
     * 有以下几种{@link #UPLOAD_MODE_STANDARD},{@link #UPLOAD_MODE_COMPLETE},{@link #UPLOAD_MODE_FREEZE},
     * {@link #UPLOAD_MODE_SUCCESS},{@link #UPLOAD_MODE_FAIL}。默认为 {@link #UPLOAD_MODE_STANDARD}
     *
     * @see UploadMode
     */
    public void setUploadMode(@UploadMode int currentModel) {
        // The value is stored even if it matches no branch below, in which case no view changes.
        this.currentModel = currentModel;
        if (currentModel == UPLOAD_MODE_STANDARD) {
            ivUtilsComplete.setVisibility(GONE);
            ivUtilsPhoto.setVisibility(GONE);
            llUtilsMask.setVisibility(VISIBLE);
            llUtilsMask.setClickable(true);
        } else if (currentModel == UPLOAD_MODE_COMPLETE) {
            ivUtilsComplete.setVisibility(GONE);
            ivUtilsPhoto.setVisibility(GONE);
            llUtilsMask.setVisibility(VISIBLE);
            ivUtilsAuthTip.setImageResource(R.drawable.utils_pic_auth_suc);
            tvUtilsAuthTip.setText("上传成功");
            llUtilsMask.setClickable(false);
        } else if (currentModel == UPLOAD_MODE_FREEZE) {
            ivUtilsComplete.setVisibility(GONE);
            ivUtilsPhoto.setVisibility(GONE);
            llUtilsMask.setVisibility(VISIBLE);
            ivUtilsAuthTip.setImageResource(R.drawable.utils_pic_auth_fail);
            tvUtilsAuthTip.setText("请重新上传");
            llUtilsMask.setClickable(true);
        } else if (currentModel == UPLOAD_MODE_SUCCESS) {
            ivUtilsComplete.setVisibility(VISIBLE);
            ivUtilsPhoto.setVisibility(VISIBLE);
            llUtilsMask.setVisibility(GONE);
            ivUtilsComplete.setImageResource(R.drawable.utils_pic_auth_suc);
        } else if (currentModel == UPLOAD_MODE_FAIL) {
            ivUtilsComplete.setVisibility(VISIBLE);
            ivUtilsPhoto.setVisibility(VISIBLE);
            llUtilsMask.setVisibility(GONE);
            ivUtilsComplete.setImageResource(R.drawable.utils_pic_auth_fail);
        }
    }

    @Override
    public void onClick(View v) {
        // Both registered children route here; ids are checked because this class is the listener
        // for both.
        if (v.getId() == R.id.ll_utils_mask || v.getId() == R.id.iv_utils_photo) {
            if (listener != null) {
                listener.call(this);
            }
        }
    }

    /**
     * Source retention means only lint and the IDE check that callers pass one of these five
     * values; at runtime any int is accepted.
     */
    @IntDef(value = {
            UPLOAD_MODE_STANDARD,
            UPLOAD_MODE_COMPLETE,
            UPLOAD_MODE_FREEZE,
            UPLOAD_MODE_SUCCESS,
            UPLOAD_MODE_FAIL
    })
    @Retention(RetentionPolicy.SOURCE)
    public @interface UploadMode {
    }
}
