/*
 * Forwards an optional opening-count bean, null included, to the fragment's yesOpenNumActivity.
 */
package com.xs.xszs.ui.main.fragment

import com.xs.xszs.bean.OpenNumDataBean

class HomeFragmentV2OpeningCountActivityShown(val fragment: HomeFragmentV2) : (OpenNumDataBean?) -> Unit {

    override fun invoke(bean: OpenNumDataBean?) {
        fragment.yesOpenNumActivity(bean)
    }
}
