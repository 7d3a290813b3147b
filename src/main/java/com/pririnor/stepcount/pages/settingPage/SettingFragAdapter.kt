/*
 * Builds a fixed nine-row settings list as a RecyclerView adapter whose view type equals the row
 * position. Because of that, each row is configured once, when its holder is created, and
 * onBindViewHolder has nothing to fill. Rows 1 to 3 show the current goal, sensitivity and weight
 * from Global. Clicking one opens a popup or dialog, and the choice is written straight into the
 * row's value text and passed to mSettingModel, with analytics events for goal and sensitivity.
 * Rows 4 to 8 open other screens or a dialog, and an optional header view takes position 0 in
 * place of the plain row.
 */
package com.pririnor.stepcount.pages.settingPage

import android.content.Context
import android.content.Intent
import android.support.v7.widget.RecyclerView
import android.text.Html
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import com.pririnor.stepcount.Global
import com.pririnor.stepcount.R
import com.pririnor.stepcount.dialog.FirstPermissionDialog
import com.pririnor.stepcount.pages.FeedbackActivity
import com.pririnor.stepcount.pages.PrivateActivity
import com.pririnor.stepcount.utils.Utils
import com.pririnor.stepcount.widgets.CustomPopupWindow
import com.pririnor.stepcount.dialog.SensibilityDialog
import com.pririnor.stepcount.dialog.WeightDialog
import com.umeng.analytics.MobclickAgent

import java.util.ArrayList

