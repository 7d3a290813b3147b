/*
 * Drives several secondary screens under Robolectric and checks what each shows and does:
 * instruction rows that unfold, the feedback form, the privacy page, the history list, the
 * achievements toolbar, the settings list, the new-record screen and the number printed by
 * ActivityUtils.main. Each test builds its activity through setup(), clicks views directly and
 * asserts on view state, toasts, the loaded URL or whether the activity is finishing. The Events
 * shadow records analytics calls into one static list that every test shares, so a test that uses
 * it clears the list first. The 1000dp-tall window lets lists lay out all their rows as real
 * children.
 */
package com.pririnor.stepcount

import android.content.Context
import android.os.Looper
import android.support.v7.widget.RecyclerView
import android.support.v7.widget.Toolbar
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.EditText
import android.widget.ImageButton
import android.widget.TextView
import com.google.gson.Gson
import com.pririnor.stepcount.bean.StepsBean
import com.pririnor.stepcount.bean.StepsInfo
import com.pririnor.stepcount.pages.FeedbackActivity
import com.pririnor.stepcount.pages.PrivateActivity
import com.pririnor.stepcount.pages.achievementsPage.AchievementsActivity
import com.pririnor.stepcount.pages.recordPage.NewRecordActivity
import com.pririnor.stepcount.pages.settingPage.HistoryActivity
import com.pririnor.stepcount.pages.settingPage.InstructionActivity
import com.pririnor.stepcount.pages.settingPage.SettingListActivity
import com.pririnor.stepcount.utils.ActivityUtils
import com.umeng.analytics.MobclickAgent
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowBuild
import org.robolectric.shadows.ShadowToast
import java.io.ByteArrayOutputStream
import java.io.PrintStream

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "h1000dp")
class OtherScreensTest {

    /** Records the analytics events the app sends. */
    @Implements(MobclickAgent::class)
    class Events {
        companion object {
            /**
             * Static, so it outlives a single test; entries keep call order and pair the event id
             * with its attribute map.
             */
            val sent = ArrayList<Pair<String, Map<String, String>>>()

            /**
             * While the shadow is active, this replaces the real static three-argument onEvent, so
             * events are only recorded and never sent.
             */
            @JvmStatic @Implementation
            fun onEvent(context: Context, id: String, map: Map<String, String>) { sent.add(id to map) }
        }
    }

    /**
     * Runs the queued main-looper tasks so posted work, such as data loaded after setup, is done
     * before the assertions.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /**
     * Reads one TextView from each attached child in screen order; rows that are not laid out are
     * missed, which is why the window is made tall.
     */
    private fun texts(list: RecyclerView, id: Int) =
            (0 until list.childCount).map { list.getChildAt(it).findViewById<TextView>(id).text.toString() }

    @Test
    fun instructionsTenCollapsedRowsThatUnfold() {
        val list = Robolectric.buildActivity(InstructionActivity::class.java).setup().get()
                .findViewById<RecyclerView>(R.id.instruction_list)
        assertEquals(10, list.childCount)
        // Ten distinct titles show that the rows are not one item repeated.
        assertEquals(10, (0 until 10).map { list.getChildAt(it).findViewById<TextView>(R.id.tv_value).text }.toSet().size)
        val content = { i: Int -> list.getChildAt(i).findViewById<View>(R.id.ll_content).visibility }
        assertTrue((0 until 10).all { content(it) == View.GONE })
        // Clicking the header of row 3 opens only that row; row 4 stays collapsed, so rows toggle
        // independently.
        list.getChildAt(3).findViewById<View>(R.id.ll_head).performClick()
        assertEquals(View.VISIBLE, content(3))
        assertEquals(View.GONE, content(4))
    }

