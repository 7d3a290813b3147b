/*
 * Runs a first-launch setup of two steps in one layout: pick a gender, then edit height and
 * weight, and save them through SettingModel. The step shown is decided only by which of
 * gender_layout and profile_layout is visible. The bottom button and the back key move between the
 * steps by swapping those visibilities. Height and weight are kept in local fields while the
 * dialogs edit them, and they are written out only when the final step is confirmed. Clicks are
 * also reported as Umeng analytics events.
 */
package com.pririnor.stepcount.pages.settingPage

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.pririnor.stepcount.Global
import com.pririnor.stepcount.R
import com.pririnor.stepcount.dialog.HeightDialog
import com.pririnor.stepcount.dialog.WeightDialog
import com.pririnor.stepcount.pages.mainPage.BaseActivity
import com.pririnor.stepcount.pages.mainPage.MainActivity
import com.pririnor.stepcount.utils.Utils
import com.umeng.analytics.MobclickAgent

class ProfileActivity : BaseActivity() {
    /**
     * Height and weight start from the Global values when the activity is created. The dialogs
     * change only these copies until saveConfig runs.
     */
    var settingModel = SettingModel()
    var weight = Global.weight
    var height = Global.height
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_profile)

        // The profile setup is only shown on the first launch; later launches go straight to the main screen
        if (Utils.isFirstStart()) {
            // Marks setup as started right away, so a later launch skips this screen even if setup
            // is not finished.
            Utils.setFirstStart()
        } else {
            startActivity(Intent(this, MainActivity::class.java))
            finish()
        }
        initView()
    }

    /**
     * Wires all click handlers and fills the initial height and weight labels.
     */
    private fun initView() {
        // Choosing a gender shows only that gender's check mark and reveals the button. saveConfig
        // later reads back which check mark is visible.
        findViewById<ImageView>(R.id.iv_female).setOnClickListener(object : View.OnClickListener {
                    override fun onClick(view: View?) {
                        findViewById<ImageView>(R.id.iv_female_check).setVisibility(View.VISIBLE)
                        findViewById<ImageView>(R.id.iv_male_check).setVisibility(View.INVISIBLE)
                        findViewById<Button>(R.id.button).visibility = View.VISIBLE
                        MobclickAgent.onEvent(this@ProfileActivity,"click_woman")
                    }
                })
        findViewById<ImageView>(R.id.iv_male).setOnClickListener(
            object : View.OnClickListener {
                override fun onClick(view: View?) {
                    findViewById<ImageView>(R.id.iv_female_check).setVisibility(View.INVISIBLE)
                    findViewById<ImageView>(R.id.iv_male_check).setVisibility(View.VISIBLE)
                    findViewById<Button>(R.id.button).visibility = View.VISIBLE
                    MobclickAgent.onEvent(this@ProfileActivity,"click_man")
                }

            }
        )
        // One button drives both steps. Its action depends on which layout is visible at the time
        // of the click.
        findViewById<Button>(R.id.button).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                // From the gender step: show the profile step and relabel the button "start".
                if (findViewById<LinearLayout>(R.id.gender_layout).getVisibility() == View.VISIBLE) {
                    findViewById<LinearLayout>(R.id.profile_layout).visibility = View.VISIBLE
                    findViewById<LinearLayout>(R.id.gender_layout).visibility = View.GONE
                    findViewById<Button>(R.id.button).setText(R.string.start)
                    MobclickAgent.onEvent(this@ProfileActivity,"click_next")
                } else if (findViewById<LinearLayout>(
                        R.id.profile_layout
                    ).getVisibility() == View.VISIBLE) {
                    // Saving happens before MainActivity starts, so the values are stored by the
                    // time the main screen opens.
                    saveConfig()
                    startActivity(Intent(this@ProfileActivity, MainActivity::class.java))
                    finish()
                    MobclickAgent.onEvent(this@ProfileActivity,"click_star")
                }
            }
        })
        // The first text is the bare number with no unit. The unit is added only after a dialog
        // saves a value.
        findViewById<TextView>(R.id.weight_value).setText(weight.toString())
        findViewById<RelativeLayout>(R.id.weight_layout).setOnClickListener(
            object : View.OnClickListener {
                override fun onClick(view: View?) {
                    // The dialog returns a Float through SaveClick. That value updates the label
                    // and the local weight, but nothing is persisted yet.
                    var dialog = WeightDialog(
                            this@ProfileActivity,
                            object : WeightDialog.OnClick {
                                override fun SaveClick(value: Float) {
                                    findViewById<TextView>(R.id.weight_value).setText(
                                            value.toString() + " kg"
                                    )
                                    weight = value
                                }
                            })
                    dialog.show()
                }
            })

        findViewById<TextView>(R.id.height_value).setText(height.toString())
        findViewById<RelativeLayout>(R.id.height_layout).setOnClickListener(
            object : View.OnClickListener {
                override fun onClick(view: View?) {
                    var dialog = HeightDialog(
                            this@ProfileActivity,
                            object : HeightDialog.OnClick {
                                // Height comes back as an Int. For example, 170 shows as "170 cm".
                                override fun SaveClick(value: Int) {
                                    findViewById<TextView>(R.id.height_value).setText(
                                            value.toString() + " cm"
                                    )
                                    height = value
                                }
                            })
                    dialog.show()
                }

            })
    }

    /**
     * Turns the visible selection and the local fields into stored settings through settingModel.
     */
    fun saveConfig() {
        var sex: String
        // Gender comes only from the check mark's visibility. If the female check is visible, the
        // first literal is used. Any other state, including no selection, gives the second
        // literal.
        if (findViewById<ImageView>(R.id.iv_female_check).getVisibility() == View.VISIBLE) {
            sex = "女"
        } else {
            sex = "男"
        }
        settingModel.updateGender(sex)
        settingModel.updateHeight(height)
        settingModel.updateWeight(weight)
    }

    // Back only returns from the profile step to the gender step; it never leaves this screen
    override fun onBackPressed() {
        // The profile step is active only when gender_layout is GONE. In that case the gender step
        // is restored and the button gets its "next" label again. On the gender step, back does
        // nothing.
        if (findViewById<LinearLayout>(R.id.gender_layout).getVisibility() === View.GONE) {
            findViewById<LinearLayout>(R.id.gender_layout).visibility = View.VISIBLE
            findViewById<LinearLayout>(R.id.profile_layout).visibility = View.GONE
            findViewById<Button>(R.id.button).setText(R.string.pg_next)
        }
    }

    /**
     * Umeng analytics session tracking is paired with onPause below.
     */
    override fun onResume() {
        super.onResume()
        MobclickAgent.onResume(this)
    }

    override fun onPause() {
        super.onPause()
        MobclickAgent.onPause(this)
    }
}
