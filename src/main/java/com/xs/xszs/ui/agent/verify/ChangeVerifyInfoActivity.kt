/*
 * Shows a merchant's verification details as tabs over a ViewPager, with up to three fragments:
 * real info, business verification and manage photos. initView reads the shop extras, builds the
 * pager, then requests details; the request callback turns response fields into integer statuses
 * and passes them to updateStatus. updateStatus sets which tabs are visible, creates each fragment
 * once in a fixed order, pushes the statuses into them, and reads back failure flags that
 * updateWarning shows. forSmall decides the page indexes: info 0 and photo 1 when set, otherwise
 * info 0, business 1 and photo 2.
 */
package com.xs.xszs.ui.agent.verify

import android.annotation.SuppressLint
import android.graphics.Typeface
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.core.widget.NestedScrollView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentPagerAdapter
import androidx.lifecycle.ViewModelProvider
import androidx.viewpager.widget.ViewPager

import com.htwt.xszs.R
import com.xs.template.base.UenBaseActivity
import com.xs.template.ext.click
import com.xs.template.ext.hide
import com.xs.template.ext.show
import com.xs.xszs.bean.QueryVerifyDetailInfoResponseBean
import kotlinx.android.synthetic.main.activity_change_verify_info.*

class ChangeVerifyInfoActivity : UenBaseActivity(){
    // Backing list for the pager; its order is the page order. The null checks in updateStatus
    // ensure each fragment is appended at most once.
    private val fragments = arrayListOf<Fragment>()
    private var realInfoFragment: RealInfoFragment? = null
    private var businessVerifyFragment: BusinessVerifyFragment? = null
    private var managePhotoFragment: ManagePhotoFragment? = null
    private lateinit var viewModel: ChangeVerifyInfoViewModel
    // Set for any shopProperty other than "P" or "E", including a missing extra, which becomes "".
    private var forSmall = false
    // Stays "" unless the intent carries a non-empty shopId.
    private var shopId = ""
    private var shopType = ""

    // Written in updateStatus from each fragment's status after it is updated, and read only by
    // updateWarning.
    private var infoFailed = false
    private var verifyFailed = false
    private var managePhotoFailed = false

    override fun bindLayout(): Int {
        return R.layout.activity_change_verify_info
    }

    override fun initView() {
        // Example: "E" gives forSmall false; a missing extra gives "" and forSmall true.
        shopType = intent?.getStringExtra("shopProperty") ?: ""
        if(shopType == "P" || shopType == "E"){
            forSmall = false
        }else{
            forSmall = true
        }
        intent.getStringExtra("shopId")?.let {
            if(it.isNotEmpty()) shopId = it
        }
        // create builds a fresh ViewModel on every initView call instead of fetching one kept by
        // the activity's ViewModelStore.
        viewModel = ViewModelProvider.AndroidViewModelFactory(application).create(ChangeVerifyInfoViewModel::class.java)
        // The pager must have its adapter before request runs, because updateStatus hands
        // viewPager to the fragments and notifies this adapter.
        initViewPager()
        request()
    }

    // Reads the fragments list live, so any addition only shows after notifyDataSetChanged.
    // FragmentPagerAdapter keys pages by position, so a fragment's index must not change once it
    // is shown.
    val adapter = object : FragmentPagerAdapter(supportFragmentManager) {
        override fun getCount(): Int = fragments.size
        override fun getItem(position: Int): Fragment = fragments[position]
    }

    // Gives a tab weight 1 so the two visible tabs share the row equally. The cast throws if the
    // view's params are not LinearLayout.LayoutParams.
    private fun averageView(v:View) {
        val paramsForInfo: LinearLayout.LayoutParams =
            v.layoutParams as LinearLayout.LayoutParams
        paramsForInfo.weight = 1f
        v.requestLayout()
    }

