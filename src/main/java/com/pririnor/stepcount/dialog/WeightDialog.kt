/*
 * Lets the user pick a weight in kilograms to one decimal place on two wheels, whole kilograms and
 * tenths, and returns it as a Float. onCreate copies Global.weight before initView, which splits
 * that weight into the two wheel positions. The save button joins the wheels back together, passes
 * the result to the OnClick callback, logs it as an analytics event and closes the dialog.
 */
package com.pririnor.stepcount.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.widget.TextView
import cn.carbswang.android.numberpickerview.library.NumberPickerView
import com.afollestad.materialdialogs.internal.MDButton
import com.pririnor.stepcount.Global
import com.pririnor.stepcount.R
import com.pririnor.stepcount.pages.settingPage.SettingModel
import com.umeng.analytics.MobclickAgent

class WeightDialog(
    context: Context,
    onClick: OnClick
) :
    Dialog(context) {
    /**
     * Starts at 70 but is replaced by Global.weight in onCreate before the wheels read it.
     */
    var weight = 70f //默认体重
    private val mContext: Context
    var settingModel: SettingModel = SettingModel()
    var onClick: OnClick? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.md_dialog_weight)
        setCanceledOnTouchOutside(true)
        weight=Global.weight
        initView()
    }

    private fun initView() {
        findViewById<TextView>(R.id.md_title).setText(R.string.weight)
        findViewById<MDButton>(R.id.md_buttonDefaultPositive).setText(R.string.btn_confirm_save)
        findViewById<MDButton>(R.id.md_buttonDefaultPositive).setOnClickListener {

            val res1 = findViewById<NumberPickerView>(R.id.npv_number1).value
            val res2 = findViewById<NumberPickerView>(R.id.npv_number2).value
            // Whole kilograms plus tenths, worked in Double and then narrowed; wheels at 70 and 5
            // give 70.5f.
            val res = res1 + (res2 * 0.1)
            val res3 = res.toFloat()
            onClick!!.SaveClick(res3)
            MobclickAgent.onEvent(mContext, "weight", mapOf("weight" to res3.toString()))
            dismiss()
        }
        findViewById<MDButton>(R.id.md_buttonDefaultNegative).setText(R.string.btn_cancel)
        findViewById<MDButton>(R.id.md_buttonDefaultNegative).setOnClickListener {
            dismiss()
        }


        //设置显示文本
        val number1 = arrayOfNulls<String>(300 - 15 + 1)
        // Fills the 286 labels "15" to "300", one for each value of the 15..300 wheel; j stays at
        // i − 15.
        var i = 15
        var j = 0
        while (i <= 300) {
            number1[j] = i.toString()
            i++
            j++
        }
        // The whole-kilogram wheel opens on weight.toInt(), which drops the fraction, so 70.5
        // opens on 70.
        findViewById<NumberPickerView>(R.id.npv_number1).displayedValues = number1
        //设置最小值
        findViewById<NumberPickerView>(R.id.npv_number1).minValue = 15
        //设置最大值
        findViewById<NumberPickerView>(R.id.npv_number1).maxValue = 300
        //设置初始值
        findViewById<NumberPickerView>(R.id.npv_number1).value = weight.toInt()
        val number2 = arrayOf(
            "0",
            "1",
            "2",
            "3",
            "4",
            "5",
            "6",
            "7",
            "8",
            "9"
        )
        findViewById<NumberPickerView>(R.id.npv_number2).displayedValues = number2
        findViewById<NumberPickerView>(R.id.npv_number2).minValue = 0
        findViewById<NumberPickerView>(R.id.npv_number2).maxValue = 9
        // The tenths wheel opens on the digits after the point in the weight's text form.
        findViewById<NumberPickerView>(R.id.npv_number2).value = getNumber(weight).toInt()


        val number3 = arrayOf(
            "kg",

            )
        findViewById<NumberPickerView>(R.id.npv_number3).displayedValues = number3
    }

    /**
     * Splits the Float's toString at the dot and returns the part after it; 65.0f becomes "65.0"
     * and yields "0", and 70.5f yields "5".
     */
    fun getNumber(weight: Float): String {
        val subWeight = weight.toString().split(".").toTypedArray()
        return subWeight[1]
    }

    init {
        mContext = context
        this.onClick = onClick
    }

    interface OnClick {
        fun SaveClick(value: Float)
    }
}
