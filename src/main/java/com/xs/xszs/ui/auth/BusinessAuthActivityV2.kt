/*
 * Runs the company verification form in three parts: a license photo with the fields read from it,
 * a business term picked on a date wheel, and a corporate bank account. initView creates the
 * BusinessAuthViewModel and attaches watchers and click handlers, most of which receive this
 * activity. It then asks the view model for saved data and either opens the status screen or
 * refills the form. The handlers call back into the internal members: showPicChoose for the photo
 * source, pickDateDialog for the term, and onActivityResult for album, camera, bank and branch
 * results. A picked photo goes to uploadPictures with a callback that runs bankCardRecognition.
 * The view model's value holders keep the entered state.
 */
package com.xs.xszs.ui.auth

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.StrictMode
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import com.bigkoo.pickerview.builder.TimePickerBuilder
import com.bigkoo.pickerview.view.TimePickerView
import com.htwt.xszs.R
import com.talnevel.camera.CameraResult
import com.xs.template.ext.click
import com.xs.template.ext.showImage
import com.xs.template.ext.showToast
import com.xs.template.ext.takeColor
import com.xs.template.utils.DateUtils
import com.xs.template.utils.EditFormatUtil
import com.xs.widget.model.DataModel
import com.xs.xszs.base.UenLoadingActivity
import com.xs.xszs.widget.BottomDialog
import java.util.Calendar
import java.util.concurrent.atomic.AtomicReference
import kotlinx.android.synthetic.main.activity_business_auth_v2.*

/**
 * 企业认证（营业执照 + 对公账户）
 */
class BusinessAuthActivityV2 : UenLoadingActivity() {
    // Assigned in initView; the fetch callbacks, updateData and onActivityResult all read it, so
    // nothing may touch it before initView runs.
    internal lateinit var viewModel: BusinessAuthViewModel
    // Read only when request code 1 returns, so it must already hold the capture target by then or
    // the camera photo is dropped.
    internal var imageUri: Uri? = null
    // The latest picker built by pickDateDialog; each call replaces it.
    internal var pvCustomTime: TimePickerView? = null

    override fun bindLayout(): Int {
        return R.layout.activity_business_auth_v2
    }

    override fun initView() {
        // Created before anything else in initView because the fetch callback and the handlers
        // below read viewModel.
        viewModel = ViewModelProvider.AndroidViewModelFactory(application).create(BusinessAuthViewModel::class.java)
        setTitleText("企业认证")
        initPhotoError()
        EditFormatUtil.bankCardNumAddSpace(et_bank_no_add_bank)
        //已提交的企业认证信息回填
        viewModel.fetch({
            // A SUCCESS status leaves this form for the status screen; any other status refills
            // the fields, and the empty failure lambda leaves the form blank.
            if (viewModel.status.value == BusinessAuthStatusActivity.SUCCESS) {
                BusinessAuthStatusOpen(this).invoke()
            } else {
                updateData()
            }
        }, {})
        //营业执照
        fl_business_license.click(BusinessLicensePhotoClick(this))
        tv_re_upload1.click(BusinessLicenseReuploadClick(this))
        et_business_auth_name.addTextChangedListener(BusinessLicenseNameWatcher(this))
        et_business_auth_no.addTextChangedListener(BusinessLicenseNumberWatcher(this))
        et_business_owner_name.addTextChangedListener(BusinessOwnerNameWatcher(this))
        //经营期限
        rl_business_period.click(BusinessPeriodClick(this))
        //对公账户
        et_business_account_name.addTextChangedListener(BusinessAccountNameWatcher(this))
        et_bank_no_add_bank.addTextChangedListener(BusinessCardNumberWatcher(this))
        tv_business_bank_type.click(BusinessBankChooseClick(this))
        tv_business_bank_branch.click(BusinessBankBranchClick(this))
        // A null Editable stores null; trim only strips the ends, so spaces inside the number are
        // kept.
        et_business_mobile.addTextChangedListener(object : com.xs.xszs.bean.CommonTextWatcher {
            override fun afterTextChanged(s: android.text.Editable?) {
                viewModel.reservedMobile.value = s?.toString()?.trim()
            }
        })
        //提交
        btn_business_auth_submit.click(BusinessAuthSubmitClick(this))
    }

    private fun updateData() {
        // A null or blank licenseUrl skips both the image and the recognised-info block; the bank
        // fields below are filled either way.
        if (!viewModel.licenseUrl.value.isNullOrBlank()) {
            iv_business_license.showImage(viewModel.licenseUrl.value)
            BusinessLicenseInfoShow(this).invoke()
        }
        // These are written unconditionally, and a null value shows as empty text.
        et_business_account_name.setText(viewModel.accountName.value)
        et_bank_no_add_bank.setText(viewModel.cardNo.value)
        tv_business_bank_type.text = viewModel.bankName.value
        tv_business_bank_branch.text = viewModel.bankBranchName.value
    }

    /**
     * 营业执照照片选择
     * */
    internal fun showPicChoose() {
        BottomDialog(this, R.layout.dialog_business_auth_tips).handle(BusinessLicenseDialogSetup(this)).show()
    }

