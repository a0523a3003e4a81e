/*
 * A screen that starts verification of a public bank account from a BankPubCheckRequest passed in
 * the intent. Tapping verifyy moves status from TO_VERIFY to VERIFYING, restyles the text and
 * button, and calls commonCardCheck. While verifying, the back icon and the hardware back key are
 * ignored. Either callback may open AgentCompanyRateAuthActivity when a shopProperty extra is
 * present. Both callbacks close the screen.
 */
package com.xs.xszs.ui.agent.company

import android.view.KeyEvent
import androidx.lifecycle.ViewModelProvider
import com.htwt.xszs.R
import com.xs.template.base.UenBaseActivity
import com.xs.template.ext.click
import com.xs.template.ext.showToast
import com.xs.template.ext.takeColor
import com.xs.template.widget.CustomToast
import com.xs.xszs.bean.BankPubCheckRequest
import com.xs.xszs.bean.TerminalPageStartBind
import com.xs.xszs.ui.card.AddPubCardViewModel
import kotlinx.android.synthetic.main.activity_pubcard_verify.*
import org.greenrobot.eventbus.EventBus
import org.jetbrains.anko.startActivity

class PubCardVerifyActivity : UenBaseActivity() {

    private lateinit var cardModel: AddPubCardViewModel

    override fun bindLayout() = R.layout.activity_pubcard_verify

    /**
     * Holds TO_VERIFY or VERIFYING. It decides whether back is allowed and whether a tap on
     * verifyy starts a request.
     */
    var status =0 //0 发起  1公有账号验证中

    override fun initView() {

        hideTitle()
        cardModel = ViewModelProvider.AndroidViewModelFactory(application)
                .create(AddPubCardViewModel::class.java)

        ivBack.click{
            // The back icon only closes the screen before verification starts.
            if(status==TO_VERIFY){
                finish()
            }
        }

        // The INFO extra must hold a BankPubCheckRequest for this cast to succeed.
        val info=intent.getSerializableExtra(PubCardVerifyActivity.INFO) as BankPubCheckRequest

        val shopProperty=intent.getStringExtra("shopProperty")

        val shopName=intent.getStringExtra("shopName")
        val from = intent.getStringExtra("from")


        val shopId=info.shopId

        verifyy.click{
            // Status changes before the request, so further taps do nothing while the check runs.
            if(status==TO_VERIFY){
                status=VERIFYING

                titlee.text="对公账户校验中"
                contentt.text="对公账户代付验证中，等待验证"
                verifyy.setTextColor(takeColor(R.color.c4cFFFFFF))
                verifyy.setBackgroundResource(R.drawable.shape_bg_f5_23dp_disable)

                // The first callback shows a success toast and always posts
                // TerminalPageStartBind(true). The second posts TerminalPageStartBind(false) only
                // when shopProperty is non-blank.
                cardModel.commonCardCheck(info,{
                    showToast("操作成功", CustomToast.SUCCESS)

                    // Only a non-null, non-blank shopProperty leads on to the rate auth screen
                    // with shop id, name and from.
                    if(shopProperty!=null && !shopProperty.isBlank()) {

                        startActivity<AgentCompanyRateAuthActivity>(
                            "shopId" to shopId,
                            "shopName" to shopName,
                            "from" to from
                        )

                    }
                    EventBus.getDefault().post(TerminalPageStartBind(true))
                    finish()
                },{
                    if(shopProperty!=null && !shopProperty.isBlank()) {

                        startActivity<AgentCompanyRateAuthActivity>(
                            "shopId" to shopId,
                            "shopName" to shopName,
                            "from" to from
                        )
                            EventBus.getDefault().post(TerminalPageStartBind(false))
                    }
                    finish()
                })
            }
        }
    }


    override fun onKeyDown(keyCode: Int, event: KeyEvent?):Boolean {

        // Before verification, every key gets default handling.
        if(status==TO_VERIFY){

            return super.onKeyDown(keyCode, event)
        }else{
            if(keyCode==KeyEvent.KEYCODE_BACK){
                // Consuming back keeps the screen open during verification. Other keys still reach
                // the default handling.
                return true
            }
            return super.onKeyDown(keyCode, event)
        }
    }

    companion object {

        const val INFO = "info"
        const val TO_VERIFY =0
        const val VERIFYING =1
    }
}
