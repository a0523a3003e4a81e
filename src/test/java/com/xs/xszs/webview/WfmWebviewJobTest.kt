/*
 * Drives WfmWebviewActivity and the WfmAndroidInterface it registers under the JavaScript name
 * "android". open() builds the launch intent, adding title-bar extras only when a title is given.
 * bridge() finds the WebView by walking the decor view and takes the registered interface from
 * Robolectric's WebView shadow. Calls whose effects are toasts or dialogs go through onBridge,
 * which runs them on a separate thread named JavaBridge; the others are made on the test thread. A
 * media provider, a registered output stream and a fake QQ activity let the save and share paths
 * finish under Robolectric.
 */
package com.xs.xszs.webview

import android.Manifest
import android.content.ComponentName
import android.content.ContentProvider
import android.content.ContentValues
import android.content.Intent
import android.content.IntentFilter
import android.database.Cursor
import android.net.Uri
import android.provider.MediaStore
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.util.Base64
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.TextView
import com.htwt.xszs.R
import com.xs.template.config.AppConfig
import com.xs.xszs.Jobs.follow
import com.xs.xszs.Jobs.freshEventBus
import com.xs.xszs.Jobs.signIn
import com.xs.xszs.Jobs.start
import com.xs.xszs.Jobs.waitUntil
import com.xs.xszs.base.XsConstant
import com.xs.xszs.ui.auth.AuthActivityV2
import com.xs.xszs.ui.main.MainCoreActivity
import java.io.ByteArrayOutputStream
import java.io.File
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/** the H5 shell opens a page and answers the calls of its JavaScript object "android" */
@RunWith(RobolectricTestRunner::class)
class WfmWebviewJobTest {

