/*
 * Shows a shop's terminals in two tabs, payment devices and broadcast devices, and starts the
 * flows for adding, scanning and swipe-card opening of terminals. initView reads shopId, builds
 * the tabs and lists, then calls requestTerminal. requestTerminal fetches every bound record for
 * the shop and splits it by termType into the list of the current tab, and each tab switch clears
 * that tab's list and fetches again. Dialogs for adding, bind tips and unbinding are built here
 * but wired by separate init and click objects that receive this activity. Scanning runs a
 * permission check, starts a scanner with request code 100, and onActivityResult passes the
 * scanned text to the add-terminal dialog.
 */
package com.xs.xszs.ui.terminal

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.TextView

import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.google.android.material.tabs.TabLayout
import com.htwt.xszs.R
import com.kproduce.roundcorners.RoundTextView
import com.talnevel.zxing.client.android.ScanConfig
import com.xs.template.base.BaseAdapter
import com.xs.template.ext.click
import com.xs.template.ext.hide
import com.xs.template.ext.show
import com.xs.template.ext.takeColor
import com.xs.xszs.base.UenLoadingActivity
import com.xs.xszs.bean.ShopIdRequest
import com.xs.xszs.bean.TerminalBindBean
import com.xs.xszs.bean.TerminalPageStartBind
import com.xs.xszs.ui.agent.company.AgentCompanyAuthSettlementActivity
import com.xs.xszs.ui.agent.company.AgentRateViewModel
import com.xs.xszs.ui.code.ScanCodeActivity
import com.xs.xszs.ui.code.ScanCodeHmsActivity
import com.xs.xszs.widget.BottomDialog
import com.xs.xszs.widget.CommonDialog

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.jetbrains.anko.startActivity
import org.jetbrains.anko.startActivityForResult

import pub.devrel.easypermissions.AfterPermissionGranted
import pub.devrel.easypermissions.AppSettingsDialog
import pub.devrel.easypermissions.EasyPermissions

/**
 * Implements the EasyPermissions callbacks so that permission results forwarded from
 * onRequestPermissionsResult reach onPermissionsDenied and re-run scanCode.
 */
class TerminalManagementActivity : UenLoadingActivity(),EasyPermissions.PermissionCallbacks {



    /**
     * These are tab tags and values of type. requestTerminal treats ITEM_TERMINAL_COLLECTION as
     * the payment tab and any other value as the broadcast tab.
     */
    companion object{
        const val ITEM_TERMINAL_COLLECTION=111
        const val ITEM_TERMINAL_BROADCAST=222
    }

    lateinit var tmViewModel:TerminalManagementViewModel
    lateinit var viewModel:AgentRateViewModel

    /**
     * Set once in initView from the shopId extra, or an empty string when the extra is missing. It
     * is sent with the terminal query, the swipe-card open request and the settlement screen.
     */
    lateinit var shopId:String

    /**
     * Tracks the selected tab. It starts as the payment tab because the first tab is selected
     * before the tab listener exists, so onTabSelected never runs for that first selection.
     */
    private var type:Int?=ITEM_TERMINAL_COLLECTION

