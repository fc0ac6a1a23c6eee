/*
 * Holds a web entry's id, title, cover URL and detail URL, and copies them into and out of a
 * Parcel.
 */
package com.norbeza.ehelloformembers.data.bean.netBean

import android.os.Parcel
import android.os.Parcelable

class RecommendWebBean() : Parcelable {
    var id:Int=0
    var title:String?=null
    var coverUrl:String?=null
    var detailUrl:String?=null

    /**
     * Reads one int and then three strings, matching writeToParcel. A string written as null is
     * read back as null.
     */
    constructor(parcel: Parcel) : this() {
        id = parcel.readInt()
        title = parcel.readString()
        coverUrl = parcel.readString()
        detailUrl = parcel.readString()
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(id)
        parcel.writeString(title)
        parcel.writeString(coverUrl)
        parcel.writeString(detailUrl)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<RecommendWebBean> {
        override fun createFromParcel(parcel: Parcel): RecommendWebBean {
            return RecommendWebBean(parcel)
        }

        override fun newArray(size: Int): Array<RecommendWebBean?> {
            return arrayOfNulls(size)
        }
    }


}
