/*
 * Builds a five-tab bottom bar from an inflated layout, gives each tab a label and icon, and
 * tracks which tab is selected. The itemViews list fixes the tab order as item_0, item_1, item_5,
 * item_2, item_3, and every index-based method and click handler uses that order, so index 2 is
 * the item_5 tab. A click first updates the selection through selectItem and then passes the same
 * index to onItemSelectedListener. useDarkMode always calls hideIcon, so either mode leaves a
 * text-only bar with 14sp labels.
 */
package com.norlerio.enterprise.ui.view

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.StateListDrawable
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat

import com.norlerio.enterprise.R

class CustomBottomNavigationBar : LinearLayout {

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    /**
     * Only the click handlers set up in init call this listener; calling selectItem from code
     * changes the highlight without notifying it.
     */
    var onItemSelectedListener : OnItemSelectedListener? = null

    // 当前选中的item索引
    private var selectedPosition = 0

    /**
     * A tab's position in this list is its index for hideItem, setTabText, setTabIcon, selectItem
     * and the listener; the order differs from the ids, so index 2 is item_5 and index 4 is
     * item_3.
     */
    private val itemViews = mutableListOf<View>()

    init {

        // Inflating with this view as root attaches the layout's children to the bar, so the
        // findViewById calls below can only find them after this line.
        LayoutInflater.from(context).inflate(R.layout.view_bottom_nav_bar , this)

        itemViews.add(findViewById(R.id.item_0))
        itemViews.add(findViewById(R.id.item_1))
        itemViews.add(findViewById(R.id.item_5))
        itemViews.add(findViewById(R.id.item_2))
        itemViews.add(findViewById(R.id.item_3))

        // Labels and icons are assigned by view id, not by list index; item_5 gets a literal label
        // instead of a string resource.
        findViewById<View>(R.id.item_0).findViewById<AppCompatTextView>(R.id.tv_name).setText(R.string.bottom_nav_bar_item_0_text)
        findViewById<View>(R.id.item_1).findViewById<AppCompatTextView>(R.id.tv_name).setText(R.string.bottom_nav_bar_item_1_text)
        findViewById<View>(R.id.item_2).findViewById<AppCompatTextView>(R.id.tv_name).setText(R.string.bottom_nav_bar_item_2_text)
        findViewById<View>(R.id.item_3).findViewById<AppCompatTextView>(R.id.tv_name).setText(R.string.bottom_nav_bar_item_3_text)
        findViewById<View>(R.id.item_5).findViewById<AppCompatTextView>(R.id.tv_name).text = "消息"

        findViewById<View>(R.id.item_0).findViewById<AppCompatImageView>(R.id.img_icon).setImageResource(R.drawable.icon_bottom_nav_bar_item_0)
        findViewById<View>(R.id.item_1).findViewById<AppCompatImageView>(R.id.img_icon).setImageResource(R.drawable.icon_bottom_nav_bar_item_1)
        findViewById<View>(R.id.item_2).findViewById<AppCompatImageView>(R.id.img_icon).setImageResource(R.drawable.icon_bottom_nav_bar_item_2)
        findViewById<View>(R.id.item_3).findViewById<AppCompatImageView>(R.id.img_icon).setImageResource(R.drawable.icon_bottom_nav_bar_item_3)
        findViewById<View>(R.id.item_5).findViewById<AppCompatImageView>(R.id.img_icon).setImageResource(R.drawable.icon_bottom_nav_bar_item_message)

        // Each handler keeps its own index. selectItem runs before the callback, so
        // currentSelectedItem already returns the new index inside onItemSelected. Clicking the
        // tab that is already selected still fires the callback.
        itemViews.forEachIndexed { index, itemView ->
            itemView.setOnClickListener {
                selectItem(index)
                onItemSelectedListener?.onItemSelected(index)
            }
        }

    }

    /**
     * Applies to every tab at once; nothing in this class sets the icons visible again, so icons
     * later set through setTabIcon stay hidden too.
     */
    fun hideIcon() {
        findViewById<View>(R.id.item_0).findViewById<AppCompatImageView>(R.id.img_icon).visibility = View.GONE
        findViewById<View>(R.id.item_1).findViewById<AppCompatImageView>(R.id.img_icon).visibility = View.GONE
        findViewById<View>(R.id.item_2).findViewById<AppCompatImageView>(R.id.img_icon).visibility = View.GONE
        findViewById<View>(R.id.item_3).findViewById<AppCompatImageView>(R.id.img_icon).visibility = View.GONE
        findViewById<View>(R.id.item_5).findViewById<AppCompatImageView>(R.id.img_icon).visibility = View.GONE

        // 设置文字大小
        findViewById<View>(R.id.item_0).findViewById<AppCompatTextView>(R.id.tv_name).setTextSize(TypedValue.COMPLEX_UNIT_SP, 14F)
        findViewById<View>(R.id.item_1).findViewById<AppCompatTextView>(R.id.tv_name).setTextSize(TypedValue.COMPLEX_UNIT_SP, 14F)
        findViewById<View>(R.id.item_2).findViewById<AppCompatTextView>(R.id.tv_name).setTextSize(TypedValue.COMPLEX_UNIT_SP, 14F)
        findViewById<View>(R.id.item_3).findViewById<AppCompatTextView>(R.id.tv_name).setTextSize(TypedValue.COMPLEX_UNIT_SP, 14F)
        findViewById<View>(R.id.item_5).findViewById<AppCompatTextView>(R.id.tv_name).setTextSize(TypedValue.COMPLEX_UNIT_SP, 14F)
    }