    /**
     * 营业执照识别
     * */
    internal fun bankCardRecognition() {
        // Reads the shared CameraResult at call time, so the chosen photo must already be stored
        // there. The success lambda shows the bitmap from the same place, then the license info.
        viewModel.licenseRecognition(CameraResult.base64) {
            iv_business_license.setImageBitmap(CameraResult.bitmap)
            BusinessLicenseInfoShow(this).invoke()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A cancelled or failed result leaves the form unchanged for every request code.
        if (resultCode != Activity.RESULT_OK) return
        when (requestCode) {
            // 0 is an album pick, and the content URI comes from the result intent.
            0 -> data?.data?.let { uploadPictures(it, BusinessAlbumPhotoUploaded(this)) }
            // 1 is a camera capture; the result intent is not read and the photo is taken from
            // imageUri.
            1 -> imageUri?.let { uploadPictures(it, BusinessCameraPhotoUploaded(this)) }
            //开户银行
            256 -> {
                // A missing extra ends handling here, before any field is touched.
                val model = data?.getSerializableExtra("model") as DataModel? ?: return
                // A different bank invalidates the chosen branch, so its name is cleared in both
                // the view model and the screen; choosing the same bank again keeps it.
                if (viewModel.bankName.value != model.bankName) {
                    viewModel.bankBranchName.value = ""
                    tv_business_bank_branch.text = ""
                }
                viewModel.parentBankNo.value = model.parentBankNo
                viewModel.bankName.value = model.bankName
                // bankNo is written by both the bank result and the branch result, and the later
                // one wins: choosing a branch and then a bank leaves model.bankNo instead of the
                // branch value.
                viewModel.bankNo.value = model.bankNo
                viewModel.bankCode.value = model.bankCode
                tv_business_bank_type.text = model.bankName
            }
            //开户支行
            100 -> {
                viewModel.bankNo.value = data?.getStringExtra("bankBranch")
                viewModel.bankBranchName.value = data?.getStringExtra("bankBranchName")
                tv_business_bank_branch.text = viewModel.bankBranchName.value
            }
        }
    }


    private fun initPhotoError() {
        // Installs a VM policy built from a fresh builder.
        val builder = StrictMode.VmPolicy.Builder()
        StrictMode.setVmPolicy(builder.build())
        builder.detectFileUriExposure()
    }

    /**
     * 经营期限选择器
     * */
    internal fun pickDateDialog() {
        // Holders shared by the builder callbacks and the tab, confirm and long-term handlers,
        // which are created before the layout callback has found the views.
        val tvdStartTime = AtomicReference<TextView?>()
        val tvdEndTime = AtomicReference<TextView?>()
        val tvdLongTime = AtomicReference<TextView?>()
        // typeTime names the active tab ("0" for start, "1" for end, the values given to the tab
        // handlers), and changeTime keeps the wheel's latest date.
        val typeTime = AtomicReference<String?>()
        val changeTime = AtomicReference<String?>()
        // One Calendar, set to the current time, serves as the wheel's initial date and is shared
        // with both tab handlers.
        val selectedDate = Calendar.getInstance()
        val pvTime = TimePickerBuilder(this) { _, _ ->
            viewModel.startTime.value = tvdStartTime.get()?.text?.trim()?.toString()
            viewModel.endTime.value = tvdEndTime.get()?.text?.trim()?.toString()
            tv_business_period.text = "${viewModel.startTime.value} - ${viewModel.endTime.value}"
        }.setLayoutRes(R.layout.pickerview_custom_time_v2) { v ->
            tvdStartTime.set(v.findViewById<TextView>(R.id.tv_start_time))
            tvdEndTime.set(v.findViewById<TextView>(R.id.tv_end_time))
            tvdLongTime.set(v.findViewById<TextView>(R.id.tv_long_time))
            val vLeft = v.findViewById<View>(R.id.v_start_time)
            val vRight = v.findViewById<View>(R.id.v_end_time)
            // On reopening, the picker shows earlier choices in place of the layout's default
            // texts.
            if (!viewModel.startTime.value.isNullOrBlank()) tvdStartTime.get()?.text = viewModel.startTime.value
            if (!viewModel.endTime.value.isNullOrBlank()) tvdEndTime.get()?.text = viewModel.endTime.value
            v.findViewById<TextView>(R.id.tv_title).text = "选择经营期限"
            v.findViewById<TextView>(R.id.tv_bill_cancel).click(BusinessPeriodDialogCancelClick(this))
            v.findViewById<TextView>(R.id.tv_bill_confirm).click(BusinessPeriodDialogConfirmClick(tvdStartTime, tvdEndTime, this))
            v.findViewById<LinearLayout>(R.id.ll_start_time).click(BusinessPeriodStartTabClick(tvdLongTime, typeTime,
                "0", vLeft, vRight, tvdStartTime, tvdEndTime, selectedDate, changeTime, "长期", this))
            v.findViewById<LinearLayout>(R.id.ll_end_time).click(BusinessPeriodEndTabClick(tvdLongTime, typeTime,
                "1", vLeft, vRight, tvdStartTime, tvdEndTime, "长期", selectedDate, this, changeTime))
            tvdLongTime.get()?.click(BusinessPeriodLongTermClick(tvdLongTime, this, tvdEndTime, "长期"))
        }.setTimeSelectChangeListener {
            // A wheel change is formatted like "2024-05-09" and goes only to the active tab's
            // text. While typeTime is still null, it is stored in changeTime but not shown.
            changeTime.set(DateUtils.date2String(it, "yyyy-MM-dd"))
            if (typeTime.get() == "0") {//开始
                tvdStartTime.get()?.text = changeTime.get()
            } else if (typeTime.get() == "1") {//结束
                // Picking a concrete end date greys the long-term label.
                tvdLongTime.get()?.setTextColor(takeColor(this, R.color.c999999))
                tvdEndTime.get()?.text = changeTime.get()
            }
        }.setType(booleanArrayOf(true, true, true, false, false, false))
        // Stored so handlers holding the activity can reach the open picker.
        pvCustomTime = pvTime.setTextColorOut(takeColor(this, R.color.c999999))
            .setTextColorCenter(takeColor(this, R.color.c404040))
            .setDate(selectedDate)
            .build()
        pvCustomTime?.show()
    }
}
