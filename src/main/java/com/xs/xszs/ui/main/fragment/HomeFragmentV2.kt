/*
 * Drives the home tab. Setup builds the menu grid, the trade board, the banner, the
 * popular-activity grid and several popups, and each onResume re-queries statistics, menus, the
 * unread count and activity state. Network work goes through three fragment-scoped view models,
 * whose callbacks write straight into views found with requireView(), so each callback needs the
 * fragment's view to still exist when it returns. menuList and tradeList are rebuilt in place and
 * handed to their adapters, and isFirstInvisible gates the activity query from visibility hints.
 * getAct picks one of three internal renderers for the shared activity card, while location
 * permission, location delivery and an EventBus subscription are handled by the callback
 * overrides.
 */
package com.xs.xszs.ui.main.fragment

import android.Manifest
import android.annotation.SuppressLint
import android.app.Dialog
import android.graphics.drawable.BitmapDrawable
import android.os.Looper
import android.util.Log
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.htwt.xszs.R
import com.kproduce.roundcorners.RoundLinearLayout
import com.kproduce.roundcorners.RoundTextView
import com.tencent.map.geolocation.TencentLocation
import com.tencent.map.geolocation.TencentLocationListener
import com.xs.template.base.BaseAdapter
import com.xs.template.base.BaseFragment
import com.xs.template.ext.click
import com.xs.template.ext.drawable
import com.xs.template.ext.hide
import com.xs.template.ext.inflate
import com.xs.template.ext.isNotBlank
import com.xs.template.ext.setDrawableEnd
import com.xs.template.ext.show
import com.xs.template.ext.showImage
import com.xs.template.utils.AmountUtil
import com.xs.template.utils.DateUtils
import com.xs.template.utils.KLog
import com.xs.template.utils.SpHelper
import com.xs.xszs.base.App
import com.xs.xszs.base.EnvironmentManager
import com.xs.xszs.base.XsConstant
import com.xs.xszs.bean.AdvertisingBean
import com.xs.xszs.bean.AdvertisingRequest
import com.xs.xszs.bean.HomeMenuData
import com.xs.xszs.bean.HomeTradeInfo
import com.xs.xszs.bean.HomeTradeRequest
import com.xs.xszs.bean.NoticeInfoListResponseBean
import com.xs.xszs.bean.OpenActBean
import com.xs.xszs.bean.OpenNumDataBean
import com.xs.xszs.bean.Page
import com.xs.xszs.bean.TradeDataBean
import com.xs.xszs.ui.LocationTencentManager
import com.xs.xszs.ui.advertising.AdvertisingModel
import com.xs.xszs.ui.main.MainCoreActivity
import com.xs.xszs.ui.main.RecommendEveryDayActivity
import com.xs.xszs.util.DownloadSaveImg
import com.xs.xszs.util.ScreenUtil
import com.xs.xszs.util.isSalesmanRole
import com.xs.xszs.widget.BottomDialog
import com.xs.xszs.widget.CommonDialog
import java.io.File
import java.math.BigDecimal
import java.util.Calendar
import java.util.concurrent.atomic.AtomicReference
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.jetbrains.anko.startActivity
import pub.devrel.easypermissions.AfterPermissionGranted
import pub.devrel.easypermissions.AppSettingsDialog
import pub.devrel.easypermissions.EasyPermissions

/**
 * Acts as its own EasyPermissions callback and Tencent location listener, so permission results
 * and location fixes come back into the methods below rather than into separate objects.
 */
class HomeFragmentV2 : BaseFragment(), EasyPermissions.PermissionCallbacks, TencentLocationListener {

    /**
     * Fragment-scoped HomeViewModelV2 created in initView; it is internal rather than private, and
     * getAct uses it to choose which activity query runs next.
     */
    internal lateinit var viewModel: HomeViewModelV2

    /**
     * MessageModel supplies the notice page, the newest-notice list used for popups and the unread
     * count; like the other two models it is lateinit and only assigned when initView finds an
     * attached activity.
     */
    private lateinit var mModel: MessageModel

    /**
     * Answers the insert-dialog, start-page and popular-activity queries, which differ only in the
     * second argument of AdvertisingRequest ("02", "01" and "04").
     */
    private lateinit var advertisingModel: AdvertisingModel

    /**
     * Rows of the top menu grid; fetchMenuList clears and refills this same list on every response
     * before passing it to adapterTop, so entries do not pile up across repeated resumes.
     */
    private val menuList: MutableList<HomeMenuData> = mutableListOf()
    //交易数据看板
    private val tradeList: MutableList<HomeTradeInfo> = mutableListOf()

    //首页金刚区
    private val adapterTop: BaseAdapter<HomeMenuData> = object : BaseAdapter<HomeMenuData>() {
        override fun getLayoutId(viewType: Int): Int {
            return R.layout.item_home_top
        }

        // Loads the remote icon first, then for the salesman-management entry swaps in
        // menuLocalIcon, because that entry is built locally at the end of fetchMenuList with a
        // local drawable. The click handler receives both the bound item and this fragment.
        override fun onBindViewHolderImpl(holder: BaseViewHolder, position: Int, menuData: HomeMenuData) {
            //首页菜单icon显示
            val iv_mine_item = holder.getView(R.id.iv_mine_item) as ImageView?
            iv_mine_item?.showImage(menuData.menuIcon, R.drawable.ic_default_pic)
            // This name must match the string used when fetchMenuList appends the local entry
            // exactly; if one changes without the other, the local drawable is never applied.
            if (menuData.menuName == "业务员管理"){
                menuData.menuLocalIcon?.let {
                    iv_mine_item?.setImageResource(it)
                }
            }
            //首页菜单名称显示
            val tv_mine_item = holder.getView(R.id.tv_mine_item) as TextView?
            tv_mine_item?.text = menuData.menuName
            //首页菜单点击事件
            val ll_mine_item = holder.getView(R.id.ll_mine_item) as LinearLayout?
            ll_mine_item?.click(HomeFragmentV2MenuItemClick(menuData, this@HomeFragmentV2))
        }
    }

    /**
     * Adapter for the horizontal trade board; refreshRequest feeds it tradeList, which holds the
     * trade-amount card and the new-merchant card.
     */
    private val adapterTrade = HomeFragmentV2TradeAdapter()

