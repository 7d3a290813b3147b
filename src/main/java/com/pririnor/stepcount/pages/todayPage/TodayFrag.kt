/*
 * Shows today's step count, goal, distance, calories and walking time, and lets the user start or
 * pause counting. Views are looked up once in onCreateView and kept in nullable fields.
 * TodayPresenter pushes StepsBean values into updateUI through the callback registered in
 * setPresenter, and initUI pulls current data once the views exist. Each start/pause tap is
 * forwarded to the presenter and reported to analytics.
 */
package com.pririnor.stepcount.pages.todayPage

import android.content.Intent
import android.os.Bundle
import android.support.v4.app.Fragment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import com.pririnor.stepcount.Global
import com.pririnor.stepcount.R
import com.pririnor.stepcount.bean.StepsBean
import com.pririnor.stepcount.pages.settingPage.InstructionActivity
import com.pririnor.stepcount.utils.TimeUtils
import com.umeng.analytics.MobclickAgent

import me.itangqi.waveloadingview.WaveLoadingView

class TodayFrag : Fragment(),
        TodayContract.View {

    /**
     * These view references stay null until onCreateView runs, which is why updateUI checks each
     * one before writing.
     */
    var step_count: TextView? = null
    var step_goal: TextView? = null
    var waveLoadingView: WaveLoadingView? = null

    var data_distance: TextView? = null
    var data_calorie: TextView? = null
    var data_walking_time: TextView? = null

    var btn_pause_text_icon: ImageView? = null
    var btn_start: LinearLayout? = null
    var btn_pause: LinearLayout? = null

    var start_layout: RelativeLayout? = null

    var mStepBean = StepsBean()

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.frag_today, container, false)
        step_count = view.findViewById(R.id.step_count)
        step_goal = view.findViewById(R.id.step_goal)
        waveLoadingView = view.findViewById(R.id.waveLoadingView)
        data_distance = view.findViewById(R.id.data_distance)
        data_calorie = view.findViewById(R.id.data_calorie)
        data_walking_time = view.findViewById(R.id.data_walking_time)
        btn_pause_text_icon = view.findViewById(R.id.btn_pause_text_icon)
        btn_start = view.findViewById(R.id.btn_start)
        btn_pause = view.findViewById(R.id.btn_pause)

        start_layout = view.findViewById(R.id.start_layout)
        // Toggles between counting and paused
        start_layout!!.setOnClickListener(View.OnClickListener {
            // The visible button is the only record of the current state: btn_start showing means
            // counting is paused, so a tap starts it.
            if (btn_start!!.visibility == View.VISIBLE) {
                btn_pause!!.visibility = View.VISIBLE
                btn_start!!.visibility = View.GONE
                this@TodayFrag.view!!.findViewById<TextView>(R.id.pause_text).visibility = View.INVISIBLE
                // Both branches need mPresenter and the context to be non-null at click time; the
                // presenter does the actual starting and pausing.
                mPresenter!!.startService(context!!)
                waveLoadingView!!.startAnimation()
                MobclickAgent.onEvent(activity, "click_open")
            } else {
                btn_pause!!.visibility = View.GONE
                btn_start!!.visibility = View.VISIBLE
                this@TodayFrag.view!!.findViewById<TextView>(R.id.pause_text).visibility = View.VISIBLE
                mPresenter!!.pauseService(activity!!)
                waveLoadingView!!.pauseAnimation()
                MobclickAgent.onEvent(activity, "click_pause")
            }
        })

        waveLoadingView!!.setOnClickListener {
            startActivity(
                    Intent(activity,
                            InstructionActivity::class.java))
        }
        // Fills the views at once if setPresenter was already called before the view was created.
        initUI()
        return view
    }

    fun initUI() {
        if (mPresenter != null) updateUI(mPresenter?.initTodayData()!!)
    }

    override fun updateUI(bean: StepsBean?) {
        // A null bean is ignored, leaving the previous values on screen.
        if (bean == null) return
        mStepBean = bean
        val steps = mStepBean.steps
        if (step_count != null) step_count!!.text = steps.toString()
        if (step_goal != null) step_goal!!.text = "目标:" + Global.goal
        // distance and calories are divided by 1000 and shown with two decimals, e.g. a distance
        // of 2500 becomes "2.50".
        if (data_distance != null) data_distance!!.text = String.format("%.2f",
                mStepBean.distance / 1000)
        if (data_calorie != null) data_calorie!!.text = String.format("%.2f",
                mStepBean.calories / 1000)
        if (data_walking_time != null) data_walking_time!!.text = TimeUtils.getHHMMbyMS(
                mStepBean.cost_ms)
        // Integer percentage of gloalStep, e.g. 3000 steps of a 10000 goal gives 30, and 12000
        // steps gives 120.
        if (waveLoadingView != null) waveLoadingView!!.progressValue = steps * 100 / mStepBean.gloalStep
    }

    /**
     * Refreshes only the goal label from Global.goal, leaving the counts as they are.
     */
    fun updateGoal() {
        if (step_goal != null) step_goal!!.text = "目标:" + Global.goal
    }

    override fun setPresenter(presenter: TodayPresenter) {
        mPresenter = presenter
        // Registers this fragment as the receiver of the presenter's updateUI calls.
        if (mPresenter != null) mPresenter!!.setTodayCallBack(this)
    }

    var mPresenter: TodayPresenter? = null

    override fun onResume() {
        super.onResume()
        MobclickAgent.onPageStart("Today")
    }

    override fun onPause() {
        super.onPause()
        MobclickAgent.onPageEnd("Today")
    }
}
