/*
 * Shows the more-settings screen: a toolbar acting as the action bar, with a back arrow that
 * finishes the activity, above a vertical RecyclerView with dividers backed by SettingAdapter,
 * plus Umeng session tracking in onPause and onResume.
 */
package com.pririnor.stepcount.pages.settingPage

import android.os.Bundle
import android.support.v7.widget.DividerItemDecoration
import android.support.v7.widget.LinearLayoutManager
import android.view.View

import com.pririnor.stepcount.R
import com.pririnor.stepcount.pages.mainPage.BaseActivity
import com.umeng.analytics.MobclickAgent

import kotlinx.android.synthetic.main.activity_setting_list.*

class SettingListActivity : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must run before initView, since toolbar and rv_list are looked up in this layout.
        setContentView(R.layout.activity_setting_list)
        initView()
    }

    private fun initView() {
        setSupportActionBar(toolbar)
        var actionbar = this.supportActionBar
        // 显示返回
        actionbar?.setDisplayHomeAsUpEnabled(true)
        // 显示标题
        actionbar?.setTitle(getString(R.string.more_settings))

        // Set after setDisplayHomeAsUpEnabled, so this drawable replaces the default up arrow.
        toolbar.setNavigationIcon(R.drawable.md_nav_back)

        toolbar.setNavigationOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View) {
                this@SettingListActivity.finish()
            }
        })
        val layoutManager = LinearLayoutManager(this)
        rv_list.layoutManager = layoutManager
        layoutManager.orientation = LinearLayoutManager.VERTICAL
        rv_list.addItemDecoration(DividerItemDecoration(this, DividerItemDecoration.VERTICAL))
        rv_list.adapter = SettingAdapter()
    }

    override fun onPause() {
        super.onPause()
        MobclickAgent.onPause(this)
    }

    override fun onResume() {
        super.onResume()
        MobclickAgent.onResume(this)
    }
}
