/*
 * Robolectric tests that walk merchant onboarding and certification screens, most of them entered
 * through the JavaScript bridge of WfmWebviewActivity. picture() builds JPEGs holding a QR code of
 * JSON fields; a file's path goes into a system property for the capture screens, or its Uri comes
 * back as an album pick. answer() and album() hand started-for-result screens their answers
 * through Robolectric shadows. Each flow is followed screen by screen with Jobs.follow. The test
 * then reads the saved data back through XsApiRepository inside runBlocking.
 */
package com.xs.xszs.ui.agent

import android.Manifest
import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.EditText
import android.widget.TextView
import com.google.zxing.BarcodeFormat
import com.google.zxing.EncodeHintType
import com.google.zxing.qrcode.QRCodeWriter
import com.htwt.xszs.R
import com.megvii.demo.encapsulation.IdCardDetectActivity
import com.talnevel.camera.AuthCameraActivity
import com.xs.xszs.Jobs
import com.xs.xszs.ui.agent.company.AgentCompanyRateAuthActivity
import com.xs.xszs.ui.agent.company.AgentCompanyStoresInfoActivity
import com.xs.xszs.ui.agent.small.AgentSmallAuthActivity
import com.xs.xszs.ui.merchants.BusinessInformationActivity
import com.xs.xszs.ui.merchants.BusinessInformationInitActivity
import com.xs.xszs.webview.WfmAndroidInterface
import com.xs.xszs.webview.WfmWebviewActivity
import java.awt.image.BufferedImage
import java.io.File
import javax.imageio.ImageIO
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.GraphicsMode
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import com.xs.xszs.bean.ShopIdRequest
import com.xs.xszs.bean.SmallVGetBean
import com.xs.xszs.net.XsApiRepository
import kotlinx.coroutines.runBlocking

/** a merchant opened for a customer from the H5 shell, then its certification viewed, changed, withdrawn */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE) // the camera screen turns and crops its picture
class MerchantJobTest {

    /** a camera / album JPEG carrying the QR code of the OCR fields [json] */
    private fun picture(json: String, x0: Int = 120, y0: Int = 40, size: Int = 400): File {
        // The 640×480 canvas is filled with a near-white grey first, so only the QR modules drawn
        // below are dark.
        val image = BufferedImage(640, 480, BufferedImage.TYPE_INT_RGB)
        for (x in 0 until 640) for (y in 0 until 480) image.setRGB(x, y, 0xF0F0F0)
        // The UTF-8 character set hint keeps Chinese characters in the JSON intact. The result is
        // a size×size boolean matrix.
        val m = QRCodeWriter().encode(json, BarcodeFormat.QR_CODE, size, size, mapOf(EncodeHintType.CHARACTER_SET to "UTF-8"))
        // Each set module becomes a black pixel shifted by (x0, y0). With the defaults the code
        // spans x 120–519 and y 40–439. Callers must keep x0+size ≤ 640 and y0+size ≤ 480, or
        // setRGB throws. The bank-card call uses x 150–289 and y 214–353.
        for (x in 0 until size) for (y in 0 until size) if (m[x, y]) image.setRGB(x + x0, y + y0, 0)
        return File.createTempFile("pic", ".jpg").also { ImageIO.write(image, "jpg", it) }
    }

    /**
     * Throws NullPointerException when the id is missing, so a wrong screen fails at the lookup.
     */
    private fun <T : View> Activity.v(id: Int): T = findViewById<T>(id)!!
    /**
     * Runs every task already queued on the main looper, such as dialogs or activity starts posted
     * by a click.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()
    /**
     * Reads from whichever dialog was shown last, so it must follow the click that opens the
     * wanted dialog.
     */
    private fun dialogView(id: Int): View = ShadowDialog.getLatestDialog().findViewById<View>(id)!!
    /**
     * Depth-first, pre-order list of the view and all its descendants.
     */
    private fun all(view: View): List<View> =
        listOf(view) + if (view is ViewGroup) (0 until view.childCount).flatMap { all(view.getChildAt(it)) } else emptyList()
    /**
     * Returns the first match in depth-first, pre-order order, or null if nothing matches.
     */
    private fun find(view: View, match: (View) -> Boolean): View? {
        if (match(view)) return view
        if (view is ViewGroup) for (i in 0 until view.childCount) find(view.getChildAt(i), match)?.let { return it }
        return null
    }

