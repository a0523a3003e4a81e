/*
 * One screen edits a single business contact field: the contact name, phone or email, chosen by
 * the int extra under JUMP_TYPE. initView sets the title, hint, input rules and current value from
 * AppConfig for that field, then wires the right-hand title button. On tap, the trimmed text is
 * copied into the matching UserInfoModel field, checked, and sent through updateAgentBasicInfo.
 * AppConfig changes and the screen closes only in the success callback.
 */
package com.xs.xszs.ui.main.userinfo

import android.text.InputFilter
import android.text.InputType
import androidx.lifecycle.ViewModelProvider
import com.xs.template.ext.showToast
import com.xs.template.ext.takeColor
import com.xs.template.utils.VerifyUtils
import com.xs.template.widget.CustomToast
import com.xs.xszs.base.UenLoadingActivity
import com.xs.xszs.base.XsConstant.AppConfig
import com.xs.xszs.util.checkPhoneV2
import kotlinx.android.synthetic.main.activity_user_details.*
import org.greenrobot.eventbus.EventBus

class UserDetailsActivity :UenLoadingActivity(){
    companion object{
        //业务联系人
        const val JUMP_CONTACT  = 0
        //业务联系电话
        const val JUMP_PHONE    = 1
        //业务联系邮箱
        const val JUMP_EMAIL    = 2

        const val JUMP_TYPE     = "jumpType"
    }

    /**
     * Chooses both the setup branch in initView and the save branch in the click handler, so the
     * two stay in step; a value outside 0 to 2 matches neither.
     */
    private var type = JUMP_CONTACT

    private lateinit var viewModel: UserInfoModel

    override fun initView() {
        // create() builds a fresh instance directly instead of getting one held by a
        // ViewModelProvider store.
        viewModel   = ViewModelProvider.AndroidViewModelFactory(application).create(UserInfoModel::class.java)
        setRightTitleText("完成")
        setRightTitleColor(takeColor(this, com.htwt.xszs.R.color.c404040))

        // A missing intent or extra falls back to 0, which is JUMP_CONTACT.
        type = intent?.getIntExtra(JUMP_TYPE,JUMP_CONTACT) ?: 0
        when(type){
            JUMP_CONTACT->{
                setTitleText("设置业务联系人")
                etContent.setHint("请输入业务联系人")
                etContent.setText(AppConfig.busContact)
            }
            JUMP_PHONE->{
                setTitleText("联系人手机号")
                etContent.setHint("请输入联系人手机号")
                etContent.inputType = InputType.TYPE_CLASS_PHONE
                // Caps input at 11 characters, so longer pasted text is cut before checkPhoneV2
                // sees it.
                etContent.filters = arrayOf(InputFilter.LengthFilter(11))
                etContent.setText(AppConfig.busPhone)
            }
            JUMP_EMAIL->{
                setTitleText("联系邮箱")
                etContent.setHint("请输入联系邮箱")
                etContent.setText(AppConfig.email)
            }
        }

        initListener()
    }

    private fun initListener() {
        setRightClick {
            when(type){
                JUMP_CONTACT->{
                    val content = etContent.text.trim().toString()
                    // The model value is set before the empty check, so it can hold an empty
                    // string even when the request is not sent.
                    viewModel.busContact.value = content
                    if(content.isEmpty()) return@setRightClick showToast("请先填写业务联系人", CustomToast.INFO)
                    // The failure callback is empty, so on failure there is no toast and AppConfig
                    // keeps its old value.
                    viewModel.updateAgentBasicInfo({
                        showToast(it,CustomToast.SUCCESS)
                        AppConfig.busContact = content
                        finish()
                    }, {})
                }
                JUMP_PHONE->{
                    val content = etContent.text.trim().toString()
                    viewModel.busPhone.value = content
                    if(content.isEmpty()) return@setRightClick showToast("请先填写联系人手机号", CustomToast.INFO)
                    if(!content.checkPhoneV2()) return@setRightClick showToast("手机号输入有误", CustomToast.INFO)
                    viewModel.updateAgentBasicInfo({
                        showToast(it,CustomToast.SUCCESS)
                        AppConfig.busPhone = content
                        finish()
                    }, {})
                }
                JUMP_EMAIL->{
                    val content = etContent.text.trim().toString()
                    viewModel.email.value = content
                    if(content.isEmpty()) return@setRightClick showToast("请先填写邮箱", CustomToast.INFO)
                    if(!VerifyUtils.checkEmail(content)) return@setRightClick showToast("邮箱输入有误", CustomToast.INFO)
                    viewModel.updateAgentBasicInfo({
                        showToast(it,CustomToast.SUCCESS)
                        AppConfig.email = content
                        finish()
                    }, {})
                }
            }
            // Skipped when a check returns early from the lambda, but otherwise posted right after
            // the update call, whatever its outcome, and also for an unmatched type.
            EventBus.getDefault().post("userinfo")
        }
    }

    override fun bindLayout(): Int {
        // This layout must provide the etContent view used above.
        return com.htwt.xszs.R.layout.activity_user_details
    }
}
