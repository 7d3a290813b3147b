/*
 * Shows the activity_new_record layout, and in onResume and onPause passes the activity to
 * MobclickAgent right after the matching BaseActivity call, so each resume is paired with a pause.
 */
package com.pririnor.stepcount.pages.recordPage

import android.os.Bundle

import com.pririnor.stepcount.R
import com.pririnor.stepcount.pages.mainPage.BaseActivity
import com.umeng.analytics.MobclickAgent

class NewRecordActivity : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_new_record)
    }
    override fun onResume() {
        super.onResume()
        MobclickAgent.onResume(this)
    }

    override fun onPause() {
        super.onPause()
        MobclickAgent.onPause(this)
    }
}
