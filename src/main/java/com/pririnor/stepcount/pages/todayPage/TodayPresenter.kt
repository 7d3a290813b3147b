/*
 * Turns step-count broadcasts into per-hour records in the shared list Global.sCurDayStepList,
 * sums them for the view and saves them through TodayModel. startService checks for a day change
 * and passes the day's total so far to StepsService as "initNowBuSu". The receiver takes each
 * reported day total and subtracts the other hours' steps to get the current hour's share. It then
 * packs that share into a StepsBean, merges it into the list, refreshes the view and saves.
 * registerReceiver and setTodayCallBack must run before broadcasts arrive, or those updates are
 * missed.
 */
package com.pririnor.stepcount.pages.todayPage

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter

import com.orhanobut.logger.Logger
import com.pririnor.stepcount.Global
import com.pririnor.stepcount.bean.StepsBean
import com.pririnor.stepcount.pages.reportPage.ReportPresenter
import com.pririnor.stepcount.pages.settingPage.SettingModel
import com.pririnor.stepcount.service.StepsService
import com.pririnor.stepcount.utils.PreferencesUtil
import com.pririnor.stepcount.utils.ServiceUtils
import com.pririnor.stepcount.utils.TimeUtils

/**
 * Keeps no per-day list of its own: every read and write goes to Global.sCurDayStepList, so other
 * holders of that list see the same changes.
 */
class TodayPresenter : TodayContract.Presenter {
    /**
     * Stays null until setTodayCallBack, and every view update is skipped while it is null.
     */
    var mTodayCallBack: TodayContract.View? = null
    var mReportPresenter: ReportPresenter = ReportPresenter()

    fun setTodayCallBack(callback: TodayContract.View) {
        this.mTodayCallBack = callback
    }

    var mTodayModel: TodayModel? = TodayModel()
    internal var settingModel: SettingModel = SettingModel()

    //init数组列表
    fun initTodayTimeData() {
        try {
            // The list is replaced only when the model returns data, and any exception is
            // swallowed, so the current list stays as it was.
            if (mTodayModel?.getTodayData() != null) {
                Global.sCurDayStepList = mTodayModel?.getTodayData()!!
            }
        } catch (e: Exception) {
        }
    }

    //初始化当天所有数据
    fun initTodayData(): StepsBean? {
        // Adds up steps, calories, distance and cost_ms over all entries; for entries of 100 and
        // 250 steps the result holds 350. gloalStep is set only inside the loop, so an empty list
        // leaves it unset, and any exception makes the result null.
        var stepsBean: StepsBean? = StepsBean()
        try {
            for (curBean: StepsBean in Global.sCurDayStepList) {
                stepsBean?.steps = stepsBean?.steps!!.plus(curBean.steps)
                stepsBean?.calories = stepsBean?.calories!!.plus(curBean.calories)
                stepsBean?.distance = stepsBean?.distance!!.plus(curBean.distance)
                stepsBean?.gloalStep = Global.goal
                stepsBean?.cost_ms = stepsBean?.cost_ms!!.plus(curBean.cost_ms)
            }
        } catch (e: Exception) {
            stepsBean = null
        }
        return stepsBean
    }

    //推送数据到数组中
    fun pushGloalData(bean: StepsBean) {
        // Entries are matched by hour. In a matched entry, steps are replaced rather than added
        // because bean.steps already holds the whole hour, calories and distance are recomputed
        // from it, and only cost_ms accumulates, for example 1200 plus 800 gives 2000.
        if (Global.sCurDayStepList != null) {
            var isHave: Boolean = false
            for (i in 0 until Global.sCurDayStepList.size) {
                if (Global.sCurDayStepList.get(i).hour == bean.hour) {
                    isHave = true

                    Global.sCurDayStepList.get(i).calories = mTodayModel!!.countCalories(Global.weight, bean.steps)
                    Global.sCurDayStepList.get(i).distance = mTodayModel!!.countDistance(bean.steps)
                    Global.sCurDayStepList.get(i).cost_ms = Global.sCurDayStepList.get(i).cost_ms.plus(bean.cost_ms)
                    Global.sCurDayStepList.get(i).steps = bean.steps

                    Logger.e("pushGloalData --- " +Global.sCurDayStepList.get(i).steps + " --- " + bean.steps)
                    break
                }
            }
            // An unmatched hour is appended, so the list keeps the order in which hours first
            // appeared; lastTimeSteps reads the last entry.
            if (!isHave) {
                Global.sCurDayStepList.add(bean)
            }
        } else {
            Global.sCurDayStepList = ArrayList()
            Global.sCurDayStepList.add(bean)
        }
    }

    //打包数据
    private fun packStepsBean(steps: Int): StepsBean {
        var stepsBean: StepsBean = StepsBean()
        // Each call also moves mLastStepsTime forward through countCostMS, so two packs close
        // together give the second a small cost_ms.
        stepsBean.hour = TimeUtils.getCurHour()
        stepsBean.calories = mTodayModel!!.countCalories(Global.weight, steps)
        stepsBean.distance = mTodayModel!!.countDistance(steps)
        stepsBean.cost_ms = countCostMS()
        stepsBean.steps = steps
        Logger.e("ttyy", "packStepsBean--------------------\n"
                +
                " steps:" + stepsBean.steps +
                "\n hour:" + stepsBean.hour +
                "\n calories:" + stepsBean.calories +
                " \n distance:" + stepsBean.distance +
                "\n cost_ms:" + stepsBean.cost_ms +
                "\n")
        return stepsBean
    }


    var mLastStepsTime: Long = 0
    var mNowStepsTime: Long = 0
    /**
     * Gaps between broadcasts of this many milliseconds or more count as 0. The first call
     * compares against 0, so it always counts as 0.
     */
    private var mSaveCostMSInterval: Int = 5000