class SettingFragAdapter(context: Context?) :
        RecyclerView.Adapter<SettingFragAdapter.item>() {

    /**
     * Receives each change made through rows 1 to 3; the rows' visible text is updated separately,
     * inside the click callbacks.
     */
    var mSettingModel: SettingModel = SettingModel()
    /**
     * May be null; rows 2 to 5 dereference it with !! (row 5 already while building its title),
     * while rows 6 to 8 check it before starting an activity.
     */
    var mContext: Context? = context
    var mGoalList = ArrayList<String>()
    var mLanguageList = ArrayList<String>()
    private fun initGoalData() {
        // Fills the goal choices from 500 to 40000 in steps of 500, so the list holds 80 entries:
        // "500", "1000", ..., "40000".
        mGoalList.clear()
        var index = 500
        while (index <= 40000) {
            mGoalList.add(index.toString())
            index += 500
        }
    }

    /**
     * Appends the three language labels without clearing the list first, so each call adds them
     * again.
     */
    private fun initLanguage(){
        mLanguageList.add("简体中文")
        mLanguageList.add("日本语")
        mLanguageList.add("English")
    }


    /**
     * Each position has its own view type, so a holder built here is only reused for that same
     * position, which is why all content and listeners are set here rather than on bind. Type 0
     * without a header matches no branch and returns the inflated row as laid out.
     */
    override fun onCreateViewHolder(parent: ViewGroup?, viewType: Int): item {
        // With a header set, type 0 returns the header view itself instead of inflating a row.
        if (mHeaderView != null && viewType == TYPE_HEADER) {
            return item(mHeaderView!!)
        }
        // Inflated against parent with attachToRoot false, so the layout params come from the
        // RecyclerView, which attaches the view itself.
        val view = LayoutInflater.from(parent!!.context).inflate(R.layout.item_pref_drop_down, parent, false)
        when (viewType) {
            1 -> {
                // The drop-down popup reads mGoalList, so the list has to be filled before any
                // click on this row.
                initGoalData()
                view.findViewById<TextView>(R.id.tv_title).setText(R.string.goal_ins_title)
                val tv_value = view.findViewById<TextView>(R.id.tv_value)
                tv_value.text = Global.goal.toString()
                view.findViewById<ImageView>(R.id.iv_icon).setBackgroundResource(R.drawable.ic_goals)
                view.findViewById<ImageView>(R.id.iv_drop_down).setOnClickListener(object :View.OnClickListener{
                    override fun onClick(v: View?) {
                        // The popup is built on each click from the current mGoalList; the chosen
                        // string replaces tv_value's text directly, so the row shows the new goal
                        // without a rebind.
                        val popupWindow = CustomPopupWindow(mContext, mGoalList)
                        popupWindow.showAsDropDown(tv_value, 40, 0, Gravity.LEFT)
                        popupWindow.setItemClick(object : CustomPopupWindow.OnPopItemClick {
                            override fun setOnClickItem(str: String) {
                                tv_value.text = str
                                // Every choice comes from mGoalList and is a numeric string, so
                                // toInt does not throw here.
                                mSettingModel.updateGoal(str.toInt())
                                MobclickAgent.onEvent(mContext, "objective_step_number", mapOf("objective_step_number" to str))
                            }
                        })
                    }
                })
            }
            2 -> {
                view.findViewById<TextView>(R.id.tv_title).setText(R.string.sensitivity)
                val tv_value = view.findViewById<TextView>(R.id.tv_value)
                // The dialog's result goes through the same Utils.convertSensitivity call, so the
                // label has the same format before and after a change.
                tv_value.text = Utils.convertSensitivity(Global.sensitivity)
                view.findViewById<ImageView>(R.id.iv_icon).setBackgroundResource(R.drawable.ic_sensitivity)
                view.findViewById<TextView>(R.id.tv_description).visibility = View.VISIBLE
                view.findViewById<TextView>(R.id.tv_description).setText(R.string.sensitivity_desc)
                view.findViewById<ImageView>(R.id.iv_drop_down).setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View?) {
                        // The dialog reports the chosen value through SaveClick; the row's label,
                        // the model and the analytics event are all updated from that one value.
                        SensibilityDialog(mContext!!, object : SensibilityDialog.OnClick {
                            override fun SaveClick(value: Int) {
                                tv_value.text = Utils.convertSensitivity(value)
                                mSettingModel.updateSensitivity(value)
                                MobclickAgent.onEvent(mContext, "sensitivty", mapOf("sensitivty" to value.toString()))
                            }

                        }).show()
                    }
                })
            }
            3 -> {
                view.findViewById<TextView>(R.id.tv_title).setText(R.string.weight)
                val tv_value = view.findViewById<TextView>(R.id.tv_value)
                tv_value.text = Global.weight.toString() + " kg"
                view.findViewById<ImageView>(R.id.iv_icon).setBackgroundResource(R.drawable.ic_weight)
                view.findViewById<TextView>(R.id.tv_description).visibility = View.VISIBLE
                view.findViewById<TextView>(R.id.tv_description).setText(R.string.weight_desc)
                view.findViewById<ImageView>(R.id.iv_drop_down).setOnClickListener(object :View.OnClickListener{
                    override fun onClick(v: View?) {
                        WeightDialog(mContext!!,object :WeightDialog.OnClick{
                            override fun SaveClick(value: Float) {
                                // The saved float is shown with toString plus " kg", e.g. 62.5f
                                // gives "62.5 kg", and is passed to the model; unlike rows 1 and
                                // 2, no analytics event is sent.
                                tv_value.text = value.toString()+" kg"
                                mSettingModel.updateWeight(value)
                            }
                        }).show()
                    }
                })
            }
            4 -> {
                view.findViewById<TextView>(R.id.tv_title).setText(R.string.more_settings)
                // Value and arrow are hidden, so the whole row is the click target instead of the
                // drop-down icon.
                view.findViewById<TextView>(R.id.tv_value).visibility = View.GONE
                view.findViewById<ImageView>(R.id.iv_drop_down).visibility = View.GONE
                view.findViewById<ImageView>(R.id.iv_icon).setBackgroundResource(R.drawable.ic_more_settings)
                view.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View?) {
                        mContext!!.startActivity(Intent(mContext, MoreSettingActivity::class.java))
                    }
                })
            }
            5 -> {
                // The title is wrapped in <u> tags and parsed with Html.fromHtml, so it displays
                // underlined.
                view.findViewById<TextView>(R.id.tv_title).text = Html.fromHtml("<u>" + mContext!!.getString(R.string.how_to_fix_issue) + "</u>")
                view.findViewById<TextView>(R.id.tv_value).visibility = View.GONE
                view.findViewById<ImageView>(R.id.iv_drop_down).visibility = View.GONE
                view.findViewById<ImageView>(R.id.iv_icon).setBackgroundResource(R.drawable.ic_reminder)
                view.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View?) {
                        FirstPermissionDialog(mContext!!).show()
                    }
                })
            }
            6 -> { //说明
                // Title comes from a literal string, not a resource, and tv_value is left visible
                // as laid out.
                view.findViewById<TextView>(R.id.tv_title).setText("说明")
                view.findViewById<ImageView>(R.id.iv_icon).setBackgroundResource(R.drawable.ic_intro)
                view.findViewById<ImageView>(R.id.iv_drop_down).visibility = View.GONE
                view.setOnClickListener(object :View.OnClickListener{
                    override fun onClick(v: View?) {
                        // The analytics event below is sent even when mContext is null and no
                        // activity is started.
                        if (mContext != null){
                            mContext!!.startActivity(Intent(mContext,InstructionActivity::class.java))
                        }
                        //说明
                        MobclickAgent.onEvent(mContext,"click_explain")
                    }
                })
            }
            // setText returns Unit, so apply only runs its block after the title is set; the block
            // works on view, not on its receiver.
            7 -> view.findViewById<TextView>(R.id.tv_title).setText("意见反馈").apply {
                view.findViewById<ImageView>(R.id.iv_icon).setBackgroundResource(R.drawable.ic_feedback)
                view.findViewById<ImageView>(R.id.iv_drop_down).visibility = View.GONE
                view.setOnClickListener(object :View.OnClickListener{
                    override fun onClick(v: View?) {
                        if (mContext != null){
                            mContext!!.startActivity(Intent(mContext,FeedbackActivity::class.java))
                        }
                    }
                })
            }
            // Built the same way as row 7, opening PrivateActivity instead.
            8 -> view.findViewById<TextView>(R.id.tv_title).setText("隐私声明")
                    .apply {
                        view.findViewById<ImageView>(R.id.iv_icon).setBackgroundResource(R.drawable.ic_privacy)
                        view.findViewById<ImageView>(R.id.iv_drop_down).visibility = View.GONE
                        view.setOnClickListener(object :View.OnClickListener{
                            override fun onClick(v: View?) {
                                if (mContext != null){
                                    mContext!!.startActivity(Intent(mContext,PrivateActivity::class.java))
                                }
                        }
                    })
                    }
        }

        return item(view)
    }

    /**
     * Read-only from outside; it is 0, the type getItemViewType returns for position 0.
     */
    var TYPE_HEADER = 0
        private set
    val TYPE_NORMAL = 1
    private var mHeaderView: View? = null

    /**
     * getItemCount stays 9, so the header replaces the plain row at position 0 rather than pushing
     * rows 1 to 8 down.
     */
    fun setHeaderView(headerView: View) {
        mHeaderView = headerView
        notifyItemInserted(0)
    }

    fun getHeaderView(): View? {
        return mHeaderView
    }

    /**
     * With or without a header the result equals the position: 0 for position 0, and e.g. 3 for
     * position 3, which onCreateViewHolder maps to the weight row.
     */
    override fun getItemViewType(position: Int): Int {
        if (mHeaderView != null) {
            return position
        }
        return if (position == 0) TYPE_HEADER else position

    }

    /**
     * The header check only returns early; every row already got its content in
     * onCreateViewHolder, so no position needs binding.
     */
    override fun onBindViewHolder(holder: item?, position: Int) {
        if (getItemViewType(position) == TYPE_HEADER) {
            return
        }
    }

    /**
     * Fixed count: position 0 plus the eight configured rows, whether or not a header is set.
     */
    override fun getItemCount(): Int {
        return 9
    }

    class item(v: View) : RecyclerView.ViewHolder(v) {}

    /**
     * Maps a holder's layout position to an index that skips the header: with a header, layout
     * position 3 gives 2; without one, 3 stays 3.
     */
    fun getRealPosition(holder: RecyclerView.ViewHolder): Int {
        val position = holder.layoutPosition
        return if (mHeaderView == null)
            position
        else
            position - 1
    }

}
