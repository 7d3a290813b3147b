/*
 * Turns the stored per-date step records into report groups and bar-chart models. initAllData
 * loads the model's rows into mStepsList. initDayData, initWeekData and initMonthData then parse
 * each row's JSON hourly list, total it per day, and collect the days into mDayList, mWeekList and
 * mMonthList. initMonthData also writes running totals to Global. dbConvertChartItemSmall and the
 * three dbConvertChartItemFor builders turn one day, week or month into a ChartItemList; curType
 * (set by changeType) picks the metric, and fillItemValue sizes and labels each bar. Without
 * initAllData first, the grouping methods work on an empty list.
 */
package com.pririnor.stepcount.pages.reportPage

import android.graphics.Color
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.orhanobut.logger.Logger
import com.pririnor.stepcount.Global
import com.pririnor.stepcount.bean.ReportBean
import com.pririnor.stepcount.bean.StepsBean
import com.pririnor.stepcount.bean.StepsInfo
import com.pririnor.stepcount.utils.TimeUtils
import com.pririnor.stepcount.utils.Utils
import com.pririnor.stepcount.widgets.ChartItemList
import com.pririnor.stepcount.widgets.ColumnarItem
import com.pririnor.stepcount.widgets.LabelItem
import java.util.ArrayList

class ReportPresenter : ReportContract.Presenter {

    var mReportModel = ReportModel()
    /**
     * Raw rows from the model, one per date. Each row's info holds a JSON array of hourly
     * StepsBean values, and the grouping methods walk the rows in their stored order.
     */
    var mStepsList = ArrayList<StepsInfo>()


    /**
     * Results of initWeekData, initMonthData and initDayData. Each call replaces its list with a
     * new one rather than appending.
     */
    var mWeekList=ArrayList<ReportBean>()
    var mMonthList=ArrayList<ReportBean>()
    var mDayList=ArrayList<ReportBean>()
    private var mGson = Gson()
    /**
     * Metric read by the chart builders: 0 steps, 1 calories, 2 cost_ms, 3 distance. Any other
     * value leaves the bars as unfilled ColumnarItem objects.
     */
    var curType = 0



    /**
     * Builds the chart for one period. "day" uses the given day, while "week" and "month" use the
     * last group in list. A null or empty list, or a type other than these three, yields an empty
     * ChartItemList. Any exception is swallowed, so the caller always gets a chart back.
     */
    fun dbConvertChartItemSmall(list: ArrayList<ReportBean>?,day:ReportBean?, type: String): ChartItemList {

        var itemList = ChartItemList()

        try {
            when (type) {
                "day" -> itemList = if (day != null) {
                    dbConvertChartItemForDay(day)
                } else {
                    ChartItemList()
                    }
                "week" -> {
                    list ?: return itemList

                    if (list.size <= 0) {
                        return itemList
                    }

                    // Only the last group is charted, and which week that is follows the order of
                    // mStepsList.
                    val dayList = list[list.size - 1].dayList
                    itemList = dbConvertChartItemForWeek(dayList,list[list.size - 1])
                    try {
                        //高亮今天对应的柱子
                        var weekIndex = TimeUtils.getWeekIndex(System.currentTimeMillis()/1000)
                        // getWeekIndex counts from Sunday (0) and the columns from Monday, so
                        // 3 becomes column 2 and Sunday (0) the last column, 6.
                        val i = weekIndex - 1
                        if (i >= 0) {
                            weekIndex = i
                        } else weekIndex = 6
                        // The highlight follows today's weekday whatever week the group covers. An
                        // index error here is ignored and leaves the chart as built.
                        itemList.labelList[weekIndex].label = "今天"
                        itemList.columnarList[weekIndex].today = true
                        // White marks today's bar.
                        itemList.columnarList[weekIndex].color = Color.WHITE
                    } catch (e: Exception) {
                    }
                }
                "month" -> {
                    list ?: return itemList

                    if (list.size <= 0) {
                        return itemList
                    }

                    val dayList = list[list.size - 1].dayList
                    itemList = dbConvertChartItemForMonth(dayList,list[list.size - 1])
                }
            }
            return itemList
        } catch (e: Exception) {

        }
        return itemList
    }


