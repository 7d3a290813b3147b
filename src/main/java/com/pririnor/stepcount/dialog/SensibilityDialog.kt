/*
 * Lets the user set a sensitivity level with a seek bar and returns it to the caller. onCreate
 * copies Global.sensitivity before initView places the bar on it. The save button passes the bar's
 * current progress to the OnClick callback and closes the dialog, while cancel just closes it. The
 * value label is refreshed only when a drag ends.
 */
package com.pririnor.stepcount.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.widget.SeekBar
import android.widget.TextView
import com.afollestad.materialdialogs.internal.MDButton
import com.pririnor.stepcount.Global
import com.pririnor.stepcount.R
import com.pririnor.stepcount.pages.settingPage.SettingModel

class SensibilityDialog (context: Context, onClick: OnClick) : Dialog(context) {
    private val mContext: Context
    var settingModel: SettingModel = SettingModel()
    /**
     * The default of 3 is overwritten by Global.sensitivity in onCreate, and the field then
     * follows the bar only when a touch ends.
     */
    var sensitivity=3 //默认灵敏度
    var onClick: OnClick? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.md_dialog_sensibility)
        setCanceledOnTouchOutside(true)
        sensitivity=Global.sensitivity
        initView()
    }

    private fun initView() {
        findViewById<TextView>(R.id.md_title).setText(R.string.sensitivity)
        findViewById<MDButton>(R.id.md_buttonDefaultPositive).setText(R.string.btn_confirm_save)
        findViewById<MDButton>(R.id.md_buttonDefaultPositive).setOnClickListener {
            // Reads the bar rather than the sensitivity field, so the saved level is whatever the
            // bar shows when save is pressed.
            val res = findViewById<SeekBar>(R.id.sb_seek_bar).progress

            onClick!!.SaveClick(res)
            dismiss()
        }
        findViewById<MDButton>(R.id.md_buttonDefaultNegative).setText(R.string.btn_cancel)
        findViewById<MDButton>(R.id.md_buttonDefaultNegative).setOnClickListener {
            dismiss()
        }

        findViewById<SeekBar>(R.id.sb_seek_bar).progress = sensitivity
        findViewById<SeekBar>(R.id.sb_seek_bar).setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener{
            override fun onProgressChanged(
                seekBar: SeekBar?,
                progress: Int,
                fromUser: Boolean
            ) {

            }

            override fun onStartTrackingTouch(seekBar: SeekBar?) {

            }

            // Updates only at the end of a touch, not on each progress step; releasing at 5 shows
            // the sensitivity title followed by " 5".
            override fun onStopTrackingTouch(seekBar: SeekBar?) {
                sensitivity = seekBar!!.progress
                val textView = findViewById<TextView>(R.id.tv_seek_bar_value)
                textView.text = context.getString(R.string.sensitivity)+(" $sensitivity")
            }

        })


    }

    init {
        mContext = context
        this.onClick = onClick
    }

    interface OnClick {
        fun SaveClick(value: Int)
    }
}
