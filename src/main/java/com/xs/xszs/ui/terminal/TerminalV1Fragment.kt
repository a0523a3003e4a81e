/*
 * Shows a terminal screen for one shop: newInstance puts the shop id into the arguments bundle,
 * and initView reads it back into shopId and logs it.
 */
package com.xs.xszs.ui.terminal

import android.os.Bundle
import android.view.View
import com.htwt.xszs.R
import com.xs.template.base.BaseFragment
import com.xs.template.utils.KLog

class TerminalV1Fragment : BaseFragment() {

    private var shopId: String? = null

    companion object {
        /**
         * Create the fragment through this so the id is kept in its arguments when the fragment is
         * recreated.
         */
        fun newInstance(shopId: String) : TerminalV1Fragment {
            val bundle = Bundle()
            val fragment = TerminalV1Fragment()
            bundle.putString("shopId", shopId)
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun getLayoutId(): Int = R.layout.fragment_terminal_v1

    override fun initView(view: View) {
        arguments?.let {
            // Stays null if the bundle lacks the "shopId" key.
            shopId = it.getString("shopId")
            KLog.d("BaseFragment", "v1 shopId = $shopId")
        }
        activity
    }


}
