/*
 * Adapter for a list with a fixed count of four rows. Each row inflates the step-info report
 * layout, and binding sets only the title text.
 */
package com.pririnor.stepcount.pages.settingPage

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.pririnor.stepcount.R

class SettingAdapter:RecyclerView.Adapter<SettingAdapter.item>() {
    override fun onBindViewHolder(holder: item?, position: Int) {
        holder!!.title.setText("aaa")
    }
     class item(v: View):RecyclerView.ViewHolder(v){
        val title=v.findViewById<TextView>(R.id.tv_title)



    }

    override fun onCreateViewHolder(parent: ViewGroup?, viewType: Int): item {
        // The context comes from the parent, so a null parent throws here.
        val view = LayoutInflater.from(parent!!.context).inflate(R.layout.item_pref_step_info_report, parent, false)
        return item(view)
    }
     override fun getItemCount(): Int {
        // The count is fixed and not tied to any data.
        return 4
    }
}
