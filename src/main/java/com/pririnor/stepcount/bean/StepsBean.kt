/*
 * Plain per-hour record; gloalStep takes Global.goal as it is when each instance is built, so a
 * later goal change leaves existing beans as they were.
 */
package com.pririnor.stepcount.bean

import com.pririnor.stepcount.Global

/**
 * One hour of steps; a day is a list of these, stored as JSON by Gson in StepsInfo.info.
 */
class StepsBean {
    var steps: Int = 0
    var calories: Float = 0f
    var distance: Float = 0f
    var cost_ms: Long = 0
    var hour: Int = 0
    var date: String = ""
    var gloalStep: Int = Global.goal
}
