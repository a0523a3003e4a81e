/*
 * Loads and saves an agent's basic info through XsApiRepository, passing each result or
 * ErrorMessage to the callbacks supplied by the caller through apiCall. The three LiveData fields
 * hold the editable contact name, phone and email. updateAgentBasicInfo reads their current
 * values, so they must be set before it is called.
 */
package com.xs.xszs.ui.main.userinfo

import androidx.lifecycle.MutableLiveData
import com.xs.template.base.BaseViewModel
import com.xs.template.bean.ErrorMessage
import com.xs.template.ext.apiCall
import com.xs.xszs.bean.AgentBasicInfoData
import com.xs.xszs.bean.UserInfoChangeRequest
import com.xs.xszs.net.XsApiRepository

/*****************************
 *
 *    包括代理品牌信息、品牌业务联系人姓名、品牌业务联系人手机
 *
 *******************************/
class UserInfoModel : BaseViewModel() {
    private val repoRepository = XsApiRepository()
    /**
     * MutableLiveData.value stays null until it is set, and that null goes into the update request
     * unchanged.
     */
    var busContact = MutableLiveData<String>()
    var busPhone = MutableLiveData<String>()
    var email = MutableLiveData<String>()
    fun fetch(
        onSuccess: (data: AgentBasicInfoData) -> Unit,
        onError:  (error: ErrorMessage) -> Unit)
    {
            // fetch does not write the LiveData fields, so the caller decides what to copy from
            // the returned data.
            apiCall(
                call = { repoRepository.queryAgentBasicInfo() },
                error = { onError(it) },
                success = { onSuccess(it) })
    }
    fun updateAgentBasicInfo(onSuccess: (data: String) -> Unit,
                             onError:  (error: ErrorMessage) -> Unit)
    {
        // The request is built inside the call lambda from whatever the three fields hold at that
        // moment.
        apiCall(
            call = { repoRepository.updateAgentBasicInfo(
                UserInfoChangeRequest(busContact=busContact.value,
                busPhone=busPhone.value,
                email=email.value)
            ) },
            error = { onError(it) },
            success = { onSuccess(it) })
    }


}
