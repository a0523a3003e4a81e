/*
 * Walks the real-name screen's refusal paths in one session. An ID photo and a bank card photo
 * with no QR fields are rejected with toasts and leave their fields empty. A too-short card number
 * blocks the bank lookup, and choosing a branch before a bank is refused without starting the
 * branch screen.
 */
package com.xs.xszs.ui.auth

import android.content.Intent
import com.htwt.xszs.R
import com.megvii.demo.encapsulation.IdCardDetectActivity
import com.talnevel.camera.AuthCameraActivity
import com.xs.xszs.Jobs
import com.xs.xszs.Jobs.waitUntil
import com.xs.xszs.ui.auth.AuthScreens.chooseCamera
import com.xs.xszs.ui.auth.AuthScreens.click
import com.xs.xszs.ui.auth.AuthScreens.forResult
import com.xs.xszs.ui.auth.AuthScreens.inFrontOfCamera
import com.xs.xszs.ui.auth.AuthScreens.text
import com.xs.xszs.ui.auth.AuthScreens.type
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowToast

/** 实名认证页的出错分支：认不出的照片、卡号太短、未选开户行先选支行 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class AuthRulesTest {

    @After
    fun tearDown() {
        // inFrontOfCamera sets this property, and it would otherwise stay set for later tests in
        // the same JVM.
        System.clearProperty("xszs.camera.picture")
    }

    @Test
    fun unreadablePhotosAndBankStepsOutOfOrderAreRefused() {
        Jobs.signIn("13800000091")
        AuthScreens.cameraReady()
        val auth = Jobs.start(AuthActivityV2::class.java, Intent().putExtra("auth_status", "01"))
        // null gives a blank photo with no QR code, so recognition has no fields to read.
        inFrontOfCamera(null)
        chooseCamera(auth, R.id.fl_auth_front)
        forResult(auth, IdCardDetectActivity::class.java)
        waitUntil("ID refused") { ShadowToast.getTextOfLatestToast() == "未识别到证件信息，请重新拍摄" }
        assertEquals("", auth.text(R.id.et_auth_name))

        // The property still points to the same blank photo, so the card camera also captures
        // nothing readable.
        auth.click(R.id.iv_auth_card_camera)
        forResult(auth, AuthCameraActivity::class.java) { camera ->
            camera.click(R.id.take_picture)
            waitUntil("picture taken") { camera.text(R.id.tv_left) == "请确认图片清晰可识别" }
            camera.click(R.id.fab_confirm)
        }
        waitUntil("card refused") { ShadowToast.getTextOfLatestToast() == "银行卡识别失败，请重新上传" }
        assertEquals("", auth.text(R.id.et_auth_card_no))

        // Only eight digits are typed. The bank tap answers with a toast instead of filling a bank
        // name.
        auth.type(R.id.et_auth_card_no, "62220202")
        auth.click(R.id.ll_auth_bank_name)
        assertEquals("请输入正确的银行卡号", ShadowToast.getTextOfLatestToast())
        auth.click(R.id.tv_auth_bank_branch)
        assertEquals("请先选择开户银行", ShadowToast.getTextOfLatestToast())
        // Neither the bank tap nor the branch tap started a screen for a result.
        assertNull(shadowOf(auth).nextStartedActivityForResult)
    }
}
