/*
 * Date and time helpers in one singleton: they format Date values or Unix timestamps into fixed
 * patterns, parse strings back, and build Chinese relative labels such as "3分钟前" or "昨天 HH:mm".
 * Three shared formatters (date, hour, second) plus three short ones are created once and bound to
 * the default zone when the object first loads; initTimeZone rebinds them all, so callers must
 * invoke it after the device zone changes. The other helpers each build a fresh SimpleDateFormat
 * per call, either in the default zone or pinned to Asia/Hong_Kong. Long timestamp arguments are
 * seconds and are multiplied by 1000 before becoming a Date; getHHMMbyMS and getMMSSbyMS are the
 * exceptions and take milliseconds.
 */
package com.pririnor.stepcount.utils

import android.text.TextUtils
import android.text.format.Time

import java.sql.Timestamp
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import java.util.UUID

object TimeUtils {
    val DATE = "yyyy-MM-dd"
    val DATETIME = "yyyy-MM-dd HH:mm:ss"
    val DATETIMEHOUR = "yyyy-MM-dd HH"
    /**
     * These formatters use the default locale; their zone is assigned by initTimeZone, not here.
     */
    var simpleTimeFormat2Date: SimpleDateFormat = SimpleDateFormat(DATE)
    var simpleTimeFormat2hour: SimpleDateFormat = SimpleDateFormat(DATETIMEHOUR)
    var simpleTimeFormat2second: SimpleDateFormat = SimpleDateFormat(DATETIME)
    val simpleTimeFormatShort24 = SimpleDateFormat("HH:mm")
    val simpleTimeFormatShort12 = SimpleDateFormat("hh:mm")
    val simpleDateFormatMDDate = SimpleDateFormat("MM.dd")
    /**
     * Holds the zone last read by initTimeZone; calenderTZ builds its calendars in this zone.
     */
    var sTimeZone = TimeZone.getDefault()


    /**
     * Runs once, on first access to the object, so the formatters start in the zone current at
     * that moment.
     */
    init {
        initTimeZone()
    }

    val curentTimeString: String
        get() = getTimeString(System.currentTimeMillis())

    /**
     * Reads fields in the default zone through android.text.format.Time, whose month counts from
     * 0, hence the +1. No field is zero-padded, so a minute of 7 appears as "7" and March appears
     * as "3".
     */
    fun getTimeString(t: Long): String {
        val time = Time()
        time.set(t)

        return time.year.toString() + "-" +
                (time.month + 1) +
                "-" + time.monthDay + "_" + time.hour + "-" + time.minute +
                "-" + time.second
    }

    /**
     * The formatters otherwise keep the zone from the first init, and formatted text would stay in
     * the old zone.
     */
    fun initTimeZone() {
        sTimeZone = TimeZone.getDefault() //得到时区对象

        simpleTimeFormat2Date.timeZone = sTimeZone!!
        simpleTimeFormat2hour.timeZone = sTimeZone!!
        simpleTimeFormat2second.timeZone = sTimeZone!!

        simpleTimeFormatShort24.timeZone = sTimeZone!!
        simpleTimeFormatShort12.timeZone = sTimeZone!!
        simpleDateFormatMDDate.timeZone = sTimeZone!!
    }

    /**
     * A new Calendar on every read, set to the current instant; the nullable format helpers use it
     * as their fallback "now".
     */
    val calenderTZ: Calendar
        get() = Calendar.getInstance(sTimeZone)

    val chinaDate: Date
        get() {
            // The zone and locale affect only field reads, and none is made here, so the returned
            // Date is just the current instant.
            val cal = Calendar.getInstance(
                    TimeZone.getTimeZone("Asia/Hong_Kong"),
                    Locale.CHINESE)
            return cal.time
        }

    val uuid: String
        get() {
            return UUID.randomUUID().toString()
        }

    val timesnight: Int
        get() {
            val today = Calendar.getInstance()

            // Calendar is lenient, so hour 24 rolls over to 00:00 of the next day in the default
            // zone; the result is that midnight in epoch seconds.
            today.set(Calendar.HOUR_OF_DAY, 24)
            today.set(Calendar.SECOND, 0)
            today.set(Calendar.MINUTE, 0)
            today.set(Calendar.MILLISECOND, 0)

            return (today.timeInMillis / 1000).toInt()
        }