    /**
     * True until the first visible hint arrives; setUserVisibleHint uses it to skip getAct on that
     * first visible transition, since onResume also calls getAct.
     */
    var isFirstInvisible = true //第一次不可见

    /**
     * The three view models must be created before any query below uses them. If activity is null
     * at this point the lateinit models stay unset and the first query throws
     * UninitializedPropertyAccessException.
     */
    override fun initView(view: View) {
        activity?.let {
            viewModel = ViewModelProvider(this@HomeFragmentV2, ViewModelProvider.AndroidViewModelFactory(it.application)).get(HomeViewModelV2::class.java)
            mModel = ViewModelProvider(this@HomeFragmentV2, ViewModelProvider.AndroidViewModelFactory(it.application)).get(MessageModel::class.java)
            advertisingModel = ViewModelProvider(this@HomeFragmentV2, ViewModelProvider.AndroidViewModelFactory(it.application)).get(AdvertisingModel::class.java)
        }
        // Pairs with the unregister in onDestroy; event(String) is the only subscriber method on
        // this class.
        EventBus.getDefault().register(this)
        initMenuRecyclerView()
        initTradeRecyclerView()
        initPopularActivities()
        jPush()
        //查业务员基础信息
        queryAgentBasicInfo()
        //获取首页信息
        fetchMenuList()
        //获取最新消息用于弹窗
        getNewestMessage()
        //获取插屏广告
        chapingDialog()
        getBanner()
        getPopularActivities()

        // The promotion image starts hidden, so the click listener bound next only fires once the
        // image is made visible.
        requireView().findViewById<ImageView>(R.id.tuiguang).hide()
        requireView().findViewById<ImageView>(R.id.tuiguang).click {
            activity?.startActivity<RecommendEveryDayActivity>()
        }

        //入口跳转消息中心
        requireView().findViewById<FrameLayout>(R.id.fl_message_count).click {
            activity?.startActivity<MessageCenterActivity>()
        }
        //点击板块跳账单
        requireView().findViewById<RelativeLayout>(R.id.boardLayouParent).click {
            // The nullable cast yields null only when the fragment is detached; a host of any
            // other type would throw ClassCastException. switchIndex(1) asks the host to change to
            // index 1.
            val activity = activity as MainCoreActivity?
            activity?.switchIndex(1)
        }

        //消息通知获取最新板块一通知
        mModel.queryPageData(Page(1, 10), {
            // Only the first notice of page 1 (page size 10) is shown; a null or empty page leaves
            // noticeLayout untouched.
            it?.run {
                if(isNotEmpty()){
                    var noticeTime = ""
                    val bean = this[0]
                    val content = bean.noticeContent
                    val startTime : String? =  bean.startTime
                    // Splitting on both "-" and " " turns "yyyy-MM-dd HH:mm:ss" into year, month,
                    // day, then the time parts; pieces past index 2 are ignored. A null startTime
                    // leaves all three parts empty.
                    val split = startTime?.split("-", " ")
                    var year = ""
                    var month = ""
                    var day = ""
                    // 依次取年、月、日
                    split?.forEachIndexed { index, value ->
                        when (index) {
                            0 -> year = value
                            1 -> month = value
                            2 -> day = value
                        }
                    }
                    // Calendar months are zero-based, hence m - 1. The weekday is only read when
                    // all three parts parse as integers; otherwise noticeTime stays empty.
                    val instance: Calendar = Calendar.getInstance()
                    val y = year.toIntOrNull()
                    val m = month.toIntOrNull()
                    val d = day.toIntOrNull()
                    if (y != null && m != null && d != null) instance.set(y, m - 1, d)
                    // Calendar.DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, which is the
                    // order of the characters below.
                    if (y != null && m != null && d != null) when (instance[Calendar.DAY_OF_WEEK]) {
                        1 -> noticeTime = "日"
                        2 -> noticeTime = "一"
                        3 -> noticeTime = "二"
                        4 -> noticeTime = "三"
                        5 -> noticeTime = "四"
                        6 -> noticeTime = "五"
                        7 -> noticeTime = "六"
                    }
                    // Month and day are the raw split strings, so any leading zeros from the
                    // server stay; with unparsable parts the label still shows whatever pieces
                    // were split out, with an empty weekday.
                    requireView().findViewById<TextView>(R.id.noticeDate).text =
                        "${month}月${day}日(周$noticeTime)"
                    // Content longer than 12 characters is cut to its first 12 followed by "...":
                    // a 20-character notice shows 12 characters and the dots, 12 or fewer are
                    // shown whole, and null gives empty text.
                    if(!content.isNullOrEmpty() && content.length>12){
                        requireView().findViewById<TextView>(R.id.noticeContent).text =
                            "${content.substring(0,12)}..."
                    }else{
                        requireView().findViewById<TextView>(R.id.noticeContent).text =
                            content
                    }
                    // The block is shown only here, after its text is filled, and its click
                    // handler is bound again each time this callback runs.
                    requireView().findViewById<RelativeLayout>(R.id.noticeLayout).show()
                    //点击板块
                    requireView().findViewById<RelativeLayout>(R.id.noticeLayout).click(HomeFragmentV2NoticeBoardClick(this@HomeFragmentV2))
                }
            }
        }, HomeFragmentV2LatestNoticeErrorIgnored)

        requireView().findViewById<LinearLayout>(R.id.boardLayou1).click {
            // Each tap inflates a new layout and a new PopupWindow; nothing keeps a reference, so
            // a popup only goes away when it is dismissed.
            val view = LayoutInflater.from(activity).inflate(R.layout.layout_highlight, null)
            val viewGroup = view as LinearLayout

            // 创建PopupWindow并设置自定义布局
            val popupWindow = PopupWindow(viewGroup, ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT,true)
            // A non-null background together with focusable = true and outsideTouchable lets a tap
            // outside close the popup.
            popupWindow.setBackgroundDrawable(BitmapDrawable())
            popupWindow.isOutsideTouchable = true

            // measure(0, 0) passes MeasureSpec UNSPECIFIED on both axes, giving the popup content
            // its natural size before it is shown, which the y offset needs.
            viewGroup.measure(0, 0)
            val viewMeasuredHeight = viewGroup.measuredHeight

            // x is the right edge of boardLayou1 plus 2dp; y centres the popup on the board's
            // vertical middle. Example: board top 400px, height 100px, popup 60px gives y = 400 +
            // 50 - 30 = 420.
            val location = IntArray(2)
            requireView().findViewById<LinearLayout>(R.id.boardLayou1).getLocationOnScreen(location)
            // 得到控件的宽高等信息, 设置弹窗的偏移量
            popupWindow.showAtLocation(
                requireView().findViewById<LinearLayout>(R.id.boardLayou1),
                Gravity.NO_GRAVITY,
                location[0] + requireView().findViewById<LinearLayout>(R.id.boardLayou1).width + ScreenUtil.dp2px(2F),
                location[1] + requireView().findViewById<LinearLayout>(R.id.boardLayou1).height/2 - viewMeasuredHeight/2
            )


        }

    }

