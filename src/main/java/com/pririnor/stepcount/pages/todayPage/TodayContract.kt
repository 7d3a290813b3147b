/*
 * Ties the today page's view, which redraws from a StepsBean that may be null, to a presenter that
 * registers and unregisters a receiver and starts, pauses or stops a service.
 */
package com.pririnor.stepcount.pages.todayPage

import android.content.Context

import com.pririnor.stepcount.bean.StepsBean
import com.pririnor.stepcount.pages.mainPage.IBaseView

interface TodayContract {
    interface View : IBaseView<TodayPresenter> {
        fun updateUI(bean: StepsBean?)
    }
    interface Presenter{
         fun registerReceiver(context: Context)
         fun startService(context: Context)
         fun pauseService(context: Context)
         fun unRegisterReceiver(context: Context)
         fun stopService(context: Context)

    }
}
