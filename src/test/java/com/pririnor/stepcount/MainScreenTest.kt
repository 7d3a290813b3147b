/*
 * Drives MainActivity through its first launch: the FirstPermissionDialog guide shows, the three
 * tabs switch the pager and hide the floating menu, Back on another tab returns to the first tab
 * instead of finishing, and the menu buttons start their screens. A second launch in the same test
 * must show no further dialog.
 */
package com.pririnor.stepcount

import android.os.Looper
import android.support.design.widget.TabLayout
import android.support.v4.view.ViewPager
import android.view.View
import android.view.ViewGroup
import com.pririnor.stepcount.dialog.FirstPermissionDialog
import com.pririnor.stepcount.pages.achievementsPage.AchievementsActivity
import com.pririnor.stepcount.pages.mainPage.MainActivity
import com.pririnor.stepcount.pages.settingPage.HistoryActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class MainScreenTest {

    @Test
    fun tabsMenuBackGuideOnceAndMenuScreens() {
        val a = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val guide = ShadowDialog.getLatestDialog()
        assertTrue(guide is FirstPermissionDialog && guide.isShowing)

        val tabs = a.findViewById<TabLayout>(R.id.tab_layout)
        assertEquals(listOf("今天", "报告", "更多"), (0 until tabs.tabCount).map { tabs.getTabAt(it)!!.text.toString() })
        val pager = a.findViewById<ViewPager>(R.id.view_pager)
        val menu = a.findViewById<View>(R.id.fam_menu)
        assertEquals(View.VISIBLE, menu.visibility)
        // The TabLayout's first child holds one view per tab, so child i is tab i; going to tab 2
        // and then tab 1 checks that moving between later tabs also hides the menu.
        for (i in intArrayOf(2, 1)) {
            (tabs.getChildAt(0) as ViewGroup).getChildAt(i).performClick()
            // Runs posted work so the pager's selection has settled before it is read.
            shadowOf(Looper.getMainLooper()).idle()
            assertEquals(i, pager.currentItem)
            assertEquals(View.GONE, menu.visibility)
        }
        a.onBackPressed()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(0, pager.currentItem)
        assertEquals(View.VISIBLE, menu.visibility)
        assertFalse(a.isFinishing)

        a.findViewById<View>(R.id.fab_badges).performClick()
        // nextStartedActivity takes the intent off the queue, so each check sees the next start.
        assertEquals(AchievementsActivity::class.java.name, shadowOf(a).nextStartedActivity.component!!.className)
        a.findViewById<View>(R.id.fab_historys).performClick()
        assertEquals(HistoryActivity::class.java.name, shadowOf(a).nextStartedActivity.component!!.className)

        // a later launch shows no guide
        Robolectric.buildActivity(MainActivity::class.java).setup()
        // Shown dialogs are counted over the whole test, so 1 means only the first guide appeared.
        assertEquals(1, ShadowDialog.getShownDialogs().size)
    }
}