    /**
     * Rows for payment devices, meaning records whose termType is not 1. A null daily amount
     * renders as 0.0 yuan and a null trade count as 0.
     */
    private val adapterCollection=object :BaseAdapter<TerminalBindBean>(){
        override fun getLayoutId(viewType: Int): Int {
            return R.layout.item_terminal_collection
        }

        override fun onBindViewHolderImpl(holder: BaseViewHolder, position: Int, item: TerminalBindBean) {
            holder.getView(R.id.tv_collection_name)?.let {
                (it as TextView).text=item.deviceTypeName
            }
            holder.getView(R.id.tv_collection_time)?.let {
                (it as TextView).text="开通时间："+item.devBindTime
            }
            holder.getView(R.id.tv_collection_type)?.let {
                (it as TextView).text="终端型号："+item.deviceTypeCode
            }
            holder.getView(R.id.tv_collection_no)?.let {
                (it as TextView).text="终端号："+item.devNo
            }
            holder.getView(R.id.tv_collection_combined)?.let {
                (it as TextView).text="当日合计：交易金额${item.dailyTotalAmount?:0.00}元，交易笔数：${item.dailyTotalTradeCnt?:0}笔"
            }

            // The unbind label is hidden on every row, and its click handler is still bound to
            // this row's item.
            holder.getView<TextView>(R.id.tv_unbind)?.apply {
                hide()
                click(CollectionTerminalUnbindClick(this@TerminalManagementActivity,item))
            }

            // A type 3 terminal with no report status swaps the status label for the swipe-card
            // open button. Rows are recycled, so each branch sets both visibility states and binds
            // the click to its own item.
            if(item.termType=="3" && item.reportStatus==null){
                holder.getView(R.id.tv_collection_binding)?.hide()
                holder.getView(R.id.openShuakaLayout)?.show()
                holder.getView(R.id.openShuakaTv)?.apply {
                    (this as TextView).setText("刷卡开通")
                }
                holder.getView(R.id.openShuakaLayout)?.click(SwipeCardOpenClick(this@TerminalManagementActivity,item))
            }else{
                holder.getView(R.id.tv_collection_binding)?.show()
                holder.getView(R.id.openShuakaLayout)?.hide()
                // For type 3, reportStatus picks label and color: 00 success, 02 pending, 03
                // processing, and any other value a blank label. A 01 status instead brings the
                // button back as a reopen action.
                if(item.termType=="3"){
                    if(item.reportStatus=="00"){
                        holder.getView(R.id.tv_collection_binding)?.apply {
                            (this as TextView).setText("审核成功")
                        }
                        holder.getView(R.id.tv_collection_binding)?.apply {
                            (this as TextView).setTextColor(this@TerminalManagementActivity.takeColor(R.color.c404040))
                        }
                    }else if(item.reportStatus=="01"){
                        holder.getView(R.id.tv_collection_binding)?.apply {
                            (this as TextView).setText("审核失败")
                        }
                        holder.getView(R.id.tv_collection_binding)?.apply {
                            (this as TextView).setTextColor(this@TerminalManagementActivity.takeColor(R.color.cde252b))
                        }
                        // For a failed report the label text and color set just above stay
                        // invisible, because the reopen button takes the label's place.
                        holder.getView(R.id.tv_collection_binding)?.hide()
                        holder.getView(R.id.openShuakaLayout)?.show()
                        holder.getView(R.id.openShuakaTv)?.apply {
                            (this as TextView).setText("再次开通")
                        }
                        holder.getView(R.id.openShuakaLayout)?.click(SwipeCardReopenClick(this@TerminalManagementActivity,item))
                    }else if(item.reportStatus=="02"){
                        holder.getView(R.id.tv_collection_binding)?.apply {
                            (this as TextView).setText("待审核")
                        }
                        holder.getView(R.id.tv_collection_binding)?.apply {
                            (this as TextView).setTextColor(this@TerminalManagementActivity.takeColor(R.color.c488EE3))
                        }
                    }else if(item.reportStatus=="03"){
                        holder.getView(R.id.tv_collection_binding)?.apply {
                            (this as TextView).setText("处理中")
                        }
                        holder.getView(R.id.tv_collection_binding)?.apply {
                            (this as TextView).setTextColor(this@TerminalManagementActivity.takeColor(R.color.c488EE3))
                        }
                    }else{
                        holder.getView(R.id.tv_collection_binding)?.apply {
                            (this as TextView).setText("")
                        }
                    }


                }else{
                    // Other types show bind state from devStatus: 0 unbound, 1 bound, and blank
                    // for any other value.
                    if(item.devStatus=="0"){
                        holder.getView(R.id.tv_collection_binding)?.apply {
                            (this as TextView).setText("未绑定")
                        }
                        holder.getView(R.id.tv_collection_binding)?.apply {
                            (this as TextView).setTextColor(this@TerminalManagementActivity.takeColor(R.color.c404040))
                        }
                    }else if(item.devStatus=="1"){
                        holder.getView(R.id.tv_collection_binding)?.apply {
                            (this as TextView).setText("已绑定")
                        }
                        holder.getView(R.id.tv_collection_binding)?.apply {
                            (this as TextView).setTextColor(this@TerminalManagementActivity.takeColor(R.color.c404040))
                        }
                    }else{
                        holder.getView(R.id.tv_collection_binding)?.apply {
                            (this as TextView).setText("")
                        }
                    }

                }

            }

            // The bind suffix appears only for type 3 with devStatus 0 or 1. Every other row hides
            // it, which also resets recycled views.
            if(item.termType=="3"){ //展示绑定 未绑定
                if(item.devStatus=="0"){ //未绑定
                    holder.getView(R.id.posBindStatus)?.show()
                    holder.getView(R.id.posBindStatus)?.apply {
                        (this as TextView).setText("(未绑定)")
                    }
                }else if(item.devStatus=="1"){ //已绑定
                    holder.getView(R.id.posBindStatus)?.show()
                    holder.getView(R.id.posBindStatus)?.apply {
                        (this as TextView).setText("(已绑定)")
                    }
                }else{
                    holder.getView(R.id.posBindStatus)?.hide()
                }
            }else{
                holder.getView(R.id.posBindStatus)?.hide()
            }


        }
    }