    /**
     * 首页轮播图
     */
    private fun getBanner(){
        // Only a non-empty list reaches initBannerImg, which divides by data.size and would throw
        // ArithmeticException on an empty list.
        viewModel.queryNoticeInfoList { data->
            KLog.d("BaseFragment", "size = ${data?.size}")
            if (data?.isNotEmpty() == true) {
                //首页轮播图
                requireView().findViewById<BannerViewPager>(R.id.bannerViewPager).hide()
                initBannerImg(data)
            } else {
                requireView().findViewById<BannerViewPager>(R.id.bannerViewPager).hide()

            }
        }
    }

    /**
     * 获取最新消息，用于弹窗
     */
    private fun getNewestMessage(){
        // Builds at most two dialogs from the newest notices: one for a type "1" message and one
        // merging type "2" bill notices.
        mModel.selectNewNotice {
            it?.run {
                // Up to three type "2" notices are merged, each content followed by a newline, and
                // the title is the noticeName of the last one taken. A fourth or later type "2"
                // notice fails the type "1" test too and is dropped.
                var billCount = 0
                // One mutable holder for the title that is updated in the loop and later handed to
                // HomeFragmentV2BillNoticeDialogSetup.
                val noticeName = AtomicReference<String?>("")
                var messageDialog : Dialog? = null
                var noticeDialog : Dialog? = null
                val content = StringBuilder("")
                for (bean in this) {
                    if(bean.type == "2" && billCount<3){
                        // Global flag raised as soon as any bill notice is seen, before any dialog
                        // is built or shown.
                        XsConstant.AppConfig.billNotify = true
                        noticeName.set(bean.noticeName ?: "")
                        content.append(bean.noticeContent)
                        content.append("\n")
                        billCount++
                        continue
                    }
                    // Every type "1" notice builds a new dialog and overwrites messageDialog, so
                    // only the last one in the list is shown.
                    if(bean.type == "1"){
                        messageDialog = CommonDialog(requireActivity(), R.style.UenCommonDialog, R.layout.dialog_message_prompt)
                            .handle(HomeFragmentV2MessageDialogSetup(bean, this@HomeFragmentV2))
                    }
                }
                // The bill dialog exists only if the merged text is not blank, so notices whose
                // content is empty produce no dialog.
                if(content.toString().isNotBlank()){
                    noticeDialog = CommonDialog(requireActivity(), R.style.UenCommonDialog, R.layout.dialog_bill_notify)
                        .handle(HomeFragmentV2BillNoticeDialogSetup(noticeName, content, this@HomeFragmentV2))
                }
                // The message dialog goes first and the bill dialog waits for its dismissal; with
                // no message dialog the bill dialog shows at once.
                if(messageDialog!=null){
                    messageDialog.show()
                    messageDialog.setOnDismissListener {
                        noticeDialog?.show()
                    }
                }else{
                    noticeDialog?.show()
                }
            }
        }
    }

    /**
     * EasyPermissions re-runs this method after request code 1112 is granted, so the same body
     * handles the first request and the retry. activity!! throws if the fragment is detached.
     */
    @AfterPermissionGranted(1112)
    private fun getLocation() {
        if (!EasyPermissions.hasPermissions(activity!!, Manifest.permission.ACCESS_FINE_LOCATION)) {
            EasyPermissions.requestPermissions(
                this,
                getString(R.string.rationale_location),
                1112,
                Manifest.permission.ACCESS_FINE_LOCATION
            )
        } else {
            // Asks for one fresh fix, delivered to onLocationChanged on the main looper.
            LocationTencentManager.getInstance().requestSingleFreshLocation(null, this, Looper.getMainLooper())
        }
    }

    private fun initMenuRecyclerView() {
        // Four columns, so the menu wraps every four entries.
        val layoutManager = GridLayoutManager(requireActivity(), 4)
        requireView().findViewById<RecyclerView>(R.id.rv_home).layoutManager = layoutManager
        requireView().findViewById<RecyclerView>(R.id.rv_home).adapter = adapterTop
    }

    private fun initTradeRecyclerView() {
        val layoutManager = LinearLayoutManager(requireActivity())
        // One horizontal row so the trade cards scroll sideways.
        layoutManager.orientation = LinearLayoutManager.HORIZONTAL
        requireView().findViewById<RecyclerView>(R.id.rv_home_trade).layoutManager = layoutManager
        requireView().findViewById<RecyclerView>(R.id.rv_home_trade).adapter = adapterTrade
    }


    /**
     * Runs on every resume, including the first after initView, so fetchMenuList and getAct can
     * run twice at startup; the list rebuilding and removeAllViews in the renderers keep repeated
     * results from duplicating rows.
     */
    override fun onResume() {
        super.onResume()
        KLog.d("BaseFragment","onResume -----------")
        refreshRequest()
        fetchMenuList()
        getMessageCount()
        getAct()

    }

