/*
 * Binds each unbound-salesman record to a row: the name, then phone and unbind time behind fixed
 * Chinese label prefixes.
 */
package com.xs.xszs.ui.salesman

import android.widget.TextView
import com.htwt.xszs.R
import com.xs.template.base.BaseAdapter
import com.xs.xszs.bean.AgentBusinessMan

class SalesmanUnBindAdapter : BaseAdapter<AgentBusinessMan>() {
    override fun getLayoutId(viewType: Int): Int = R.layout.item_unbind_salesman

    /**
     * The nullable casts with safe calls skip a field when getView returns null, rather than
     * crashing.
     */
    override fun onBindViewHolderImpl(holder: BaseViewHolder, position: Int, t: AgentBusinessMan) {
        (holder.getView(R.id.tv_name_salesman) as TextView?)?.text = t.bussinessManName
        (holder.getView(R.id.tv_phone_salesman) as TextView?)?.text = "手机号：" + t.userName
        (holder.getView(R.id.tv_time_unbind_salesman) as TextView?)?.text = "解绑时间：" + t.unbindTime
    }

}
