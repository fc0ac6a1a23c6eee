/*
 * Groups RecommendWebBean entries into a titled collection with a cover, keeping separate simple
 * and full lists. It parcels the nested entries through RecommendWebBean's CREATOR. The Parcel
 * constructor must mirror writeToParcel: id, title, cover, then the two lists.
 */
package com.norbeza.ehelloformembers.data.bean.netBean

import android.os.Parcel
import android.os.Parcelable

class RecommendWebCollectionBean() : Parcelable {
    var id:Int=0
    var title:String?=null
    var coverUrl:String?=null
    var simpleWebs:List<RecommendWebBean>?=null
    var fullWebs:List<RecommendWebBean>?=null

    constructor(parcel: Parcel) : this() {
        id = parcel.readInt()
        title = parcel.readString()
        coverUrl = parcel.readString()
        simpleWebs = parcel.createTypedArrayList(RecommendWebBean)
        fullWebs = parcel.createTypedArrayList(RecommendWebBean)
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(id)
        parcel.writeString(title)
        parcel.writeString(coverUrl)
        // writeTypedList stores a count followed by each item. A null list is written as -1, which
        // createTypedArrayList turns back into null.
        parcel.writeTypedList(simpleWebs)
        parcel.writeTypedList(fullWebs)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<RecommendWebCollectionBean> {
        override fun createFromParcel(parcel: Parcel): RecommendWebCollectionBean {
            return RecommendWebCollectionBean(parcel)
        }

        override fun newArray(size: Int): Array<RecommendWebCollectionBean?> {
            return arrayOfNulls(size)
        }
    }
}
