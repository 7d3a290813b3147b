/*
 * Walks the settings tab, the more-settings and step-length screens, and the permission guide
 * dialog, checking that each choice is stored through SettingModel and shown again in its row.
 * Helpers pick an option from the latest popup, fill the number pickers of the latest dialog and
 * press its positive button, and read which activity was started last. Each helper reads only the
 * latest popup, dialog or started intent, so the steps have to run in the order given. The
 * permission guide is shown once per manufacturer set through ShadowBuild, and the intent it
 * starts is checked.
 */
package com.pririnor.stepcount

import android.app.Activity
import android.os.Looper
import android.support.design.widget.TabLayout
import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import android.widget.SeekBar
import android.widget.TextView
import cn.carbswang.android.numberpickerview.library.NumberPickerView
import com.pririnor.stepcount.dialog.FirstPermissionDialog
import com.pririnor.stepcount.pages.FeedbackActivity
import com.pririnor.stepcount.pages.PrivateActivity
import com.pririnor.stepcount.pages.mainPage.MainActivity
import com.pririnor.stepcount.pages.settingPage.InstructionActivity
import com.pririnor.stepcount.pages.settingPage.MoreSettingActivity
import com.pririnor.stepcount.pages.settingPage.SettingModel
import com.pririnor.stepcount.pages.settingPage.StepLengthActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowBuild
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "h1000dp")
class SettingsTest {

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /** The texts of the latest popup; clicks the one given. */
    private fun popup(pick: String): List<String> {
        // The popup's first child holds one TextView per option; a pick that is not among the
        // texts fails the test.
        val items = (shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow.contentView as ViewGroup).getChildAt(0) as ViewGroup
        val texts = (0 until items.childCount).map { (items.getChildAt(it) as TextView).text.toString() }
        items.getChildAt(texts.indexOf(pick)).performClick()
        idle()
        return texts
    }

    /**
     * Values go to the first and second number pickers in order, so at most two can be given.
     */
    private fun save(vararg values: Int) {
        val d = ShadowDialog.getLatestDialog()
        values.forEachIndexed { i, v -> d.findViewById<NumberPickerView>(intArrayOf(R.id.npv_number1, R.id.npv_number2)[i]).value = v }
        d.findViewById<View>(R.id.md_buttonDefaultPositive).performClick()
        idle()
    }

    /**
     * Takes the intent that was started last and consumes it.
     */
    private fun started() = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity.component!!.className

    @Test
    fun settingRowsSaveAndOpenTheirScreens() {
        val a = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // MainActivity shows a guide dialog on launch; it is kept to prove that a later guide is a
        // new one.
        val launchGuide = ShadowDialog.getLatestDialog()
        // The TabLayout's first child is the strip holding the tab views; tab 2 is settings.
        val tabs = (a.findViewById<TabLayout>(R.id.tab_layout).getChildAt(0) as ViewGroup)
        tabs.getChildAt(2).performClick()
        idle()
        val list = a.findViewById<RecyclerView>(R.id.setting_list)
        val row = { i: Int -> list.findViewHolderForAdapterPosition(i)!!.itemView }
        val value = { i: Int -> row(i).findViewById<TextView>(R.id.tv_value).text.toString() }

        row(1).findViewById<View>(R.id.iv_drop_down).performClick()
        val goals = popup("8000")
        // 80 goal options from 500 to 40000, which fits steps of 500.
        assertEquals(listOf(80, "500", "40000"), listOf(goals.size, goals.first(), goals.last()))
        assertEquals("8000", value(1))
        assertEquals(8000, SettingModel().getGoal())

        row(2).findViewById<View>(R.id.iv_drop_down).performClick()
        // Progress 4 stores sensitivity 4, shown as high.
        ShadowDialog.getLatestDialog().findViewById<SeekBar>(R.id.sb_seek_bar).progress = 4
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.md_buttonDefaultPositive).performClick()
        assertEquals("高", value(2))
        assertEquals(4, SettingModel().getSensitivity())

        row(3).findViewById<View>(R.id.iv_drop_down).performClick()
        // The pickers give the whole part and the tenth, so 300 and 2 become 300.2.
        save(300, 2)
        assertEquals("300.2 kg", value(3))
        assertEquals(300.2f, SettingModel().getWeight())

