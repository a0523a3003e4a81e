/*
 * A screen that only sets its layout and the title "填写商户信息".
 */
package com.xs.xszs.ui.merchants

import com.htwt.xszs.R
import com.xs.xszs.base.UenLoadingActivity

class MerchantInformationResultsActivity : UenLoadingActivity() {

    override fun bindLayout(): Int = R.layout.activity_merchant_information_results

    override fun initView() {
        setTitleText("填写商户信息")
    }

}
