/*
 * Checks that submitting either certification screen with required fields missing shows that
 * screen's prompt, starts no other screen and leaves the screen open. Each screen is built
 * directly with Robolectric, with no sign-in.
 */
package com.xs.xszs.ui.auth

import android.os.Looper
import android.view.View
import android.widget.EditText
import com.htwt.xszs.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/** 实名 / 企业认证：缺少必填项时提示本页的文案，不提交也不离开页面 */
@RunWith(RobolectricTestRunner::class)
class AuthRequiredFieldTest {

    @Test
    fun realNameWithoutIdPhotoAsksForItAndSubmitsNothing() {
        // Name and ID number are filled but no photo is taken, so the item reported is the ID
        // front photo.
        val activity = Robolectric.buildActivity(AuthActivityV2::class.java).setup().get()
        activity.findViewById<EditText>(R.id.et_auth_name)!!.setText("张三")
        activity.findViewById<EditText>(R.id.et_auth_id_no)!!.setText("110101199003077777")
        activity.findViewById<View>(R.id.btn_auth_submit)!!.performClick()
        assertEquals("请上传身份证正面照", ShadowToast.getTextOfLatestToast())
        assertNull(shadowOf(activity).nextStartedActivity)
        assertFalse(activity.isFinishing)
    }

    @Test
    fun companyWithoutLicenceAsksForItAndSubmitsNothing() {
        val activity = Robolectric.buildActivity(BusinessAuthActivityV2::class.java).setup().get()
        // Runs pending main-looper work so that start-up tasks finish before the form is filled.
        shadowOf(Looper.getMainLooper()).idle()
        activity.findViewById<EditText>(R.id.et_business_account_name)!!.setText("某某科技有限公司")
        activity.findViewById<View>(R.id.btn_business_auth_submit)!!.performClick()
        // With only the account name filled, the item reported is the licence photo.
        assertEquals("请上传营业执照", ShadowToast.getTextOfLatestToast())
        assertNull(shadowOf(activity).nextStartedActivity)
        assertFalse(activity.isFinishing)
    }
}
