/*
 * Stand-in for the Megvii (Face++) ID-card capture SDK module (com.megvii.demo.encapsulation, proprietary, not
 * served): an OCR/capture SDK, so a plain stand-in that lets the code run. startGetLicense() opens the capture screen
 * (IdCardDetectActivity), which returns at once with the JPEG of the card in "idcardimg_bitmap": the file named by the
 * system property "xszs.camera.picture" when set, otherwise a plain grey card-sized picture.
 */
package com.megvii.demo.encapsulation;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

/** 身份证拍摄页：把拍到的证件照（JPEG）放进 idcardimg_bitmap 返回 */
public class IdCardDetectActivity extends Activity {
    static final String KEY_VERTICAL = "isvertical";
    static final String KEY_SIDE = "side";
    public static final String KEY_IMAGE = "idcardimg_bitmap";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent data = new Intent();
        data.putExtra(KEY_SIDE, getIntent().getIntExtra(KEY_SIDE, 1));
        data.putExtra(KEY_IMAGE, picture());
        setResult(RESULT_OK, data);
        finish();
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
        Bitmap bitmap = Bitmap.createBitmap(856, 540, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.GRAY);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        bitmap.recycle();
        return out.toByteArray();
    }
}
