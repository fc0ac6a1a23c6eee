/*
 * Describes a video collection with a cover, title, introduction and two lists of
 * RecommendVideoBean, and parcels the whole tree. Each nested video is written and read through
 * RecommendVideoBean's own writeToParcel and CREATOR. The read order must match the write order
 * field by field, lists included.
 */
package com.norbeza.ehelloformembers.data.bean.netBean

import android.os.Parcel
import android.os.Parcelable

class RecommendVideoCollectionBean() : Parcelable {

    var id:Int=0
    var coverUrl:String?=null
    var title:String?=null
    var introduction:String?=null
    var simpleVideos:List<RecommendVideoBean>?=null
    var fullVideos:List<RecommendVideoBean>?=null
    constructor(parcel: Parcel) : this() {
        id = parcel.readInt()
        coverUrl = parcel.readString()
        title = parcel.readString()
        introduction = parcel.readString()
        // A list written as null comes back null, and an empty list comes back as an empty
        // ArrayList. The simple list must be read before the full one.
        simpleVideos = parcel.createTypedArrayList(RecommendVideoBean)
        fullVideos = parcel.createTypedArrayList(RecommendVideoBean)
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(id)
        parcel.writeString(coverUrl)
        parcel.writeString(title)
        parcel.writeString(introduction)
        parcel.writeTypedList(simpleVideos)
        parcel.writeTypedList(fullVideos)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<RecommendVideoCollectionBean> {
        override fun createFromParcel(parcel: Parcel): RecommendVideoCollectionBean {
            return RecommendVideoCollectionBean(parcel)
        }

        override fun newArray(size: Int): Array<RecommendVideoCollectionBean?> {
            return arrayOfNulls(size)
        }
    }
}