    // Can run more than once: fragments are created only on the first call, but statuses, failure
    // flags, tab visibility and warnings are refreshed on every call. Example: with forSmall and
    // isSupportEngagePic not "Y", only the info fragment exists, so the pager has one page and the
    // photo tab is hidden.
    fun updateStatus(forSmall: Boolean, infoStatus:Int, verifyStatus:Int, managePhotoStatus:Int, bean: QueryVerifyDetailInfoResponseBean){
        if(forSmall){
            if("Y" == bean.isSupportEngagePic){
                layout_for_company.show()
                infoLayout.show()
                linBusiness.hide()
                linPhoto.show()
                averageView(infoLayout)
                averageView(linPhoto)
                line1.hide()
                rl_type_business_info.hide()

                line3.hide()
                rl_settlement_account_type.hide()
            }else{
                layout_for_company.hide()
                infoLayout.show()
                linBusiness.hide()
                linPhoto.hide()
            }
        }else {
            layout_for_company.show()
            infoLayout.show()
            linBusiness.show()
            linPhoto.show()
        }

        // Created first, so the real-info fragment is always page 0, matching the infoLayout
        // click.
        if(realInfoFragment == null){
            realInfoFragment = RealInfoFragment()
            realInfoFragment!!.arguments = Bundle().apply {
                putString("shopId", shopId)
                if(forSmall){
                    putBoolean("forSmall", true)
                    putString("shopProperty",shopType)
                }else{
                    putString("shopProperty",shopType)
                }
            }
            realInfoFragment!!.vp = viewPager
            fragments.add(realInfoFragment!!)
        }
        // The status is read back after the update rather than taken from infoStatus, so the
        // fragment's own handling decides it. Status 3 or 4 sets the failure flag.
        realInfoFragment!!.updateStatus(infoStatus, bean)
        // In small mode the info warning is never raised.
        if(forSmall){
            infoFailed = false
        }else{
            val infoStatusNow = realInfoFragment!!.status
            infoFailed = (infoStatusNow == 3 || infoStatusNow == 4)
        }
        // Here the photo fragment is the second one added, so it lands at index 1, which is where
        // linPhoto points when forSmall.
        if(forSmall){
            if("Y" == bean.isSupportEngagePic){
                if(managePhotoFragment == null){
                    managePhotoFragment = ManagePhotoFragment()
                    managePhotoFragment!!.arguments = Bundle().apply {
                        putString("shopId", shopId)
                        putBoolean("forSmall", true)
                        putString("shopProperty",shopType)
                    }
                    managePhotoFragment!!.vp = viewPager
                    fragments.add(managePhotoFragment!!)
                }
                managePhotoFragment!!.updateStatus(managePhotoStatus, bean)
                val photoStatusNow = managePhotoFragment!!.status
                managePhotoFailed = (photoStatusNow == 3 || photoStatusNow == 4)
            }
        }
        // The business fragment is added before the photo fragment, giving indexes 1 and 2 to
        // match the tab clicks.
        if(!forSmall){
            if(businessVerifyFragment == null){
                businessVerifyFragment = BusinessVerifyFragment()
                businessVerifyFragment!!.arguments = Bundle().apply {
                    putString("shopId", shopId)
                    putString("shopProperty",shopType)
                    // A null shopName is passed as ""; realName is passed unchanged.
                    putString("shopName", bean.shopName ?: "")
                    putString("realName", bean.realName)
                }
                businessVerifyFragment!!.vp = viewPager
                fragments.add(businessVerifyFragment!!)
            }
            businessVerifyFragment!!.updateStatus(verifyStatus, bean)
            val verifyStatusNow = businessVerifyFragment!!.status
            verifyFailed = (verifyStatusNow == 3 || verifyStatusNow == 4)

            // Unlike the small-mode branch, these arguments carry no forSmall flag.
            if(managePhotoFragment == null){
                managePhotoFragment = ManagePhotoFragment()
                managePhotoFragment!!.arguments = Bundle().apply {
                    putString("shopId", shopId)
                    putString("shopProperty",shopType)
                }
                managePhotoFragment!!.vp = viewPager
                fragments.add(managePhotoFragment!!)
            }
            managePhotoFragment!!.updateStatus(managePhotoStatus, bean)
            val photoStatusNow = managePhotoFragment!!.status
            managePhotoFailed = (photoStatusNow == 3 || photoStatusNow == 4)

        }
        // Lets the pager pick up fragments appended above before the warnings are refreshed.
        adapter.notifyDataSetChanged()
        updateWarning()
    }

