/*
 * Declares the report screen's presenter and view contract. The presenter prepares all data and
 * then returns the week, month and day lists, and only the day list is non-null. The view receives
 * StepsBean updates.
 */
package com.pririnor.stepcount.pages.reportPage

import com.pririnor.stepcount.bean.ReportBean
import com.pririnor.stepcount.bean.StepsBean
import com.pririnor.stepcount.pages.mainPage.IBaseView

interface ReportContract {

    interface Presenter{

        fun initAllData()

        fun initWeekData(): ArrayList<ReportBean>?

        fun initMonthData(): ArrayList<ReportBean>?

        fun initDayData(): ArrayList<ReportBean>

        fun sumAllData()



        fun changeType(type: Int)

    }

    interface View: IBaseView<ReportPresenter>{
        fun updateUI(bean: StepsBean?)
    }

}
