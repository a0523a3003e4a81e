/*
 * Holds push type code constants; "80" marks a system notice.
 */
package com.xs.xszs.push

interface PushMsgType {

    companion object {
        const val PUSH_MSG_TYPE_80_SYS_NOTICE = "80"//系统通知
    }
}
