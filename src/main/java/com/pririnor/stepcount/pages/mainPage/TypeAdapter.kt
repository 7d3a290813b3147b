/*
 * Shows four fixed tags as tappable rows and highlights one selected tag. A tap makes that tag the
 * selection, rebinds every row so only it keeps the on background, and reports its position to the
 * optional listener.
 */
package com.pririnor.stepcount.pages.mainPage

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.pririnor.stepcount.R

class TypeAdapter : RecyclerView.Adapter<TypeAdapter.item> (){
    private val tags = arrayOf("步数", "卡路里", "时间", "距离")
    /**
     * Starts at 0, so the first tag is highlighted before any tap.
     */
    private var curClickItem : Int = 0
    var onClickItem : OnClickTypeItem? = null

    override fun onCreateViewHolder(parent: ViewGroup?, viewType: Int): item {
        val view = LayoutInflater.from(parent!!.context).inflate(R.layout.item_tag, parent, false)
        return item(view)
    }

    override fun getItemCount() = tags.size

    override fun onBindViewHolder(holder: item?, position: Int) {
        holder!!.title!!.text = tags[position]
        // The click listener is set on every bind, so each one captures the position of its
        // current row.
        holder.title!!.setOnClickListener {
            // The rows are bound again so the highlight moves to the tapped tag.
            curClickItem = position
            notifyDataSetChanged()
            // The selection is updated and the rows redrawn even when no listener is set.
            if (onClickItem != null)
                onClickItem!!.setOnClickTypeItem(position)
        }
        if (curClickItem == position) {
            holder.title!!.setBackgroundResource(R.drawable.shape_tag_on)
        } else {
            holder.title!!.setBackgroundResource(R.drawable.shape_tag_off)
        }
    }

    class item(v : View) : RecyclerView.ViewHolder(v) {
        var title : TextView? = null
        init {
            title = v.findViewById(R.id.title)
        }
    }

    /**
     * This has the same effect as assigning onClickItem directly; a later call replaces the
     * earlier listener.
     */
    fun onClickTypeItem(onClickTypeItem: OnClickTypeItem) {
        this.onClickItem = onClickTypeItem
    }

    interface OnClickTypeItem {
        fun setOnClickTypeItem(position: Int)
    }
}
