/*
 * Holds the state of a company merchant authorization form and runs its network calls through
 * apiCall and XsApiRepository. Form values live in MutableLiveData fields that screens can read
 * and write. getAcc downloads the MCC catalogue once, groups it into the three-level mccMaps tree,
 * and flattens that tree into three index-aligned name lists. getMccCode later turns a chosen name
 * back into its code. The submit methods disable the passed RoundButton while a request is in
 * flight and hand the result to caller callbacks.
 */
package com.xs.xszs.ui.agent.company

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.kproduce.roundcorners.RoundButton
import com.xs.template.bean.ErrorMessage
import com.xs.template.ext.apiCall
import com.xs.template.utils.KLog
import com.xs.xszs.bean.CompanyLicenseRequest
import com.xs.xszs.bean.CompanyStoresRequest
import com.xs.xszs.bean.IdentityBean
import com.xs.xszs.bean.LicenseIdentityResponse
import com.xs.xszs.bean.MCCInfo
import com.xs.xszs.bean.MccItem
import com.xs.xszs.bean.SmallVBean
import com.xs.xszs.net.XsApiRepository

class AgentCompanyAuthViewModel : ViewModel() {
    private val repoRepository = XsApiRepository()
    /**
     * Each field holds one value of the form, such as license data, photo URLs or validity dates,
     * and has no initial value.
     */
    val mccCode = MutableLiveData<String>()
    val mccName = MutableLiveData<String>()
    val licenseNo = MutableLiveData<String>()
    val licenseName = MutableLiveData<String>()
    val licenseUrl = MutableLiveData<String>()
    val licensePerson = MutableLiveData<String>()
    val licenseValidationStart = MutableLiveData<String>()
    val licenseValidationEnd = MutableLiveData<String>()
    val shopHeaderPicUrl = MutableLiveData<String>()
    val cashierDeskPicUrl = MutableLiveData<String>()
    val businessPremisesPicUrl1 = MutableLiveData<String>()
    val businessPremisesPicUrl2 = MutableLiveData<String>()
    val handheldIDCardPicUrl = MutableLiveData<String>()

    fun licenseRecognition(
        data: IdentityBean, onSuccess: (LicenseIdentityResponse) -> Unit,
    ) {
        // Only a success handler is passed, so failures go to apiCall's default handling, and
        // onSuccess is reached through the AgentCompanyLicenseRecognitionSuccess wrapper.
        apiCall(
            call = {
                repoRepository.busLicenseRecognition(data)
            },
            success =
                AgentCompanyLicenseRecognitionSuccess(onSuccess),
        )

    }

    val mccInfo: ArrayList<MCCInfo> =
        ArrayList<MCCInfo>() //MCC码集合
    // mccMaps为mcc列表的分级展示，key[一级code], value[parentCode -> MccItem(code, name)集合]
    val mccMaps: HashMap<String, HashMap<String, ArrayList<MccItem>>> =
        HashMap<String, HashMap<String, ArrayList<MccItem>>>()
    /**
     * Names of the first-level mccMaps keys, in the map's iteration order.
     */
    val mccList1: ArrayList<String> = ArrayList<String>()
    /**
     * Entry i holds the second-level names under mccList1[i].
     */
    val mccList2: ArrayList<List<String>> =
        ArrayList<List<String>>()
    /**
     * Entry i, j holds the item names under mccList2[i][j], so all three lists share index
     * positions.
     */
    val mccList3: ArrayList<List<List<String>>> =
        ArrayList<List<List<String>>>()

