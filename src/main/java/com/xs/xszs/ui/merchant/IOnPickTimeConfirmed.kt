/*
 * Callback that receives the start and end times once a time pick is confirmed.
 */
package com.xs.xszs.ui.merchant

interface IOnPickTimeConfirmed {
    fun onTimeconfirmed(startTime: String, endTime: String)
}
