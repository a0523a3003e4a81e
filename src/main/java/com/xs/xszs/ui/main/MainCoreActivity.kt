/*
 * Runs the app's main screen as a non-swipeable pager of three fragments, driven by a custom
 * bottom bar. Bar taps, the optional "page" intent extra and the initial setup all go through
 * switchIndex. switchIndex recolors the bar labels and icons, reapplies the system bar styling and
 * jumps the pager without animation. Leaving the app by back takes two presses within WAIT_TIME. A
 * "forced_offline" bus event wipes the stored login data and opens the login screen, once per
 * activity instance.
 */
package com.xs.xszs.ui.main

import android.os.Build
import android.os.Bundle
import android.view.KeyEvent
import android.widget.TextView

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter

import com.gyf.immersionbar.ImmersionBar
import com.htwt.xszs.R
import com.xs.template.UenApp
import com.xs.template.base.BaseFragment
import com.xs.template.config.AppConfig
import com.xs.template.ext.click
import com.xs.template.ext.showToast
import com.xs.template.utils.KLog
import com.xs.template.utils.SpHelper
import com.xs.xszs.base.DataCacheManager
import com.xs.xszs.base.UenLoadingActivity
import com.xs.xszs.ui.login.LoginActivity
import com.xs.xszs.ui.main.fragment.HomeFragmentV2
import com.xs.xszs.ui.main.fragment.MineFragmentV2
import com.xs.xszs.util.NavigationBarUtils
import com.zackratos.ultimatebarx.ultimatebarx.UltimateBarX
import com.zackratos.ultimatebarx.ultimatebarx.bean.BarConfig

import kotlinx.android.synthetic.main.layout_main_core_activity.*

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.jetbrains.anko.startActivity

/**
 * 主页
 */

class MainCoreActivity : UenLoadingActivity() {
    /**
     * Pages in index order: 0 home, 1 achievement, 2 mine. The adapter returns these same
     * instances, and switchIndex and the bar clicks depend on this order.
     */
    private val fragments = ArrayList<BaseFragment>().apply {
        add(HomeFragmentV2())
        add(AchievementFragmentV3())
        add(MineFragmentV2())
    }
    /**
     * Time of the last back press that showed the exit toast. Starting at 0 makes the first press
     * always show the toast, since the current time minus 0 exceeds 2000 ms.
     */
    private var exitTime: Long = 0
    private val WAIT_TIME = 2000L
    /**
     * Counts matching forced-offline events. Only the event that brings it to 1 does the cleanup,
     * so repeats during this activity's lifetime are ignored.
     */
    private var FORCED_OFFLINE_NUM: Int = 0
    private var lastPotion = 0
    override fun bindLayout(): Int {
        return R.layout.layout_main_core_activity
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        setFullScreen(true)
        super.onCreate(savedInstanceState)
    }

    override fun initView() {
        hideTitle()
        initStatusBarColor(0)
        initNavigator()
        initViewPager()
        setSwipeBackEnable(false)

        // A missing "page" extra yields 0, which keeps the home tab that initViewPager already
        // selected.
        intent?.getIntExtra("page", 0)?.let {
            switchIndex(it)
        }
    }

    private fun initNavigator() {
        ll_home_main.click {
            switchIndex(0)
        }
        ll_shop_main.click {
            switchIndex(1)
        }
        ll_mine_main.click {
            switchIndex(2)
        }

    }

    private fun initViewPager() {
        viewPager.apply {
            // A limit of 3 keeps all three pages alive, so switching tabs never destroys a page.
            offscreenPageLimit = fragments.size
            setCanScroll(false)
            adapter = PagerAdapter(supportFragmentManager)
        }
        // Selects the first page and highlights its bar item before any intent extra is applied.
        switchIndex(0)
    }

    fun switchIndex(position: Int) {

        // Each branch highlights exactly one bar item. The huodong and friend items are always set
        // unfocused because no index maps to them. Index 1 highlights the shop item, which shows
        // the achievement icons and matches AchievementFragmentV3.
        when (position) {
            0 -> {
                homeCheck(true)
                huodongCheck(false)
                shopCheck(false)
                friendsCheck(false)
                mineCheck(false)
            }
            1 -> {
                homeCheck(false)
                huodongCheck(false)
                shopCheck(true)
                friendsCheck(false)
                mineCheck(false)
            }
            2 -> {
                homeCheck(false)
                huodongCheck(false)
                shopCheck(false)
                friendsCheck(false)
                mineCheck(true)
            }
        }
        lastPotion = position
        initStatusBarColor(position)
        // Passing false jumps straight to the page with no scroll animation.
        viewPager.setCurrentItem(position, false)
    }