    /**
     * Durations under 60 000 ms show a fixed text instead of the HH:MM form, so 45 000 ms never
     * displays as zero.
     */
    fun logicFillCostms(cost_ms: Long): String {
        return if (cost_ms < 60 * 1000) "< 0时1分" else TimeUtils.getHHMMbyMS(cost_ms)
    }
    /**
     * Step bars scale against the goal but never against less than 10000: goal 8000 gives 10000,
     * and goal 12000 gives 12000.
     */
    fun logicChartYSteps(): Int {
        return if (Global.goal.toFloat() > 10000) Global.goal else 10000

    }

    /**
     * Sets a bar's height ratio, color, label and value. ratio is the raw metric value and
     * maxRatio the period total it is scaled against. For "steps", maxRatio is ignored and
     * logicChartYSteps is used instead.
     */
    fun fillItemValue(item: ColumnarItem, ratio:Float,maxRatio:Int, value: String,type:String) {
        var itemRatio = 0.0f
        var label = ""
        when (type) {
            "steps" -> {
                // A bar never drops below 0.03, so small values stay visible. 2500 steps against
                // 10000 gives 0.25, while 200 steps gives 0.02 and is raised to 0.03.
                itemRatio = if (ratio / logicChartYSteps() <= 0.03f)
                    0.03f else ratio / logicChartYSteps()
                label = "${ratio.toInt()} 步"
            }
            "costms" -> {
                // The 0.03 floor is tested against value/maxRatio, but the stored ratio is also
                // divided by Global.maxYOffset. A value of 50 out of 200 passes the test at 0.25
                // and is stored as 0.25 / Global.maxYOffset.
                itemRatio = if (ratio / maxRatio <= 0.03f)
                    0.03f else ratio / (maxRatio.toFloat() * Global.maxYOffset)

                label = logicFillCostms(ratio.toLong())
            }
            "calories" -> {
                itemRatio = if (ratio / maxRatio <= 0.03f)
                    0.03f else ratio / (maxRatio.toFloat() * Global.maxYOffset)
                // A kilocalorie text of "0.00" becomes "0.01".
                label = "${Utils.floatFormat(ratio/1000).replace(Regex("^0\\.00$"), "0.01")} 千卡"
            }
            "distance" -> {
                itemRatio = if (ratio / maxRatio <= 0.03f)
                    0.03f else ratio / (maxRatio.toFloat() * Global.maxYOffset)
                // The raw distance is divided by 1000 for the 千米 label, just as calories are for
                // 千卡.
                label = "${Utils.floatFormat(ratio/1000)} 千米"
                Logger.e("$ratio:$maxRatio=$itemRatio")
            }
        }
        item.ratio = itemRatio
        // This is the same color the builders give zero-filled columns. The week builder later
        // overrides it with white for today's bar.
        item.color = -0x847355
        item.label = label
        item.value = value
    }



    /**
     * Only stores the metric. Charts already built keep their old values until a builder runs
     * again.
     */
    override fun changeType(type: Int) {
        curType = type
    }
    //一次性 拉取所有数据
    override fun initAllData(){

        // A null from the model becomes a NullPointerException, so mStepsList keeps its previous
        // contents and the caller must handle the throw.
        val allData = mReportModel.getAllData()
        allData ?: throw NullPointerException()

        mStepsList=allData

    }



