package com.pririnor.stepcount

import android.annotation.SuppressLint
import android.app.ActivityManager
import android.app.Application
import android.content.Context

import com.beef.shadow.Shadow
import com.orhanobut.logger.AndroidLogAdapter
import com.orhanobut.logger.Logger
import com.orhanobut.logger.PrettyFormatStrategy
import com.orm.SugarContext
import com.pririnor.stepcount.pages.settingPage.SettingModel
import com.umeng.analytics.MobclickAgent
import com.umeng.commonsdk.UMConfigure

class StepApp : Application() {
    var settingModel = SettingModel()

    companion object {
        @SuppressLint("StaticFieldLeak")
        var instance: Application? = null

    }

    override fun onCreate() {
        super.onCreate()
        // Set before init runs, so code reached from init can already use StepApp.instance; it
        // stays null until onCreate.
        instance = this
        init()
    }

    private fun init() {

        val formatStrategy = PrettyFormatStrategy.newBuilder()
                .showThreadInfo(false)  // (Optional) Whether to show thread info or not. Default true
                .methodCount(0) // (Optional) How many method line to show. Default 2
                .methodOffset(7) // (Optional) Hides internal method calls up to offset. Default 5
                .tag("stepcount") // (Optional) Global tag for every log. Default PRETTY_LOGGER
                .build()

        // Logging is switched off entirely
        Logger.addLogAdapter(object : AndroidLogAdapter(formatStrategy) {
            override fun isLoggable(priority: Int, tag: String?): Boolean {
                return false
            }
        })

        // The Sugar ORM context opened here is closed again in onTerminate.
        SugarContext.init(this)
        Global.sCurDayStepList = ArrayList()

        initUserInfo()
        initConfig()

        //MainProcess
        if (isMainProcess(this)) {
            UMConfigure.setLogEnabled(false)
            MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.MANUAL)
            UMConfigure.init(this, UMConfigure.DEVICE_TYPE_PHONE, null)
        }

        Shadow.getInstance(this).init()
    }


    fun initUserInfo() {
    }

    /**
     * Copies the persisted settings into Global so that other code reads them from there; this
     * runs on every process start.
     */
    private fun initConfig(){
        Global.height = settingModel.getHeight()
        Global.weight = settingModel.getWeight()
        Global.goal = settingModel.getGoal()
        Global.step_stride = settingModel.getStepStride()
        Global.gender = settingModel.getGender()
        Global.stride_from_height = settingModel.getstride_from_height()
        Global.sensitivity = settingModel.getSensitivity()
        Global.last_step_day = settingModel.getLastStepDay()
    }

    /**
     * Whether the current process is the app's main process.
     */
    private fun isMainProcess(application: Context): Boolean {
        val packageName = application.applicationContext.packageName
        val processName = getCurrentProcessName(application)

        return packageName == processName
    }

    /**
     * Name of the current process, or an empty string if it is not found.
     *
     * @param application
     * @return
     */
    private fun getCurrentProcessName(application: Context): String {
        // If no running process matches this pid, the result stays empty and isMainProcess returns
        // false.
        var processName = ""

        val pid = android.os.Process.myPid()

        val app = application.applicationContext

        val am = app.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager

        for (process in am.runningAppProcesses) {
            if (process.pid == pid) {
                processName = process.processName
            }
        }

        return processName
    }

    override fun onTerminate() {
        super.onTerminate()
        SugarContext.terminate()
    }
}
