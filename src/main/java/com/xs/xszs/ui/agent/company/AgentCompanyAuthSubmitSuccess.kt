/*
 * Handles the submit response. applyStatus "1" means success; anything else, including a null
 * bean, shows applyResult as a toast. On success the shop's cached licence is removed and the
 * stores-info screen opens for the two *_all auth types. The activity then returns RESULT_OK and
 * finishes.
 */
package com.xs.xszs.ui.agent.company

import android.app.Activity
import com.xs.template.ext.showToast
import com.xs.xszs.base.DataCacheManager
import com.xs.xszs.bean.CompanyLicenseRequest
import com.xs.xszs.bean.SmallVBean
import org.jetbrains.anko.internals.AnkoInternals

internal class AgentCompanyAuthSubmitSuccess(
    private val activity: AgentCompanyAuthActivity,
    private val data: CompanyLicenseRequest,
) : (SmallVBean?) -> Unit {
    override fun invoke(bean: SmallVBean?) {
        if (bean?.applyStatus == "1") {
            // This value is non-blank and not "3", so the cache branch in
            // AgentCompanyAuthShopDataLoaded no longer applies to this activity.
            activity.spotCheckStatus = "防止销毁缓存数据"
            if (DataCacheManager.get<Any>("buss_license_" + activity.shopId) != null) {
                DataCacheManager.remove("buss_license_" + activity.shopId)
            }
            if (activity.authType == "individual_all" || activity.authType == "company_all") {
                // settleAccountType comes from the submitted request rather than from the
                // activity.
                AnkoInternals.internalStartActivity(
                    activity,
                    AgentCompanyStoresInfoActivity::class.java,
                    arrayOf(
                        "process_type" to activity.authType,
                        "shopId" to activity.shopId,
                        "shopProperty" to activity.shopProperty,
                        "settleAccountType" to data.settleAccountType
                    )
                )
            }
            activity.setResult(Activity.RESULT_OK)
            activity.finish()
        } else {
            showToast(bean?.applyResult)
        }
    }
}
