package com.pririnor.stepcount.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.View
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
     * Replaced by Global.sensitivity in onCreate. It is also the seek bar's starting progress.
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
        (findViewById<View>(R.id.md_title) as TextView).setText(R.string.sensitivity)
        (findViewById<View>(R.id.md_buttonDefaultPositive) as MDButton).setText(R.string.btn_confirm_save)
        (findViewById<View>(R.id.md_buttonDefaultPositive) as MDButton).setOnClickListener { v: View? ->
            val res = (findViewById<View>(R.id.sb_seek_bar) as SeekBar).progress

            // Passes the raw seek bar progress. Throws if onClick was set to null after
            // construction.
            onClick!!.SaveClick(res)
            dismiss()
        }
        (findViewById<View>(R.id.md_buttonDefaultNegative) as MDButton).setText(R.string.btn_cancel)
        (findViewById<View>(R.id.md_buttonDefaultNegative) as MDButton).setOnClickListener { v: View? ->
            dismiss()
        }

        (findViewById<View>(R.id.sb_seek_bar) as SeekBar).progress = sensitivity
        (findViewById<View>(R.id.sb_seek_bar) as SeekBar).setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener{
            override fun onProgressChanged(
                seekBar: SeekBar?,
                progress: Int,
                fromUser: Boolean
            ) {

            }

            override fun onStartTrackingTouch(seekBar: SeekBar?) {

            }

            // The label is refreshed only when a drag ends, not during it, because
            // onProgressChanged is empty. Until the first drag it keeps its layout text.
            override fun onStopTrackingTouch(seekBar: SeekBar?) {
                sensitivity = seekBar!!.progress
                val textView =
                    (findViewById<View>(R.id.tv_seek_bar_value) as TextView)
                // For example, progress 4 gives the sensitivity title followed by " 4".
                textView.text = context.getString(R.string.sensitivity)+(" $sensitivity")
            }

        })


    }

    /**
     * Runs at construction, before onCreate, so the save callback is in place before the dialog
     * shows.
     */
    init {
        mContext = context
        this.onClick = onClick
    }

    interface OnClick {
        fun SaveClick(value: Int)
    }
}
