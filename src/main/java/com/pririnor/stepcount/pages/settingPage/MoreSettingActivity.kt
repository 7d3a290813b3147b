/*
 * Shows a "more settings" screen as a two-row RecyclerView: a gender row that edits in place
 * through a drop-down popup, and a stride row that opens StepLengthActivity. The nested adapter
 * reads its displayed values from Global each time a row is bound, and writes changes through
 * SettingModel. onResume rebinds every row, so values changed on another screen appear on return.
 * The ViewHolder looks up the shared row views once and fixes which of them show.
 */
package com.pririnor.stepcount.pages.settingPage

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.pririnor.stepcount.Global
import com.pririnor.stepcount.R
import com.pririnor.stepcount.pages.mainPage.BaseActivity
import com.pririnor.stepcount.utils.Utils
import com.pririnor.stepcount.widgets.CustomPopupWindow
import com.umeng.analytics.MobclickAgent
import kotlinx.android.synthetic.main.activity_setting_list.*

class MoreSettingActivity  : BaseActivity() {
    // Nullable until onCreate builds it; onResume checks for null before using it.
    var listAdapter: adapter? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_setting_list)
        toolbar.setTitle(R.string.more_settings)
        toolbar.setNavigationIcon(R.drawable.ic_backarrow)
        // The toolbar back arrow finishes this activity and returns to the previous screen.
        toolbar.setNavigationOnClickListener(
            object : View.OnClickListener {
                override fun onClick(view: View?) {
                    finish()
                }
            }
        )
        val context = this@MoreSettingActivity
        // A vertical LinearLayoutManager lays the rows out as a plain top-to-bottom list.
        val manager: LinearLayoutManager = LinearLayoutManager(context)
        manager.orientation = LinearLayoutManager.VERTICAL
        rv_list.setLayoutManager(manager)

        listAdapter = adapter(context)
        rv_list.adapter = listAdapter
    }

    // Rows are not driven by a data list: the row count and the position-to-setting mapping are
    // fixed in getItemCount and onBindViewHolder.
    class adapter(context: Context) : RecyclerView.Adapter<ViewHolder>() {
        var context: Context = context
        /**
         * The gender popup writes its choice through this model.
         */
        var mSettingModel = SettingModel()
        /**
         * The gender popup lists these entries, two localized strings added once in init.
         */
        var list = ArrayList<String>()

        init {
            list.add(context.getString(R.string.male))
            list.add(context.getString(R.string.female))
        }

        override fun onCreateViewHolder(parent: ViewGroup?, viewType: Int): ViewHolder {
            val view: View =
                LayoutInflater.from(context).inflate(
                        R.layout.item_pref_drop_down,
                        parent, false
                )
            return ViewHolder(
                    view
            )
        }

        /**
         * Fixed at 2 to match the two position branches in onBindViewHolder; any other position
         * would bind nothing.
         */
        override fun getItemCount(): Int {
            return 2
        }

        override fun onBindViewHolder(holder: ViewHolder?, position: Int) {
            // Position 0 is the gender row and position 1 is the stride row. Each bind also
            // replaces the row's click listener, so a recycled holder never keeps the other row's
            // action.
            when (position) {
                0 -> {
                    holder!!.tv_title!!.setText(R.string.gender)
                    holder.tv_description!!.setText(R.string.gender_desc)
                    // The shown value is converted from Global.gender at bind time rather than
                    // cached in the holder.
                    holder.tv_value!!.setText(Utils.convertGenderStr(Global.gender))
                    holder.view!!.setOnClickListener(object : View.OnClickListener {
                        override fun onClick(view: View?) {
                            // A new popup is built on every tap, always from the same two-entry
                            // list.
                            val window =
                                    CustomPopupWindow(
                                            context, list
                                    )
                            // Anchored below the value label, shifted 40 on x and 0 on y, aligned
                            // left.
                            window.showAsDropDown(holder.tv_value, 40, 0, Gravity.LEFT)
                            window.setItemClick(object : CustomPopupWindow.OnPopItemClick {
                                override fun setOnClickItem(value: String) {
                                    // The label is reread from Global.gender after the update, so
                                    // it shows whatever state updateGender leaves behind.
                                    mSettingModel.updateGender(value)
                                    holder.tv_value!!.setText(
                                            Utils.convertGenderStr(
                                                    Global.gender
                                            )
                                    )
                                }
                            })
                        }
                    })
                }
                1 -> {
                    holder!!.tv_title!!.setText(R.string.step_length_ins_title)
                    holder.tv_description!!.setText(R.string.height_desc)
                    // Global.step_stride is read at bind time, with " cm" appended. For example,
                    // 70 shows as "70 cm".
                    holder.tv_value!!.setText(Global.step_stride.toString() + " cm")
                    holder.view!!.setOnClickListener(object : View.OnClickListener {
                        override fun onClick(view: View?) {
                            // The stride is edited on another screen. This row picks up the new
                            // value only when onResume rebinds the list.
                            context.startActivity(
                                    Intent(
                                            context,
                                            StepLengthActivity::class.java
                                    )
                            )
                        }
                    })
                }
            }
        }
    }

    // The itemView is force-unwrapped, so a null view throws here. The lookups assume the item
    // layout has all five ids.
    class ViewHolder(itemView: View?) : RecyclerView.ViewHolder(itemView!!) {
        var tv_title: TextView? = null
        var tv_description: TextView? = null
        var tv_value: TextView? = null
        var iv_drop_down: ImageView? = null
        var iv_icon: ImageView? = null
        var view: View? = null

        init {
            tv_title = itemView!!.findViewById(R.id.tv_title)
            tv_description = itemView.findViewById(R.id.tv_description)
            tv_value = itemView.findViewById(R.id.tv_value)
            iv_drop_down = itemView.findViewById(R.id.iv_drop_down)
            iv_icon = itemView.findViewById(R.id.iv_icon)
            // The shared item layout is used without its icon, and the description line is always
            // shown.
            iv_icon!!.visibility = View.GONE
            tv_description!!.visibility = View.VISIBLE
            // Stored so that onBindViewHolder can attach the whole-row click listener.
            view = itemView
        }
    }

    override fun onResume() {
        super.onResume()
        // Rebinds both rows so they show the current Global values, for example after returning
        // from StepLengthActivity.
        if (listAdapter != null) {
            listAdapter!!.notifyDataSetChanged()
        }
        // Umeng analytics onResume/onPause calls are paired, one in each lifecycle method.
        MobclickAgent.onResume(this)
    }

    override fun onPause() {
        super.onPause()
        MobclickAgent.onPause(this)
    }
}
