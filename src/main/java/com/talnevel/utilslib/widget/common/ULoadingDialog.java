/*
 * Loading dialog made of an icon and an optional line of text. The constructor stores the message
 * and the animation resource. onCreate inflates the layout and hides the text when it is empty.
 * onStart starts the icon animation, and onStop clears it, so the animation runs only while the
 * dialog is showing.
 */
package com.talnevel.utilslib.widget.common;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.talnevel.utilslib.R;

/**
 * 加载中对话框：转动的图标加一行提示文字
 */
public class ULoadingDialog extends Dialog {

    private final String message;
    private final int animRes;
    private ImageView ivLoading;

    public ULoadingDialog(Context context, String message, int animRes, boolean cancelable) {
        // The dialog takes its look from the library's LibLoadingDialog style.
        super(context, R.style.LibLoadingDialog);
        this.message = message;
        this.animRes = animRes;
        // cancelable controls the back key only, because touches outside the dialog are switched
        // off on the next line.
        setCancelable(cancelable);
        setCanceledOnTouchOutside(false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lib_dialog_loading);
        ivLoading = findViewById(R.id.lib_loading_image);
        TextView tvMessage = findViewById(R.id.lib_loading_text);
        // A null or empty message removes the text view from the layout, leaving the icon alone.
        if (TextUtils.isEmpty(message)) {
            tvMessage.setVisibility(View.GONE);
        } else {
            tvMessage.setText(message);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // An animRes of 0 means no animation, and the icon stays still.
        if (animRes != 0) {
            Animation animation = AnimationUtils.loadAnimation(getContext(), animRes);
            ivLoading.startAnimation(animation);
        }
    }

    @Override
    protected void onStop() {
        // ivLoading is set in onCreate, which runs before the dialog is first shown, so it is
        // available here.
        ivLoading.clearAnimation();
        super.onStop();
    }
}
