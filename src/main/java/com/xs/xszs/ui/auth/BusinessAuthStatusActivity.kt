/*
 * Shows the result of a business verification request. The status string in the launching intent
 * sets the headline, icon, description line and what the single button does. A failed review shows
 * the reason, and its button reopens the verification form. Every other outcome just closes the
 * screen.
 */
package com.xs.xszs.ui.auth

import android.widget.ImageView
import android.widget.TextView
import com.htwt.xszs.R
import com.kproduce.roundcorners.RoundButton
import com.xs.template.ext.click
import com.xs.template.ext.hide
import com.xs.template.ext.show
import com.xs.xszs.base.UenLoadingActivity
import org.jetbrains.anko.startActivity

class BusinessAuthStatusActivity : UenLoadingActivity() {
   companion object {
      /**
       * Status codes are compared as strings, so callers must put them as String extras. An extra
       * of another type reads as null here and falls through to the else branch.
       */
      const val REVIEW = "1"      //审核中
      const val SUCCESS = "0"     //成功
      const val FAIL = "2"        //失败
      const val STATUS = "status"
      const val REASON = "reason"
   }

   override fun bindLayout(): Int = R.layout.activity_auth_status

   override fun initView() {
      setTitleText("企业认证")
      val status = intent?.getStringExtra(STATUS)
      // A missing reason becomes an empty string, so the failure text reads "原因：" rather than
      // "原因：null".
      val reason = intent?.getStringExtra(REASON) ?: ""
      when (status) {
         SUCCESS -> {//成功
            findViewById<TextView>(R.id.tv_auth_status).text = "企业认证成功"
            findViewById<TextView>(R.id.tv_desc_auth_status).hide()
            findViewById<ImageView>(R.id.iv_auth_status).setImageResource(R.drawable.ic_auth_success)

            findViewById<RoundButton>(R.id.btn_auth_complete).click {
               finish()
            }
         }
         REVIEW -> {//审核中
            findViewById<TextView>(R.id.tv_auth_status).text = "信息已提交成功"
            // The description keeps whatever text the layout gives it, because only the failure
            // branch replaces it.
            findViewById<TextView>(R.id.tv_desc_auth_status).show()
            findViewById<ImageView>(R.id.iv_auth_status).setImageResource(R.drawable.ic_auth_success)

            findViewById<RoundButton>(R.id.btn_auth_complete).click {
               finish()
            }
         }
         FAIL -> {//失败
            findViewById<TextView>(R.id.tv_auth_status).text = "审核失败"
            findViewById<ImageView>(R.id.iv_auth_status).setImageResource(R.drawable.ic_auth_fail)
            findViewById<TextView>(R.id.tv_desc_auth_status).text = "原因：$reason"

            findViewById<RoundButton>(R.id.btn_auth_complete).click {
               // Opens the verification form before finishing, so the user lands on a new
               // submission instead of returning to the previous screen.
               startActivity<BusinessAuthActivityV2>()
               finish()
            }
         }
         else -> {
            findViewById<TextView>(R.id.tv_auth_status).text = "企业认证成功"
            findViewById<TextView>(R.id.tv_desc_auth_status).hide()
            findViewById<ImageView>(R.id.iv_auth_status).setImageResource(R.drawable.ic_auth_success)

            findViewById<RoundButton>(R.id.btn_auth_complete).click {
               finish()
            }
         }
      }
   }
}
