/*
 * Checks how ReportPresenter groups stored days into weeks and months, its sums and integer
 * averages, the week chart's Monday-first columns and how bar ratios are scaled, plus the y-axis
 * ticks of ReportDetailActivity. presenter() saves six days, each with one hourly bean, then calls
 * initAllData, which has to run before initWeekData or initMonthData read the data. Ratios depend
 * on Global.goal, so tests that check them set it first.
 */
package com.pririnor.stepcount

import com.google.gson.Gson
import com.pririnor.stepcount.bean.StepsBean
import com.pririnor.stepcount.bean.StepsInfo
import com.pririnor.stepcount.pages.reportPage.ReportDetailActivity
import com.pririnor.stepcount.pages.reportPage.ReportPresenter
import com.pririnor.stepcount.widgets.ColumnarItem
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ReportRulesTest {

    /** Mon 1 Jan, Wed 3 Jan, Sun 7 Jan and Mon 8 Jan 2024; Wed 31 Jan and Thu 1 Feb share a week. */
    private fun presenter(): ReportPresenter {
        // Each day holds one bean at hour 9 whose calories (40 per step) and cost (500 ms per
        // step) follow from its steps, so every sum can be checked by multiplying.
        mapOf(20240101 to 3000, 20240103 to 3000, 20240107 to 4001, 20240108 to 500, 20240131 to 7000, 20240201 to 2000)
                .forEach { (d, s) ->
                    StepsInfo().apply {
                        date = d
                        info = Gson().toJson(listOf(StepsBean().apply { hour = 9; steps = s; calories = s * 40f; cost_ms = s * 500L }))
                    }.save()
                }
        return ReportPresenter().apply { initAllData() }
    }

    @Test
    fun weeksGroupConsecutiveDaysOfOneWeekWithIntegerAverages() {
        val weeks = presenter().initWeekData()!!
        // Weeks run Monday to Sunday, and only weeks that have data appear; 31 Jan and 1 Feb share
        // the week labelled 29 Jan to 4 Feb.
        assertEquals(listOf("01月01日-01月07日", "01月08日-01月14日", "01月29日-02月04日"), weeks.map { it.time })
        assertEquals(listOf(3, 1, 2), weeks.map { it.dayList.size })
        assertEquals(listOf(10001, 500, 9000), weeks.map { it.sum_steps })
        // Averages divide by the stored days in the week and truncate: 10001 / 3 gives 3333, and
        // 9000 / 2 gives 4500.
        assertEquals(listOf(3333, 500, 4500), weeks.map { it.ave_steps })
        assertEquals(10001 * 40f / 3, weeks[0].ave_calories, 0.01f)
        assertEquals(10001 * 500L / 3, weeks[0].ave_cost_ms)
    }

    @Test
    fun monthsGroupByCalendarMonthAndFeedTheTotals() {
        val p = presenter()
        val months = p.initMonthData()!!
        // The label ends on the month's real last day, which is the 29th in February 2024.
        assertEquals(listOf("1月1日-1月31日", "2月1日-2月29日"), months.map { it.time })
        // January is 3000 + 3000 + 4001 + 500 + 7000 = 17501 over five days, so the average is
        // 3500.
        assertEquals(listOf(17501, 2000), months.map { it.sum_steps })
        assertEquals(listOf(3500, 2000), months.map { it.ave_steps })
        // initMonthData also leaves the grand totals in Global: 17501 + 2000 = 19501 steps.
        assertEquals(19501, Global.total_steps)
        assertEquals(19501 * 40f, Global.total_calories, 0.5f)
    }

    @Test
    fun weekColumnsComeFromTheWeekdayMondayFirst() {
        Global.goal = 6000
        val p = presenter()
        val week = p.initWeekData()!![0]
        val w = p.dbConvertChartItemForWeek(week.dayList, week)
        assertEquals(listOf("周一", "周二", "周三", "周四", "周五", "周六", "周日"), w.labelList.map { it.label })
        // With a goal of 6000 the bars are still steps / 10000: 3000 gives 0.3 and 4001 gives
        // 0.4001; weekdays with no data read 0.
        assertEquals(listOf(0.3f, 0f, 0.3f, 0f, 0f, 0f, 0.4001f), w.columnarList.map { it.ratio })
        // A column's value is the date of its day, here the Sunday.
        assertEquals("1月7日", w.columnarList[6].value)
    }

    @Test
    fun barRatiosHaveAFloorAndStepsScaleAgainstTheGoalOrTenThousand() {
        val p = ReportPresenter()
        fun ratio(value: Float, max: Int, type: String) = ColumnarItem().also { p.fillItemValue(it, value, max, "", type) }.ratio
        Global.goal = 6000
        // 0 and 200 steps both lift to the 0.03 floor, since 200 / 10000 is only 0.02; 5000 gives
        // 0.5.
        assertEquals(listOf(0.03f, 0.03f, 0.5f), listOf(0f, 200f, 5000f).map { ratio(it, 1, "steps") })
        Global.goal = 20000
        // A goal above 10000 becomes the divisor: 5000 / 20000 = 0.25.
        assertEquals(0.25f, ratio(5000f, 1, "steps"))
        assertEquals(0.03f, ratio(30f, 1000, "calories"))
        // For calories and time the numbers fit a divisor of max × 1.2: 600 / 1200 = 0.5, while 30
        // / 1200 falls under the floor.
        assertEquals(0.5f, ratio(600f, 1000, "calories"), 1e-6f)
        assertEquals(0.5f, ratio(600f, 1000, "costms"), 1e-6f)
    }

    @Test
    fun yAxisValuesForCaloriesAndTime() {
        val a = Robolectric.buildActivity(ReportDetailActivity::class.java).setup().get()
        a.mReportPresenter.curType = 1
        // Calories tick in thousands (300000 gives 300, 150, 0); time ticks in minutes (72 × 60000
        // ms gives 72); a max of 0 still yields a top tick of 1.
        assertArrayEquals(intArrayOf(300, 150, 0), a.calTitleValuesByMax(300000))
        a.mReportPresenter.curType = 2
        assertArrayEquals(intArrayOf(72, 36, 0), a.calTitleValuesByMax(72 * 60000))
        assertArrayEquals(intArrayOf(1, 0, 0), a.calTitleValuesByMax(0))
    }
}
