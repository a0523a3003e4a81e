/*
 * Builds the activity screen: a banner pager, a yearly income summary with a two-year picker, and
 * three tabs that stay in step with a pager of HuodongContentFragment pages. initView creates the
 * three pages and the view model, then sets up the banner, the income, the tabs and the pager in
 * that order. The banner and the income come from HuodongViewModel callbacks. The tab index in
 * canjiaCelectedIndex is shared by the tab clicks, the page swipes and the saved state. An
 * EventBus HuoDongEntered event moves the screen back to tab 0.
 */
package com.xs.xszs.ui.main.fragment

import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import androidx.lifecycle.ViewModelProvider
import androidx.viewpager.widget.ViewPager
import com.bigkoo.pickerview.builder.OptionsPickerBuilder
import com.bigkoo.pickerview.listener.OnOptionsSelectListener
import com.bigkoo.pickerview.view.OptionsPickerView
import com.htwt.xszs.R
import com.talnevel.utilslib.widget.common.UenViewPager
import com.xs.template.base.BaseFragment
import com.xs.template.ext.click
import com.xs.template.ext.hide
import com.xs.template.ext.show
import com.xs.template.ext.takeColor
import com.xs.template.utils.AmountUtil
import com.xs.xszs.base.App
import com.xs.xszs.bean.HuoDongEntered
import com.xs.xszs.bean.QueryRotationChartResponseBean
import com.xs.xszs.bean.SelectAllActivityRewardResponseBean
import java.util.Calendar
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class HuodongFragment : BaseFragment() {

    private lateinit var viewModel: HuodongViewModel
    /**
     * Pages in tab order: position 0, 1 and 2 match the tab indices used by
     * afterCanjiaLayoutClicked.
     */
    private val huodongContentFragments = ArrayList<HuodongContentFragment>()
    /**
     * Current tab, 0 to 2. It is saved in onSaveInstanceState and read back in onCreate, so a
     * recreated fragment reopens on the same tab.
     */
    var canjiaCelectedIndex = 0
    /**
     * Index into options1Items of the year last picked. It is used to preselect that year when the
     * picker opens again.
     */
    private var yearSelectedIndex = 0

    override fun getLayoutId(): Int {
        return R.layout.fragment_main_huodong
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putInt("canjiaCelectedIndex", canjiaCelectedIndex)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Restored before initView runs initCanjiaStatusLayout, which applies this index.
        savedInstanceState?.let {
            canjiaCelectedIndex = it.getInt("canjiaCelectedIndex")
        }
        super.onCreate(savedInstanceState)
    }

    override fun initView(view: View) {
        // Unregistered in onDestroy, so events are received from view setup until the fragment is
        // destroyed.
        EventBus.getDefault().register(this)
        val huodongContentFragment = HuodongContentFragment()
        // The argument given to init matches the page's position in huodongContentFragments.
        huodongContentFragment.init(0)
        val toCanjiaFragment = HuodongContentFragment()
        toCanjiaFragment.init(1)
        val alreadyCanjiaFragment = HuodongContentFragment()
        alreadyCanjiaFragment.init(2)
        huodongContentFragments.add(huodongContentFragment)
        huodongContentFragments.add(toCanjiaFragment)
        huodongContentFragments.add(alreadyCanjiaFragment)
        activity?.let {
            // viewModel is lateinit and is only assigned when an activity is attached. The four
            // calls below all use it, so they must come after this step.
            viewModel =
                ViewModelProvider.AndroidViewModelFactory(it.application)
                    .create(HuodongViewModel::class.java)
        }
        getBanner()
        initIncomeAndYear()
        initCanjiaStatusLayout()
        initContentList()
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun huoDongEntered(dd: HuoDongEntered) {
        // Simulates a tap on the allHuodongLayout tab, so the handler from initCanjiaStatusLayout
        // runs and selects index 0.
        requireView().findViewById<LinearLayout>(R.id.allHuodongLayout).performClick()
    }

    private fun getBanner() {
        viewModel.queryRotationChart { list1 ->
            if (list1 == null || list1.isEmpty()) {
                requireView().findViewById<ViewPager>(R.id.huodongViewPager).hide()
                return@queryRotationChart
            }
            requireView().findViewById<ViewPager>(R.id.huodongViewPager).show()
            initBannerImg(list1)
        }
    }

    private fun initBannerImg(list1: MutableList<QueryRotationChartResponseBean>) {
        requireView().findViewById<ViewPager>(R.id.huodongViewPager).adapter =
            HuodongPagerAdapter(activity, list1)
    }

    /**
     * Consecutive years, the earliest first. A picker index i always means the year
     * options1Items[0] + i.
     */
    private val options1Items = ArrayList<Int>()
    private fun initIncomeAndYear() {
        //年份选择器：去年和今年
        val monthTime = Calendar.getInstance()[Calendar.YEAR]
        // For current year Y the list becomes [Y-1, Y], so index 0 is Y-1 and index 1 is Y.
        options1Items.add(monthTime - 1)
        options1Items.add(monthTime)
        pvCustomOptions = OptionsPickerBuilder(activity,
            OnOptionsSelectListener { i,_,_,_  ->
                yearSelectedIndex = i
                getIncomeAndYear(i)
            })
            .setCancelText("取消")
            .setSubmitText("确定")
            .setCancelColor(takeColor(App.instance, R.color.c464646))
            .setSubmitColor(takeColor(App.instance, R.color.cDE252B))
            .build<Int>()
        pvCustomOptions?.setPicker(options1Items)

        requireView().findViewById<LinearLayout>(R.id.chooseYearLayout).click {
            // Reopens the picker on the year shown now, not on the first entry.
            pvCustomOptions?.setSelectOptions(yearSelectedIndex)
            pvCustomOptions?.show()
        }

        // Defaults to the last entry, the current year: with two entries the index is 1.
        yearSelectedIndex = options1Items.size - 1
        getIncomeAndYear(options1Items.size - 1)
    }

    private fun getIncomeAndYear(yearIndex: Int) {
        requireView().findViewById<TextView>(R.id.huodongYearTv).text =
            "${options1Items[0] + yearIndex}年"
        viewModel.selectAllActivityReward(options1Items[0] + yearIndex, {
            // The income is only replaced when a non-null response carries the same year this
            // request asked for. A null response or a different year leaves the old amount on
            // screen.
            if (it != null && it.year == options1Items[0] + yearIndex) {
                val profitAmountMonth = it.profitAmountMonth
                requireView().findViewById<TextView>(R.id.huodongIncomeTv).text =
                    "¥" + AmountUtil.formatAmountWithComma(profitAmountMonth)
            }

        }) {

        }
    }

    private fun initCanjiaStatusLayout() {
        requireView().findViewById<LinearLayout>(R.id.allHuodongLayout).click {
            afterCanjiaLayoutClicked(0)
        }
        requireView().findViewById<LinearLayout>(R.id.toCanjiaLayout).click {
            afterCanjiaLayoutClicked(1)
        }
        requireView().findViewById<LinearLayout>(R.id.alreadyCanjiaLayout).click {
            afterCanjiaLayoutClicked(2)
        }
        // Applies the starting tab, 0 or the index restored in onCreate.
        afterCanjiaLayoutClicked(canjiaCelectedIndex)
    }

    private fun initContentList() {
        // The limit equals the page count (3), so every content page is kept alive rather than
        // rebuilt when off screen.
        requireView().findViewById<UenViewPager>(R.id.huodongContentList).offscreenPageLimit =
            huodongContentFragments.size
        requireView().findViewById<UenViewPager>(R.id.huodongContentList).adapter =
            PagerAdapter(childFragmentManager)
        requireView().findViewById<UenViewPager>(R.id.huodongContentList).addOnPageChangeListener(object :
            ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {

            }

            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {

            }

            override fun onPageSelected(position: Int) {
                // Swiping the pager updates the tab highlight. The tabs in turn call
                // setCurrentItem, which keeps both sides in step.
                afterCanjiaLayoutClicked(position)
            }

        })
    }

    /**
     * Every tab line is hidden first, then only the chosen one is shown. Each tab switches between
     * its normal and bold text. An index outside 0 to 2 leaves all lines hidden and the texts
     * unchanged, but it is still stored and passed to the pager.
     */
    private fun afterCanjiaLayoutClicked(index: Int) {
        requireView().findViewById<View>(R.id.allHuodongLine).visibility = View.INVISIBLE
        requireView().findViewById<View>(R.id.toCanjiaLine).visibility = View.INVISIBLE
        requireView().findViewById<View>(R.id.alreadyCanjiaLine).visibility = View.INVISIBLE
        when (index) {
            0 -> {
                requireView().findViewById<View>(R.id.allHuodongLine).visibility = View.VISIBLE
                requireView().findViewById<TextView>(R.id.allHuodongTv).let {
                    requireView().findViewById<TextView>(R.id.allHuodongBoldTv).also { it2 ->
                        showOrHideBoldTv(it, it2, true)
                    }
                }
                requireView().findViewById<TextView>(R.id.toCanjiaTv).let {
                    requireView().findViewById<TextView>(R.id.toCanjiaBoldTv).also { it2 ->
                        showOrHideBoldTv(it, it2, false)
                    }
                }
                requireView().findViewById<TextView>(R.id.alreadyCanjiaTv).let {
                    requireView().findViewById<TextView>(R.id.alreadyCanjiaBoldTv).also { it2 ->
                        showOrHideBoldTv(it, it2, false)
                    }
                }
            }
            1 -> {
                requireView().findViewById<View>(R.id.toCanjiaLine).visibility = View.VISIBLE
                requireView().findViewById<TextView>(R.id.allHuodongTv).let {
                    requireView().findViewById<TextView>(R.id.allHuodongBoldTv).also { it2 ->
                        showOrHideBoldTv(it, it2, false)
                    }
                }
                requireView().findViewById<TextView>(R.id.toCanjiaTv).let {
                    requireView().findViewById<TextView>(R.id.toCanjiaBoldTv).also { it2 ->
                        showOrHideBoldTv(it, it2, true)
                    }
                }
                requireView().findViewById<TextView>(R.id.alreadyCanjiaTv).let {
                    requireView().findViewById<TextView>(R.id.alreadyCanjiaBoldTv).also { it2 ->
                        showOrHideBoldTv(it, it2, false)
                    }
                }
            }
            2 -> {
                requireView().findViewById<View>(R.id.alreadyCanjiaLine).visibility = View.VISIBLE
                requireView().findViewById<TextView>(R.id.allHuodongTv).let {
                    requireView().findViewById<TextView>(R.id.allHuodongBoldTv).also { it2 ->
                        showOrHideBoldTv(it, it2, false)
                    }
                }
                requireView().findViewById<TextView>(R.id.toCanjiaTv).let {
                    requireView().findViewById<TextView>(R.id.toCanjiaBoldTv).also { it2 ->
                        showOrHideBoldTv(it, it2, false)
                    }
                }
                requireView().findViewById<TextView>(R.id.alreadyCanjiaTv).let {
                    requireView().findViewById<TextView>(R.id.alreadyCanjiaBoldTv).also { it2 ->
                        showOrHideBoldTv(it, it2, true)
                    }
                }
            }
        }
        // Stored so onSaveInstanceState keeps the tab.
        canjiaCelectedIndex = index
        // Passing false jumps straight to the page without a scroll animation.
        requireView().findViewById<UenViewPager>(R.id.huodongContentList).setCurrentItem(
            index,
            false
        )
    }

    /**
     * When isCommonSpecial is true, the bold text shows and the normal text hides; otherwise the
     * reverse. INVISIBLE keeps both views laid out, so switching does not change the tab's size.
     */
    private fun showOrHideBoldTv(commonTv: TextView, boldTv: TextView, isCommonSpecial: Boolean) {
        if (isCommonSpecial) {
            commonTv.visibility = View.INVISIBLE
            boldTv.visibility = View.VISIBLE
        } else {
            commonTv.visibility = View.VISIBLE
            boldTv.visibility = View.INVISIBLE
        }
    }

    /**
     * Null until initIncomeAndYear builds it, which is why every use goes through a safe call.
     */
    private var pvCustomOptions: OptionsPickerView<Int>? = null

    /**
     * Returns the fragments already held in huodongContentFragments instead of making new ones.
     * The fragment passes its childFragmentManager in initContentList.
     */
    inner class PagerAdapter(fm: FragmentManager) : FragmentStatePagerAdapter(fm) {
        override fun getItem(position: Int): Fragment {
            return huodongContentFragments[position]
        }

        override fun getCount(): Int {
            return huodongContentFragments.size
        }

    }
}
