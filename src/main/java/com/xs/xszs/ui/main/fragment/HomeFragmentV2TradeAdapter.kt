/*
 * List adapter that binds each trade info entry to the item_home_trade layout. Each row gets a
 * blue or yellow background based on its type. Its four text fields are copied straight from the
 * entry's first to fourth values. The tips line is kept visible except for the salesman role.
 */
package com.xs.xszs.ui.main.fragment

import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import com.htwt.xszs.R
import com.xs.template.base.BaseAdapter
import com.xs.xszs.bean.HomeTradeInfo
import com.xs.xszs.util.isSalesmanRole

class HomeFragmentV2TradeAdapter : BaseAdapter<HomeTradeInfo>() {
    override fun getLayoutId(viewType: Int): Int = R.layout.item_home_trade

    override fun onBindViewHolderImpl(holder: BaseAdapter.BaseViewHolder, position: Int, info: HomeTradeInfo) {
        // All getView results are used through safe calls, so a view that is missing skips its
        // step instead of throwing.
        val tvTradeContainer = holder.getView<LinearLayout>(R.id.ll_trade_item)
        val tvTodayTitle = holder.getView<TextView>(R.id.home_trade_tv_today_title)
        val tvTodayNumber = holder.getView<TextView>(R.id.home_trade_tv_today_number)
        val tvYesterDayNumber = holder.getView<TextView>(R.id.home_trade_tv_yesterday_title_number)
        val taTips = holder.getView<TextView>(R.id.home_trade_tv_tips)
        // Only type "01" gets the blue background, and any other type, null included, gets yellow.
        if (info.type == "01") {
            tvTradeContainer?.setBackgroundResource(R.drawable.ic_home_trade_bg_blue)
        } else {
            tvTradeContainer?.setBackgroundResource(R.drawable.ic_home_trade_bg_yellow)
        }
        tvTodayTitle?.text = info.firstValue
        tvTodayNumber?.text = info.secondValue
        tvYesterDayNumber?.text = info.threeValue
        taTips?.text = info.fourValue
        // INVISIBLE rather than GONE keeps the tips line's space in the layout. Both branches set
        // visibility explicitly, so the result depends only on the current role.
        if (isSalesmanRole()) {
            taTips?.visibility = View.INVISIBLE
        } else {
            taTips?.visibility = View.VISIBLE
        }
    }
}