    /**
     * A visible hint runs getAct only after the first one; invisible hints do nothing at all.
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        KLog.d("BaseFragment", "isVisibleToUser = ${isVisibleToUser}")
        if(isVisibleToUser){
            if(!isFirstInvisible){
                //获取活动
                getAct()
            }
            isFirstInvisible = false
        }
    }

    /**
     * 查找消息未读数量
     */
    private fun getMessageCount(){
        // Null or zero hides the badge; 1 to 99 is shown as is, and 100 or more shows "99+".
        mModel.selectUnreadNoticeNub {
            if(it != null && it>0){
                requireView().findViewById<RoundTextView>(R.id.tv_message_count).show()
                if(it>99){
                    requireView().findViewById<RoundTextView>(R.id.tv_message_count).text = "99+"
                }else{
                    requireView().findViewById<RoundTextView>(R.id.tv_message_count).text = it.toString()
                }
            } else{
                requireView().findViewById<RoundTextView>(R.id.tv_message_count).hide()
            }
        }
    }

    /**
     * 刷新当日交易额，当月交易额，我的收益
     */
    private fun refreshRequest() {
        // Today's date as yyyy-MM-dd is the only request argument, taken from the device clock.
        val date = DateUtils.formatDateTimeMill(System.currentTimeMillis(), "yyyy-MM-dd")
        viewModel.queryHomeStatistics(HomeTradeRequest(date)) {
            // Role decides which server fields fill the six summary labels; salesmen get "-" in
            // both income labels, while other roles see yesterday's and this month's earnings.
            if (isSalesmanRole()) {//业务员角色
                // Commas are stripped before formatting, so "1,234.50" reaches AmountUtil as
                // "1234.50".
                val todayist = it?.salesmanTodayTotalTradeAmt?.replace(",", "")
                val monthlyto = it?.salesmanMonthTotalTradeAmt?.replace(",", "")

                requireView().findViewById<TextView>(R.id.todayTradeAmountTv).text = AmountUtil.formatAmountWithComma(todayist)
                requireView().findViewById<TextView>(R.id.todayAddedShopNumTv).text = it?.salesmanTodayMerchantCount?:"0"
                requireView().findViewById<TextView>(R.id.yesterDayIncomeTv).text ="-"

                requireView().findViewById<TextView>(R.id.monthlyTradeAmountTv).text = AmountUtil.formatAmountWithComma(monthlyto)
                requireView().findViewById<TextView>(R.id.monthlyAddedShopNumTv).text = it?.salesmanMonthMerchantCount?:"0"
                requireView().findViewById<TextView>(R.id.monthlyIncomeTv).text = "-"

            } else {
                val todayist = it?.todayTotalTradeAmt?.replace(",", "")
                val yestTerDayIncome = it?.yesTerDayEarnings?.replace(",", "")
                val monthlytotal = it?.monthTotalTradeAmt?.replace(",", "")
                val monthEarnings = it?.monthEarnings?.replace(",", "")
                requireView().findViewById<TextView>(R.id.todayTradeAmountTv).text = AmountUtil.formatAmountWithComma(todayist)
                requireView().findViewById<TextView>(R.id.todayAddedShopNumTv).text = it?.merchantCount?:"0"
                requireView().findViewById<TextView>(R.id.yesterDayIncomeTv).text = AmountUtil.formatAmountWithComma(yestTerDayIncome)

                requireView().findViewById<TextView>(R.id.monthlyTradeAmountTv).text = AmountUtil.formatAmountWithComma(monthlytotal)
                requireView().findViewById<TextView>(R.id.monthlyAddedShopNumTv).text = it?.monthMerchantCount?:"0"
                requireView().findViewById<TextView>(R.id.monthlyIncomeTv).text = AmountUtil.formatAmountWithComma(monthEarnings)
            }
            // orgName is set for both roles, and a null response leaves this label empty.
            requireView().findViewById<TextView>(R.id.shanghuName).text = it?.orgName

            //交易数据看板
            tradeList.clear()
            // After this callback tradeList holds exactly two cards, in order: "01" for trade
            // amount and "02" for new merchants.
            var tradeInfo: HomeTradeInfo? = null
            if (isSalesmanRole()) {
                //如果是业务员角色
                val todayInt = it?.salesmanTodayTotalTradeAmt?.replace(",", "")?.toDouble() ?: 0.0
                val todayData = if (todayInt > 0) {
                    "¥${AmountUtil.formatAmountWithComma(it?.salesmanTodayTotalTradeAmt?.replace(",", ""))}"
                } else {
                    "¥${AmountUtil.formatAmountWithComma(it?.salesmanTodayTotalTradeAmt?.replace(",", ""))}"
                }
                val yestInt = it?.salesmanYestTotalTradeAmt?.replace(",", "")?.toDouble() ?: 0.0
                val yestData = if (yestInt > 0) {
                    "昨日交易额 ¥${AmountUtil.formatAmountWithComma(it?.salesmanYestTotalTradeAmt?.replace(",", ""))}"
                } else {
                    "昨日交易额 ¥${AmountUtil.formatAmountWithComma(it?.salesmanYestTotalTradeAmt?.replace(",", ""))}"
                }
                tradeInfo = HomeTradeInfo(
                    "01", "今日交易额", todayData,
                    yestData,
                    "*统计团队总的交易额（包含团队和直营）"
                )
            } else {
                // For non-salesman roles the "¥" prefix appears only when today's amount is above
                // zero; zero or a missing amount shows the bare formatted value.
                val todayInt = it?.todayTotalTradeAmt?.replace(",", "")?.toDouble() ?: 0.0
                val todayData = if (todayInt > 0) {
                    "¥${AmountUtil.formatAmountWithComma(it?.todayTotalTradeAmt?.replace(",", ""))}"
                } else {
                    AmountUtil.formatAmountWithComma(it?.todayTotalTradeAmt?.replace(",", ""))
                }
                // Same rule for yesterday: above zero the subtitle carries "¥", otherwise only the
                // formatted value follows the label.
                val yestInt = it?.yestTotalTradeAmt?.replace(",", "")?.toDouble() ?: 0.0
                val yestData = if (yestInt > 0) {
                    "昨日交易额 ¥${AmountUtil.formatAmountWithComma(it?.yestTotalTradeAmt?.replace(",", ""))}"
                } else {
                    "昨日交易额 ${AmountUtil.formatAmountWithComma(it?.yestTotalTradeAmt?.replace(",", ""))}"
                }
                tradeInfo = HomeTradeInfo(
                    "01", "今日交易额", todayData,
                    yestData,
                    "*统计团队总的交易额（包含团队和直营）"
                )
            }

            var addBusinessInfo: HomeTradeInfo? = null
            if (isSalesmanRole()) {
                // Salesman card subtitle shows yesterday's merchant count; a missing value shows
                // "0".
                val localData = it?.salesmanYestMerchantCount?:"0"

                addBusinessInfo = HomeTradeInfo(
                    "02", "今日新增商户数",
                    it?.salesmanTodayMerchantCount?:"0",
                   "昨日新增商户数 $localData",
                    "*统计团队总的交易额（包含团队和直营）"
                )
            } else {
                // Other roles get agentCount in the subtitle, labelled as today's new service
                // providers, and "0" when it is missing.
                val localData = it?.agentCount?:"0"
                addBusinessInfo = HomeTradeInfo(
                    "02", "今日新增商户数",
                    it?.merchantCount?:"0",
                    "今日新增服务商数 $localData",
                    "*统计团队总的交易额（包含团队和直营）"
                )
            }
            tradeList.add(tradeInfo)
            tradeList.add(addBusinessInfo)
            // Hands the same list instance to the adapter each time.
            adapterTrade.setData(tradeList)
        }
    }

