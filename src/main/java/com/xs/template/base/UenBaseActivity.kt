/*
 * Base activity that places each screen inside a shared frame with a title bar. onCreate registers
 * with EventBus and adds a weak reference to UenApp's task list. It then sets activity_base,
 * inflates the subclass layout from bindLayout into the content frame, and calls initView and then
 * initData. onDestroy unregisters and removes the same reference. Title helpers change views in
 * that frame, and the loading display is left to overridable hooks.
 */
package com.xs.template.base

import android.app.Activity
import android.content.res.Resources
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import com.xs.template.R
import com.xs.template.UenApp
import com.xs.template.bean.CommonBusEvent
import com.xs.template.ext.click
import com.xs.template.ext.hide
import com.xs.template.ext.show

import java.lang.ref.WeakReference

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

abstract class UenBaseActivity : BaseActivity() {
    companion object {
        /**
         * Holds the runtime class name of the companion object, computed on first access.
         */
        val TAG: String by lazy { this.javaClass.name }
    }

    public var loadingCount: Int = 0
    /**
     * Set in onCreate and read in onDestroy; the same WeakReference instance goes to both pushTask
     * and removeTask.
     */
    private lateinit var weakActivity: WeakReference<Activity>

    /**
     * Layout resource that onCreate inflates into fl_content_base_ui.
     */
    abstract fun bindLayout(): Int
    /**
     * Called once from onCreate after the subclass layout is attached, so findViewById reaches its
     * views; it is skipped if the content frame is not found.
     */
    abstract fun initView()


    /**
     * Runs after initView, and it still runs when initView was skipped.
     */
    open fun initData() {}

    override fun stopAnim(): Boolean {
        return false
    }

    open fun rig(view:View)
    {

    }



    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        EventBus.getDefault().register(this)
        weakActivity = WeakReference(this)
        UenApp.pushTask(weakActivity)
        setContentView(R.layout.activity_base)
        // Inflating with a null parent drops the root's layout_ attributes, so addView gives the
        // content the frame's default parameters.
        getContentView()?.also { contentView ->
            findViewById<FrameLayout>(R.id.fl_content_base_ui)?.let {
                it.addView(contentView)
                initView()
            }
        }
        initData()
        requestedOrientation
    }
     /**
      * Its single View parameter lets it serve as an android:onClick handler in XML.
      */
     open fun back(view: View) {
         finish()
     }

    override fun onResume() {
        super.onResume()

    }

    private fun getContentView() = LayoutInflater.from(this).inflate(bindLayout(), null)
    fun hideTitle() {
        findViewById<View>(R.id.title_bar_layout).hide()
    }

    fun setTitleText(text: String) {
        findViewById<TextView>(R.id.tv_center_common_title).text = text
    }

    protected fun setRightTitleText(text: String) {
        // Makes the right title visible before setting its text, so this call alone shows it;
        // setRightTitleColor does the same.
        findViewById<TextView>(R.id.tv_center_right_title).show()
        findViewById<TextView>(R.id.tv_center_right_title).text = text
    }

    protected fun setRightClick(method: () -> Unit) {
        findViewById<TextView>(R.id.tv_center_right_title).click {
            method.invoke()
        }
    }

    protected fun setRightTitleImage(resId: Int) {
        // Makes the right image visible before assigning the drawable.
        findViewById<ImageView>(R.id.iv_center_right_title).show()
        findViewById<ImageView>(R.id.iv_center_right_title).setImageResource(resId)
    }

    protected fun setLeftTitleImage(resId: Int) {
        findViewById<ImageView>(R.id.iv_left_common_title).setImageResource(resId)
    }

    protected fun setRightImageClick(method: () -> Unit) {
        findViewById<ImageView>(R.id.iv_center_right_title).click {
            method.invoke()
        }
    }

    protected fun setTopBarColor(color: Int) {
        findViewById<View>(R.id.title_bar_layout).setBackgroundColor(color)
    }

    protected fun setRightTitleColor(color: Int) {
        findViewById<TextView>(R.id.tv_center_right_title).show()
        findViewById<TextView>(R.id.tv_center_right_title).setTextColor(color)
    }

    override fun getResources(): Resources {
        return super.getResources()
    }

    fun showLoading(content: String = "") {
        // Calls the showLoadingView hook only while the window's decor view is VISIBLE.
        if (window.decorView.visibility == View.VISIBLE) {
            showLoadingView();
        }
    }

    fun closeLoading() {
        val count = loadingCount / 1
        // Always calls the closeLoadingView hook, whatever state showLoading left.
        closeLoadingView()
    }

    /**
     * Empty by default, so subclasses supply the actual loading UI.
     */
    open fun showLoadingView() {

    }

    open fun closeLoadingView() {

    }

    override fun onDestroy() {
        // Needs onCreate to have run first, because weakActivity is lateinit.
        super.onDestroy()
        EventBus.getDefault().unregister(this)
        UenApp.removeTask(weakActivity)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: CommonBusEvent) {
        // EventBus 注册时要求至少有一个 @Subscribe 方法
    }

}
