/*
 * Drives the real-name and company certification screens end to end: each test signs in an agent,
 * fills the screen from generated photos that carry the expected fields as a QR code, picks bank
 * and branch in screens opened for a result, submits, follows to the status screen, and reads the
 * saved record back through XsApiRepository. setUp makes the camera usable before each test.
 * tearDown clears the picture path that inFrontOfCamera left in a system property, so one test's
 * photo is never seen by the next. Photo, result-screen and view helpers come from AuthScreens;
 * signing in, starting and following screens come from Jobs.
 */
package com.xs.xszs.ui.auth

import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.htwt.xszs.R
import com.megvii.demo.encapsulation.IdCardDetectActivity
import com.talnevel.camera.AuthCameraActivity
import com.talnevel.utilslib.widget.selAddress.view.SelectAddressPop
import com.xs.template.utils.DateUtils
import com.xs.xszs.Jobs
import com.xs.xszs.Jobs.waitUntil
import com.xs.xszs.net.XsApiRepository
import com.xs.xszs.ui.auth.AuthScreens.chooseCamera
import com.xs.xszs.ui.auth.AuthScreens.clickRow
import com.xs.xszs.ui.auth.AuthScreens.click
import com.xs.xszs.ui.auth.AuthScreens.forResult
import com.xs.xszs.ui.auth.AuthScreens.inFrontOfCamera
import com.xs.xszs.ui.auth.AuthScreens.photo
import com.xs.xszs.ui.auth.AuthScreens.systemCamera
import com.xs.xszs.ui.auth.AuthScreens.text
import com.xs.xszs.ui.auth.AuthScreens.type
import com.xs.xszs.ui.card.SelfSelectCityActivity
import com.xs.xszs.ui.main.MainCoreActivity
import com.xs.xszs.ui.main.userinfo.UserInfoActivity
import com.xs.xszs.ui.common.ChooseBankBranchActivity
import java.util.Date
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/** 实名认证、企业认证：照片识别、选银行 / 支行、提交，到结果页，替身里的代理商随之改变 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class AuthJobTest {

    /**
     * Runs before each test so that mounted storage, the media provider and the CAMERA permission
     * are in place before any photo frame is tapped.
     */
    @Before
    fun setUp() {
        AuthScreens.cameraReady()
    }

    @After
    fun tearDown() {
        // inFrontOfCamera stores its photo path in this property, and a system property outlives
        // the test unless it is cleared here.
        System.clearProperty("xszs.camera.picture")
    }

    /**
     * Fills every section of the real-name screen and submits it. It then checks the status text,
     * the saved record and the prefill on a second visit.
     */
    @Test
    fun realNameCertificationFromPhotosCertifiesTheAgent() {
        Jobs.signIn("13800000091")
        // Starts with auth_status 01. The second visit below passes 00 and expects the saved data
        // to be filled in.
        val auth = Jobs.start(AuthActivityV2::class.java, Intent().putExtra("auth_status", "01"))
        // 证件照、手持照、结算卡照片的图片框可见可点
        waitUntil("photo frames") { listOf(R.id.fl_auth_front, R.id.fl_auth_back, R.id.fl_auth_hand, R.id.fl_auth_card).all { auth.findViewById<View>(it)!!.height > 0 } }
        // 身份证正反面：拍摄页拍到的证件照由 identity 识别
        inFrontOfCamera("""{"idName":"孙实名","idNo":"110101199003074518","address":"北京市东城区示例路9号"}""")
        // chooseCamera taps the frame and picks 拍照. forResult then builds the detect screen from
        // the started intent and hands its result back to auth.
        chooseCamera(auth, R.id.fl_auth_front)
        forResult(auth, IdCardDetectActivity::class.java)
        waitUntil("ID front recognised") { auth.text(R.id.et_auth_name) == "孙实名" }
        // The number field may be shown with spaces, so they are stripped before comparing.
        assertEquals("110101199003074518", auth.text(R.id.et_auth_id_no).replace(" ", ""))
        // The back of the card carries only the validity range 2020.01.01-2040.01.01. The screen
        // shows the end as 2040-01-01, so the dots become dashes. The start date is set separately
        // below.
        inFrontOfCamera("""{"validity":"2020.01.01-2040.01.01"}""")
        chooseCamera(auth, R.id.fl_auth_back)
        forResult(auth, IdCardDetectActivity::class.java)
        waitUntil("ID back recognised") { auth.text(R.id.tv_auth_end_time) == "2040-01-01" }
        // 生效时间改用日期选择器选今天
        auth.click(R.id.ll_auth_start_time)
        // Confirming the picker without changing it keeps the default date, which the next line
        // expects to be today in yyyy-MM-dd.
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.tv_bill_confirm)!!.performClick()
        assertEquals(DateUtils.date2String(Date(), "yyyy-MM-dd"), auth.text(R.id.tv_auth_start_time))
        // 证件所属地区：省 → 市 → 区，逐级向替身查询
        auth.click(R.id.ll_auth_region)
        // The region pop-up is a fragment tagged region. It is only looked up once it has been
        // added, so the wait comes first.
        waitUntil("region picker") { auth.supportFragmentManager.findFragmentByTag("region") != null }
        val pop = auth.supportFragmentManager.findFragmentByTag("region") as SelectAddressPop
        // level holds the list that the previous choice came from. 北京市 is both the province and
        // the city. Each round therefore takes the first matching row whose parent list differs
        // from the last one used; otherwise the second round would click the province row again.
        var level: Any? = null
        for (name in listOf("北京市", "北京市", "东城区")) {
            // The clickable row is the parent of the matched text view. The lambda is re-run on
            // every check, so rows added after the previous click are found.
            val row = { regionItems(pop.dialog!!.window!!.decorView, name).map { it.parent as View }.firstOrNull { it.parent != level } }
            waitUntil("region $name") { row() != null }
            val chosen = row()!!
            // Remember this row's list before clicking, so the next level is searched in a
            // different list.
            level = chosen.parent
            chosen.performClick()
        }
        // The region text joins the three chosen names with no separator.
        waitUntil("region chosen") { auth.text(R.id.tv_auth_region) == "北京市北京市东城区" }
        // 手持证件照：系统相机拍照后上传
        chooseCamera(auth, R.id.fl_auth_hand)
        // The hand photo needs no fields. photo(null) gives a plain image, which systemCamera
        // writes to the capture intent's output file.
        systemCamera(auth, photo(null))
        // A BitmapDrawable in the image view shows that the captured file was loaded.
        waitUntil("hand photo uploaded") { auth.findViewById<ImageView>(R.id.iv_auth_hand)!!.drawable is android.graphics.drawable.BitmapDrawable }
        // 银行卡：库里的拍照页拍到卡号，再按卡号查开户行、选支行
        inFrontOfCamera("""{"cardNo":"6222020200112233445"}""")
        auth.click(R.id.iv_auth_card_camera)
        // Inside the camera screen: take the picture, wait for the confirm prompt, then confirm.
        // forResult passes that screen's result back.
        forResult(auth, AuthCameraActivity::class.java) { camera ->
            camera.click(R.id.take_picture)
            waitUntil("picture taken") { camera.text(R.id.tv_left) == "请确认图片清晰可识别" }
            camera.click(R.id.fab_confirm)
        }
        waitUntil("bank card recognised") { auth.text(R.id.et_auth_card_no).replace(" ", "") == "6222020200112233445" }
        // The bank is looked up from the card number already in the field.
        auth.click(R.id.ll_auth_bank_name)
        waitUntil("bank of the card") { auth.text(R.id.et_auth_bank_name) == "中国工商银行" }
        auth.click(R.id.tv_auth_bank_branch)
        // clickRow lays out the branch list and taps the row with exactly this text.
        forResult(auth, ChooseBankBranchActivity::class.java) { clickRow(it, R.id.rv_choose_bank, "中国工商银行北京东城支行") }
        assertEquals("中国工商银行北京东城支行", auth.text(R.id.tv_auth_bank_branch))
        // The mobile number is typed without spaces. On the second visit it comes back grouped as
        // 139 1234 5678.
        auth.type(R.id.et_auth_mobile, "13912345678")

        auth.click(R.id.btn_auth_submit)
        // Submitting finishes the screen, and Jobs.follow then takes the status screen that it
        // started.
        waitUntil("submitted") { auth.isFinishing }
        val status = Jobs.follow(auth, AuthStatusActivity::class.java)
        assertEquals("实名认证成功", status.text(R.id.tv_auth_status))
        runBlocking {
            val api = XsApiRepository()
            // After submission the agent's checkStatus reads 00, the value the second visit below
            // passes as auth_status.
            assertEquals("00", api.queryAgentBasicInfo().data.checkStatus)
            val info = api.queryRealNameInfo().data
            assertEquals(listOf("102100000030", "2040-01-01", "北京市东城区示例路9号"), listOf(info.bankNo, info.certValidation, info.certAddress))
            // The image list is compared in order, so both the set of saved image types and their
            // sequence must match.
            assertEquals(listOf("4", "5", "11", "12"), info.imgInfos!!.map { it.imageType })
        }
        // 再次进入：按 auth_status 查询已提交的实名信息回填
        val again = Jobs.start(AuthActivityV2::class.java, Intent().putExtra("auth_status", "00"))
        waitUntil("prefilled") { again.text(R.id.et_auth_name) == "孙实名" }
        // On the prefilled screen the mobile number is shown in 3-4-4 groups.
        assertEquals(listOf("北京市北京市东城区", "中国工商银行", "139 1234 5678"),
            listOf(again.text(R.id.tv_auth_region), again.text(R.id.et_auth_bank_name), again.text(R.id.et_auth_mobile)))
        // The show screen also displays the submitted name.
        val show = Jobs.start(AuthShowActivity::class.java)
        waitUntil("shown") { show.text(R.id.tv_auth_name) == "孙实名" }
    }

    /**
     * Reaches company certification through the me tab and profile, fills it from a business
     * licence photo, submits, and checks the status text and saved record. A second submission is
     * refused and the screen stays open.
     */
    @Test
    fun companyCertificationFromLicencePhotoGoesToReview() {
        Jobs.signIn("13800000092")
        // 我的 → 个人信息 → 企业认证：已实名、余额为 0 的代理商进企业认证页
        val main = Jobs.start(MainCoreActivity::class.java, Intent().putExtra("page", 2))
        main.findViewById<View>(R.id.ll_mine_user)!!.performClick()
        val info = Jobs.follow(main, UserInfoActivity::class.java)
        // The invite code appearing marks the profile as loaded.
        waitUntil("profile") { info.text(R.id.tvInviteCode) == "XS10092" }
        assertEquals(View.VISIBLE, info.findViewById<View>(R.id.relEnterpriseCertification)!!.visibility)
        info.click(R.id.relEnterpriseCertification)
        // Tapping the row starts the next screen only after a check, so the test waits for a
        // pending start before following it.
        waitUntil("balance checked") { shadowOf(info).peekNextStartedActivity() != null }
        val auth = Jobs.follow(info, BusinessAuthActivityV2::class.java)
        chooseCamera(auth, R.id.fl_business_license)
        // The licence goes through the system camera path, not a detect screen. Its QR code
        // carries name, number, validity start and end, and owner.
        systemCamera(auth, photo("""{"busLicName":"认证示例科技有限公司","busLicNum":"91110101MA01ABCD2X","busLicValidationStart":"2020-05-01","busLicValidation":"2040-04-30","shopPer":"周企业"}"""))
        waitUntil("licence recognised") { auth.text(R.id.et_business_auth_name) == "认证示例科技有限公司" }
        // The period is shown as start and end joined by a spaced dash.
        assertEquals(listOf("91110101MA01ABCD2X", "周企业", "2020-05-01 - 2040-04-30"),
            listOf(auth.text(R.id.et_business_auth_no), auth.text(R.id.et_business_owner_name), auth.text(R.id.tv_business_period)))
        auth.type(R.id.et_business_account_name, "认证示例科技有限公司")
        auth.type(R.id.et_bank_no_add_bank, "6222020200998877665")
        auth.click(R.id.tv_business_bank_type)
        // The bank type is picked from SelfSelectCityActivity's list and returned for the result.
        forResult(auth, SelfSelectCityActivity::class.java) { clickRow(it, R.id.rv_city_list, "中国工商银行") }
        assertEquals("中国工商银行", auth.text(R.id.tv_business_bank_type))
        auth.click(R.id.tv_business_bank_branch)
        forResult(auth, ChooseBankBranchActivity::class.java) { clickRow(it, R.id.rv_choose_bank, "中国工商银行上海浦东支行") }
        auth.type(R.id.et_business_mobile, "13912345678")

        auth.click(R.id.btn_business_auth_submit)
        waitUntil("submitted") { auth.isFinishing }
        val status = Jobs.follow(auth, BusinessAuthStatusActivity::class.java)
        assertEquals("信息已提交成功", status.text(R.id.tv_auth_status))
        runBlocking {
            val info = XsApiRepository().queryCompanyAuthInfo().data
            // The saved record has companyStatus 02, the state in which the repeat submission
            // below is refused.
            assertEquals(listOf("02", "91110101MA01ABCD2X", "102290000011", "中国工商银行上海浦东支行"),
                listOf(info.companyStatus, info.busLicNum, info.bankNo, info.bankBranch))
        }
        // Started without assertions; the test only needs it to open with the saved record.
        Jobs.start(BusinessAuthShowActivity::class.java)
        // 审核中再次进入：queryCompanyAuthInfo 回填已提交的信息，再提交被后台拒绝，留在本页
        val again = Jobs.start(BusinessAuthActivityV2::class.java)
        // The licence number appearing marks the prefill from queryCompanyAuthInfo as done.
        waitUntil("prefilled") { again.text(R.id.et_business_auth_no) == "91110101MA01ABCD2X" }
        assertEquals(listOf("认证示例科技有限公司", "中国工商银行", "中国工商银行上海浦东支行"),
            listOf(again.text(R.id.et_business_account_name), again.text(R.id.tv_business_bank_type), again.text(R.id.tv_business_bank_branch)))
        again.click(R.id.btn_business_auth_submit)
        // The refusal arrives as this toast, and the screen must not finish.
        waitUntil("refused") { ShadowToast.getTextOfLatestToast() == "企业认证审核中，请勿重复提交" }
        assertFalse(again.isFinishing)
    }

    /**
     * Walks the whole view tree depth-first and collects every tvTextName TextView whose text
     * equals name. A list is returned because one name, such as 北京市, can appear at more than one
     * level.
     */
    private fun regionItems(root: View, name: String): List<TextView> {
        val out = mutableListOf<TextView>()
        fun walk(v: View) {
            if (v.id == com.talnevel.utilslib.R.id.tvTextName && (v as TextView).text == name) out.add(v)
            if (v is ViewGroup) for (i in 0 until v.childCount) walk(v.getChildAt(i))
        }
        walk(root)
        return out
    }
}
