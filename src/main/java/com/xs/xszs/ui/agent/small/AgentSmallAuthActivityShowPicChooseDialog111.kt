package com.xs.xszs.ui.agent.small

import android.net.Uri

internal class AgentSmallAuthActivityShowPicChooseDialog111(private val activity: AgentSmallAuthActivity) : (Uri) -> Unit {
    override fun invoke(path: Uri) {
        activity.uploadPictures(
                path,
                AgentSmallAuthActivityShowPicChooseDialog1111(
                        activity
                )
        )
    }
}
