/*
 * Holds one enquiry's details and lets Android pass it through a Parcel. writeToParcel writes
 * twenty-five strings and then the label array, and the Parcel constructor, called by CREATOR,
 * reads them back in that same order. check_flag, context_data and context_evaluate are never
 * written. A copy rebuilt from a parcel therefore has check_flag empty and both lists empty, even
 * though the nested ContextData type is itself parcelable.
 */
package com.norlerio.enterprise.net.obj

import android.os.Parcel
import android.os.Parcelable

class EnquiryDetail() : Parcelable  {

    var model_id = ""
    var member_id = ""
    var project_id = ""
    var public_notice_member_id = ""
    var statusm_id = ""
    var type = ""
    var national = ""
    var national_flag = ""
    var company = ""
    var address = ""
    var title = ""
    var data_introduction = ""
    var product = ""
    var ask_number = ""
    var interest_number = ""
    var expload_number = ""
    var athor = ""
    var ceated_at = ""
    var stop_date = ""
    var connect_member = ""
    var connect_tel = ""
    var connect_email = ""
    var interest_flag = ""
    var favorites_flag = ""
    /**
     * Not written to or read from the parcel, so a rebuilt copy always has it as an empty string.
     */
    var check_flag = ""
    var context_evaluate_num = ""
    /**
     * The only non-string-scalar field that is parcelled, written with writeStringArray and read
     * with createStringArray.
     */
    var data_label = arrayOf<String>()
    /**
     * Neither list is parcelled, so both come back empty after an object crosses a Parcel.
     */
    var context_data = ArrayList<ContextData>()
    var context_evaluate = ArrayList<CommentListItem>()

    /**
     * Reads in exactly writeToParcel's order, because a Parcel stores values by position. Swapping
     * two string reads would not fail; it would silently put each value in the other's field.
     */
    constructor(parcel: Parcel) : this() {
        model_id = parcel.readString()!!
        member_id = parcel.readString()!!
        project_id = parcel.readString()!!
        public_notice_member_id = parcel.readString()!!
        statusm_id = parcel.readString()!!
        type = parcel.readString()!!
        national = parcel.readString()!!
        national_flag = parcel.readString()!!
        company = parcel.readString()!!
        address = parcel.readString()!!
        title = parcel.readString()!!
        data_introduction = parcel.readString()!!
        product = parcel.readString()!!
        ask_number = parcel.readString()!!
        interest_number = parcel.readString()!!
        expload_number = parcel.readString()!!
        athor = parcel.readString()!!
        ceated_at = parcel.readString()!!
        stop_date = parcel.readString()!!
        connect_member = parcel.readString()!!
        connect_tel = parcel.readString()!!
        connect_email = parcel.readString()!!
        interest_flag = parcel.readString()!!
        favorites_flag = parcel.readString()!!
        context_evaluate_num = parcel.readString()!!
        // Must stay the last read, matching writeStringArray as the last write. createStringArray
        // returns null only if a null array was written, and data_label is a non-null Array, so
        // the !! does not fire for data written by this class.
        data_label = parcel.createStringArray()!!
    }



    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(model_id)
        parcel.writeString(member_id)
        parcel.writeString(project_id)
        parcel.writeString(public_notice_member_id)
        parcel.writeString(statusm_id)
        parcel.writeString(type)
        parcel.writeString(national)
        parcel.writeString(national_flag)
        parcel.writeString(company)
        parcel.writeString(address)
        parcel.writeString(title)
        parcel.writeString(data_introduction)
        parcel.writeString(product)
        parcel.writeString(ask_number)
        parcel.writeString(interest_number)
        parcel.writeString(expload_number)
        parcel.writeString(athor)
        parcel.writeString(ceated_at)
        parcel.writeString(stop_date)
        parcel.writeString(connect_member)
        parcel.writeString(connect_tel)
        parcel.writeString(connect_email)
        parcel.writeString(interest_flag)
        parcel.writeString(favorites_flag)
        parcel.writeString(context_evaluate_num)
        parcel.writeStringArray(data_label)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<EnquiryDetail> {
        override fun createFromParcel(parcel: Parcel): EnquiryDetail {
            return EnquiryDetail(parcel)
        }

        override fun newArray(size: Int): Array<EnquiryDetail?> {
            return arrayOfNulls(size)
        }
    }

    /**
     * Carries one title and its text, parcelled as two strings in the order title then context.
     */
    class ContextData() : Parcelable {
        var title = ""
        var context = ""

        /**
         * Reads title before context to mirror writeToParcel; each !! throws if the parcel holds a
         * null string at that position.
         */
        constructor(parcel: Parcel) : this() {
            title = parcel.readString()!!
            context = parcel.readString()!!
        }

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeString(title)
            parcel.writeString(context)
        }

        override fun describeContents(): Int {
            return 0
        }

        /**
         * Android looks up this object by the name CREATOR to rebuild a ContextData, and newArray
         * only allocates null slots.
         */
        companion object CREATOR : Parcelable.Creator<ContextData> {
            override fun createFromParcel(parcel: Parcel): ContextData {
                return ContextData(parcel)
            }

            override fun newArray(size: Int): Array<ContextData?> {
                return arrayOfNulls(size)
            }
        }


    }

}
