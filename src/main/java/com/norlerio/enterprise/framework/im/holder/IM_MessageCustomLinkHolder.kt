/*
 * Renders a chat message whose custom payload is a JSON link card. getVariableLayout supplies the
 * cell layout, initVariableViews looks up its views, and layoutVariableViews fills them on each
 * bind. Binding runs the companion's parseData chain, which turns the first message element's
 * bytes into a string and then into a LinkData, or into null on any failure. A result fills the
 * title and optional picture and attaches a click listener built from the data, while null resets
 * the cell so a reused view keeps no old image or listener.
 */
package com.norlerio.enterprise.framework.im.holder

import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.norlerio.YoungUnite.R
import com.tencent.imsdk.TIMCustomElem
import com.tencent.qcloud.tim.uikit.modules.chat.layout.message.MessageLayout
import com.tencent.qcloud.tim.uikit.modules.chat.layout.message.MessageListAdapter
import com.tencent.qcloud.tim.uikit.modules.chat.layout.message.holder.MessageCustomHolder
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfo

import org.json.JSONObject

class IM_MessageCustomLinkHolder(parent: ViewGroup) : MessageCustomHolder(parent){

    /**
     * Decoded link payload; each field keeps its default when the JSON omits it, so an empty title
     * or pic means the key was absent.
     */
    class LinkData {
        var model_id = ""
        var project_id = ""
        var title = ""
        var pic = ""
        var type_id = 1
        var notice_type = 0
    }

    private var tv_name : TextView? = null
    private var v_img : ImageView? = null
    private var v_divider : View? = null

    override fun initVariableViews() {
        tv_name = itemView.findViewById(R.id.tv_name)
        v_img = itemView.findViewById(com.norlerio.enterprise.R.id.v_img)
        v_divider = itemView.findViewById(R.id.v_divider)
    }

    override fun getVariableLayout(): Int {
        return com.norlerio.enterprise.R.layout.im_custom_link_message_holder
    }

    override fun layoutVariableViews(
        adapter: MessageListAdapter,
        position: Int,
        messageInfo: MessageInfo,
        onItemClickListener: MessageLayout.OnItemClickListener
    ) {
        // When parsing fails, the cell shows the unsupported label with no picture and no link.
        val data = parseData(messageInfo)
        if (data!=null) {
            if (data.title.isNotEmpty()) {
                tv_name?.text = data.title
            } else {
                tv_name?.text = "[不支持的消息]"
            }
            // Visibility is set in both branches because holders are reused: a cell that once
            // showed a picture must hide it again for a link without one.
            if (data.pic.isEmpty()) {
                v_img?.visibility = View.GONE
                v_divider?.visibility = View.GONE
            } else {
                v_img?.visibility = View.VISIBLE
                v_divider?.visibility = View.GONE
                // Glide ties the load to this image view, so a later load into the same reused
                // view replaces it; the placeholder shows until the picture arrives.
                Glide.with(v_img!!)
                    .load(data.pic)
                    .apply(RequestOptions.placeholderOf(com.norlerio.enterprise.R.mipmap.def))
                    .into(v_img!!)
            }

            variableView.setOnClickListener(LinkClickListener(data))
        } else {
            tv_name?.text = "[不支持的消息]"
            v_img?.visibility = View.GONE
            variableView.setOnClickListener(null)
        }
    }
    companion object{

        /**
         * A missing element 0, or one that is not a TIMCustomElem, throws and yields null here.
         * Kotlin's String(ByteArray) decodes the bytes as UTF-8.
         */
        fun parseData(messageInfo: MessageInfo) : LinkData? {
            try {
                val resultBytes = (messageInfo.timMessage.getElement(0) as TIMCustomElem).data
                val resultJsonString = String(resultBytes)
                return parseData(resultJsonString)
            }catch (e: java.lang.Exception){
                e.printStackTrace()
            }
            return null

        }
        fun parseData(jsonString : String) : LinkData? {
            try {
                Log.d("TIMMessage","custom json->\n${jsonString}")
                val resultJson = JSONObject(jsonString)
                // Only a type equal to link ignoring case, such as "Link", yields data; any other
                // type falls through to null, and a missing type or data key throws and also gives
                // null.
                if (resultJson.getString("type").lowercase() == "link") {
                    val resultJsonData = resultJson.getJSONObject("data")

                    val data = LinkData()
                    if (resultJsonData.has("model_id")) {
                        data.model_id = resultJsonData.getString("model_id")
                    }
                    if (resultJsonData.has("project_id")) {
                        data.project_id = resultJsonData.getString("project_id")
                    }

                    if (resultJsonData.has("title")) {
                        data.title = resultJsonData.getString("title")
                    }

                    if (resultJsonData.has("pic")) {
                        data.pic = resultJsonData.getString("pic")
                    }

                    // getInt accepts numbers and numeric strings; a value such as "abc" throws,
                    // and the catch drops the whole payload. Example:
                    // {"type":"link","data":{"title":"A"}} gives title A, empty pic, type_id 1,
                    // notice_type 0.
                    if (resultJsonData.has("type_id")) {
                        data.type_id = resultJsonData.getInt("type_id")
                    }
                    if (resultJsonData.has("notice_type")) {
                        data.notice_type = resultJsonData.getInt("notice_type")
                    }
                    return data
                }
            } catch (e: java.lang.Exception) {
                e.printStackTrace()
            }
            return null
        }
    }

}
