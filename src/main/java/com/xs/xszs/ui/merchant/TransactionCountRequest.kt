/*
 * A suspend function object that asks the view model's repository for transaction counts over a
 * date range, one page at a time.
 */
package com.xs.xszs.ui.merchant

import com.xs.template.bean.CommonResponseV1
import com.xs.xszs.bean.QeryTransNumResponseBean
import com.xs.xszs.bean.QueryTransNumRequestBean
import com.xs.xszs.bean.QueryTransNumRequestPageBean
import com.xs.xszs.bean.QueryTransNumRequestTimeBean

internal class TransactionCountRequest(
    private val dateUnit: String,
    private val startDate: String,
    private val endDate: String,
    private val page: Int,
    private val model: ExpandableSortViewModel
) : suspend () -> CommonResponseV1<QeryTransNumResponseBean> {
    /**
     * Unlike the device-binding request, this sends the date unit as the raw string inside a time
     * bean rather than as a flag, and the page size is fixed at 10.
     */
    override suspend fun invoke(): CommonResponseV1<QeryTransNumResponseBean> =
        model.repoRepository.queryTransNum(
            QueryTransNumRequestBean(
                QueryTransNumRequestTimeBean(dateUnit, startDate, endDate),
                QueryTransNumRequestPageBean(page, 10)
            )
        )
}
