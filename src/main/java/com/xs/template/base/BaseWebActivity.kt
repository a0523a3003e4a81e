/*
 * Hosts a web page in an AgentWeb view inside the shared base layout and loads the URL a subclass
 * returns from getUrl. Intent extras read in initView set up the title bar and a status bar color.
 * onPageFinished applies that color only when the finished URL equals getUrl. The WebView client
 * serves three named font files from the app's fonts assets instead of the network, and downloads
 * are handed to another app by URL. Pause, resume, destroy and key events are forwarded to
 * AgentWeb.
 */
package com.xs.template.base

import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.net.http.SslError
import android.text.TextUtils
import android.view.KeyEvent
import android.webkit.DownloadListener
import android.webkit.MimeTypeMap
import android.webkit.SslErrorHandler
import android.webkit.WebChromeClient
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.LinearLayout

import com.gyf.immersionbar.ImmersionBar
import com.just.agentweb.AgentWeb
import com.just.agentweb.DefaultWebClient
import com.xs.template.R
import com.xs.template.utils.KLog
import com.xs.template.widget.webview.WebLayout

abstract class BaseWebActivity : UenBaseActivity() {

    abstract fun getUrl(): String
    /**
     * Color string from the intent, passed unchanged to ImmersionBar; it is empty when the extra
     * is absent.
     */
    protected var statusBarColor: String? = null
    protected var showTitleBar: Boolean? = false
    protected var showTitleContent: String = ""
    /**
     * A request is served from assets only when the last segment of its path equals one of these
     * names exactly, with case counted.
     */
    private val filterSource = arrayOf(ROBOTO_MEDIUM_TTF, HANSANS_MEDIUM_OTF, HANSANS_Regular_OTF)
    /**
     * Null until initView runs, so loadUrl, reload and the lifecycle forwards do nothing before
     * then.
     */
    protected var agentWeb: AgentWeb? = null

    companion object {
        const val TAG = "BaseWebActivity"
        const val KEY_SHOW_TITLE_BAR = "show_title_bar"
        const val KEY_SHOW_TITLE_CONTENT = "SHOW_TITLE_CONTENT"
        const val ROBOTO_MEDIUM_TTF = "Roboto-Medium.ttf"
        const val HANSANS_MEDIUM_OTF = "SourceHanSansCN-Medium.otf"
        const val HANSANS_Regular_OTF = "SourceHanSansCN-Regular.otf"
        const val KEY_STATUS_BAR_COLOR = "statusBarColor"
    }

    override fun bindLayout(): Int {
        return R.layout.webview_activity_base
    }

    override fun initView() {
        // showTitleBar stays null only when there is no intent, and null counts as neither true
        // here nor false in onReceivedTitle.
        showTitleBar = intent?.getBooleanExtra(KEY_SHOW_TITLE_BAR, false)
        showTitleContent = intent?.getStringExtra(KEY_SHOW_TITLE_CONTENT) ?: ""
        statusBarColor = intent?.getStringExtra(KEY_STATUS_BAR_COLOR) ?: ""
        if (showTitleBar == true) {
            setTitleText(showTitleContent)
        } else {
            hideTitle()
        }
        // webChromeClient and webViewClient are declared below, but property initializers run at
        // construction, so both are already set when onCreate calls initView; the -1 layout params
        // make the web view fill llContainer in both directions.
        agentWeb = AgentWeb.with(this)
            .setAgentWebParent(
                findViewById<LinearLayout>(R.id.llContainer),
                LinearLayout.LayoutParams(-1, -1)
            )
            .useDefaultIndicator(resources.getColor(R.color.cDE252B), 1)
            .setWebChromeClient(webChromeClient)
            .setWebViewClient(webViewClient)
            .setMainFrameErrorView(R.layout.agentweb_error_page, -1)
            .setSecurityType(AgentWeb.SecurityType.STRICT_CHECK)
            .setWebLayout(WebLayout(this))
            .setOpenOtherPageWays(DefaultWebClient.OpenOtherPageWays.ASK)
            .interceptUnkownUrl()
            .createAgentWeb()
            .ready()
            .go(getUrl()) as AgentWeb
        // Appends a space and the token sampleclient to the WebView's current user agent, so
        // servers and page scripts see the default string followed by it.
        agentWeb?.webCreator?.webView?.settings?.userAgentString = "${agentWeb?.webCreator?.webView?.settings?.userAgentString} sampleclient"
        //设置下载监听
        agentWeb?.webCreator?.webView?.setDownloadListener(object : DownloadListener {
            // Only the URL is used: it goes to whichever app handles a browsable VIEW intent, and
            // the user agent, disposition, MIME type and length are ignored.
            override fun onDownloadStart(
                url: String?,
                userAgent: String?,
                contentDisposition: String?,
                mimetype: String?,
                contentLength: Long
            ) {
                val intent =
                    Intent(Intent.ACTION_VIEW).apply {
                        addCategory(Intent.CATEGORY_BROWSABLE)
                        data = Uri.parse(url)
                    }
                startActivity(intent)
            }
        })
    }

    /**
     * Both loadUrl and reload go through AgentWeb's URL loader and do nothing while agentWeb is
     * null.
     */
    fun loadUrl(url: String) {
        agentWeb?.urlLoader?.loadUrl(url)
    }

