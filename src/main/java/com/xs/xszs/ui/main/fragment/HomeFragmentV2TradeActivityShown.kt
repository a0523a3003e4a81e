/*
 * Forwards an optional trade bean, null included, to the fragment's yesTradeActivity.
 */
package com.xs.xszs.ui.main.fragment

import com.xs.xszs.bean.TradeDataBean

class HomeFragmentV2TradeActivityShown(val fragment: HomeFragmentV2) : (TradeDataBean?) -> Unit {

    override fun invoke(bean: TradeDataBean?) {
        fragment.yesTradeActivity(bean)
    }
}
