/*
 * Fills the company auth screen once shop data arrives. It shows the shop name and business type
 * and stores the mcc fields and the authorization template URL. It then chooses which source
 * populates the form and refreshes the button.
 */
package com.xs.xszs.ui.agent.company

import android.widget.TextView
import com.htwt.xszs.R
import com.xs.xszs.base.DataCacheManager
import com.xs.xszs.bean.SmallVRequest

internal class AgentCompanyAuthShopDataLoaded(
    private val activity: AgentCompanyAuthActivity,
) : (SmallVRequest?) -> Unit {
    override fun invoke(request: SmallVRequest?) {
        activity.findViewById<TextView>(R.id.tv_shop_name).text = activity.shopName
        activity.findViewById<TextView>(R.id.tv_business_type).let {
            it.text = request?.mccName
        }
        activity.authViewModel.mccCode.value = request?.mccCode
        activity.authViewModel.mccName.value = request?.mccName
        activity.authViewModel.authorizationTmpUrl.value = request?.authorizationTmpUrl
        // When spotCheckStatus is blank or "3", the licence cached under "buss_license_" plus
        // shopId is used instead of the server request, and its non-blank mcc values replace the
        // server ones. With no cache entry, updateData is not called at all. For any other status,
        // the server request is applied directly.
        if (activity.spotCheckStatus.isNullOrBlank() || activity.spotCheckStatus == "3") {
            val license: SmallVRequest? = DataCacheManager.get("buss_license_" + activity.shopId)
            if (license != null) {
                activity.updateData(license)
                if (!license.mccCode.isNullOrBlank()) {
                    activity.authViewModel.mccCode.value = license.mccCode
                }
                if (!license.mccName.isNullOrBlank()) {
                    activity.authViewModel.mccName.value = license.mccName
                    activity.findViewById<TextView>(R.id.tv_business_type).text = license.mccName
                }
            }
        } else {
            activity.updateData(request)
        }
        activity.refreshBtn()
    }
}
