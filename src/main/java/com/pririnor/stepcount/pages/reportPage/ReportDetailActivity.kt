/*
 * Shows paged bar charts of step data for one period kind ("day", "week" or "month"), which comes
 * from the launching intent, with one page for each entry in the presenter's matching list.
 * onCreate runs initData to load the presenter's lists, then fillData to build the pages, then
 * initView to set up the toolbar, Y-axis view and metric tags and open the last page. Swiping a
 * page and tapping a tag both end in updateTitle, which fills the header from the ReportBean at
 * that index. A tag tap changes the presenter's curType, rebuilds every page and keeps the current
 * index through mCurPage.
 */
package com.pririnor.stepcount.pages.reportPage

import android.os.Bundle
import android.support.v4.view.PagerAdapter
import android.support.v4.view.ViewPager
import android.support.v7.widget.GridLayoutManager
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.pririnor.stepcount.Global
import com.pririnor.stepcount.R
import com.pririnor.stepcount.bean.ReportBean
import com.pririnor.stepcount.pages.mainPage.BaseActivity
import com.pririnor.stepcount.pages.mainPage.TypeAdapter
import com.pririnor.stepcount.utils.TimeUtils
import com.pririnor.stepcount.utils.Utils
import com.pririnor.stepcount.widgets.ChartTitleView
import com.pririnor.stepcount.widgets.VerticalColumnarGraphView
import com.umeng.analytics.MobclickAgent
import kotlinx.android.synthetic.main.activity_report_detail.*

import java.util.ArrayList

class ReportDetailActivity : BaseActivity(), ViewPager.OnPageChangeListener, TypeAdapter.OnClickTypeItem {

    /**
     * The activity owns its own presenter; the presenter's lists and curType drive both the chart
     * pages and the header values.
     */
    var mReportPresenter: ReportPresenter = ReportPresenter()

    /**
     * This default stays when the intent carries no extras; any value other than the three kinds
     * builds no pages and gets the week label.
     */
    var mType: String = "week"
    /**
     * -1 means there is no page to restore; fillData(curPage) sets it so a rebuilt pager reopens
     * at the same index.
     */
    var mCurPage: Int = -1

    /**
     * The adapter holds this same list, so fillData clears and refills it rather than replacing
     * it.
     */
    val viewList: ArrayList<View> = ArrayList<View>()

