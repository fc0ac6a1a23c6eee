/*
 * Carries seven nullable strings for a payment, from appId to sign, and moves them through a
 * Parcel unchanged. The constructor and writeToParcel share one order. Because every field is a
 * String, swapping two lines on only one side would put values into the wrong fields without
 * raising any error.
 */
package com.norbeza.ehelloformembers.data.bean.netBean

import android.os.Parcel
import android.os.Parcelable

class WxPaymentBean() : Parcelable {

    var appId:String?=null
    var partnerId:String?=null
    var prepayId:String?=null
    var packageValue:String?=null
    var nonceStr:String?=null
    var timeStamp:String?=null
    var sign:String?=null

    constructor(parcel: Parcel) : this() {
        appId = parcel.readString()
        partnerId = parcel.readString()
        prepayId = parcel.readString()
        packageValue = parcel.readString()
        nonceStr = parcel.readString()
        timeStamp = parcel.readString()
        sign = parcel.readString()
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(appId)
        parcel.writeString(partnerId)
        parcel.writeString(prepayId)
        parcel.writeString(packageValue)
        parcel.writeString(nonceStr)
        parcel.writeString(timeStamp)
        parcel.writeString(sign)
    }

    /**
     * Returns 0 because no field holds a file descriptor, which is the only special content this
     * flag reports.
     */
    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<WxPaymentBean> {
        override fun createFromParcel(parcel: Parcel): WxPaymentBean {
            return WxPaymentBean(parcel)
        }

        override fun newArray(size: Int): Array<WxPaymentBean?> {
            return arrayOfNulls(size)
        }
    }

}