    fun hideItem(position : Int) {
        // position follows the itemViews order and must be 0 to 4, or the list access throws;
        // hiding a tab does not shift the indexes of the others.
        itemViews[position].visibility = View.GONE
    }

    /**
     * Both branches hide the icons and set the labels to 14sp through hideIcon. Only the text
     * colour list and the v_bg background change: black for dark, white for light.
     */
    fun useDarkMode(isUseDark : Boolean) {

        // 隐藏图标
        hideIcon()
        // 设置文本颜色
        val stateList = if (isUseDark) ContextCompat.getColorStateList(context, R.color.color_bottom_nav_bar_item_text_dark) else ContextCompat.getColorStateList(context, R.color.color_bottom_nav_bar_item_text)
        findViewById<View>(R.id.item_0).findViewById<AppCompatTextView>(R.id.tv_name).setTextColor(stateList)
        findViewById<View>(R.id.item_1).findViewById<AppCompatTextView>(R.id.tv_name).setTextColor(stateList)
        findViewById<View>(R.id.item_2).findViewById<AppCompatTextView>(R.id.tv_name).setTextColor(stateList)
        findViewById<View>(R.id.item_3).findViewById<AppCompatTextView>(R.id.tv_name).setTextColor(stateList)
        findViewById<View>(R.id.item_5).findViewById<AppCompatTextView>(R.id.tv_name).setTextColor(stateList)


        // 设置底色为不同颜色
        findViewById<LinearLayout>(R.id.v_bg).setBackgroundColor(if (isUseDark) Color.BLACK else Color.WHITE)

    }

    /**
     * 设置Tab文字
     * @param tabIndex Tab索引
     * @param text 要显示的文字
     */
    fun setTabText(tabIndex: Int, text: String) {
        // tabIndex uses the itemViews order, so setTabText(2, ...) changes the item_5 label.
        itemViews[tabIndex].findViewById<AppCompatTextView>(R.id.tv_name).text = text
    }

    /**
     * 设置Tab图标
     * @param tabIndex Tab索引
     * @param normalIconRes 普通状态下的图标资源ID
     * @param selectedIconRes 选中状态下的图标资源ID
     */
    fun setTabIcon(tabIndex: Int, normalIconRes: Int, selectedIconRes: Int) {

        // 状态选择器
        val stateListDrawable = StateListDrawable().apply {
            // 当按钮被按下时的图标
            addState(intArrayOf(android.R.attr.state_pressed), ContextCompat.getDrawable(context, selectedIconRes))
            // 当按钮被选中时的图标
            addState(intArrayOf(android.R.attr.state_selected), ContextCompat.getDrawable(context, selectedIconRes))
            // 默认图标
            addState(intArrayOf(android.R.attr.state_enabled), ContextCompat.getDrawable(context, normalIconRes))
        }

        // 设置按钮的图标
        itemViews[tabIndex].findViewById<AppCompatImageView>(R.id.img_icon).setImageDrawable(stateListDrawable)

    }

    /**
     * 设置消息小红点的显示状态
     * @param isVisible 是否显示小红点
     */
    fun setPointVisible(isVisible : Boolean) {
        // The dot lives inside item_5, which is tab index 2 in itemViews.
        if (isVisible) {
            findViewById<View>(R.id.item_5).findViewById<TextView>(R.id.tv_tip).visibility = View.VISIBLE
        }else {
            findViewById<View>(R.id.item_5).findViewById<TextView>(R.id.tv_tip).visibility = View.GONE
        }
    }

    // 选择指定的item
    fun selectItem(position: Int) {
        // An out-of-range position is ignored without error and the current selection stays as it
        // was.
        if (position < 0 || position >= itemViews.size) return

        // Clearing the old item first means reselecting the same index still ends selected,
        // because the next line sets it again. Before the first call, selectedPosition is 0 but no
        // item is marked selected, so this step only clears index 0.
        itemViews[selectedPosition].isSelected = false

        itemViews[position].isSelected = true
        selectedPosition = position
    }

    // 获取当前选中的索引
    fun currentSelectedItem(): Int = selectedPosition

}