    /**
     * Rows for broadcast devices, meaning records with termType 1, shown in a two-column grid.
     * Unlike payment rows, time, model and number are shown without a label prefix.
     */
    private val adapterBroadcast=object :BaseAdapter<TerminalBindBean>(){
        override fun getLayoutId(viewType: Int): Int {
            return R.layout.item_terminal_broadcast
        }

        override fun onBindViewHolderImpl(holder: BaseViewHolder, position: Int, item: TerminalBindBean) {
            holder.getView(R.id.tv_broadcast_name)?.let {
                (it as TextView).text=item.deviceTypeName
            }
            holder.getView(R.id.tv_broadcast_time)?.let {
                (it as TextView).text=item.devBindTime
            }
            holder.getView(R.id.tv_broadcast_type)?.let {
                (it as TextView).text=item.deviceTypeCode
            }
            holder.getView(R.id.tv_broadcast_no)?.let {
                (it as TextView).text=item.devNo
            }
            holder.getView<TextView>(R.id.tv_unbind)?.apply {
                hide()
                click(BroadcastTerminalUnbindClick(this@TerminalManagementActivity,item))
            }
            // devStatus 0 and 1 become readable labels, and any other value is shown as it is. A
            // null value leaves the label empty.
            val bind_status=
                when(item.devStatus){
                    "0" -> {
                        "未绑定"
                    }
                    "1" -> {
                        "已绑定"
                    }
                    else -> {
                        item.devStatus
                    }
                }
            holder.getView(R.id.tv_broadcast_binding)?.let {
                (it as TextView).setText(bind_status)
            }


        }
    }

    override fun initView() {
        setTitleText("终端管理")

        // Both view models come straight from the factory's create, so they are new objects for
        // this activity instance rather than ones held by a ViewModelStore.
        tmViewModel=ViewModelProvider.AndroidViewModelFactory(application).create(TerminalManagementViewModel::class.java)
        viewModel= ViewModelProvider.AndroidViewModelFactory(application).create(AgentRateViewModel::class.java)

        shopId= intent?.getStringExtra("shopId") ?: ""

        // The order matters. Tabs set type and attach the listener, and the adapters must be on
        // the RecyclerViews before the first fetch fills them.
        initTab()
        initAdapter()
        requestTerminal()

        //新增终端
        findViewById<RoundTextView>(R.id.tvNewTerminal).click {
            newTerminalDialog()
        }
    }



    /**
     * EventBus subscriber run on the main thread. Only a successful verification proceeds: it asks
     * for swipe-card binding with shopId and the current devNo. In the callback it shows the
     * estimated-days dialog and reloads the list so the row's report status updates.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun bindFromPubCard(dd:TerminalPageStartBind){
        if(dd.verifySuccess){//开通刷卡
            tmViewModel.openBindBrushCard(shopId,devNo){
                CommonDialog(this,R.style.UenCommonDialog,R.layout.pos_esti_days_layout).handle(TerminalEstimatedDaysDialogInit).show()
                requestTerminal()
            }
        }

    }

    /**
     * Device number used by bindFromPubCard. It is public and starts empty, so the open request
     * uses whatever value is set on this activity when the event arrives.
     */
    var devNo:String?=""

