/*
 * Checks start-up routing under Robolectric. The manifest's launcher entry is ProfileActivity. On
 * the very first launch it shows the gender onboarding and starts nothing. On any later launch it
 * forwards to MainActivity and finishes itself. The file also checks that running the
 * application's onCreate again reloads the stored goal and weight into Global.
 */
package com.pririnor.stepcount

import android.content.Intent
import android.view.View
import com.pririnor.stepcount.pages.mainPage.MainActivity
import com.pririnor.stepcount.pages.settingPage.ProfileActivity
import com.pririnor.stepcount.pages.settingPage.SettingModel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class StartTest {

    private fun launch(): ProfileActivity {
        val app = RuntimeEnvironment.getApplication()
        // Resolves the launcher intent from the manifest, and the assertion fails if another
        // activity becomes the entry point.
        val intent = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        assertEquals(ProfileActivity::class.java.name, intent.component!!.className)
        // setup() runs create through resume, so whatever ProfileActivity decides in its start-up
        // callbacks has happened before the checks.
        return Robolectric.buildActivity(ProfileActivity::class.java, intent).setup().get()
    }

    @Test
    fun firstStartShowsOnboardingThenLaterStartsGoToMain() {
        assertTrue(RuntimeEnvironment.getApplication() is StepApp)
        val first = launch()
        assertEquals(View.VISIBLE, first.findViewById<View>(R.id.gender_layout).visibility)
        assertEquals(View.GONE, first.findViewById<View>(R.id.profile_layout).visibility)
        assertNull(shadowOf(first).nextStartedActivity)

        // This launch differs from the first only through state the first launch left behind, so
        // the two launches must stay in this order within one test.
        val second = launch()
        val next: Intent = shadowOf(second).nextStartedActivity
        assertEquals(MainActivity::class.java.name, next.component!!.className)
        assertTrue(second.isFinishing)
    }

    @Test
    fun startCopiesStoredSettingsIntoGlobal() {
        SettingModel().updateGoal(8000)
        SettingModel().updateWeight(60.5f)
        // Zeroed so that the checks can pass only if onCreate reads the stored values again.
        Global.goal = 0
        Global.weight = 0f
        // a new process: the app starts again over the same stored settings
        RuntimeEnvironment.getApplication().onCreate()
        assertEquals(8000, Global.goal)
        assertEquals(60.5f, Global.weight)
    }
}