    //计算距上次计步的毫秒数，超过间隔则记为0
    private fun countCostMS(): Long {
        mNowStepsTime = System.currentTimeMillis()
        var diff: Long = mNowStepsTime - mLastStepsTime
        mLastStepsTime = mNowStepsTime
        // With the last time at 10,000 and now at 12,300 this returns 2300; at 16,000 the gap is
        // 6000 and it returns 0.
        return if (diff >= mSaveCostMSInterval) 0 else diff
    }

    fun clearCurDayData() {
        Global.sCurDayStepList = ArrayList()
    }

    //数据合计返回总数据
    fun countTimeData(): StepsBean? {
        // Unlike initTodayData, this catches no exception and sets no goal; an empty list yields
        // an all-zero bean, and only a null list yields null.
        var stepsBean: StepsBean? = StepsBean()
        if (Global.sCurDayStepList == null) {
            return null
        }
        for (i in 0 until Global.sCurDayStepList.size) {
            stepsBean?.steps = stepsBean?.steps!!.plus(Global.sCurDayStepList.get(i).steps)
            stepsBean?.cost_ms = stepsBean?.cost_ms!!.plus(Global.sCurDayStepList.get(i).cost_ms)
            stepsBean?.calories = stepsBean?.calories!!.plus(Global.sCurDayStepList.get(i).calories)
            stepsBean?.distance = stepsBean?.distance!!.plus(Global.sCurDayStepList.get(i).distance)
        }
        Logger.e("展现当前总数据：" + stepsBean?.steps)
        return stepsBean
    }

    //返回最后时间的总步数数据
    fun lastTimeSteps(): Int {
        var count = 0
        if (Global.sCurDayStepList != null && Global.sCurDayStepList.size > 0) {
            // Gives the steps of the hour added most recently, or 0 when the list is empty.
            count = Global.sCurDayStepList.last().steps
        }
        return count
    }

    var stepsReceiver: StepsReceiver = StepsReceiver()

    override fun registerReceiver(context: Context) {
        // Registered on the application context, so unregistering must also use the application
        // context, as unRegisterReceiver does.
        context.applicationContext.registerReceiver(
                stepsReceiver, IntentFilter("com.pririnor.stepcount.nowBuSu"))
    }

    override fun unRegisterReceiver(context: Context) {
        Logger.e("unRegisterReceiver------------")
        context.applicationContext.unregisterReceiver(stepsReceiver)
    }

    inner class StepsReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            val steps = intent.getIntExtra("nowBuSu", 0)
            // A missing extra defaults to 0 and is ignored, as is any negative count.
            if (steps <= 0) {
                return
            }

            Logger.e("receiver steps:" + steps)
            settingModel.saveLastStepDay(System.currentTimeMillis() / 1000)
            // The service counts the day's total; the current hour gets what the other hours lack.
            val otherHours = Global.sCurDayStepList.filter { it.hour != TimeUtils.getCurHour() }.sumOf { it.steps }
            // With a reported day total of 1,500 and hours 8 and 9 holding 600 and 700, hour 10
            // gets 200; a later broadcast in hour 10 overwrites that value.
            pushGloalData(packStepsBean(steps - otherHours))
            // The view is refreshed before the save, so it shows the new totals even if saving
            // fails.
            mTodayCallBack?.updateUI(countTimeData())
            mTodayModel?.saveTodayData()
        }
    }

    var stepServiceIntent: Intent? = null


    override fun startService(context: Context) {
        // Kept in a field because stopService and dataReset reuse this same intent.
        stepServiceIntent = Intent(context, StepsService::class.java)
        Global.isStepServicePause = false
        var initNowBuSu = 0
        // On a new day the list is cleared and the view shows zero totals. Any running service is
        // then stopped, so that the check below can start it again from 0.
        if (!TimeUtils.checkSameDay(Global.last_step_day, System.currentTimeMillis() / 1000)) {
            Logger.e("新的一天开始了")
            clearCurDayData()
            mTodayCallBack?.updateUI(countTimeData())
            stopService(context)
        } else {
            // On the same day the service resumes from the day's total so far.
            initNowBuSu = countTimeData()!!.steps
        }
        // When the service is already running, initNowBuSu is not sent and the service keeps its
        // own count.
        if (!ServiceUtils.isServiceRunning(context, StepsService::class.java.name)) {
            stepServiceIntent?.putExtra("initNowBuSu", initNowBuSu)
            context.startService(stepServiceIntent)
        } else {
            Logger.e("StepsService 已在运行")
        }
    }

    override fun pauseService(context: Context) {
        // The flag tells dataReset not to restart the service; startService clears it.
        Global.isStepServicePause = true
        stopService(context)
    }

    override fun stopService(context: Context) {
        if (ServiceUtils.isServiceRunning(context, StepsService::class.java.name)) {
            context.stopService(stepServiceIntent)
        }
    }

    fun dataReset(context: Context) {
        // Saved data is deleted before the list is cleared and reloaded, so initTodayTimeData does
        // not bring back old entries.
        mTodayModel!!.delTodayData()
        clearCurDayData()
        mReportPresenter.initAllData()
        initTodayTimeData()
        // A running service starts again from 0; while paused, the next start does.
        if (!Global.isStepServicePause) {
            stopService(context)
            context.startService(stepServiceIntent?.putExtra("initNowBuSu", 0))
        }
    }

    fun isShowPermissionDialog(): Boolean {
        // Returns false until setShowPermissionDialog has stored true.
        return PreferencesUtil.getBoolean("isShowPermissionDialog", false)
    }

    fun setShowPermissionDialog() {
        PreferencesUtil.saveValue("isShowPermissionDialog", true)
    }
}
