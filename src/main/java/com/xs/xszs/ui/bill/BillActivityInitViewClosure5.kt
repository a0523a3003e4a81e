package com.xs.xszs.ui.bill

import com.xs.template.bean.ErrorMessage

object BillActivityInitViewClosure5 :
    Function1<ErrorMessage?, Unit> {
    override fun invoke(p1: ErrorMessage?) {
        //do nothing
    }
}