    /**
     * Fetches all bound records for shopId and shows only those for the current tab. For example,
     * records with termType 1, 2 and 3 give two rows (2 and 3) on the payment tab and one row (1)
     * on the broadcast tab.
     */
    fun requestTerminal(){
        tmViewModel.devBindRecQuery(ShopIdRequest(shopId)){
            if(it!=null && !it.isNullOrEmpty()){
                when(type){
                    ITEM_TERMINAL_COLLECTION ->{
                        val showList= mutableListOf<TerminalBindBean>()
                        it.forEach {
                            if(it.termType!="1"){
                                showList.add(it)
                            }
                        }

                        if(showList.isNotEmpty()){
                            findViewById<TextView>(R.id.tvEmptyHint).hide()
                            adapterCollection.setData(showList)
                        }else{
                            // When the filtered list is empty, the adapter is cleared and the hint
                            // shown only if the hint is currently GONE. Otherwise nothing on
                            // screen changes here.
                            if(findViewById<TextView>(R.id.tvEmptyHint).visibility==View.GONE){
                                adapterCollection.clearData()
                                findViewById<TextView>(R.id.tvEmptyHint).show()
                            }
                        }

                    }
                    else ->{

                    val showList= mutableListOf<TerminalBindBean>()
                        it.forEach {
                            if(it.termType=="1"){
                                showList.add(it)
                            }
                        }

                        if(showList.isNotEmpty()){
                            findViewById<TextView>(R.id.tvEmptyHint).hide()
                            adapterBroadcast.setData(showList)
                        }else{
                            if(findViewById<TextView>(R.id.tvEmptyHint).visibility==View.GONE){
                                adapterBroadcast.clearData()
                                findViewById<TextView>(R.id.tvEmptyHint).show()
                            }
                        }
                    }
                }
            }else{
                // A null or empty response clears both lists, whichever tab is selected, and shows
                // the hint.
                adapterCollection.clearData()
                adapterBroadcast.clearData()
                findViewById<TextView>(R.id.tvEmptyHint).show()
            }
        }
    }

    private fun initTab(){
        // The first tab is added as selected. Because the listener is attached afterwards, this
        // starts no fetch, and initView's own requestTerminal call covers it.
        findViewById<TabLayout>(R.id.tabTerminal).addTab(findViewById<TabLayout>(R.id.tabTerminal).newTab().setText("收款设备").setTag(ITEM_TERMINAL_COLLECTION),true)
        findViewById<TabLayout>(R.id.tabTerminal).addTab(findViewById<TabLayout>(R.id.tabTerminal).newTab().setText("播报设备").setTag(ITEM_TERMINAL_BROADCAST))

        findViewById<TabLayout>(R.id.tabTerminal)?.let {
            it.addOnTabSelectedListener(object :TabLayout.OnTabSelectedListener{
                override fun onTabReselected(tab: TabLayout.Tab?) = Unit

                override fun onTabUnselected(tab: TabLayout.Tab?) = Unit

                override fun onTabSelected(tab: TabLayout.Tab?) {
                    // The tags are the Int constants set above. A null tab gives a null type,
                    // which requestTerminal treats as the broadcast tab.
                    type=tab?.tag as Int?
                    if(tab!=null && tab.tag==ITEM_TERMINAL_COLLECTION){
                        findViewById<RecyclerView>(R.id.rvTerminalCollection).show()
                        findViewById<RecyclerView>(R.id.rvTerminalBroadcast).hide()
                        // The list about to be shown is emptied first, so rows from an earlier
                        // visit don't stay on screen until the new fetch fills it.
                        adapterCollection.clearData()
                    }else{
                        findViewById<RecyclerView>(R.id.rvTerminalCollection).hide()
                        findViewById<RecyclerView>(R.id.rvTerminalBroadcast).show()
                        adapterBroadcast.clearData()
                    }
                    requestTerminal()
                }

            })
        }
    }

    private fun initAdapter(){
        findViewById<RecyclerView>(R.id.rvTerminalCollection).apply {
            val layoutManager= LinearLayoutManager(this@TerminalManagementActivity)
            setLayoutManager(layoutManager)
            setAdapter(adapterCollection)
        }
        findViewById<RecyclerView>(R.id.rvTerminalBroadcast).apply {
            // Broadcast devices use a two-column grid, while payment devices use a single column.
            layoutManager= GridLayoutManager(this@TerminalManagementActivity,2)
            adapter=adapterBroadcast
        }
    }


    /**
     * Opens company settlement setup for this shop with settlement account type 3.
     */
    fun goToPubCardAddAc(){
        startActivity<AgentCompanyAuthSettlementActivity>(Pair("shopId",shopId),Pair("settleAccountType","3"))
    }