    fun formatDate1(date: Date?, pattern: String): String {
        var date = date
        if (date == null) {
            date = calenderTZ.time
        }
        // Builds a fresh formatter in the default zone, not in sTimeZone; a null date means now.
        return SimpleDateFormat(pattern).format(date)
    }

    /**
     * 默认使用<b>yyyy-MM-dd</b>格式化
     */
    fun formatDate(date: Date?): String {
        var date = date
        // A null date falls back to now. The Date instant does not depend on calenderTZ's zone;
        // only the shared formatter's zone decides the printed text.
        if (date == null) {
            date = calenderTZ.time
        }
        return simpleTimeFormat2Date.format(date)
    }

    fun formatSecond(date: Date?): String {
        var date = date
        if (date == null) {
            date = calenderTZ.time
        }
        return simpleTimeFormat2second.format(date)
    }

    fun formatHour(date: Date?): String {
        var date = date
        if (date == null) {
            date = calenderTZ.time
        }
        return simpleTimeFormat2hour.format(date)
    }

    fun parseTime(dateStr: String): Date? {
        // Expects "yyyy-MM-dd HH:mm:ss" in the default zone and returns null if the text does not
        // parse.
        return parseDate(dateStr, DATETIME)
    }

    @JvmOverloads
    fun parseDate(dateStr: String, pattern: String = DATE): Date? {
        val df = SimpleDateFormat(pattern)
        try {

            // parse(String) reads only a leading match, so a full date-time string parsed with
            // DATE stops after the day and drops the time.
            return df.parse(dateStr)
        } catch (e: ParseException) {
        }

        return null
    }

    /**
     * 获取当前时间的小时数(24小时制)
     */
    fun getCurHour(): Int {
        val c = Calendar.getInstance()
        // Reads the hour from 0 to 23 in the default zone.
        return c.get(Calendar.HOUR_OF_DAY)
    }

