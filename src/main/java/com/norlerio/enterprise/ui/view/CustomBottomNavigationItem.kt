/*
 * A single bottom-bar tab that inflates its own layout into itself. Its setters return the same
 * instance so calls can be chained, for example hideIcon().setDarkMode(true).
 */
package com.norlerio.enterprise.ui.view

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.widget.LinearLayout

import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat

import com.norlerio.enterprise.R

class CustomBottomNavigationItem @JvmOverloads constructor(
	context : Context,
	attrs : AttributeSet? = null,
	defStyleAttr : Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {
	
	init {
		inflate(context, R.layout.item_bottom_nav_bar, this)
	}
	
	fun hideIcon(): CustomBottomNavigationItem {
		// 隐藏图标
		findViewById<AppCompatImageView>(R.id.img_icon).visibility = GONE
		return this
	}

	/**
	 * Only the dark branch sets the 14sp size. The light branch keeps the size the text already
	 * has, so switching from dark back to light leaves the text at 14sp.
	 */
	fun setDarkMode(isDarkMode : Boolean): CustomBottomNavigationItem {
		if (isDarkMode) {
			findViewById<AppCompatTextView>(R.id.tv_name).setTextSize(TypedValue.COMPLEX_UNIT_SP, 14F)
			findViewById<AppCompatTextView>(R.id.tv_name).setTextColor(ContextCompat.getColorStateList(context, R.color.color_bottom_nav_bar_item_text_dark))
		}else {
			findViewById<AppCompatTextView>(R.id.tv_name).setTextColor(ContextCompat.getColorStateList(context, R.color.color_bottom_nav_bar_item_text))
		}
		return this
	}
}
