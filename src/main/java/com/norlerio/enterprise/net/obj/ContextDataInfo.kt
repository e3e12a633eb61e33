/*
 * Holds one content item's fields with empty-string or zero defaults and lets Android pass it
 * through a Parcel. writeToParcel writes fourteen strings and one int in a fixed order, and the
 * Parcel constructor, called by CREATOR, reads them back in that order. The picture list and the
 * extra object are never written, so a rebuilt copy holds an empty list and a freshly constructed
 * ContextDataInfoExtra.
 */
package com.norlerio.enterprise.net.obj

import android.os.Parcel
import android.os.Parcelable

open class ContextDataInfo() : Parcelable {
    var data_id = ""
    var data_style = ""
    var data_video = ""
    var data_style_pic: ArrayList<DataStylePic> = ArrayList<DataStylePic>()
    var data_type_name = ""
    var data_type_colour = ""
    var data_title = ""
    var jump_url = ""
    var data_introduction = ""
    var data_source = ""
    var data_time = ""
    var data_extern: ContextDataInfoExtra = ContextDataInfoExtra()
    var stop_date = ""
    /**
     * Parcelled with writeInt/readInt, so this slot between stop_date and sign_time must stay an
     * int on both sides.
     */
    var is_sign = 0
    var sign_time = ""
    var active_star_time = ""
    var active_address = ""

    /**
     * A Parcel carries no field names, so this order must match writeToParcel exactly; adding or
     * moving a field on one side shifts every later value. Each !! throws if a null string is
     * read, which writeToParcel cannot produce because every property it writes is a non-null
     * String.
     */
    constructor(parcel: Parcel) : this() {
        data_id= parcel.readString()!!
        data_style= parcel.readString()!!
        data_video= parcel.readString()!!
        data_type_name= parcel.readString()!!
        data_type_colour= parcel.readString()!!
        data_title= parcel.readString()!!
        jump_url= parcel.readString()!!
        data_introduction= parcel.readString()!!
        data_source= parcel.readString()!!
        data_time= parcel.readString()!!
        stop_date= parcel.readString()!!
        is_sign= parcel.readInt()
        sign_time= parcel.readString()!!
        active_star_time= parcel.readString()!!
        active_address = parcel.readString()!!
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(data_id)
        parcel.writeString(data_style)
        parcel.writeString(data_video)
        parcel.writeString(data_type_name)
        parcel.writeString(data_type_colour)
        parcel.writeString(data_title)
        parcel.writeString(jump_url)
        parcel.writeString(data_introduction)
        parcel.writeString(data_source)
        parcel.writeString(data_time)
        parcel.writeString(stop_date)
        parcel.writeInt(is_sign)
        parcel.writeString(sign_time)
        parcel.writeString(active_star_time)
        parcel.writeString(active_address)
    }
    /**
     * Android finds this object by the name CREATOR when it rebuilds instances; newArray only
     * allocates null slots.
     */
    companion object CREATOR : Parcelable.Creator<ContextDataInfo> {
        override fun createFromParcel(parcel: Parcel): ContextDataInfo {
            return ContextDataInfo(parcel)
        }

        override fun newArray(size: Int): Array<ContextDataInfo?> {
            return arrayOfNulls(size)
        }
    }

}