        // Rows 4 to 8 each act on a click; row 5 starts no activity, and a new guide dialog is
        // expected to be showing once the loop ends.
        val screens = listOf(MoreSettingActivity::class.java, null, InstructionActivity::class.java,
                FeedbackActivity::class.java, PrivateActivity::class.java)
        for (i in 4..8) {
            row(i).performClick()
            if (screens[i - 4] != null) assertEquals(screens[i - 4]!!.name, started())
        }
        val guide = ShadowDialog.getLatestDialog()
        assertTrue(guide is FirstPermissionDialog && guide !== launchGuide && guide.isShowing)

        tabs.getChildAt(0).performClick()
        idle()
        // The home tab shows the new goal after switching back.
        assertEquals("目标:8000", a.findViewById<TextView>(R.id.step_goal).text.toString())
    }

    @Test
    fun moreSettingsGenderAndStepLength() {
        val more = Robolectric.buildActivity(MoreSettingActivity::class.java).setup()
        val list = more.get().findViewById<RecyclerView>(R.id.rv_list)
        val row = { i: Int -> list.findViewHolderForAdapterPosition(i)!!.itemView }
        val value = { i: Int -> row(i).findViewById<TextView>(R.id.tv_value).text.toString() }
        assertEquals("男", value(0))
        row(0).performClick()
        assertEquals(listOf("男", "女"), popup("女"))
        assertEquals("女", value(0))
        assertEquals(0, SettingModel().getGender())

        row(1).performClick()
        assertEquals(StepLengthActivity::class.java.name, started())
        val s = Robolectric.buildActivity(StepLengthActivity::class.java).setup().get()
        val length = s.findViewById<TextView>(R.id.tv_step_length)
        val switch = s.findViewById<CompoundButton>(R.id.sc_button)
        assertEquals("70 cm", length.text.toString())
        assertTrue(switch.isChecked)
        // 70 + 1 + 1 − 1 = 71; changing the length by hand turns off stride from height.
        s.findViewById<View>(R.id.iv_step_length_increase).performClick()
        s.findViewById<View>(R.id.iv_step_length_increase).performClick()
        s.findViewById<View>(R.id.iv_step_length_decrease).performClick()
        assertEquals("71 cm", length.text.toString())
        assertFalse(switch.isChecked)

        s.findViewById<View>(R.id.tv_height_info).performClick()
        save(175)
        assertEquals(175, SettingModel().getHeight())
        assertTrue(s.findViewById<TextView>(R.id.tv_height_info).text.contains("175cm"))

        // Confirming stores the stride and the flag, then finishes the screen.
        s.findViewById<View>(R.id.tv_confirm_button).performClick()
        assertEquals(71, SettingModel().getStepStride())
        assertFalse(SettingModel().getstride_from_height())
        assertTrue(s.isFinishing)
        // Pausing and resuming makes the more-settings list show the saved stride.
        more.pause().resume()
        idle()
        assertEquals("71 cm", value(1))
    }

    @Test
    fun permissionGuideOpensEachMakersScreenThenDone() {
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        // Each maker is paired with text expected in the started intent's package or action.
        val makers = listOf("HUAWEI" to "com.huawei.systemmanager", "Meizu" to "com.meizu.safe",
                "Xiaomi" to "com.miui.securitycenter", "OPPO" to "com.coloros.safecenter", "vivo" to "com.vivo.permissionmanager")
        for ((maker, screen) in makers) {
            ShadowBuild.setManufacturer(maker)
            val guide = FirstPermissionDialog(host)
            guide.show()
            // The first row is shown for only one of these makers.
            assertEquals(maker == "Xiaomi", guide.findViewById<View>(R.id.tr_row_1).visibility == View.VISIBLE)
            guide.findViewById<View>(R.id.tr_row_2).performClick()
            val intent = shadowOf(host).nextStartedActivity
            assertTrue(maker, "${intent.component?.packageName} ${intent.action}".contains(screen))
            guide.dismiss()
        }

        // on MIUI confirm opens the protect screen, then auto-start, then reads Done and closes
        ShadowBuild.setManufacturer("Xiaomi")
        val guide = FirstPermissionDialog(host)
        guide.show()
        val confirm = guide.findViewById<TextView>(R.id.tv_confirm_button)
        confirm.performClick()
        assertEquals("com.miui.powerkeeper", shadowOf(host).nextStartedActivity.component!!.packageName)
        assertFalse(confirm.text.toString() == host.getString(R.string.abc_action_mode_done))
        confirm.performClick()
        assertEquals("com.miui.securitycenter", shadowOf(host).nextStartedActivity.component!!.packageName)
        assertEquals(host.getString(R.string.abc_action_mode_done), confirm.text.toString())
        confirm.performClick()
        assertFalse(guide.isShowing)
    }
}
