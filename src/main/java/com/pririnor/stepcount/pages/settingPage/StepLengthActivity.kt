/*
 * Lets the user set the stride length, either derived from height or entered by hand. The
 * step_length field holds a working copy that the plus and minus buttons change. Nothing about the
 * stride is saved until the confirm button is pressed. That button saves the length and the switch
 * state through SettingModel, sends an analytics event and closes the screen. Height is the
 * exception: saving in HeightDialog persists it at once and rewrites the height label.
 */
package com.pririnor.stepcount.pages.settingPage

import android.os.Bundle
import android.text.Html
import android.text.Spanned
import android.view.View

import com.pririnor.stepcount.Global
import com.pririnor.stepcount.R
import com.pririnor.stepcount.dialog.HeightDialog
import com.pririnor.stepcount.pages.mainPage.BaseActivity
import com.umeng.analytics.MobclickAgent
import kotlinx.android.synthetic.main.activity_step_length.*

class StepLengthActivity : BaseActivity() {
    var mSettingModel = SettingModel()
    // The copy is taken from Global.step_stride when the activity object is built. Leaving by the
    // back arrow drops any edits to it.
    private var step_length = Global.step_stride
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_step_length)
        toolbar.setTitle(R.string.step_length_ins_title)
        toolbar.setNavigationIcon(R.drawable.ic_backarrow)
        toolbar.setNavigationOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                finish();
            }
        })
        sc_button.setChecked(Global.stride_from_height)

        tv_step_length.setText(Global.step_stride.toString())
        // The height is wrapped in underlined, coloured HTML and inserted into the string
        // resource; for example, a height of 170 is shown as "170cm".
        var content: Spanned =
            Html.fromHtml(getString(R.string.step_length_calc_by, "<u><font color=\"#25c4c6\">" + Global.height + "cm" + "</font></u>"))
        tv_height_info.setText(content)

        tv_step_length.setText(step_length.toString() + " cm")
        sc_button.setChecked(Global.stride_from_height)

        tv_height_info.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {

                var heightDialog = HeightDialog(this@StepLengthActivity, object : HeightDialog.OnClick {
                    override fun SaveClick(value: Int) {
                        mSettingModel.updateHeight(value)
                        content =
                            Html.fromHtml(getString(R.string.step_length_calc_by, "<u><font color=\"#25c4c6\">" + Global.height + "cm" + "</font></u>"))
                        tv_height_info.setText(content)
                    }
                })
                heightDialog.show()
            }
        })

        iv_step_length_increase.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                // Each tap adds 1 cm. Because a hand-set length no longer follows height, the
                // switch is turned off, and the confirm button is shown so the change can be
                // saved.
                step_length++;
                tv_step_length.setText(step_length.toString() + " cm")
                sc_button.setChecked(false)
                tv_confirm_button.setVisibility(View.VISIBLE)
            }
        })
        iv_step_length_decrease.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                step_length--;
                tv_step_length.setText(step_length.toString() + " cm")
                sc_button.setChecked(false)
                tv_confirm_button.setVisibility(View.VISIBLE)
            }
        })
        tv_confirm_button.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                mSettingModel.updateStepStride(step_length);
                // The switch is saved as it stands when confirm is pressed. If the user turns it
                // back on after editing, the flag is saved as true alongside the hand-set length.
                mSettingModel.updatestride_from_height(sc_button.isChecked())
                // Sends a Umeng analytics event that records the confirmed length as a string.
                MobclickAgent.onEvent(
                    this@StepLengthActivity, "step_length_number",
                    mapOf("step_length_number" to step_length.toString())
                )
                finish()

            }
        })


    }

    override fun onResume() {
        super.onResume()
        // Umeng session tracking needs onResume and onPause to be called in pairs.
        MobclickAgent.onResume(this)
    }

    override fun onPause() {
        super.onPause()
        MobclickAgent.onPause(this)
    }
}
