/*
 * Carries a project's detail record as mutable fields that start empty, and makes it Parcelable so
 * it can be put in a Parcel and rebuilt. writeToParcel writes twenty-two strings, then the label
 * array, then the nested ContextNormal, then evaluate_flag. The Parcel constructor reads them back
 * in that same order, and nothing but that matching order ties the two together. context_data,
 * context_files and context_evaluate are never written, so an object rebuilt through CREATOR has
 * those lists empty.
 */
package com.norlerio.enterprise.net.obj

import android.os.Parcel
import android.os.Parcelable

/**
 * The no-argument primary constructor gives every field its default, and the Parcel constructor
 * then overwrites only the fields that writeToParcel writes.
 */
class ProjectDeclaraDetail() : Parcelable {

    var model_id: String = ""
    var member_id: String = ""
    var project_id: String = ""
    var type: String = ""
    var industery_type: String = ""
    var title: String = ""
    var data_introduction: String = ""
    var money: String = ""
    var ask_number: String = ""
    var interest_number: String = ""
    var expload_number: String = ""
    var athor: String = ""
    var connect_url: String = ""
    var ceated_at: String = ""
    var stop_at: String = ""
    var connect_member: String = ""
    var connect_tel: String = ""
    var connect_email: String = ""
    var interest_flag: String = ""
    var favorites_flag: String = ""
    var check_flag: String = ""
    var context_evaluate_num: String = "" //评论数
    /**
     * This is stored as a String array rather than a list, so writeStringArray and
     * createStringArray can carry it directly.
     */
    var data_label = arrayOf<String>() //标签
    var context_normal = ContextNormal()
    var context_data = ArrayList<ContextData>()
    var context_files = ArrayList<ContextFile>() //context_files.file_name 文件名
    var context_evaluate = ArrayList<CommentListItem>()
    var evaluate_flag = ""
    /**
     * Each read must line up one-to-one with a write in writeToParcel, because a Parcel has no
     * field names. The !! assertions hold because writeToParcel only writes non-null Kotlin
     * Strings; a parcel with a null in any of these slots would throw NullPointerException.
     */
    constructor(parcel: Parcel) : this() {
        model_id = parcel.readString()!!
        member_id = parcel.readString()!!
        project_id = parcel.readString()!!
        type = parcel.readString()!!
        industery_type = parcel.readString()!!
        title = parcel.readString()!!
        data_introduction = parcel.readString()!!
        money = parcel.readString()!!
        ask_number = parcel.readString()!!
        interest_number = parcel.readString()!!
        expload_number = parcel.readString()!!
        athor = parcel.readString()!!
        connect_url = parcel.readString()!!
        ceated_at = parcel.readString()!!
        stop_at = parcel.readString()!!
        connect_member = parcel.readString()!!
        connect_tel = parcel.readString()!!
        connect_email = parcel.readString()!!
        interest_flag = parcel.readString()!!
        favorites_flag = parcel.readString()!!
        check_flag = parcel.readString()!!
        context_evaluate_num = parcel.readString()!!
        data_label = parcel.createStringArray()!!
        // ContextNormal's class loader is passed so the Parcel can resolve the class name that
        // writeParcelable recorded, and find its CREATOR.
        context_normal = parcel.readParcelable<ContextNormal>(ContextNormal::class.java.classLoader)!!
        // This is read last because it is written last, after the nested ContextNormal.
        evaluate_flag = parcel.readString()!!
    }


    /**
     * This nested Parcelable keeps its own five-string order, which runs independently of the
     * outer class's order.
     */
    class ContextNormal : Parcelable {

        var found_date = ""
        var company_num = ""
        var company_context = ""
        var company_patent = ""
        var context = ""

        constructor()
        /**
         * Reads the same five fields, in the same order, that writeToParcel below writes.
         */
        constructor(parcel: Parcel) : this() {
            found_date = parcel.readString()!!
            company_num = parcel.readString()!!
            company_context = parcel.readString()!!
            company_patent = parcel.readString()!!
            context = parcel.readString()!!
        }

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeString(found_date)
            parcel.writeString(company_num)
            parcel.writeString(company_context)
            parcel.writeString(company_patent)
            parcel.writeString(context)
        }

        override fun describeContents(): Int {
            return 0
        }

        /**
         * Android finds a Parcelable's static CREATOR field by that name, and a companion object
         * named CREATOR supplies it.
         */
        companion object CREATOR : Parcelable.Creator<ContextNormal> {
            override fun createFromParcel(parcel: Parcel): ContextNormal {
                return ContextNormal(parcel)
            }

            /**
             * Android fills each null slot from createFromParcel afterwards.
             */
            override fun newArray(size: Int): Array<ContextNormal?> {
                return arrayOfNulls(size)
            }
        }
    }


    /**
     * ContextData is not Parcelable, which is one reason context_data is left out of the outer
     * parcel.
     */
    class ContextData {
        var title = ""
        var context = ""
    }

    /**
     * ContextFile writes and reads file, file_size and file_name in that order, but the outer
     * writeToParcel never writes context_files.
     */
    class ContextFile : Parcelable {

        var file = ""
        var file_size = ""
        var file_name = ""

        constructor()
        constructor(parcel: Parcel) : this() {
            file = parcel.readString()!!
            file_size = parcel.readString()!!
            file_name = parcel.readString()!!
        }

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeString(file)
            parcel.writeString(file_size)
            parcel.writeString(file_name)
        }

        override fun describeContents(): Int {
            return 0
        }

        companion object CREATOR : Parcelable.Creator<ContextFile> {
            override fun createFromParcel(parcel: Parcel): ContextFile {
                return ContextFile(parcel)
            }

            override fun newArray(size: Int): Array<ContextFile?> {
                return arrayOfNulls(size)
            }
        }
    }


    /**
     * When adding a field, write it here and read it in the Parcel constructor at the same
     * position; any shift misaligns every later read.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(model_id)
        parcel.writeString(member_id)
        parcel.writeString(project_id)
        parcel.writeString(type)
        parcel.writeString(industery_type)
        parcel.writeString(title)
        parcel.writeString(data_introduction)
        parcel.writeString(money)
        parcel.writeString(ask_number)
        parcel.writeString(interest_number)
        parcel.writeString(expload_number)
        parcel.writeString(athor)
        parcel.writeString(connect_url)
        parcel.writeString(ceated_at)
        parcel.writeString(stop_at)
        parcel.writeString(connect_member)
        parcel.writeString(connect_tel)
        parcel.writeString(connect_email)
        parcel.writeString(interest_flag)
        parcel.writeString(favorites_flag)
        parcel.writeString(check_flag)
        parcel.writeString(context_evaluate_num)
        // writeStringArray writes the length and then each element, so ["a","b"] becomes 2, "a",
        // "b".
        parcel.writeStringArray(data_label)
        // The flags pass through to ContextNormal.writeToParcel after the class name is recorded.
        parcel.writeParcelable(context_normal, flags)
        parcel.writeString(evaluate_flag)
    }

    /**
     * Returning 0 declares that no file descriptors are carried in the Parcel.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * This CREATOR rebuilds the object through the Parcel constructor, so only the fields that
     * writeToParcel wrote survive the trip.
     */
    companion object CREATOR : Parcelable.Creator<ProjectDeclaraDetail> {
        override fun createFromParcel(parcel: Parcel): ProjectDeclaraDetail {
            return ProjectDeclaraDetail(parcel)
        }

        override fun newArray(size: Int): Array<ProjectDeclaraDetail?> {
            return arrayOfNulls(size)
        }
    }


}
