/*
 * Single stateless no-op handler; invoking it, even with a null view, does nothing.
 */
package com.xs.xszs.ui.agent.small

import android.view.View

internal object SmallAuthIgnoredOverlayClick: (View?) -> Unit {

    override fun invoke(it: View?) {
        // Click does nothing
    }
}
