/*
 * Runs after a rate update succeeds: opens the commit status screen with a title, a status code
 * and the shop id, chosen by the activity's fromNext value, then finishes the rate activity.
 */
package com.xs.xszs.ui.agent.company

import com.xs.xszs.ui.agent.CommitStatusActivity
import org.jetbrains.anko.startActivity

internal class AgentCompanyRateUpdateSuccess(
    private val activity: AgentCompanyRateAuthActivity
) : () -> Unit {
    override fun invoke() {
        // For example, company_all sends status 1 and small_v sends status 0 with its own title;
        // an unmatched or null fromNext opens no screen.
        when (activity.fromNext) {
            "company_all" -> {//企业跳转
                activity.startActivity<CommitStatusActivity>("title" to "商户信息", "status" to "1", "shopId" to activity.shopId)
            }
            "individual_all" -> {//个体工商户跳转
                activity.startActivity<CommitStatusActivity>("title" to "商户信息", "status" to "3", "shopId" to activity.shopId)
            }
            "company_single", "individual_single" -> {//单商户跳转
                activity.startActivity<CommitStatusActivity>("title" to "商户信息", "status" to "2", "shopId" to activity.shopId)
            }
            "small_v" -> {//小微商户
                activity.startActivity<CommitStatusActivity>("title" to "小微商户开通", "status" to "0", "shopId" to activity.shopId)
            }
        }
        // Reached on every branch, so the rate activity closes even when no status screen was
        // opened.
        activity.finish()
    }
}
