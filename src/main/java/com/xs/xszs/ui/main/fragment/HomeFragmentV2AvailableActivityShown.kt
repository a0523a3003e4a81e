/*
 * Reacts to an optional activity-status bean by its flag. A flag of "Y" hands the bean to the
 * fragment's notActivity. Any other flag, and a null bean, hides both activity layouts.
 */
package com.xs.xszs.ui.main.fragment

import com.htwt.xszs.R
import com.kproduce.roundcorners.RoundLinearLayout
import com.xs.template.ext.hide
import com.xs.xszs.bean.OpenActBean

class HomeFragmentV2AvailableActivityShown(private val fragment: HomeFragmentV2) : (OpenActBean?) -> Unit {

    override fun invoke(bean: OpenActBean?) {
        // A null bean makes bean?.flag null, which falls through to the else branch.
        when (bean?.flag) {
            "Y" -> {
                fragment.notActivity(bean)
            }
            "N" -> {
                // fragment.view!! throws if the fragment has no view yet, so this handler must
                // only run while the view exists.
                fragment.view!!.findViewById<RoundLinearLayout>(
                    R.id.ll_not_activity
                ).apply { hide() }
                fragment.view!!.findViewById<RoundLinearLayout>(
                    R.id.ll_activity
                ).apply { hide() }
            }
            else -> {
                fragment.view!!.findViewById<RoundLinearLayout>(
                    R.id.ll_not_activity
                ).apply { hide() }
                fragment.view!!.findViewById<RoundLinearLayout>(
                    R.id.ll_activity
                ).apply { hide() }
            }
        }
    }
}
