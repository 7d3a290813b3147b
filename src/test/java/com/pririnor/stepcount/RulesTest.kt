/*
 * Checks the rules in SettingModel, Utils and TimeUtils: setting defaults and updates, which must
 * also reach Global; gender and sensitivity conversions; week and month ranges; hour and minute
 * durations; same-day checks; building dates; and labels for the previous day. The last test reads
 * the current time from SystemClock, which the test sets.
 */
package com.pririnor.stepcount

import android.os.SystemClock
import com.pririnor.stepcount.pages.settingPage.SettingModel
import com.pririnor.stepcount.utils.TimeUtils
import com.pririnor.stepcount.utils.Utils
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import java.util.Calendar
import java.util.Date
import java.util.TimeZone

@RunWith(RobolectricTestRunner::class)
class RulesTest {

    @Test
    fun settingModelDefaultsStoredValuesAndGlobal() {
        val m = SettingModel()
        // A function, so every call reads the stored values again after the updates.
        val stored = { listOf<Any>(m.getGoal(), m.getSensitivity(), m.getWeight(), m.getGender(), m.getHeight(),
                m.getStepStride(), m.getstride_from_height(), m.getLastStepDay()) }
        // Defaults before anything is saved: goal 6000, sensitivity 3, weight 70, gender 1, height
        // 170, stride 70, stride from height on, and no last step day.
        assertEquals(listOf<Any>(6000, 3, 70f, 1, 170, 70, true, 0L), stored())
        // The gender is given as a string and stored as 0.
        m.updateGoal(9000); m.updateSensitivity(1); m.updateWeight(55.5f); m.updateGender("女"); m.updateHeight(160)
        m.updateStepStride(65); m.updatestride_from_height(false); m.saveLastStepDay(1552978813L)
        val expected = listOf<Any>(9000, 1, 55.5f, 0, 160, 65, false, 1552978813L)
        assertEquals(expected, stored())
        // Each update also sets the matching Global field.
        assertEquals(expected, listOf<Any>(Global.goal, Global.sensitivity, Global.weight, Global.gender, Global.height,
                Global.step_stride, Global.stride_from_height, Global.last_step_day))
    }

    @Test
    fun genderAndSensitivityConversions() {
        assertEquals(listOf(1, 0), listOf("男", "女").map { Utils.convertGenderInt(it) })
        assertEquals(listOf("男", "女"), listOf(1, 0).map { Utils.convertGenderStr(it) })
        // Sensitivity levels 0 and 1 read low, 2 and 3 read middle, and 4 reads high.
        assertEquals(listOf("低", "低", "中", "中", "高"), (0..4).map { Utils.convertSensitivity(it) })
    }

    @Test
    fun timeUtilsRangesDurationsAndDays() {
        // Weeks run Monday to Sunday: the 24th, a Sunday, still belongs to the week of the 18th,
        // and 1 March falls in a week that starts in February.
        assertEquals(listOf("03月18日-03月24日", "03月18日-03月24日", "03月18日-03月24日", "02月25日-03月03日"),
                listOf("20190318", "20190320", "20190324", "20190301").map { TimeUtils.getThisWeekDate(it) })
        assertEquals(listOf("2月1日-2月28日", "2月1日-2月29日", "12月1日-12月31日"),
                listOf("20190215", "20200215", "20191231").map { TimeUtils.getThisMonthDate(it) })
        // 3900000 ms is 65 minutes, shown as 1 hour 5 minutes.
        assertEquals(listOf("0时0分", "1时5分"), listOf(0L, 3900000L).map { TimeUtils.getHHMMbyMS(it) })

        // Calendar months count from 0, so 2 is March; the result is in seconds.
        val at = { d: Int, h: Int, m: Int -> Calendar.getInstance().apply { set(2019, 2, d, h, m, 0) }.timeInMillis / 1000 }
        assertTrue(TimeUtils.checkSameDay(at(19, 0, 0), at(19, 23, 59)))
        assertFalse(TimeUtils.checkSameDay(at(19, 23, 59), at(20, 0, 0)))

        // an afternoon time comes back whole, and hours are on the 24-hour clock
        assertEquals(Date(at(19, 15, 30) * 1000), TimeUtils.getDateByTime(at(19, 15, 30)))
        // A UTC+8 zone; hours 3 and 15 come back unchanged, so the hour is set on the 24-hour
        // field.
        val hk = Calendar.getInstance(TimeZone.getTimeZone("Asia/Hong_Kong"))
        assertEquals(listOf(3, 15), listOf(3, 15).map { hk.apply { time = TimeUtils.getChinaDate(2019, 2, 19, it, 0, 0, 0) }.get(Calendar.HOUR_OF_DAY) })
    }

    @Test
    @Config(instrumentedPackages = ["com.pririnor.stepcount.utils"])   // TimeUtils then reads the test's clock
    fun lastNightReadsAsYesterdayOnTheFirstOfAMonth() {
        val at = { m: Int, d: Int, h: Int -> Calendar.getInstance().apply { set(2024, m, d, h, 0, 0); set(Calendar.MILLISECOND, 0) }.timeInMillis }
        // The clock is set to 01:00 on 1 March 2024; 22:00 on 29 February, the day before across
        // the month boundary, must read as yesterday.
        SystemClock.setCurrentTimeMillis(at(2, 1, 1))
        assertEquals("昨天 22:00", TimeUtils.converTime(at(1, 29, 22) / 1000))
        assertEquals("昨天", TimeUtils.getGroupTime(at(1, 29, 22) / 1000))
        // Still yesterday at 23:00 on the 1st, for an evening hour of the previous day.
        SystemClock.setCurrentTimeMillis(at(2, 1, 23))
        assertEquals("昨天 21:00", TimeUtils.converTime(at(1, 29, 21) / 1000))
    }
}
