/*
 * Shows a read-only, scrolling list of the stored daily step totals, one row per day with its date
 * and step count. onCreate sets up the toolbar, whose back arrow finishes the activity, then gives
 * rv_list a vertical LinearLayoutManager and an adapter. The adapter loads its whole list once,
 * when it is built, so the rows show the data as it stood in onCreate. Each row reuses the
 * drop-down preference item layout with its icon and arrow hidden.
 */
package com.pririnor.stepcount.pages.settingPage

import android.content.Context
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.pririnor.stepcount.R
import com.pririnor.stepcount.pages.mainPage.BaseActivity
import com.pririnor.stepcount.pages.reportPage.ReportPresenter
import com.pririnor.stepcount.utils.Utils
import com.umeng.analytics.MobclickAgent
import kotlinx.android.synthetic.main.activity_setting_list.*

class HistoryActivity : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_setting_list)

        toolbar.setTitle(R.string.history)

        toolbar.setNavigationIcon(R.drawable.ic_backarrow)
        toolbar.inflateMenu(R.menu.menu_delete)
        toolbar.setNavigationOnClickListener{finish()}


        val layoutManager = LinearLayoutManager(this)
        layoutManager.orientation = LinearLayoutManager.VERTICAL

        rv_list.layoutManager = layoutManager
        rv_list.adapter = adapter(this)
    }


    // The row count and contents come straight from list, which is never reloaded after
    // construction, so an empty list gives an empty screen.
    class adapter(context: Context) : RecyclerView.Adapter<ViewHolder>(){
        var context: Context = context
        // One ReportBean per stored day, oldest first: time is its yyyyMMdd date, sum_steps its steps.
        var list = ReportPresenter().apply { initAllData() }.initDayData()

        override fun onCreateViewHolder(parent: ViewGroup?, viewType: Int): ViewHolder {
            return ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_pref_drop_down, parent, false))
        }

        override fun getItemCount(): Int {
            return list.size
        }

        /**
         * The date text is the stored yyyyMMdd value passed through Utils.yyyyMMddConvertMMdd, and
         * the step text is the formatted sum followed by the 步 unit. The !! calls throw if the
         * inflated row lacks tv_title or tv_value.
         */
        override fun onBindViewHolder(holder: ViewHolder?, position: Int) {
            holder!!.tv_title!!.text = Utils.yyyyMMddConvertMMdd(list[position].time)
            holder.tv_value!!.text = "${Utils.parseNumber(list[position].sum_steps)} 步"
        }


    }

    class ViewHolder(itemView: View?) : RecyclerView.ViewHolder(itemView){
        var tv_title: TextView? = itemView?.findViewById(R.id.tv_title)
        var tv_value: TextView? = itemView?.findViewById(R.id.tv_value)

        init {
            // A plain row: no icon, no drop-down arrow.
            itemView!!.findViewById<View>(R.id.iv_icon).visibility = View.GONE
            itemView.findViewById<View>(R.id.iv_drop_down).visibility = View.GONE
        }
    }



    // Paired with onPause so the Umeng agent records when this page is in the foreground.
    override fun onResume() {
        super.onResume()
        MobclickAgent.onResume(this)
    }

    override fun onPause() {
        super.onPause()
        MobclickAgent.onPause(this)
    }


}
