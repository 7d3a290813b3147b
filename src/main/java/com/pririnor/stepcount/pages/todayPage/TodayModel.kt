/*
 * Stores and reloads today's step records as a JSON list of StepsBean in a StepsInfo row keyed by
 * the TimeUtils.getYYMMDD date, and turns step counts into distance and calories. Reads and
 * deletes swallow every exception, so a missing row yields null or no change.
 */
package com.pririnor.stepcount.pages.todayPage

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.pririnor.stepcount.Global
import com.pririnor.stepcount.bean.StepsBean
import com.pririnor.stepcount.bean.StepsInfo
import com.pririnor.stepcount.utils.TimeUtils

import java.util.ArrayList

class TodayModel {

    /**
     * Seconds that must pass after lastSaveTime before saveTodayData writes again.
     */
    private val saveInterval = 3
    var lastSaveTime: Int = 0
    private var mGson = Gson()

    fun getTodayData(): ArrayList<StepsBean>? {

        var todayData: ArrayList<StepsBean>? = null
        try {
            val today = TimeUtils.getYYMMDD(System.currentTimeMillis() / 1000)

            val stepsInfos = StepsInfo.find(StepsInfo::class.java, "date=?", today)
            // With no row for today, [0] throws and null is returned; with several rows only the
            // first is read.
            val steps_info = stepsInfos[0].info
            todayData = mGson.fromJson<ArrayList<StepsBean>>(steps_info,
                    object : TypeToken<ArrayList<StepsBean>>() {}.type)

        } catch (e: Exception) {
        }

        return todayData
    }

    fun delTodayData() {
        try {
            val today = TimeUtils.getYYMMDD(System.currentTimeMillis() / 1000)
            val id = StepsInfo.find(StepsInfo::class.java, "date=?", today)[0].id
            StepsInfo.findById(StepsInfo::class.java, id).delete()
        } catch (e: Exception) {
        }

    }

    fun saveTodayData() {
        // Skips unless more than saveInterval seconds have passed, e.g. lastSaveTime 100 skips at
        // 103 and saves at 104.
        if (System.currentTimeMillis() / 1000 - lastSaveTime <= saveInterval) return
        val json = mGson.toJson(Global.sCurDayStepList)
        val today = Integer.parseInt(TimeUtils.getYYMMDD(System.currentTimeMillis() / 1000))

        val stepsInfo = StepsInfo()
        stepsInfo.date = today
        stepsInfo.info = json
        stepsInfo.save()
    }

    fun countCalories(weight: Float, steps: Int): Float {
        return (weight * countDistance(steps) * 0.8214).toFloat()
    }

    fun countDistance(steps: Int): Float {
        // e.g. 1000 steps with a step_stride of 70 gives 700.
        return steps * Global.step_stride / 100f
    }


}
