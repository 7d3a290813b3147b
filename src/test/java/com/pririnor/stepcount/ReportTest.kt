/*
 * Saves step data on days relative to the real current date, then checks the report tab's week,
 * today and month cards, the ReportDetailActivity pages with their value tags, and the totals in
 * the settings header. Helpers turn yyyyMMdd ints into Calendars and back, find a day's
 * Monday-first column and the Monday of its week, and use reflection to read the items a chart
 * draws and the values of the y-axis. Expected values are recomputed from the same days map that
 * store() writes, so the tests pass on any run date. Pixel checks rely on native graphics mode and
 * the fixed 360dp width.
 */
package com.pririnor.stepcount

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.support.v4.view.ViewPager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.google.gson.Gson
import com.pririnor.stepcount.bean.StepsBean
import com.pririnor.stepcount.bean.StepsInfo
import com.pririnor.stepcount.pages.mainPage.MainActivity
import com.pririnor.stepcount.pages.reportPage.ReportDetailActivity
import com.pririnor.stepcount.pages.settingPage.SettingFrag
import com.pririnor.stepcount.utils.TimeUtils
import com.pririnor.stepcount.utils.Utils
import com.pririnor.stepcount.widgets.ChartItemList
import com.pririnor.stepcount.widgets.ChartTitleView
import com.pririnor.stepcount.widgets.VerticalColumnarGraphView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import java.text.SimpleDateFormat
import java.util.Calendar

