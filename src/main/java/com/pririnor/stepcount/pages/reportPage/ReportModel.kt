/*
 * Returns every StepsInfo record, oldest date first, copied into a new ArrayList that is never
 * null despite the nullable return type.
 */
package com.pririnor.stepcount.pages.reportPage

import com.pririnor.stepcount.bean.StepsInfo

import java.util.ArrayList

class ReportModel {
    fun getAllData(): ArrayList<StepsInfo>? {

        val all = StepsInfo.listAll(StepsInfo::class.java, "date asc")

        val list: ArrayList<StepsInfo> = arrayListOf()

        for (i in 0 until all.size) {
            list.add(all[i])
        }

        return list
    }
}
