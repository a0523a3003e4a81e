/*
 * Moves store info entry to its next step: it clears this shop's cached business photos, opens the
 * settlement screen for company_all or individual_all, or opens the rate screen for small_v, then
 * returns RESULT_OK and finishes.
 */
package com.xs.xszs.ui.agent.company

import android.app.Activity
import com.xs.xszs.base.DataCacheManager
import org.jetbrains.anko.startActivity

internal class AgentCompanyStoresOpenNextStep(
    private val activity: AgentCompanyStoresInfoActivity
) : () -> Unit {
    override fun invoke() {
        // picCheckStatus is set to a non-empty marker string before the cache is cleared and the
        // activity leaves.
        activity.picCheckStatus = "防止页面销毁时,缓存数据"
        // The key joins buss_photos_ with the shop id, so shop id 42 gives buss_photos_42; removal
        // happens only when an entry exists.
        if (DataCacheManager.get<Any>("buss_photos_" + activity.shopId) != null){
            DataCacheManager.remove("buss_photos_" + activity.shopId)
        }
        // Any other authType opens no screen but still reaches the result and finish below.
        when (activity.authType) {
            "company_all", "individual_all" -> {
                activity.startActivity<AgentCompanyAuthSettlementActivity>(
                    "shopId" to activity.shopId,
                    "shopProperty" to activity.shopProperty,
                    "settleAccountType" to activity.settleAccountType,
                    "process_type" to activity.authType
                )
            }
            "small_v" -> {
                activity.startActivity<AgentCompanyRateAuthActivity>(
                    "shopId" to activity.shopId,
                    "shopName" to activity.shopName,
                    "from" to activity.authType
                )
            }
        }
        // The result is set before finish so that the calling screen receives RESULT_OK.
        activity.setResult(Activity.RESULT_OK)
        activity.finish()
    }
}