/** Days saved relative to today: two in this week, one a week back, the last of the previous month. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h1000dp")
class ReportTest {
    /**
     * Sorted, so iteration and grouping go from the oldest day to the newest.
     */
    private val days = sortedMapOf<Int, Map<Int, Int>>()   // date -> hour -> steps
    /**
     * Read from the real clock, so which days share a week or month changes with the date the
     * tests run.
     */
    private val today = Calendar.getInstance()
    /**
     * Going to the 1st and back one day gives the previous month's last day; for 15 March 2024
     * that is 20240229.
     */
    private val lastOfPrevMonth = dateOf((today.clone() as Calendar).apply { set(Calendar.DATE, 1); add(Calendar.DATE, -1) })

    private fun cal(date: Int) = Calendar.getInstance().apply { time = SimpleDateFormat("yyyyMMdd").parse("$date") }
    /**
     * getYYMMDD takes seconds, hence the division by 1000.
     */
    private fun dateOf(c: Calendar) = TimeUtils.getYYMMDD(c.timeInMillis / 1000).toInt()
    private fun back(n: Int) = (today.clone() as Calendar).apply { add(Calendar.DATE, -n) }
    /**
     * DAY_OF_WEEK runs Sunday = 1 to Saturday = 7; adding 5 mod 7 maps Monday (2) to 0 and Sunday
     * (1) to 6.
     */
    private fun col(d: Int) = (cal(d).get(Calendar.DAY_OF_WEEK) + 5) % 7   // Monday first
    /**
     * Steps back to that week's Monday; the result is the key that groups days into weeks.
     */
    private fun weekStart(d: Int) = dateOf(cal(d).apply { add(Calendar.DATE, -col(d)) })
    private fun steps(d: Int) = days[d]!!.values.sum()
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    private fun saveDays() {
        Global.goal = 6000
        // When two of these dates coincide, for example on the 1st when yesterday is the previous
        // month's last day, the later assignment wins and fewer days are stored.
        days[lastOfPrevMonth] = mapOf(12 to 8000)
        days[dateOf(back(7))] = mapOf(10 to 6000)
        days[dateOf(back(1))] = mapOf(9 to 4000)
        days[dateOf(today)] = mapOf(8 to 3000, 18 to 2000)
        store()
    }

    private fun store() {
        for ((d, hours) in days) StepsInfo().apply {
            date = d
            // Per step: 40 calories, 0.5 distance and 600 ms, so totals under each tag can be
            // derived from steps.
            info = Gson().toJson(hours.map { (h, s) ->
                StepsBean().apply { hour = h; steps = s; calories = s * 40f; distance = s * 0.5f; cost_ms = s * 600L } })
        }.save()
    }

    /**
     * Reads the private mItems field, which holds the columns and labels the chart view draws.
     */
    private fun items(chart: View) = VerticalColumnarGraphView::class.java.getDeclaredField("mItems")
            .apply { isAccessible = true }.get(chart) as ChartItemList

    private fun chartOf(card: View) = card.findViewById<ViewGroup>(R.id.v_chart_content).getChildAt(0)

    @Test
    fun reportTabChartsTheLatestWeekDayAndMonthAndCardsOpenTheDetail() {
        saveDays()
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // Page 1 of the pager is the report tab; idle lets its list bind.
        main.findViewById<ViewPager>(R.id.view_pager).currentItem = 1
        idle()
        val list = main.findViewById<RecyclerView>(R.id.chart_list)
        val cards = (0..2).map { list.findViewHolderForAdapterPosition(it)!!.itemView }
        assertEquals(listOf("周", "今天", "月"), cards.map { it.findViewById<TextView>(R.id.tv_title).text.toString() })
        val (week, day, month) = cards.map { items(chartOf(it)) }

        val todayCol = col(dateOf(today))
        assertEquals(7, week.columnarList.size)
        assertEquals(listOf("周一", "周二", "周三", "周四", "周五", "周六", "周日").mapIndexed { i, s -> if (i == todayCol) "今天" else s },
                week.labelList.map { it.label })
        // Only today's bar is white (color -1).
        assertEquals(listOf(todayCol), week.columnarList.indices.filter { week.columnarList[it].color == -1 })
        for (d in days.keys.filter { weekStart(it) == weekStart(dateOf(today)) })
            // Only days in the current week are checked; the goal of 6000 is under 10000, so
            // ratios are steps / 10000.
            assertEquals(steps(d) / 10000f, week.columnarList[col(d)].ratio, 1e-4f)

        assertEquals(24, day.columnarList.size)
        // Today has nothing at hour 0, 3000 at hour 8 and 2000 at hour 18, giving 0, 0.3 and 0.2.
        assertEquals(listOf(0f, 0.3f, 0.2f), listOf(0, 8, 18).map { day.columnarList[it].ratio })

        // One column per day of the month; a date's column index is its day number minus one.
        assertEquals(today.getActualMaximum(Calendar.DATE), month.columnarList.size)
        for (d in days.keys.filter { it / 100 == dateOf(today) / 100 })
            assertEquals(steps(d) / 10000f, month.columnarList[d % 100 - 1].ratio, 1e-4f)

        // the white today bar is drawn up to half the chart (5000 of 10000 steps), the rest is background
        val chart = chartOf(cards[0])
        // Needs the native graphics mode so drawing the view produces real pixels.
        val bmp = Bitmap.createBitmap(chart.width, chart.height, Bitmap.Config.ARGB_8888).also { chart.draw(Canvas(it)) }
        val dp = chart.resources.displayMetrics.density
        // Expects 8dp of horizontal padding on each side and seven equal columns; x is the center
        // of today's column, with 24dp kept free at the bottom and 28dp at the top.
        val x = (chart.width - 16 * dp) * (todayCol + 0.5f) / 7 + 8 * dp
        val bottom = chart.height - 24 * dp
        val top = 28 * dp
        // Today's 5000 steps fill half the height, so a point at 45% is inside the bar and one at
        // 55% is above it.
        assertEquals(-1, bmp.getPixel(x.toInt(), (bottom - (bottom - top) * 0.45f).toInt()))
        assertEquals(-0xc5b5a6, bmp.getPixel(x.toInt(), (bottom - (bottom - top) * 0.55f).toInt()))

        // a tapped tag of the week card takes the highlight
        val tags = cards[0].findViewById<RecyclerView>(R.id.tag_layout)
        tags.getChildAt(1).performClick()
        idle()
        assertEquals((0..3).map { if (it == 1) R.drawable.shape_tag_on else R.drawable.shape_tag_off },
                (0..3).map { shadowOf(tags.getChildAt(it).background).createdFromResId })

        for ((card, type) in cards.zip(listOf("week", "day", "month"))) {
            card.findViewById<View>(R.id.layout).performClick()
            // nextStartedActivity removes the intent it returns, so each pass sees only the
            // activity its own click started.
            val next = shadowOf(main).nextStartedActivity
            assertEquals(ReportDetailActivity::class.java.name, next.component!!.className)
            assertEquals(type, next.getStringExtra("type"))
        }
        cards[0].findViewById<View>(R.id.tv_title).performClick()
        // Clicking the title starts an activity with no extras; if nothing were started, reading
        // extras would throw.
        assertNull(shadowOf(main).nextStartedActivity.extras)

        // a refresh binds the cards again: each keeps one y-axis and one chart
        list.adapter!!.notifyDataSetChanged()
        idle()
        // Rebinding has to replace the y-axis and chart views; appending would leave two children
        // in each container.
        for (i in 0..2) assertEquals(listOf(1, 1), listOf(R.id.v_chart_title, R.id.v_chart_content)
                .map { list.findViewHolderForAdapterPosition(i)!!.itemView.findViewById<ViewGroup>(it).childCount })
    }

    @Test
    fun todayCardChartsTheOnlyStoredDayOfANewUser() {
        // Global.goal is not set here; the expected ratios below are steps / 10000: 700 gives
        // 0.07.
        days[dateOf(today)] = mapOf(6 to 700, 10 to 1200, 15 to 2100)
        store()
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        main.findViewById<ViewPager>(R.id.view_pager).currentItem = 1
        idle()
        val card = main.findViewById<RecyclerView>(R.id.chart_list).findViewHolderForAdapterPosition(1)!!.itemView
        val day = items(chartOf(card))
        assertEquals(listOf(6, 10, 15), day.columnarList.indices.filter { day.columnarList[it].ratio > 0 })
        assertEquals(listOf(0.07f, 0.12f, 0.21f), listOf(6, 10, 15).map { day.columnarList[it].ratio })
        // The day chart carries three labels, at 6, 12 and 18 hours.
        assertEquals(listOf("06:00", "12:00", "18:00"), day.labelList.map { it.label })
    }

    private fun detail(type: String) = Robolectric.buildActivity(ReportDetailActivity::class.java,
            Intent(RuntimeEnvironment.getApplication(), ReportDetailActivity::class.java).putExtra("type", type)).setup().get()
    private fun text(a: ReportDetailActivity, id: Int) = a.findViewById<TextView>(id).text.toString()
    /**
     * mValues holds the y-axis values from top to bottom.
     */
    private fun yValues(a: ReportDetailActivity) = ChartTitleView::class.java.getDeclaredField("mValues")
            .apply { isAccessible = true }.get(a.mChartView_Y) as IntArray

    @Test
    fun detailShowsOnePagePerPeriodAndTheTagsSwitchTheValues() {
        saveDays()
        val weeks = days.keys.groupBy { weekStart(it) }
        val week = detail("week")
        val pager = week.findViewById<ViewPager>(R.id.pager)
        // One page per week that has data, opened on the latest.
        assertEquals(weeks.size, pager.adapter!!.count)
        assertEquals(weeks.size - 1, pager.currentItem)
        assertEquals("周", week.supportActionBar!!.title)
        val md = SimpleDateFormat("MM月dd日")
        val last = weeks.values.last()
        // The title runs from the week's Monday to six days later, in zero-padded month and day
        // form.
        assertEquals(md.format(cal(weeks.keys.last()).time) + "-" + md.format(cal(weeks.keys.last()).apply { add(Calendar.DATE, 6) }.time),
                text(week, R.id.tv_chart_title))
        assertEquals("${Utils.parseNumber(last.sumBy { steps(it) })} 步", text(week, R.id.tv_total_value))
        assertEquals("${Utils.parseNumber(last.sumBy { steps(it) } / last.size)} 步", text(week, R.id.tv_avg_value))
        // The steps axis tops out at 10000 while the goal is lower, with a middle tick at half.
        assertEquals(listOf(10000, 5000, 0), yValues(week).toList())

        pager.currentItem = 0
        val first = weeks.values.first().sumBy { steps(it) }
        val tags = week.findViewById<RecyclerView>(R.id.tag_layout)
        assertEquals(listOf("步数", "卡路里", "时间", "距离"), (0..3).map { (tags.getChildAt(it) as TextView).text.toString() })
        // For the first week under each tag: the total as text and the top axis tick, taken as the
        // week's total × 1.2 in kilocalories, minutes and kilometres, with 0.5 distance per step
        // read as metres.
        val expected = listOf(
                Pair("${Utils.floatFormat(first * 40f / 1000f)} 千卡", (first * 40f * 1.2f).toInt() / 1000),
                Pair(TimeUtils.getHHMMbyMS(first * 600L), (first * 600L * 1.2f).toInt() / 60000),
                Pair("${Utils.floatFormat(first * 0.5f / 1000f)} 千米", (first * 0.5f / 1000f * 1.2f).toInt()))
        for ((i, e) in expected.withIndex()) {
            tags.getChildAt(i + 1).performClick()
            idle()
            assertEquals((0..3).map { if (it == i + 1) R.drawable.shape_tag_on else R.drawable.shape_tag_off },
                    (0..3).map { shadowOf(tags.getChildAt(it).background).createdFromResId })
            // Switching tags keeps the page and the week shown.
            assertEquals(0, pager.currentItem)
            assertEquals(md.format(cal(weeks.keys.first()).time), text(week, R.id.tv_chart_title).substringBefore("-"))
            assertEquals(e.first, text(week, R.id.tv_total_value))
            assertEquals(listOf(e.second, e.second / 2, 0), yValues(week).toList())
        }

        val day = detail("day")
        // The day detail has one page per stored day and opens on today, whose total is 3000 +
        // 2000 and which shows no average.
        assertEquals(days.size, day.viewList.size)
        assertEquals(Utils.yyyyMMddConvertMMdd("${dateOf(today)}"), text(day, R.id.tv_chart_title))
        assertEquals("${Utils.parseNumber(5000)} 步", text(day, R.id.tv_total_value))
        assertEquals(View.GONE, day.findViewById<View>(R.id.tv_avg_value).visibility)

        val month = detail("month")
        // Two month pages: the previous month and the current one.
        assertEquals(2, month.viewList.size)
        val n = today.getActualMaximum(Calendar.DATE)
        assertEquals("${today.get(Calendar.MONTH) + 1}月1日-${today.get(Calendar.MONTH) + 1}月${n}日", text(month, R.id.tv_chart_title))
        // the previous month's last day is its last bar
        val prev = items(month.viewList[0]).columnarList
        // Its last bar is the previous month's last day.
        assertEquals(steps(lastOfPrevMonth) / 10000f, prev[prev.size - 1].ratio, 1e-4f)
    }

    @Test
    fun settingsHeaderShowsTotalsOverAllStoredDays() {
        saveDays()
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val pager = main.findViewById<ViewPager>(R.id.view_pager)
        pager.currentItem = 1
        // Moving to page 2 brings up the settings fragment whose header is read below.
        pager.currentItem = 2
        idle()
        val header = main.supportFragmentManager.fragments.filterIsInstance<SettingFrag>().single().view!!
        val total = days.keys.sumBy { steps(it) }
        assertEquals("$total", header.findViewById<TextView>(R.id.data_step).text.toString())
        // Calories and distance are shown in thousands with two decimals.
        assertEquals(String.format("%.2f", total * 40f / 1000f), header.findViewById<TextView>(R.id.data_kcal).text.toString())
        assertEquals(String.format("%.2f", total * 0.5f / 1000f), header.findViewById<TextView>(R.id.data_distance).text.toString())
    }
}