    /**
     * 【查业务员基础信息】
     */
    private fun queryAgentBasicInfo() {
        viewModel.queryAgentBasicInfo(HomeFragmentV2AgentInfoIgnored, HomeFragmentV2AgentInfoErrorIgnored)
    }

    /**
     * 拉取首页列表
     */
    private fun fetchMenuList() {
        // The success callback rebuilds menuList from scratch; failures go to
        // HomeFragmentV2MenuListErrorIgnored.
        viewModel.menuList({ list ->
            menuList.clear()
            list?.let {
                // Salesmen see only the five whitelisted names, in server order; names must match
                // exactly or the entry is dropped.
                if (isSalesmanRole()) {//业务员角色
                    list.forEach { menuData ->

                        if (EnvironmentManager.currentEnvironment == 1) { // 该环境下菜单链接切换为uat地址
                            menuData.menuLink?.let {
                                if (it.contains("https://wfm")) {
                                    val itemLink = it.split("://")
                                    menuData.menuLink = "${itemLink[0]}://uat-${itemLink[1]}"
                                }
                            }

                        }

                        when (menuData.menuName) {
                            "代开商户", "发展商户", "我的商户", "机具管理","每日一推"-> {
                                menuList.add(menuData)
                            }

                        }
                    }
                    adapterTop.setData(menuList)

                } else {// “服务商角色”

                    // Same environment rewrite as the salesman branch, applied before the name
                    // filter.
                    list.forEach { menuData ->

                        if (EnvironmentManager.currentEnvironment == 1) { // 该环境下菜单链接切换为uat地址
                            menuData.menuLink?.let {
                                if (it.contains("https://wfm")) {
                                    val itemLink = it.split("://")
                                    menuData.menuLink = "${itemLink[0]}://uat-${itemLink[1]}"
                                }
                            }

                        }

                        // Every entry except "我的活动" is kept, and the local salesman-management
                        // entry is appended afterwards, so it is always the last cell.
                        if (menuData.menuName != "我的活动") {
                            menuList.add(menuData)
                        }

                    }
                    //业务员管理
                    val data = HomeMenuData(menuName = "业务员管理", menuLocalIcon = R.drawable.ic_saleman_manager)
                    menuList.add(data)
                    adapterTop.setData(menuList)
                }

            }
        }, HomeFragmentV2MenuListErrorIgnored)

    }

    /**
     * 设置数据
     */
    private fun initBannerImg(data: List<NoticeInfoListResponseBean>) {
        // 先从父布局移除，设置适配器后再放回原位置
        val bannerViewPager = requireView().findViewById<BannerViewPager>(R.id.bannerViewPager)
        // The pager must have a ViewGroup parent; the cast throws if it does not.
        val parent = bannerViewPager.parent as ViewGroup

        val index = parent.indexOfChild(bannerViewPager)

        parent.removeView(bannerViewPager)
        activity?.let {
            bannerViewPager.adapter = BannerPagerAdapter(activity, data)
        }
        // Starting index is the constant rounded down to a multiple of data.size, so index_zj %
        // data.size is 0: 3 items give 1073741823 and 4 items give 1073741820.
        val index_zj = 1073741823 / data.size * data.size
        bannerViewPager.currentItem = index_zj
        parent.addView(bannerViewPager, index)
    }

    /**
     * Delivered on the main thread; only the exact string "userinfo" triggers a re-query, and any
     * other String posted to the bus is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun event(event: String) {
        if (event == "userinfo") {
            queryAgentBasicInfo()
        }
    }

    /**
     * 插屏弹窗
     */
    private fun chapingDialog(){
        // Only the first returned ad is used, and only if its image URL is not blank; the bottom
        // dialog is shown straight from the callback.
        advertisingModel.queryAdvertisementInfo(AdvertisingRequest("2","02")){list->
            KLog.d("BaseFragment", "size = ${list?.size}")
            if(list?.isNotEmpty() == true) {
                val item = list[0]
                if (item.advertisementImgUrl.isNullOrBlank().not()) {
                    BottomDialog(requireActivity(), R.layout.dialog_home_chaping)
                        .handle(HomeFragmentV2InsertBannerDialogSetup(item, this@HomeFragmentV2))
                        .show()
                }
            }
        }
    }

