/*
 * Keeps the user's step-counting settings. Each update method saves a value through
 * PreferencesUtil under a fixed key and copies it into the matching Global field, which callers
 * read as the live value. Each get method reads only from preferences, falling back to a default
 * when the key was never written, and leaves Global untouched. Global is refreshed only when an
 * update method runs.
 */
package com.pririnor.stepcount.pages.settingPage

import com.orhanobut.logger.Logger
import com.pririnor.stepcount.Global
import com.pririnor.stepcount.utils.PreferencesUtil
import com.pririnor.stepcount.utils.Utils

class SettingModel {
    fun updateGoal(goal: Int) {
        PreferencesUtil.saveValue("goal", goal)
        Global.goal = goal;
    }

    fun getGoal(): Int {
        // Defaults to 6000 when "goal" has never been saved.
        return PreferencesUtil.getInt("goal", 6000)
    }

    fun updateSensitivity(sensitivity: Int) {
        PreferencesUtil.saveValue("sensitivity", sensitivity)
        Global.sensitivity = sensitivity
    }

    fun getSensitivity(): Int {
        // Defaults to 3 when "sensitivity" has never been saved.
        return PreferencesUtil.getInt("sensitivity", 3)
    }

    fun updateWeight(value: Float) {
        PreferencesUtil.saveValue("weight", value)
        Global.weight = value
    }

    fun getWeight(): Float {
        return PreferencesUtil.getFloat("weight", 70f)
    }

    /**
     * The gender string is turned into an int by Utils.convertGenderInt before it is stored, so
     * getGender returns that int rather than the original string; the default is 1.
     */
    fun updateGender(g: String) {
        val gi = Utils.convertGenderInt(g)
        PreferencesUtil.saveValue("gender", gi)
        Global.gender = gi
    }

    fun getGender(): Int {
        return PreferencesUtil.getInt("gender", 1)
    }

    fun updateHeight(v: Int) {
        PreferencesUtil.saveValue("height", v)
        Global.height = v
    }

    fun getHeight(): Int {
        return PreferencesUtil.getInt("height", 170)
    }

    /**
     * The stride is an int in centimetres, matching the " cm" label in StepLengthActivity; the
     * default is 70.
     */
    fun updateStepStride(v:Int){
        PreferencesUtil.saveValue("step_stride", v)
        Global.step_stride = v
    }
    fun getStepStride():Int{
        return   PreferencesUtil.getInt("step_stride",70)
    }

    /**
     * The flag records whether the stride follows the user's height; getstride_from_height returns
     * true until it is first saved.
     */
    fun updatestride_from_height(b:Boolean){
        PreferencesUtil.saveValue("stride_from_height", b)
        Global.stride_from_height = b
    }
    fun getstride_from_height():Boolean{
        return   PreferencesUtil.getBoolean("stride_from_height",true)
    }

    /**
     * Logger.e logs every save and read at error level. A day that was never saved reads back as
     * 0L.
     */
    fun saveLastStepDay(l:Long) {
        Logger.e("save last stepday")
        PreferencesUtil.saveValue("last_step_day", l)
        Global.last_step_day = l
    }
    fun getLastStepDay():Long{
        Logger.e("get last stepday")
        return   PreferencesUtil.getLong("last_step_day",0L)
    }
}