    //按周整理数据
    override fun initWeekData(): ArrayList<ReportBean>? {

        if(mStepsList==null)return null
        mWeekList= arrayListOf()
        var saveItem:ReportBean? = null
        var saveTime = ""
        // A row joins the current group only while consecutive rows share a week key. A key that
        // returns after a different one starts a new group, so the grouping follows the order of
        // mStepsList.
        for (stepsInfo in mStepsList){
            //按周归档逻辑

            val thisWeekDate = TimeUtils.getThisWeekDate(stepsInfo.date.toString())

            //转换数据
            val hourList: ArrayList<StepsBean> = mGson.fromJson<ArrayList<StepsBean>>(stepsInfo.info, object : TypeToken<ArrayList<StepsBean>>() {}.type)

            // Collapses the hourly entries into one day total. The result is null only when the
            // parse gave null.
            val curItem = countDayData(hourList)

            //下面分两种情况处理
            //一：首条数据
            //当前周和存储周不等
            if (thisWeekDate != saveTime) {
                //归档更新
                saveItem = ReportBean().apply {
                    // The first day of a new week gets its date here and becomes the group's first
                    // dayList entry. type_title and time both hold the week key.
                    curItem?.date=stepsInfo.date.toString()
                    type_title= TimeUtils.getThisWeekDate(stepsInfo.date.toString())
                    dayList.add(curItem)
                    time=thisWeekDate
                }

                saveTime = thisWeekDate
                //数据存储
                mWeekList.add(saveItem)
            }

            //二：非首条数据
            //当前周和存储周相等
            else {
                //合成当前数据
                curItem?.date=stepsInfo.date.toString()
                saveItem?.dayList?.add(curItem)
            }


        }

        // Sums and averages are computed after grouping. Every group was created with one day, so
        // the division by dayList.size never sees zero. For example, days of 3000, 5000 and 4000
        // steps give sum_steps 12000 and ave_steps 4000.
        for (i in mWeekList.indices){
            val dayListSize = mWeekList[i].dayList.size
            for(j in 0..dayListSize-1){
                mWeekList[i].sum_steps = mWeekList[i].sum_steps + mWeekList[i].dayList[j].steps
                mWeekList[i].sum_calories = mWeekList[i].sum_calories + mWeekList[i].dayList[j].calories
                mWeekList[i].sum_cost_ms = mWeekList[i].sum_cost_ms + mWeekList[i].dayList[j].cost_ms
                mWeekList[i].sum_distance = mWeekList[i].sum_distance + mWeekList[i].dayList[j].distance;
            }
            mWeekList[i].ave_calories = mWeekList[i].sum_calories / mWeekList[i].dayList.size
            mWeekList[i].ave_steps = mWeekList[i].sum_steps / mWeekList[i].dayList.size
            mWeekList[i].ave_cost_ms = mWeekList[i].sum_cost_ms / mWeekList[i].dayList.size
            mWeekList[i].ave_distance = mWeekList[i].sum_distance / mWeekList[i].dayList.size
        }


        return mWeekList

    }


    /**
     * Adds steps, cost_ms, calories and distance over the hourly entries into a new StepsBean. An
     * empty list gives an all-zero bean and null gives null. The caller sets the date.
     */
    private fun countDayData(keepHoursBean: java.util.ArrayList<StepsBean>?): StepsBean? {
        var dayBean=StepsBean()
        keepHoursBean ?: return null
        //累加各小时数据

        val hourListSize = keepHoursBean.size
        for(i in 0..hourListSize-1){
            dayBean.steps += keepHoursBean[i].steps
            dayBean.cost_ms += keepHoursBean[i].cost_ms
            dayBean.calories += keepHoursBean[i].calories
            dayBean.distance += keepHoursBean[i].distance
        }
        return dayBean
    }


    //按天整理数据
    override fun initDayData():ArrayList<ReportBean>{
        // Makes one ReportBean per row, keeping the hourly list for the day chart along with its
        // totals; time holds the row's date.
        mDayList= arrayListOf()

        for (stepsInfo in mStepsList){

            //转换数据
            val  hourList: ArrayList<StepsBean> = mGson.fromJson<ArrayList<StepsBean>>(stepsInfo.info, object : TypeToken<ArrayList<StepsBean>>() {}.type)

            val dayBean = ReportBean()
            dayBean.hourList=hourList
            val countDayData = countDayData(hourList)
            // A row whose info parses to null stops the whole method with a NullPointerException.
            countDayData ?: throw NullPointerException()

            dayBean.sum_distance=countDayData.distance
            dayBean.sum_cost_ms=countDayData.cost_ms
            dayBean.sum_calories=countDayData.calories
            dayBean.sum_steps=countDayData.steps

            dayBean.time= stepsInfo.date.toString()

            mDayList.add(dayBean)

        }
        return mDayList
    }