    /**
     * 开屏广告
     */
    private fun getStartPageAd() {
        // Keeps a cached image file and three preference keys in step with the server's start-page
        // ad.
        advertisingModel.queryAdvertisementInfo(AdvertisingRequest("2", "01")) { data ->
            KLog.d("BaseFragment", "size = ${data?.size}")
            if (data?.isNotEmpty() == true) {
                val item = data[0]
                if (item.advertisementImgUrl.isNullOrBlank().not()) {
                    val url = item.advertisementImgUrl

                    // Downloads only when the URL differs from the stored ad_path; the three link
                    // and tab keys are rewritten on every non-empty response.
                    downloadImgImpl(url)

                    SpHelper.saveValue("ad_link", item.jumpInfo ?: "")
                    SpHelper.saveValue("ad_top_tab_state", item.primordialTopTabState ?: "")
                    SpHelper.saveValue("ad_top_tab_name", item.topTabStateName ?: "")
                } else {
                    // A blank URL and an empty response both delete cache/ad.jpg and blank all
                    // four keys, including ad_path, so the next non-blank URL no longer matches
                    // and is downloaded again.
                    val myCaptureFile = File("${App.instance.cacheDir.path}/ad.jpg")
                    KLog.d("BaseFragment", "myCaptureFile = ${myCaptureFile.absolutePath}")
                    if (myCaptureFile.exists()) {
                        myCaptureFile.delete()
                    }

                    SpHelper.saveValue("ad_path", "")
                    SpHelper.saveValue("ad_link", "")
                    SpHelper.saveValue("ad_top_tab_state", "")
                    SpHelper.saveValue("ad_top_tab_name", "")
                }
            } else {
                val myCaptureFile = File("${App.instance.cacheDir.path}/ad.jpg")
                KLog.d("BaseFragment", "myCaptureFile = ${myCaptureFile.absolutePath}")
                if (myCaptureFile.exists()) {
                    myCaptureFile.delete()
                }

                SpHelper.saveValue("ad_path", "")
                SpHelper.saveValue("ad_link", "")
                SpHelper.saveValue("ad_top_tab_state", "")
                SpHelper.saveValue("ad_top_tab_name", "")
            }
        }
    }

    private fun downloadImgImpl(adPic:String?) {
        // This method reads ad_path but never writes it. A failed delete of the old file is only
        // printed, and the download still runs.
        if (SpHelper.getString("ad_path", "") != adPic) {
            try {
                val myCaptureFile = File("${App.instance.cacheDir.path}/ad.jpg")
                KLog.d("BaseFragment", "myCaptureFile = ${myCaptureFile.absolutePath}")
                if (myCaptureFile.exists()) {
                    myCaptureFile.delete()
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }

            DownloadSaveImg.downloadImg(requireActivity(), adPic)
        }
    }

    /**
     * 热门活动
     */
    private val adapterPopularActivities: BaseAdapter<AdvertisingBean> = object : BaseAdapter<AdvertisingBean>() {
        override fun getLayoutId(viewType: Int): Int {
            return R.layout.item_home_popular_activities
        }

        // Each cell shows the ad image and passes the bound bean to the click handler together
        // with this fragment.
        override fun onBindViewHolderImpl(holder: BaseViewHolder, position: Int, t: AdvertisingBean) {
            val imgView = holder.getView(R.id.iv_img) as ImageView?
            imgView?.showImage(t.advertisementImgUrl)
            holder.itemView.click(HomeFragmentV2PopularActivityClick(this@HomeFragmentV2, t))
        }
    }

    private fun initPopularActivities() {
        // Two columns for the popular-activity cards.
        val layoutManager = GridLayoutManager(requireActivity(), 2)
        requireView().findViewById<RecyclerView>(R.id.rv_popular_activities).layoutManager = layoutManager
        requireView().findViewById<RecyclerView>(R.id.rv_popular_activities).adapter = adapterPopularActivities
    }

    /**
     * 获取热门活动
     */
    private fun getPopularActivities(){
        // Non-empty data replaces the adapter's rows; an empty or null response leaves the adapter
        // as it was.
        advertisingModel.queryAdvertisementInfo(AdvertisingRequest("2", "04")) { data ->
            KLog.d("BaseFragment", "size = ${data?.size}")
            if (data?.isNotEmpty() == true) {
                requireView().findViewById<LinearLayout>(R.id.ll_popular_activities).hide()
                adapterPopularActivities.setData(data)
            }else{
                requireView().findViewById<LinearLayout>(R.id.ll_popular_activities).hide()
            }
        }

    }

    override fun onPermissionsGranted(requestCode: Int, perms: List<String>) {
        //授权后由@AfterPermissionGranted重新执行
    }

    /**
     * If the user chose never to ask again, the settings dialog uses request code 1000; otherwise
     * a plain notice is shown. Neither branch asks for the permission again.
     */
    override fun onPermissionsDenied(requestCode: Int, perms: List<String>) {
        val rationaleStr: String = getString(R.string.rationale_location)

        if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            AppSettingsDialog.Builder(this)
                .setRationale(rationaleStr)
                .setTitle("温馨提示")
                .setNegativeButton("取消")
                .setPositiveButton("前往设置")
                .setRequestCode(1000).build()
                .show()
        } else {
            AlertDialog.Builder(requireActivity())
                .setTitle("温馨提示")
                .setMessage("拒绝相关权限将导致部分功能无法进行正常操作")
                .setPositiveButton("我知道了", null)
                .create().show()
        }

    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray,
    ) {
        // Forwarding to EasyPermissions routes the result to the two callbacks above and to the
        // method annotated with code 1112.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this)
    }

    override fun onLocationChanged(location: TencentLocation?, error: Int, reason: String?) {
        // The location is stored even when error is non-zero, so a failed fix can store a null
        // location.
        XsConstant.AppConfig.mLocation.setLocationData(location)
        Log.e("BaseFragment", "error = $error  ,reason = $reason ")
    }

    override fun onStatusUpdate(name: String?, status: Int, desc: String?) {
        Log.e("BaseFragment", "name = $name  ,status = $status ,desc = $desc")
    }

    override fun getLayoutId(): Int {
        return R.layout.layout_fragment_home_v2
    }

    override fun onDestroy() {
        super.onDestroy()
        // Unregisters in onDestroy, matching the registration made in initView.
        EventBus.getDefault().unregister(this)
    }

    internal fun getAct(){
       // ownFlag "Y" with showAcType "08" loads trade progress and "09" loads account-opening
       // progress; "N" loads the activity on offer. A null response, another flag or another type
       // leaves the card as it is.
       viewModel.haveActQuery {
            if(it?.ownFlag =="Y"){
                if(it.showAcType =="08"){
                    viewModel.tradeDataQuery(HomeFragmentV2TradeActivityShown(this@HomeFragmentV2))
                }else if(it.showAcType =="09"){
                    viewModel.openNumDataQuery(HomeFragmentV2OpeningCountActivityShown(this@HomeFragmentV2))
                }
            }else if(it?.ownFlag == "N"){
                viewModel.openActQuery(HomeFragmentV2AvailableActivityShown(this@HomeFragmentV2))
            }
        }
    }