    fun reload() {
        agentWeb?.urlLoader?.reload()
    }

    private val webViewClient = object : WebViewClient() {

        // Returns the default decision, which lets the WebView load the URL itself.
        override fun shouldOverrideUrlLoading(
            view: WebView,
            request: WebResourceRequest
        ): Boolean {
            return super.shouldOverrideUrlLoading(view, request)
        }

        override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
            KLog.d(TAG,"BaseWebActivity onPageStarted: ${url} ")
        }

        override fun onPageFinished(view: WebView?, url: String?) {
            KLog.d(TAG,"onPageFinished = $url")
            super.onPageFinished(view, url)
            // Example: with statusBarColor set, a redirect from getUrl to another address finishes
            // on a different URL, so the else branch sets white; every later page the user opens
            // also gets white.
            if (!statusBarColor.isNullOrBlank()&&url==getUrl()){
                ImmersionBar.with(this@BaseWebActivity)
                    .statusBarColor(statusBarColor)
                    .autoDarkModeEnable(true)
                    .init()
            }else{
                ImmersionBar.with(this@BaseWebActivity)
                    .statusBarColor(R.color.white)
                    .autoDarkModeEnable(true)
                    .init()
            }
        }

        override fun onReceivedSslError(
            view: WebView?,
            handler: SslErrorHandler?,
            error: SslError?
        ) {
            // Every SSL error cancels the load, whatever the kind of certificate problem.
            handler?.cancel()
        }

        // 直接重写shouldInterceptRequest
        override fun shouldInterceptRequest(
            view: WebView?,
            request: WebResourceRequest?
        ): WebResourceResponse? {
            val url = request?.url.toString()
            val uri = Uri.parse(url)
            val path = uri.path?.split("/")?.last() ?: ""
            KLog.d(TAG," url: $url path：$path")
            return if (filterSource.contains(path)) {
                checkLocalWebResourceResponse(uri)
            } else {
                super.shouldInterceptRequest(view, request)
            }
        }
    }

    private val webChromeClient = object : WebChromeClient() {
        // Progress is only logged; the loading bar comes from AgentWeb's default indicator.
        override fun onProgressChanged(view: WebView, newProgress: Int) {
            KLog.d(TAG,"onProgressChanged = $newProgress")
        }

        override fun onReceivedTitle(view: WebView, title: String) {
            // When showTitleBar is false, the page's title goes into the same title text view that
            // initView fills when the bar is shown; a null or true value keeps the intent's title.
            super.onReceivedTitle(view, title)
            //如果没有标题栏，就显示h5标题
            if (showTitleBar == false) {
                setTitleText(title)
            }
        }
    }


    /**
     * Wraps an asset font in a 200 response, or returns null so that shouldInterceptRequest falls
     * back to a normal network load.
     */
    private fun checkLocalWebResourceResponse(uri: Uri): WebResourceResponse? {
        val webResponse: WebResourceResponse? = null

        try {
            val path = uri.path ?: ""

            // filePath is the path without its leading slash and only supplies the extension for
            // the MIME lookup: /static/Roboto-Medium.ttf gives ttf.
            val filePath = if (!TextUtils.isEmpty(path)) {
                path.substring(1)
            } else {
                ""
            }
            val inputStream = assets?.let {
                // Only the last path segment is used, so a font in any directory on the site maps
                // to the same fonts asset; a missing asset makes open throw, and the catch returns
                // null.
                it.open("fonts/${uri.path?.split("/")?.last() ?: ""}")
            }
            if (inputStream != null) {
                KLog.d(TAG,filePath)
                val mimeType = MimeTypeMap.getSingleton()
                    .getMimeTypeFromExtension(filePath.substring(filePath.lastIndexOf(".") + 1))
                //设置跨域访问
                val responseHeaders = HashMap<String, String>()
                // These two headers let a page from any origin read the font.
                responseHeaders["Access-Control-Allow-Origin"] = "*"
                responseHeaders["Access-Control-Allow-Headers"] = "Content-Type"
                return WebResourceResponse(mimeType, "", 200, "ok", responseHeaders, inputStream)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

        return webResponse
    }

    //清除本地缓存
    fun clearWebViewCache() {
        // Passing true also deletes the cached files on disk, not only the cache in memory.
        agentWeb?.webCreator?.webView?.clearCache(true)
        KLog.e(TAG,"webView has clear last cache.")
    }

    /**
     * AgentWeb gets the key first, and the activity's default handling runs only when AgentWeb
     * does not report it as handled.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean =
        if (agentWeb?.handleKeyEvent(keyCode, event) == true) true else super.onKeyDown(
            keyCode,
            event
        )


    override fun onPause() {
        // AgentWeb's web lifecycle is paused and resumed before the activity's own callbacks, and
        // it is destroyed only after super.onDestroy.
        agentWeb?.webLifeCycle?.onPause()
        super.onPause()
    }

    override fun onResume() {
        agentWeb?.webLifeCycle?.onResume()
        super.onResume()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Only logs the result codes before the default handling.
        KLog.i(TAG,"onResult:$requestCode onResult:$resultCode")
        super.onActivityResult(requestCode, resultCode, data)
    }

    override fun onDestroy() {
        super.onDestroy()
        agentWeb?.webLifeCycle?.onDestroy()
    }
}