    /** the page's android.jumpToNative(json), called as the WebView calls it: on its bridge thread */
    private fun jumpToNative(json: String): WfmWebviewActivity {
        // The blank URL means no page loads; the test calls the bridge object directly instead.
        val host = Jobs.start(WfmWebviewActivity::class.java, Intent().putExtra("url", "about:blank"))
        // The cast throws if the window holds no WebView.
        val web = find(host.window.decorView) { it is WebView } as WebView
        val bridge = shadowOf(web).getJavascriptInterface("android") as WfmAndroidInterface
        // The call runs on a separate thread, and join waits for it to finish. Work it posts to
        // the main looper still runs later, hence the wait below.
        Thread { bridge.jumpToNative(json) }.apply { start(); join() }
        // peekNextStartedActivity does not consume the intent, so Jobs.follow can still take it
        // afterwards.
        Jobs.waitUntil("the native page") { shadowOf(host).peekNextStartedActivity() != null }
        return host
    }

    /** the activity [from] started for a result, its answer handed back */
    private fun answer(from: Activity, type: Class<out Activity>, use: (Activity) -> Unit = {}) {
        // nextStartedActivityForResult consumes the intent, so a second call here would return a
        // different one or null.
        val started = shadowOf(from).nextStartedActivityForResult
        assertEquals(type.name, started.intent.component?.className)
        // The screen is built from the very intent that was started and taken through setup, that
        // is create, start and resume.
        val screen = org.robolectric.Robolectric.buildActivity(type, started.intent).setup().get()
        use(screen)
        // The screen finishes itself after setting its result; only then are its result code and
        // data read from the shadow.
        Jobs.waitUntil("camera") { screen.isFinishing }
        val result = shadowOf(screen)
        // The original intent is handed back with the result, so the caller's onActivityResult is
        // matched to this request.
        shadowOf(from).receiveResult(started.intent, result.resultCode, result.resultIntent)
    }