    fun getAcc(onSuccess: () -> Unit) {
        // Acts as a cache: once the tree is built, later calls skip the request. If the response
        // or its mccInfos is null, nothing is built and onSuccess is not called.
        if (mccMaps.isNotEmpty()) {
            onSuccess()
            return
        }

        apiCall(
            call = {
                repoRepository.getMccInfo()
            },
            success = { data ->
                data?.mccInfos?.let { mccInfo1 ->

                    mccInfo.clear()
                    mccInfo.addAll(mccInfo1)

                    mccMaps.clear()
                    for (mcc in mccInfo) {
                        val parentCode = mcc.parentCode
                        val name = mcc.name ?: ""
                        val code = mcc.code ?: ""

                        // A null parentCode makes levels null, which matches no branch, so that
                        // entry is dropped.
                        val levels = parentCode?.split("_")
                        when(levels?.size) {
                            // With a one-segment parentCode, the entry's own code becomes a
                            // first-level key.
                            1 -> {
                                if (mccMaps[code] == null)
                                    mccMaps[code] = HashMap()
                            }
                            // With a two-segment parentCode, the code becomes a second-level key
                            // under that parent, with an empty item list.
                            2 -> {
                                if (mccMaps[parentCode] == null)
                                    mccMaps[parentCode] = HashMap()
                                if (mccMaps[parentCode]!![code] == null)
                                    mccMaps[parentCode]!![code] = ArrayList()
                            }
                            3 -> {
                                // For example, parentCode "A_B_C" gives superLevel "A_B"; the item
                                // is appended under the key "A_B_C" inside it.
                                val superLevel = "${levels[0]}_${levels[1]}"
                                if (mccMaps[superLevel] == null)
                                    mccMaps[superLevel] = HashMap()

                                if (mccMaps[superLevel]!![parentCode] == null || mccMaps[superLevel]!![parentCode]!!.isEmpty())
                                    mccMaps[superLevel]!![parentCode] = ArrayList()

                                mccMaps[superLevel]!![parentCode]?.add(MccItem(code, name))
                            }
                        }
                    }

                    KLog.d(mccMaps.toString())

                    // Both loops walk the same unchanged key set, so index i matches across
                    // mccList1, mccList2 and mccList3.
                    for (key1 in mccMaps.keys) {
                        mccList1.add(getMccName(key1))
                    }

                    for (key1 in mccMaps.keys) {
                        val tempName2 = ArrayList<String>()
                        val mccMap2 = mccMaps[key1]!!
                        val tt2 = ArrayList<List<String>>()

                        for (key2 in mccMap2.keys) {
                            val tempName3 = ArrayList<String>()
                            tempName2.add(getMccName(key2))

                            val mccMap3 = mccMap2[key2]
                            for (mi in mccMap3!!) {
                                tempName3.add(mi.name)
                            }
                            tt2.add(tempName3)
                        }

                        mccList3.add(tt2)
                        mccList2.add(tempName2)
                    }

                    onSuccess()
                }
            })
    }

    /**
     * Returns the name of the first mccInfo entry with this code, or "" when none matches or its
     * name is null.
     */
    private fun getMccName(code: String): String {
        mccInfo.firstOrNull { it.code == code }?.let {
            return it.name ?: ""
        }
        return ""
    }

    /**
     * Reverse lookup by name; if names repeat, the first entry's code wins, and "" comes back when
     * nothing matches.
     */
    fun getMccCode(name: String): String {
        mccInfo.firstOrNull { it.name == name }?.let {
            return it.code ?: ""
        }
        return ""
    }

    val settleAccountType = MutableLiveData<String>()

    fun companyLicenseSubmit(data: CompanyLicenseRequest, view: RoundButton, onSuccess: (SmallVBean) -> Unit, onError: ((ErrorMessage) -> Unit)) {
        // The button stays disabled until the request ends, and both the error and success paths
        // enable it again.
        view.isEnabled = false

        apiCall(
            isToast = false,
            call = {
                repoRepository.companyLicenseSubmit(data = data)
            },
            error = {
                view.isEnabled = true
                onError(it)
            },
            success = {
                onSuccess(it)
                view.isEnabled=true
            })
    }

    fun companyStoresSubmit(data: CompanyStoresRequest, view: RoundButton, onSuccess: () -> Unit) {
        // The button is disabled here and passed to both result handlers.
        view.isEnabled = false

        apiCall(
            call = {
                repoRepository.companyStoresSubmit(data = data)
            },
            error =
                AgentCompanyStoresSubmitFailure(view),
            success =
                AgentCompanyStoresSubmitSuccess(onSuccess, view))
    }

    val shopPer = MutableLiveData<String>()
    val certNo = MutableLiveData<String>()
    val nonPerFrontOfIdCard = MutableLiveData<String>()
    val nonPerBackOfIdCard = MutableLiveData<String>()
    val certNoValidationStart = MutableLiveData<String>()
    val certNoValidation = MutableLiveData<String>()
    val certNoAddress = MutableLiveData<String>()
    val authorizationTmpUrl = MutableLiveData<String>()
    val authorizationUrl = MutableLiveData<String>()
    val handheldAuthorizationUrl = MutableLiveData<String>()
}
