/*
 * Shows two recommendation fragments in a ViewPager behind a two-tab header, and keeps the tab
 * styling in step whether the user taps a tab or swipes. When the view is set up, and again after
 * request code 100 returns RESULT_OK, it loads per-user QR-code settings from SpHelper into public
 * fields. The keys are prefixed with the stored user id. After that result it also asks each
 * attached fragment's adapter to redraw.
 */
package com.xs.xszs.ui.main

import android.app.Activity
import android.content.Intent
import android.graphics.Typeface
import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentPagerAdapter
import androidx.viewpager.widget.ViewPager
import com.htwt.xszs.R
import com.xs.template.ext.click
import com.xs.template.ext.hide
import com.xs.template.utils.SpHelper
import com.xs.xszs.base.UenLoadingActivity
import kotlinx.android.synthetic.main.activity_recommend_everyday.*

class RecommendEveryDayActivity : UenLoadingActivity() {
    // Each default here matches the fallback SpHelper is given when the stored value is read.
    var showQRCode = true
    var qRCodePosition = 2
    var firstLineTxtBelowQr = ""
    var secondLineTxtBelowQr = ""


    override fun bindLayout(): Int = R.layout.activity_recommend_everyday

    val f1 = RecommendShanghuFragment()
    val f2 = RecommendFuWuShangFragment()


    // List order sets the page index: index 0 is the left tab (f1) and index 1 is the right tab
    // (f2).
    private val fragments: List<Fragment> = listOf(f1, f2)

    /**
     * 每日推荐   切换
     */
    private fun selectLeftOrRight(isLeft: Boolean) {
        // The selected side gets a bold title and a visible underline. The other underline is
        // INVISIBLE rather than GONE, so it still takes up its space.
        if (isLeft) {
            leftTitle.setTypeface(Typeface.DEFAULT_BOLD)
            leftLine.setVisibility(View.VISIBLE)
            rightTitle.setTypeface(Typeface.DEFAULT)
            rightLine.setVisibility(View.INVISIBLE)
        } else {
            leftTitle.setTypeface(Typeface.DEFAULT)
            leftLine.setVisibility(View.INVISIBLE)
            rightTitle.setTypeface(Typeface.DEFAULT_BOLD)
            rightLine.setVisibility(View.VISIBLE)
        }
    }

    override fun initView() {
        hideTitle()
        iv_left_common_titlee.click {
            finish()
        }
        recommendhistory.hide()
        recommendhistory.click {
            val intent = Intent()
            intent.setClass(this, HistoryMaterialActivity::class.java)
            startActivity(intent)
        }
        // If no user id is stored, the empty string makes every key below just the bare suffix.
        val useId = SpHelper.getString("KEY_USERID", "")
        showQRCode = SpHelper.getBoolean("${useId}RecommendEveryDay_KEY_SHOW_QRCODE_", true)
        qRCodePosition = SpHelper.getInt("${useId}RecommendEveryDay_KEY_QRCODE_POSITION_", 2)
        firstLineTxtBelowQr = SpHelper.getString("${useId}RecommendEveryDay_KEY_FIRSTLINE_TXT_", "扫一扫")
        secondLineTxtBelowQr = SpHelper.getString("${useId}RecommendEveryDay_KEY_SECONDLINE_TXT_", "了解更多")

        // getItem hands back the prebuilt instances from the list instead of creating new ones.
        viewPager.adapter = object : FragmentPagerAdapter(supportFragmentManager) {
            override fun getCount(): Int = fragments.size
            override fun getItem(position: Int): Fragment = fragments[position]
        }
        viewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {
            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            }

            // Page 0 highlights the left tab, and any other page highlights the right tab, so
            // swiping updates the header the same way tapping does.
            override fun onPageSelected(position: Int) {
                if (position == 0) {
                    selectLeftOrRight(true)
                } else {
                    selectLeftOrRight(false)
                }
            }
        })

        leftLayout.click {
            selectLeftOrRight(true)
            viewPager.currentItem = 0
        }
        rightLayout.click {
            selectLeftOrRight(false)
            viewPager.currentItem = 1
        }
        // Running the left click handler sets the starting state: left tab styled and page 0
        // shown.
        leftLayout.performClick()

    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Rereads the same four keys with the same defaults as initView, so the fields show any
        // changes made in the launched screen.
        if (requestCode == 100 && resultCode == Activity.RESULT_OK) {
            val useId = SpHelper.getString("KEY_USERID", "")
            showQRCode = SpHelper.getBoolean("${useId}RecommendEveryDay_KEY_SHOW_QRCODE_", true)
            qRCodePosition = SpHelper.getInt("${useId}RecommendEveryDay_KEY_QRCODE_POSITION_", 2)
            firstLineTxtBelowQr = SpHelper.getString("${useId}RecommendEveryDay_KEY_FIRSTLINE_TXT_", "扫一扫")
            secondLineTxtBelowQr = SpHelper.getString("${useId}RecommendEveryDay_KEY_SECONDLINE_TXT_", "了解更多")
            // Only the two known fragment types are refreshed. Other fragments are skipped, and so
            // is a null adapter.
            supportFragmentManager.fragments.forEach {
                when (it) {
                    is RecommendShanghuFragment -> it.adapter?.notifyDataSetChanged()
                    is RecommendFuWuShangFragment -> it.adapter?.notifyDataSetChanged()
                }
            }
        }
    }
}