    /**
     * Branches are tested in order on the gap in seconds: over 30 days gives months, 7 days or
     * more gives weeks, between 1 and 7 days gives calendar-day labels, over an hour gives the
     * same-day or 昨天 forms, over a minute gives minutes, 11–58 seconds gives seconds, and under 10
     * gives 刚刚. A timestamp in the future gives a negative gap and yields 刚刚. Gaps of exactly 10,
     * 59 or 60 seconds match no branch, and the method returns null for them.
     */
    fun converTime(timestamp: Long): String? {
        val currentTime = System.currentTimeMillis() / 1000
        var timeGap: String? = null


        if (currentTime - timestamp > 30 * 24 * 60 * 60) { // 1个月
            // Months are fixed 30-day blocks, floored: a 65-day gap gives 65/30 = 2, i.e. "2个月前".
            // An exactly 30-day gap fails this test and shows "4周前".
            timeGap = ((currentTime - timestamp) / (30 * 24 * 60 * 60)).toString() + "个月前"
        } else if (currentTime - timestamp >= 7 * 24 * 60 * 60) {
            timeGap = ((currentTime - timestamp) / (7 * 24 * 60 * 60)).toString() + "周前"
        } else if (currentTime - timestamp > 24 * 60 * 60 && currentTime - timestamp < 7 * 24 * 60 * 60) {

            // Calendar days since the epoch are compared, in the default zone, so the 1st follows the 31st.
            val currentDay = (currentTime * 1000 + TimeZone.getDefault().getOffset(currentTime * 1000)) / (24 * 60 * 60 * 1000)
            val timeDay = (timestamp * 1000 + TimeZone.getDefault().getOffset(timestamp * 1000)) / (24 * 60 * 60 * 1000)

            if (currentDay - timeDay <= 0) { // 当天时间，应显示时:分
                val curData = Date(System.currentTimeMillis())
                val dd = Date(timestamp * 1000)

                val df2 = SimpleDateFormat("HH:mm")
                if (curData.compareTo(dd) >= 1) { // 大于时间

                    timeGap = ((currentTime - timestamp) / (24 * 60 * 60) + 1).toString() + "天前" + df2.format(dd)
                } else {
                    timeGap = df2.format(dd)
                }

            } else if (currentDay - timeDay == 1L) { // 1天前
                // A gap over a day that still crosses only one local midnight reads as yesterday:
                // at 23:30 with a timestamp of 22:00 the day before, the gap is 25.5 hours and the
                // day difference is 1, giving "昨天 22:00".
                timeGap = "昨天 " + SimpleDateFormat("HH:mm").format(Date(timestamp * 1000))
            } else {
                // Whole days are floored from the raw gap, so 3.5 days shows "3天前".
                timeGap = ((currentTime - timestamp) / (24 * 60 * 60)).toString() + "天前"
            }

        } else if (currentTime - timestamp > 60 * 60) { // 1小时

            // 计算日期是否是当天
            val currentDay = (currentTime * 1000 + TimeZone.getDefault().getOffset(currentTime * 1000)) / (24 * 60 * 60 * 1000)
            // Here the gap is between one and twenty-four hours. At 08:00 with a timestamp of
            // 22:00 the evening before, the gap is 10 hours and the day difference is 1, giving
            // "昨天 22:00".
            val timeDay = (timestamp * 1000 + TimeZone.getDefault().getOffset(timestamp * 1000)) / (24 * 60 * 60 * 1000)

            if (currentDay - timeDay <= 0) { // 当天时间，应显示时:分
                timeGap = SimpleDateFormat("HH:mm").format(Date(timestamp * 1000))
            } else if (currentDay - timeDay == 1L) { // 1天前
                timeGap = "昨天 " + SimpleDateFormat("HH:mm").format(Date(timestamp * 1000))
            } else {
                timeGap = ((currentTime - timestamp) / (24 * 60 * 60)).toString() + "天前"
            }
        } else if (currentTime - timestamp > 60) { // 1分钟
            // Whole minutes are floored: a 150-second gap shows "2分钟前".
            timeGap = ((currentTime - timestamp) / 60).toString() + "分钟前"
        } else if (currentTime - timestamp < 59 && currentTime - timestamp > 10) {
            timeGap = (currentTime - timestamp).toString() + "秒前"
        } else if (currentTime - timestamp < 10) {
            timeGap = "刚刚"
        }

        return timeGap
    }


    /**
     * 获取距离多少天前
     */
    fun getDayNumber(time:Int):Int{
        // Counts whole days in a seconds value, minus one: 172800 gives 1, and anything under a
        // day gives -1.
        return (time/(3600*24))-1
    }

    fun getSubDays(old:Long,now:Long):Long{
        // Each seconds value is rounded up to a count of UTC epoch days with no zone offset, and
        // the difference is then made inclusive. Equal inputs give 1; old 86400 and now 86401 give
        // 2 − 1 + 1 = 2.
        var nowDays = (if (now % 86400L==0L)now/86400L else now / 86400L+1)
        var oldDays = (if (old % 86400L==0L)old/86400L else old / 86400L+1)
        return nowDays-oldDays+1
    }

    /**
     * 求两个时间相差的天数
     */
    fun getDayNumber(nextDate:Date,preDate:Date): Int {
        val diff = nextDate.time - preDate.time
        // Integer division truncates toward zero, so 47 hours gives 1 and a negative gap of 47
        // hours gives -1.
        val day = diff / (24 * 60 * 60 * 1000)
        return day.toInt()

    }