    /** the album pick of a bottom dialog, its picture carrying [json] */
    private fun album(activity: Activity, json: String) {
        // Clicks the album button of the latest dialog. idle lets the gallery pick start before it
        // is consumed.
        dialogView(R.id.btn_auth_album).performClick()
        idle()
        val pick = shadowOf(activity).nextStartedActivityForResult
        // Answers the pick with RESULT_OK and a file Uri whose picture encodes the given JSON.
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(picture(json))))
    }

    /** signed in, the camera, storage and location allowed, the device located */
    private fun signInLocated(phone: String) {
        Jobs.signIn(phone)
        val app = RuntimeEnvironment.getApplication()
        // Grants camera, storage and fine location, and enables the GPS provider, so screens that
        // check them can go on.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.ACCESS_FINE_LOCATION)
        shadowOf(app.getSystemService(android.location.LocationManager::class.java)).setProviderEnabled(android.location.LocationManager.GPS_PROVIDER, true)
        // the place of the device's last fix (the Tencent SDK does not start here)
        com.xs.xszs.base.XsConstant.AppConfig.mLocation.apply { province = "110000"; city = "110100"; county = "110108"; address = "北京市海淀区示例路12号"; latitude = 39.9; longitude = 116.3 }
    }

    @Test
    fun smallMerchantIsOpenedStepByStep() {
        // Grants the same permissions as signInLocated, but sets no location.
        Jobs.signIn("13800000001")
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.ACCESS_FINE_LOCATION)
        // The page's JSON goes to the bridge. Merchant M002 is the one whose saved data is read
        // back at the end of this test.
        val host = jumpToNative("""{"id":"2006","shopId":"M002","type":"P","status":"0"}""")
        val init = Jobs.follow(host, BusinessInformationInitActivity::class.java)
        // Waits until the merchant's detail has loaded, checked by its agent phone appearing in
        // the text.
        Jobs.waitUntil("merchant detail") { init.v<TextView>(R.id.tv_phone_agent_info).text.contains("13900000002") }
        init.v<View>(R.id.btn_next_agent_info).performClick()
        val small = Jobs.follow(init, AgentSmallAuthActivity::class.java)
        // Lets work posted during the new screen's creation run before fields are typed in.
        idle()
        small.v<EditText>(R.id.et_shop_name).setText("朝阳水果铺")
        // ID card, both sides through the capture screen; the stand-in's OCR reads them
        System.setProperty("xszs.camera.picture", picture("""{"idName":"李四","idNo":"110101199003071234","address":"北京市东城区示例路2号"}""").path)
        small.v<View>(R.id.cv_auth_front_pic).performClick()
        dialogView(R.id.btn_auth_camera).performClick()
        answer(small, IdCardDetectActivity::class.java)
        Jobs.waitUntil("front recognised") { small.v<EditText>(R.id.et_id_name).text.toString() == "李四" }
        // After the front side is recognised, the tv_front prompt is hidden and the upload label
        // changes to the re-upload text.
        assertEquals(listOf(View.GONE, "重新上传"), listOf(small.v<View>(R.id.tv_front).visibility, small.v<TextView>(R.id.tv_front_upload).text.toString()))
        // The property is replaced before the back-side capture, so the next capture reads the
        // validity JSON instead.
        System.setProperty("xszs.camera.picture", picture("""{"validity":"2020.01.01-2040.01.01"}""").path)
        small.v<View>(R.id.cv_auth_back_pic).performClick()
        dialogView(R.id.btn_auth_camera).performClick()
        answer(small, IdCardDetectActivity::class.java)
        // Only the end of the validity range is shown: "2020.01.01-2040.01.01" gives "2040.01.01".
        Jobs.waitUntil("back recognised") { small.v<TextView>(R.id.tv_id_end_time).text.toString() == "2040.01.01" }
        // region
        small.v<View>(R.id.ll_id_region).performClick()
        idle()
        // The region picker is a DialogFragment found by its tag "region". Its items live in its
        // own window, not in the activity's.
        val pop = small.supportFragmentManager.findFragmentByTag("region") as androidx.fragment.app.DialogFragment
        val root = pop.dialog!!.window!!.decorView
        // each level is a page of the pop: its items, once the stand-in answered and the page laid out
        fun items(name: String): List<View> {
            // Moves the main looper clock 50 ms forward, so delayed posts and layout passes run
            // before the items are read.
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50))
            // Matches only tvTextName views whose text equals the name exactly.
            return all(root).filter { it.id == com.talnevel.utilslib.R.id.tvTextName && (it as TextView).text == name }
        }
        Jobs.waitUntil("provinces") { items("北京市").isNotEmpty() }
        // The city level repeats the province's name. That is why the next wait asks for more than
        // one match and picks the view that is not the province.
        val province = items("北京市")[0]
        (province.parent as View).performClick()
        Jobs.waitUntil("cities") { items("北京市").size > 1 }
        (items("北京市").first { it !== province }.parent as View).performClick()
        Jobs.waitUntil("counties") { items("东城区").isNotEmpty() }
        (items("东城区")[0].parent as View).performClick()
        idle()
        // The label joins province, city and county with no separator: "北京市" + "北京市" + "东城区".
        assertEquals("北京市北京市东城区", small.v<TextView>(R.id.tv_id_region).text.toString())
        // bank card through the camera
        System.setProperty("xszs.camera.picture", picture("""{"cardNo":"6222020000000001","bankName":"中国工商银行","cardType":"DC"}""", 150, 214, 140).path)
        // (the camera screen keeps the card frame: the middle of the picture)
        small.v<View>(R.id.ic_camera).performClick()
        // The lambda drives the camera screen: take the picture, wait for the confirm prompt, then
        // confirm. answer() then waits for the screen to finish.
        answer(small, AuthCameraActivity::class.java) { camera ->
            camera.v<View>(com.talnevel.zxing.R.id.take_picture).performClick()
            Jobs.waitUntil("picture taken") { camera.v<TextView>(com.talnevel.zxing.R.id.tv_left).text == "请确认图片清晰可识别" }
            camera.v<View>(com.talnevel.zxing.R.id.fab_confirm).performClick()
        }
        Jobs.waitUntil("card recognised") { small.v<TextView>(R.id.tv_bank_name).text.toString() == "中国工商银行" }
        small.v<View>(R.id.iv_tip).performClick()
        idle()
        small.v<EditText>(R.id.et_card_phone).setText("13912345678")
        small.v<View>(R.id.btn_next_step).performClick()
        // Lets the posted work from the click run before waiting for the screen to close.
        idle()
        Jobs.waitUntil("submitted") { small.isFinishing }
        // store photos from the album, each with the tips dialog
        val stores = Jobs.follow(small, AgentCompanyStoresInfoActivity::class.java)
        // One picture with empty JSON is reused for all five store photos.
        val album = picture("""{}""")
        // Each pair holds a photo card and the retry label that becomes visible once that photo
        // has uploaded.
        for ((id, done) in listOf(R.id.cv_store_pic_1 to R.id.tv_retransmission_1, R.id.cv_store_pic_2 to R.id.tv_retransmission_2,
                R.id.cv_store_pic_31 to R.id.tv_retransmission_31, R.id.cv_store_pic_32 to R.id.tv_retransmission_32, R.id.cv_store_pic_4 to R.id.tv_retransmission_4)) {
            stores.v<View>(id).performClick()
            dialogView(R.id.btn_auth_album).performClick()
            idle()
            val pick = shadowOf(stores).nextStartedActivityForResult
            shadowOf(stores).receiveResult(pick.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(album)))
            Jobs.waitUntil("photo uploaded") { stores.v<View>(done).visibility == View.VISIBLE }
        }
        // The next button is only enabled once all five photos are in.
        Jobs.waitUntil("all photos") { stores.v<View>(R.id.btn_next_step).isEnabled }
        stores.v<View>(R.id.btn_next_step).performClick()
        Jobs.waitUntil("photos submitted") { stores.isFinishing }
        // rates, then the commit status
        val rate = Jobs.follow(stores, AgentCompanyRateAuthActivity::class.java)
        // The rate list must hold exactly three entries before saving.
        Jobs.waitUntil("rates") { rate.v<androidx.recyclerview.widget.RecyclerView>(R.id.rv_rate).adapter!!.itemCount == 3 }
        rate.v<View>(R.id.btn_agent_rate).performClick()
        Jobs.waitUntil("rates saved") { rate.isFinishing }
        val status = Jobs.follow(rate, CommitStatusActivity::class.java)
        assertEquals("小微商户开通", status.v<TextView>(R.id.tv_auth_status).text.toString())
        status.v<View>(R.id.btn_auth_complete).performClick()
        Jobs.follow(status, BusinessInformationActivity::class.java)
        // the stand-in holds each step's data
        val held = runBlocking { XsApiRepository().smallVGetData(SmallVGetBean("T", "M002")).data!! }
        // The saved name, ID number, district, card number, mobile and applyStatus are compared in
        // that order.
        assertEquals(listOf("李四", "110101199003071234", "110101", "6222020000000001", "13912345678", "3"),
            listOf(held.name, held.idNo, held.district, held.cardNo, held.mobile, held.applyStatus))
        // The ?. call yields null when the URL is null; assertEquals(true, null) then fails.
        assertEquals(true, held.handheldIDCardPicUrl?.contains("/stub/files/"))
        host.finish()
    }

    @Test
    fun certificationIsViewedChangedAndWithdrawn() {
        Jobs.signIn("13800000011")
        val host = jumpToNative("""{"id":"2007","shopId":"M011","type":"A","status":"1"}""")
        val info = Jobs.follow(host, BusinessInformationActivity::class.java)
        // Waits for the company name of merchant M011 to load before anything is clicked.
        Jobs.waitUntil("merchant") { info.v<TextView>(R.id.tv_company_name_agent_info).text == "西城面馆（个体）" }
        assertEquals("基础信息", (info.v<ViewGroup>(R.id.rl_merchant_basic_information).getChildAt(0) as TextView).text.toString())
        // the rates: the first one a step up, saved
        info.v<View>(R.id.rl_merchant_rate_information).performClick()
        val rate = Jobs.follow(info, AgentCompanyRateAuthActivity::class.java)
        val list = rate.v<androidx.recyclerview.widget.RecyclerView>(R.id.rv_rate)
        // Each poll first advances the looper 50 ms, so the list can lay out. childCount counts
        // only laid-out rows.
        Jobs.waitUntil("rates") { shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50)); list.childCount == 3 }
        list.getChildAt(0).findViewById<View>(R.id.rl_plus_item_rate)!!.performClick()
        val typed = list.getChildAt(0).findViewById<EditText>(R.id.et_name_item_rate)!!
        // After one plus click on the first row, its field reads 0.51.
        assertEquals("0.51", typed.text.toString())
        // a step down from 0.57 is 0.56, not a cent less
        typed.setText("0.57")
        // The minus step works on the value typed just before it, not on the value the plus click
        // set.
        list.getChildAt(0).findViewById<View>(R.id.ll_minus_item_rate)!!.performClick()
        rate.v<View>(R.id.btn_agent_rate).performClick()
        Jobs.waitUntil("rates saved") { rate.isFinishing }
        // The repository read shows the saved costRate of the first entry as 0.56.
        assertEquals("0.56", runBlocking { XsApiRepository().getMercRateInfo(ShopIdRequest("M011")).data.list!![0].costRate })
        // the basic information: the licence under review is withdrawn
        info.v<View>(R.id.rl_merchant_basic_information).performClick()
        val change = Jobs.follow(info, com.xs.xszs.ui.agent.verify.ChangeVerifyInfoActivity::class.java)
        Jobs.waitUntil("detail") { change.v<TextView>(R.id.tv_shop_name).text == "西城面馆" }
        change.v<View>(R.id.linBusiness).performClick()
        idle()
        // single() throws if there is not exactly one BusinessVerifyFragment, which would mean the
        // tap opened nothing or opened it twice.
        val verify = change.supportFragmentManager.fragments.filterIsInstance<com.xs.xszs.ui.agent.verify.BusinessVerifyFragment>().single()
        verify.requireView().findViewById<View>(R.id.tv_auth_back_small)!!.performClick()
        // Confirms the withdrawal in the dialog the back link opened.
        dialogView(R.id.retry).performClick()
        Jobs.waitUntil("withdrawn") { verify.requireView().findViewById<View>(R.id.tv_verify_next)!!.visibility == View.VISIBLE }
        val detail = runBlocking { XsApiRepository().queryVerifyDetailInfo("M011", "P").data!! }
        // After withdrawal the detail reads spotCheckStatus "3" and applyStatus "0".
        assertEquals(listOf("3", "0"), listOf(detail.spotCheckStatus, detail.applyStatus))
        host.finish()
    }

    @Test
    fun smallMerchantRealNameValuesShow() {
        Jobs.signIn("13800000011")
        // the page's "P" is a small merchant ("T") to the app: the real-name page first
        val host = jumpToNative("""{"id":"2007","shopId":"M011","type":"P","status":"1"}""")
        val info = Jobs.follow(host, BusinessInformationActivity::class.java)
        info.v<View>(R.id.rl_merchant_basic_information).performClick()
        val change = Jobs.follow(info, com.xs.xszs.ui.agent.verify.ChangeVerifyInfoActivity::class.java)
        // Returns null until the fragment exists, has a view, and the TextView has been laid out
        // with a height above zero.
        fun shown(id: Int) = change.supportFragmentManager.fragments.filterIsInstance<com.xs.xszs.ui.agent.verify.RealInfoFragment>()
            .singleOrNull()?.view?.findViewById<TextView>(id)?.takeIf { it.height > 0 }?.text?.toString()
        // The ID number is compared in its masked form, exactly as shown.
        Jobs.waitUntil("real name") { shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50)); shown(R.id.tv_auth_id) == "110102********1234" }
        assertEquals("*面", shown(R.id.tv_auth_name))
        host.finish()
    }

    @Test
    fun companyMerchantIsOpenedThroughTheCorporateAccountPayout() {
        // The company flow is entered with the device located and the permissions granted.
        signInLocated("13800000011")
        // as AgentSmallAuthActivity (company_all) starts it after the real-name step
        val company = Jobs.start(com.xs.xszs.ui.agent.company.AgentCompanyAuthActivity::class.java, Intent().putExtra("process_type", "company_all")
            .putExtra("shopId", "M012").putExtra("shopProperty", "A").putExtra("shopName", "海淀小新科技").putExtra("userReallyName", "钱海"))
        // Lets the screen's posted start-up work run before its layout is inspected.
        idle()
        // the licence, recognised: its fields appear
        assertEquals(View.GONE, company.v<View>(R.id.ll_business_license_contents).visibility)
        company.v<View>(R.id.cv_business_license).performClick()
        album(company, """{"busLicName":"北京小新科技有限公司","busLicNum":"91110108MA0000012X","busLicValidationStart":"2020-01-01","busLicValidation":"长期","shopPer":"钱海"}""")
        Jobs.waitUntil("licence recognised") { company.v<EditText>(R.id.et_social_credit_code).text.toString() == "91110108MA0000012X" }
        assertEquals(View.VISIBLE, company.v<View>(R.id.ll_business_license_contents).visibility)
        // the business type
        company.v<View>(R.id.ll_business_type).performClick()
        // Finds the TextView labelled "确定" in the latest dialog, only while that dialog is
        // showing; otherwise returns null.
        fun ok() = ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }?.let { find(it.window!!.decorView) { v -> v is TextView && v.text == "确定" } }
        Jobs.waitUntil("mcc picker") { ok() != null }
        ok()!!.performClick()
        // Any of the three types is accepted as the picker's confirmed choice.
        Jobs.waitUntil("business type") { company.v<TextView>(R.id.tv_business_type).text.toString() in listOf("超市", "餐馆", "其他零售") }
        // the settlement account: corporate
        company.v<View>(R.id.ll_settlement_account_type).performClick()
        idle()
        // Confirming the account-type dialog without changing it gives the corporate account type
        // checked next.
        dialogView(R.id.tv_confirm).performClick()
        assertEquals("对公账户", company.v<TextView>(R.id.tv_settlement_account_type).text.toString())
        company.v<View>(R.id.btn_next_step).performClick()
        Jobs.waitUntil("licence submitted") { company.isFinishing }
        // store photos
        val stores = Jobs.follow(company, AgentCompanyStoresInfoActivity::class.java)
        for ((id, done) in listOf(R.id.cv_store_pic_1 to R.id.tv_retransmission_1, R.id.cv_store_pic_2 to R.id.tv_retransmission_2,
                R.id.cv_store_pic_31 to R.id.tv_retransmission_31, R.id.cv_store_pic_32 to R.id.tv_retransmission_32, R.id.cv_store_pic_4 to R.id.tv_retransmission_4)) {
            stores.v<View>(id).performClick()
            album(stores, "{}")
            Jobs.waitUntil("photo uploaded") { stores.v<View>(done).visibility == View.VISIBLE }
        }
        Jobs.waitUntil("all photos") { stores.v<View>(R.id.btn_next_step).isEnabled }
        stores.v<View>(R.id.btn_next_step).performClick()
        Jobs.waitUntil("photos submitted") { stores.isFinishing }
        // the corporate account: name, card, bank and branch, card photo
        val settle = Jobs.follow(stores, com.xs.xszs.ui.agent.company.AgentCompanyAuthSettlementActivity::class.java)
        idle()
        settle.v<EditText>(R.id.et_account_name).setText("北京小新科技有限公司")
        settle.v<EditText>(R.id.et_bank_no).setText("6222020000000012")
        // Both bank rows open SelfSelectCityActivity. Each is answered with a DataModel under the
        // "model" extra, first the bank and then the branch.
        for ((row, bank) in listOf(R.id.rl_bank_name to com.xs.widget.model.DataModel("中国工商银行", "102", "ICBC", "102"),
                R.id.rl_bank_name_branch to com.xs.widget.model.DataModel("北京海淀支行", "102100000012", "ICBC", "102"))) {
            settle.v<View>(row).performClick()
            val pick = shadowOf(settle).nextStartedActivityForResult
            assertEquals(com.xs.xszs.ui.card.SelfSelectCityActivity::class.java.name, pick.intent.component?.className)
            shadowOf(settle).receiveResult(pick.intent, Activity.RESULT_OK, Intent().putExtra("model", bank))
        }
        settle.v<View>(R.id.fl_picture_1).performClick()
        // The photo dialog's takePicture button starts a pick, which is answered below with a file
        // Uri.
        dialogView(R.id.takePicture).performClick()
        idle()
        val pick = shadowOf(settle).nextStartedActivityForResult
        shadowOf(settle).receiveResult(pick.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(picture("{}"))))
        Jobs.waitUntil("card photo") { settle.v<View>(R.id.btn_next_settle).isEnabled }
        // Each nextStartedActivity call consumes one started intent. Draining them leaves the peek
        // below to see only what the next button starts.
        while (shadowOf(settle).nextStartedActivity != null) Unit // (the pickers started above)
        settle.v<View>(R.id.btn_next_settle).performClick()
        // Card binding is done once the next screen has been started.
        Jobs.waitUntil("card bound") { shadowOf(settle).peekNextStartedActivity() != null }
        // the payout check
        val verify = Jobs.follow(settle, com.xs.xszs.ui.agent.company.PubCardVerifyActivity::class.java)
        verify.v<View>(R.id.verifyy).performClick()
        // Right after the verify tap, the screen shows the "in progress" text; the screen then
        // closes once verified.
        assertEquals("对公账户代付验证中，等待验证", verify.v<TextView>(R.id.contentt).text.toString())
        Jobs.waitUntil("verified") { verify.isFinishing }
        assertEquals("操作成功", ShadowToast.getTextOfLatestToast())
        val rate = Jobs.follow(verify, AgentCompanyRateAuthActivity::class.java)
        Jobs.waitUntil("rates") { rate.v<androidx.recyclerview.widget.RecyclerView>(R.id.rv_rate).adapter!!.itemCount == 3 }
        rate.v<View>(R.id.btn_agent_rate).performClick()
        Jobs.waitUntil("rates saved") { rate.isFinishing }
        Jobs.follow(rate, CommitStatusActivity::class.java)
        // Reads the settlement card of merchant M012 to check the card number and its check status
        // "2".
        val card = runBlocking { XsApiRepository().getMerchantSettleCardInfo("M012", "3").data!! }
        assertEquals(listOf("6222020000000012", "2"), listOf(card.cardNo, card.cardCheckStatus))
    }

    @Test
    fun licenceOfAnotherLegalPersonIsResubmittedWithTheAuthorizationLetters() {
        signInLocated("13800000011")
        // as BusinessVerifyFragment starts it for a refused licence (spotCheckStatus 2) saved with settlement account type 2
        val company = Jobs.start(com.xs.xszs.ui.agent.company.AgentCompanyAuthActivity::class.java, Intent().putExtra("process_type", "company_single")
            .putExtra("shopId", "M013").putExtra("shopProperty", "A").putExtra("spotCheckStatus", "2").putExtra("shopName", "西城小安商贸")
            .putExtra("userReallyName", "孙安"))
        // The saved licence loads with the private non-legal-person section shown, matching the
        // account type asserted next.
        Jobs.waitUntil("saved licence") { company.v<View>(R.id.ll_private_no_legal_person).visibility == View.VISIBLE }
        assertEquals("对私非法人", company.v<TextView>(R.id.tv_settlement_account_type).text.toString())
        // the authorization letter template, downloaded
        company.v<View>(R.id.tv_authorization_template).performClick()
        val app = RuntimeEnvironment.getApplication()
        val dm = shadowOf(app.getSystemService(android.app.DownloadManager::class.java))
        // Scans request ids 0 to 9 for the first enqueued download; first throws
        // NoSuchElementException if none was enqueued.
        val id = (0L..9L).first { dm.getRequest(it) != null }
        assertEquals("https://pay.example/stub/files/authorization_template.pdf", shadowOf(dm.getRequest(id)).uri.toString())
        // Marks the request successful and broadcasts ACTION_DOWNLOAD_COMPLETE with its id. idle
        // delivers the broadcast, which shows the toast checked below.
        shadowOf(dm.getRequest(id)).setStatus(android.app.DownloadManager.STATUS_SUCCESSFUL)
        app.sendBroadcast(Intent(android.app.DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(android.app.DownloadManager.EXTRA_DOWNLOAD_ID, id))
        idle()
        assertEquals("下载完成，文件保存在 XsDownload 目录", ShadowToast.getTextOfLatestToast())
        // the letter and the hand-held letter photos
        for ((card, done) in listOf(R.id.cv_authorization_pic to R.id.tv_retransmission_authorization, R.id.cv_hand_authorization_pic to R.id.tv_retransmission_hand_authorization)) {
            company.v<View>(card).performClick()
            album(company, "{}")
            Jobs.waitUntil("letter uploaded") { company.v<View>(done).visibility == View.VISIBLE }
        }
        company.v<View>(R.id.btn_next_step).performClick()
        Jobs.waitUntil("licence submitted") { company.isFinishing }
        val saved = runBlocking { XsApiRepository().smallVGetData(SmallVGetBean("A", "M013")).data!! }
        // Both URLs must be non-blank once the licence is resubmitted, so each maps to false.
        assertEquals(listOf(false, false), listOf(saved.authorizationUrl, saved.handheldAuthorizationUrl).map { it.isNullOrBlank() })
    }

    @Test
    fun smallMerchantStepAsksForWhatIsMissingBeforeSubmitting() {
        Jobs.signIn("13800000011")
        val small = Jobs.start(AgentSmallAuthActivity::class.java, Intent().putExtra("shopId", "M011").putExtra("shopProperty", "T")
            .putExtra("process_type", "small_v"))
        // the merchant's saved name comes back; the user clears it
        Jobs.waitUntil("saved data") { small.v<EditText>(R.id.et_shop_name).text.toString() == "西城面馆" }
        // With the saved name cleared, the first check to fail is the empty shop name.
        small.v<EditText>(R.id.et_shop_name).setText("")
        small.v<View>(R.id.btn_next_step).performClick()
        assertEquals("请输入店铺名称", ShadowToast.getTextOfLatestToast())
        // A "#" in the name fails the special-character check on the next tap.
        small.v<EditText>(R.id.et_shop_name).setText("面馆#1")
        Thread.sleep(600) // past the click debounce
        small.v<View>(R.id.btn_next_step).performClick()
        assertEquals("店铺名称不能包含特殊字符", ShadowToast.getTextOfLatestToast())
        small.v<EditText>(R.id.et_shop_name).setText("西城面馆")
        Thread.sleep(600)
        small.v<View>(R.id.btn_next_step).performClick()
        // With a valid name, validation moves on to the missing front ID photo. The order of
        // checks is empty name, then name characters, then that photo.
        assertEquals("请上传身份证人像照", ShadowToast.getTextOfLatestToast())
    }
}
