package com.pririnor.stepcount.pages.settingPage

import android.content.Context
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup
import com.pririnor.stepcount.R
import com.pririnor.stepcount.pages.mainPage.BaseActivity
import com.umeng.analytics.MobclickAgent
import kotlinx.android.synthetic.main.activity_setting_list.*

class HistoryActivity : BaseActivity() {
    // Shows the history screen with a vertical list in rv_list.
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_setting_list)

        toolbar.setTitle(R.string.history)

        toolbar.setNavigationIcon(R.drawable.ic_backarrow)
        toolbar.inflateMenu(R.menu.menu_delete)
        // The back arrow only calls finish(), which returns to whatever screen started this one.
        toolbar.setNavigationOnClickListener{finish()}


        val layoutManager = LinearLayoutManager(this)
        layoutManager.orientation = LinearLayoutManager.VERTICAL

        rv_list.layoutManager = layoutManager
    }


    class adapter(context: Context) : RecyclerView.Adapter<ViewHolder>(){
        override fun onCreateViewHolder(parent: ViewGroup?, viewType: Int): ViewHolder {
            TODO("not implemented")
        }

        override fun getItemCount(): Int {
            TODO("not implemented")
        }

        override fun onBindViewHolder(holder: ViewHolder?, position: Int) {
            TODO("not implemented")
        }


    }

    class ViewHolder(itemView: View?) : RecyclerView.ViewHolder(itemView){

    }



    override fun onResume() {
        super.onResume()
        // Paired with MobclickAgent.onPause below, so the analytics session follows this screen's
        // visibility. Each call comes after super.
        MobclickAgent.onResume(this)
    }

    override fun onPause() {
        super.onPause()
        MobclickAgent.onPause(this)
    }


}
