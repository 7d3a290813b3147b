/*
 * Lets the user pick a height in centimetres on a wheel and hands it to the caller. onCreate
 * copies Global.height before initView builds the wheel, so the wheel opens on that value. The
 * save button passes the chosen value to the OnClick callback given to the constructor, logs it as
 * an analytics event and closes the dialog. Cancel only closes it.
 */
package com.pririnor.stepcount.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.TextView
import cn.carbswang.android.numberpickerview.library.NumberPickerView
import com.afollestad.materialdialogs.internal.MDButton
import com.pririnor.stepcount.Global
import com.pririnor.stepcount.R
import com.umeng.analytics.MobclickAgent

class HeightDialog(
    context: Context,
    onClick: OnClick
) :
    Dialog(context) {
    /**
     * Starts at 170 but is replaced by Global.height in onCreate before the wheel reads it.
     */
    var height = 170 //默认身高
    private val mContext: Context
    var onClick: OnClick? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.md_dialog_height)
        setCanceledOnTouchOutside(true)
        height = Global.height
        initView()
    }

    private fun initView() {
        findViewById<TextView>(R.id.md_title).setText(R.string.height)
        findViewById<MDButton>(R.id.md_buttonDefaultPositive).setText(R.string.btn_confirm_save)
        findViewById<MDButton>(R.id.md_buttonDefaultPositive).setOnClickListener {
            // The wheel's value is the height itself rather than a label index, since its range
            // runs 25 to 250; 170 on the wheel saves 170.
            val res = findViewById<NumberPickerView>(R.id.npv_number1).value


            onClick!!.SaveClick(res)
            MobclickAgent.onEvent(mContext, "height", mapOf("height" to res.toString()))
            dismiss()
        }
        findViewById<MDButton>(R.id.md_buttonDefaultNegative).setText(R.string.btn_cancel)
        findViewById<MDButton>(R.id.md_buttonDefaultNegative).setOnClickListener {
            dismiss()
        }

        //设置显示文本
        val number1 = arrayOfNulls<String>(250 - 25 + 1)
        // Fills the 226 labels "25" to "250"; j is always i − 25, so label k shows k + 25.
        var i = 25
        var j = 0
        while (i <= 250) {
            number1[j] = i.toString()
            i++
            j++
        }
        // The label count matches the 25..250 range, one label per value.
        findViewById<NumberPickerView>(R.id.npv_number1).displayedValues = number1
        //设置最小值
        findViewById<NumberPickerView>(R.id.npv_number1).minValue = 25
        //设置最大值
        findViewById<NumberPickerView>(R.id.npv_number1).maxValue = 250
        //设置初始值
        findViewById<NumberPickerView>(R.id.npv_number1).value = height

        //隐藏number 2
        findViewById<NumberPickerView>(R.id.npv_number2).visibility = View.GONE

        // The third wheel only shows the fixed unit.
        val number3 = arrayOf(
            "cm"
        )
        findViewById<NumberPickerView>(R.id.npv_number3).displayedValues = number3
    }

    init {
        mContext = context
        this.onClick = onClick
    }

    interface OnClick {
        fun SaveClick(value: Int)
    }
}