    fun NearFriendPageConverTime(timestamp: Long): String {
        val currentTime = System.currentTimeMillis() / 1000
        // Uses the same thresholds as converTime but with a whole-hours step and no calendar-day
        // check. It starts from 刚刚, so gaps of 10, 59 or 60 seconds return 刚刚 instead of null.
        // Weeks need strictly more than 7 days, so exactly 7 days shows "7天前".
        var timeGap = "刚刚"

        if (currentTime - timestamp > 30 * 24 * 60 * 60) { // 1个月
            timeGap = ((currentTime - timestamp) / (30 * 24 * 60 * 60)).toString() + "月前"
        } else if (currentTime - timestamp > 7 * 24 * 60 * 60) {
            timeGap = ((currentTime - timestamp) / (7 * 24 * 60 * 60)).toString() + "周前"
        } else if (currentTime - timestamp > 24 * 60 * 60) { // 1天
            timeGap = ((currentTime - timestamp) / (24 * 60 * 60)).toString() + "天前"
        } else if (currentTime - timestamp > 60 * 60) { // 1小时
            timeGap = ((currentTime - timestamp) / (60 * 60)).toString() + "小时前"
        } else if (currentTime - timestamp > 60) { // 1分钟
            timeGap = ((currentTime - timestamp) / 60).toString() + "分钟前"
        } else if (currentTime - timestamp < 59 && currentTime - timestamp > 10) {
            timeGap = (currentTime - timestamp).toString() + "秒前"
        } else if (currentTime - timestamp < 10) {
            timeGap = "刚刚"
        }

        return timeGap
    }

    fun getStandardTime(timestamp: Long): String {
        // The month, day and 24-hour time of a seconds timestamp, in the default zone and locale.
        val df = SimpleDateFormat("MM月dd日 HH:mm")
        val currentTime = Date(timestamp * 1000)
        return df.format(currentTime)
    }

    fun getHHmm(timestamp: Long): String {
        val df = SimpleDateFormat("HH:mm")
        val currentTime = Date(timestamp * 1000)
        return df.format(currentTime)
    }


    fun getWeekTime(timestamp: Long): String {
        val currentTime = Date(timestamp * 1000)
        val weekdays = arrayOf("周日", "周一", "周二", "周三", "周四", "周五", "周六")
        val cal = Calendar.getInstance()
        cal.time = currentTime
        // DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, so subtracting one indexes the
        // Sunday-first array.
        var w = cal.get(Calendar.DAY_OF_WEEK) - 1
        if (w < 0) {
            w = 0
        }
        return weekdays[w]
    }

    fun getWeekIndex(timestamp: Long): Int {
        val currentTime = Date(timestamp * 1000)
        val cal = Calendar.getInstance()
        cal.time = currentTime
        var w = cal.get(Calendar.DAY_OF_WEEK) - 1
        if (w < 0) {
            w = 0
        }
        // Returns 0 for Sunday through 6 for Saturday, matching the order of the weekday arrays
        // used by getWeekTime.
        return w
    }

    /**
     * 获取指定日期是星期几
     */
    @Throws(ParseException::class)
    fun getWeek(data: String): String {
        // Parses compact yyyyMMdd text in the default zone; EEEE prints the full weekday name in
        // the default locale. A ParseException reaches the caller.
        val format = SimpleDateFormat("yyyyMMdd")
        val date = format.parse(data)
        val formatWeek = SimpleDateFormat("EEEE")
        return formatWeek.format(date)
    }

    @Throws(ParseException::class)
    fun getWeekTime(data: String): String {
        val format = SimpleDateFormat("yyyyMMdd")
        val weekdays = arrayOf("周日", "周一", "周二", "周三", "周四", "周五", "周六")
        val cal = Calendar.getInstance()
        // Unlike the timestamp overload, unparseable text throws ParseException here instead of
        // returning a label.
        cal.time = format.parse(data)
        var w = cal.get(Calendar.DAY_OF_WEEK) - 1
        if (w < 0) {
            w = 0
        }
        return weekdays[w]
    }

    fun getDateTime(timestamp: Long): String {
        val df = SimpleDateFormat("MM月dd日")
        val currentTime = Date(timestamp * 1000)
        return df.format(currentTime)
    }
    fun getYYMMDD(timestamp: Long): String {

        val df = SimpleDateFormat("yyyyMMdd")
        val currentTime = Date(timestamp * 1000)
        return df.format(currentTime)
    }
    fun getYearByTime(timestamp: Long):String{
        // Returns a four-digit year in the default zone; checkSameYear parses it back to an Int.
        val df = SimpleDateFormat("yyyy")
        val currentTime = Date(timestamp * 1000)
        return df.format(currentTime)
    }

