/*
 * Stand-in for the Megvii (Face++) ID-card capture SDK module (com.megvii.demo.encapsulation, proprietary, not
 * served): an OCR/capture SDK, so a plain stand-in that lets the code run. startGetLicense() opens the capture screen
 * (IdCardDetectActivity), which returns at once with the JPEG of the card in "idcardimg_bitmap": the file named by the
 * system property "xszs.camera.picture" when set, otherwise a plain grey card-sized picture.
 */
package com.megvii.demo.encapsulation;

import android.app.Activity;
import android.content.Intent;

/** 身份证拍摄：取得授权后打开拍摄页，结果按 requestCode 回到 onActivityResult */
public class IdCardDetectManager {
    private final Activity activity;
    private final int requestCode;
    private boolean vertical;
    private int side = 1;

    public IdCardDetectManager(Activity activity, int requestCode) {
        this.activity = activity;
        this.requestCode = requestCode;
    }

    /** vertical：竖屏拍摄；side：1 人像面，2 国徽面 */
    public void initConfig(boolean vertical, int side) {
        this.vertical = vertical;
        this.side = side;
    }

    public void startGetLicense() {
        Intent intent = new Intent(activity, IdCardDetectActivity.class);
        intent.putExtra(IdCardDetectActivity.KEY_VERTICAL, vertical);
        intent.putExtra(IdCardDetectActivity.KEY_SIDE, side);
        activity.startActivityForResult(intent, requestCode);
    }
}
