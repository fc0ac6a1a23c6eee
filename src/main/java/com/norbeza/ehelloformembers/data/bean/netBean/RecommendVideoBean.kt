/*
 * Carries one recommended video's id, title, free flag and two URLs, and copies them into and out
 * of an Android Parcel. The Parcel constructor and writeToParcel must walk the fields in the same
 * order (int, string, int, string, string), because a Parcel stores no field names.
 */
package com.norbeza.ehelloformembers.data.bean.netBean

import android.os.Parcel
import android.os.Parcelable

class RecommendVideoBean() : Parcelable {

    var  id:Int=0
    var    title:String?=null
    //是否免费
    var   isFree:Int=1//0否  1是
    var   coverUrl:String?=null
    var   videoUrl:String?=null

    constructor(parcel: Parcel) : this() {
        id = parcel.readInt()
        title = parcel.readString()
        isFree = parcel.readInt()
        coverUrl = parcel.readString()
        videoUrl = parcel.readString()
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(id)
        parcel.writeString(title)
        parcel.writeInt(isFree)
        parcel.writeString(coverUrl)
        parcel.writeString(videoUrl)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Named CREATOR so Android can find it when rebuilding beans from a Parcel; newArray returns
     * only null slots.
     */
    companion object CREATOR : Parcelable.Creator<RecommendVideoBean> {
        override fun createFromParcel(parcel: Parcel): RecommendVideoBean {
            return RecommendVideoBean(parcel)
        }

        override fun newArray(size: Int): Array<RecommendVideoBean?> {
            return arrayOfNulls(size)
        }
    }


}
