/*
 * Drives the app end to end under Robolectric. MainActivity is set up, and the test plays the
 * host: it runs the StepsService the app asked to start and reports it as running. It then feeds
 * cumulative step-counter values through the shadow SensorManager. Results are read from the Today
 * views, from today's StepsInfo row decoded from JSON, and from Global. Tests share process-wide
 * state (Global, stored settings, the default time zone, the Shadow singleton), so setUp rewrites
 * the settings each time and the zone is put back after every test.
 */
package com.pririnor.stepcount

import android.app.ActivityManager
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.hardware.Sensor
import android.hardware.SensorManager
import android.os.Looper
import android.view.View
import android.widget.TextView
import com.afollestad.materialdialogs.DialogAction
import com.afollestad.materialdialogs.MaterialDialog
import com.beef.shadow.Shadow
import com.google.gson.Gson
import com.pririnor.stepcount.bean.StepsBean
import com.pririnor.stepcount.bean.StepsInfo
import com.pririnor.stepcount.pages.mainPage.MainActivity
import com.pririnor.stepcount.pages.reportPage.ReportDetailActivity
import com.pririnor.stepcount.pages.settingPage.SettingModel
import com.pririnor.stepcount.pages.todayPage.TodayModel
import com.pririnor.stepcount.pages.todayPage.TodayPresenter
import com.pririnor.stepcount.service.StepsService
import com.pririnor.stepcount.utils.TimeUtils
import com.pririnor.stepcount.widgets.ChartItemList
import com.pririnor.stepcount.widgets.VerticalColumnarGraphView
import me.itangqi.waveloadingview.WaveLoadingView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.android.controller.ServiceController
import org.robolectric.shadows.SensorEventBuilder
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowSensor
import java.util.SimpleTimeZone
import java.util.TimeZone

/** Counting, the Today page, pause/start, reset and quit, through MainActivity as the app joins them. */
@RunWith(RobolectricTestRunner::class)
class TodayTest {
    private val app = RuntimeEnvironment.getApplication()
    private val sensors = shadowOf(app.getSystemService(Context.SENSOR_SERVICE) as SensorManager)
    /**
     * Added to the shadow SensorManager in setUp so that the service finds a step counter to
     * listen to.
     */
    private val counter = ShadowSensor.newInstance(Sensor.TYPE_STEP_COUNTER)
    /**
     * Today's date key, computed from epoch seconds when the test instance is built; it is the
     * value the StepsInfo rows are looked up by.
     */
    private val today = TimeUtils.getYYMMDD(System.currentTimeMillis() / 1000).toInt()
    private lateinit var main: ActivityController<MainActivity>
    /**
     * Null until runStartedService builds one, and replaced each time a test restarts the service.
     */
    private var service: ServiceController<StepsService>? = null

    @Before
    fun setUp() {
        sensors.addSensor(counter)
        // These settings fix the expected numbers below. 400 steps with goal 1000 give a 40 %
        // wave, and 1000 steps with stride 70 give 700 in countDistance.
        SettingModel().apply { updateGoal(1000); updateStepStride(70); updateWeight(60f) }
    }

    /**
     * Captured before any test moves the zone, so restoreZone can put back the real one and a
     * moved clock does not leak into later tests.
     */
    private val zone = TimeZone.getDefault()

    @After
    fun restoreZone() = TimeZone.setDefault(zone)

    /** Moves the clock's zone so that it is [hour] o'clock now, on the same date as in UTC. */
    private fun at(hour: Int) = TimeZone.setDefault(
            SimpleTimeZone((hour * 3_600_000L - System.currentTimeMillis() % 86_400_000).toInt(), "test"))

    /**
     * Runs the tasks posted to the main looper, so view updates caused by the service reach the
     * views before the checks.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /** The host's part: run the service the app started, and list it as running. */
    private fun runStartedService(): Int {
        // Robolectric only records startService calls, so the intent the app sent is taken here
        // and run by hand.
        val intent = shadowOf(app).nextStartedService
        service = Robolectric.buildService(StepsService::class.java, intent).create()
        val end = System.currentTimeMillis() + 5000
        // Polls every 10 ms, for at most 5 s, until the service is registered as a sensor
        // listener. Events sent earlier would reach no one, and the cap keeps a broken service
        // from hanging the test.
        while (!sensors.hasListener(service!!.get()) && System.currentTimeMillis() < end) Thread.sleep(10)
        // Delivers the recorded intent to onStartCommand with flags 0 and start id 1.
        service!!.startCommand(0, 1)
        val running = ActivityManager.RunningServiceInfo()
        running.service = ComponentName(app, StepsService::class.java)
        // Makes ActivityManager report the service as running; tests that destroy the service
        // clear this list again so the app sees it stopped.
        shadowOf(app.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager).setServices(listOf(running))
        // Returns the count the app handed the service to start from, or -1 if the extra is
        // missing. It is 320 after a pause and 0 on a new day or after a reset.
        return intent.getIntExtra("initNowBuSu", -1)
    }