    //按月整理数据
    override fun initMonthData():ArrayList<ReportBean>?{

        if(mStepsList==null)return null
        mMonthList= arrayListOf()
        var saveItem:ReportBean? = null
        var saveTime = ""
        // Uses the same grouping as initWeekData, keyed by TimeUtils.getThisMonthDate instead of
        // the week.
        for (stepsInfo in mStepsList){
            //按月归档逻辑

            val thisMonthDate = TimeUtils.getThisMonthDate(stepsInfo.date.toString())

            //转换数据
            val hourList: ArrayList<StepsBean> = mGson.fromJson<ArrayList<StepsBean>>(stepsInfo.info, object : TypeToken<ArrayList<StepsBean>>() {}.type)

            val curItem = countDayData(hourList)

            //下面分两种情况处理
            //一：首条数据
            //当前月和存储月不等
            if (thisMonthDate != saveTime) {
                //归档更新
                saveItem = ReportBean().apply {
                    curItem?.date=stepsInfo.date.toString()
                    type_title= TimeUtils.getThisMonthDate(stepsInfo.date.toString())
                    dayList.add(curItem)
                    time=thisMonthDate
                }

                saveTime = thisMonthDate
                //数据存储
                mMonthList.add(saveItem)
            }

            //二：非首条数据
            //当前月和存储月相等
            else {
                //合成当前数据
                curItem?.date=stepsInfo.date.toString()
                saveItem?.dayList?.add(curItem)
            }


        }

        for (i in mMonthList.indices){
            val dayListSize = mMonthList[i].dayList.size
            for(j in 0..dayListSize-1){
                mMonthList[i].sum_steps = mMonthList[i].sum_steps + mMonthList[i].dayList[j].steps
                mMonthList[i].sum_calories = mMonthList[i].sum_calories + mMonthList[i].dayList[j].calories
                mMonthList[i].sum_cost_ms = mMonthList[i].sum_cost_ms + mMonthList[i].dayList[j].cost_ms
                mMonthList[i].sum_distance = mMonthList[i].sum_distance + mMonthList[i].dayList[j].distance;
            }
            mMonthList[i].ave_calories = mMonthList[i].sum_calories / mMonthList[i].dayList.size
            mMonthList[i].ave_steps = mMonthList[i].sum_steps / mMonthList[i].dayList.size
            mMonthList[i].ave_cost_ms = mMonthList[i].sum_cost_ms / mMonthList[i].dayList.size
            mMonthList[i].ave_distance = mMonthList[i].sum_distance / mMonthList[i].dayList.size
        }

        // Global totals are refreshed every time month data is rebuilt, from the month sums just
        // computed.
        sumAllData()


        return mMonthList
    }