    fun getMonthTime(timestamp: Long):String{
        // Returns a two-digit month from 01 to 12; checkSameMonth and getGroupTime rely on this.
        val df = SimpleDateFormat("MM")
        val currentTime = Date(timestamp * 1000)
        return df.format(currentTime)
    }

    fun getDayTime(timestamp: Long):String{
        val df = SimpleDateFormat("dd")
        val currentTime = Date(timestamp * 1000)
        return df.format(currentTime)
    }
    fun getWeekTimeByList(timestamp: Long):String{
        val df = SimpleDateFormat("EEEE")
        val currentTime = Date(timestamp * 1000)
        return df.format(currentTime)
    }
    fun getYMDHM(timestamp:Long):String{
        val df = SimpleDateFormat("yyyy")
        val df2 = SimpleDateFormat("MM")
        val df3 = SimpleDateFormat("dd")
        val df4 = SimpleDateFormat("HH:mm")

        // Joins four separately formatted pieces of the same instant into "年…月…日," followed by
        // HH:mm.
        return df.format(Date(timestamp* 1000))+"年"+df2.format(Date(timestamp* 1000))+"月"+df3.format(Date(timestamp* 1000))+"日,"+df4.format(Date(timestamp* 1000))
    }

    fun getyyyyMMddHHmmss(date:Date?):String{
        // Formats in the Asia/Hong_Kong zone, not the default zone; a null date yields an empty
        // string.
        if(date!=null){
            val format = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
            format.setTimeZone(TimeZone.getTimeZone("Asia/Hong_Kong"))
            return format.format(date)
        }
        return ""
    }

    fun getyyyyMMddHHmmss2(date:Timestamp?):String{
        // Timestamp extends Date, so it is formatted like any Date, at millisecond precision.
        if(date!=null){
            val format = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
            format.setTimeZone(TimeZone.getTimeZone("Asia/Hong_Kong"))
            return format.format(date)
        }
        return ""
    }

    fun isYestoday(time:Long):Boolean{
        val calendar = Calendar.getInstance()
        calendar.add(Calendar.DAY_OF_MONTH,-1)
        val format = SimpleDateFormat("yyyy-MM-dd")
        val yesterCal = format.format(calendar.time)
        val que = getyyyyMMdd(getDateByTime(time))


        return false
    }



    fun getyyyyMMdd(date:Date?):String{
        if(date!=null){
            // Gives the calendar day in the Asia/Hong_Kong zone; a null date yields an empty
            // string.
            val format = SimpleDateFormat("yyyy-MM-dd")
            format.setTimeZone(TimeZone.getTimeZone("Asia/Hong_Kong"))
            return format.format(date)
        }
        return ""
    }

    fun getDateByTime(unixDate:Long):Date{
        // Round-trips the timestamp through default-zone text, so the returned Date is cut to
        // whole seconds.
        val format2 = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
        var sdate = ""
        try{
            sdate = format2.format(unixDate*1000)
        }catch (e:Exception){
            println("String转换Date错误，请确认数据可以转换！")
        }
        return format2.parse(sdate)
    }

    fun getyyyyMMddHHmmssSSS(date:Date?):String{
        if(date!=null){
            // Produces 17 digits, from the year down to milliseconds, in the Asia/Hong_Kong zone.
            val format = SimpleDateFormat("yyyyMMddHHmmssSSS")
            format.setTimeZone(TimeZone.getTimeZone("Asia/Hong_Kong"))
            return format.format(date)
        }
        return ""
    }

    fun getyyyyMMddHHmmssSSS():String{
        val format = SimpleDateFormat("yyyyMMddHHmmssSSS")
        format.setTimeZone(TimeZone.getTimeZone("Asia/Hong_Kong"))
        // chinaDate is the current instant, so this returns "now" as 17 digits in Hong Kong time.
        return format.format(chinaDate)
    }

