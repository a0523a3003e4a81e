/*
 * Builds the achievement screen. It has a paged banner whose dot indicators follow the selected
 * page, four metric cards that each open the merchant analysis screen, and entry points to the
 * direct, team, salesman and service-provider achievement screens. initView wires every click
 * handler and then shows or hides sections by the user's role, once, when the view is set up. The
 * dot list must be filled before the page listener fires, because the listener indexes the list by
 * page position.
 */
package com.xs.xszs.ui.main.fragment

import android.content.Intent
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.viewpager.widget.ViewPager
import com.htwt.xszs.R
import com.talnevel.utilslib.widget.common.UenViewPager
import com.xs.template.base.BaseFragment
import com.xs.template.ext.click
import com.xs.xszs.base.H5UrlRouter
import com.xs.xszs.base.UrlEnum
import com.xs.xszs.ui.achievement.AchievementActivity
import com.xs.xszs.ui.merchant.MerchantDataAnalysisActivity
import com.xs.xszs.ui.serviceprovider.ServiceProviderAchievementActivity
import com.xs.xszs.util.isOrgLvl1
import com.xs.xszs.util.isSalesmanRole
import com.xs.xszs.util.isServiceProviderRole
import com.xs.xszs.webview.WfmWebviewActivity
import org.jetbrains.anko.startActivity

/**
 * 业绩模块
 */
class AchievementFragment : BaseFragment() {

    /**
     * Indicator images in page order. Dot i is highlighted when page i is selected, so dots must
     * be added in the same order as the adapter's pages.
     */
    val mDot = ArrayList<ImageView>()

    override fun getLayoutId(): Int {
        return R.layout.fragment_achievement
    }

    override fun initView(view: View) {

        //viewPager

        mDot?.add(requireView().findViewById<ImageView>(R.id.dot_first))
        // The dots are collected before initViewPager registers the listener that reads this list.
        mDot?.add(requireView().findViewById<ImageView>(R.id.dot_second))

        initViewPager()

        requireView().findViewById<LinearLayout>(R.id.jiaoyielayout).click{
            //交易额
            val intent = Intent()
            intent.setClass(requireActivity(), MerchantDataAnalysisActivity::class.java)
            // All four metric cards open the same activity and differ only in this type value, 0
            // to 3 in card order.
            intent.putExtra("type", 0)
            requireActivity().startActivity(intent)
        }

        requireView().findViewById<LinearLayout>(R.id.jiaoyibishulayout).click{
            //交易笔数
            val intent = Intent()
            intent.setClass(requireActivity(), MerchantDataAnalysisActivity::class.java)
            intent.putExtra("type", 1)
            requireActivity().startActivity(intent)
        }

        requireView().findViewById<LinearLayout>(R.id.yonghuxinzenglayout).click{
            //用户新增
            val intent = Intent()
            intent.setClass(requireActivity(), MerchantDataAnalysisActivity::class.java)
            intent.putExtra("type", 2)
            requireActivity().startActivity(intent)
        }

        requireView().findViewById<LinearLayout>(R.id.bangdingcishulayout).click{
            //绑定次数
            val intent = Intent()
            intent.setClass(requireActivity(), MerchantDataAnalysisActivity::class.java)
            intent.putExtra("type", 3)
            requireActivity().startActivity(intent)
        }



        //跳转直营业绩
        requireView().findViewById<LinearLayout>(R.id.ll_direct_business_achievement).click {
            val intent = Intent()
            intent.setClass(requireActivity(), AchievementActivity::class.java)
            // The direct and team entries share one activity and are told apart by the value 1 or
            // 2 under this key.
            intent.putExtra("ACHIEVEMENT_ACTIVITY_KEY_TYPE", 1)
            requireActivity().startActivity(intent)
        }
        //跳转团队业绩
        requireView().findViewById<LinearLayout>(R.id.ll_team_achievement).click {
            val intent = Intent()
            intent.setClass(requireActivity(), AchievementActivity::class.java)
            intent.putExtra("ACHIEVEMENT_ACTIVITY_KEY_TYPE", 2)
            requireActivity().startActivity(intent)
        }
        //跳转业务员业绩
        requireView().findViewById<LinearLayout>(R.id.ll_salesman_achievement).click {
            // Salesman achievement opens as a web page whose address comes from H5UrlRouter.
            requireActivity().startActivity<WfmWebviewActivity>(
                "url" to H5UrlRouter.url(UrlEnum.SALESMAN_ACHIEVEMENT)
            )
        }
        // 根据服务商角色决定是否显示直营业绩和团队业绩
        if (isServiceProviderRole()) {
            // Service-provider users see the direct, team and salesman sections and the
            // binding-count card. The service-provider section also requires a level-1
            // organisation. Users who match neither role keep the visibility set in the layout.
            requireView().findViewById<LinearLayout>(R.id.ll_direct_business).visibility = View.VISIBLE
            requireView().findViewById<LinearLayout>(R.id.ll_team).visibility = View.VISIBLE
            requireView().findViewById<LinearLayout>(R.id.ll_salesman).visibility = View.VISIBLE

            requireView().findViewById<LinearLayout>(R.id.bangdingcishulayout).visibility = View.VISIBLE

            if (isOrgLvl1()) {
                requireView().findViewById<LinearLayout>(R.id.ll_service_provider).visibility = View.VISIBLE
            } else {
                requireView().findViewById<LinearLayout>(R.id.ll_service_provider).visibility = View.GONE
            }
        } else if (isSalesmanRole()) {
            requireView().findViewById<LinearLayout>(R.id.ll_function_achievement).visibility = View.GONE
            requireView().findViewById<LinearLayout>(R.id.ll_direct_business).visibility = View.GONE
            requireView().findViewById<LinearLayout>(R.id.ll_team).visibility = View.GONE
            requireView().findViewById<LinearLayout>(R.id.ll_salesman).visibility = View.GONE
            requireView().findViewById<LinearLayout>(R.id.ll_service_provider).visibility = View.GONE


            // INVISIBLE rather than GONE keeps the card's space, so the other metric cards stay in
            // place.
            requireView().findViewById<LinearLayout>(R.id.bangdingcishulayout).visibility = View.INVISIBLE
        }
        //跳转服务商业绩
        requireView().findViewById<LinearLayout>(R.id.ll_service_provider_achievement).click {
            requireActivity().startActivity<ServiceProviderAchievementActivity>()
        }


    }

    /**
     * 大图滚动
     * */
    private fun initViewPager() {
        // The adapter uses the child fragment manager, so the banner pages are tied to this
        // fragment.
        requireView().findViewById<UenViewPager>(R.id.vpAchievement).adapter = PerformanceAdapter(childFragmentManager)
        // Keeps up to two pages on each side of the current page alive instead of recreating them
        // while swiping.
        requireView().findViewById<UenViewPager>(R.id.vpAchievement)?.offscreenPageLimit = 2

        requireView().findViewById<UenViewPager>(R.id.vpAchievement)?.addOnPageChangeListener(object :
            ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {

            }

            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {

            }

            // Only selection matters, and the scroll callbacks are left empty. For example,
            // selecting position 1 with two dots sets dot 0 to the normal icon and dot 1 to the
            // chosen icon.
            override fun onPageSelected(position: Int) {
                var page = position

                // Every dot is reset on each selection, so the last selected page does not need to
                // be remembered.
                for (i in 0 until mDot.size) {
                    if (page == i) {
                        mDot?.get(i)?.setImageResource(R.drawable.icon_banner_choose)
                    } else {
                        mDot?.get(i)?.setImageResource(R.drawable.icon_banner_normal)
                    }
                }

            }
        })
    }


}
