/*
 * Activity whose only behaviour is a tap handler on the content text view. Tapping sends a
 * version-update request built from the client version in AppConfig through apiCall, and on
 * success writes the response's string form back into the same view.
 */
package com.xs.template

import android.widget.TextView
import com.xs.template.bean.VersionRequest
import com.xs.template.base.UenBaseActivity
import com.xs.template.config.AppConfig
import com.xs.template.ext.apiCall
import com.xs.template.ext.click
import com.xs.template.net.ApiRepository

class MainActivity : UenBaseActivity() {

    /**
     * Shared repository instance that exposes uenApi for the request below.
     */
    val repoRepository = ApiRepository()

    override fun bindLayout(): Int {
        return R.layout.activity_main
    }

    override fun initView() {
        findViewById<TextView>(R.id.tvContent).click {
            // The call lambda issues the request and the success lambda receives its result as it.
            apiCall(
                call = {
                    repoRepository.uenApi.updateVersion(
                        VersionRequest(
                            AppConfig.clientVersion,
                            "1",
                            ""
                        )
                    )
                },
                success = {
                    findViewById<TextView>(R.id.tvContent).text = it.toString()
                })
        }
    }

}
