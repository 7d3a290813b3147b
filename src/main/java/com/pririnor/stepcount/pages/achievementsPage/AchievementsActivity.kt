/*
 * Shows the achievements layout under a toolbar with a back arrow and a share menu. Tapping the
 * arrow finishes the activity, and each pause or resume is reported to the analytics agent.
 */
package com.pririnor.stepcount.pages.achievementsPage

import android.os.Bundle
import com.pririnor.stepcount.R
import com.pririnor.stepcount.pages.mainPage.BaseActivity
import com.umeng.analytics.MobclickAgent
import kotlinx.android.synthetic.main.activity_achievements.*

class AchievementsActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_achievements)
        toolbar.setTitle(R.string.achievements)
        toolbar.setNavigationIcon(R.drawable.ic_backarrow)
        toolbar.inflateMenu(R.menu.menu_share)
        toolbar.setNavigationOnClickListener { finish() }
    }

    // This call pairs with onPause so the agent can count time spent on this page.
    override fun onResume() {
        super.onResume()
        MobclickAgent.onResume(this)
    }

    override fun onPause() {
        super.onPause()
        MobclickAgent.onPause(this)
    }
}