    private fun stepCounter(value: Float) {
        // The counter value is cumulative, so the app counts differences: 5000 then 5400 shows
        // 400.
        sensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder()
                .setSensor(counter).setValues(floatArrayOf(value)).build())
        idle()
    }

    private fun text(id: Int) = main.get().findViewById<TextView>(id).text.toString()

    private fun startCounting(vararg counts: Float) {
        // setup() runs MainActivity's lifecycle, which is where the service start recorded by
        // runStartedService comes from.
        main = Robolectric.buildActivity(MainActivity::class.java).setup()
        // The first value of each call is only the baseline.
        runStartedService()
        counts.forEach { stepCounter(it) }
    }

    private fun savedHours(): List<StepsBean> {
        val rows = StepsInfo.find(StepsInfo::class.java, "date=?", today.toString())
        // Exactly one row per date; its info holds one StepsBean per hour as a JSON array.
        assertEquals(1, rows.size)
        return Gson().fromJson(rows[0].info, Array<StepsBean>::class.java).toList()
    }

    @Test
    fun countedStepsShowOnTodayAndTodaysRowIsSavedAndReadBack() {
        startCounting(5000f, 5400f)
        assertEquals("400", text(R.id.step_count))
        assertEquals("目标:1000", text(R.id.step_goal))
        // The distance is 400 × 70 = 28000, shown as 0.28. The calories match 400/1000 of the
        // roughly 34499 that todayRules expects for 1000 steps, shown in thousands as 13.80.
        assertEquals("0.28", text(R.id.data_distance))
        assertEquals("13.80", text(R.id.data_calorie))
        assertEquals("0时0分", text(R.id.data_walking_time))
        assertEquals(40, main.get().findViewById<WaveLoadingView>(R.id.waveLoadingView).progressValue)
        // All steps fall in one hourly entry, the current hour.
        assertEquals(TimeUtils.getCurHour(), savedHours().single().hour)

        stepCounter(5600f)
        // The row is updated in place rather than added to: 5600 − 5000 = 600, still one entry.
        assertEquals(600, savedHours().single().steps)
        // the next start of the app reads today's row back
        Global.sCurDayStepList = ArrayList()
        // Reloads Global.sCurDayStepList from today's stored row.
        TodayPresenter().initTodayTimeData()
        assertEquals(600, Global.sCurDayStepList.single().steps)
    }

    @Test
    fun aLaterHourAddsItsOwnStepsToTheDay() {
        // Example: at 14:30 UTC, at(9) sets the offset to 9 h − 14.5 h = −5.5 h, so local time is
        // 09:00 on the UTC date; 5130 − 5000 puts 130 steps in hour 9.
        at(9)
        startCounting(5000f, 5130f)
        at(10)
        // The same baseline carries across the hour, so only 5131 − 5130 = 1 step lands in hour
        // 10, and the total is 131.
        stepCounter(5131f)
        assertEquals("131", text(R.id.step_count))
        val dayReport = Robolectric.buildActivity(ReportDetailActivity::class.java,
                Intent(app, ReportDetailActivity::class.java).putExtra("type", "day")).setup().get()
        assertEquals("131 步", dayReport.findViewById<TextView>(R.id.tv_total_value).text.toString())
        // mItems is private, so it is read by reflection; the last view in viewList is the day
        // graph, indexed by hour.
        val bars = (VerticalColumnarGraphView::class.java.getDeclaredField("mItems")
                .apply { isAccessible = true }.get(dayReport.viewList.last()) as ChartItemList).columnarList
        assertEquals(listOf("130 步", "1 步"), listOf(bars[9].label, bars[10].label))
    }

    @Test
    fun pauseIgnoresSensorEventsAndStartResumesFromTheDaysTotal() {
        at(9)
        startCounting(5000f, 5300f)
        at(10)
        // 320 steps in all: 300 in hour 9 and 20 in hour 10.
        stepCounter(5320f)
        // start_layout toggles pause, which stops the service.
        main.get().findViewById<View>(R.id.start_layout).performClick()
        assertTrue(Global.isStepServicePause)
        assertEquals(View.VISIBLE, main.get().findViewById<View>(R.id.pause_text).visibility)
        assertEquals(StepsService::class.java.name, shadowOf(app).nextStoppedService.component!!.className)
        stepCounter(5500f)
        // While paused, the 5500 event changes nothing.
        assertEquals("320", text(R.id.step_count))

        service!!.destroy()
        // The host's part after a stop: the service is gone and no longer listed, so the next
        // click starts a fresh one.
        shadowOf(app.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager).setServices(listOf())
        main.get().findViewById<View>(R.id.start_layout).performClick()
        assertFalse(Global.isStepServicePause)
        assertEquals(View.INVISIBLE, main.get().findViewById<View>(R.id.pause_text).visibility)
        // The new service is started from the day's 320.
        assertEquals(320, runStartedService())
        stepCounter(9000f)
        stepCounter(9002f)
        // After a restart the first value, 9000, becomes the new baseline, so 9002 adds only 2.
        assertEquals("322", text(R.id.step_count))
    }

    @Test
    fun aNewDayStartsFromZero() {
        // The last step day is set to a day ago, so this start counts as a new day.
        SettingModel().saveLastStepDay(System.currentTimeMillis() / 1000 - 24 * 3600)
        // A leftover from the previous day, which the new-day start must clear.
        Global.sCurDayStepList.add(StepsBean().apply { steps = 800; hour = 8 })
        main = Robolectric.buildActivity(MainActivity::class.java).setup()
        assertEquals(0, runStartedService())
        assertTrue(Global.sCurDayStepList.isEmpty())
        assertEquals("0", text(R.id.step_count))
    }

    private fun reset(confirm: Boolean) {
        main.get().findViewById<View>(R.id.fab_reset).performClick()
        // fab_reset opens a MaterialDialog; the chosen button is clicked, then the looper is run
        // so that its effects land.
        val dialog = ShadowDialog.getLatestDialog() as MaterialDialog
        dialog.getActionButton(if (confirm) DialogAction.POSITIVE else DialogAction.NEGATIVE).performClick()
        idle()
    }

    @Test
    fun resetAsksFirstAndCountingStartsAgainFromZero() {
        startCounting(5000f, 5250f)
        // Declining leaves both the display and the stored row as they were.
        reset(confirm = false)
        assertEquals("250", text(R.id.step_count))
        assertEquals(250, savedHours().single().steps)
        reset(confirm = true)
        assertEquals("0", text(R.id.step_count))
        // Confirming deletes every StepsInfo row, not only today's.
        assertTrue(StepsInfo.listAll(StepsInfo::class.java).isEmpty())
        // the host stops the running service and runs the one started again
        assertEquals(StepsService::class.java.name, shadowOf(app).nextStoppedService.component!!.className)
        service!!.destroy()
        assertEquals(0, runStartedService())
        stepCounter(7000f)
        stepCounter(7003f)
        // Counting restarts from 0 with 7000 as the new baseline: 7003 − 7000 = 3.
        assertEquals("3", text(R.id.step_count))
    }

    @Test
    fun resetWhilePausedOnlyClearsAndTheNextStartBeginsAtZero() {
        startCounting(5000f, 5250f)
        main.get().findViewById<View>(R.id.start_layout).performClick()
        service!!.destroy()
        shadowOf(app.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager).setServices(listOf())
        reset(confirm = true)
        // While paused, a confirmed reset only clears and starts no service.
        assertNull(shadowOf(app).nextStartedService)
        main.get().findViewById<View>(R.id.start_layout).performClick()
        assertEquals(0, runStartedService())
    }

    @Test
    fun quitStopsCountingAndCloses() {
        startCounting(5000f)
        // Sets the stub's flag first, so a false flag after quit shows that quit turned it off.
        Shadow.getInstance(app).init()
        main.get().findViewById<View>(R.id.fab_quit).performClick()
        assertEquals(StepsService::class.java.name, shadowOf(app).nextStoppedService.component!!.className)
        // The stub exposes no getter, so the private flag is read by reflection.
        val shadowState = Shadow::class.java.getDeclaredField("initialized").apply { isAccessible = true }
        assertFalse(shadowState.getBoolean(Shadow.getInstance(app)))
        assertTrue(main.get().isFinishing)
        // Runs the rest of the lifecycle so the activity's teardown happens; afterwards no
        // StepsReceiver may stay registered.
        main.pause().stop().destroy()
        assertTrue(shadowOf(app).registeredReceivers.none { it.broadcastReceiver is TodayPresenter.StepsReceiver })
    }

    @Test
    fun todayRules() {
        Global.step_stride = 70
        val model = TodayModel()
        // 1000 steps × stride 70 = 700.
        assertEquals(700f, model.countDistance(1000), 0f)
        // Checked to within 1.
        assertEquals(34499f, model.countCalories(60f, 1000), 1f)
        // No row has been saved for today in this test, so there is nothing to return.
        assertNull(model.getTodayData())

        val presenter = TodayPresenter()
        Global.weight = 60f
        Global.sCurDayStepList = ArrayList()
        presenter.pushGloalData(StepsBean().apply { hour = 9; steps = 100; cost_ms = 1000 })
        // A second entry for hour 9 replaces the steps (1000, not 1100) and recomputes the
        // distance as 1000 × 70 / 100 = 700. It adds the time, 1000 + 500 = 1500.
        presenter.pushGloalData(StepsBean().apply { hour = 9; steps = 1000; cost_ms = 500 })
        // A new hour is appended, giving two entries.
        presenter.pushGloalData(StepsBean().apply { hour = 10; steps = 50 })
        val nine = Global.sCurDayStepList[0]
        assertEquals(2, Global.sCurDayStepList.size)
        assertEquals(1000, nine.steps)
        assertEquals(700f, nine.distance, 0f)
        assertEquals(1500L, nine.cost_ms)
        // countTimeData sums the hours: 1000 + 50 = 1050.
        assertEquals(1050, presenter.countTimeData()!!.steps)
    }
}