    private fun homeCheck(focus: Boolean) {
        changeTvColor(tv_home_main, focus)
        if (focus)
            iv2_home_main.setImageResource(R.drawable.ic_main_1_home1)
        else
            iv2_home_main.setImageResource(R.drawable.ic_main_1_home2)

    }

    private fun huodongCheck(focus: Boolean) {
        changeTvColor(tv_huodong_main, focus)
        if (focus)
            iv_huodong_main.setImageResource(R.drawable.ic_huodong_1_home1)
        else
            iv_huodong_main.setImageResource(R.drawable.ic_huodong_1_home2)

    }

    private fun shopCheck(focus: Boolean) {
        changeTvColor(tv_shop_main, focus)
        if (focus)
            iv_shop_main.setImageResource(R.drawable.ic_main_2_achievement1)
        else
            iv_shop_main.setImageResource(R.drawable.ic_main_2_achievement2)

    }

    private fun friendsCheck(focus: Boolean) {
        changeTvColor(tv_home_friend, focus)
        if (focus)
            iv_home_friend.setImageResource(R.drawable.ic_main_2_achievement1)
        else
            iv_home_friend.setImageResource(R.drawable.ic_main_2_achievement2)

    }

    private fun mineCheck(focus: Boolean) {
        changeTvColor(tv_mine_main, focus)
        if (focus)
            iv_mine_main.setImageResource(R.drawable.ic_main_3_mine1)
        else
            iv_mine_main.setImageResource(R.drawable.ic_main_3_mine2)

    }

    /**
     * The selected label gets cF2564B and the others cFFB7BBC4. Omitting focus gives the
     * unselected color.
     */
    private fun changeTvColor(tv: TextView, focus: Boolean = false) {
        tv.setTextColor(
            resources.getColor(
                if (focus)
                    R.color.cF2564B
                else
                    R.color.cFFB7BBC4
            )
        )
    }

    /**
     * Makes both system bars transparent, then applies a light status bar config with
     * fitWindow(false), so content draws under the bar. The position parameter is not used, so
     * every tab gets the same styling.
     */
    private fun initStatusBarColor(position: Int) {
        UltimateBarX.with(this)
            .transparent()
            .applyStatusBar()
        UltimateBarX.get(this)
            .transparent()
            .applyNavigationBar()
        val config = BarConfig.newInstance().fitWindow(false).colorRes(R.color.transparent)
            .light(true)
        UltimateBarX.get(this).config(config).applyStatusBar()
        setNavigationBar()

    }

    private fun setNavigationBar() {
        if (NavigationBarUtils.hasNavigationBar(this)) {
            KLog.e(" ImmersionBar.getNavigationBarHeight(this)= ${ImmersionBar.getNavigationBarHeight(this)}")
            // Content also draws under the transparent navigation bar. Bottom padding equal to its
            // height keeps the bottom bar above it; without a navigation bar, the padding resets
            // to 0.
            rl_main_core.setPadding(0, 0, 0, ImmersionBar.getNavigationBarHeight(this))
        } else {
            rl_main_core.setPadding(0, 0, 0, 0)
        }
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        return when (keyCode) {
            KeyEvent.KEYCODE_BACK -> {
                // Example: after exitTime 0, a press at 10000 shows the toast and stores 10000. A
                // second press at 11500 (gap 1500 ≤ 2000) exits, while one at 12500 would show the
                // toast again.
                if (System.currentTimeMillis() - exitTime > WAIT_TIME) {
                    showToast("再按一次退出程序")
                    exitTime = System.currentTimeMillis()
                } else {
                    // finishAffinity needs API 16, so older devices rely on UenApp.exitApp alone.
                    if (Build.VERSION.SDK_INT >= 16)
                        finishAffinity()
                    UenApp.exitApp()
                }
                // Returning true consumes back, so the default handling never finishes the
                // activity directly.
                true
            }
            else -> super.onKeyDown(keyCode, event)
        }
    }

    inner class PagerAdapter(fm: FragmentManager) : FragmentStatePagerAdapter(fm) {
        override fun getItem(position: Int): Fragment {
            return fragments[position]
        }

        override fun getCount(): Int {
            return fragments.size
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun forceOffLine(busEvent: String) {
        // Receives every String posted on the bus, on the main thread. Because of the &&
        // short-circuit, the counter only increases for "forced_offline".
        if (busEvent == "forced_offline" && ++FORCED_OFFLINE_NUM == 1) {
            UenApp.cleanData()
            showToast("请重新登录")
            // Overwrites the saved token, name and phone with empty strings.
            SpHelper.saveValue("token", "")
            SpHelper.saveValue("user_name", "")
            SpHelper.saveValue("user_phone", "")
            // 清除内存缓存
            AppConfig.release()
            UenApp.removeAll()
            DataCacheManager.clear()
            //回到登录页
            UenApp.getTopTask()?.startActivity<LoginActivity>()
        }
    }

}