    /**
     * Replaces Global.total_steps, total_calories and total_distance with the sums of every month
     * group. Each row lies in exactly one month group, so these are totals over all loaded rows.
     * cost_ms is not totaled.
     */
    override fun sumAllData(){
        mMonthList?:let {
            return
        }


        var steps = 0
        var calories = 0f
        var distance = 0f

        for(bean in mMonthList){
            steps += bean.sum_steps
            calories += bean.sum_calories
            distance += bean.sum_distance
        }

        Global.total_steps=steps
        Global.total_calories=calories
        Global.total_distance=distance

    }
    /**
     * Maps 0 to 1 and returns any other value unchanged.
     */
    fun logicLowLimitY(value:Int):Int{
        if(value==0)return 1
        return value
    }
    /**
     * Builds a 24-column hourly chart. Each entry goes to the column named by its hour field, not
     * its list position. Positions past the end of hourList get a zero bar unless an entry already
     * landed there. For example, entries for hours 7, 8 and 9 fill columns 7 to 9, columns 3 to 6
     * and 10 to 23 get zero bars, and columns 0 to 2 keep the unfilled items from the first loop.
     */
    fun dbConvertChartItemForDay(dayReport: ReportBean): ChartItemList {
        val chart = ChartItemList()
        try {

            val itemList = ArrayList<ColumnarItem>()
            //fillItem empty
            for (i in 0..23) {
                itemList.add(ColumnarItem())
            }
            // These are three tick labels, not one per column.
            val labels = arrayOf("06:00", "12:00","18:00",)
            val posList = ArrayList<Int>()
            for (i in 0..23) {
                val item = ColumnarItem()
                if (i < dayReport.hourList.size) {
                    val index=dayReport.hourList[i].hour
                    when (curType) {
                        0 -> fillItemValue(item, dayReport.hourList[i].steps.toFloat(),10000,  Utils.yyyyMMddConvertMMdd(dayReport.hourList[i].date),"steps")
                        // Non-step metrics scale each hour against the day's own total. An hour
                        // holding a quarter of the day's calories gets 0.25 before the
                        // Global.maxYOffset division.
                        1 -> fillItemValue(item, dayReport.hourList[i].calories, dayReport.sum_calories.toInt(),  Utils.yyyyMMddConvertMMdd(dayReport.hourList[i].date),"calories")
                        2 -> fillItemValue(item, dayReport.hourList[i].cost_ms.toFloat(),dayReport.sum_cost_ms.toInt(),  Utils.yyyyMMddConvertMMdd(dayReport.hourList[i].date),"costms")
                        3 -> fillItemValue(item, dayReport.hourList[i].distance,dayReport.sum_distance.toInt(),  Utils.yyyyMMddConvertMMdd(dayReport.hourList[i].date),"distance")
                    }
                    // Hours of 24 or more are dropped. posList records filled columns so the else
                    // branch does not overwrite them.
                    if(index < itemList.size) {
                        itemList[index] = item
                        posList.add(index)
                    }
                }else{
                    if(!posList.contains(i)){
                        item.ratio = 0f
                        item.color = -0x847355
                        itemList[i] = item
                    }
                }

            }

            chart.columnarList = itemList

            val yList = ArrayList<LabelItem>()
            for (s in labels) {
                val labelItem = LabelItem()
                labelItem.label = s
                yList.add(labelItem)
            }
            chart.labelList = yList
        } catch (e: Exception) {
        }
        return chart
    }
    /**
     * Builds one column per day of the month of the first entry's date. Each day goes to column
     * day-of-month minus one, so days without a record show zero or unfilled bars. Five labels
     * mark days 3, 9, 15, 21 and 27. An empty list throws at list[0], and the catch returns an
     * empty chart.
     */
    fun dbConvertChartItemForMonth(list: ArrayList<StepsBean>,reportBean: ReportBean): ChartItemList {
        val chart = ChartItemList()
        try {

            val itemList = ArrayList<ColumnarItem>()
            // The month length and the label month both come from list[0] alone.
            val daysInMonth = Utils.getDaysInMonth(list[0].date)

            val slabels= Utils.yyyyMMddConvertMM(list[0].date)

            //fillItem empty
            for (i in 0..daysInMonth-1) {
                itemList.add(ColumnarItem())
            }
            val labels = arrayOf(slabels+"月3日", slabels+"月9日",slabels+"月15日",slabels+"月21日",slabels+"月27日",)
            val posList = ArrayList<Int>()
            for (i in 0..daysInMonth-1) {
                val item = ColumnarItem()
                if (i < list.size) {
                    // The column index is the day of the month less one, so the 5th goes to index 4.
                    val index=Integer.parseInt(Utils.yyyyMMddConvertdd(list[i].date)) - 1
                    when (curType) {
                        0 -> fillItemValue(item, list[i].steps.toFloat(),10000,  Utils.yyyyMMddConvertMMdd(list[i].date),"steps")
                        1 -> fillItemValue(item, list[i].calories, reportBean.sum_calories.toInt() ,  Utils.yyyyMMddConvertMMdd(list[i].date),"calories")
                        2 -> fillItemValue(item, list[i].cost_ms.toFloat(),reportBean.sum_cost_ms.toInt(),  Utils.yyyyMMddConvertMMdd(list[i].date),"costms")
                        3 -> fillItemValue(item, list[i].distance,reportBean.sum_distance.toInt(),  Utils.yyyyMMddConvertMMdd(list[i].date),"distance")

                    }
                    // Columns past the month length are skipped, and posList keeps the else branch
                    // from overwriting days already placed.
                    if(index < itemList.size) {
                        itemList[index] = item
                        posList.add(index)
                    }
                }else{
                    if(!posList.contains(i)){
                        item.ratio = 0f
                        item.color = -0x847355
                        itemList[i] = item
                    }
                }

            }

            chart.columnarList = itemList

            val yList = ArrayList<LabelItem>()
            for (s in labels) {
                val labelItem = LabelItem()
                labelItem.label = s
                yList.add(labelItem)
            }
            chart.labelList = yList
        } catch (e: Exception) {

        }
        return chart
    }

