package com.xs.xszs.ui.main.fragment

import com.xs.xszs.bean.TradeDataBean

class HomeFragmentV2GetActClosure1x1(val fragment: HomeFragmentV2) : (TradeDataBean?) -> Unit {

    override fun invoke(bean: TradeDataBean?) {
        fragment.yesTradeActivity(bean)
    }
}
