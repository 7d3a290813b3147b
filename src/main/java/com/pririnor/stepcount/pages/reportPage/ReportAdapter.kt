/*
 * Feeds a RecyclerView three cards, week, today and month, all inflated from item_report_week. The
 * constructor keeps the given presenter and has initData pull the three step lists from it. While
 * binding, each card's list goes to presenter.dbConvertChartItemSmall with a type string. The
 * result fills a fresh VerticalColumnarGraphView, which is placed under a new ChartTitleView in
 * the holder's containers. A click on the card starts ReportDetailActivity with a matching "type"
 * extra. mContext is captured in onCreateViewHolder, so every binder and click handler relies on a
 * holder having been created first. The private create*Data methods build fixed ChartItemLists
 * from hardcoded ratios, colors and labels.
 */
package com.pririnor.stepcount.pages.reportPage

import android.content.Context
import android.content.Intent
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import com.pririnor.stepcount.R
import com.pririnor.stepcount.bean.ReportBean
import com.pririnor.stepcount.pages.mainPage.TypeAdapter
import com.pririnor.stepcount.widgets.ChartItemList
import com.pririnor.stepcount.widgets.ChartTitleView
import com.pririnor.stepcount.widgets.ColumnarItem
import com.pririnor.stepcount.widgets.LabelItem
import com.pririnor.stepcount.widgets.VerticalColumnarGraphView

class ReportAdapter(presenter: ReportPresenter) : RecyclerView.Adapter<ReportAdapter.item>() {
    /**
     * Replaced in init by the constructor argument before any list is loaded, so every later
     * presenter call goes to the passed-in presenter.
     */
    var presenter = ReportPresenter()
    /**
     * These lists keep whatever the presenter returned at the last initData call. Binding reads
     * them without reloading them.
     */
    var mWeekStepsList = ArrayList<ReportBean>()
    var mMonthStepsList = ArrayList<ReportBean>()
    var mDayStepsList =ArrayList<ReportBean>()

    init {
        this.presenter = presenter
        this.presenter.initAllData()
        // The lists must be filled before the first bind, because weekView and monthView hand them
        // straight to the presenter.
        initData()
    }
    /**
     * The `!!` on the week and month results throws a NullPointerException if the presenter
     * returns null for either one. The contract makes only the day list non-null. Reloaded lists
     * show up only after the cards are bound again.
     */
    fun initData(){
        presenter.initAllData()
        mWeekStepsList = presenter.initWeekData()!!
        mMonthStepsList = presenter.initMonthData()!!
        mDayStepsList = presenter.initDayData()
    }

    /**
     * Taken from the parent's context when a holder is created. It is later dereferenced with `!!`
     * in the binders and click lambdas.
     */
    var mContext: Context? = null

    override fun onCreateViewHolder(parent: ViewGroup?, viewType: Int): item {
        mContext = parent!!.context
        // attachToRoot is false because the RecyclerView attaches the holder view itself. The
        // parent is still passed so layout params are taken from it.
        val rootView = LayoutInflater.from(mContext).inflate(R.layout.item_report_week, parent, false)
        return item(rootView)
    }

    override fun onBindViewHolder(holder: item?, position: Int) {
        // Positions must match getItemCount. Any position other than 0, 1 or 2 leaves the holder
        // unbound. A rebound card drops the charts of its last bind.
        holder!!.v_chart_title!!.removeAllViews()
        holder.v_chart_content!!.removeAllViews()
        when (position) {
            0 -> weekView(holder)
            1 -> dayView(holder)
            2 -> monthView(holder)
        }
    }

    /**
     * 周图view
     */
    fun weekView(holder: ReportAdapter.item?) {
        //标题
        holder!!.title!!.setText(R.string.week)
        holder.title!!.setOnClickListener {
            mContext!!.startActivity(Intent(mContext, ReportDetailActivity::class.java))
        }

        //tag
        val manager = GridLayoutManager(mContext, 4)
        holder.tag_layout!!.setLayoutManager(manager)
        holder.tag_layout!!.setAdapter(TypeAdapter())

        //chart
        val titleView = ChartTitleView(mContext)
        holder.v_chart_title!!.addView(titleView)
        val v = VerticalColumnarGraphView(mContext)
        v.setShowTitle(true)
        // The week list goes in as the list argument with no single entry, along with the "week"
        // type string.
        v.setItems(presenter.dbConvertChartItemSmall(mWeekStepsList,null,"week"))
        holder.v_chart_content!!.addView(v)

        //layout
        holder.layout!!.setOnClickListener { _ ->
            val intent = Intent(mContext, ReportDetailActivity::class.java)
            intent.putExtra("type", "week")
            mContext!!.startActivity(intent)
        }
    }