    /** the device's media store: each picture inserted is [PICTURE], written to the stream the test gives it */
    class Media : ContentProvider() {
        companion object {
            /**
             * Every insert returns this one URI, and the test registers an output stream supplier
             * for exactly it.
             */
            val PICTURE: Uri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "1")
        }
        override fun onCreate() = true
        override fun insert(uri: Uri, values: ContentValues?): Uri = PICTURE
        /**
         * update reports one row changed, and query has nothing to return.
         */
        override fun update(uri: Uri, values: ContentValues?, selection: String?, args: Array<out String>?) = 1
        override fun query(uri: Uri, p: Array<out String>?, s: String?, a: Array<out String>?, o: String?): Cursor? = null
        override fun delete(uri: Uri, selection: String?, args: Array<out String>?) = 0
        override fun getType(uri: Uri) = "image/jpeg"
    }

    /**
     * Depth-first search that returns the first WebView found, or null if there is none.
     */
    private fun webView(v: View): WebView? =
        v as? WebView ?: (v as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { webView(g.getChildAt(it)) } }

    private fun open(url: String, title: String? = null): WfmWebviewActivity {
        val intent = Intent(RuntimeEnvironment.getApplication(), WfmWebviewActivity::class.java).putExtra("url", url)
        if (title != null) intent.putExtra("show_title_bar", true).putExtra("SHOW_TITLE_CONTENT", title).putExtra("statusBarColor", "#F2564B")
        return start(WfmWebviewActivity::class.java, intent)
    }

    @Before
    fun setUp() = freshEventBus()

    /**
     * The cast fails if the object registered as "android" is not a WfmAndroidInterface.
     */
    private fun bridge(web: WfmWebviewActivity) = shadowOf(webView(web.window.decorView)!!).getJavascriptInterface("android") as WfmAndroidInterface

    /** a call of the page, made as the WebView makes it: on its own thread "JavaBridge", not the main one */
    private fun onBridge(call: () -> Unit) {
        var failure: Throwable? = null
        // join blocks until the call ends. Any throwable, assertion failures included, is kept and
        // rethrown on the test thread so it is not lost with the other thread.
        Thread({ try { call() } catch (t: Throwable) { failure = t } }, "JavaBridge").apply { start(); join() }
        failure?.let { throw it }
    }

    @Test
    fun webShellOpensThePageAndItsBridgeAnswers() {
        signIn("13800000001")
        val web = open("https://h5.paysite.example/activity/yearend", "年终冲量")
        assertEquals("https://h5.paysite.example/activity/yearend", shadowOf(webView(web.window.decorView)!!).lastLoadedUrl)
        assertEquals("年终冲量", web.findViewById<TextView>(com.xs.template.R.id.tv_center_common_title)!!.text.toString())

        val android = bridge(web)
        // The token must match AppConfig.accessToken both as a plain string and inside data.token
        // of the JSON form.
        assertEquals(AppConfig.accessToken, android.getAppToken())
        assertEquals(AppConfig.accessToken, JSONObject(android.getAppTokenJson()).getJSONObject("data").getString("token"))
        assertEquals(AppConfig.clientVersion, JSONObject(android.getClientInfo()).getJSONObject("data").getString("sdkVersion"))
        val user = JSONObject(android.getUserInfo()).getJSONObject("data")
        // User id 10001, with both name and phone equal to the signed-in number.
        assertEquals(listOf("10001", "13800000001", "13800000001"), listOf(user.getString("userId"), user.getString("userName"), user.getString("userPhone")))
        assertEquals("13800000001", android.getUserName())

        // haveNavTitle is passed as the string "true", and the opened page must show the given
        // title.
        android.openNativeWeb("""{"title":"活动规则","url":"https://h5.paysite.example/rule","haveNavTitle":"true"}""")
        val rule = follow(web, WfmWebviewActivity::class.java)
        assertEquals("https://h5.paysite.example/rule", shadowOf(webView(rule.window.decorView)!!).lastLoadedUrl)
        assertEquals("活动规则", rule.findViewById<TextView>(com.xs.template.R.id.tv_center_common_title)!!.text.toString())
        bridge(rule).goBackAndroid()
        assertTrue(rule.isFinishing)

        // Id "1004" must open MainCoreActivity with extra page 2.
        android.jumpToNative("""{"id":"1004"}""")
        val tab = shadowOf(web).nextStartedActivity
        assertEquals(MainCoreActivity::class.java.name, tab.component!!.className)
        assertEquals(2, tab.getIntExtra("page", -1))
        android.goBack()
        assertTrue(web.isFinishing)
    }

    @Test
    fun bridgeJumpsToAccountSharesAndSavesPicturesAndEntersActivities() {
        signIn("13800000001")
        val web = open("https://h5.paysite.example/")
        val android = bridge(web)
        // checkStatus is set before each jump because the outcome of id "2002" depends on it: "00"
        // opens AuthActivityV2, and "99" gives the unknown-status toast.
        XsConstant.AppConfig.checkStatus = "00"
        android.jumpToNative("""{"id":"2002"}""")
        follow(web, AuthActivityV2::class.java)
        XsConstant.AppConfig.checkStatus = "99"
        onBridge { android.jumpToNative("""{"id":"2002"}""") }
        waitUntil("unknown status") { ShadowToast.showedToast("未知状态：99") }
        // With status "01" and shopId M001 but no merchant type, the jump stops at a toast.
        onBridge { android.jumpToNative("""{"id":"2006","status":"01","shopId":"M001"}""") }
        waitUntil("no merchant type") { ShadowToast.showedToast("未获取到商户类型") }

        // shareBox: the share sheet; "save picture" saves it into the media store and calls the page back
        Robolectric.buildContentProvider(Media::class.java).create(MediaStore.AUTHORITY)
        shadowOf(web.contentResolver).registerOutputStreamSupplier(Media.PICTURE) { ByteArrayOutputStream() }
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE)
        // A 4×4 PNG sent as a data URI, the form the page passes as src.
        val png = ByteArrayOutputStream().also { Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
        val src = "data:image/png;base64," + Base64.encodeToString(png.toByteArray(), Base64.NO_WRAP)
        onBridge { android.shareBox(JSONObject(mapOf("type" to "1", "src" to src, "url" to "", "title" to "海报", "callback" to "shared")).toString()) }
        waitUntil("share sheet") { ShadowDialog.getLatestDialog()?.findViewById<View>(R.id.ll_share_pic) != null }
        val sheet = ShadowDialog.getLatestDialog()
        assertTrue(sheet.isShowing)
        sheet.findViewById<View>(R.id.ll_share_pic)!!.performClick()
        // Checked right after the click: the page callback "shared" must already have been loaded
        // as a javascript: URL before the save toast is waited for.
        assertEquals("javascript:window.shared()", shadowOf(webView(web.window.decorView)!!).lastLoadedUrl)
        waitUntil("saved") { ShadowToast.showedToast("图片保存成功") }
        val toasts = ShadowToast.shownToastCount()
        onBridge { android.saveImageToGallery(src) }
        // The direct save must show two more toasts, the latest being the success text.
        waitUntil("saved from the page") { ShadowToast.shownToastCount() == toasts + 2 && ShadowToast.getTextOfLatestToast() == "图片保存成功" }

        // sharePhotoQQ: the picture saved as a picture file in the share directory and that file handed to QQ
        val qq = ComponentName("com.tencent.mobileqq", "com.tencent.mobileqq.activity.JumpActivity")
        shadowOf(web.packageManager).addActivityIfNotPresent(qq)
        shadowOf(web.packageManager).addIntentFilterForActivity(qq, IntentFilter(Intent.ACTION_SEND, "image/*").apply { addCategory(Intent.CATEGORY_DEFAULT) })
        onBridge { android.sharePhotoQQ(JSONObject(mapOf("src" to src)).toString()) }
        // onBridge has already joined, so the started intent can be read at once.
        val send = shadowOf(web).nextStartedActivity
        assertEquals("com.tencent.mobileqq", send.`package`)
        // The stream URI's path is used as a file path. The file must sit in a directory named
        // share, end in .jpg and decode as a bitmap.
        val picture = File(send.getParcelableExtra<Uri>(Intent.EXTRA_STREAM)!!.path!!)
        assertEquals("share", picture.parentFile!!.name)
        assertTrue(picture.name.endsWith(".jpg"))
        assertNotNull(BitmapFactory.decodeFile(picture.path))

        android.enterActivity("7")
        // enterActivity("7") must finish the shell.
        assertTrue(web.isFinishing)
    }
}