    @SuppressLint("SetTextI18n")
    internal fun notActivity(data: OpenActBean?){
        requireView().findViewById<RoundLinearLayout>(R.id.ll_not_activity).hide()
        requireView().findViewById<RoundLinearLayout>(R.id.ll_activity).hide()
        requireView().findViewById<LinearLayout>(R.id.ll_down_a).show()
        requireView().findViewById<RoundLinearLayout>(R.id.ll_level).hide()
        requireView().findViewById<LinearLayout>(R.id.ll_up_a).hide()
        requireView().findViewById<TextView>(R.id.tv_acName).text = data?.acName
        // The join button opens a confirmation dialog, and the confirm logic lives in
        // HomeFragmentV2JoinActivityDialogSetup.
        requireView().findViewById<TextView>(R.id.tv_immediately_join).click {
            CommonDialog(requireActivity(), R.style.UenCommonDialog, R.layout.dialog_activity_confirm).
        handle(HomeFragmentV2JoinActivityDialogSetup(this@HomeFragmentV2)).show()

        }
        // The down and up arrows swap each other and show or hide the rule table, so exactly one
        // arrow is visible.
        requireView().findViewById<LinearLayout>(R.id.ll_down_a).click {
            it.hide()
            requireView().findViewById<RoundLinearLayout>(R.id.ll_level).show()
            requireView().findViewById<LinearLayout>(R.id.ll_up_a).show()

        }

        requireView().findViewById<LinearLayout>(R.id.ll_up_a).click {
            it.hide()
            requireView().findViewById<RoundLinearLayout>(R.id.ll_level).hide()
            requireView().findViewById<LinearLayout>(R.id.ll_down_a).show()

        }
        // Clearing first keeps rows from stacking up, since getAct runs on every resume and each
        // run calls a renderer again.
        requireView().findViewById<LinearLayout>(R.id.ll_level_content).removeAllViews()



        data?.actRuleList?.forEach {
            val view = activity?.let { it1 -> it1.inflate(R.layout.view_level_trading_fenrun) }
            view?.findViewById<TextView>(R.id.v_level)?.text = it.level
            // Minimum volume is shown as ">" plus the integer formatted by AmountUtil.
            view?.findViewById<TextView>(R.id.v_trading)?.text = ">"+AmountUtil.formatInteger(it.minTradingVolume)
            view?.findViewById<TextView>(R.id.v_fenrun)?.text = it.rewardProfitSharing
            requireView().findViewById<LinearLayout>(R.id.ll_level_content).addView(view)
        }

    }
    @SuppressLint("SetTextI18n")
    internal fun yesTradeActivity(data: TradeDataBean?){
        requireView().findViewById<RoundLinearLayout>(R.id.ll_not_activity).hide()
        requireView().findViewById<RoundLinearLayout>(R.id.ll_activity).hide()
        requireView().findViewById<TextView>(R.id.tv_reward_rules).setDrawableEnd(activity?.let { it1->it1.drawable(R.drawable.ic_down_a) })
        requireView().findViewById<RoundLinearLayout>(R.id.ll_level_act).hide()
        requireView().findViewById<TextView>(R.id.tv_bottom).hide()

        requireView().findViewById<ImageView>(R.id.iv_activity_type).setImageResource(R.drawable.ic_activity_2)
        requireView().findViewById<ImageView>(R.id.iv_level).setImageResource(getLevel(data?.currLevel))
        requireView().findViewById<TextView>(R.id.tv_trading_volume).text = "交易量" + data?.currSumTradeAmt
        requireView().findViewById<TextView>(R.id.tv_total).text = "/" + data?.nextLevelAmt
        requireView().findViewById<TextView>(R.id.tv_month_earnings).text =  AmountUtil.formatAmountWithComma(data?.profitAmt) + "元"
        requireView().findViewById<TextView>(R.id.tv_trading_volume_label).text =  "交易量(月)"
        requireView().findViewById<TextView>(R.id.tv_reward_fenrun_label).text =  "奖励分润"

        try {
            // Progress is in hundredths of a percent out of 10000. Example: "2500" of "10000"
            // gives 0.25, so progress 2500; "12000" of "10000" gives 1.2 and is capped at 10000.
            requireView().findViewById<ProgressBar>(R.id.progressBar)?.max = 10000
            if(div(data?.currSumTradeAmt,data?.nextLevelAmt) >= 1.0){
                requireView().findViewById<ProgressBar>(R.id.progressBar)?.progress = 10000
            }else{
                requireView().findViewById<ProgressBar>(R.id.progressBar)?.progress = (div(data?.currSumTradeAmt,data?.nextLevelAmt)*10000).toInt()
            }
        }catch (e:Exception){
            requireView().findViewById<ProgressBar>(R.id.progressBar)?.max = 10000
            requireView().findViewById<ProgressBar>(R.id.progressBar)?.progress = 0

        }

        // The panel counts as closed only when its visibility is exactly GONE; any other state
        // closes it, and the arrow icon follows.
        requireView().findViewById<LinearLayout>(R.id.ll_reward_rules).click {
            if(requireView().findViewById<RoundLinearLayout>(R.id.ll_level_act).visibility == View.GONE){
                requireView().findViewById<RoundLinearLayout>(R.id.ll_level_act).show()
                requireView().findViewById<TextView>(R.id.tv_reward_rules).setDrawableEnd(activity?.let { it1->it1.drawable(R.drawable.ic_up_a) })
            }else{
                requireView().findViewById<RoundLinearLayout>(R.id.ll_level_act).hide()
                requireView().findViewById<TextView>(R.id.tv_reward_rules).setDrawableEnd(activity?.let { it1->it1.drawable(R.drawable.ic_down_a) })

            }
        }

        // Cleared before refilling, for the same repeat-call reason as in notActivity.
        requireView().findViewById<LinearLayout>(R.id.ll_level_content_act).removeAllViews()

        data?.actRuleList?.forEach {
            val view = activity?.let { it1 -> it1.inflate(R.layout.view_level_trading_fenrun) }
            view?.findViewById<TextView>(R.id.v_level)?.text = it.level
            view?.findViewById<TextView>(R.id.v_trading)?.text = ">"+AmountUtil.formatInteger(it.minTradingVolume)
            view?.findViewById<TextView>(R.id.v_fenrun)?.text = it.rewardProfitSharing
            requireView().findViewById<LinearLayout>(R.id.ll_level_content_act).addView(view)
        }

    }

