/*
 * Shows the outcome screen after a merchant's information has been submitted, with its content and
 * next step chosen by the status passed in the launching intent. initView reads the title, status
 * and shop id extras, sets the title, and then fills the status text, description and icon for the
 * matching status. For the small, company and individual statuses, both the completion button and
 * back() open BusinessInformationActivity with that shop id and a one-letter shop_type before
 * leaving. The status is stored in a field so that back() can repeat the same choice later.
 */
package com.xs.xszs.ui.agent

import android.view.View
import com.htwt.xszs.R
import com.xs.template.ext.click
import com.xs.template.ext.hide
import com.xs.template.ext.show
import com.xs.xszs.base.UenLoadingActivity
import com.xs.xszs.ui.merchants.BusinessInformationActivity
import kotlinx.android.synthetic.main.activity_commit_status.*
import org.jetbrains.anko.startActivity

class CommitStatusActivity : UenLoadingActivity() {

    /**
     * Status codes are compared with the "status" extra, while TITLE and STATUS are the extra keys
     * that callers supply.
     */
    companion object {
        const val SMALL = "0"// 小微商户
        const val COMPANY = "1"// 公司
        const val CHANGE = "2"
        const val INDIVIDUAL = "3"// 个体
        const val TITLE = "title"
        const val STATUS = "status"
    }

    /**
     * Set in initView and read again in back(), so back() depends on initView having run first.
     */
    private var status = ""
    private var shopId = ""
    override fun bindLayout(): Int = R.layout.activity_commit_status

    override fun initView() {
        // A missing extra becomes an empty string, so an absent status falls through to the else
        // branch and an absent shopId is passed on as "".
        val title = intent?.getStringExtra(TITLE) ?: ""
        status = intent?.getStringExtra(STATUS) ?: ""
        shopId =  intent?.getStringExtra("shopId") ?: ""

        // Turning off swipe-back leaves the back() override as the other way off this screen
        // besides the button.
        setSwipeBackEnable(false)
        if (title.isNotEmpty()) {
            setTitleText(title)
        } else {
            setTitleText("商户信息")
        }
        when (status) {
            SMALL -> {
                tv_auth_status.text = "小微商户开通"
                tv_desc_auth_status.show()
                tv_desc_auth_status.text = "请告知商户登录微付猫进行人脸验证完成商家服务开通"
                iv_auth_status.setImageResource(R.drawable.ic_auth_success)
                // Opens the information screen with shop_type "T" and then finishes this activity,
                // which removes it from the back stack.
                btn_auth_complete.click {
                    startActivity<BusinessInformationActivity>(
                        "shop_id" to shopId,
                        "shop_type" to "T"
                    )
                    finish()
                }
                return
            }
            COMPANY -> {
                tv_auth_status.text = "商户开通"
                tv_desc_auth_status.show()
                tv_desc_auth_status.text = "平台审核预计1-3个工作日，审核通过后请告知商户登录微付猫进行人脸验证完成商家服务开通。"
                iv_auth_status.setImageResource(R.drawable.ic_auth_success)
                btn_auth_complete.click {
                    startActivity<BusinessInformationActivity>(
                        "shop_id" to shopId,
                        "shop_type" to "E"
                    )
                    finish()
                }
                return
            }
            // CHANGE shows the same text as COMPANY, but its button only finishes and starts no
            // further screen.
            CHANGE -> {
                tv_auth_status.text = "商户开通"
                tv_desc_auth_status.show()
                tv_desc_auth_status.text = "平台审核预计1-3个工作日，审核通过后请告知商户登录微付猫进行人脸验证完成商家服务开通。"
                iv_auth_status.setImageResource(R.drawable.ic_auth_success)
                btn_auth_complete.click {
                    finish()
                }
                return
            }
            INDIVIDUAL -> {
                tv_auth_status.text = "商户开通"
                tv_desc_auth_status.show()
                tv_desc_auth_status.text = "平台审核预计1-3个工作日，审核通过后请告知商户登录微付猫进行人脸验证完成商家服务开通。"
                iv_auth_status.setImageResource(R.drawable.ic_auth_success)
                btn_auth_complete.click {
                    startActivity<BusinessInformationActivity>(
                        "shop_id" to shopId,
                        "shop_type" to "P"
                    )
                    finish()
                }
                return
            }
            else -> {
                // Any other status, including an empty one, hides the description.
                tv_auth_status.text = "商户开通"
                tv_desc_auth_status.hide()
                iv_auth_status.setImageResource(R.drawable.ic_auth_success)
                btn_auth_complete.click {
                    finish()
                }
            }
        }
    }

    /**
     * Follows initView's mapping: SMALL, COMPANY and INDIVIDUAL open the information screen with
     * shop_type T, E or P before delegating to super.back, while CHANGE and every other status
     * only delegate.
     */
    override fun back(view: View) {
        when (status) {
            SMALL -> {
                startActivity<BusinessInformationActivity>("shop_id" to shopId,"shop_type" to "T")
            }
            COMPANY -> {
                startActivity<BusinessInformationActivity>("shop_id" to shopId,"shop_type" to "E")
            }
            INDIVIDUAL -> {
                startActivity<BusinessInformationActivity>("shop_id" to shopId,"shop_type" to "P")
            }
        }
        super.back(view)
    }

}