    /**
     * Builds one bar per ratio and one label per entry in labels. The colors array must be at
     * least as long as ratios, because the loop reads colors by the ratios index.
     */
    private fun createWeekData(): ChartItemList {
        val chartItemList = ChartItemList()
        val defaultColor = -8680277
        val highlightColor = 0x00FFFFFF

        // Entry i pairs ratios[i] with colors[i]. For example, at i = 2 the bar gets ratio 0.9f
        // and highlightColor, and every other bar gets defaultColor.
        val ratios = floatArrayOf(0.009f, 0.090f, 0.9f, 9f, 100f, 0.36f, 0.6f)
        val colors = intArrayOf(defaultColor, defaultColor, highlightColor, defaultColor, defaultColor, defaultColor, defaultColor)
        val columnarItemList = ArrayList<ColumnarItem>()
        for (i in ratios.indices) {
            val columnarItem = ColumnarItem()
            columnarItem.ratio =(ratios[i])
            columnarItem.color=(colors[i])
            columnarItemList.add(columnarItem)
        }
        chartItemList.columnarList=(columnarItemList)
        val labels = arrayOf("周日", "周一", "周二", "周三", "周四", "周五", "周六")
        val labelItemList = ArrayList<LabelItem>()
        for (label in labels) {
            val labelItem = LabelItem()
            labelItem.label=(label)
            labelItemList.add(labelItem)
        }
        chartItemList.labelList=(labelItemList)
        return chartItemList
    }

    /**
     * 今日view
     */
    fun dayView(holder: ReportAdapter.item?) {
        holder!!.title!!.setText(R.string.today)
        holder.v_root!!.setOnClickListener { _ -> }
        val dayChart = VerticalColumnarGraphView(mContext)
        dayChart.setShowTitle(false)

        val titleView = ChartTitleView(mContext)
        holder.v_chart_title!!.addView(titleView)
        // Only the last entry is charted; an empty list gives an empty chart.
        if (mDayStepsList.size > 0){
            // With three stored entries, index 2 is passed as the single-entry argument and the
            // list argument is null.
            dayChart.setItems(presenter.dbConvertChartItemSmall(null, mDayStepsList[mDayStepsList.size - 1],"day"))
        }else {
            dayChart.setItems(presenter.dbConvertChartItemSmall(null, null,"day"))
        }
        holder.layout!!.setOnClickListener { _ ->
            val intent = Intent(mContext, ReportDetailActivity::class.java)
            intent.putExtra("type", "day")
            mContext!!.startActivity(intent)
        }
        holder.v_chart_content!!.addView(dayChart)


    }



    /**
     * Builds 24 bars with 24 matching colors, where only the third bar uses highlightColor. It
     * adds only three labels, so the labels are fewer than the bars.
     */
    private fun createDayData(): ChartItemList {
        val chartItemList = ChartItemList()
        val columnarItemList = ArrayList<ColumnarItem>()
        val defaultColor = -8680277
        val highlightColor = 0x00FFFFFF

        val ratios = floatArrayOf(
                0.00f, 0.00f, 0.4f,
                0.9f, 0.10f, 0.00f,
                0.10f, 0.00f, 0.10f,
                0.10f, 0.00f, 0.00f,
                0.00f, 0.00f, 0.00f,
                0.10f, 0.00f, 0.10f,
                0.60f, 0.10f, 0.10f,
                0.00f, 0.10f, 0.43f)
        val colors = intArrayOf(
                defaultColor, defaultColor, highlightColor,
                defaultColor, defaultColor, defaultColor,
                defaultColor, defaultColor, defaultColor,
                defaultColor, defaultColor, defaultColor,
                defaultColor, defaultColor, defaultColor,
                defaultColor, defaultColor, defaultColor,
                defaultColor, defaultColor, defaultColor,
                defaultColor, defaultColor, defaultColor)
        for (i in ratios.indices) {
            val columnarItem = ColumnarItem()
            columnarItem.ratio=(ratios[i])
            columnarItem.color=(colors[i])
            columnarItemList.add(columnarItem)
        }
        chartItemList.columnarList=(columnarItemList)

        val labels = arrayOf("06:00", "12:00", "18:00")
        val labelItemList = ArrayList<LabelItem>()
        for (label in labels) {
            val labelItem = LabelItem()
            labelItem.label=(label)
            labelItemList.add(labelItem)
        }
        chartItemList.labelList=(labelItemList)
        return chartItemList
    }