    @SuppressLint("SetTextI18n")
    internal fun yesOpenNumActivity(data: OpenNumDataBean?){
        requireView().findViewById<RoundLinearLayout>(R.id.ll_not_activity).hide()
        requireView().findViewById<RoundLinearLayout>(R.id.ll_activity).hide()
        requireView().findViewById<TextView>(R.id.tv_reward_rules).setDrawableEnd(activity?.let { it1->it1.drawable(R.drawable.ic_down_a)
        })
        requireView().findViewById<RoundLinearLayout>(R.id.ll_level_act).hide()
        requireView().findViewById<TextView>(R.id.tv_bottom).hide()

        requireView().findViewById<ImageView>(R.id.iv_activity_type).setImageResource(R.drawable.ic_activity_3)
        requireView().findViewById<ImageView>(R.id.iv_level).setImageResource(getLevel(data?.currLevel))
        requireView().findViewById<TextView>(R.id.tv_trading_volume).text = "开户数" + data?.currOpenNum
        requireView().findViewById<TextView>(R.id.tv_total).text = "/" + data?.nextLevelOpenNum
        requireView().findViewById<TextView>(R.id.tv_month_earnings).text =  AmountUtil.formatAmountWithComma(data?.profitAmt) + "元"
        requireView().findViewById<TextView>(R.id.tv_trading_volume_label).text =  "开户数"
        requireView().findViewById<TextView>(R.id.tv_reward_fenrun_label).text =  "单商户奖励金额"
        requireView().findViewById<TextView>(R.id.tv_bottom).text =  data?.remark

        try {
            requireView().findViewById<ProgressBar>(R.id.progressBar)?.max = 10000
            // Same scale and cap as the trade bar: 3 of 12 openings gives 0.25, so progress 2500.
            if(div(data?.currOpenNum,data?.nextLevelOpenNum) >= 1.0){
                requireView().findViewById<ProgressBar>(R.id.progressBar)?.progress = 10000
            }else{
                requireView().findViewById<ProgressBar>(R.id.progressBar)?.progress = (div(data?.currOpenNum,data?.nextLevelOpenNum)*10000).toInt()
            }
        }catch (e:Exception){
            requireView().findViewById<ProgressBar>(R.id.progressBar)?.max = 10000
            requireView().findViewById<ProgressBar>(R.id.progressBar)?.progress = 0
        }

        requireView().findViewById<LinearLayout>(R.id.ll_reward_rules).click {
            if(requireView().findViewById<RoundLinearLayout>(R.id.ll_level_act).visibility == View.GONE){
                requireView().findViewById<RoundLinearLayout>(R.id.ll_level_act).show()
                requireView().findViewById<TextView>(R.id.tv_bottom).show()
                requireView().findViewById<TextView>(R.id.tv_reward_rules).setDrawableEnd(activity?.let { it1->it1.drawable(R.drawable.ic_up_a) })
            }else{
                requireView().findViewById<RoundLinearLayout>(R.id.ll_level_act).hide()
                requireView().findViewById<TextView>(R.id.tv_bottom).hide()
                requireView().findViewById<TextView>(R.id.tv_reward_rules).setDrawableEnd(activity?.let { it1->it1.drawable(R.drawable.ic_down_a) })

            }
        }

        requireView().findViewById<LinearLayout>(R.id.ll_level_content_act).removeAllViews()

        data?.actRuleList?.forEach {
            val view = activity?.let { it1 -> it1.inflate(R.layout.view_level_trading_fenrun) }
            view?.findViewById<TextView>(R.id.v_level)?.text = it.level
            // Opening rules show the minimum merchant count and the per-merchant reward instead of
            // volume and profit share.
            view?.findViewById<TextView>(R.id.v_trading)?.text = ">"+AmountUtil.formatInteger(it.minMerNum)
            view?.findViewById<TextView>(R.id.v_fenrun)?.text = it.rewardAmt
            requireView().findViewById<LinearLayout>(R.id.ll_level_content_act).addView(view)
        }

    }

    /**
     * Maps the exact strings "LV.0" to "LV.20" to their badges; null or any other text falls back
     * to level_0.
     */
    private fun getLevel(level:String?): Int {
        return when(level) {
            "LV.0" -> R.drawable.level_0
            "LV.1" -> R.drawable.level_1
            "LV.2" -> R.drawable.level_2
            "LV.3" -> R.drawable.level_3
            "LV.4" -> R.drawable.level_4
            "LV.5" -> R.drawable.level_5
            "LV.6" -> R.drawable.level_6
            "LV.7" -> R.drawable.level_7
            "LV.8" -> R.drawable.level_8
            "LV.9" -> R.drawable.level_9
            "LV.10" -> R.drawable.level_10
            "LV.11" -> R.drawable.level_11
            "LV.12" -> R.drawable.level_12
            "LV.13" -> R.drawable.level_13
            "LV.14" -> R.drawable.level_14
            "LV.15" -> R.drawable.level_15
            "LV.16" -> R.drawable.level_16
            "LV.17" -> R.drawable.level_17
            "LV.18" -> R.drawable.level_18
            "LV.19" -> R.drawable.level_19
            "LV.20" -> R.drawable.level_20
            else -> R.drawable.level_0

        }
    }

    /**
     * Both blank-checked strings are parsed as BigDecimal and divided to 4 decimal places with
     * half-up rounding: "1" and "3" give 0.3333. A null or blank input returns 0.0, and a zero
     * divisor or non-numeric text throws.
     */
    fun div(v1:String?, v2:String?) : Double{
        return if(v1.isNullOrBlank().not() && v2.isNullOrBlank().not()){
            BigDecimal(v1).divide(BigDecimal(v2),4,BigDecimal.ROUND_HALF_UP).toDouble()
        }else{
            0.0
        }

    }

    /**
     * jPush注册ID绑定
     */
    private fun jPush() {
        // Registration-id binding result goes to HomeFragmentV2PushBindingIgnored.
        viewModel.jPushRegistrationIdBind(HomeFragmentV2PushBindingIgnored)
    }
}
