/*
 * Walks through ProfileActivity's two steps: choosing a gender reveals the button, Next swaps to
 * the weight and height step with a Start label, and each row opens a picker dialog. Back on the
 * second step goes back one step rather than closing. Start saves through SettingModel and opens
 * MainActivity.
 */
package com.pririnor.stepcount

import android.os.Looper
import android.view.View
import android.widget.TextView
import cn.carbswang.android.numberpickerview.library.NumberPickerView
import com.pririnor.stepcount.pages.mainPage.MainActivity
import com.pririnor.stepcount.pages.settingPage.ProfileActivity
import com.pririnor.stepcount.pages.settingPage.SettingModel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class OnboardingTest {

    /** Sets the latest dialog's pickers and presses its save button, which must show. */
    private fun pick(vararg values: Int) {
        val dialog = ShadowDialog.getLatestDialog()
        val ids = intArrayOf(R.id.npv_number1, R.id.npv_number2)
        // Picker i gets values[i]; for weight the first picker is the whole part and the second
        // the tenths, so 61 and 5 read as 61.5 kg.
        values.forEachIndexed { i, v -> dialog.findViewById<NumberPickerView>(ids[i]).value = v }
        shadowOf(Looper.getMainLooper()).idle()
        val save = dialog.findViewById<View>(R.id.md_buttonDefaultPositive)
        // A zero width would mean the dialog never laid out its button, so the click would test
        // nothing.
        assertTrue(save.width > 0)
        save.performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun genderThenWeightAndHeightThenStartSavesAndOpensMain() {
        val a = Robolectric.buildActivity(ProfileActivity::class.java).setup().get()
        val button = a.findViewById<TextView>(R.id.button)
        val gender = a.findViewById<View>(R.id.gender_layout)
        val profile = a.findViewById<View>(R.id.profile_layout)
        assertTrue(button.visibility != View.VISIBLE)
        a.findViewById<View>(R.id.iv_female).performClick()
        assertEquals(View.VISIBLE, button.visibility)

        button.performClick()
        assertEquals(View.GONE, gender.visibility)
        assertEquals(View.VISIBLE, profile.visibility)
        assertEquals(a.getString(R.string.start), button.text.toString())

        a.findViewById<View>(R.id.weight_layout).performClick()
        pick(61, 5)
        assertEquals("61.5 kg", a.findViewById<TextView>(R.id.weight_value).text.toString())
        a.findViewById<View>(R.id.height_layout).performClick()
        pick(182)
        assertEquals("182 cm", a.findViewById<TextView>(R.id.height_value).text.toString())

        // Back on the second step returns to the first; Next leads back to the second
        a.onBackPressed()
        assertEquals(View.VISIBLE, gender.visibility)
        assertEquals(View.GONE, profile.visibility)
        assertEquals(a.getString(R.string.pg_next), button.text.toString())
        assertTrue(!a.isFinishing)
        button.performClick()
        // The first click repeats Next and the second is Start; the picks made before Back must
        // still be the ones saved.
        button.performClick()

        val settings = SettingModel()
        // The test expects female to be stored as 0.
        assertEquals(0, settings.getGender())
        assertEquals(182, settings.getHeight())
        // No delta is needed: 61.5 is exact in binary floating point, so the boxed values compare
        // equal.
        assertEquals(61.5f, settings.getWeight())
        assertEquals(MainActivity::class.java.name, shadowOf(a).nextStartedActivity.component!!.className)
        assertTrue(a.isFinishing)
    }
}