    // A null response is ignored, so no fragment is created and the pager stays empty. Errors go
    // to ChangeVerifyInfoRequestErrorIgnored.
    fun request(){
        viewModel.queryVerifyDetailInfo({
            if (it != null) {
                tv_shop_name.text = if (it.shopName.isNullOrEmpty()) "" else it.shopName
                tv_type_business_info.text = if (it.mccName.isNullOrEmpty()) "" else it.mccName
                //结算账户类型 1:对私法人,2:对私非法人,3:对公账户
                it.settleAccountType.let { s ->
                    if (s.isNullOrBlank()) rl_settlement_account_type.hide() else rl_settlement_account_type.show()
                    // A null or blank value both hides the row and falls to the else branch,
                    // giving empty text. Any code other than 1, 2 or 3 gives empty text.
                    tv_settlement_account_type.text = when (s) {
                        "1" -> "对私法人"
                        "2" -> "对私非法人"
                        "3" -> "对公账户"
                        else -> ""
                    }
                }

                // Uses shopType from the intent, not the response; any value other than E or P
                // takes the last branch, the same split as forSmall.
                when (shopType) {
                    "E" -> tv_city_name.text = "企业"
                    "P" -> tv_city_name.text = "个体工商户"
                    else -> tv_city_name.text = "小微"
                }
                if(forSmall){//小微商户
                    setTitleText("实名信息")
                    // Info status is 1 unless isauth is "1", "2" or "3", in which case it is 0.
                    // Verify status is fixed at 5 because no business fragment is made in small
                    // mode. For picCheckStatus, "0" maps to 3 and null or unknown maps to 4, and
                    // both can set the photo warning.
                    val a = if(it.isauth != "1" && it.isauth != "2" && it.isauth != "3") 1 else 0
                    val b = when(it.picCheckStatus){
                        "0" -> 3
                        "1" -> 5
                        "2" -> 2
                        else -> 4
                    }
                    updateStatus(true, a, 5, b, it)
                }else{
                    setTitleText("商户信息")
                    // Info status is 3 when isauth is outside "1", "2", "3", otherwise 2. For
                    // spotCheckStatus, "2" maps to 4 and null maps to 3. Example: a null
                    // spotCheckStatus yields 3, so verifyFailed becomes true unless the fragment
                    // changes the status.
                    val a =  if(it.isauth != "1" && it.isauth != "2" && it.isauth != "3") 3 else 2
                    val b = when(it.spotCheckStatus){
                        "0" -> 5
                        "1" -> 2
                        "2" -> 4
                        else -> 3
                    }
                    val c = when(it.picCheckStatus){
                        "0" -> 3
                        "1" -> 5
                        "2" -> 2
                        else -> 4
                    }
                    updateStatus(false, a, b, c, it)
                }
            }
        }, ChangeVerifyInfoRequestErrorIgnored, shopId, shopType)

    }

    // Sends the revocation for this shop and the given type. success is run through
    // ChangeVerifyInfoWithdrawSuccess, and errors go to the ignored-error handler.
    fun withDraw(type: String, success:()->Unit){
        viewModel.revocationStatus(ChangeVerifyInfoWithdrawSuccess(success),
            ChangeVerifyInfoWithdrawErrorIgnored, shopId, type)
    }