    /**
     * 月图view
     */
    fun monthView(holder: ReportAdapter.item?) {
        holder!!.title!!.setText(R.string.month)
        holder.v_root!!.setOnClickListener { _ -> }
        val titleView = ChartTitleView(mContext)
        holder.v_chart_title!!.addView(titleView)

        val chart = VerticalColumnarGraphView(mContext)
        chart.setShowTitle(false)
        chart.setItems(presenter.dbConvertChartItemSmall(mMonthStepsList,null,"month"))

        holder.layout!!.setOnClickListener { _ ->
            val intent = Intent(mContext, ReportDetailActivity::class.java)
            intent.putExtra("type", "month")
            mContext!!.startActivity(intent)
        }
        holder.v_chart_content!!.addView(chart)
    }

    /**
     * Builds 31 bars with 31 colors, all defaultColor with no highlighted bar. Five labels are
     * spread across them.
     */
    private fun createMonthData(): ChartItemList {
        val chartItemList = ChartItemList()
        val columnarItemList = ArrayList<ColumnarItem>()
        val defaultColor = -8680277


        val ratios = floatArrayOf(
                0.00f, 0.00f, 0.4f,
                0.9f, 0.10f, 0.00f,
                0.10f, 0.00f, 0.10f,
                0.10f, 0.00f, 0.00f,
                0.00f, 0.00f, 0.00f,
                0.10f, 0.00f, 0.10f,
                0.60f, 0.10f, 0.10f,
                0.00f, 0.10f, 0.43f,
                0.00f, 0.00f, 0.00f,
                0.00f, 0.00f, 0.00f,
                0.00f)
        val colors = intArrayOf(
                defaultColor, defaultColor, defaultColor,
                defaultColor, defaultColor, defaultColor,
                defaultColor, defaultColor, defaultColor,
                defaultColor, defaultColor, defaultColor,
                defaultColor, defaultColor, defaultColor,
                defaultColor, defaultColor, defaultColor,
                defaultColor, defaultColor, defaultColor,
                defaultColor, defaultColor, defaultColor,
                defaultColor, defaultColor, defaultColor,
                defaultColor, defaultColor, defaultColor,
                defaultColor)
        for (i in ratios.indices) {
            val columnarItem = ColumnarItem()
            columnarItem.ratio=(ratios[i])
            columnarItem.color=(colors[i])
            columnarItemList.add(columnarItem)
        }
        chartItemList.columnarList=(columnarItemList)

        val labels = arrayOf("3月03日", "3月09日", "3月15日", "3月21日", "3月27日")
        val labelItemList = ArrayList<LabelItem>()
        for (label in labels) {
            val labelItem = LabelItem()
            labelItem.label=(label)
            labelItemList.add(labelItem)
        }
        chartItemList.labelList=(labelItemList)
        return chartItemList
    }

    /**
     * The count stays at three whatever the lists hold, so a card is still bound when its list is
     * empty.
     */
    override fun getItemCount(): Int { //获取有几个item
        return 3
    }

    /**
     * Each view is looked up once per holder. An ID that names no view in item_report_week leaves
     * its field null, and the `!!` in the binders then throws. This holds whichever R class
     * supplies the ID.
     */
    class item(v: View) : RecyclerView.ViewHolder(v) {
        var v_root: LinearLayout? = v.findViewById(R.id.v_root)
        var title: TextView? = v.findViewById(com.lfsdgdxg.sdchfh.R.id.tv_title)
        var v_chart_title: LinearLayout? = v.findViewById(com.lfsdgdxg.sdchfh.R.id.v_chart_title)
        var v_chart_content: LinearLayout? = v.findViewById(R.id.v_chart_content)
        var tag_layout: RecyclerView? = v.findViewById(com.lfsdgdxg.sdchfh.R.id.tag_layout)
        var chart_layout: LinearLayout? = v.findViewById(R.id.chart_layout)
        var more_title: TextView? = v.findViewById(R.id.more_title)
        var layout: View? = v.findViewById(R.id.layout)
    }
}
