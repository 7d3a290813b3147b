/*
 * Shows a settings screen as a vertical RecyclerView whose adapter gets a header holding step,
 * distance and calorie summaries. onCreateView creates the adapter, then setHeader inflates the
 * header and keeps its three TextViews. updateUI later writes the shared Global totals into them
 * and refreshes the list, but does nothing before onCreateView has set the adapter. onResume and
 * onPause mark the start and end of the "Setting" page for Umeng analytics.
 */
package com.pririnor.stepcount.pages.settingPage

import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.pririnor.stepcount.Global
import com.pririnor.stepcount.R
import com.umeng.analytics.MobclickAgent

class SettingFrag : Fragment() {

    var mAdapter: SettingFragAdapter? = null;
    var data_kcal : TextView? = null
    var data_distance : TextView? = null
    var data_step : TextView? = null


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val mView = inflater.inflate(R.layout.frag_setting, container, false)

        val recyclerView = mView.findViewById<RecyclerView>(R.id.setting_list)

        val linearLayoutManager = LinearLayoutManager(context)
        linearLayoutManager.orientation = LinearLayoutManager.VERTICAL
        recyclerView.layoutManager = linearLayoutManager
        mAdapter = SettingFragAdapter(context)
        // setHeader must run after mAdapter is assigned, because it dereferences mAdapter with !!.
        setHeader(recyclerView)
        recyclerView.adapter = mAdapter

        return mView
    }

    fun setHeader(view: RecyclerView) {
        val reportView = LayoutInflater.from(context).inflate(R.layout.item_pref_step_info_report, view, false)
        data_kcal = reportView.findViewById(R.id.data_kcal)
        data_distance = reportView.findViewById(R.id.data_distance)
        data_step = reportView.findViewById(R.id.data_step)
        mAdapter!!.setHeaderView(reportView)
    }

    public fun updateUI() {
        if(mAdapter != null) {
            // Calories and distance are divided by 1000 and shown with two decimals, so a total of
            // 2500 displays as "2.50".
            data_kcal!!.text = String.format("%.2f", Global.total_calories / 1000f)
            data_distance!!.text = String.format("%.2f", Global.total_distance / 1000f)
            data_step!!.text = Global.total_steps.toString()
            mAdapter!!.notifyDataSetChanged()
        }
    }


    override fun onResume() {
        super.onResume()
        MobclickAgent.onPageStart("Setting")
    }

    override fun onPause() {
        super.onPause()
        MobclickAgent.onPageEnd("Setting")
    }
}
