/*
 * Process-wide mutable state kept in one companion object: running step, distance and calorie
 * totals, badge and weekly record values, user settings and the current day's step list. Fields
 * carry no synchronization, so every thread reads and writes the same values.
 */
package com.pririnor.stepcount

import com.pririnor.stepcount.bean.StepsBean

class Global {

    companion object {

        var total_steps:Int=0
        var total_distance:Float=0F
        var total_calories:Float=0F

        var maxYOffset = 1.2f
        var open_times = 4

        var pg_model_info = "&quot;Xiaomi&quot; &quot;virgo&quot; &quot;MI NOTE LTE&quot; com.miui.home"
        var open_times_HSpEdit_TS = 1552978813012

        var isStepServicePause = false

        var intro_guide_steps = 1

        var should_alive = true
        var setprofile = false
        var button_clicked_button_main_fab = true

        var guide_first_showed = true
        var web_guide_showed = true
        var fix_issue_clicked = true

        var last_days_in_week_record_date = 20190319

        var last_days_in_week_step = 0
        var last_days_in_week_calories = 0.0

        var last_show_steps = 3
        var got_badge = -1
        var got_badge_calorie = -1
        var got_badge_date = 20190318

        var first_date = 20190319
        var last_start_date = 20190319

        var first_of_week = 1
        var weight = 72F

        var max_record = 6000

        var last_step_day = 0L

        //settings
        var sensitivity = 2
        /**
         * The settings defaults here hold only until StepApp.initConfig replaces them with values
         * from SettingModel during Application.onCreate.
         */
        var goal = 6000
        var height = 170
        var step_stride = 70
        var stride_from_height = false

        /*
        * STATE
        * */
        var gender = 0

        /**
         * StepApp.init swaps in a fresh empty list at startup.
         */
        var sCurDayStepList = ArrayList<StepsBean>()
    }

}
