/*
 * Builds the whole content once in init: one padded TextView per string, in a vertical
 * LinearLayout inside a ScrollView. The scroll view is measured with no limits to learn the full
 * list height, which then sets the popup height up to the cap. setItemClick can be called any time
 * before a tap, because each tap reads the current listener.
 */
package com.pririnor.stepcount.widgets

import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.ScrollView
import android.widget.TextView

/**
 * A drop-down listing the strings top to bottom, as wide as its longest entry and at most
 * MAX_HEIGHT_DP tall (longer lists scroll). A tap on an entry passes that string to the listener and
 * closes the popup; a tap outside only closes it.
 */
class CustomPopupWindow(context: Context?, list: ArrayList<String>) : PopupWindow(context) {

    private var mItemClick: OnPopItemClick? = null

    init {
        // Needs a non-null context; the !! throws otherwise.
        val density = context!!.resources.displayMetrics.density
        val itemLayout = LinearLayout(context)
        itemLayout.orientation = LinearLayout.VERTICAL
        for (i in list.indices) {
            val tvItem = TextView(context)
            tvItem.text = list[i]
            tvItem.setTextColor(TEXT_COLOR)
            tvItem.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f)
            tvItem.minWidth = (MIN_WIDTH_DP * density).toInt()
            tvItem.setPadding((16 * density).toInt(), (10 * density).toInt(),
                    (16 * density).toInt(), (10 * density).toInt())
            tvItem.setOnClickListener {
                // Reads list[i] at tap time, so the string comes from the caller's list as it is
                // at that moment.
                mItemClick?.setOnClickItem(list[i])
                dismiss()
            }
            itemLayout.addView(tvItem)
        }
        val scrollView = ScrollView(context)
        scrollView.addView(itemLayout)
        contentView = scrollView

        scrollView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED)
        width = ViewGroup.LayoutParams.WRAP_CONTENT
        // Example: at density 2 the cap is 600 px, so a list measuring 900 px gets a 600 px popup
        // and scrolls.
        height = Math.min(scrollView.measuredHeight, (MAX_HEIGHT_DP * density).toInt())
        // Focusable lets the popup take touches and the back key ahead of the window behind it.
        isFocusable = true
        isOutsideTouchable = true
        setBackgroundDrawable(ColorDrawable(BACKGROUND_COLOR))
    }

    fun setItemClick(itemClick: OnPopItemClick) {
        mItemClick = itemClick
    }

    interface OnPopItemClick {
        fun setOnClickItem(str: String)
    }

    companion object {
        internal const val MAX_HEIGHT_DP = 300f
        internal const val MIN_WIDTH_DP = 96f
        /** White background with #333333 text. */
        internal const val BACKGROUND_COLOR = -0x1
        internal const val TEXT_COLOR = -0xcccccd
    }
}