    /**
     * Builds a seven-column Monday-to-Sunday chart. Each entry goes to the column whose label
     * matches TimeUtils.getWeekTime of its date, so a week that starts on Wednesday fills from
     * index 2. Non-step bars scale against the week group's sums.
     */
    fun dbConvertChartItemForWeek(list: ArrayList<StepsBean>,reportBean: ReportBean): ChartItemList {
        val chart = ChartItemList()
        try {

            val itemList = ArrayList<ColumnarItem>()
            //fillItem empty
            for (i in 0..6) {
                itemList.add(ColumnarItem())
            }
            val labels = arrayOf("周一", "周二", "周三","周四","周五","周六","周日")
            val posList = ArrayList<Int>()
            for (i in 0..6) {
                val item = ColumnarItem()
                if (i < list.size) {
                    val index=labels.indexOf(TimeUtils.getWeekTime(list[i].date))
                    when (curType) {
                        0 -> fillItemValue(item, list[i].steps.toFloat(),10000,  Utils.yyyyMMddConvertMMdd(list[i].date),"steps")
                        1 -> fillItemValue(item, list[i].calories, reportBean.sum_calories.toInt() ,  Utils.yyyyMMddConvertMMdd(list[i].date),"calories")
                        2 -> fillItemValue(item, list[i].cost_ms.toFloat(),reportBean.sum_cost_ms.toInt(),  Utils.yyyyMMddConvertMMdd(list[i].date),"costms")
                        3 -> fillItemValue(item, list[i].distance,reportBean.sum_distance.toInt(),  Utils.yyyyMMddConvertMMdd(list[i].date),"distance")

                    }
                    // Today's bar is drawn in white.
                    if(list[i].date==TimeUtils.getYYMMDD(System.currentTimeMillis()/1000)){
                        item.color = Color.WHITE
                        item.today=true
                    }
                    // posList keeps the zero-fill branch from overwriting a weekday already
                    // placed.
                    if(index < itemList.size) {
                        itemList[index] = item
                        posList.add(index)
                    }
                }else{
                    if(!posList.contains(i)){
                        item.ratio = 0f
                        item.color = -0x847355
                        itemList[i] = item
                    }
                }

            }

            chart.columnarList = itemList

            val yList = ArrayList<LabelItem>()
            for (s in labels) {
                val labelItem = LabelItem()
                labelItem.label = s
                yList.add(labelItem)
            }
            chart.labelList = yList
        } catch (e: Exception) {
            // Unlike the day and month builders, this one prints the failure before returning the
            // partly built chart.
            e.printStackTrace()
        }
        return chart
    }




}