    fun getChinaDate(
            year: Int,
            month: Int,
            date: Int,
            hour: Int,
            minute: Int,
            second: Int,
            millisecond: Int
    ): Date {
        // MONTH counts from 0; hour is on the 24-hour clock.
        val cal = Calendar.getInstance(
                TimeZone.getTimeZone("Asia/Hong_Kong"),
                Locale.CHINA)
        // Calendar is lenient by default, so out-of-range values roll over; for example, date 32
        // with month 0 lands on 1 February.
        cal.set(Calendar.YEAR, year)
        cal.set(Calendar.MONTH, month)
        cal.set(Calendar.DATE, date)
        cal.set(Calendar.HOUR_OF_DAY, hour)
        cal.set(Calendar.MINUTE, minute)
        cal.set(Calendar.SECOND, second)
        cal.set(Calendar.MILLISECOND, millisecond)
        return cal.time
    }

    fun formattertime(now: String): String{
        // Takes seconds as decimal text; non-numeric text makes toLong throw
        // NumberFormatException.
        val milsecond = now.toLong() * 1000
        return SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(Date(milsecond))
    }

    fun checkSameDay(time1:Long,time2:Long):Boolean{
        val format = SimpleDateFormat("yyyy-MM-dd")
        // Compares the default-zone calendar days of two seconds timestamps by their formatted
        // text.
        return format.format(Date(time1*1000))==format.format(Date(time2*1000))
    }

    fun checkSameYear(oldtime:Long,newtime:Long):Boolean{
        val newYear = getYearByTime(newtime).toInt()
        val oldYear = getYearByTime(oldtime).toInt()

        // abs(x) ≤ 0 holds only when x is 0, so this is an equality test on the years.
        return Math.abs(newYear-oldYear)<=0
    }

    fun checkSameMonth(oldtime:Long,newtime:Long):Boolean{
        val newMonth = getMonthTime(newtime).toInt()
        val oldMonth = getMonthTime(oldtime).toInt()

        // Compares only the month field, so the same month in different years also returns true.
        return Math.abs(newMonth-oldMonth)<=0
    }



    //获取时间戳
    public fun getTimestamp(date: String): Long{
        // The pattern separates the date parts with colons. Empty or null text, or text that does
        // not parse, returns 0; otherwise the result is epoch seconds.
        if (!TextUtils.isEmpty(date)) {
            //1.转换格式
            val format = SimpleDateFormat("yyyy:MM:dd HH:mm:ss")
            try {
                //2.转换完成后用parse
                val d = format.parse(date)
                //3.然后用getTime获取时间戳
                return d.getTime() / 1000
            } catch (e: ParseException) {
                e.printStackTrace()
            }
        }
        return 0
    }

    fun getdatetime():Long{
        // Returns milliseconds, unlike the seconds used by most helpers here.
        return Date().time
    }

    fun getNextDate(time:Long):Long{
        // Truncates to the local midnight by formatting only the date and parsing it back, then
        // adds a fixed 86400 seconds. On a day with a daylight-saving shift, that sum is an hour
        // off the next local midnight.
        val timeformat = SimpleDateFormat("yyyy/MM/dd")
        val date = timeformat.format(Date(time*1000))
        val longtime = date2long(date,"yyyy/MM/dd")/1000
        return longtime+24*60*60
    }

    fun date2long(datestr:String,format:String):Long{
        // Returns epoch milliseconds, or 0 if the text does not match the format.
        try {
            val f = SimpleDateFormat(format)
            val d = f.parse(datestr)
            return d.getTime()
        } catch (e:ParseException) {
            e.printStackTrace()
        }
        return 0
    }

    /**
     * 获取消息分组时间
     */
    fun getGroupTime(timestamp: Long): String {
        var group_time = ""
        // Today is decided by calendar day, yesterday by converTime's label. converTime writes 昨天
        // only when the gap exceeds an hour, so an item from before midnight but under an hour old
        // falls through to the month-day form.
        val today = checkSameDay(System.currentTimeMillis() / 1000, timestamp)
        val beforetime = converTime(timestamp)
        if (today) {
            group_time = "今天"
        } else if (beforetime!!.indexOf("昨天") > -1) {
            group_time = "昨天"
        } else {
            group_time = getMonthTime(timestamp) + "月" + getDayTime(timestamp) + "日"
        }
        return group_time
    }

