/*
 * Carries the optional aliPayParams string and WxPaymentBean and implements Parcelable so both can
 * be written to and rebuilt from an Android Parcel.
 */
package com.norbeza.ehelloformembers.data.bean.netData

import android.os.Parcel
import android.os.Parcelable

import com.norbeza.ehelloformembers.data.bean.netBean.WxPaymentBean

class PaymentDataNetData() : Parcelable {
    var aliPayParams: String? = null
    var wxPayParams: WxPaymentBean? = null

    /**
     * Reads in the order writeToParcel writes, string then bean; both orders must change together.
     */
    constructor(parcel: Parcel) : this() {
        aliPayParams = parcel.readString()
        wxPayParams = parcel.readParcelable(WxPaymentBean::class.java.classLoader)
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(aliPayParams)
        parcel.writeParcelable(wxPayParams, flags)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Android locates this companion by the name CREATOR.
     */
    companion object CREATOR : Parcelable.Creator<PaymentDataNetData> {
        override fun createFromParcel(parcel: Parcel): PaymentDataNetData {
            return PaymentDataNetData(parcel)
        }

        override fun newArray(size: Int): Array<PaymentDataNetData?> {
            return arrayOfNulls(size)
        }
    }
}
