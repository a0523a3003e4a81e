/*
 * Shows a full-screen advertisement passed in the launching Intent, then opens the login or main
 * screen named by the caller. The image loads through a Glide listener, and once it is shown a
 * Handler ticks once per second and leaves the page after AD_COUNT ticks. A blank or failed image,
 * the skip label and returning from the web page opened by tapping the ad all lead to the same
 * exit: start the chosen activity and finish. Pending Handler messages are cleared when the ad is
 * tapped and when the activity is destroyed.
 */
package com.xs.xszs.ui

import android.content.Intent
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.widget.ImageView
import android.widget.RelativeLayout
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.htwt.xszs.R
import com.kproduce.roundcorners.RoundTextView
import com.xs.template.ext.click
import com.xs.template.ext.hide
import com.xs.template.ext.show
import com.xs.template.ext.showImageListener
import com.xs.xszs.base.UenLoadingActivity
import com.xs.xszs.bean.AdvertisingBean
import com.xs.xszs.ui.login.LoginActivity
import com.xs.xszs.ui.main.MainCoreActivity
import com.xs.xszs.util.JEventUtils
import com.xs.xszs.webview.WfmWebviewActivity
import java.lang.ref.WeakReference
import org.jetbrains.anko.startActivity
import org.jetbrains.anko.startActivityForResult

/**
 * 广告页面
 */
class AdActivity : UenLoadingActivity() {


    override fun onCreate(savedInstanceState: Bundle?) {
        setFullScreen(true)
        super.onCreate(savedInstanceState)
    }

    /**
     * The Handler is lazy, so it is created on first use. It holds the activity through a weak
     * reference, so delayed messages do not keep a finished activity in memory.
     */
    private val mHandler by lazy { MyHandler(WeakReference(this)) }
    private var data: AdvertisingBean? = null
    private var class_type: String? = null//从什么类过来的

    override fun bindLayout(): Int = R.layout.activity_ad

    companion object {
        const val KEY_DATA: String = "data"
        const val FROM_CLASS_TYPE: String = "class_type"
        const val FROM_CLASS_LOGIN: String = "class_login"//从登录页面来
        const val FROM_CLASS_MAIN: String = "class_main"//从主页面来
        const val MSG_SHOW_ADV: Int = 1//广告相关
        const val AD_COUNT: Int = 3
        const val MSG_GO_NEXT: Int = 2//下一页

    }

    override fun initView() {
        hideTitle()

        // A missing extra becomes an empty string, which matches no branch in goToNextActivity.
        class_type = intent?.getStringExtra(FROM_CLASS_TYPE) ?: ""
        data = intent?.getSerializableExtra(KEY_DATA) as? AdvertisingBean
        val ivAd: ImageView = findViewById(R.id.ivAd)
        findViewById<RoundTextView>(R.id.tvCount).hide()

        try {
            // This is also true when data is null, that is, when no bean was passed.
            if (data?.advertisementImgUrl.isNullOrBlank()) {
                goToNextActivity()
            } else {
                ivAd.showImageListener(data?.advertisementImgUrl, listener = object : RequestListener<Drawable> {
                    override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<Drawable>?, isFirstResource: Boolean): Boolean {
                        //这里捕获和处理显示错误
                        goToNextActivity()
                        // Returning false lets Glide go on with its own failure handling for the
                        // target.
                        return false
                    }

                    override fun onResourceReady(resource: Drawable, model: Any?, target: Target<Drawable>?, dataSource: DataSource?, isFirstResource: Boolean): Boolean {
                        findViewById<RoundTextView>(R.id.tvCount).show()
                        ivAd.setImageDrawable(resource)
                        // Starts the countdown; what 1 is MSG_SHOW_ADV. With AD_COUNT 3, the ticks
                        // at 1s and 2s leave 2 and 1, and the tick at 3s reaches 0 and leaves the
                        // page.
                        mHandler.sendEmptyMessageDelayed(1, 1000)
                        return false
                    }
                })
            }
        } catch (e: Exception) {
            e.printStackTrace()
            goToNextActivity()
        }

        findViewById<RoundTextView>(R.id.tvCount).click {
            goToNextActivity()
        }

        findViewById<RelativeLayout>(R.id.rlLayout).click {
            // Taps are ignored when the ad has no jump target.
            if (data?.jumpInfo.isNullOrBlank()) {
                return@click
            }
            // Stops the countdown so the page stays while the web page is open; onActivityResult
            // continues from request 101.
            mHandler.removeMessages(MSG_SHOW_ADV)
            JEventUtils.onCountEvent(this, "event_open_screen_" + data?.advertisementInfoId)

            startActivityForResult<WfmWebviewActivity>(101,
                    "url" to data?.jumpInfo,
                    "show_title_bar" to (data?.primordialTopTabState == "0"),
                    "SHOW_TITLE_CONTENT" to data?.topTabStateName
            )
        }
    }

    /**
     * This is the shared exit for skip, load failure and return from the web page; an unmatched
     * class_type only finishes.
     */
    private fun goToNextActivity() {
        when (class_type) {
            FROM_CLASS_LOGIN -> {
                startActivity<LoginActivity>()
            }
            FROM_CLASS_MAIN -> {
                startActivity<MainCoreActivity>()
            }
        }
        finish()
    }

    private class MyHandler(val activity: WeakReference<AdActivity>) : Handler() {

        var mCount = AD_COUNT

        override fun handleMessage(msg: Message) {
            when (msg.what) {
                MSG_SHOW_ADV -> {
                    // The pre-decrement means the page leaves on the tick that brings mCount to 0.
                    if (--mCount <= 0) {
                        goToNextPage()
                    } else {
                        sendEmptyMessageDelayed(MSG_SHOW_ADV, 1000)
                    }
                }
                MSG_GO_NEXT -> {
                    goToNextPage()
                }
            }
        }

        private fun goToNextPage() {
            // Clears both message kinds so that no later tick runs a second exit.
            removeMessages(MSG_SHOW_ADV)
            removeMessages(MSG_GO_NEXT)
            // If the activity has already been collected, every call below is skipped.
            when (activity.get()?.class_type) {
                FROM_CLASS_LOGIN -> {
                    activity.get()?.startActivity<LoginActivity>()
                }
                FROM_CLASS_MAIN -> {
                    activity.get()?.startActivity<MainCoreActivity>()
                }
            }
            activity.get()?.finish()
        }
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when (requestCode) {
            101 -> {
                goToNextActivity()
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Drops any pending countdown message so the Handler does not act after the activity is
        // gone.
        mHandler.removeCallbacksAndMessages(null)
    }
}