    /**
     * 通过毫秒数获取时分
     */
    fun getHHMMbyMS(ms: Long): String {
        var t = ""
        // Formats the duration as a time of day in GMT, so it reads as hours and minutes without
        // padding. For example, 5,400,000 ms gives "1:30" and then "1时30分"; 25 hours wraps around
        // to "1时0分".
        val formatter = SimpleDateFormat("H:m")
        formatter.setTimeZone(TimeZone.getTimeZone("GMT+00:00")); //时区定义并进行时间获取
        val times = formatter.format(ms);
        val parts = times.split(":".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
        val p = Array(2){""};
        p[0] = "时";
        p[1] = "分";
        for(i in 0..1){
            t += parts[i]+p[i]
        }


        return t
    }
    /**
     * 通过毫秒数获取分秒
     */
    fun getMMSSbyMS(ms: Long): String {
        // Hours are dropped and minutes and seconds are zero-padded: 125,000 ms gives "02分05秒",
        // and 3,725,000 ms (1 h 2 min 5 s) also gives "02分05秒".
        val formatter = SimpleDateFormat("mm分ss秒")
        formatter.setTimeZone(TimeZone.getTimeZone("GMT+00:00")); //时区定义并进行时间获取
        return formatter.format(ms);
    }

    /**
     * 获取指定日期所在月份的首尾日期
     */
    fun getThisMonthDate(timeStr: String): String {
        var monthDate = ""
        try {
            val date_yyyyMMdd = SimpleDateFormat("yyyyMMdd")
            val date_Md = SimpleDateFormat("M月d日")

            val calendar = Calendar.getInstance()
            // Moves to the last day at 23:59:59, then to the first day at 00:00:00, and prints
            // both unpadded. Any day in a leap-year February gives "2月1日-2月29日"; unparseable text
            // gives an empty string.
            calendar.time = date_yyyyMMdd.parse(timeStr)
            val maxDates = calendar.getActualMaximum(Calendar.DATE)
            val mins = 59
            val secs = 59
            calendar.set(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), maxDates, 23, mins, secs)
            val endDate = date_Md.format(calendar.getTime())
            calendar.set(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), 1, 0, 0, 0)
            val beginDate = date_Md.format(calendar.getTime())
            monthDate = "$beginDate-$endDate"
            return monthDate
        } catch (e: Exception) {
        }

        return monthDate
    }

    /**
     * 获取当的本周
     */
    fun getThisWeekDate(timeStr: String): String {

        try {
            val weekDate = arrayOfNulls<String>(2)
            val date_Md = SimpleDateFormat("MM月dd日")
            val calendar = Calendar.getInstance()
            val date_yyyyMMdd = SimpleDateFormat("yyyyMMdd")
            calendar.time = date_yyyyMMdd.parse(timeStr)

            // Weeks run from Monday to Sunday, so a Sunday first steps back to Saturday to stay in
            // the week that it ends.
            if (Calendar.SUNDAY == calendar.get(Calendar.DAY_OF_WEEK)) {
                calendar.add(Calendar.DAY_OF_MONTH, -1)
            }
            calendar.firstDayOfWeek = Calendar.MONDAY
            val day = calendar.get(Calendar.DAY_OF_WEEK)
            // Moves back to Monday: for a Wednesday, DAY_OF_WEEK is 4 and 2 − 4 = −2 days; for a
            // Sunday turned into Saturday, 2 − 7 = −5 days. Adding 6 days then reaches Sunday.
            calendar.add(Calendar.DATE, calendar.firstDayOfWeek - day)// 设置为周一
            weekDate[0] = date_Md.format(calendar.getTime())
            calendar.add(Calendar.DATE, 6)
            weekDate[1] = date_Md.format(calendar.getTime())
            return weekDate[0] + "-" + weekDate[1]

        } catch (e: Exception) {
            return ""
        }

    }
}