    @Test
    @Config(shadows = [Events::class])
    fun feedbackSendsTextWithThePhonesMakeEmptyOnlyPrompts() {
        Events.sent.clear()
        // A fixed manufacturer gives the sent text a known prefix, checked below.
        ShadowBuild.setManufacturer("Xiaomi")
        val a = Robolectric.buildActivity(FeedbackActivity::class.java).setup().get()
        // Submitting empty text only prompts: no event is sent and the screen stays open.
        a.findViewById<View>(R.id.grid_txt).performClick()
        assertEquals("请输入您的意见或建议", ShadowToast.getTextOfLatestToast())
        assertFalse(a.isFinishing)
        assertTrue(Events.sent.isEmpty())

        a.findViewById<EditText>(R.id.edit_feedback).setText("很好用")
        a.findViewById<View>(R.id.grid_txt).performClick()
        assertEquals(1, Events.sent.size)
        assertEquals("feedback", Events.sent[0].first)
        val sent = Events.sent[0].second["feed_back"]!!
        // Only the ends are asserted: the maker followed by a hyphen at the start, a colon and the
        // typed text at the end; whatever lies between is not checked.
        assertTrue(sent, sent.startsWith("Xiaomi-") && sent.endsWith(":很好用"))
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast())
        assertTrue(a.isFinishing)
    }

    @Test
    fun privacyLoadsThePolicyAndBackCloses() {
        val a = Robolectric.buildActivity(PrivateActivity::class.java).setup().get()
        // The WebView shadow keeps the last URL passed to it, so the exact policy address loaded
        // on setup can be compared.
        assertEquals("http://policy.example/隐私声明-74", shadowOf(a.findViewById<WebView>(R.id.webview)).lastLoadedUrl)
        a.findViewById<View>(R.id.back_img).performClick()
        assertTrue(a.isFinishing)
    }

    @Test
    fun historyListsOneRowPerStoredDay() {
        // Days are saved newest first, each holding its hourly beans as a JSON list; the first
        // day's 1200 + 300 give 1500.
        for ((date, hours) in listOf(20190319 to listOf(1200, 300), 20190318 to listOf(40))) {
            val info = StepsInfo()
            info.date = date
            info.info = Gson().toJson(ArrayList(hours.map { s -> StepsBean().apply { steps = s } }))
            info.save()
        }
        val list = Robolectric.buildActivity(HistoryActivity::class.java).setup().get().findViewById<RecyclerView>(R.id.rv_list)
        idle()
        // Rows come oldest first whatever the insert order, and totals use thousands grouping, so
        // 1500 shows as 1,500.
        assertEquals(listOf("3月18日", "3月19日"), texts(list, R.id.tv_title))
        assertEquals(listOf("40 步", "1,500 步"), texts(list, R.id.tv_value))
    }

    @Test
    fun achievementsSettingListNewRecordAndMain() {
        val a = Robolectric.buildActivity(AchievementsActivity::class.java).setup().get()
        val toolbar = a.findViewById<Toolbar>(R.id.toolbar)
        assertEquals(a.getString(R.string.achievements), toolbar.title)
        assertEquals(listOf("分享"), (0 until toolbar.menu.size()).map { toolbar.menu.getItem(it).title.toString() })
        (0 until toolbar.childCount).map { toolbar.getChildAt(it) }.first { it is ImageButton }.performClick()
        assertTrue(a.isFinishing)

        val list = Robolectric.buildActivity(SettingListActivity::class.java).setup().get().findViewById<RecyclerView>(R.id.rv_list)
        assertEquals(4, list.childCount)

        val record = Robolectric.buildActivity(NewRecordActivity::class.java).setup().get()
        // The title is the first child of the first view under the content root.
        assertEquals("新纪录", ((record.findViewById<ViewGroup>(android.R.id.content).getChildAt(0) as ViewGroup).getChildAt(0) as TextView).text)

        // System.out is swapped to capture what main prints and restored in finally, so a throwing
        // main cannot leave later tests writing into the buffer.
        val out = System.out
        val printed = ByteArrayOutputStream()
        System.setOut(PrintStream(printed, true))
        try {
            ActivityUtils.main(arrayOf())
        } finally {
            System.setOut(out)
        }
        // trim drops the line ending after the grouped number.
        assertEquals("123,456,789", printed.toString().trim())
    }
}
