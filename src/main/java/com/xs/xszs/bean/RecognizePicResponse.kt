/*
 * Carries recognized card and identity fields plus rspCod and rspMsg, and can be passed through an
 * Android Parcel. The Parcel constructor reads fifteen strings in declaration order, writeToParcel
 * writes them in that same order, and CREATOR rebuilds instances through that constructor. Any
 * field that is added, removed or reordered must change in all three places together.
 */
package com.xs.xszs.bean

import android.os.Parcel
import android.os.Parcelable

data class RecognizePicResponse(
    val bankCode: String?,  //银行代码
    val bankName: String?,  //银行名称
    val bankNo: String?,
    val cardNo: String?,
    val cardType: String?,  //卡类型
    val idName: String?,    //用户名称
    val idNo: String?,  //身份证号
    val mobile: String?,    //手机号
    val picUrl: String?,    //图片地址
    val rspCod: String?,    //返回码
    val rspMsg: String?,    //返回信息
    val validity: String?,  //有效期至
    val parentBankNo: String?,  //联行号
    val cardUrl: String?,   //银行卡正面照
    val agreementLink: String?  //协议链接
) : Parcelable {
    /**
     * Reads by position: the n-th readString fills the n-th property, so one missing or extra read
     * shifts every later value into the wrong field.
     */
    constructor(source: Parcel) : this(
        source.readString(),
        source.readString(),
        source.readString(),
        source.readString(),
        source.readString(),
        source.readString(),
        source.readString(),
        source.readString(),
        source.readString(),
        source.readString(),
        source.readString(),
        source.readString(),
        source.readString(),
        source.readString(),
        source.readString()
    )

    /**
     * No file descriptors are written, so no content flags are reported.
     */
    override fun describeContents() = 0

    /**
     * writeString accepts null, so nullable fields come back as null after the round trip.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeString(bankCode)
        writeString(bankName)
        writeString(bankNo)
        writeString(cardNo)
        writeString(cardType)
        writeString(idName)
        writeString(idNo)
        writeString(mobile)
        writeString(picUrl)
        writeString(rspCod)
        writeString(rspMsg)
        writeString(validity)
        writeString(parentBankNo)
        writeString(cardUrl)
        writeString(agreementLink)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<RecognizePicResponse> =
            object : Parcelable.Creator<RecognizePicResponse> {
                override fun createFromParcel(source: Parcel): RecognizePicResponse =
                    RecognizePicResponse(source)

                // Slots start as null and are filled in by the caller.
                override fun newArray(size: Int): Array<RecognizePicResponse?> =
                    arrayOfNulls(size)
            }
    }
}