    var mChartView_Y: ChartTitleView? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_report_detail)

        if (intent != null && intent.extras != null) {
            mType = intent.getStringExtra("type")
        }

        // The order matters: pages are built from lists that initData fills, and initView jumps to
        // viewList.size - 1, so the pages must exist first.
        initData()

        fillData()

        initView()
    }

    private fun initData() {

        // initAllData runs before the per-kind init; only the list for mType is initialized here.
        mReportPresenter.initAllData()

        when (mType) {
            "day" -> mReportPresenter.initDayData()
            "week" -> mReportPresenter.initWeekData()
            "month" -> mReportPresenter.initMonthData()
        }
    }

    private fun fillData(curPage:Int) {

        mCurPage = curPage

        fillData()
    }

    private fun fillData() {

        // Clearing first keeps a rebuild after a tag tap from adding pages to the old ones.
        viewList.clear()

        when (mType) {
            "day" -> {
                for (i in 0 until mReportPresenter.mDayList.size) {
                    val columnarView = VerticalColumnarGraphView(this)
                    // Day pages hide the chart title, while week and month pages show both title
                    // and title info.
                    columnarView.setShowTitle(false)
                    columnarView.setItems(mReportPresenter.dbConvertChartItemForDay(mReportPresenter.mDayList[i]))
                    columnarView.postInvalidate()
                    viewList.add(columnarView)
                }
            }
            "week" -> {
                for (i in 0 until mReportPresenter.mWeekList.size) {
                    val columnarView = VerticalColumnarGraphView(this)
                    columnarView.setShowTitle(true)
                    columnarView.setShowTitleInfo(true)
                    columnarView.setItems(mReportPresenter.dbConvertChartItemForWeek(mReportPresenter.mWeekList[i].dayList, mReportPresenter.mWeekList[i]))
                    columnarView.postInvalidate()
                    viewList.add(columnarView)
                }
            }
            "month" -> {
                for (i in 0 until mReportPresenter.mMonthList.size) {
                    val columnarView = VerticalColumnarGraphView(this)
                    columnarView.setShowTitle(true)
                    columnarView.setShowTitleInfo(true)
                    columnarView.setItems(mReportPresenter.dbConvertChartItemForMonth(mReportPresenter.mMonthList[i].dayList, mReportPresenter.mMonthList[i]))
                    columnarView.postInvalidate()
                    viewList.add(columnarView)
                }
            }
        }

        // Each rebuild installs a new adapter over the refilled list.
        pager.adapter = ReportDetailAdapter(viewList)
        pager.addOnPageChangeListener(this)

        // This runs only after a tag tap; on the first build mCurPage is still -1 and initView
        // chooses the page.
        if(mCurPage>=0){
            pager.setCurrentItem(mCurPage, false)
        }


    }

    private fun initView() {
        setSupportActionBar(toolbar)
        supportActionBar?.title = getTypeStr()
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        toolbar.setNavigationIcon(R.drawable.md_nav_back)
        toolbar.setNavigationOnClickListener {
            finish()
        }

        mChartView_Y = ChartTitleView(this)
        // The Y-axis view must be created here, before updateTitle at the end of this method,
        // because updateChartYView dereferences it with !!.
        v_chart_title!!.addView(mChartView_Y)

        //初始化mTagLayout
        tag_layout!!.layoutManager = GridLayoutManager(this, 4)
        // The adapter sends taps back to this activity through setOnClickTypeItem.
        val adapter = TypeAdapter()
        adapter.onClickTypeItem(this)
        tag_layout!!.adapter = adapter

        // Opens on the newest entry: for example, with 5 week pages, index 4 is shown.
        pager.currentItem = viewList.size - 1
        // Called directly so the header is filled for the first page without waiting for a
        // page-change callback.
        updateTitle(pager.currentItem)

    }

    /**
     * Highlights the tapped tag among the children the layout manager has attached. It then
     * switches the presenter's metric before fillData, so the rebuilt charts use the new metric at
     * the same page index.
     */
    override fun setOnClickTypeItem(position: Int) {
        for (pos in 0 until tag_layout.layoutManager!!.childCount) {
            val childAt = tag_layout.layoutManager!!.getChildAt(pos)
            val tvTag = childAt!!.findViewById<TextView>(R.id.title)

            if (pos == position) {
                tvTag.setBackgroundResource(R.drawable.shape_tag_on)
            } else {
                tvTag.setBackgroundResource(R.drawable.shape_tag_off)
            }
        }

        mReportPresenter.changeType(position)

        fillData(pager.currentItem)

        updateTitle(pager.currentItem)

    }

    private fun getTypeStr(): String {
        return when (mType) {
            "day" -> "天"
            "week" -> "周"
            "month" -> "月"
            else -> {
                "周"
            }
        }
    }

    private fun updateTitle(position:Int) {

        // The size check keeps position inside the list for the current kind. If no branch
        // matches, the header is left unchanged.
        if (mType=="week" && mReportPresenter.mWeekList != null && mReportPresenter.mWeekList.size>position) {
            tv_chart_title.text = mReportPresenter.mWeekList[position].time
            tv_avg_key.visibility = View.VISIBLE
            tv_avg_value.visibility = View.VISIBLE
            updateTitleByType(mReportPresenter.mWeekList[position])
        } else if (mType=="month" && mReportPresenter.mMonthList != null && mReportPresenter.mMonthList.size>position) {
            tv_chart_title.text = mReportPresenter.mMonthList[position].time
            tv_avg_key.visibility = View.VISIBLE
            tv_avg_value.visibility = View.VISIBLE
            updateTitleByType(mReportPresenter.mMonthList[position])
        } else if (mType=="day" && mReportPresenter.mDayList != null && mReportPresenter.mDayList.size>position) {
            tv_chart_title.text = Utils.yyyyMMddConvertMMdd(mReportPresenter.mDayList[position].time)
            // Day entries have no average, so the average label and value are hidden. Week and
            // month make them visible again.
            tv_avg_key.visibility = View.GONE
            tv_avg_value.visibility = View.GONE
            updateTitleByType(mReportPresenter.mDayList[position])
        }
    }

    /**
     * Turns the largest raw value into display units (calories divided by 1000, milliseconds by
     * 60000) before the presenter rounds it. The axis labels are that limit, half of it and 0. For
     * example, 1,800,000 ms becomes 30; if the limit is L, the labels are L, L/2 (integer
     * division) and 0.
     */
    fun calTitleValuesByMax(maxValues: Int): IntArray {
        var maxValues = maxValues
        // 1: calories (to kilocalories), 2: duration (ms to minutes)
        when (mReportPresenter.curType) {
            1 -> maxValues /= 1000
            2 -> maxValues /= 60000
        }
        val logicLowLimitY = mReportPresenter.logicLowLimitY(maxValues)
        return intArrayOf(logicLowLimitY, logicLowLimitY / 2, 0)
    }

    fun updateChartYView(maxValues: Int) {
        mChartView_Y!!.setYTitleValues(calTitleValuesByMax(maxValues))
    }

    /**
     * Writes the total and average for the current metric and rescales the Y axis. Steps take
     * their maximum from the presenter, while the other metrics use this bean's sum times
     * Global.maxYOffset. Distance is divided by 1000 here because calTitleValuesByMax does not
     * convert metric 3. For calories, the sum is passed raw, so 250000 × maxYOffset is later
     * divided by 1000.
     */
    private fun updateTitleByType(bean: ReportBean) {

        // 0: steps, 1: calories, 2: duration, 3: distance
        when (mReportPresenter.curType) {
            0 -> {
                tv_total_value.text = "${Utils.parseNumber(bean.sum_steps)} 步"
                tv_avg_value.text = "${Utils.parseNumber(bean.ave_steps)} 步"
                updateChartYView(mReportPresenter.logicChartYSteps())
            }
            1 -> {
                tv_total_value.text = "${Utils.floatFormat(bean.sum_calories / 1000f)} 千卡"
                tv_avg_value.text = "${Utils.floatFormat(bean.ave_calories / 1000f)} 千卡"
                updateChartYView(((bean.sum_calories * Global.maxYOffset).toInt()))
            }
            2 -> {
                tv_total_value.text = TimeUtils.getHHMMbyMS(bean.sum_cost_ms)
                tv_avg_value.text = TimeUtils.getHHMMbyMS(bean.ave_cost_ms)
                updateChartYView(((bean.sum_cost_ms * Global.maxYOffset).toInt()))
            }
            3 -> {
                tv_total_value.text = "${Utils.floatFormat(bean.sum_distance / 1000f)} 千米"
                tv_avg_value.text = "${Utils.floatFormat(bean.ave_distance / 1000f)} 千米"
                updateChartYView((bean.sum_distance / 1000f * Global.maxYOffset).toInt())
            }
        }

    }

    /**
     * Serves prebuilt views: instantiateItem adds the view and returns it as the page key, so
     * isViewFromObject only compares the two. destroyItem detaches the view but keeps it in the
     * list for reuse.
     */
    class ReportDetailAdapter(var list: ArrayList<View>) : PagerAdapter() {
        override fun isViewFromObject(view: View, `object`: Any): Boolean {
            return view == `object`
        }

        override fun getCount(): Int {
            return list.size
        }

        override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
            container.removeView(list[position])
        }

        override fun instantiateItem(container: ViewGroup, position: Int): Any {
            container.addView(list[position])
            return list[position]
        }

    }

    /**
     * Keeps the header in step with the page the user swipes to.
     */
    override fun onPageSelected(position: Int) {
        updateTitle(position)
    }

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
    }

    override fun onPageScrollStateChanged(state: Int) {
    }

    /**
     * Analytics session tracking; each onResume call is paired with the onPause call below.
     */
    override fun onResume() {
        super.onResume()
        MobclickAgent.onResume(this)
    }

    override fun onPause() {
        super.onPause()
        MobclickAgent.onPause(this)
    }

}