    //新增终端 弹出底部dialog  手动输入 or 扫码输入
    private fun newTerminalDialog(){
        // Each option's click object receives the dialog d and this activity.
        BottomDialog(this,R.layout.dialog_new_terminal).handle { d,v->
            v.findViewById<TextView>(R.id.tvScan).click(NewTerminalScanClick(d,this@TerminalManagementActivity))
            v.findViewById<TextView>(R.id.tvTerminalEdit).click(NewTerminalManualEntryClick(d,this@TerminalManagementActivity))
        }.show()
    }

    //绑定输入终端信息弹窗
    fun terminalEditDialog(codeResult:String?=null){
        // codeResult is the scanned text when this is called from onActivityResult, and null by
        // default.
        CommonDialog(this,R.style.UenCommonDialog,R.layout.dialog_add_terminal).handle(AddTerminalDialogInit(codeResult,this)).show()
    }

    //绑定终端提示信息弹窗
    fun bindTipsDialog(rspMsg:String?,devNo:String?,terminalName:String?){
        CommonDialog(this,R.style.UenCommonDialog,R.layout.hint_terminal_bind_tips).handle(TerminalBindTipsDialogInit(rspMsg,this,devNo,terminalName)).show()
    }

    //解绑终端
    fun unbindEditDialog(sn:String?=null){
        CommonDialog(this,R.style.UenCommonDialog,R.layout.dialog_unbind_terminal).handle(UnbindTerminalDialogInit(sn,this)).show()
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only request code 100 with RESULT_OK is handled here. A cancelled scan, or a return from
        // the settings screen opened with request code 1000, takes no action.
        if (requestCode == 100 && resultCode == Activity.RESULT_OK) {
            terminalEditDialog(data?.getStringExtra("result"))
        }
    }


    /**
     * EasyPermissions calls this method again once request 1111 is granted, so the scanner opens
     * right after the user allows access.
     */
    @AfterPermissionGranted(1111)
    fun scanCode(){
        // Both camera and storage are required. If either is missing, the request below asks for
        // both, with a rationale.
        if (EasyPermissions.hasPermissions(this, Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            // API 23 and above start ScanCodeHmsActivity. Older devices start ScanCodeActivity
            // with a ScanConfig in all-mode with a beep. Both use request code 100, which
            // onActivityResult matches.
            if (android.os.Build.VERSION.SDK_INT >= 23) {
                startActivityForResult<ScanCodeHmsActivity>(requestCode = 100)
            } else {
                val builder = ScanConfig.Builder()
                startActivityForResult<ScanCodeActivity>(100, Pair("scan_config",
                    builder.setScanType(ScanConfig.ScanType.ALL_MODE)
                        .setCornerColor(takeColor(R.color.c00c0c0c0))
                        .setMaskColor(takeColor(R.color.c00c0c0c0))
                        .setResultColor(takeColor(R.color.c00c0c0c0))
                        .setLaserResId(R.drawable.qrcode_scan_line)
                        .setPlayBeep(true)
                        .setPromptText("")
                        .build()))
            }
        }else{
            EasyPermissions.requestPermissions(this, getString(R.string.rationale_camera_storage), 1111, Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        }
    }

    /**
     * Left empty because the AfterPermissionGranted annotation on scanCode already re-runs the
     * scan.
     */
    override fun onPermissionsGranted(requestCode: Int, perms: MutableList<String>) {
    }

    override fun onPermissionsDenied(requestCode: Int, perms: MutableList<String>) {
        val rationale=getString(R.string.rationale_camera_storage)
        val deniedMsg=getString(R.string.denied_camera_qr_bar_code)

        // Permanently denied permissions can't be requested again, so the user is sent to app
        // settings. Otherwise a plain notice explains the denial.
        if(EasyPermissions.somePermissionPermanentlyDenied(this,perms)){
            AppSettingsDialog.Builder(this)
                .setRationale(rationale)
                .setTitle("温馨提示")
                .setNegativeButton("取消")
                .setPositiveButton("前往设置")
                .setRequestCode(1000)
                .build()
                .show()
        }else{
            AlertDialog.Builder(this).setTitle("温馨提示").setMessage(deniedMsg).setPositiveButton("我知道了",null).create().show()
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // This forwarding is required for the EasyPermissions callbacks and the
        // AfterPermissionGranted re-run to fire.
        EasyPermissions.onRequestPermissionsResult(requestCode,permissions,grantResults,this)
    }


    override fun bindLayout(): Int {
        return R.layout.activity_terminal_management
    }


}
