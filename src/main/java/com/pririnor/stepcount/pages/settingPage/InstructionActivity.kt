/*
 * Shows the help screen as a vertical list of ten collapsible topics, each with an icon, a title
 * and a body that opens and closes when its header is tapped. onCreate sets up the toolbar, whose
 * back arrow finishes the activity, and attaches the adapter to instruction_list. The adapter
 * keeps three parallel arrays of resource ids for icons, titles and bodies, all read at the same
 * position, so adding or moving a topic means editing all three in the same order. Umeng session
 * tracking is tied to onResume and onPause.
 */
package com.pririnor.stepcount.pages.settingPage

import android.content.Context
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.pririnor.stepcount.R
import com.pririnor.stepcount.pages.mainPage.BaseActivity
import com.umeng.analytics.MobclickAgent
import kotlinx.android.synthetic.main.activity_instructions.*

class InstructionActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_instructions)
        toolbar.setTitle(R.string.instructions)
        toolbar.setNavigationIcon(R.drawable.ic_backarrow)
        toolbar.setNavigationOnClickListener { finish() }

        val layoutManager = LinearLayoutManager(this)
        layoutManager.orientation = LinearLayoutManager.VERTICAL
        instruction_list.layoutManager = layoutManager
        instruction_list.adapter = adapter(this)
    }

    // Looks up views in item_pref_instruction. Three ids come from the com.lfsdgdxg.sdchfh R class
    // and the rest from this app's R. Each id must exist in the inflated layout, or the !! calls
    // in onBindViewHolder throw.
    class ViewHolder(itemView: View?) : RecyclerView.ViewHolder(itemView) {
        var iv_icon: ImageView? = itemView?.findViewById(com.lfsdgdxg.sdchfh.R.id.iv_icon)
        var tv_title: TextView? = itemView?.findViewById(com.lfsdgdxg.sdchfh.R.id.tv_title)
        var iv_fold: ImageView? = itemView?.findViewById(R.id.iv_fold)
        var tv_value: TextView? = itemView?.findViewById(com.lfsdgdxg.sdchfh.R.id.tv_value)
        var tv_action: TextView? = itemView?.findViewById(R.id.tv_action)
        var ll_content: LinearLayout? = itemView?.findViewById(R.id.ll_content)
        var ll_head : LinearLayout? = itemView?.findViewById(R.id.ll_head)
    }
    // Holds static content only: nothing is loaded, and position indexes mIconList, mTitleList and
    // mContentList directly.
    class adapter (context: Context):RecyclerView.Adapter<ViewHolder>(){
        var context:Context = context
        private val mIconList = arrayOf(
                R.drawable.vector_ic_intro_how_to,
                R.drawable.vector_ic_intro_stops_counting,
                R.drawable.vector_ic_intro_shake_steps,
                R.drawable.vector_ic_intro_drive_steps,
                R.drawable.vector_ic_intro_accuracy,
                R.drawable.vector_ic_intro_placement_suggestion,
                R.drawable.vector_ic_intro_battery_saving,
                R.drawable.vector_ic_intro_privacy,
                R.drawable.vector_ic_intro_calories,
                R.drawable.vector_ic_intro_step_goal
        )

        private val mTitleList = arrayOf(
                R.string.how_to_ins_title,
                R.string.stop_counting_ins_title,
                R.string.shake_phone_title,
                R.string.in_car_steps_ins_title,
                R.string.accuracy_ins_title,
                R.string.placement_ins_title,
                R.string.battery_saving_ins_title,
                R.string.privacy_ins_title,
                R.string.calories_distance_time_ins_title,
                R.string.goal_ins_title
        )


        private val mContentList = arrayOf(
                R.string.how_to_ins_content,
                R.string.stop_counting_ins_content,
                R.string.shake_phone_content,
                R.string.in_car_steps_ins_content,
                R.string.accuracy_ins_content,
                R.string.placement_ins_content,
                R.string.battery_saving_ins_content,
                R.string.privacy_ins_content,
                R.string.calories_distance_time_ins_content,
                R.string.goal_ins_content
        )




        override fun onCreateViewHolder(parent: ViewGroup?, viewType: Int): ViewHolder {
            val view = LayoutInflater.from(context).inflate(R.layout.item_pref_instruction,parent,false)
            return ViewHolder(view)

        }

        /**
         * This is fixed at ten, the length of each of the three arrays. A larger count would throw
         * ArrayIndexOutOfBoundsException in onBindViewHolder, and a smaller one would hide the
         * last topics.
         */
        override fun getItemCount(): Int {
            return 10

        }

        /**
         * Every bind resets the row to collapsed, with the down arrow set and the action text
         * hidden, so a recycled view never carries another topic's open state. For example, if
         * topic 3 is opened and scrolled out of view, it comes back closed.
         */
        override fun onBindViewHolder(holder: ViewHolder?, position: Int) {
            holder!!.iv_icon!!.setImageResource(mIconList[position])

            holder.tv_title!!.setText(mTitleList[position])
            holder.tv_value!!.setText(mContentList[position])
            holder.tv_action!!.visibility = View.GONE
            holder.iv_fold!!.setImageResource(R.drawable.vector_ic_intro_arrow_down)
            holder.ll_content!!.visibility = View.GONE
            // Each tap flips ll_content between GONE and VISIBLE. The listener is replaced on
            // every bind, so it always acts on the holder that is showing this position.
            holder.ll_head!!.setOnClickListener {
                if (holder.ll_content!!.visibility == View.VISIBLE) {
                    holder.ll_content!!.visibility = View.GONE
                }
                else{
                    holder.ll_content!!.visibility = View.VISIBLE
                }
            }
        }
    }

    // Paired with onPause so the Umeng agent records the time this page spends in the foreground.
    override fun onResume() {
        super.onResume()
        MobclickAgent.onResume(this)
    }

    override fun onPause() {
        super.onPause()
        MobclickAgent.onPause(this)
    }
}