    private fun initViewPager() {
        viewPager.adapter = adapter
        viewPager.addOnPageChangeListener(object :ViewPager.OnPageChangeListener{
            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {

            }

            @SuppressLint("ClickableViewAccessibility")
            override fun onPageSelected(position: Int) {
                // Restyles the tab strip and calls resetHeight for the newly selected page.
                initTitle(position)
                viewPager.resetHeight(position)
                if(forSmall){
                    // Only page 0 in small mode keeps the button-tracking listener; other pages
                    // install one that returns false, so touches reach the scroll view normally.
                    if(position == 0){
                        // Returns to the top each time page 0 is selected again.
                        scrollview.scrollTo(0, 0)
                        scrollview.setOnTouchListener { v, event ->
                            // hide the bottom button while it lies below the visible screen
                            val bottomLayout = realInfoFragment?.view?.findViewById<View>(R.id.btnConfirm)
                            if(bottomLayout != null){
                                val location = IntArray(2)
                                bottomLayout.getLocationOnScreen(location)
                                // location[1] is the button's top edge in screen pixels. Once it
                                // is below the display height, the button is hidden and the touch
                                // is passed on so scrolling continues.
                                if(location[1] > resources.displayMetrics.heightPixels){
                                    bottomLayout.hide()
                                    return@setOnTouchListener false
                                }
                            }
                            // Returning true consumes the touch, so the scroll view does not
                            // scroll while the button is missing or VISIBLE.
                            bottomLayout == null || bottomLayout.visibility == View.VISIBLE
                        }
                    }else{
                        scrollview.setOnTouchListener { v, event ->
                            false
                        }
                    }
                }
            }

            override fun onPageScrollStateChanged(state: Int) {

            }
        })
        // Sets the height for the first page, since onPageSelected does not fire for the initial
        // page.
        viewPager.resetHeight(0)
        infoLayout.click {
            viewPager.setCurrentItem(0)
        }
        // Page 1 is the business page only when not forSmall; in small mode this tab is hidden.
        linBusiness.click {
            viewPager.setCurrentItem(1)
        }
        linPhoto.click {
            // Matches creation order: photo is the second fragment in small mode and the third
            // otherwise.
            viewPager.setCurrentItem(if(forSmall) 1 else 2)
        }
        // Styles the first tab up front, because no page-selected event arrives for page 0 at
        // startup.
        initTitle(0)
        // The same listener as in onPageSelected, installed here because page 0 starts selected
        // without that callback.
        if(forSmall){
            scrollview.setOnTouchListener { v, event ->
                // hide the bottom button while it lies below the visible screen
                val bottomLayout = realInfoFragment?.view?.findViewById<View>(R.id.btnConfirm)
                if(bottomLayout != null){
                    val location = IntArray(2)
                    bottomLayout.getLocationOnScreen(location)
                    if(location[1] > resources.displayMetrics.heightPixels){
                        bottomLayout.hide()
                        return@setOnTouchListener false
                    }
                }
                bottomLayout == null || bottomLayout.visibility == View.VISIBLE
            }
        }
    }

    // Uses INVISIBLE rather than hide so the warning views keep their space. In small mode only
    // the photo warning can appear.
    private fun updateWarning(){
        if(forSmall){
            tvInfoWarn.visibility = View.INVISIBLE
            tvBusinessWarn.visibility = View.INVISIBLE
            if(managePhotoFailed){
                tvPhotoWarn.show()
            }else{
                tvPhotoWarn.visibility = View.INVISIBLE
            }
        }else{
            if(infoFailed) {
                tvInfoWarn.show()
            }else{
                tvInfoWarn.visibility = View.INVISIBLE
            }
            if(verifyFailed) {
                tvBusinessWarn.show()
            }else{
                tvBusinessWarn.visibility = View.INVISIBLE
            }
            if(managePhotoFailed) {
                tvPhotoWarn.show()
            }else{
                tvPhotoWarn.visibility = View.INVISIBLE
            }
        }
    }

    // Bolds the photo label and shows its indicator while the other two are set to normal and
    // invisible.
    private fun initTitleForManagePhoto(){
        tvInfo.typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
        tvInfo.invalidate()
        viewInfo.visibility = View.INVISIBLE
        tvBusiness.typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
        tvBusiness.invalidate()
        viewBusiness.visibility = View.INVISIBLE
        tvPhoto.typeface = Typeface.defaultFromStyle(Typeface.BOLD)
        tvPhoto.invalidate()
        viewPhoto.visibility = View.VISIBLE
    }

    // Index 1 styles the photo tab in small mode and the business tab otherwise. Index 2 always
    // styles the photo tab, and any other index leaves the styling unchanged.
    private fun initTitle(index: Int = 0) {
        when(index) {
            0 -> {
                tvInfo.typeface = Typeface.defaultFromStyle(Typeface.BOLD)
                tvInfo.invalidate()
                viewInfo.visibility = View.VISIBLE
                tvBusiness.typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
                tvBusiness.invalidate()
                viewBusiness.visibility = View.INVISIBLE
                tvPhoto.typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
                tvPhoto.invalidate()
                viewPhoto.visibility = View.INVISIBLE
            }
            1 -> {
                if(forSmall){//小微
                    initTitleForManagePhoto()
                }else{
                    tvInfo.typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
                    tvInfo.invalidate()
                    viewInfo.visibility = View.INVISIBLE
                    tvBusiness.typeface = Typeface.defaultFromStyle(Typeface.BOLD)
                    tvBusiness.invalidate()
                    viewBusiness.visibility = View.VISIBLE
                    tvPhoto.typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
                    tvPhoto.invalidate()
                    viewPhoto.visibility = View.INVISIBLE
                }
            }
            2 -> {
                initTitleForManagePhoto()
            }
        }
    }
}
