/*
 * Lets the user type feedback and records it as an analytics event, not a direct upload. On
 * creation the text field takes focus, and the soft keyboard is requested a moment later. Tapping
 * the submit view sends non-empty text and closes the screen; empty text only shows a prompt.
 * Pause and resume are passed to the analytics agent.
 */
package com.pririnor.stepcount.pages

import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.support.v7.app.AppCompatActivity
import android.text.TextUtils
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import android.widget.Toast
import com.pririnor.stepcount.R
import com.pririnor.stepcount.utils.Utils
import com.umeng.analytics.MobclickAgent
import kotlinx.android.synthetic.main.activity_feedback.*
import java.util.HashMap

class FeedbackActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_feedback)
        initView()
    }

    private fun initView() {
        toolbar.setTitle(R.string.feedback)
        toolbar.setNavigationIcon(R.drawable.ic_backarrow)
        toolbar.setNavigationOnClickListener { finish() }
        // Clearing this flag lets the window interact with the input method, so the keyboard
        // requested below can appear over this field.
        window.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM)
        edit_feedback.isFocusable = true
        edit_feedback.isFocusableInTouchMode = true
        edit_feedback.requestFocus()
        // The keyboard request runs 500 ms after onCreate returns, once the focused field is on
        // screen; the handler is bound to the main looper.
        Handler().postDelayed({
            val inputManager = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            inputManager.showSoftInput(edit_feedback, 0)
        }, 500)
        grid_txt.setOnClickListener {
            val adv = edit_feedback.text.toString()
            // Only an empty field is rejected, so text made of spaces is still sent.
            if (!TextUtils.isEmpty(adv)) {
                postFeedback(adv)
                Toast.makeText(this@FeedbackActivity, "提交成功", Toast.LENGTH_LONG).show()
                finish()
            } else {
                Toast.makeText(this@FeedbackActivity, "请输入您的意见或建议", Toast.LENGTH_LONG).show()
            }
        }
    }

    private fun postFeedback(adv: String) {
        val map = HashMap<String, String>()
        // The single event value is the phone info, a colon, then the user's text.
        map.put("feed_back", Utils.getPhoneInfo() + ":" + adv)
        MobclickAgent.onEvent(this, "feedback", map)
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
