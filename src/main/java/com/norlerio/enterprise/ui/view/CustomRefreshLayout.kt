/*
 * A pull-to-refresh container built on SmartRefreshLayout that turns on over-scroll bounce and
 * drag for every instance. enableDarkMode can switch it to a black background with a
 * white-accented header and footer.
 */
package com.norlerio.enterprise.ui.view

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet

import androidx.core.content.ContextCompat

import com.norlerio.enterprise.R
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.footer.ClassicsFooter
import com.scwang.smartrefresh.layout.header.ClassicsHeader

open class CustomRefreshLayout : SmartRefreshLayout {

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    /**
     * This block runs after whichever constructor's super call is used, so all three constructors
     * get the same over-scroll settings.
     */
    init {
        // OverScrollBounce 是否允许越界回弹
        setEnableOverScrollBounce(true)
        //OverScrollDrag 是否允许越界拖动（仿苹果的回弹效果）
        setEnableOverScrollDrag(true)

    }

    /**
     * Each call builds and installs a new ClassicsHeader and ClassicsFooter, replacing any set
     * before. This class has no matching call to return to a light style.
     */
    fun enableDarkMode() {
        // 设置整体背景色
        setBackgroundColor(Color.BLACK)

        // 设置头部样式（黑底白字）
        val header = ClassicsHeader(context).apply {
            // 设置进度箭头颜色
            setAccentColor(ContextCompat.getColor(context, R.color.white))
            setBackgroundColor(Color.BLACK)
        }
        setRefreshHeader(header)

        // 设置底部样式
        val footer = ClassicsFooter(context).apply {
            // The footer uses the same white accent on black as the header, so both ends match
            // while pulling.
            setAccentColor(ContextCompat.getColor(context, R.color.white))
            setBackgroundColor(Color.BLACK)
        }
        setRefreshFooter(footer)
    }

}
